/*
 * Concrete binding for a project item layout with a ConstraintLayout root. A static table maps
 * view ids to slots. The constructor resolves those slots with mapBindings, hands ten of the views
 * to ProjectCardBinding, tags the root and schedules a first pass. No data variables are bound, so
 * the whole update cycle is one dirty bit: invalidateAll() sets it, hasPendingBindings() reports
 * it and executeBindings() clears it, each under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

/**
 * Binds one project item: the root ConstraintLayout is slot 0 and 16 views use slots 1 to 16.
 */
public final class ProjectItemBinding extends ProjectCardBinding {

    /**
     * The slot numbers here decide which bindings index each cast in the private constructor
     * reads; changing a slot means changing its matching cast.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Starts with all bits set (-1). The constructor's invalidateAll() call resets it to 0x1.
     */
    public long dirtyFlags = -1;

    static {
        viewIds.put(R.id.project_image, 1);
        viewIds.put(R.id.project_name, 2);
        viewIds.put(R.id.textView4, 3);
        viewIds.put(R.id.textView5, 4);
        viewIds.put(R.id.project_address, 5);
        viewIds.put(R.id.textView7, 6);
        viewIds.put(R.id.project_client, 7);
        viewIds.put(R.id.textView9, 8);
        viewIds.put(R.id.creation_date, 9);
        viewIds.put(R.id.textView11, 10);
        viewIds.put(R.id.revision_date, 11);
        viewIds.put(R.id.textView13, 12);
        viewIds.put(R.id.coadmins, 13);
        viewIds.put(R.id.event, 14);
        viewIds.put(R.id.settings, 15);
        viewIds.put(R.id.back, 16);
    }


    public ProjectItemBinding(View root) {
        // The count 17 is one above the highest slot (16); lowering it puts bindings[16] out of
        // range.
        this(root, mapBindings(null, root, 17, null, viewIds));
    }
    private ProjectItemBinding(View root, Object[] bindings) {
        // Order follows ProjectCardBinding's parameters: back (slot 16) comes first and settings
        // (slot 15) last.
        super(null, root, ((TextView) bindings[16])
            , ((TextView) bindings[13])
            , ((TextView) bindings[9])
            , ((ImageView) bindings[14])
            , ((TextView) bindings[5])
            , ((TextView) bindings[7])
            , ((ImageView) bindings[1])
            , ((TextView) bindings[2])
            , ((TextView) bindings[11])
            , ((ImageView) bindings[15])
            );
        final ConstraintLayout _boundView = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag, then stores this binding under R.id.dataBinding so the root
        // view can be mapped back to it.
        _boundView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Called after all fields are set. It leaves hasPendingBindings() true until the first
        // executeBindings() runs.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no field change ever marks this binding dirty.
        return false;
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
            // With no variables, executing only zeroes the flags and leaves the views as they are.
            dirtyFlags = 0;
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and value and keeps neither.
        boolean variableSet = true;
        return variableSet;
    }
}
