package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.m_2;

public abstract class IssueDetailBinding3 extends m_2 {

  public final TextView dateText;

  public final View divider;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * divider is a plain View. Parameters follow the order dateText, divider, subtitleText,
   * titleText.
   */
  public IssueDetailBinding3(
      Object _bindingComponent,
      View _root,
      TextView dateText,
      View divider,
      TextView subtitleText,
      TextView titleText
  ) {
    super(0, _root, _bindingComponent);
    this.dateText = dateText;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
