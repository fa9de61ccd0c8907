package com.norvinor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps every touch it gets: shown over a dialog as its loading cover, it stops
 * taps from reaching the views beneath.
 */
public class UseTouchEventFrameLayout extends FrameLayout {

    public UseTouchEventFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
