/*
 * Lets the user email a PDF drawing to one or more recipients. Addresses collect in arrMem, either
 * typed and checked against the email pattern or picked in SelectUserActivity once the contacts
 * permission is granted, and the list view shows them through the adapter that shares that list.
 * Pressing send first reads the drawing's active pages from the local database. If any page or its
 * annotations are still dirty, a warning dialog is shown and a sync is started; otherwise the
 * recipients, subject and Base64 message go to the server as an exportDrawing request. The answer
 * arrives in deliver, which shows the outcome and clears the isSending flag set before the
 * request.
 */
package com.soldevan.dalnolia.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.r_2;

import com.dalnolia.android.data.PDFDrawing;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.SyncManager;

import app.adapter.RecipientAdapter;

import app.loader.ResultCallback;
import app.loader.ServerRequest;

import app.ui.ViewActionRunnable;
import app.ui.ParentTouchInterceptor;
import app.ui.DialogFinishListener;
import app.ui.BaseToolbarActivity;
import app.ui.SendPdfDialogListener;
import app.ui.EditorActionDispatcher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

import api.ApiResult;

import app.util2.AppHelper;

import app.database.RoleHolder;
import app.database.DatabaseHelper;
import app.database.ConstantsHolder;

import app.permissions.PermissionRequester;

import app.util.AppUtils;

public class SendPdfDrawingActivity extends BaseToolbarActivity implements View.OnClickListener, ResultCallback {
	public EditText messageInput;
	public EditText subjectInput;
	public EditText emailInput;
	
	/**
	 * Created once in onCreate and reused, so each export overwrites the same keys rather than
	 * starting from an empty table.
	 */
	public Hashtable requestParams;
	public ListView listView;
	/**
	 * Sender address taken from the current user in onCreate and sent as the "email" parameter.
	 */
	public String email;
	public String drawing_id;
	public String projectName;
	public String drawingName;
	/**
	 * Recipient addresses in the order added; every add is preceded by a contains check, so
	 * entries stay unique, and the adapter holds this same list, so each change is followed by
	 * notifyDataSetChanged.
	 */
	public ArrayList<String> arrMem;
	/**
	 * Matched in onActivityResult to recognise the picker's answer.
	 */
	public final int SELECT_USERS_REQUEST_CODE = 101;
	/**
	 * Set true just before an export and back to false in deliver, or at once when there are no
	 * recipients; while it is true further send taps do nothing.
	 */
	public boolean isSending=false;
	public RecipientAdapter adapter;
	/**
	 * Only one permission is requested, which is why onRequestPermissionsResult reads only
	 * grantResults[0].
	 */
	public static final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
	
