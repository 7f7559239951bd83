/*
 * Click handler for the actions on a project's details screen, with one listener instance per
 * button and kind picking the action. Kind 0 opens issue creation, 1 opens form creation, 2
 * toggles the bottom sheet menu, 3 closes the screen, 4 opens the event list, and any other kind
 * opens AddProjectActivity. Each launch passes the project's identity as an extra under a key
 * specific to its target screen, so changing a key must be matched in the screen that reads it.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.soldevan.dalnolia.app.AddProjectActivity;
import com.soldevan.dalnolia.app.CreateIssueActivity;
import com.soldevan.dalnolia.app.EventListViewActivity;
import com.soldevan.dalnolia.app.NewProjectDetailsActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dalnolia.android.data.Project;
import com.dalnolia.formfeature.form.ui.createform.CreateFormActivity;

import app.databinding.TabBarBinding;

public final class ProjectMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final NewProjectDetailsActivity activity;

    public ProjectMenuClickListener(final NewProjectDetailsActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Case order does not matter in a switch: the default written before case 0 still catches
        // only kinds other than 0 to 4.
        switch (this.kind) {
            case 3: {
                final NewProjectDetailsActivity activity = this.activity;
                final int defaultIndex = NewProjectDetailsActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // finish() closes the screen and returns to whatever is beneath it in the back
                // stack.
                activity.finish();
                return;
            }
            case 2: {
                final NewProjectDetailsActivity activity = this.activity;
                final int defaultIndex = NewProjectDetailsActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                final TabBarBinding binding = activity.binding;
                // A null binding throws UninitializedPropertyAccessException naming it, so the
                // sheet toggle needs the layout to be bound already.
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // BottomSheetBehavior.from finds the behavior attached to the sheet's root view
                // and throws if that view has none.
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(binding.projectDetailsInclude.bottomSheet.getRoot());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(behavior, "from(binding.projectDetailsInclude.bottomSheet.root)");
                // Toggles the menu sheet between expanded (3) and collapsed (4)
                if (behavior.getState() != 3) {
                    behavior.setState(3);
                }
                else {
                    behavior.setState(4);
                }
                return;
            }
            case 1: {
                final NewProjectDetailsActivity activity = this.activity;
                final int defaultIndex = NewProjectDetailsActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                final Intent intent = new Intent(activity, CreateFormActivity.class);
                // The form screen gets projectId under "PROJECT_ID", while the event list below
                // gets the same value under "projectID".
                intent.putExtra("PROJECT_ID", activity.projectId);
                activity.startActivity(intent);
                return;
            }
            case 4: {
                final NewProjectDetailsActivity activity = this.activity;
                final int defaultIndex = NewProjectDetailsActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                final Intent intent2 = new Intent(activity, EventListViewActivity.class);
                intent2.putExtra("projectID", activity.projectId);
                activity.startActivity(intent2);
                return;
            }
            default: {
                final NewProjectDetailsActivity activity = this.activity;
                final int defaultIndex = NewProjectDetailsActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                final Intent intent3 = new Intent(activity, AddProjectActivity.class);
                intent3.putExtra("SEND_PROJECT_ID", activity.projectId);
                activity.startActivity(intent3);
                return;
            }
            case 0: {
                final NewProjectDetailsActivity activity = this.activity;
                final int defaultIndex = NewProjectDetailsActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                final Intent intent4 = new Intent(activity, CreateIssueActivity.class);
                // Unlike the other launches, this one reads pkId from the loaded project object
                // rather than projectId, and checkNotNull throws if the project is still null.
                final Project project = activity.project;
                kotlin.jvm.internal.Intrinsics.checkNotNull(project);
                intent4.putExtra("extra.project.id", project.pkId);
                activity.startActivity(intent4);
                return;
            }
        }
    }
}
