package app.report.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Lets the user pick one report and hands its code and title back to the calling activity as the
 * result.
 */
public final class ReportSelectFragment extends AbstractListFragment {
    public final LinkedHashMap sections = new LinkedHashMap();
    public final ArrayList selectedReports = new ArrayList();

    @Override
    public final void clearSelection() {
        this.sections.clear();
    }

    @Override
    public final void onItemSelected(String code, String title) {
        returnReport(code, title);
    }

    @Override
    public final void onFilterChanged(int pos, int year, String selected) {
        Arrays.fill(getAdapter().checkedItems, false);
        // After the fill, XOR with true sets only the entry at index year, so at most one item
        // shows checked. year must be a valid index into checkedItems.
        getAdapter().checkedItems[year] ^= true;
        // Picking the report already held removes it (a toggle). Any other pick replaces the list,
        // so it never holds more than one entry.
        if (!this.selectedReports.remove(selected)) {
            this.selectedReports.clear();
            this.selectedReports.add(selected);
        }
        getAdapter().notifyDataSetChanged();
        if (this.finishOnSelect) {
            // The title is empty on this path.
            returnReport(selected, "");
        }
    }

    @Override
    public final void resetFilter() {
        this.selectedReports.clear();
    }

    @Override
    public final void P() {
        super.P();
        getAdapter().selectionEnabled = true;
        getAdapter().notifyDataSetChanged();
        openFilter();
    }

    @Override
    public final void J() {
        super.J();
        clearSelection();
    }

    public final void returnReport(String reportCode, String title) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("REPORT", reportCode);
        returnIntent.putExtra("REPORT_NAME", title);
        Activity activity = k();
        if (activity != null) {
            // -1 is Activity.RESULT_OK. If no activity is attached, nothing is set or finished.
            activity.setResult(-1, returnIntent);
        }
        Activity activity2 = k();
        if (activity2 != null) {
            activity2.finish();
        }
    }

    @Override
    public final boolean isFilterAvailable() {
        return false;
    }
}
