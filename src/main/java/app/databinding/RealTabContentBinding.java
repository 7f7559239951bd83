package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.m_2;

import com.soldevan.dalnolia.app.R;

public final class RealTabContentBinding extends TabContentBindingBase {
	
	/**
	 * realtabcontent is located at slot 1 but not kept. The constructor passes only the root up.
	 */
	public static final SparseIntArray viewIds = new SparseIntArray();
	static {
		viewIds.put(R.id.realtabcontent, 1);
	}
	

	public long dirtyFlags = -1L;


    public RealTabContentBinding(View root) {
        // Two slots: the LinearLayout root and realtabcontent.
        this(root, m_2.h(root, 2, null, viewIds));
    }

    // bindings holds the views found in the layout, indexed as in viewIds
    private RealTabContentBinding(View root, Object[] bindings) {
        super(null, root);
		((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
		f();
	}

	@Override
	public final void b() {
		synchronized(this) {
             this.dirtyFlags = 0L;
		}
	}
	
	@Override
    public final boolean e() {
		synchronized(this) {
			if(dirtyFlags != 0L) {
				return true;
			}
		 }
        return false;
    }

	@Override
	public final void f() {
		synchronized(this) {
			 // Bit 1 is the only flag. i() never sets one, so b() only clears it.
			 dirtyFlags = 1L;
		}
		j();
	}
	@Override
    public final boolean i(int fid, int field, Object obj) {
            return false; 
    }
    @Override
    public final boolean k(Object vModel) {
        return true; 
    }


}
