/*
 * Forces a BottomSheetDialog fully open when it appears, so it is registered as the dialog's
 * OnShowListener.
 */
package app.ui

import android.content.DialogInterface
import android.view.View
import com.soldevan.dalnolia.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Expands the bottom sheet dialog once it is shown
 */
class BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        // The sheet view is looked up by the Material design_bottom_sheet id; isHideable false
        // stops a downward drag from dismissing it.
        val sheet = bottomSheetDialog
            .findViewById<View>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(sheet)
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
