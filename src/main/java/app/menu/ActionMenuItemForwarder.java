/*
 * Forwards a touch that starts on an action menu item view into that item's overflow popup.
 * Forwarding begins only when the view's item invoker accepts the item and a popup then exists and
 * is showing. The popup is reached through the view's popup callback, then the presenter's action
 * button popup helper.
 */
package app.menu;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuPopupCallback;
import androidx.appcompat.widget.ForwardingListener;

public final class ActionMenuItemForwarder extends ForwardingListener {
    public final ActionMenuItemView itemView;

    public ActionMenuItemForwarder(ActionMenuItemView actionMenuItemView) {
        super(actionMenuItemView);
        this.itemView = actionMenuItemView;
    }

    @Override
    public final boolean onForwardingStarted() {
        UpdateStatusAction updateStatusAction;
        AddReportClickListener shownPopup;
        ActionMenuItemView actionMenuItemView = this.itemView;
        // Each step short-circuits, so the popup is looked up only after the invoker has accepted
        // the item.
        return (updateStatusAction = actionMenuItemView.mItemInvoker) != null && updateStatusAction.invokeItem(actionMenuItemView.mItemData) && (shownPopup = getPopup()) != null && shownPopup.isShowing();
    }

    @Override
    public final AddReportClickListener getPopup() {
        SectionClickListener popupCallback = this.itemView.mPopupCallback;
        if (popupCallback != null) {
            // Any popup callback set on the view must be an ActionMenuPopupCallback; any other
            // type throws ClassCastException here.
            ActionMenuPopupCallback actionMenuPopupCallback = (ActionMenuPopupCallback) popupCallback;
            OverflowPopupHelper overflowPopupHelper = actionMenuPopupCallback.presenter.actionButtonPopup;
            // With no action button popup helper on the presenter, there is nothing to forward
            // into.
            if (overflowPopupHelper != null) {
                return overflowPopupHelper.getPopup();
            }
            return null;
        }
        return null;
    }
}
