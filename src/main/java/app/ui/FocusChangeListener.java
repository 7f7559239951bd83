/*
 * Commits a form field's input when the field loses focus, choosing the owner by kind: 0 an
 * issue-creation activity, 1 an issue form fragment, any other value a template fragment. The
 * owner is cast before it is null-checked, so a kind that does not match the owner's type throws
 * ClassCastException on the first focus change.
 */
package app.ui;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import formtemplate.ChooseTemplateFragment;
import issueform.IssueFormFragment;

/** Runs the owner's input handling when a field loses focus; {@code kind} selects the owner. */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;

    public FocusChangeListener(int i2, Object obj) {
        this.kind = i2;
        this.owner = obj;
    }

    @Override
    public final void onFocusChange(View v2, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                CreateIssueBaseActivity createIssueBaseActivity = (CreateIssueBaseActivity) this.owner;
                Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
                // Only a focus loss with a valid email commits; gaining focus or an invalid
                // address leaves the text uncommitted.
                if (!hasFocus && createIssueBaseActivity.isValidEmail()) {
                    createIssueBaseActivity.commitEmailInput();
                    return;
                }
                return;
            case 1:
                IssueFormFragment issueFormFragment = (IssueFormFragment) this.owner;
                int i3 = IssueFormFragment.UNSET_FLAG;
                Intrinsics.checkNotNullParameter(issueFormFragment, "this$0");
                // No validity check here: every focus loss applies the assignee.
                if (!hasFocus) {
                    issueFormFragment.applyAssignee();
                    return;
                }
                return;
            default:
                ChooseTemplateFragment chooseTemplateFragment = (ChooseTemplateFragment) this.owner;
                int i4 = ChooseTemplateFragment.placeholder;
                Intrinsics.checkNotNullParameter(chooseTemplateFragment, "this$0");
                if (!hasFocus) {
                    chooseTemplateFragment.assignToEmail();
                    return;
                }
                return;
        }
    }
}
