package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class DuplicateCancelDialogBinding extends ListItemBaseBinding {

	/**
	 * Slot numbers in the array built by mapBindings. Slot 0 is the root, so the size passed there is 3.
	 */
	public static final SparseIntArray viewIds = new SparseIntArray();
	static {
		viewIds.put(R.id.txtDuplicate, 1);
		viewIds.put(R.id.txtCancel, 2);
	}

	/**
	 * Starts as -1 with every bit set. The constructor's invalidateAll() call replaces it with 1.
	 */
	public long dirtyFlags = -1L;


    public DuplicateCancelDialogBinding(View root) {
        this(root, mapBindings(null, root, 3, null, viewIds));
    }

    // bindings holds the views found in the layout, indexed as in viewIds
    private DuplicateCancelDialogBinding(View root, Object[] bindings) {
        // Slot 2 is txtCancel and slot 1 is txtDuplicate, as set in viewIds.
        super(null, root, (LinearLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[1]);
		container.setTag(null);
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
        return true; 
    }


}
