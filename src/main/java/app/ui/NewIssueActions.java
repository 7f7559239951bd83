/*
 * Callbacks for the new-issue details screen, passed around as NoArgFunction, for example to
 * BottomSheetClickListener. invoke either builds an object for the activity or, for cases 1 to 3,
 * forwards to runAction, which opens the duplicate flow or the edit screen.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import kotlin.Unit;
import app.fetch.IssueDetailViewModel;
import app.functions.NoArgFunction;
import app.lambdas.BaseLambda;
import app.ui.list.ItemList;
import com.soldevan.dalnolia.app.EditIssueActivity;
import com.soldevan.dalnolia.app.NewIssueDetailsActivity;

/**
 * Zero-argument callback where caseId decides what invoke returns. Case 0 returns a new
 * ProgressDialog. Cases 1–3 run an action and return Unit.INSTANCE. Case 4 returns a
 * new ItemList. Any other value returns the activity's IssueDetailViewModel.
 */
public final class NewIssueActions extends BaseLambda implements NoArgFunction {
    public final int caseId;
    public final NewIssueDetailsActivity activity;

    public NewIssueActions(NewIssueDetailsActivity newIssueDetailsActivity, int i) {
        super(0);
        this.caseId=i;
        this.activity=newIssueDetailsActivity;
    }

    /**
     * Case 2 opens EditIssueActivity for the current issue id under key extra.issue.id with
     * request code 999, so the result returns to the activity's onActivityResult; cases 1, 3 and
     * any other value open the duplicate issue.
     */
    public final void runAction() {
        int i = this.caseId;
        NewIssueDetailsActivity newIssueDetailsActivity = this.activity;
        switch (i) {
            case 1:
                NewIssueDetailsActivity.openDuplicateIssue(newIssueDetailsActivity);
                break;
            case 2:
                Intent intent = new Intent(newIssueDetailsActivity, EditIssueActivity.class);
                int i2 = NewIssueDetailsActivity.INITIAL_VALUE;
                // The id is read when the action runs, not when the callback was built, so it
                // follows the issue on screen at click time.
                intent.putExtra("extra.issue.id", newIssueDetailsActivity.getViewModel().getCurrentIssueId());
                newIssueDetailsActivity.startActivityForResult(intent, 999);
                break;
            default:
                NewIssueDetailsActivity.openDuplicateIssue(newIssueDetailsActivity);
                break;
        }
    }

    @Override // app.functions.NoArgFunction
    public final Object invoke() {
        Unit placeholderImage = Unit.INSTANCE;
        int i = this.caseId;
        NewIssueDetailsActivity newIssueDetailsActivity = this.activity;
        switch (i) {
            case 0:
                return new ProgressDialog(newIssueDetailsActivity);
            case 1:
                runAction();
                break;
            case 2:
                runAction();
                break;
            case 3:
                runAction();
                break;
            case 4:
                return new ItemList();
            default:
                // A ViewModelProvider scoped to the activity returns the same IssueDetailViewModel
                // on repeated calls, while cases 0 and 4 build a new object on each call.
                return (IssueDetailViewModel) new ViewModelProvider(newIssueDetailsActivity).get(IssueDetailViewModel.class);
        }
        return placeholderImage;
    }
}
