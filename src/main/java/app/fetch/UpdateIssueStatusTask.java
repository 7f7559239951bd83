/*
 * Writes a new status for one issue straight into the issue table with a hand-built SQL update,
 * stamping the current UTC time and setting is_dirty to 1. It then clears the detail view model's
 * loading flag.
 */
package app.fetch;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import app.database.ConstantsHolderOne;
import app.database.IssueTable;
import app.database.DatabaseAccess;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UpdateIssueStatusTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $status;
    public final String $pkId;
    public final IssueDetailViewModel $viewModel;

    public UpdateIssueStatusTask(final String $status, final String $pkId, final IssueDetailViewModel $viewModel, final Continuation $completion) {
        super(2, $completion);
        this.$status = $status;
        this.$pkId = $pkId;
        this.$viewModel = $viewModel;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final DatabaseAccess issueTable = (IssueTable) ConstantsHolderOne.EMPTY.target;
        final String utcDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        final StringBuilder builder = new StringBuilder("update issue set issue_status = '");
        builder.append(quoteSafe(this.$status)).append("', update_date_time = '").append(utcDateTime).append("', is_dirty = 1 where pk_id = '");
        // For status Closed and id 42 the statement reads: update issue set issue_status =
        // 'Closed', update_date_time = '<time>', is_dirty = 1 where pk_id = '42'.
        issueTable.execute(builder.append(quoteSafe(this.$pkId)).append("'").toString());
        // postValue clears the loading flag from any thread once the update has run.
        this.$viewModel.loadingLiveData.postValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    // Doubles single quotes so a value cannot end the SQL string literal
    private static String quoteSafe(final String value) {
        // For example, O'Neil becomes O''Neil. A null value stays null, and StringBuilder appends
        // it as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new UpdateIssueStatusTask(this.$status, this.$pkId, this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((UpdateIssueStatusTask) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
