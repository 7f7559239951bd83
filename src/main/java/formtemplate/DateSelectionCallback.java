/*
 * Takes a date chosen in a picker dialog and applies it to the fragment that created the callback,
 * chosen by `mode`. Modes 0 and 1 write the date, formatted by the form's isoFormat, into the view
 * model form of ChooseTemplateFragment or IssueFormFragment. Any other mode sets the date on every
 * unsigned form selected in FormsFragment, each in its own database transaction, and then reloads
 * the list and leaves edit mode.
 */
package formtemplate;

import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.Fragment;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import app.form.sync.FormOwnerSync;
import app.form.ui.FormsFragment;
import app.data.FormDao;
import app.database.RoleHolder;
import app.database.UserDao;
import app.fetch.DashboardViewModel;
import app.freeform.model.FfForm;
import app.model.ReportForm;
import issueform.IssueFormFragment;
import issues.navigation.DateCallback;

public final class DateSelectionCallback implements DateCallback {
    /**
     * Must match the concrete type of owner (0 ChooseTemplateFragment, 1 IssueFormFragment, others
     * FormsFragment), or the cast fails.
     */
    public final int mode;
    public final Fragment owner;

    @Override
    public final void accept(Date date) {
        int i = this.mode;
        Fragment fragment = this.owner;
        switch (i) {
            case 0:
                ChooseTemplateFragment chooseTemplateFragment = (ChooseTemplateFragment) fragment;
                int i2 = ChooseTemplateFragment.placeholder;
                ReportForm reportForm = ((DashboardViewModel) chooseTemplateFragment.viewModelLazy.getValue()).filters;
                SimpleDateFormat simpleDateFormat = reportForm.isoFormat;
                // setDate receives the formatted string, so the stored date follows isoFormat's
                // pattern.
                reportForm.setDate(simpleDateFormat.format(date));
                return;
            case 1:
                IssueFormFragment issueFormFragment = (IssueFormFragment) fragment;
                int i3 = IssueFormFragment.UNSET_FLAG;
                ReportForm reportForm2 = issueFormFragment.getViewModel().filters;
                SimpleDateFormat simpleDateFormat2 = reportForm2.isoFormat;
                reportForm2.setDate(simpleDateFormat2.format(date));
                return;
            default:
                FormsFragment formsFragment = (FormsFragment) fragment;
                FormOwnerSync formOwnerSync = (FormOwnerSync) formsFragment.filterService.getValue();
                // Each entry of selectedUsers is passed to getFormInfo as a form id.
                ArrayList arrayList = formsFragment.selectedUsers;
                SQLiteDatabase sQLiteDatabase = formOwnerSync.database;
                Intrinsics.checkNotNullParameter(arrayList, "formIdList");
                UserDao roleHolder = RoleHolder.dao;
                String str = roleHolder.getCurrentUser().email;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // Forms are looked up under the signed-in user's email.
                    ReportForm formInfo = FormDao.getInstance().getFormInfo(str, (String) it.next());
                    // Signed forms are skipped and keep their date.
                    if (!formInfo.hasSignature()) {
                        // One NTP-based UTC time serves as both timestamps of the rebuilt row.
                        String uTCDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
                        // dirty is recomputed for each form: a state of 2 gives true and is
                        // written back as 2, while any other state, such as 0, gives false and is
                        // written as 1.
                        formOwnerSync.dirty = FormDao.getInstance().isDirty(formInfo.id) == 2;
                        String templateId = formInfo.templateId;
                        // These three ids must be present; a null one fails here, before any write
                        // for this form.
                        Intrinsics.checkNotNull(templateId);
                        String projectId = formInfo.projectId;
                        Intrinsics.checkNotNull(projectId);
                        String reportId = formInfo.reportId;
                        Intrinsics.checkNotNull(reportId);
                        // The new date is formatted with formOwnerSync's dateFormat, not with the
                        // form's isoFormat.
                        FfForm ffForm = new FfForm(formInfo.id, templateId, projectId, reportId, formInfo.formName, formInfo.status, formInfo.owner, null, str, formOwnerSync.dateFormat.format(date), null, Integer.valueOf(formInfo.locked ? 1 : 0), uTCDateTime, uTCDateTime, Integer.valueOf(formOwnerSync.dirty ? 2 : 1), 5504);
                        try {
                            // Queuing the owner sync and updating the row are bracketed together.
                            // If either throws, endTransaction runs without the success mark, and
                            // writes made on this database in the transaction are rolled back.
                            sQLiteDatabase.beginTransaction();
                            formOwnerSync.queueOwnerSync(formInfo);
                            FormDao.getInstance().updateForm(ffForm);
                            sQLiteDatabase.setTransactionSuccessful();
                        } finally {
                            sQLiteDatabase.endTransaction();
                        }
                    }
                }
                String str2 = formsFragment.getCurrentUser().email;
                Intrinsics.checkNotNullExpressionValue(str2, "currentUser.email");
                String str3 = formsFragment.sortColumn;
                // Reloading with the fragment's current sort column, search text and filters shows
                // the new dates while keeping the list's view state.
                formsFragment.loadForms(str2, str3, formsFragment.searchText, formsFragment.activeFilters);
                formsFragment.exitEditMode();
                return;
        }
    }

    public DateSelectionCallback(int i, Fragment fragment) {
        this.mode = i;
        this.owner = fragment;
    }
}
