/*
 * Binds a report list screen with a search bar, sort options, bottom menu and edit bar, and holds
 * no variables. It maps 24 slots, passes nine of them to the parent, and keeps a single dirty bit
 * that the constructor sets and executeBindings() clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ReportListBinding extends ProjectSelectBaseBinding {

	
	/**
	 * One slot per plain view, 1 to 23. Slot 0 is the root RelativeLayout, which is why
	 * mapBindings is given 24.
	 */
	public static final SparseIntArray viewIds = new SparseIntArray();
	static {
		viewIds.put(R.id.linearLayoutSearchBar, 1);
		viewIds.put(R.id.editTextSearch, 2);
		viewIds.put(R.id.textViewSortBy, 3);
		viewIds.put(R.id.lnListViewContainer, 4);
		viewIds.put(R.id.listViewID, 5);
		viewIds.put(R.id.fl_sort_by, 6);
		viewIds.put(R.id.lnAtoZ, 7);
		viewIds.put(R.id.lnCreation, 8);
		viewIds.put(R.id.lnRevision, 9);
		viewIds.put(R.id.frmbottom_menu, 10);
		viewIds.put(R.id.bottom_menu, 11);
		viewIds.put(R.id.lnhome, 12);
		viewIds.put(R.id.homeIVID, 13);
		viewIds.put(R.id.imgAddNewReport, 14);
		viewIds.put(R.id.sort_by, 15);
		viewIds.put(R.id.sortByIVID, 16);
		viewIds.put(R.id.filter_by, 17);
		viewIds.put(R.id.filterByIVID, 18);
		viewIds.put(R.id.rlEditLayout, 19);
		viewIds.put(R.id.btnShare, 20);
		viewIds.put(R.id.btnMove, 21);
		viewIds.put(R.id.btnCopy, 22);
		viewIds.put(R.id.btnDelete, 23);
	}
	

	public long dirtyFlags = -1L;


    public ReportListBinding(View root) {
        this(root, mapBindings(null, root, 24, null, viewIds));
    }

    // bindings holds the views found in the layout, indexed as in viewIds
    private ReportListBinding(View root, Object[] bindings) {
        // The parent receives slots in the order its constructor declares them, not in slot order,
        // so both must change together.
        super(null, root, (TextView) bindings[22], (TextView) bindings[23], (TextView) bindings[21], (TextView) bindings[20], (EditText) bindings[2], (ListView) bindings[5], (LinearLayout) bindings[4], (LinearLayout) bindings[19], (TextView) bindings[3]);
		((RelativeLayout) bindings[0]).setTag(null);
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
