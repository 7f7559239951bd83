/*
 * Binds a layout that holds a TabLayout, sort option views and an included select_report_header
 * layout, whose own binding is passed up as a SummaryBaseBinding. It has no variables, and its
 * work is forwarding to the header. invalidateAll() also invalidates the header, and
 * hasPendingBindings() is true while either binding has pending work. executeBindings() clears its
 * own flags, then runs the header's bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.tabs.TabLayout;

public final class ReportSortBinding2 extends ReportTabsBinding {

    public static final IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(11);
        // The include hangs off the root in slot 0 and its binding takes slot 1 of the view array,
        // which is why list[1] is cast to SummaryBaseBinding.
        sIncludes.setIncludes(0, new String[] {"select_report_header"}, new int[] {1}, new int[] {R.layout.select_report_header});
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 2 to 10. With the root at 0 and the include at 1, the count of 11 passed
        // to IncludedLayouts and mapBindings covers them all.
        sViewsWithIds.put(R.id.real_tab_content, 2);
        sViewsWithIds.put(R.id.fl_sort_by, 3);
        sViewsWithIds.put(R.id.lnAtoZ, 4);
        sViewsWithIds.put(R.id.txtReportAtoZ, 5);
        sViewsWithIds.put(R.id.lnCreation, 6);
        sViewsWithIds.put(R.id.txtReportCreation, 7);
        sViewsWithIds.put(R.id.lnRevision, 8);
        sViewsWithIds.put(R.id.txtReportRevision, 9);
        sViewsWithIds.put(R.id.tab_layout, 10);
    }

    /**
     * Bit 0x1 marks a change reported for local field 0. Bit 0x2 is the one invalidateAll() sets.
     */
    public long mDirtyFlags = -1L;

    public ReportSortBinding2(View view) {
        this(view, mapBindings(null, view, 11, sIncludes, sViewsWithIds));
    }

    private ReportSortBinding2(View view, Object[] list) {
        // Only the header binding and list[10], the tab_layout view, are passed to the superclass.
        super(null, view, (SummaryBaseBinding) list[1], (TabLayout) list[10]);
        FrameLayout frameLayout;
        LinearLayout linearLayout;
        LinearLayout linearLayout_1;
        LinearLayout linearLayout_2;
        FrameLayout frameLayout_1;
        SummaryBaseBinding summaryBaseBinding;
        TabLayout tabLayout;
        TextView textView;
        TextView textView_1;
        TextView textView_2;
        frameLayout = (FrameLayout) list[3];
        linearLayout = (LinearLayout) list[4];
        linearLayout_1 = (LinearLayout) list[6];
        linearLayout_2 = (LinearLayout) list[8];
        frameLayout_1 = (FrameLayout) list[2];
        summaryBaseBinding = (SummaryBaseBinding) list[1];
        tabLayout = (TabLayout) list[10];
        textView = (TextView) list[5];
        textView_1 = (TextView) list[7];
        textView_2 = (TextView) list[9];

        LinearLayout linearLayout_3;
        linearLayout_3 = (LinearLayout) list[0];

        linearLayout_3.setTag(null);
        // the included header binding reports its changes to this binding
        ViewDataBinding header = this.reportHeader;
        if (header != null) {
            setContainedBinding(header);
        }
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // executeBindingsOn runs the header's pending bindings within this pass; the header keeps
        // its own flags, separate from mDirtyFlags.
        executeBindingsOn(this.reportHeader);
    }

    @Override
    public final boolean hasPendingBindings() {
        boolean hasPendingBindings_1;
        synchronized (this) {
            hasPendingBindings_1 = (this.mDirtyFlags != 0L);
        }
        // Pending work in the header alone is enough to make this return true.
        return hasPendingBindings_1 || this.reportHeader.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // invalidateAll() is called on the header too, so invalidating this binding also invalidates the
        // included one.
        this.reportHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int invalidateAll, Object observable, int mLocalFieldId) {
        boolean invalidateAll_1 = false;

        // Any nonzero first argument returns false without touching the flags.
        if (invalidateAll != 0) {
            return false;
        }

        // This cast runs before the mLocalFieldId check, so an observable that is not a
        // SummaryBaseBinding throws even when mLocalFieldId is not 0.
        SummaryBaseBinding summaryBaseBinding = (SummaryBaseBinding) observable;
        // Only mLocalFieldId 0 sets bit 0x1 and returns true; any other value returns false.
        if (mLocalFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                invalidateAll_1 = true;
            }
        }

        return invalidateAll_1;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for every variableId while storing nothing.
        return true;
    }
}
