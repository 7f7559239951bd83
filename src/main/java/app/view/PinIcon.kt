@file:JvmName("PinIcon")

package app.view

import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * Shows the drawing-pin state at the end of a text field: a blue pin once pins are placed on the
 * chosen drawing, a plain pin otherwise.
 */
fun TextView.setPinIcon(@DrawableRes icon: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
}
