package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.m_2;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.tabs.TabLayout;

import e.d_2;

public final class ReportSortBinding extends TabContentBinding {

    /**
     * The 11 matches the binding count passed in the constructor below.
     */
    public static final d_2 reportHeaderInclude = new d_2(11);
    public static final SparseIntArray viewIds;
    static {
        // the report_header layout is included as binding 1
        reportHeaderInclude.Z(0, new String[]{"report_header"}, new int[]{1}, new int[]{R.layout.report_header});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.real_tab_content, 2);
        viewIds.put(R.id.fl_sort_by, 3);
        viewIds.put(R.id.lnAtoZ, 4);
        viewIds.put(R.id.txtReportAtoZ, 5);
        viewIds.put(R.id.lnCreation, 6);
        viewIds.put(R.id.txtReportCreation, 7);
        viewIds.put(R.id.lnRevision, 8);
        viewIds.put(R.id.txtReportRevision, 9);
        viewIds.put(R.id.tab_layout, 10);
    }
    public long dirtyFlags = -1;


    public ReportSortBinding(final View root) {
        // Slot 1 holds the included report_header binding, so viewIds covers only slots 2 to 10.
        this(root, m_2.h(root, 11, reportHeaderInclude, viewIds));
    }

    private ReportSortBinding(final View root, final Object[] bindings) {
        super(null, root, (IssueItemBinding) bindings[1]
                , (TabLayout) bindings[10]
        );
        final LinearLayout _boundView = (LinearLayout) bindings[0];
        _boundView.setTag(null);
        // the included binding reports its changes to this one
        final m_2 _old_tabContent = this.tabContent;
        if (_old_tabContent != null) {
            _old_tabContent.j = this;
        }
        root.setTag(R.id.dataBinding, this);
        f();
    }

    @Override
    public final boolean i(int localFieldId, int fieldId, final Object object) {
        boolean changed = false;
        // Only local field 0 with field id 0 marks this binding dirty (bit 0x1); every other
        // change returns false.
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void f() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Requires tabContent to be non-null, so that a full refresh also reaches the included
        // binding.
        this.tabContent.f();
        j();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included one has pending changes.
        if (tabContent.e()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean k(Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void b() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Own flags are cleared first; the included binding's c() runs afterwards.
        tabContent.c();
    }
}
