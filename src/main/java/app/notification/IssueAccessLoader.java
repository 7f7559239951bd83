/*
 * Coroutine body that checks whether the current user has access to an item and posts the answer
 * to the view model's status. It queries the form-user relation table when isForm is set and the
 * project-report-issue-user table otherwise. Both queries match the item id in the group's id
 * column, the group, the user id and active status.
 */
package app.notification;

import android.database.Cursor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.database.ProjectReportIssueUserSchema;
import app.db.forms.ProjectReportTemplateFormUserTable;
import kotlin.jvm.functions.Function2;
import app.listing.RuntimeHelpers;
import app.util.SqlStrings;

import com.dalnolia.android.data.UserData;

public final class IssueAccessLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean isForm;
    public final String itemId;
    public final String group;
    public final NotificationViewModel viewModel;

    public IssueAccessLoader(boolean z, String str, String str2, NotificationViewModel notificationViewModel, Continuation continuation) {
        super(2, continuation);
        this.isForm = z;
        this.itemId = str;
        this.group = str2;
        this.viewModel = notificationViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance through create, runs its body once with Unit and returns Unit
        // whatever the body returns.
        IssueAccessLoader issueAccessLoader = (IssueAccessLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit placeholderImage = Unit.INSTANCE;
        issueAccessLoader.invokeSuspend(placeholderImage);
        return placeholderImage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        RuntimeHelpers.throwOnFailure(obj);
        // Access exists when the user has an active row for this item in the matching table.
        Cursor cursor = !this.isForm ? ProjectReportIssueUserSchema.getInstance().query("rel_project_report_issue_user", ProjectReportIssueUserSchema.columns, SqlStrings.concat(quotedIdColumn(this.group), "=? and `group`=? and user_pk_id=? and status=?"), new String[]{this.itemId, this.group, ((UserData) this.viewModel.userData.getValue()).userId, "active"}) : ProjectReportTemplateFormUserTable.getInstance().query("ff_rel_project_report_template_form_user", ProjectReportTemplateFormUserTable.columns, SqlStrings.concat(quotedIdColumn(this.group), "=? and `group`=? and user_pk_id=? and status=?"), new String[]{this.itemId, this.group, ((UserData) this.viewModel.userData.getValue()).userId, "active"});
        // Any matching row counts as access. postValue is used so the result can be delivered from
        // a background thread.
        if (cursor.getCount() == 0) {
            this.viewModel.mutableStatus.postValue(Boolean.FALSE);
        } else {
            this.viewModel.mutableStatus.postValue(Boolean.TRUE);
        }
        cursor.close();
        return Unit.INSTANCE;
    }

    /**
     * Doubles any backtick and wraps the name, e.g. group report gives `report_pk_id`. A null
     * group becomes `null_pk_id` through String.valueOf.
     */
    private static String quotedIdColumn(String group) {
        return "`" + String.valueOf(group).replace("`", "``") + "_pk_id`";
    }

    /**
     * Each new coroutine instance carries the same flag, item id, group and view model, with only
     * the continuation changed.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new IssueAccessLoader(this.isForm, this.itemId, this.group, this.viewModel, continuation);
    }
}
