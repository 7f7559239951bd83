/*
 * Plain holder for three TextView references, with no behaviour of its own.
 */
package app.ui;

import android.widget.TextView;

public final class TextViewHolder {
  public TextView titleView, subtitleView, bodyView;
}
