/*
 * Deletes stored drawings for a selection passed in by the caller, then closes. onCreate reads the
 * id list from the launching intent's "selectedDrawingIdList" extra. A tap on delete walks that
 * list, and each entry is used as a PDF id: every drawing found for that PDF is removed by its
 * primary key. Both delete and cancel return the launching intent as the result, with OK or
 * CANCELED respectively.
 */
package com.dalnolia.android.actionsheets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import editing.DrawingEditSession;
import app.database.PdfDrawingDao;
import app.database.SharedHolder2;
import app.ui.ProgressFragment;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.PDFDrawing;

import java.util.ArrayList;

public class DrawingDeleteActionSheet extends ProgressFragment implements View.OnClickListener
{
	public TextView deleteView;
	public TextView cancelView;

	/**
	 * Holds strings from the launching intent; it stays null when the extra is absent.
	 */
	public ArrayList selectedDrawingIds;

	public Intent resultIntent;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.txtDelete:

				// When the list is null or empty, nothing is deleted, yet the sheet still reports
				// RESULT_OK and closes.
				if( selectedDrawingIds != null && selectedDrawingIds.size() > 0)
				{
					String pdfId;
					for( int iINdex = 0 ; iINdex < selectedDrawingIds.size() ; iINdex++ )
					{
						pdfId = (String)selectedDrawingIds.get(iINdex);

						DrawingEditSession.getInstance();

						PdfDrawingDao obj = SharedHolder2.instance;

						ArrayList drawings = obj.getDrawingsForPdf(pdfId);

						//iterating and deleting each DrawingId
						for(int incr = 0; incr <drawings.size() ; incr++){

							// Deletion goes one drawing at a time through its pkId. For example, a
							// PDF with three drawings causes three deleteDrawing calls.
							obj.deleteDrawing(((PDFDrawing)drawings.get(incr)).pkId);

						}
					}
				}
				this.setResult(Activity.RESULT_OK, this.resultIntent);
				this.finish();
				break;

			case R.id.txtCancel:
				this.setResult(Activity.RESULT_CANCELED, this.resultIntent);
				this.finish();
				break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.delete_action_sheet);

		deleteView = (TextView)findViewById(R.id.txtDelete);
		cancelView = (TextView)findViewById(R.id.txtCancel);

		deleteView.setOnClickListener(this);
		cancelView.setOnClickListener(this);

		//get the existing extras
		this.resultIntent = getIntent();
		if( this.resultIntent.hasExtra("selectedDrawingIdList") )
		{
			this.selectedDrawingIds = resultIntent.getExtras().getStringArrayList("selectedDrawingIdList");
		}

	}
}
