/*
 * Dispatches each touch event to its children itself, so overlapping children can all receive the
 * same event. A TouchImageView child gets every event; any other child gets only events strictly
 * inside its bounds.
 */
package com.dalnolia.android.customdrawing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnolia.android.utils.TouchImageView;

public class ImageEditingManager extends FrameLayout {
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            // The negated child origin turns parent coordinates into child coordinates: a child at
            // left 50, top 20 sees (80,70) as (30,50). The offset is undone afterwards, so each
            // child starts from parent coordinates.
            float offsetX = -view.getLeft();
            float offsetY = -view.getTop();
            if (view instanceof TouchImageView) {
                event.offsetLocation(offsetX, offsetY);
                view.dispatchTouchEvent(event);
                event.offsetLocation(-offsetX, -offsetY);
            }
            else {
                int x = Math.round(event.getX());
                int y = Math.round(event.getY());
                if (x > view.getLeft() && x < view.getRight() &&
                        y > view.getTop() && y < view.getBottom()) {
                    event.offsetLocation(offsetX, offsetY);
                    view.dispatchTouchEvent(event);
                    event.offsetLocation(-offsetX, -offsetY);
                }
            }
        }
        // Reports every event as consumed, whatever the children returned.
        return true;
    }

    public ImageEditingManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