	/**
	 * Adds the text field input email address to the selected users if the user has entered a valid email address.
	 * If the address is invalid customized prompt will be displayed
	 * Displays a prompt if the user has already been added
	 * @return true if the email address successfully added, false otherwise
	 */
	public final boolean addEmailFromInput() {
		// matches() needs the whole text to be an address, and the text is not trimmed, so a
		// trailing space makes it invalid.
		if((Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches())) {
			// Exact string comparison, so the same address in different letter case counts as new.
			if(arrMem.contains(emailInput.getText().toString())) {
				Toast.makeText(this, getResources().getString(R.string.User_is_already_added), Toast.LENGTH_LONG).show();
			} else {
				arrMem.add(emailInput.getText().toString());
				adapter.notifyDataSetChanged();
				// Clearing the field means the next tap on the add icon opens the user picker
				// instead of adding again.
				emailInput.setText("");
				// From the fifth recipient on, the runnable is posted to the list view's message
				// queue so it runs after this change is handled.
				if (arrMem.size() > 4) {
					ViewActionRunnable r = new ViewActionRunnable(2, this);
					listView.post(r);
				}
				return true;
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.Please_enter_a_valid_email), Toast.LENGTH_LONG).show();
		}
		return false;
	}
	
	/**
	 * Utility method to append all the user's emails/addresses which are to whom the drawing is to be sent
	 * @return	comma-separated emails
	 */
	public final String users() {
	    String users = "";
	    for (int i=0;i<arrMem.size() ;i++ ) {
            users += arrMem.get(i)+",";
	    }
	    // Needs at least one recipient: with an empty list this becomes substring(0, -1), which
	    // throws; onClick calls exportDrawing only when arrMem is not empty.
	    users = users.substring(0, users.length()-1);	    
	    return users;
	}
	
	/**
	 * Creates a new instance of {@link ServerRequest} to send the drawing and start it instantly
	 * @param subject the mail subject
	 */
	public final void exportDrawing(String subject) {
		try {
		    requestParams.put("cmd", "exportDrawing");
			requestParams.put("pdf_id", drawing_id);
			requestParams.put("user_ids", users());
			requestParams.put("mail_subject", subject);
			
			byte[] body = new byte[0];
			// UTF-8 is a charset every Java platform must support, so the empty fallback body is
			// not expected to be used.
			try {body = messageInput.getText().toString().getBytes("UTF-8");} catch (UnsupportedEncodingException e) {e.printStackTrace();}
			// NO_WRAP keeps the encoded body on one line; for example "Hi" becomes "SGk=".
			requestParams.put("mail_body", Base64.encodeToString(body, Base64.NO_WRAP));
			requestParams.put("email", email);
		} catch(Exception e) {
			e.printStackTrace();
		}
		// 14 is the value deliver compares against before parsing the reply as an exportDrawing
		// response.
		new ServerRequest(SendPdfDrawingActivity.this, requestParams, 14).start2();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_pdf_drawing);
		// Display size drives the send button's geometry below.
		int Height = AppUtils.getDisplayHeight(this);
		int Width = AppUtils.getDisplayWidth(this);
		arrMem = new ArrayList<>();
		AppUtils.setRelativeLayoutHeight(this, (RelativeLayout) findViewById(R.id.rlTo));
		AppUtils.setRelativeLayoutHeight(this, (RelativeLayout) findViewById(R.id.rlSubject));
		
		emailInput = (EditText) findViewById(R.id.edtSendReportTo);
		emailInput.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		subjectInput = (EditText) findViewById(R.id.edtSendReportSubject);
		subjectInput.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		messageInput = (EditText) findViewById(R.id.edtSendReportMessage);
		messageInput.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		InputFilter[] FilterArray = new InputFilter[1];
		// Caps the message at 1000 characters before it is encoded.
		FilterArray[0] = new InputFilter.LengthFilter(1000);
		messageInput.setFilters(FilterArray);
		messageInput.setOnTouchListener(new ParentTouchInterceptor(0));

		ImageView imgAddUser = (ImageView)findViewById(R.id.imgAddUser);
		imgAddUser.setOnClickListener(this);
	
		Button send = (Button) findViewById(R.id.btnSendReport);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Example: a 2000 px tall, 1080 px wide display gives a 120 px button, a 175 px top margin
		// and 162 px side margins.
		params.height = (int) (Height * 0.06f);
		int marginTop = (int) (Height * 0.0875f);
		int marginLeft = (int) (Width * 0.15f);
		params.setMargins(marginLeft, marginTop, marginLeft, 0);
		send.setLayoutParams(params);
		send.setOnClickListener(this);
		requestParams = new Hashtable();
		
		// The activity must be started with extras carrying pdf_id, ProjectName and name; without
		// any extras b is null and the next line throws.
		Bundle b = getIntent().getExtras();
		drawing_id = b.getString("pdf_id");
		projectName = b.getString("ProjectName");
		drawingName = b.getString("name");
		TextView tvProjectDrawing = (TextView) findViewById(R.id.tv_project_drawing_title);
		tvProjectDrawing.setText(projectName + " / " + drawingName);
		email = RoleHolder.instance.getCurrentUser().email;
		listView = (ListView) findViewById(R.id.userListView);
		// The adapter wraps the same arrMem instance that the add paths modify.
		adapter = new RecipientAdapter(this, arrMem);
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new ParentTouchInterceptor(1));
		emailInput.setOnEditorActionListener(new EditorActionDispatcher(1, this));
	}

	/**
	 * Handles the result of the user selection screen opened by the Add (+) user button
	 * and adds the selected user's email to the recipients.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == SELECT_USERS_REQUEST_CODE){
			// The picked user arrives under this key and gets the same duplicate check as a typed
			// address.
			UserData user = data.getParcelableExtra("COMMON_KEY_FOR_ACTIVITY_RESULT");
			if(arrMem.contains(user.email))
				Toast.makeText(this, getResources().getString(R.string.User_is_already_added), Toast.LENGTH_LONG).show();
			else {
				arrMem.add(user.email);
				adapter.notifyDataSetChanged();
				if (arrMem.size() > 4) {
					ViewActionRunnable r = new ViewActionRunnable(2, this);
					listView.post(r);
				}
			}
		}
	}

	@Override
	public final void deliver(r_2 result) {
		try {
    		if(result.c) {	    		
    			// Only the reply carrying the 14 used in exportDrawing is handled here; other
    			// values pass through without a dialog.
    			if(result.a == 14) {
    				
    				ApiResult apiResult = AppHelper.parseResponse("exportDrawing", result.a, result.d.toString());  	    					      				
    					
    					// Success passes true so the dialog's OK button can close the activity;
    					// failure shows the server's message and keeps the form open.
    					if(apiResult.success)
    						showMessageDialog(this, getResources().getString(R.string.success), getResources().getString(R.string.drawing_sent_successfully), true);
    					else
    						showMessageDialog(this, getResources().getString(R.string.Error), apiResult.message, false);
    					
    			}
    		}else {
    			// The error detail is cast to String for the info dialog.
    			AppUtils.showInfoDialog(this, "Error", (String) result.e, false);
    		}
    		
	        	// Reset on every path, including the catch below, so a later tap on send can
	        	// retry.
	        	isSending=false;
		} catch(Exception e) {
			isSending=false;
			e.printStackTrace();
		}
	}
	
	@Override
	public final String getAppTitle() {
		return getString(R.string.send_drawing);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.imgAddUser) {
			// An empty field means the add icon opens the picker; text in the field is added as an
			// address instead.
			if(emailInput.getText().toString().equals("")) {
				if (AppUtils.hasPermissions(this, CONTACT_PERMISSIONS))
					startActivityForResult(new Intent(SendPdfDrawingActivity.this, SelectUserActivity.class), SELECT_USERS_REQUEST_CODE);
				else if (AppUtils.shouldShowRationale(this, CONTACT_PERMISSIONS)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(R.string.permission_required_title).setMessage(R.string.contact_permission_msg);
					dialog.setPositiveButton(R.string.ok, new SendPdfDialogListener(this, 3));
					dialog.setNegativeButton(R.string.cancel, new SendPdfDialogListener(this, 2));
					dialog.create().show();
				} else{
					// 99 is the code onRequestPermissionsResult checks before opening the picker.
					PermissionRequester.requestPermissions(99, this, CONTACT_PERMISSIONS);
				}
			}else
				addEmailFromInput();
		} else if(v.getId() == R.id.imgRemove) {
		} else if(v.getId() == R.id.btnSendReport){
			String storageMessage = AppUtils.storageFullMessage;
			// Only active pages are read, in page order.
			final String query = "select * from pdf_drawing where pdf_pk_id=? AND status = 'active'  order by page_number";
			
			SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
			Cursor cursor = db.rawQuery(query, new String[] {String.valueOf(drawing_id)});
			ArrayList<PDFDrawing> list = new ArrayList<>(cursor.getCount());
			try {
				while (cursor.moveToNext())
					list.add(new PDFDrawing(cursor));
			} finally {
				// The finally block closes the cursor even if building a PDFDrawing throws.
				cursor.close();
			}
			// every page must be synced and have no dirty annotations before exporting
			boolean isAllDrawingPageSynced = true;
			for (PDFDrawing drawing : list) {
				// A page flagged dirty fails at once; a clean page still fails if any of its
				// annotations are dirty.
				if(!drawing.dirty) {
					String query2 = "select count(*) as cnt from pdf_annotation where is_dirty = 1 and drawing_pk_id=?";
					SQLiteDatabase db2 = DatabaseHelper.getInstance().getDatabase();
					Cursor cursor2 = db2.rawQuery(query2, new String[] {String.valueOf(drawing.pkId)});
					cursor2.moveToFirst();
					int dirtyAnnotationcount = cursor2.getInt(0);
					cursor2.close();

					// The first failing page stops the loop, since one is enough to block the
					// export.
					if (!(dirtyAnnotationcount == 0)) {
						isAllDrawingPageSynced = false;
						break;
					}
				} else {
					isAllDrawingPageSynced = false;
					break;
				}
			}
			// An empty page list leaves the flag true, so the export goes ahead.
			if (!isAllDrawingPageSynced) {
				String title = getResources().getString(R.string.export_drawing);
				String msg = getResources().getString(R.string.export_drawing_unsynced_data_msg);
				try {
					AlertDialog.Builder server = new AlertDialog.Builder(this);
					server.setTitle(title).setMessage(msg).setPositiveButton(getResources().getString(R.string.export_now), new SendPdfDialogListener(this, 1))
							.setNegativeButton(getResources().getString(R.string.cancel), new SendPdfDialogListener(this, 0));
					AlertDialog syncAlert = server.create();
					syncAlert.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// show() does not block, so the sync starts right after the dialog appears,
				// whichever button is pressed later.
				SyncManager.Companion.getInstance().start();
			} else {
				// A tap during an export in flight is ignored.
				if(!isSending) {
					isSending = true;
					if (arrMem.size() > 0) {
						exportDrawing(subjectInput.getText().toString());
					} else {
						AppUtils.showInfoDialog(this, getResources().getString(R.string.Email_required), getResources().getString(R.string.Please_select_a_user_or_enter_an_email), false);
						// Cleared again because no request was sent, so deliver will not reset it.
						isSending = false;
					}
				}
			}
		}
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home closes the activity, and the item is still passed to the superclass.
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	if(requestCode == 99) {
	        // Opens the picker only if the single requested permission was granted; otherwise a
	        // toast explains the denial.
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		        startActivityForResult(new Intent(SendPdfDrawingActivity.this, SelectUserActivity.class), SELECT_USERS_REQUEST_CODE);
	        else 
	        	Toast.makeText(this, R.string.contact_permission_denied_msg, Toast.LENGTH_LONG).show();
    	}
    }
    
	/**
	 * isFinish is forwarded to the OK button's DialogFinishListener, and deliver passes true only
	 * on success.
	 */
	public final void showMessageDialog(Context ct, String title, String msg, final boolean isFinish) {
		LayoutInflater inflater = LayoutInflater.from(ct);
		View layout = inflater.inflate(R.layout.dialogbackandmessage, null);
		View titleview = inflater.inflate(R.layout.customtitlebar, null);

		/* custom title bar */
		TextView tvtitle=((TextView) titleview.findViewById(R.id.customtitlebar));
		tvtitle.setText(title);
		TextView tvmessage=((TextView) layout.findViewById(R.id.messagetext));
		tvmessage.setText(msg);
		
		AlertDialog alertDialog = new AlertDialog.Builder(ct).create();
		// Zero spacing lets the inflated message layout fill the dialog body.
		alertDialog.setView(layout, 0, 0, 0, 0);
		alertDialog.setCustomTitle(titleview);

		alertDialog.setButton("OK", new DialogFinishListener(this, isFinish, 0));
		alertDialog.show();
	}
}
