/*
 * Operations each canvas annotation supplies: drawing, ordering index, touch handling and
 * selection.
 */
package annotation;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface Shape {
    void draw(Canvas canvas);
    void setIndex(int idx);
    boolean onTouch(MotionEvent event, boolean multitouch);
    void setSelected(boolean flag);
}
