/*
 * Edits the name and number of one stored PDF drawing. onCreate looks the drawing up by the
 * DRAWING_ID extra and closes at once when none is found; otherwise it fills both fields and shows
 * the project name. The done action writes the drawing back as a full pdf_drawing row keyed by
 * pk_id, marks it dirty with a UTC time stamp and returns RESULT_OK.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnolia.android.data.PDFDrawing;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import app.database.ConstantsHolder;
import app.database.DatabaseHelper;
import app.database.SharedHolder2;

import app.ui.BaseToolbarActivity;

public class EditDrawingActivity extends BaseToolbarActivity
{
	public PDFDrawing drawing;
	
	public EditText nameEdit;
	public EditText numberEdit;
	public TextView projectNameView;

    @Override
	public final String getAppTitle()
    {
		return getString(R.string.edit_drawing);
	}

    @Override
	public final void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_drawing);

		Intent intent = getIntent();
		String drawingId = intent.getStringExtra("DRAWING_ID");
		drawing = SharedHolder2.instance.getDrawing(drawingId);
		
		if(drawing==null)
        {
			finish();
			return;
		}
		
		// A stored literal "(null)" is shown as a blank field, and saving then writes the blank
		// back.
		if(drawing.number.equals("(null)"))
        {
			drawing.number = "";
		}
		
		nameEdit = (EditText) findViewById(R.id.txtDrawingName);
		numberEdit = (EditText) findViewById(R.id.txtDrawingNumber);
		numberEdit.setBackgroundColor(Color.TRANSPARENT);
		nameEdit.setBackgroundColor(Color.TRANSPARENT);
		
	    ImageView pIcon = (ImageView)findViewById(R.id.imgProjectIcon);
	    pIcon.setColorFilter(getResources().getColor(R.color.icon_color_filter));

		projectNameView = (TextView) findViewById(R.id.txtProjectName);
		
		nameEdit.setText(drawing.name);
		numberEdit.setText(drawing.number);
		projectNameView.setText(ConstantsHolder.helper.getProjectName(drawing.projectPkId));
	}

    @Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_drawing_edit_menu, menu);
		// Every item title is rebuilt as a span coloured green_done across its full length.
		for (int i = 0; i < menu.size(); i++)
		{
            MenuItem item = menu.getItem(i);

            SpannableString s = new SpannableString(menu
                    .getItem(i).getTitle().toString());

			s.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.green_done)), 0, s.length(), 0);
			item.setTitle(s);
        }

		return true;
	}

    @Override
	public final boolean onOptionsItemSelected(MenuItem item)
    {
		if(item.getItemId()==R.id.action_done)
        {
			// cancel ends true only when the name is non-empty, and that is the path that saves.
			// An empty name sets an error, moves focus to the field and keeps the screen open.
			boolean cancel = false;
			EditText focusView = null;
			if (TextUtils.isEmpty(nameEdit.getText().toString()))
			{
				nameEdit.setError(getString(R.string.Please_enter_a_component_name));
				focusView = nameEdit;
				cancel = false;
			}
			else
			{
				cancel = true;
			}

			if (focusView != null)
			{
				focusView.requestFocus();
			}

			if (cancel)
			{
                // The stamp comes from NTPTimeUpdater rather than the device clock.
                String dateTime = NTPTimeUpdater.getInstance().getUTCDateTime();

				drawing.name = nameEdit.getText().toString();
				drawing.number = numberEdit.getText().toString();
				// Dirty and active are set whatever the drawing's earlier status was.
				drawing.dirty = true;
				drawing.updateDateTime = dateTime;
				drawing.status = "active";

                // Every column is rewritten, not just name and number, so the in-memory values of
                // all other fields replace the stored row.
                ContentValues values = new ContentValues();

                values.put("pk_id", drawing.pkId);
                values.put("name", drawing.name);
                values.put("number", drawing.number);
                values.put("version", drawing.version);
                values.put("description", drawing.description);
                values.put("discipline", drawing.discipline);
                values.put("location", drawing.location);
                values.put("width", drawing.width);
                values.put("height", drawing.height);
                values.put("page_number", drawing.pageNumber);
                values.put("project_pk_id", drawing.projectPkId);
                values.put("pdf_pk_id", drawing.pdfPkId);
                values.put("create_date_time", drawing.createDateTime);
                values.put("update_date_time", drawing.updateDateTime);
                values.put("status", drawing.status);
                // The boolean is stored as 1 or 0.
                values.put("is_dirty", (drawing.dirty ? 1 : 0));
                values.put("drawing_added_by", drawing.addedBy);
                values.put("pdf_type", drawing.pdfType);

                String clause = "pk_id = ? ";
                String[] args = new String[]{drawing.pkId};
                // Only rows whose pk_id matches are updated; the in-memory drawing was already
                // changed before this write.
                DatabaseHelper.getInstance().getDatabase().update("pdf_drawing", values, clause, args);

				setResult(Activity.RESULT_OK);
				finish();
			}
        }
        else if (item.getItemId() == android.R.id.home)
        {
            // Home behaves like back and saves nothing.
            super.onBackPressed();
        }

		// Every item is reported as handled.
		return true;
	}
}
