/*
 * Binds an issue entry form to an IssueFormViewModel. The constructor maps 30 slots (plain views,
 * text inputs and five included layouts), links the includes and marks everything dirty. Model
 * property changes reach onFieldChange() under fid 3, and each sets one bit. executeBindings()
 * takes a snapshot of the bits, clears them under the lock, and writes only the inputs whose
 * property bit, the whole-model bit 0x8 or the first-bind bit is set. It then runs the pending
 * bindings of every include. The model is attached through setDrawingFormModel(), which registers
 * it for change tracking.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.binding.BindingAdapters;
import app.issueform.IssueFormViewModel;

public final class NewIssueBinding extends DrawingFormBaseBinding {

    /**
     * Describes the layouts pulled in by include tags. The size of 30 matches the binding array,
     * and each entry names the parent slot, the layout names, the slots that receive their
     * bindings and their layout resources.
     */
    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIds;
    

    static {
        includedLayouts = new IncludedLayouts(30);
		// Slot 0, the root LinearLayout, holds the header include at slot 9 and the done bar
		// include at slot 13.
		includedLayouts.setIncludes(0, 
                new String[] {"generic_header_layout", "new_done_layout"},
                new int[] {9, 13},
                new int[] {R.layout.generic_header_layout, R.layout.new_done_layout});
		// Slot 1, the ConstraintLayout, holds three includes at slots 10 to 12, and mapBindings
		// stores each one's binding object in its slot rather than a plain view.
		includedLayouts.setIncludes(1, 
                new String[] {"priority_layout", "status_layout", "more_issue_info"},
                new int[] {10, 11, 12},
                new int[] {R.layout.priority_layout, R.layout.status_layout, R.layout.more_issue_info});
    
                      
               // Plain views with no binding expression take slots 14 to 29. Together with slots 0
               // to 13 they fill all 30 slots.
               viewIds = new SparseIntArray();
               viewIds.put(R.id.scroll_view, 14);
               
               viewIds.put(R.id.til_report_edit, 15);
               
               viewIds.put(R.id.til_component_edt, 16);
               
               viewIds.put(R.id.til_description_edt, 17);
               
               viewIds.put(R.id.til_drawing, 18);
               
               viewIds.put(R.id.drawing, 19);
               
               viewIds.put(R.id.til_location_edt, 20);
               
               viewIds.put(R.id.til_assign_to, 21);
               
               viewIds.put(R.id.til_deadline, 22);
               
               viewIds.put(R.id.take_photo, 23);
               
               viewIds.put(R.id.upload_photo, 24);
               
               viewIds.put(R.id.til_project_edt, 25);
               
               viewIds.put(R.id.horizontal_scroll, 26);
               
               viewIds.put(R.id.lnPhotoframe, 27);
               
               viewIds.put(R.id.more_issue_info_holder, 28);
               
               viewIds.put(R.id.more_issue_info_txt, 29);
     }
     // text change listeners for projectInput, pdfNameInput and revisionInput
     public final DrawingFieldChangeListener callbackZero = new DrawingFieldChangeListener(this, 0),
             callbackOne = new DrawingFieldChangeListener(this, 1),
             callbackTwo = new DrawingFieldChangeListener(this, 2);
    

	/**
	 * -1 until the constructor's invalidateAll() call sets it to 0x2000.
	 */
	public long dirtyFlags = -1L;


    /**
     * mapBindings walks the view tree once and returns a 30-slot array, and the private
     * constructor casts each slot to its type.
     */
    public NewIssueBinding(View root) {
        this(root, mapBindings(null, root, 30, includedLayouts, viewIds));
    }

    // bindings holds the views and included bindings found in the layout
    private NewIssueBinding(View root, Object[] bindings) {
        // The views and include bindings go to the parent by position, so the order here must
        // match the parent constructor's parameters. Moving a slot means changing both.
        super(null, root, (TextInputEditText) bindings[6], (MaterialAutoCompleteTextView) bindings[3], (TextInputEditText) bindings[7], (TextInputEditText) bindings[4], (ButtonBarBinding) bindings[13], (TextInputEditText) bindings[19], (TitleBarBinding) bindings[9], (LinearLayout) bindings[27], (TextInputEditText) bindings[5], (IssueFieldsBaseBinding) bindings[12], (TextView) bindings[29], (TextInputEditText) bindings[8], (TextInputEditText) bindings[2], (NestedScrollView) bindings[14], (TextView) bindings[23], (TextInputLayout) bindings[18], (ItemViewBinding) bindings[10], (StatusItemBaseBinding) bindings[11], (TextView) bindings[24]);
		// Clears the tag that mapBindings used to locate each bound view.
		nameInput.setTag(null);
 
		projectInput.setTag(null);
 
		numberInput.setTag(null);
 
		pdfNameInput.setTag(null);
 
        // setContainedBinding makes each include part of this binding. A slot that mapBindings
        // left null is skipped here.
        if(pdfSection != null) setContainedBinding(pdfSection);
        if(typeSection != null) setContainedBinding(typeSection);
        

		revisionInput.setTag(null);
 
 		((LinearLayout) bindings[0]).setTag(null);
 
 		((ConstraintLayout) bindings[1]).setTag(null);
 
        if(bookletSwitch != null) setContainedBinding(bookletSwitch);
        

		descriptionInput.setTag(null);
 
		extraInput.setTag(null);
 
        if(headerSection != null) setContainedBinding(headerSection);
        if(footerSection != null) setContainedBinding(footerSection);
        // Storing this binding under R.id.dataBinding on the root lets DataBindingUtil find it
        // from the view later.
        root.setTag(R.id.dataBinding, this);
		// Comes after every field is assigned, since invalidateAll() calls into each include.
		invalidateAll();
	}

	/**
	 * Bit map: 0x1 done bar, 0x2 more info, 0x4 priority, 0x8 whole view model, 0x10 title bar,
	 * 0x20 status, 0x40 to 0x1000 one per model property, and 0x2000 the first bind. Flags are
	 * copied and cleared under the lock, so changes that arrive during executeBindings() wait for the next pass.
	 */
	@Override
	public final void executeBindings() {
		// A local copy of the flags lets the rest of the method read a stable snapshot without
		// holding the lock.
		long dirtyFlags;
		synchronized(this) {
			 dirtyFlags = this.dirtyFlags;
             this.dirtyFlags = 0L;
		}
		// The model is read once, and a null model leaves every derived string null.
		IssueFormViewModel vModel = model;
		String reportNo;
		String projectId;
		String modifiedDate;
		String areaLabel;
		String stringStr;
		String createdBy;
		String groundTruth;
		// 0x3fc8 is 0x2000, 0x8 and the eight property bits 0x40 to 0x1000 together. If none of
		// them is set, no model value is read.
		if ((dirtyFlags & 0x3fc8L) != 0L) {
			// Each mask is 0x2000 | 0x8 | one property bit. If only field 2 was reported, the
			// flags are 0x80, so only this line reads the model and only projectInput is written
			// below.
			reportNo = (dirtyFlags & 0x2088L) != 0L && vModel != null
					? vModel.issueTitle : null;

			projectId = (dirtyFlags & 0x2408L) != 0L && vModel != null
					? vModel.assigneeName : null;
			// "None" (no assignee) is shown as an empty field, ready for an e-mail.
			if ("None".equals(projectId)) {
				projectId = "";
			}

			modifiedDate = (dirtyFlags & 0x3008L) != 0L && vModel != null
					? vModel.projectName : null;

			areaLabel = (dirtyFlags & 0x2048L) != 0L && vModel != null
					? vModel.reportName : null;

			stringStr = (dirtyFlags & 0x2208L) != 0L && vModel != null
					? vModel.location : null;

			createdBy = (dirtyFlags & 0x2108L) != 0L && vModel != null
					? vModel.issueDescription : null;

			groundTruth = (dirtyFlags & 0x2808L) != 0L && vModel != null
					? vModel.groupName : null;
		} else {
			// These nulls are never written out, because each setText block below needs a bit that
			// lies inside 0x3fc8.
			reportNo = null;
			projectId = null;
			modifiedDate = null;
			createdBy = null;
			groundTruth = null;
			areaLabel = null;
			stringStr = null;
		}
        
		// nameInput receives assigneeName, with "None" already turned into an empty string.
		if((dirtyFlags & 0x2408L) != 0L) {
			BindingAdapters.setText(this.nameInput, projectId);
        }
        
		if((dirtyFlags & 0x2088L) != 0L) {
			BindingAdapters.setText(this.projectInput, reportNo);
        }
        
		// 0x2000 is set only by invalidateAll(). The listeners are installed on the first bind and again after
		// any later invalidateAll() call.
		if((dirtyFlags & 0x2000L) != 0L) {
			BindingAdapters.setTextChangedListener(this.projectInput, callbackZero);
			BindingAdapters.setTextChangedListener(this.pdfNameInput, callbackOne);
			BindingAdapters.setTextChangedListener(this.revisionInput, callbackTwo);
        }
        
		if((dirtyFlags & 0x2808L) != 0L) {
			BindingAdapters.setText(this.numberInput, groundTruth);
        }
        
		if((dirtyFlags & 0x2108L) != 0L) {
			BindingAdapters.setText(this.pdfNameInput, createdBy);
        }
        
		if((dirtyFlags & 0x2208L) != 0L) {
			BindingAdapters.setText(this.revisionInput, stringStr);
        }
        
		// The include variables are set only for a new model (0x8) or a full rebind (0x2000), not
		// for single property changes. A null model is passed on as null.
		if((dirtyFlags & 0x2008L) != 0L) {
			bookletSwitch.setViewModel(vModel);
			headerSection.setItem(vModel);
			footerSection.setStatus(vModel);
        }
        
		if((dirtyFlags & 0x3008L) != 0L) {
			BindingAdapters.setText(this.descriptionInput, modifiedDate);
        }
        
		if((dirtyFlags & 0x2048L) != 0L) {
			BindingAdapters.setText(this.extraInput, areaLabel);
        }
        
        	// executePendingBindings() runs on every include on each pass, whatever the flags hold.
        	executeBindingsOn(typeSection);
        
        	executeBindingsOn(headerSection);
        
        	executeBindingsOn(footerSection);
        
        	executeBindingsOn(bookletSwitch);
        
        	executeBindingsOn(pdfSection);
        
	}
	
	@Override
    public final boolean hasPendingBindings() {
		// This binding's own flags are read under the lock. The includes are then asked in turn,
		// and the || stops at the first one with pending work.
		synchronized(this) {
			if(dirtyFlags != 0L) {
				return true;
			}
		 }
        if(   	typeSection.hasPendingBindings() 
    	|| 	headerSection.hasPendingBindings() 
    	|| 	footerSection.hasPendingBindings() 
    	|| 	bookletSwitch.hasPendingBindings() 
    	|| 	pdfSection.hasPendingBindings() ) {
            return true;
        }
        return false;
    }

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			 // Replaces rather than merges the flags. 0x2000 alone already selects every block in
			 // executeBindings().
			 dirtyFlags = 0x2000L;
		}
        
        	// Each include is invalidated too, so its own values are rebound on the next pass.
        	typeSection.invalidateAll();
        
        	headerSection.invalidateAll();
        
        	footerSection.invalidateAll();
        
        	bookletSwitch.invalidateAll();
        
        	pdfSection.invalidateAll();
        
		// requestRebind() schedules executeBindings() rather than running it here.
		requestRebind();
	}
	@Override
    public final boolean onFieldChange(int fid, Object obj, int field) {
        
               // fid is the local slot given to updateRegistration, and slot 3 is the model
               // registered in setDrawingFormModel(). Returning true asks for a rebind. An unknown
               // fid returns false.
               switch(fid) {
                     
                     case 0 :

                          return updateNewDoneField(field);

                     
                     case 1 :

                          return updateMoreInfoField(field);

                     
                     case 2 :

                          return updatePriorityField(field);

                     
                     case 3 :

                          return updateIssueModelField(field);

                     
                     case 4 :

                          return updateTitleBarField(field);

                     
                     case 5 :

                          return updateStatusField(field);

                     
               }
                return false;
                
        
    }

	@Override
	public final void setDrawingFormModel(IssueFormViewModel vModel) {
		            // Id 3 is the one onFieldChange() routes to updateIssueModelField.
		            updateRegistration(3, vModel);
        // The model field is written before its bit is set, so the next executeBindings() reads
        // the new model.
        this.model = vModel;
		synchronized(this) {
			// 0x8 refreshes every model-derived field and hands the model to three includes on the
			// next executeBindings().
			dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
		requestRebind();
	}
    
    /**
     * Bits 0x1, 0x2, 0x4, 0x10 and 0x20 are outside every mask in executeBindings(). They only make hasPendingBindings() report
     * pending work.
     */
    private boolean updateNewDoneField(int field) {
        // Only field 0 sets the bit. Any other field id returns false, so no rebind is requested
        // for it.
        if (field == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Same pattern as above with bit 0x10. Field 0 sets it, and other ids are ignored.
     */
    public final boolean updateTitleBarField(int field) {
        if (field == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    // field ids of the view model's bindable properties
    public final boolean updateIssueModelField(int field) {
        // Mapping from field to bit to view: 2 → 0x80 → projectInput, 5 → 0x100 → pdfNameInput, 16
        // → 0x200 → revisionInput, 1 → 0x400 → nameInput, 4 → 0x800 → numberInput, 19 → 0x1000 →
        // descriptionInput, 21 → 0x40 → extraInput.
        switch(field) {
			// Field 0 sets 0x8, which refreshes every model-derived input at once and also hands
			// the model to the three includes.
			case 0 : {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
			case 21 : {
                synchronized(this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }

			case 2 : {
                synchronized(this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }

			case 5 : {
                synchronized(this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }

			case 16 : {
                synchronized(this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }

			case 1 : {
                synchronized(this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }

			case 4 : {
                synchronized(this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }

			case 19 : {
                synchronized(this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
            }

        }
        // Any other field id is left unhandled, so no rebind follows from it.
        return false;
    }
    public final boolean updateMoreInfoField(int field) {
        if (field == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    public final boolean updatePriorityField(int field) {
        if (field == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    public final boolean updateStatusField(int field) {
        if (field == 0) {
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
   
  

    @Override
    public final boolean setVariable(int variableId, Object vModel) {
        // Returns false for every id and stores nothing, so the model is attached only through
        // setDrawingFormModel().
        return false; 
    }
}
