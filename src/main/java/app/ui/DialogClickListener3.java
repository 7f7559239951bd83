/*
 * Handles a button press in a SendReportActivity dialog, with the action chosen by type; types 0
 * and 2 do nothing.
 */
package app.ui;

import android.content.DialogInterface;

import app.permissions.PermissionRequester;
import app.util.AppUtils;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SendReportActivity;

/**
 * 1- sending the report to the selected recipients
 * any type other than 0, 1 and 2 - requesting the contact permissions
 */
public final class DialogClickListener3 implements DialogInterface.OnClickListener {

	public final SendReportActivity activity;
	public final int type ;
	
	public DialogClickListener3(SendReportActivity act,int _type)
	{
		activity=act;
		type = _type ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (type) {
		case 0:
			break;

		case 1:
			// The flag is raised before the recipient check, and this listener lowers it only when
			// the list is empty, so it stays set after sendReport is called.
			activity.isSendingInProgress=true;
			if (activity.recipientList.size() > 0)
			{
				// The subject field's current text is passed as the report subject.
				activity.sendReport(activity.edtSendReportSubject.getText().toString());
			}
			else
			{
				AppUtils.showInfoDialog(activity, activity.getResources().getString(R.string.Email_required),
						activity.getResources().getString(R.string.Please_select_a_user_or_enter_an_email), false);
				activity.isSendingInProgress=false;
			}
			break;

		case 2:
			break;
			
		default:
			// Request code 99 identifies this request when the permission result returns to the
			// activity.
			PermissionRequester.request(99,
					activity,SendReportActivity.permissionContacts);
			break;
		}
	
	}
}
