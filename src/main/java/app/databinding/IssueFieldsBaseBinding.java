package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.issueform.IssueFormViewModel;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Unlike the view fields, viewModel is mutable and starts null. IssueFieldListener checks it for
 * null before writing edits back.
 */
public abstract class IssueFieldsBaseBinding extends ViewDataBinding {

  public final TextInputEditText contractEdit;

  public final TextInputEditText costEdit;

  public final TextInputEditText referenceEdit;

  public final LinearLayout rootLayout;

  public final TextInputEditText tagsEdit;
  /**
   * The remarks input, the field under the Tags label (til_tags; shown empty for "None"): the issue
   * form saves its text as the issue's tag row. tagsEdit, under the Contract label, is issue.tag.
   */
  public final TextInputEditText remarksInput;

  public IssueFormViewModel viewModel;

  /**
   * Parameter order is tags, root, reference, contract, cost, not the field order.
   * IssueFieldsBindingImpl passes bindings[3], [0], [2], [1], [4] to match.
   */
  public IssueFieldsBaseBinding(
      Object _bindingComponent,
      View _root,
      TextInputEditText tagsEdit,
      LinearLayout rootLayout,
      TextInputEditText referenceEdit,
      TextInputEditText contractEdit,
      TextInputEditText costEdit
  ) {
    super(_bindingComponent, _root, 1);
    this.tagsEdit = tagsEdit;
    this.rootLayout = rootLayout;
    this.referenceEdit = referenceEdit;
    this.contractEdit = contractEdit;
    this.costEdit = costEdit;
    this.remarksInput = contractEdit;
  }

  public abstract void setViewModel(IssueFormViewModel viewModel);
}
