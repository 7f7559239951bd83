/*
 * Click handler for the form details screen, where the action code fixed at construction picks
 * what a click opens: 0 opens export, 1 the form's event list, 2 the form viewer, and any other
 * value the fill-out screen after a role check. Form data comes either from the activity's binding
 * or from the FORM_ID extra of the intent that launched the activity, so the binding's form must
 * be set before the first click on actions 0 and 1.
 */
package app.formui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.ViewFormActivity;
import com.dalnolia.formfeature.form.ui.exportform.ExportFormActivity;
import com.dalnolia.formfeature.form.ui.filloutform.FillOutFormActivity;
import com.dalnolia.formfeature.form.ui.formdetails.FormDetailsActivity;
import com.dalnolia.formfeature.form.ui.listevent.FormEventListActivity;

public final class FormActionClickListener implements View.OnClickListener {
    public final int action;
    public final FormDetailsActivity activity;

    @Override
    public final void onClick(View view) {
        int dialogVisible = action;
        FormDetailsActivity activity = this.activity;
        switch (dialogVisible) {
            case 0:
                int i = FormDetailsActivity.DEFAULT_ROLE_ID;
                Intent intent = new Intent(activity, ExportFormActivity.class);
                // Export gets the id, name and title under upper-case keys, while the event list
                // below reads the id under the lower-case key "form_id"; these keys must match
                // what the target screens read.
                intent.putExtra("FORM_ID", activity.binding.form.id);
                intent.putExtra("FORM_NAME", activity.binding.form.formName);
                intent.putExtra("REPORT_NAME", activity.binding.form.title);
                activity.startActivity(intent);
                return;
            case 1:
                int i2 = FormDetailsActivity.DEFAULT_ROLE_ID;
                Intent intent2 = new Intent(activity, FormEventListActivity.class);
                intent2.putExtra("form_id", activity.binding.form.id);
                activity.startActivity(intent2);
                return;
            case 2:
                int i3 = FormDetailsActivity.DEFAULT_ROLE_ID;
                Intent intent3 = new Intent(activity, ViewFormActivity.class);
                // The viewer and fill-out screens forward the FORM_ID extra from the activity's
                // own launching intent rather than the id held in the binding.
                intent3.putExtra("FORM_ID", activity.getIntent().getStringExtra("FORM_ID"));
                activity.startActivity(intent3);
                return;
            default:
                int i4 = FormDetailsActivity.DEFAULT_ROLE_ID;
                int i5 = activity.role;
                // Roles 4 and 5, roles below 3 and role 9 may fill out the form
                if ((i5 == 5 || i5 == 4) || !(i5 >= 3 && i5 != 9)) {
                    // The switch variable is reused here as a permission flag; for example role 9
                    // gives 1 and opens the fill-out screen, while roles 3, 6, 7 and 8 give 0.
                    dialogVisible = 1;
                } else {
                    dialogVisible = 0;
                }
                if (dialogVisible != 0) {
                    Intent intent4 = new Intent(activity, FillOutFormActivity.class);
                    intent4.putExtra("FORM_ID", activity.getIntent().getStringExtra("FORM_ID"));
                    activity.startActivity(intent4);
                    return;
                }
                // A denied role only sees a long toast, and no screen is started.
                Toast.makeText(activity, activity.getString(R.string.no_permission_common_msg), Toast.LENGTH_LONG).show();
                return;
        }
    }

    public FormActionClickListener(FormDetailsActivity formDetailsActivity, int i) {
        this.action = i;
        this.activity = formDetailsActivity;
    }
}
