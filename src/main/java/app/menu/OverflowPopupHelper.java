/*
 * Builds, caches and shows the popup for an overflow menu anchored to a view. getPopup creates the
 * popup on first use and configures it from this helper's fields; showPopup positions and shows
 * it. onDismiss drops the cached popup and relays to the external listener, so the next getPopup
 * builds a fresh popup with the current settings.
 */
package app.menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.view.ViewRegistry;

import com.soldevan.dalnolia.app.R;

import java.util.WeakHashMap;

public class OverflowPopupHelper {
    public final IssueFormFragment menu;
    public final PopupDismissListener internalDismissListener;
    public final Context context;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    public final int popupStyleRes;
    public View anchorView;
    public BasePopup popup;
    public PopupWindow.OnDismissListener onDismissListener;
    public boolean forceShowIcon;
    public MenuPresenterCallback presenterCallback;
    /**
     * Gravity.START, the default horizontal alignment of the drop-down.
     */
    public int dropDownGravity = 8388611;

    /**
     * Uses the actionOverflowMenuStyle theme attribute and no explicit style resource.
     */
    public OverflowPopupHelper(Context context, IssueFormFragment issueFormFragment, View view, boolean z) {
        this(R.attr.actionOverflowMenuStyle, 0, context, view, issueFormFragment, z);
    }

    /**
     * Clearing popup here is what makes a later getPopup rebuild it rather than reuse a dismissed
     * one.
     */
    public void onDismiss() {
        this.popup = null;
        PopupWindow.OnDismissListener onDismissListener = this.onDismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public final BasePopup getPopup() {
        BasePopup issueCommentDao;
        if (this.popup == null) {
            Context context = this.context;
            Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            // getRealSize gives the full display size, so the threshold below is checked against
            // the smaller of its two sides.
            defaultDisplay.getRealSize(point);
            // Screens wide enough get the cascading popup, others the standard one.
            if (Math.min(point.x, point.y) >= context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                Context popupContext = this.context;
                View anchor = this.anchorView;
                int styleAttr = this.popupStyleAttr;
                int styleRes = this.popupStyleRes;
                boolean overflow = this.overflowOnly;
                issueCommentDao = new IssueCommentDao(popupContext, anchor, styleAttr, styleRes, overflow);
            } else {
                Context popupContext = this.context;
                IssueFormFragment issueFormFragment = this.menu;
                View anchor = this.anchorView;
                int styleAttr = this.popupStyleAttr;
                int styleRes = this.popupStyleRes;
                boolean overflow = this.overflowOnly;
                issueCommentDao = new ReportAssignmentDao(styleAttr, styleRes, popupContext, anchor, issueFormFragment, overflow);
            }
            // These settings are applied only when the popup is built. Changing forceShowIcon,
            // gravity or presenterCallback afterwards has no effect until the popup is dismissed
            // and rebuilt.
            issueCommentDao.addMenu(this.menu);
            issueCommentDao.setOnDismissListener(this.internalDismissListener);
            issueCommentDao.setAnchorView(this.anchorView);
            issueCommentDao.setCallback(this.presenterCallback);
            issueCommentDao.setForceShowIcon(this.forceShowIcon);
            issueCommentDao.setGravity(this.dropDownGravity);
            this.popup = issueCommentDao;
        }
        return this.popup;
    }

    /**
     * Never creates a popup: with none cached this is simply false.
     */
    public final boolean isShowing() {
        AddReportClickListener shownPopup = this.popup;
        return shownPopup != null && shownPopup.isShowing();
    }

    /**
     * Creates the popup if needed. When useOffsets is false, the popup keeps whatever offsets it
     * already had.
     */
    public final void showPopup(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
        BasePopup shownPopup = getPopup();
        shownPopup.setShowTitle(showTitle);
        if (useOffsets) {
            int gravity = this.dropDownGravity;
            View view = this.anchorView;
            int layoutDirection = view.getLayoutDirection();
            WeakHashMap viewMap = ViewRegistry.registry;
            // Masks the absolute gravity to its horizontal part; 5 is RIGHT. Right-aligned popups
            // shift left by the anchor width, for example xOffset 100 with a 40px anchor becomes
            // 60.
            if ((Gravity.getAbsoluteGravity(gravity, layoutDirection) & 7) == 5) {
                xOffset -= this.anchorView.getWidth();
            }
            shownPopup.setHorizontalOffset(xOffset);
            shownPopup.setVerticalOffset(yOffset);
            // Half of 48dp in pixels: density 2.0 gives 48, so the epicenter rect spans 48px on
            // each side of the offset point.
            int halfSize = (int) ((48.0f * this.context.getResources().getDisplayMetrics().density) / 2.0f);
            Rect rect = new Rect(xOffset - halfSize, yOffset - halfSize, xOffset + halfSize, yOffset + halfSize);
            shownPopup.epicenterBounds = rect;
        }
        shownPopup.show();
    }

    public OverflowPopupHelper(int popupStyleAttr, int popupStyleRes, Context context, View view, IssueFormFragment issueFormFragment, boolean overflowOnly) {
        this.menu = issueFormFragment;
        this.internalDismissListener = new PopupDismissListener(this);
        this.context = context;
        this.anchorView = view;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }
}
