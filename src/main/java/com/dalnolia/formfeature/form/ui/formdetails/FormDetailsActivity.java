/*
 * Shows one form's details and routes the user to the edit or fill-out screen that their role
 * allows. onCreate looks up the user's role for this form, inflates the data-bound layout and
 * wires the action buttons. onResume reloads the form each time the screen returns and pushes it
 * into the binding. The options menu and the edit action then read that bound form's submitted
 * state. The form id always comes from the launching intent's "FORM_ID" extra.
 */
package com.dalnolia.formfeature.form.ui.formdetails;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.data.FormDao;
import app.data.TemplateDao;
import app.databinding.EventCardBinding;
import app.databinding.EventCardBindingImpl;
import app.database.DatabaseAccess;
import dialog.DialogType;
import app.formui.FormActionClickListener;
import app.formui.FormViewModel;
import app.freeform.model.FfTemplate;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.model.ReportForm;
import issues.navigation.ItemListener;
import app.database.RoleHolder;
import storage.DatabaseProvider;
import app.ui.BaseToolbarActivity;
import app.ui.BottomSheetDismissListener;
import app.ui.MultiClickListener2;

import com.soldevan.dalnolia.app.R;
import androidx.lifecycle.ViewModelProvider;
import com.dalnolia.formfeature.form.ui.editform.EditFormActivity;
import com.dalnolia.formfeature.form.ui.filloutform.FillOutFormActivity;

public class FormDetailsActivity extends BaseToolbarActivity implements View.OnClickListener, ItemListener {

    public static final int DEFAULT_ROLE_ID = 0;
    /**
     * Read once, when the activity instance is constructed, so a user change afterwards is not
     * seen by this screen.
     */
    public final String userPkId = RoleHolder.dao.getCurrentUser().userId;
    public ReportForm formData;
    public EventCardBinding binding;
    public FormViewModel viewModel;
    /**
     * Replaced in onCreate by the stored role or by 3; R() compares it against fixed role numbers
     * to choose a screen.
     */
    public int role = 1;

    @Override
    public final String getAppTitle() {
        return getString(R.string.form);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = (FormViewModel) new ViewModelProvider(this).get(FormViewModel.class);
        DatabaseAccess database = DatabaseProvider.getDatabase();
        // Finds the user's active membership row for this form in the "form" group; only the first
        // matching row's role is used.
        final Cursor cursor = database.query("ff_rel_project_report_template_form_user",
                new String[]{"role_pk_id"},
                "form_pk_id=? and `group`=? and user_pk_id=? and status=?",
                new String[]{getIntent().getStringExtra("FORM_ID"), "form", userPkId, "active"});
        // With no active row the user gets role 3, which R() treats as having neither edit nor
        // fill permission.
        if (cursor.moveToFirst()) {
            role = cursor.getInt(cursor.getColumnIndex("role_pk_id"));
        } else {
            role = 3;
        }
        cursor.close();

        binding = (EventCardBinding) DataBindingUtil.setContentView(this, R.layout.activity_forms_details);
        // The four action buttons share one listener type and are told apart by the index 0 to 3
        // passed with this activity.
        binding.firstAction.setOnClickListener(new FormActionClickListener(this, 0));
        binding.secondAction.setOnClickListener(new FormActionClickListener(this, 1));
        binding.iconImage.setColorFilter(getResources().getColor(R.color.icon_color_filter));
        binding.thirdAction.setOnClickListener(new FormActionClickListener(this, 2));
        binding.fourthAction.setOnClickListener(new FormActionClickListener(this, 3));

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Reads the form that onResume handed to the binding, so a submitted form shows the locked
        // edit menu instead of the normal one.
        if (binding.form.isSubmitted()) {
            inflater.inflate(R.menu.lock_edit_menu, menu);
        } else {
            inflater.inflate(R.menu.edit_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionEdit) {

            // A submitted form cannot be opened directly; a bottom sheet offers to unsubmit it or
            // to cancel.
            if (binding.form.isSubmitted()) {
                View view = LayoutInflater.from(this).inflate(R.layout.unsubmit_form_dialog, null);
                BottomSheetDialog dialog = new BottomSheetDialog(this);
                dialog.setContentView(view);
                dialog.setCancelable(true);
                // The transparent window background lets the inflated sheet layout supply its own
                // shape and colour.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                View txtCancel, txtUnsubmit;

                txtUnsubmit = view.findViewById(R.id.txtUnsubmit);
                txtCancel = view.findViewById(R.id.txtCancel);

                // The unsubmit choice gets both this activity and the dialog, so its listener can
                // act on the screen and close the sheet.
                txtUnsubmit.setOnClickListener(new MultiClickListener2(6, this, dialog));
                txtCancel.setOnClickListener(new BottomSheetDismissListener(dialog, 7));

                dialog.show();
            } else {
                // An unsubmitted form goes straight to whichever screen the role allows.
                R();
            }
            // Returning true marks the edit item as handled, so the superclass never sees it.
            return true;

        } else if (item.getItemId() == android.R.id.home) {
            // The home button goes back, then still falls through to the superclass handler below.
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {

        super.onResume();
        ReportForm formList;

        // The form is read again on every resume, so changes made in the edit or fill-out screens
        // show when the user comes back.
        formList =
                FormDao.getInstance().getFormInfo(RoleHolder.dao.getCurrentUser().userId, getIntent().getStringExtra("FORM_ID"));
        formData = formList;

        FfTemplate template = TemplateDao.getInstance().findTemplateById(formData.templateId);

        if (template != null) {
            // The category shown is the template's name; with no matching template the category
            // row is hidden instead.
            formData.category = template.name;
        } else {
            binding.categoryView.setVisibility(View.GONE);
        }

        EventCardBindingImpl bindingImpl = (EventCardBindingImpl) binding;
        bindingImpl.setForm(formData);
    }

    /**
     * Reads the form again and shows it, as onResume does, after a change made from this screen.
     */
    public final void refreshForm() {
        formData = FormDao.getInstance().getFormInfo(RoleHolder.dao.getCurrentUser().userId, getIntent().getStringExtra("FORM_ID"));
        FfTemplate template = TemplateDao.getInstance().findTemplateById(formData.templateId);
        if (template != null) {
            formData.category = template.name;
        } else {
            binding.categoryView.setVisibility(View.GONE);
        }
        ((EventCardBindingImpl) binding).setForm(formData);
    }

    public final void R() {
        // Roles below 3 and role 9 may edit; roles 4 and 5 may only fill out. For example, role 4
        // opens FillOutFormActivity, while role 3 (no active row) gets the no-permission toast.
        boolean canEditForm = role < 3 || role == 9;

        boolean canFillForm = (role == 5) ||
                (role == 4) ||
                (role < 3 || role == 9);

        // Editing takes precedence, so a role allowed to do both always lands on the edit screen.
        if (canEditForm) {
            Intent intent = new Intent(this, EditFormActivity.class);
            intent.putExtra("FORM_ID", getIntent().getStringExtra("FORM_ID"));
            startActivity(intent);
        } else if (canFillForm) {
            Intent intent2 = new Intent(this, FillOutFormActivity.class);
            intent2.putExtra("FORM_ID", getIntent().getStringExtra("FORM_ID"));
            startActivity(intent2);
        } else {
            Toast.makeText(this, getString(R.string.no_permission_common_msg), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onItemAdded(DialogType type) {
        switch (type) {
            case UNSAFE_DATA_WARNING:

                break;
        }
    }

    @Override
    public final void onItemRemoved(DialogType type) {
    }

}
