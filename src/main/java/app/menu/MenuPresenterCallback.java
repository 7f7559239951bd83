package app.menu;

/**
 * Set on every popup built by OverflowPopupHelper. The field there may be null.
 */
public interface MenuPresenterCallback {
    void onCloseMenu(IssueFormFragment menuBuilder, boolean closeAll);

    boolean onOpenSubMenuSelected(IssueFormFragment menuBuilder);
}
