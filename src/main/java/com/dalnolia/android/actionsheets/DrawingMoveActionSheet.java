package com.dalnolia.android.actionsheets;

import android.app.Activity;
import android.os.Bundle;

public class DrawingMoveActionSheet extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Only the base Activity setup runs, and no layout is set.
		super.onCreate(savedInstanceState);
	}
}
