package app.util2

import com.google.android.material.tabs.TabLayout

/**
 * Gives the tab at [position] an equal share of the tab bar's width.
 */
fun TabLayout.equalizeTabWidth(position: Int) {
    AppHelper.equalizeTabWidth(this, position)
}
