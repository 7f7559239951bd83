package app.report.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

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
        Arrays.fill(getListAdapter().selectedFlags, false);
        // After the fill, XOR with true sets only the entry at index year, so at most one item
        // shows checked. year must be a valid index into selectedFlags.
        getListAdapter().selectedFlags[year] ^= true;
        // Picking the report already held removes it (a toggle). Any other pick replaces the list,
        // so it never holds more than one entry.
        if (!this.selectedReports.remove(selected)) {
            this.selectedReports.clear();
            this.selectedReports.add(selected);
        }
        getListAdapter().notifyDataSetChanged();
        if (getQuickSelection()) {
            // The title is the name on the tapped row.
            Cursor row = (Cursor) getListAdapter().getItem(year);
            returnReport(selected, row.getString(row.getColumnIndex("name")));
        }
    }

    @Override
    public final void resetFilter() {
        this.selectedReports.clear();
    }

    @Override
    public final void onResume() {
        super.onResume();
        getListAdapter().selectionEnabled = true;
        getListAdapter().notifyDataSetChanged();
        openFilter();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearSelection();
    }

    public final void returnReport(String reportCode, String title) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("REPORT", reportCode);
        returnIntent.putExtra("REPORT_NAME", title);
        Activity activity = requireActivity();
        if (activity != null) {
            // If no activity is attached, nothing is set or finished.
            activity.setResult(Activity.RESULT_OK, returnIntent);
        }
        Activity activity2 = requireActivity();
        if (activity2 != null) {
            activity2.finish();
        }
    }

    @Override
    public final boolean isFilterAvailable() {
        return false;
    }
}
