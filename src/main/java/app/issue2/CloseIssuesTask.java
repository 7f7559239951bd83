package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;

import app.database.ConstantsHolderOne;
import app.database.LocalDataAccessor;
import app.database.UserRepository;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import app.storage.IssueDao;
import h8.f_2;

/**
 * Sets newStatus on each listed issue in one non-exclusive transaction and posts how many issues
 * were updated.
 */
public final class CloseIssuesTask extends c8.g_2 implements g8.p_2 {
    public final ArrayList ids;
    public final IssueBulkRepository repository;
    public final String newStatus;
    /**
     * updatedCount comes from the caller and create passes it on, so the posted value is its
     * accumulated q total.
     */
    public final f_2 updatedCount;

    public CloseIssuesTask(
            ArrayList ids,
            IssueBulkRepository repository,
            String newStatus,
            f_2 updatedCount,
            a8.d_2 continuation) {
        super(2, continuation);
        this.ids = ids;
        this.repository = repository;
        this.newStatus = newStatus;
        this.updatedCount = updatedCount;
    }

    @Override
    public final a8.d_2 create(Object obj, a8.d_2 continuation) {
        return new CloseIssuesTask(
                this.ids,
                this.repository,
                this.newStatus,
                this.updatedCount,
                continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CloseIssuesTask closeTask = (CloseIssuesTask) create(obj, (a8.d_2) obj2);
        x7.j_2 unit = x7.j_2.a;
        closeTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String newStatus = this.newStatus;
        IssueBulkRepository repository = this.repository;
        b8.a_2 coroutineSuspended = b8.a_2.COROUTINE_SUSPENDED;
        e7.b_2.N(obj);
        ArrayList ids = this.ids;
        // An empty list opens no transaction and posts nothing.
        if (ids.size() > 0) {
            SQLiteDatabase database = repository.database;
            try {
                database.beginTransactionNonExclusive();
                // The current user is read once, before the loop, and used for every owner check.
                String currentUserId = UserRepository.instance.getCurrentUser().id;
                int size = ids.size();
                for (int i = 0; i < size; i++) {
                    IssueDao issueDao = d4.b_2.b;
                    Issue issue = IssueDao.getIssue((String) ids.get(i));
                    if (o8.i_2.J0(newStatus, "Closed")) {
                        e7.b_2.l(currentUserId, "userId");
                        // Issues at level 3 or above are only closed by their owner
                        if (issue.accessLevel >= 3 && !e7.b_2.b(issue.ownerId, currentUserId)) {
                            // A skipped issue is not saved, not marked dirty and not counted, so
                            // the posted count can be lower than ids.size().
                            continue;
                        }
                    }
                    issue.status = newStatus;
                    // Each updated issue gets a fresh timestamp from NTPTimeUpdater and is flagged
                    // dirty before it is saved.
                    issue.updatedAt = NTPTimeUpdater.getInstance().getUTCDateTime();
                    issue.isDirty = true;
                    issueDao.saveIssue(issue, "", false, true);
                    LocalDataAccessor dataAccessor = ConstantsHolderOne.instance;
                    // The sync-state check uses the listed id, and only state 2 leads to
                    // markDirty.
                    if (dataAccessor.getSyncState((String) ids.get(i)) == 2) {
                        dataAccessor.markDirty((String) ids.get(i));
                    }
                    this.updatedCount.q++;
                }
                database.setTransactionSuccessful();
                repository.result.j(new Integer(this.updatedCount.q));
                e7.b_2.R(
                        EntityType.ISSUE,
                        ItemAction.UPDATE);
            } finally {
                database.endTransaction();
            }
        }
        return x7.j_2.a;
    }
}
