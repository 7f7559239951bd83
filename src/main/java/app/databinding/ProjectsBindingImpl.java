/*
 * Binds the projects screen, whose root LinearLayout includes the fragment_projects_2 layout as a
 * child binding next to a tab layout. The constructor resolves a three-slot array and registers
 * the included pager as a contained binding. Later calls are forwarded to it: invalidateAll also
 * invalidates the pager, hasPendingBindings also asks it, and executeBindings runs its pending
 * bindings. A change of all properties on the pager, reported as local field 0, sets bit 1 of the
 * mask.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.tabs.TabLayout;

public final class ProjectsBindingImpl extends ProjectsBinding {
    public long dirtyFlags = -1;

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;
    static {
        // Slot 0, the root, includes fragment_projects_2, whose binding lands in slot 1;
        // tab_layout is found by id into slot 2, giving three slots in all.
        includedLayouts = new IncludedLayouts(3);
        includedLayouts.setIncludes(0
            , new String[] {"fragment_projects_2"}
            , new int[] {1}
            , new int[] {R.layout.fragment_projects_2});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tab_layout, 2);
    }
    public ProjectsBindingImpl(View root) {
        this(root, mapBindings(null, root, 3, includedLayouts, viewIdMap));
    }
    private ProjectsBindingImpl(View root, Object[] bindings) {
        super(null, root, (ProjectListBaseBinding) bindings[1]
            , (TabLayout) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        ViewDataBinding containedBinding = this.projectsPager;
        if (containedBinding != null) {
            // Links the included binding to this one as its container.
            setContainedBinding(containedBinding);
        }
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Runs after this binding's own mask is cleared. This layout binds nothing itself, so only
        // the pager's pending work is done.
        executeBindingsOn(projectsPager);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (projectsPager.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2;
        }
        projectsPager.invalidateAll();
        requestRebind();
    }

    // Change callback of an observed field; field 0 is the included pager binding.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProjectsPager((ProjectListBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProjectsPager(ProjectListBaseBinding ProjectsPager, int fieldId) {
        // 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 1 marks a pager change; invalidateAll uses bit 2.
                    dirtyFlags |= 0x1;
                }
            return true;
        }
        return false;
    }

    // Layout variable hook.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Claims every variable id without storing it.
        return true;
    }

}
