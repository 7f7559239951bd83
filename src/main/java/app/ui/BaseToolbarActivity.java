/*
 * Base screen that swaps the action bar's title area for a custom layout whose toolbar_title view
 * shows the screen title. onCreate installs that layout, turns on the up arrow, writes
 * getAppTitle() into the title and gives it a MultiClickListener; setToolbarTitle later changes
 * the same view. Both look the view up again through getDatabaseAccess(), so nothing is cached
 * between calls.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public abstract class BaseToolbarActivity extends BaseActivity {

    public BaseToolbarActivity() {
        new LinkedHashMap<>();
    }

    /**
     * Does nothing when there is no action bar or no custom view, for example when called before
     * onCreate has installed the layout.
     */
    public final void setToolbarTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "title");
        ActionBar databaseAccess = getDatabaseAccess();
        View toolbar;
        TextView textView2 = (databaseAccess == null || (toolbar = databaseAccess.getCustomView()) == null) ? null : (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (textView2 != null) {
            textView2.setText(str);
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActionBar databaseAccess = getDatabaseAccess();
        if (databaseAccess != null) {
            // The title shows in the custom view (toolbar_title), not as the bar's own title.
            databaseAccess.setCustomView(R.layout.toolbar_title_bar);
            // setDisplayOptions with a single flag clears every other display flag, so the up
            // arrow has to be enabled after it, as the next step does.
            databaseAccess.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        if (databaseAccess != null) {
            databaseAccess.setDisplayHomeAsUpEnabled(true);
        }
        View toolbar;
        TextView textView2 = (databaseAccess == null || (toolbar = databaseAccess.getCustomView()) == null) ? null : (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (textView2 != null) {
            textView2.setText(getAppTitle());
        }
        if (textView2 != null) {
            textView2.setOnClickListener(new MultiClickListener(1, this));
        }
    }

    public String getAppTitle() {
        String string = getString(R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.app_name)");
        return string;
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
    }

    /**
     * Leaves the screen as the back key does (the toolbar title is tapped); screens override it to
     * go elsewhere.
     */
    public void navigateBack() {
        onBackPressed();
    }
}
