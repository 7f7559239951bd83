/*
 * Handles clicks on the filter rows of FilterByFormsActivity, with the action chosen by type. Type
 * 0 opens a date picker whose choice goes to DateSetListener with type 0. Every other type clears
 * one filter: it restores the row's right-arrow icon, removes that key from activity.filters and
 * empties the row's text.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.view.View;

import com.soldevan.dalnolia.app.FilterByFormsActivity;
import com.soldevan.dalnolia.app.R;

import java.util.Calendar;

public final class FilterClearListener implements View.OnClickListener {
	public final int type;
	public final FilterByFormsActivity activity;

	public FilterClearListener(FilterByFormsActivity activity, int _type) {
		type = _type;
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		switch (type) {
		case 0:
			// date picker opened on today's date
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so no
			// adjustment is needed.
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			new DatePickerDialog(activity, new DateSetListener(activity, 0), year, month, day).show();
			break;

		// Type to key: 1 Project, 2 Template, 3 SubmittedBy, 4 AssignedTo, any other type DueDate.
		// Each key pairs with the image and text views in its own branch, so a change to one must
		// be matched in the other two.
		case 1:
			activity.binding.imageEdit.setImageResource(R.drawable.accessory_right);
			activity.filters.remove("Project");
			activity.binding.nameText.setText("");
			break;

		case 2:
			activity.binding.imageTwo.setImageResource(R.drawable.accessory_right);
			activity.filters.remove("Template");
			activity.binding.creationText.setText("");
			break;

		case 3:
			activity.binding.imageOne.setImageResource(R.drawable.accessory_right);
			activity.filters.remove("SubmittedBy");
			activity.binding.idText.setText("");
			break;

		case 4:
			activity.binding.imageThree.setImageResource(R.drawable.accessory_right);
			activity.filters.remove("AssignedTo");
			activity.binding.titleText.setText("");
			break;
            
        // Any unlisted type falls here and clears DueDate.
        default:
            activity.binding.imageFour.setImageResource(R.drawable.accessory_right);
			activity.filters.remove("DueDate");
			activity.binding.revisionText.setText("");
			break;
		}
	}
}
