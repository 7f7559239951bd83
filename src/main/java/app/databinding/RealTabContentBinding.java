/*
 * Binds a layout whose root is a LinearLayout, with no variables or includes. Its only state is
 * one dirty bit that the constructor sets and executeBindings() clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class RealTabContentBinding extends TabContentBindingBase {
	
	public static final SparseIntArray viewIds = new SparseIntArray();
	static {
		viewIds.put(R.id.realtabcontent, 1);
	}
	

	public long dirtyFlags = -1L;


    public RealTabContentBinding(View root) {
        // Two slots are mapped: the root at 0 and realtabcontent at 1.
        this(root, mapBindings(null, root, 2, null, viewIds));
    }

    // bindings holds the views found in the layout, indexed as in viewIds
    private RealTabContentBinding(View root, Object[] bindings) {
        super(null, root);
		((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized(this) {
             this.dirtyFlags = 0L;
		}
	}
	
	@Override
    public final boolean hasPendingBindings() {
		synchronized(this) {
			if(dirtyFlags != 0L) {
				return true;
			}
		 }
        return false;
    }

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			 // Bit 1 is the only flag. onFieldChange() never sets one, so executeBindings() only clears it.
			 dirtyFlags = 1L;
		}
		requestRebind();
	}
	@Override
    public final boolean onFieldChange(int fid, Object obj, int field) {
            return false; 
    }
    @Override
    public final boolean setVariable(int variableId, Object vModel) {
        // Reports every variable as accepted without storing it.
        return true; 
    }


}
