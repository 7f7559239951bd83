/*
 * Applies one of three template sort orders when a bottom-sheet option is tapped, using the option
 * index fixed at construction.
 */
package app.templates;

import android.view.View;

import com.dalnolia.formfeature.form.ui.templatelist.TemplatesTabActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SortOptionClickListener implements View.OnClickListener {
    // 0: sort A to Z, 1: sort by creation, anything else: sort by update
    public final int sortOption;
    public final BottomSheetDialog bottomSheetDialog;
    public final TemplatesTabActivity activity;

    @Override
    public void onClick(View view) {
        int option = this.sortOption;
        TemplatesTabActivity activity = this.activity;
        BottomSheetDialog dialog = this.bottomSheetDialog;

        // Each branch dismisses the sheet before it passes the sort key to the activity. For
        // example, option 7 falls to the default and sorts by update.
        switch (option) {
            case 0:
                dialog.dismiss();
                activity.applySortOrder("SORTBY_A_TO_Z");
                return;
            case 1:
                dialog.dismiss();
                activity.applySortOrder("SORTBY_CREATION");
                return;
            default:
                dialog.dismiss();
                activity.applySortOrder("SORTBY_UPDATE");
        }
    }

    /**
     * One listener is made per option row, holding the dialog to close and the activity to
     * reorder.
     */
    public SortOptionClickListener(BottomSheetDialog bottomSheetDialog, TemplatesTabActivity activity, int sortOption) {
        this.sortOption = sortOption;
        this.bottomSheetDialog = bottomSheetDialog;
        this.activity = activity;
    }
}
