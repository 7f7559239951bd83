/*
 * Binds an IssueFormViewModel to the issue form's tags, reference, contract and cost inputs in
 * both directions. setViewModel() registers the view model, so its property changes arrive through
 * onFieldChange() and onChangeViewModel(), which turn field ids into dirty bits. requestRebind()
 * later runs executeBindings(), which reads and clears the bits under the lock and copies only the
 * flagged values into the views. Text watchers built from IssueFieldListener carry edits in the
 * tags, reference and cost fields back to the view model; the contract field is filled from
 * issue.remarks and gets no watcher here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import app.issueform.IssueFormViewModel;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.textfield.TextInputEditText;

public final class IssueFieldsBindingImpl extends IssueFieldsBaseBinding  {

  /**
   * Built once in the constructor with indices 0, 1 and 2, and attached to their edits on each
   * full rebind.
   */
  public final IssueFieldListener tagsEditandroidTextAttrChanged;
  public final IssueFieldListener referenceEditandroidTextAttrChanged;
  public final IssueFieldListener costEditandroidTextAttrChanged;
  /**
   * Bits: 0x1 view model replaced, 0x2 contract, 0x4 reference, 0x8 tags, 0x10 cost, 0x20 full
   * rebind set by invalidateAll().
   */
  public long dirtyFlags = -1L;

  /**
   * mapBindings fills a 9-slot array; these ids take slots 5 to 8, while the constructor takes the
   * edits and the root layout from slots 0 to 4.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
      viewIds.put(R.id.til_tags, 5);
      viewIds.put(R.id.til_reference, 6);
      viewIds.put(R.id.til_contract, 7);
      viewIds.put(R.id.til_txtEstimatedCost, 8);
  }

  public IssueFieldsBindingImpl(android.view.View root) {
    this(root, mapBindings(null, root, 9, null, viewIds));
  }

  // Receives the views looked up once from the root layout
  private IssueFieldsBindingImpl(View root, Object[] bindings) {
    // Slot 3 is tagsEdit, 0 the root layout, 2 referenceEdit, 1 contractEdit and 4 costEdit,
    // passed in the base constructor's order.
    super(null, root, (TextInputEditText) bindings[3], (LinearLayout) bindings[0], (TextInputEditText) bindings[2],
        (TextInputEditText) bindings[1], (TextInputEditText) bindings[4]);
    // Listeners are created before the invalidateAll() call below, since executeBindings() attaches them whenever 0x20 is
    // set.
    this.tagsEditandroidTextAttrChanged = new IssueFieldListener(this, 0);
    this.referenceEditandroidTextAttrChanged = new IssueFieldListener(this, 1);
    this.costEditandroidTextAttrChanged = new IssueFieldListener(this, 2);
    // Clears each view's tag after mapBindings has read it to fill the slots.
    this.tagsEdit.setTag(null);
    this.rootLayout.setTag(null);
    this.referenceEdit.setTag(null);
    this.contractEdit.setTag(null);
    this.costEdit.setTag(null);
    // Lets DataBindingUtil.getBinding(root) return this binding.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
        // Sets only 0x20, which every mask in executeBindings() includes, so the next pass reads and writes all
        // four fields.
        dirtyFlags = 32L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only registration, made by setViewModel(); any other slot returns false.
        return onChangeViewModel((IssueFormViewModel) object, fieldId);
    }
    return false;
  }
  // Field ids: 0 whole object, 23 contract, 20 reference, 3 tags, 7 cost
  private boolean onChangeViewModel(IssueFormViewModel ViewModel, int fieldId) {
    // Each recognised id ORs in one bit and returns true; an unknown id returns false and changes
    // nothing. Example: fieldId 3 sets 0x8, which of the read masks only the tags mask 0x29
    // contains.
    if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags |= 0x1L;
          }
          return true;
    }
    else if (fieldId == 23) {
          synchronized(this) {
            dirtyFlags |= 0x2L;
          }
          return true;
    }
    else if (fieldId == 20) {
          synchronized(this) {
            dirtyFlags |= 0x4L;
          }
          return true;
    }
    else if (fieldId == 3) {
          synchronized(this) {
            dirtyFlags |= 0x8L;
          }
          return true;
    }
    else if (fieldId == 7) {
          synchronized(this) {
            dirtyFlags |= 0x10L;
          }
          return true;
    }
    return false;
  }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns false for every variable id; the view model is set through setViewModel()
        // instead.
        return false;
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
        }
        // The field is read once into a local, so a whole pass works against one view model
        // object.
        IssueFormViewModel viewModelContractObject = viewModel;
        java.lang.String viewModelTags = null;
        java.lang.String viewModelReference = null;
        java.lang.String viewModelCost = null;
        java.lang.String viewModelContractValue = null;

        // Each read mask is the field's own bit plus 0x1 and 0x20: 0x29 tags (0x8), 0x25 reference
        // (0x4), 0x31 cost (0x10), 0x23 contract (0x2). With a null view model every value stays
        // null.
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x29L) != 0 && viewModelContractObject != null) {
                    // read viewModel.tags
                    viewModelTags = viewModelContractObject.tags;
                }
                if ((dirtyFlags & 0x25L) != 0 && viewModelContractObject != null) {
                    // read viewModel.reference
                    viewModelReference = viewModelContractObject.reference;
                }
                if ((dirtyFlags & 0x31L) != 0 && viewModelContractObject != null) {
                    // read viewModel.cost
                    viewModelCost = viewModelContractObject.estimatedHoursText;
                }
                if ((dirtyFlags & 0x23L) != 0 && viewModelContractObject != null) {
                    // read viewModel.contract
                    viewModelContractValue = viewModelContractObject.issue.remarks;
                }
        }
        // Example: after onChangeViewModel(fieldId 20) the flags are 0x4, so only the reference
        // read and write run and the other three edits keep their text.
        if ((dirtyFlags & 0x29L) != 0) {
            app.binding.BindingAdapters.setTextValue(this.tagsEdit, viewModelTags);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Attached only on a full rebind (0x20), which the constructor's invalidateAll() sets
            // for the first pass.
            app.binding.BindingAdapters.setTextWatcher(this.tagsEdit, tagsEditandroidTextAttrChanged);
            app.binding.BindingAdapters.setTextWatcher(this.referenceEdit, referenceEditandroidTextAttrChanged);
            app.binding.BindingAdapters.setTextWatcher(this.costEdit, costEditandroidTextAttrChanged);
        }
        // The two tests together come down to any of 0x1, 0x4 or 0x20 being set, the same bits the
        // reference read uses.
        if ((dirtyFlags & 0x4L | dirtyFlags & 0x21L) != 0 && (dirtyFlags & 0x25L) != 0) {
            app.binding.BindingAdapters.setTextValue(this.referenceEdit, viewModelReference);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // a contract of "None" is shown as an empty field
            TextView contractView = this.contractEdit;
            contractView.setText(viewModelContractValue == null ? "" : viewModelContractValue);
            if (kotlin.jvm.internal.Intrinsics.areEqual(viewModelContractValue, "None")) {
                contractView.setText("");
            } else {
                contractView.setText(viewModelContractValue == null ? "" : viewModelContractValue);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            app.binding.BindingAdapters.setTextValue(this.costEdit, viewModelCost);
        }
    }

    @Override
    public final void setViewModel(app.issueform.IssueFormViewModel ViewModel) {
        // Registered under localFieldId 0, which onFieldChange() routes to onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        // Setting only 0x1 refreshes every field, since each read mask in executeBindings() contains it.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies this binding's own listeners with property id 11 before scheduling the pass.
        notifyPropertyChanged(11);
        requestRebind();
    }
}
