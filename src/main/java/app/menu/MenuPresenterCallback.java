/*
 * Callback interface for menu close notices, with a close-all flag, and for submenu open
 * selections.
 */
package app.menu;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuPresenterCallback {
    void onCloseMenu(MenuBuilder menuBuilder, boolean closeAll);

    boolean onOpenSubMenuSelected(MenuBuilder menuBuilder);
}
