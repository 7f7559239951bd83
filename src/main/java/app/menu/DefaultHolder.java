package app.menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

import app.menucompat.CompatMenuItem;

/**
 * Framework MenuItem that forwards to a support menu item.
 */
public final class DefaultHolder extends MenuItemWrapperICS {
    public DefaultHolder(Context context, CompatMenuItem item) {
        super(context, item);
    }
}
