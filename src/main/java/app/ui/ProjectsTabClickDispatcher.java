/*
 * Handles two click targets on ProjectsTabActivity, chosen by kind. Kind 0 collapses the projects
 * pager's filter panel and its shade. Any other kind opens AddNewProjectActivity through an
 * explicit intent.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.soldevan.dalnolia.app.AddNewProjectActivity;
import com.soldevan.dalnolia.app.ProjectsTabActivity;

public final class ProjectsTabClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final ProjectsTabActivity tabActivity;

    @Override
    public final void onClick(View v) {
        ProjectsTabActivity tabActivity = this.tabActivity;
        switch (this.kind) {
            case 0:
                {
                    int i = ProjectsTabActivity.NO_FLAG;
                    // Throws if the activity reference is null, before any view is touched.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tabActivity, "this$0");
                    // hide the filter views
                    tabActivity.getBinding().projectsPager.filterPanel.setVisibility(View.GONE);
                    tabActivity.getBinding().projectsPager.filterShade.setVisibility(View.GONE);
                    return;
                }
            default:
                {
                    int i2 = ProjectsTabActivity.NO_FLAG;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tabActivity, "this$0");
                    Intent intent = new Intent();
                    // setClass names the target class directly, so no intent filter is involved.
                    // The screen starts with no extras, and no result is awaited.
                    intent.setClass(tabActivity, AddNewProjectActivity.class);
                    tabActivity.startActivity(intent);
                    return;
                }
        }
    }

    public ProjectsTabClickDispatcher(ProjectsTabActivity tabActivity, int kind
    ) {
        this.kind = kind;
        this.tabActivity = tabActivity;
    }
}
