/*
 * Inflates or binds the screen edit layout, whose root view is itself the ScreenViewGroup, so no
 * child lookup is done.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvinor.widget.ScreenViewGroup;

import org.obsator.citra_emu.R;

public final class ActivityScreenEditBinding {
    private final ScreenViewGroup rootView;

    /**
     * The same object as rootView, since bind uses the root for both.
     */
    public final ScreenViewGroup screenViewGroup;

    public static ActivityScreenEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public ScreenViewGroup getRoot() {
        return rootView;
    }

    /**
     * attachToParent true with a null parent fails at addView.
     */
    public static ActivityScreenEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_screen_edit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private ActivityScreenEditBinding(ScreenViewGroup rootView,
                                      ScreenViewGroup screenViewGroup) {
        this.rootView = rootView;
        this.screenViewGroup = screenViewGroup;
    }

    public static ActivityScreenEditBinding bind(View rootView) {
        // A null root throws here at once instead of failing at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other type throws ClassCastException here.
        ScreenViewGroup screenViewGroup = (ScreenViewGroup) rootView;
        return new ActivityScreenEditBinding((ScreenViewGroup) rootView, screenViewGroup);
    }
}
