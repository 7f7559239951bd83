/*
 * Handles taps on the name and due-date rows of a form bottom sheet. Action 0 builds a dialog
 * holding a hinted text field and gives that field and the host fragment to a DialogClickHandler,
 * which serves as the OK listener. Any other action opens a DeadlineDialogFragment whose
 * DateSelectionCallback holds the host fragment. Both paths show the next dialog first and then
 * dismiss the shared bottom sheet, so the sheet never stays open behind the new dialog.
 */
package app.form.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.textfield.TextInputLayout;

import dialogs.DialogBuilder;
import dialogs.DialogParams;

import kotlin.jvm.internal.Intrinsics;
import app.ui.DeadlineDialogFragment;
import app.ui.DialogClickHandler;

import formtemplate.DateSelectionCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class FormNameDialogClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final FormsFragment host;
    /**
     * Selects the branch in onClick: 0 opens the form-name dialog, and every other value opens the
     * deadline picker.
     */
    public final int action;

    public FormNameDialogClickListener(FormsFragment host, BottomSheetDialog dialog, int action) {
        this.action = action;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                int i = FormsFragment.INITIAL_MODE;
                FormsFragment fragment = this.host;
                // Kotlin's parameter check throws at once if the host or sheet reference is null,
                // before any view is built.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                BottomSheetDialog sheetDialog = this.dialog;
                Intrinsics.checkNotNullParameter(sheetDialog, "$mBottomSheetDialog");

                TextInputLayout inputLayout = new TextInputLayout(fragment.requireContext(), null);
                Resources resources = fragment.getResources();

                int padding = resources.getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
                // Left, top and right padding all use the horizontal margin, while the bottom is
                // 0, so the field sits flush with the dialog buttons below it.
                inputLayout.setPadding(padding, resources.getDimensionPixelOffset(R.dimen.activity_horizontal_margin), resources.getDimensionPixelOffset(R.dimen.activity_horizontal_margin), 0);
                EditText editText = new EditText(fragment.getContext());
                inputLayout.setHint(fragment.getString(R.string.form_name_sm));
                // The EditText lives inside the TextInputLayout, so the hint set above is drawn
                // for this field, and the layout itself becomes the dialog body.
                inputLayout.addView(editText);
                final DialogBuilder dialogBuilder = new DialogBuilder(fragment.requireContext());
                // params is a single object, cast to DialogParams several times below, so every
                // assignment fills in the same dialog description before create() runs.
                Object params = dialogBuilder.params;

                DialogParams params2 = (DialogParams) params;
                params2.title = fragment.getString(R.string.enter_form_name);
                DialogParams dialog = (DialogParams) params;
                dialog.view = inputLayout;
                String string = fragment.getString(R.string.ok);
                // The handler keeps a reference to editText, so it can read whatever the user
                // typed when OK is pressed, not the empty text present now.
                DialogClickHandler handler = new DialogClickHandler(editText, fragment, 6);
                dialog.positiveButtonText = string;
                dialog.positiveButtonListener = handler;

                DialogParams negativeParams = (DialogParams) params;
                negativeParams.negativeButtonText = fragment.getResources().getText(R.string.cancel);
                // No listener is attached to Cancel, so pressing it runs no extra code of its own.
                negativeParams.negativeButtonListener = null;
                dialogBuilder.create().show();

                // Dismissal comes after show(), so the bottom sheet closes only once the
                // replacement dialog is up.
                sheetDialog.dismiss();
                break;

            default:
                int code = FormsFragment.INITIAL_MODE;
                FormsFragment host = this.host;
                Intrinsics.checkNotNullParameter(host, "this$0");
                BottomSheetDialog sheet = this.dialog;
                Intrinsics.checkNotNullParameter(sheet, "$mBottomSheetDialog");

                // The callback receives the host fragment, so the chosen date is sent back to it;
                // 2 is passed as the callback's own selector.
                DeadlineDialogFragment fragmentDeadlineDialog = new DeadlineDialogFragment(new DateSelectionCallback(2, host));
                fragmentDeadlineDialog.show(host.getParentFragmentManager(), fragmentDeadlineDialog.getTag());

                sheet.dismiss();
                break;
        }
    }
}
