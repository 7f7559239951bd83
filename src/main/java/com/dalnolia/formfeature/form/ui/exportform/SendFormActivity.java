/*
 * Lets the user collect recipient addresses, typed and validated or picked from a user picker once
 * contacts permission is granted, then sends an export request for the form named by the FORM_ID
 * extra. recipientEmails backs the list adapter, so every add is followed by notifyDataSetChanged
 * and, past four entries, a deferred scroll to the last row. A send tap fills requestParams from
 * the inputs plus fixed export options, shows a progress dialog and observes the repository's
 * response through a SheetResultObserver given this activity. The sending flag blocks repeated
 * taps until deliver finishes or the recipient check fails.
 */
package com.dalnolia.formfeature.form.ui.exportform;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.r_2;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectUserActivity;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.network.RetrofitApiClient;

import app.adapter.RecipientAdapter;

import app.loader.ResultCallback;

import app.ui.BaseToolbarActivity;
import app.ui.DialogFinishListener;
import app.ui.EditorActionListener;

import app.account.ReportRepository;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;

import api.ApiResult;

import app.util2.AppHelper;

import app.actions.listeners.SheetResultObserver;

import app.model.ReportForm;

import app.database.LocalDataAccessor;
import app.database.RoleHolder;
import app.database.SettingsHolder;

import app.data.FormDao;

import app.util.AppUtils;

import app.permissions.PermissionRequester;

import app.ui.PermissionDialogListener;

public class SendFormActivity extends BaseToolbarActivity implements View.OnClickListener, ResultCallback{

