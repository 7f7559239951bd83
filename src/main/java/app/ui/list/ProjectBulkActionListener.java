package app.ui.list;

import android.content.Intent;
import android.view.View;

import com.dalnolia.android.actionsheets.ProjectCopyActionSheet;
import com.dalnolia.android.actionsheets.ProjectDeleteActionSheet;
import com.dalnolia.android.actionsheets.ProjectShareActionSheet;
import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.soldevan.dalnolia.app.R;

import java.util.ArrayList;

/**
 * The buttons of the projects list's edit mode: mode 0 share, 1 copy, 2 delete. Each opens its
 * action sheet with the projects selected in the list ("selectedProjectIdList"), as the reports
 * list's bulk buttons do; the sheets answer through ProjectsTabActivity.onActivityResult.
 */
public final class ProjectBulkActionListener implements View.OnClickListener {
    /** Request code of the three sheets. */
    public static final int SHEET_REQUEST_CODE = 102;

    public final ProjectsTabActivity activity;
    public final int mode;

    public ProjectBulkActionListener(ProjectsTabActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        Class<?> sheet;
        switch (mode) {
            case 0:
                sheet = ProjectShareActionSheet.class;
                break;
            case 1:
                sheet = ProjectCopyActionSheet.class;
                break;
            default:
                sheet = ProjectDeleteActionSheet.class;
                break;
        }
        Intent intent = new Intent(activity, sheet);
        intent.putStringArrayListExtra("selectedProjectIdList", new ArrayList<>(activity.selectedProjectIds));
        activity.startActivityForResult(intent, SHEET_REQUEST_CODE);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }
}
