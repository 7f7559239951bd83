package report;

import com.soldevan.dalnolia.app.ExportSettingActivity;

import dialog.DialogType;
import issues.navigation.ItemListener;

/**
 * Answer to the "unsaved export settings" warning: Yes saves the settings and closes the
 * settings screen, No closes it without saving.
 */
public final class ReportFileStore implements ItemListener {
    public final ExportSettingActivity activity;

    public ReportFileStore(ExportSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAdded(DialogType dialogType) {
        activity.saveSettings();
        activity.finish();
    }

    @Override
    public void onItemRemoved(DialogType dialogType) {
        activity.finish();
    }
}
