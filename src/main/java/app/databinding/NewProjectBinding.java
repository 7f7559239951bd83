/*
 * Binds a layout made of one included project details form and a tab bar, with no variables of its
 * own. The constructor maps three slots and invalidates both this binding and the include.
 * executeBindings() clears the flags and runs the include's pending bindings, and
 * hasPendingBindings() reports work in either.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.tabs.TabLayout;


public final class NewProjectBinding extends TabBarBinding {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIds;
    

    static {
        // Slot 0, the root LinearLayout, holds the details include at slot 1. The tab layout is a
        // plain view at slot 2.
        includedLayouts = new IncludedLayouts(3);
		includedLayouts.setIncludes(0, 
                new String[] {"activity_new_project_details"},
                new int[] {1},
                new int[] {R.layout.activity_new_project_details});
    
                      
               viewIds = new SparseIntArray();
               viewIds.put(R.id.tab_layout, 2);
     }
    

	/**
	 * Stays -1 until the constructor's invalidateAll() sets it to 2.
	 */
	public long dirtyFlags = -1L;


    public NewProjectBinding(View root) {
        this(root, mapBindings(null, root, 3, includedLayouts, viewIds));
    }

    // bindings holds the views and included bindings found in the layout
    private NewProjectBinding(View root, Object[] bindings) {
        super(null, root, (ProjectDetailsBaseBinding) bindings[1], (TabLayout) bindings[2]);
        // The include's containing binding is set to this one before the first invalidateAll() call. A null include is
        // skipped.
        if(projectDetailsInclude != null) setContainedBinding(projectDetailsInclude);
        
        

 		((LinearLayout) bindings[0]).setTag(null);
 
        root.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized(this) {
             this.dirtyFlags = 0L;
		}
        
        	// The include runs on each pass, even when only the first-bind bit was set.
        	executeBindingsOn(projectDetailsInclude);
        
	}
	
	@Override
    public final boolean hasPendingBindings() {
		synchronized(this) {
			if(dirtyFlags != 0L) {
				return true;
			}
		 }
        if(   	projectDetailsInclude.hasPendingBindings() ) {
            return true;
        }
        return false;
    }

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			 // 0x2 is the first-bind bit. 0x1 is set when the include reports field 0. executeBindings() applies
			 // no values of its own for either bit.
			 dirtyFlags = 2L;
		}
        
        	projectDetailsInclude.invalidateAll();
        
		requestRebind();
	}
	@Override
    public final boolean onFieldChange(int fid, Object obj, int field) {
        
               // Only fid 0 is routed, matching the single local field slot that TabBarBinding
               // reserves. Other fids return false.
               switch(fid) {
                     
                     case 0 :

                          return updateProjectDetailsField(field);

                     
               }
                return false;
                
        
    }
    
    private boolean updateProjectDetailsField(int field) {
        if (field == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
   
  

    @Override
    public final boolean setVariable(int variableId, Object vModel) {
        
        // Returns true for every id while storing nothing.
        return true; 
    }


}
