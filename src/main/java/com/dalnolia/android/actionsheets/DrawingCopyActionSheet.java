/*
 * Activity-style sheet that only runs the base creation and shows no layout of its own.
 */
package com.dalnolia.android.actionsheets;

import android.os.Bundle;

import app.ui.ProgressFragment;

public class DrawingCopyActionSheet extends ProgressFragment {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
