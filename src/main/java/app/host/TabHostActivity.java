package app.host;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen. The bar that holds the toolbar title and the navigation tabs is the
 * activity's support action bar; it is null when the theme has no action bar.
 */
public class TabHostActivity extends AppCompatActivity {

    /** The action bar whose custom view holds the toolbar title. */
    public ActionBar getDatabaseAccess() {
        return getSupportActionBar();
    }

    /** The action bar that holds the navigation tabs. */
    public ActionBar getTabBar() {
        return getSupportActionBar();
    }

    /** Same bar as {@link #getTabBar()}. */
    public ActionBar getTabs() {
        return getSupportActionBar();
    }
}
