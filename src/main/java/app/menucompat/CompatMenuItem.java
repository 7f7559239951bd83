package app.menucompat;

import androidx.core.internal.view.SupportMenuItem;

/**
 * A menu item with the support-library extras (action provider, tooltips, icon tint...).
 */
public interface CompatMenuItem extends SupportMenuItem {
}