	public UserData lastSelectedUser;
	public ListView userListView;
	public ReportRepository reportRepository;
	/**
	 * Recipient addresses as plain strings in the order added; the adapter is given this list, and
	 * joinRecipients turns it into the user_ids value.
	 */
	public ArrayList recipientEmails;
	public RecipientAdapter adapter;
	public EditText emailInput;  
	public EditText subjectInput;
	public EditText messageInput;
	public Button sendButton;
	public String formId;
	public TextView reportTitleView;
	public Hashtable requestParams;
	public String senderEmail;
	public final int pickUserRequestCode = 101;
	public ReportForm formData;
	/**
	 * True from a send tap until deliver finishes or the list proves empty; while true, further
	 * send taps are ignored.
	 */
	public boolean sending = false;
    
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_form);
		reportRepository = new ReportRepository(RetrofitApiClient.INSTANCE.getDalnoliaApi(),4);
        
		int screenHeight = AppUtils.getDisplayHeight(this);
		int screenWidth = AppUtils.getDisplayWidth(this);
		
		recipientEmails = new ArrayList();
		
		RelativeLayout toArea = (RelativeLayout)findViewById(R.id.rlTo);
		
		AppUtils.setRelativeLayoutHeight(this, toArea);
		
		RelativeLayout userlistView = (RelativeLayout)findViewById(R.id.listView);
		
		RelativeLayout subjectArea = (RelativeLayout)findViewById(R.id.rlSubject);
		
		AppUtils.setRelativeLayoutHeight(this, subjectArea);
		
		reportTitleView = (TextView)findViewById(R.id.tv_project_report_title);
		emailInput = (EditText)findViewById(R.id.edtSendReportTo);
		emailInput.setBackgroundColor(Color.TRANSPARENT);
		subjectInput = (EditText)findViewById(R.id.edtSendReportSubject);
		subjectInput.setBackgroundColor(Color.TRANSPARENT);
		messageInput = (EditText)findViewById(R.id.edtSendReportMessage);
		messageInput.setBackgroundColor(Color.TRANSPARENT);
		
		
		// set image clickable listener 
 		ImageView sendImage = (ImageView)findViewById(R.id.imgAddUser);
 		sendImage.setOnClickListener(this);
		
 		sendButton = (Button)findViewById(R.id.btnSendReport);
 		
 		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT );
		// Height is 6% of screen height, side margins 15% of width and top margin 8.75% of height;
		// on a 1080 by 1920 screen that gives 115 px high, 162 px sides and 168 px top, fractions
		// truncated by the int casts.
		buttonParams.height = (int)(0.06F * screenHeight); 
		buttonParams.setMargins((int)((float)0.15*screenWidth), (int)((float)0.0875*screenHeight), (int)((float)0.15*screenWidth), 0);
		sendButton.setLayoutParams(buttonParams);
		
		// The current user's id is both the key for the form lookup below and the email request
		// parameter.
		senderEmail = RoleHolder.instance.getCurrentUser().userId;
		
		sendButton.setOnClickListener(this);
		
		LocalDataAccessor accessor = SettingsHolder.instance;
		requestParams = new Hashtable<>();
		formId = getIntent().getStringExtra("FORM_ID");
		formData = FormDao.getInstance().getFormInfo(senderEmail, formId);
		userListView = (ListView)findViewById(R.id.userListView);
    	adapter = new RecipientAdapter(SendFormActivity.this, recipientEmails);
    	
		userListView.setAdapter(adapter);
		// With transcript mode disabled the list does not scroll by itself when rows are added, so
		// both add paths scroll explicitly.
		userListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		
		emailInput.setOnEditorActionListener(new EditorActionListener(this, 1));
    	
		reportTitleView.setText(formData.formName);	
    }
    
    /**
     * Checks the typed text as a whole-string match against Patterns.EMAIL_ADDRESS, rejects an
     * exact duplicate with a toast, else appends it, refreshes the list and clears the field.
     * Returns true only when an address was added; invalid text gets a toast and stays in the
     * field.
     */
    public final boolean addEmailRecipient(){
    	final String email = emailInput.getText().toString();
		boolean validEmail = email == null ? false : Patterns.EMAIL_ADDRESS.matcher(email).matches();
		
    	if(validEmail){
    		// An exact string comparison, so addresses differing only in letter case count as
    		// distinct.
    		if(recipientEmails.contains(emailInput.getText().toString()))
    		{
    			Toast.makeText(this, (CharSequence)(getResources().getString(R.string.User_is_already_added)), Toast.LENGTH_LONG).show();
    			return false;
    		}
    		
    		recipientEmails.add(recipientEmails.size(), emailInput.getText().toString());
        	adapter.notifyDataSetChanged();
        	emailInput.setText("");
        	
        	// scroll to the end of the list
        	if (recipientEmails.size() > 4){
        		// Posting defers setSelection to a later pass on the UI thread, after the adapter
        		// change is applied, so the new last row is selected.
        		userListView.post(new Runnable() {
                    public void run() {
                    	userListView.setSelection(adapter.getCount() - 1);
                    }
                });
        	}
    		return true;
    	}else{
    		Toast.makeText(this, (CharSequence)(getResources().getString(R.string.Please_enter_a_valid_email)), Toast.LENGTH_LONG).show();
    	}
    	return false;
    }
    
    
    /**
     * Only one permission is requested, which is why onRequestPermissionsResult checks just the
     * first grant result.
     */
    public static final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    private static final int REQ_CODE_CONTACT_PERMISSION = 99;
    
    @Override
    public void onClick(View v) {
    	if (v.getId() == R.id.imgAddUser) {
    		// add email or pick an existing user
    		if(emailInput.getText().toString().equals("")){
    			if (AppUtils.hasPermissions(this, CONTACT_PERMISSIONS)) {
    				Intent intent = new Intent(this, SelectUserActivity.class);
    				startActivityForResult(intent, pickUserRequestCode);
    			} else {
    				// When Android says a rationale is due, the dialog explains first and leaves
    				// the next step to its button listeners; otherwise the system prompt is
    				// requested at once with code 99.
    				if (AppUtils.shouldShowRationale(this, CONTACT_PERMISSIONS)) {
        				AlertDialog dialog = new AlertDialog.Builder(this)
        					    .setTitle(R.string.permission_required_title)
        					    .setMessage(R.string.contact_permission_msg)
        					    .setPositiveButton(R.string.ok, new PermissionDialogListener(this, 1))
        					    .setNegativeButton(R.string.cancel, new PermissionDialogListener(this, 0))
        					    .create();
        				dialog.show();
        	    	} else {
        	    		PermissionRequester.requestPermissions(REQ_CODE_CONTACT_PERMISSION, this, CONTACT_PERMISSIONS);
        	    	}
    			}
	    	}
	    	else{
	    		addEmailRecipient();
	    	}
	    }else if (v.getId() == R.id.imgRemove) {
	    	
	    }else if (v.getId() == R.id.btnSendReport && ! sending) {
	    	// Set before the recipient check so a second tap during the request is ignored; the
	    	// empty-list branch clears it again.
	    	sending = true;
	    	
	    	if(recipientEmails.size()>0){  
		    	// build and send the export request
				
				String emailSubject = subjectInput.getText().toString();
		    	
				if(requestParams != null)
					requestParams.clear();
				
				try{
					requestParams.put("cmd", "exportFilledForm");
					requestParams.put("form_id", formId);
					requestParams.put("user_ids", joinRecipients());
					requestParams.put("mail_subject", emailSubject);
					String body = messageInput.getText().toString();
					// The message travels as Base64 of its UTF-8 bytes, NO_WRAP keeping it on one
					// line; "Hi" becomes "SGk=".
					String encoded_body = android.util.Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8),android.util.Base64.NO_WRAP);
					requestParams.put("mail_body", encoded_body);
					requestParams.put("attach_as_file", "true");
					requestParams.put("email", senderEmail);
					requestParams.put("company_logo", "true");
					requestParams.put("format", "pdf");
					requestParams.put("paper_size", "a4");
					requestParams.put("report_font_type", "calibri");
					requestParams.put("display_blank_fields", "yes");
					requestParams.put("export_front_page", "yes");
					requestParams.put("export_end_page", "yes");
					
					getProgressDialog().setIndeterminate(true);
					getProgressDialog().setMessage("Sending report ...");
					getProgressDialog().show();

					// Observation is tied to this activity's lifecycle; the 6 given to the
					// observer is the value deliver checks before parsing.
					reportRepository.request(requestParams).observe(this, new SheetResultObserver(6, this));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
	    	}else{
	    		String message = (String)(getResources().getString(R.string.Please_select_a_user_or_enter_an_email));
	    		AppUtils.showInfoDialog(this, (String)(getResources().getString(R.string.Email_required)), message, false);
	    		sending = false;
	    	}
	    }
    }
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
 
		int id = item.getItemId();
		if (id == android.R.id.home) 
	    {
	    	  	this.finish();
	    }
		return super.onOptionsItemSelected(item);
	}
    
    @Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(resultCode) {
	        case (RESULT_OK):
	        	if(requestCode == pickUserRequestCode){
	        		lastSelectedUser = (UserData) data.getParcelableExtra("COMMON_KEY_FOR_ACTIVITY_RESULT");
	        		// A duplicate gets the same toast as a typed one, and break leaves the switch
	        		// without adding.
	        		if(recipientEmails.contains(lastSelectedUser.userId))
	        		{
	        			Toast.makeText(this, (CharSequence)(getResources().getString(R.string.User_is_already_added)), Toast.LENGTH_LONG).show();
	        			break;
	        		}
	        		
	        		recipientEmails.add(recipientEmails.size(), lastSelectedUser.userId);
	        		adapter.notifyDataSetChanged();

	        		// scroll to the end of the list
	        		if (recipientEmails.size() > 4){
	            		userListView.post(new Runnable() {
	                        public void run() {
	                        	userListView.setSelection(adapter.getCount()-1);
	                        }
	                    });
	            	}
	        		
	        	}   	
	        	break;
	        case (RESULT_CANCELED):
	        	break;
            default:
            	break;
        }
        
	}
	
    @Override
    public final void deliver(r_2 result){
    	try{
    		 if(result.c) {
    			 // 6 identifies the export report request
    			 if(result.a == 6) {
    				 ApiResult res = AppHelper.parseResponse("exportReport", result.a, result.d.toString());
        			 if(res.success) {
        				 showResultDialog(this, getResources().getString(R.string.success), getResources().getString(R.string.Report_sent_successfully), true);
        			 } else {
        				 showResultDialog(this, getResources().getString(R.string.Error), res.message, false);
        			 }
	    		 }
    		 }
    		 else {
    			 AppUtils.showInfoDialog(this, "Error", (String)result.e, false);
    		 }
    		 
    		 // Runs after either branch so another send is accepted; an exception above skips it
    		 // and is only printed.
    		 sending = false;
			
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQ_CODE_CONTACT_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	Intent intent = new Intent(this, SelectUserActivity.class);
    				startActivityForResult(intent, pickUserRequestCode);
                } else {
                    Toast.makeText(this, R.string.contact_permission_denied_msg , Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

	@Override
	public final String getAppTitle()
	{
		return getString(R.string.title_activity_send_form);
	}
    
    /**
     * Builds an AlertDialog from two inflated layouts, one as body and one as custom title; its
     * single OK button gets a DialogFinishListener carrying consumePage, which is true only for a
     * successful send.
     */
    public final void showResultDialog(Context context, String dialogTitle, String msg, boolean consumePage)
    {
    	LayoutInflater layoutInflater=LayoutInflater.from(context);
		View promptView=layoutInflater.inflate(R.layout.dialogbackandmessage, null);
		
		View titleView=layoutInflater.inflate(R.layout.customtitlebar, null);
		TextView title = (TextView)titleView.findViewById(R.id.customtitlebar);
		title.setText(dialogTitle);
		
		TextView message = (TextView)promptView.findViewById(R.id.messagetext);
		message.setText(msg);
		
		AlertDialog alert= new AlertDialog.Builder(context).create();
		alert.setView(promptView, 0, 0, 0, 0);
		alert.setCustomTitle(titleView);
		
		alert.setButton("OK", new DialogFinishListener(this, consumePage, 3));
		alert.show();
    }
    
	public final String joinRecipients(){
	    StringBuilder sb = new StringBuilder();
	    for (int i = 0; i < recipientEmails.size(); i++) {
	        sb.append((String) recipientEmails.get(i)); 
	        sb.append(",");
	    }	    
	    sb = new StringBuilder(sb.substring(0, sb.length() - 1));
	    return sb.toString();
	}

}
