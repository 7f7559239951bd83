/*
 * A report list that keeps the ids the user picked and shows four bulk action buttons whose labels
 * and click listeners follow that list. onFilterChanged toggles an id and a row flag, then calls
 * updateActionButtons. That method attaches BulkActionClickListener instances, which read
 * selectedReportIds when clicked. Selecting an item normally opens the report details screen
 * instead.
 */
package app.report.ui;

import android.content.Intent;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.report.ReportDetailsActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ReportSelectionFragment extends AbstractListFragment {
    public static final int TAB_INDEX;
    public final LinkedHashMap cache = new LinkedHashMap();
    /**
     * Holds each picked report id at most once, because onFilterChanged removes an id that is
     * already present instead of adding it again.
     */
    public final ArrayList selectedReportIds = new ArrayList();

    static {
        TAB_INDEX = 0;
    }

    @Override // app.report.ui.AbstractListFragment
    public final boolean isFilterAvailable() {
        return true;
    }

    @Override // app.report.ui.AbstractListFragment
    public final void clearSelection() {
        this.cache.clear();
    }

    /**
     * Empties the picked ids, then refreshes the buttons so they lose their counts and click
     * listeners.
     */
    @Override // app.report.ui.AbstractListFragment
    public final void resetFilter() {
        this.selectedReportIds.clear();
        updateActionButtons();
    }

    @Override // app.report.ui.AbstractListFragment
    public final void onItemSelected(String str, String str2) {
        Intent intent = new Intent(getContext(), ReportDetailsActivity.class);
        intent.putExtra("reportID", str);
        startActivity(intent);
    }

    public final void updateActionButtons() {
        ArrayList<String> arrayList = this.selectedReportIds;
        // With no selection every button shows its plain label and has its listener removed, so
        // taps do nothing.
        if (arrayList.isEmpty()) {
            getBinding().headerText.setText(R.string.move);
            getBinding().titleText.setText(R.string.copy_sm);
            getBinding().emptyText.setText(R.string.delete_sm);
            getBinding().footerText.setText(R.string.assign);
            getBinding().headerText.setOnClickListener(null);
            getBinding().titleText.setOnClickListener(null);
            getBinding().emptyText.setOnClickListener(null);
            getBinding().footerText.setOnClickListener(null);
            return;
        }
        // Each label gets the count appended, e.g. 3 picked ids give the copy label followed by "
        // (3)".
        getBinding().titleText.setText(getString(R.string.copy_sm) + " (" + arrayList.size() + ")");
        getBinding().headerText.setText(getString(R.string.move) + " (" + arrayList.size() + ")");
        getBinding().emptyText.setText(getString(R.string.delete_sm) + " (" + arrayList.size() + ")");
        getBinding().footerText.setText(getString(R.string.assign) + " (" + arrayList.size() + ")");
        // Footer maps to mode 0 (share), title to 1 (copy), empty to 2 (delete) and header to 3
        // (move), matching BulkActionClickListener's switch.
        getBinding().footerText.setOnClickListener(new BulkActionClickListener(this, 0));
        getBinding().titleText.setOnClickListener(new BulkActionClickListener(this, 1));
        getBinding().emptyText.setOnClickListener(new BulkActionClickListener(this, 2));
        getBinding().headerText.setOnClickListener(new BulkActionClickListener(this, 3));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // cache is cleared only after the base onDestroyView has run.
        clearSelection();
    }

    @Override // app.report.ui.AbstractListFragment
    public final void onFilterChanged(int i, int i2, String str) {
        // Only calls whose first argument is below 3 change the selection; larger values are
        // ignored.
        if (i < 3) {
            // The row flag at position i2 is flipped in place on the adapter's array, so the array
            // must have at least i2 + 1 entries.
            boolean[] checkedStates = getListAdapter().selectedFlags;
            boolean wasChecked = checkedStates[i2];
            checkedStates[i2] = !wasChecked;
            ArrayList<String> arrayList = this.selectedReportIds;
            // remove doubles as the toggle test: with ids ["a"], "a" gives [] and "b" gives ["a",
            // "b"].
            if (!arrayList.remove(str)) {
                arrayList.add(str);
            }
            updateActionButtons();
            getListAdapter().notifyDataSetChanged();
        }
    }
}
