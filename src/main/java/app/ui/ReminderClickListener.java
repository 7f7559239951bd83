/*
 * Maps taps in the deadline dialog to its fragment, acting on the kind fixed at construction.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Quick deadline buttons. Kinds 0, 1 and 2 pass 7, 14 or 30 days to setDeadlineFromDays, and any
 * other kind (the header's cancel text) closes the dialog.
 */
public final class ReminderClickListener implements View.OnClickListener {
    public final DateSelectDialogFragment fragment;
    public final int kind;

    public ReminderClickListener(DateSelectDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        // Kinds 3 and up and any negative kind all reach the default branch.
        switch (this.kind) {
            case 0: {
                int i = DateSelectDialogFragment.DEFAULT_INT;
                // Each branch first throws if fragment is null, so a listener built with null
                // fails on tap, not at construction.
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // The day count is fixed per button; no dialog state is read before the call.
                this.fragment.setDeadlineFromDays(7);
            } break;
            case 1: {
                int i2 = DateSelectDialogFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.setDeadlineFromDays(14);
            } break;
            case 2: {
                int i3 = DateSelectDialogFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.setDeadlineFromDays(30);
            }
            break;
            default: {
                int i4 = DateSelectDialogFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.dismiss();
            }
            break;
        }

    }
}
