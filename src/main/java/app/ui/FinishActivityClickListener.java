/*
 * Click listener that finishes the given form activity. The type 0 case and every other type do
 * the same thing, so the result does not depend on the type passed in.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.soldevan.dalnolia.app.ViewFormActivity;

public final class FinishActivityClickListener implements View.OnClickListener {

    public final int type;
    public final ViewFormActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        switch (this.type) {
            case 0:
                activity.finish();
                return;
            default:
                activity.finish();
                return;
        }
    }

    public FinishActivityClickListener(ViewFormActivity viewFormActivity, int i) {
        this.type = i;
        this.activity = viewFormActivity;
    }
}
