/*
 * Saves a new form built from the dashboard view model's filters in one SQLite transaction through
 * the shared FormPusher. It validates the filters and sets legacy mode from the project and report
 * dirty flags. It then builds an FfForm, sends it with its dependent records, and inserts a
 * project-report-template-form-user relation for the current user. Success is posted to $result
 * only after the transaction ends normally; an exception from any step propagates out of the body,
 * and nothing is posted.
 */
package app.fetch;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.UUID;

import app.database.ConstantsHolder;
import app.database.ReportHolder;
import app.database.RoleHolder;
import app.database.Singletons;
import app.db.forms.ProjectReportTemplateFormUserTable;
import app.form.sync.FormPusher;
import app.freeform.model.FfForm;
import app.freeform.model.FfRelProjectReportTemplateFormUser;
import app.listing.RuntimeHelpers;
import app.model.ReportForm;
import app.model.Result;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class SaveIssueFormTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DashboardViewModel $formHolder;
    public final MutableLiveData<Result> $result;

    public SaveIssueFormTask(final MutableLiveData<Result> $result, final DashboardViewModel $formHolder, final Continuation $completion) {
        super(2, $completion);
        this.$result = $result;
        this.$formHolder = $formHolder;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final DashboardViewModel formHolder = this.$formHolder;
        // Validation runs before anything is read or written, so if it throws, the database is
        // untouched.
        formHolder.filters.validate();

        final FormPusher current = (FormPusher) formHolder.formPusherProvider.getValue();
        final ReportForm form = formHolder.filters;

        final SQLiteDatabase database = current.database;
        final String currentUser = RoleHolder.dao.getLoggedInUser().userId;
        // This single timestamp is passed twice to FfForm and twice to the relation, so both
        // records carry matching times.
        final String currentTime = NTPTimeUpdater.getInstance().getUTCDateTime();

        final int projectOffline = ConstantsHolder.helper.getDirtyFlag(form.projectId);
        final int reportOffline = ReportHolder.dao.getDirtyFlag(form.reportId);
        // isLegacyMode is set on the shared pusher before any send call, and it is true when either
        // the project or the report lookup returns 2.
        current.isLegacyMode = projectOffline == 2 || reportOffline == 2;

        final String id = form.id;
        final String templateId = form.templateId;
        final String projectId = form.projectId;
        final String reportId = form.reportId;
        final String formName = form.formName;
        final int enabled = form.enabled ? 1 : 0;
        final String status = form.status;
        final String owner = form.owner;
        final String date = form.date;

        // The sync version is read here for the form and read again inside the transaction for the
        // relation.
        final int syncVersion = current.getSyncVersion();
        final FfForm ffForm = new FfForm(id, templateId, projectId, reportId, formName, status, owner, currentUser, currentUser, date, enabled, null, currentTime, currentTime, syncVersion, 9344);
        final int resolveStatus = Singletons.instance.resolveStatus(currentUser, ffForm.reportPkId, "report");

        // Status 4 is stored as 9 on the relation record
        int status2;
        if (resolveStatus == 4) {
            status2 = 9;
        }
        else {
            // Any other status passes through unchanged; for example, 2 stays 2.
            status2 = resolveStatus;
        }

        try {
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached. Otherwise it rolls back, so a failing step undoes earlier writes made
            // through this database.
            database.beginTransaction();

            current.sendCopyRecord(ffForm);

            final String status3 = form.status;
            boolean blank;
            // A null, empty or whitespace-only status skips the form record, but the copy and
            // dependent records are still sent.
            if (status3 != null && !StringsKt.isBlank(status3)) {
                blank = false;
            }
            else {
                blank = true;
            }
            if (!blank) {
                current.sendFormRecord(ffForm);
            }

            final String templateId2 = form.templateId;
            final String formId = form.id;
            current.sendDependentRecords(templateId2, formId, currentUser);

            final String uuid = UUID.randomUUID().toString();
            // The relation gets a fresh random id in upper case; for example, 0a1b2c3d-… becomes
            // 0A1B2C3D-….
            final String upperCase = uuid.toUpperCase();

            final String projectPkId = form.projectId;
            final String reportPkId = form.reportId;
            final String templatePkId = form.templateId;
            final String pkId = form.id;
            final int intValue = current.getSyncVersion();

            final FfRelProjectReportTemplateFormUser ffRelProjectReportTemplateFormUser = new FfRelProjectReportTemplateFormUser(upperCase, projectPkId, reportPkId, templatePkId, pkId, currentUser, status2, "form", currentTime, currentTime, (Integer) intValue);
            final ProjectReportTemplateFormUserTable instance = ProjectReportTemplateFormUserTable.getInstance();
            instance.insertRelation(ffRelProjectReportTemplateFormUser);

            // The action is recorded inside the transaction, before the commit.
            RuntimeHelpers.recordAction(EntityType.FORM, ItemAction.ADD);

            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        this.$result.postValue(new Result(Boolean.TRUE, null));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        final DashboardViewModel $formHolder = this.$formHolder;
        return new SaveIssueFormTask(this.$result, $formHolder, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((SaveIssueFormTask) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
