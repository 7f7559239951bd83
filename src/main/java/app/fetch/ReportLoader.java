/*
 * Collects each report of one project together with the templates linked to that report, and posts
 * the list to the view model's mutableError LiveData. A query over report rows drives a nested
 * template query for each report, and reports with no linked template are left out. Each result is
 * a Draft whose name holds the report id and whose notes hold the report name, with one Template
 * per linked template.
 */
package app.fetch;

import android.database.Cursor;

import app.database.DatabaseHelper;
import app.form.sync.SourceHolder;
import app.model.Draft;
import app.model.Template;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReportLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DashboardViewModel viewModel;

    public final String projectId;

    public ReportLoader(DashboardViewModel dashboardViewModel, String projectId, Continuation continuation) {
        super(2, continuation);
        this.viewModel = dashboardViewModel;
        this.projectId = projectId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReportLoader(this.viewModel, this.projectId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ReportLoader reportLoader = (ReportLoader) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        reportLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        DashboardViewModel dashboardViewModel = this.viewModel;
        MutableLiveData value = dashboardViewModel.mutableError;

        SourceHolder sourceHolder = (SourceHolder) dashboardViewModel.labels.getValue();
        sourceHolder.getClass();
        String id = this.projectId;
        sourceHolder.source.getClass();
        ArrayList drafts = new ArrayList();
        // The join with project means a report is listed only when its project row exists.
        Cursor temp = DatabaseHelper.getInstance().getWritableDatabase().rawQuery("select report.pk_id as report_id, report.name as report_name from project,report where report.project_pk_id = ? and project.pk_id == report.project_pk_id",
                new String[]{id});
        while (temp.moveToNext()) {
            Draft draft = new Draft();
            String reportId = temp.getString(temp.getColumnIndex("report_id"));
            draft.name = reportId;
            String reportName = temp.getString(temp.getColumnIndex("report_name"));
            draft.notes = reportName;

            // Uses draft.name, which holds the report id, as the key into ff_rel_template_report.
            Cursor rawQuery = DatabaseHelper.getInstance().getWritableDatabase().rawQuery("select template_pk_id as template_id, ff_template.name as template_name from ff_template,ff_rel_template_report where ff_template.pk_id = ff_rel_template_report.template_pk_id and ff_rel_template_report.report_pk_id=?",
                    new String[]{draft.name});

            ArrayList templates = new ArrayList();
            Cursor temp2 = rawQuery;
            while (rawQuery.moveToNext()) {
                // Each template gets a new random UUID on every load, so this id differs between
                // calls for the same template.
                String uuid = UUID.randomUUID().toString();
                String templateId = rawQuery.getString(temp2.getColumnIndex("template_id"));
                templates.add(new Template(uuid, templateId, rawQuery.getString(temp2.getColumnIndex("template_name"))));
            }
            draft.items = templates;
            rawQuery.close();
            // Example: a report with two linked templates is kept with two Template entries, while
            // a report with none is dropped.
            if (draft.items.size() > 0) {
                drafts.add(draft);
            }
        }
        temp.close();
        // Posts an empty list when the project has no report with a linked template.
        value.postValue(drafts);
        return Unit.INSTANCE;
    }

}
