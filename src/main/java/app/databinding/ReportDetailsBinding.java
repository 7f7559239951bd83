/*
 * Binds a scrolling layout built from four included sections, with no variables of its own. The
 * constructor maps six slots, links each non-null include to this binding and invalidates
 * everything. Each later pass clears this binding's flags and runs every include's pending
 * bindings. Field changes with fids 0 to 3 each set one bit, and those bits only make
 * hasPendingBindings() report work.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;


public final class ReportDetailsBinding extends MultiSectionBaseBinding {

	
	public static final IncludedLayouts includedLayouts;
     static {
               // Slot 1, the ConstraintLayout under the NestedScrollView root at slot 0, holds the
               // four includes at slots 2 to 5.
               includedLayouts = new IncludedLayouts(6);
               includedLayouts.setIncludes(1, 
               new String[] {"report_details_header", "report_details_issue_section", "report_details_form_section", "report_detalis_footer"},
               new int[] {2, 3, 4, 5},
               new int[] {R.layout.report_details_header, R.layout.report_details_issue_section, R.layout.report_details_form_section, R.layout.report_detalis_footer});
	}

	public long dirtyFlags = -1L;


    public ReportDetailsBinding(View root) {
        // No view id map is passed, since every slot is either the root, the ConstraintLayout or
        // an include.
        this(root, mapBindings(null, root, 6, includedLayouts, null));
    }

    // bindings holds the views and included bindings found in the layout
    private ReportDetailsBinding(View root, Object[] bindings) {
        // The include bindings go to the parent in slot order 4, 3, 5, 2. A cast fails if an
        // include's layout yields a binding of another type.
        super(null, root, (AbstractListBinding) bindings[4], (IssueListBaseBinding) bindings[3], (IssueDetailBinding3) bindings[5], (ListItemBaseBinding2) bindings[2]);
        // Include slots that mapBindings left null are not linked.
        if(headerSection != null) setContainedBinding(headerSection);
        if(contentSection != null) setContainedBinding(contentSection);
        

		((NestedScrollView) bindings[0]).setTag(null);
 
 		((ConstraintLayout) bindings[1]).setTag(null);
 
        if(actionSection != null) setContainedBinding(actionSection);
        if(footerSection != null) setContainedBinding(footerSection);
        root.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		// Applies no values of its own. It clears the flags under the lock, then calls executePendingBindings() on each
		// include in turn.
		synchronized(this) {
             this.dirtyFlags = 0L;
		}
        
        	executeBindingsOn(footerSection);
        
        	executeBindingsOn(contentSection);
        
        	executeBindingsOn(headerSection);
        
        	executeBindingsOn(actionSection);
        
	}
	
	@Override
    public final boolean hasPendingBindings() {
		synchronized(this) {
			if(dirtyFlags != 0L) {
				return true;
			}
		 }
        if(   	footerSection.hasPendingBindings() 
    	|| 	contentSection.hasPendingBindings() 
    	|| 	headerSection.hasPendingBindings() 
    	|| 	actionSection.hasPendingBindings() ) {
            return true;
        }
        return false;
    }

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			 // 0x10 is the first-bind bit, and bits 0x1 to 0x8 come from onFieldChange().
			 // executeBindings() tests none of them and runs the includes whatever is set.
			 dirtyFlags = 16L;
		}
        
        	// Each include is invalidated too, so a full rebind reaches all four sections.
        	footerSection.invalidateAll();
        
        	contentSection.invalidateAll();
        
        	headerSection.invalidateAll();
        
        	actionSection.invalidateAll();
        
		requestRebind();
	}
	@Override
    public final boolean onFieldChange(int fid, Object obj, int field) {
        
               // fids 0 to 3 map to bits 0x1, 0x2, 0x4 and 0x8 in that order. Any other fid
               // returns false, and no rebind is requested for it.
               switch(fid) {
                     
                     case 0 :

                          return updateHeaderField(field);

                     
                     case 1 :

                          return updateFooterField(field);

                     
                     case 2 :

                          return updateIssueSectionField(field);

                     
                     case 3 :

                          return updateBookletField(field);

                     
               }
                return false;
                
        
    }
    
    /**
     * Only field 0 counts as a change. Other field ids return false.
     */
    private boolean updateHeaderField(int field) {
        if (field == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    public final boolean updateFooterField(int field) {
        if (field == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                    return true;
        }
        return false;
    }
    public final boolean updateIssueSectionField(int field) {
        if (field == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    public final boolean updateBookletField(int field) {
        if (field == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
   
  
    
    @Override
    public final boolean setVariable(int variableId, Object vModel) {
        
        // Reports every variable as accepted without storing it.
        return true; 
    }


}
