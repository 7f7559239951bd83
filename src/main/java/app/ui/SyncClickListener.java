/*
 * Click listener whose behavior is fixed by the constructor's mode. Mode 0 starts the shared
 * SyncManager instance with true on every click, and any other value reads a constant and has no
 * further effect. The clicked view is ignored.
 */
package app.ui;

import android.view.View;

import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.dalnolia.android.synchronizer.SyncManager;

public final class SyncClickListener implements View.OnClickListener {
    public final int mode;

    public SyncClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                int flag = ProjectsTabActivity.NO_FLAG;
                SyncManager.Companion companion = SyncManager.Companion;
                companion.getInstance().start(true);
                break;
            default:
                int defaultFlag = IssueStatusFragment.defaultValue;
                break;
        }
    }
}
