/*
 * Shows the events action sheet layout and wires the cancel view to this class's click handler. It
 * also inflates an options menu for the action bar.
 */
package com.dalnolia.android.actionsheets;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import app.ui.ProgressFragment;

import com.soldevan.dalnolia.app.R;

import java.util.HashMap;

public class EventsActionSheet extends ProgressFragment implements View.OnClickListener
{
    public EventsActionSheet() {
        new HashMap<>();
    }


	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_events_action_sheet);

		TextView cancelView = (TextView)this.findViewById(R.id.txtCancel);
		cancelView.setOnClickListener(this);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.events_action_sheet, menu);
		// Returning true is what makes Android display the inflated menu.
		return true;
	}

	@Override
	public void onClick(View view)
	{


	}
}
