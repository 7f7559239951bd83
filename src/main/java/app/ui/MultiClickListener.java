/*
 * Handles four unrelated clicks in one listener, where kind picks the branch and decides what
 * target is cast to. Kind 0 opens the privacy policy page from the account screen. Kind 1
 * navigates back in a toolbar activity, and kind 2 starts template selection from a setup
 * fragment. Any other value dismisses an options fragment.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.soldevan.dalnolia.app.AccountActivity;
import com.soldevan.dalnolia.app.R;
import app.question.options.SelectOptionsFragment;
import com.dalnolia.formfeature.form.ui.selecttemplate.SelectMultipleTemplateActivity;

import kotlin.text.StringsKt;

public final class MultiClickListener implements android.view.View.OnClickListener {
    public final int kind;
    /**
     * Its runtime type must match kind, or the click throws ClassCastException.
     */
    public final Object target;

    public MultiClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                AccountActivity activity = (AccountActivity) this.target;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://vendor.example/privacy-policy/"));
                activity.startActivity(intent);
                return;
            }
            case 1: {
                BaseToolbarActivity activity = (BaseToolbarActivity) this.target;
                activity.navigateBack();
                return;
            }
            case 2: {
                SetupTemplateFragment fragment = (SetupTemplateFragment) this.target;
                String projectId = fragment.projectId;
                // A null, empty or whitespace-only project id shows a long toast and starts
                // nothing, since isBlank treats "  " as blank.
                if (projectId == null || StringsKt.isBlank(projectId)) {
                    Toast.makeText(
                            fragment.requireContext(),
                            fragment.getString(R.string.Please_select_a_project_first),
                            Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(fragment.requireContext(), SelectMultipleTemplateActivity.class);
                    intent.putExtra("PROJECT_ID", fragment.projectId);
                    // Started through the fragment, so the result comes back to the fragment.
                    fragment.startActivityForResult(intent, 999);
                }
                return;
            }
            default: {
                SelectOptionsFragment fragment = (SelectOptionsFragment) this.target;
                fragment.dismiss();
                return;
            }
        }
    }
}
