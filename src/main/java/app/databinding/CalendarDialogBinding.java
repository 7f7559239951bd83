/*
 * Holds the views of a date-picking dialog, which a subclass finds and passes in: a calendar view,
 * an included header binding and an included due-day binding.
 */
package app.databinding;

import android.view.View;
import android.widget.CalendarView;

import androidx.databinding.ViewDataBinding;

public abstract class CalendarDialogBinding extends ViewDataBinding {
  public final CalendarView calendar;

  public final TextSelectBinding selectHeaderBinding;

  public final DueDaysBinding selectDayBinding;

  public CalendarDialogBinding(Object _bindingComponent, View _root,
      DueDaysBinding selectDayBinding, TextSelectBinding selectHeaderBinding,
      CalendarView calendar) {
    // The 2 reserves two observed local field slots, which the subclass uses for the two included
    // bindings.
    super(_bindingComponent, _root, 2);
    this.selectDayBinding = selectDayBinding;
    this.selectHeaderBinding = selectHeaderBinding;
    this.calendar = calendar;
  }
}
