/*
 * Handles the keyboard's next action on the recipient field of one of two send screens, adding
 * typed addresses and moving focus along. Kind 0 treats the owner as a SendReportActivity and any
 * other kind treats it as a SendFormActivity; both branches follow the same rule using that
 * screen's own fields.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.soldevan.dalnolia.app.SendReportActivity;
import com.dalnolia.formfeature.form.ui.exportform.SendFormActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    /**
     * Must be the screen that matches kind, since onEditorAction casts it without checking and
     * would throw ClassCastException otherwise.
     */
    public final BaseToolbarActivity owner;

    public EditorActionListener(final BaseToolbarActivity owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        switch (this.kind) {
            case 0: {
                final SendReportActivity sendReportActivity = (SendReportActivity) this.owner;
                final String[] contactPermissions = SendReportActivity.permissionContacts;
                boolean imeOptions = true;
                // 5 is the "next" editor action
                if (actionId == 5) {
                    // A recipient is added when the field has text, or when no recipient exists
                    // yet even if the field is empty; only an empty field with at least one
                    // recipient, say two, moves focus on to the subject.
                    if (sendReportActivity.edtSendReportTo.getText().toString().length() > 0 || sendReportActivity.recipientList.size() <= 0) {
                        sendReportActivity.addRecipient();
                        sendReportActivity.edtSendReportTo.requestFocus();
                    }
                    else {
                        sendReportActivity.edtSendReportSubject.requestFocus();
                    }
                }
                else {
                    imeOptions = false;
                }
                // True tells the framework the action was handled; any other action returns false
                // so default handling runs.
                return imeOptions;
            }
            default: {
                final SendFormActivity sendFormActivity = (SendFormActivity) this.owner;
                final String[] contactPermissions2 = SendFormActivity.CONTACT_PERMISSIONS;
                boolean imeOptions2 = true;
                if (actionId == 5) {
                    if (sendFormActivity.emailInput.getText().toString().length() > 0 || sendFormActivity.recipientEmails.size() <= 0) {
                        sendFormActivity.addEmailRecipient();
                        sendFormActivity.emailInput.requestFocus();
                    }
                    else {
                        sendFormActivity.subjectInput.requestFocus();
                    }
                }
                else {
                    imeOptions2 = false;
                }
                return imeOptions2;
            }
        }
    }
}
