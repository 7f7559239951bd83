/*
 * A toolbar activity that keeps no state: its constructor discards the map it builds, and onCreate
 * only runs base setup.
 */
package com.soldevan.dalnolia.app;

import android.os.Bundle;

import app.ui.BaseToolbarActivity;

import java.util.LinkedHashMap;

public final class NewIssueCommentListActivity extends BaseToolbarActivity {
	public NewIssueCommentListActivity() {
		new LinkedHashMap();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
