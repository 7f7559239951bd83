/*
 * Serves several unrelated screens with one click listener class. The action code picks a branch
 * and also decides how the untyped first and second objects are cast. The branches do the
 * following: toggle the issue filter switch and enable or disable its rows, move a user or a
 * template between a fragment's lists, toggle a user's selection, open an issue from a popup,
 * reset a signature card, unsubmit a form, or pass an item to a BindingListAdapter callback.
 * Objects that don't match the casts for their action throw ClassCastException on click.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.lifecycle.MutableLiveData;

import app.actions.listeners.SheetResultObserver;
import app.binding.BindingListAdapter;
import app.databinding.SignatureCardBinding;
import app.formui.FormViewModel;
import app.formui.UnsubmitFormCoroutine;
import app.freeform.model.FfTemplate;
import app.inject.ColorBlender;
import app.ui.list.GroupedUserAdapter;
import app.util.AppUtils;
import com.soldevan.dalnolia.app.FilterbyIssueActivity;
import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectGroupActivity;
import com.dalnolia.android.data.UserData;
import com.dalnolia.formfeature.form.ui.formdetails.FormDetailsActivity;
import filloutform.listeners.SectionFragment;
import app.binding.BindingAdapters;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.adapter.RecipientAdapter;

import java.util.ArrayList;

public final class MultiClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 to 6 are specific branches, and any other value goes to the
     * BindingListAdapter branch.
     */
    public final int action;
    /**
     * Holder of the state that changes, such as a screen, an adapter, or a ResultHandler.
     */
    public final Object first;
    /**
     * The thing the click acts on, such as a layout, a user, a template, a popup, a binding, a
     * sheet, or a callback item.
     */
    public final Object second;

    public MultiClickListener2(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object second = this.second;
        Object first = this.first;
        int index = 0;
        switch (action) {
            case 0:
                FilterbyIssueActivity filterbyIssueActivity = (FilterbyIssueActivity) first;
                ViewGroup linearLayout = (LinearLayout) second;
                // filterOn is flipped first, and the toggle image is swapped to on or off to match
                // the new value.
                if (filterbyIssueActivity.filterOn) {
                    filterbyIssueActivity.filterOn = false;
                    filterbyIssueActivity.binding.emailToggle.setImageResource(R.drawable.off);
                } else {
                    filterbyIssueActivity.filterOn = true;
                    filterbyIssueActivity.binding.emailToggle.setImageResource(R.drawable.on);
                }
                // Every child of the layout follows the new state: turning the filter on enables
                // all rows, and turning it off disables them.
                while (index < linearLayout.getChildCount()) {
                    linearLayout.getChildAt(index).setEnabled(filterbyIssueActivity.filterOn);
                    index++;
                }
                return;
            case 1:
                RecipientAdapter recipientAdapter = (RecipientAdapter) first;
                UserData userData = (UserData) second;
                // The fragment is reached through the adapter's callback; when the adapter has no
                // callback, the click does nothing.
                ActionDispatcher actionDispatcher = (ActionDispatcher) recipientAdapter.callback;
                if (actionDispatcher != null) {
                    ShareUsersFragment shareUsersFragment = (ShareUsersFragment) actionDispatcher.target;
                    // The user is added to pendingUsers and removed from addedUsers and coAdmins,
                    // then the list is redrawn.
                    shareUsersFragment.pendingUsers.add(userData);
                    shareUsersFragment.addedUsers.remove(userData);
                    shareUsersFragment.coAdmins.remove(userData);
                    shareUsersFragment.userAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 2:
                RecipientAdapter recipientAdapter2 = (RecipientAdapter) first;
                FfTemplate ffTemplate = (FfTemplate) second;
                // This branch reads the adapter's actionDispatcher field, unlike action 1, which
                // reads callback; when it is null the click does nothing.
                ActionDispatcher actionDispatcher2 = (ActionDispatcher) recipientAdapter2.actionDispatcher;
                if (actionDispatcher2 != null) {
                    SetupTemplateFragment setupTemplateFragment = (SetupTemplateFragment) actionDispatcher2.target;
                    int templateCode = SetupTemplateFragment.DEFAULT_CODE;
                    // The template is moved from templates back to availableTemplates, and the
                    // adapter is notified so both lists redraw.
                    setupTemplateFragment.templates.remove(ffTemplate);
                    setupTemplateFragment.availableTemplates.add(ffTemplate);
                    BaseAdapter baseAdapter = setupTemplateFragment.adapter;
                    baseAdapter.notifyDataSetChanged();
                    return;
                } else {
                    return;
                }
            case 3:
                GroupedUserAdapter groupedUserAdapter = (GroupedUserAdapter) first;
                UserData userData2 = (UserData) second;
                int adapterCode = GroupedUserAdapter.ZERO_VALUE;
                // The selected flag is flipped. When a selection listener is set,
                // clearOtherSelections runs first and then the user is removed from or added to
                // SelectGroupActivity.selectedUsers. Without a listener, only the flag changes
                // before the redraw.
                if (userData2.selected) {
                    userData2.selected = false;
                    if (groupedUserAdapter.selectionListener != null) {
                        groupedUserAdapter.clearOtherSelections(userData2);
                        ((SelectGroupActivity) groupedUserAdapter.selectionListener).selectedUsers.remove(userData2);
                    }
                } else {
                    userData2.selected = true;
                    if (groupedUserAdapter.selectionListener != null) {
                        groupedUserAdapter.clearOtherSelections(userData2);
                        ((SelectGroupActivity) groupedUserAdapter.selectionListener).selectedUsers.add(userData2);
                    }
                }
                groupedUserAdapter.notifyDataSetChanged();
                return;
            case 4:
                ResultHandler resultHandler = (ResultHandler) first;
                PopupWindow popupWindow = (PopupWindow) second;
                // The ResultHandler carries the activity in first and the issue's pk id in second.
                Context createIssueBaseActivity = (CreateIssueBaseActivity) resultHandler.first;
                String issuePkId = (String) resultHandler.second;
                Intent intent = new Intent(createIssueBaseActivity, NewIssueDetailsActivity.class);
                // The details screen receives a one-element id list with CURRENT_POSITION set to
                // 0, so it opens on this issue. The popup is dismissed after the screen is
                // started.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(issuePkId);
                intent.putExtra("CURRENT_POSITION", 0);
                intent.putStringArrayListExtra("IssueIDList", arrayList);
                createIssueBaseActivity.startActivity(intent);
                popupWindow.dismiss();
                return;
            case 5:
                SectionFragment sectionFragment = (SectionFragment) first;
                SignatureCardBinding signatureCardBinding = (SignatureCardBinding) second;
                int sectionIndex = SectionFragment.DEFAULT_INDEX;
                // The section is unlocked and marked as a draft, and its stored signature bitmap
                // is recycled if there is one. The signature item is hidden and the signer name
                // field is shown.
                sectionFragment.getSectionData().filters.locked = false;
                sectionFragment.getSectionData().filters.draft = true;
                Bitmap bitmap = sectionFragment.getSectionData().filters.photo;
                if (bitmap != null) {
                    bitmap.recycle();
                }
                signatureCardBinding.signatureItem.getRoot().setVisibility(View.GONE);
                signatureCardBinding.signerName.setVisibility(View.VISIBLE);
                return;
            case 6:
                FormDetailsActivity formDetailsActivity = (FormDetailsActivity) first;
                BottomSheetDialog sheetDialog = (BottomSheetDialog) second;
                int roleId = FormDetailsActivity.DEFAULT_ROLE_ID;
                // The sheet is dismissed before either outcome: the unsubmit or the refusal
                // dialog.
                sheetDialog.dismiss();
                String submittedBy = formDetailsActivity.formData.signature;
                // Unsubmitting is allowed when no submitter is recorded, meaning an empty value or
                // the text "null" in any case, or when the recorded value equals the current
                // user's pk id, ignoring case. For example, a signature of "NULL" passes, while
                // another user's id shows the refusal dialog.
                if (TextUtils.isEmpty(submittedBy) || submittedBy.equalsIgnoreCase("null") || submittedBy.equalsIgnoreCase(formDetailsActivity.userPkId)) {
                    formDetailsActivity.showProgress();
                    FormViewModel formViewModel = formDetailsActivity.viewModel;
                    String formId = formDetailsActivity.binding.form.id;
                    MutableLiveData liveData = new MutableLiveData();
                    // UnsubmitFormCoroutine is launched in the view model's scope through
                    // ColorBlender.launch and posts its result to liveData. SheetResultObserver
                    // with action 7 observes that result, tied to the activity's lifecycle.
                    ColorBlender.launch(BindingAdapters.scopeOf(formViewModel), null, new UnsubmitFormCoroutine(liveData, formViewModel, formId, null), 3);
                    liveData.observe(formDetailsActivity, new SheetResultObserver(7, formDetailsActivity));
                    return;
                }
                // Otherwise a dialog that cannot be cancelled says that only the submitter can
                // unsubmit. Its OK button is handled by DialogButtonListener with code 13.
                String message = formDetailsActivity.getString(R.string.only_submitter_unsubmit_form);
                String storageMessage = AppUtils.storageFullMessage;
                AlertDialog.Builder builder = new AlertDialog.Builder(formDetailsActivity);
                builder.setTitle((CharSequence) null);
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setPositiveButton(formDetailsActivity.getString(R.string.ok), new DialogButtonListener(13));
                builder.create().show();
                return;
            default:
                // Any other action passes second unchanged to the adapter's callback.
                BindingListAdapter bindingListAdapter = (BindingListAdapter) first;
                bindingListAdapter.callback.invoke(second);
                return;
        }
    }
}
