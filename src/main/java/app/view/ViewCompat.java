/*
 * Picks one implementation by SDK level when the class loads, with API 29 and later getting
 * ViewCompatApi29Impl, and routes the static view helpers through it. Two Property objects expose
 * translation alpha and clip bounds for property animation. The first goes through the chosen
 * implementation, the second through androidx ViewCompat. getOverlay and getWindowIdentity build a
 * new wrapper around the view on each call instead of using the implementation.
 */
package app.view;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

abstract class ViewCompat {
    static final Property TRANSLATION_ALPHA;
    static final Property CLIP_BOUNDS;
    /**
     * Assigned once in the static block before either Property is created, and read by every
     * delegating method below.
     */
    private static ViewCompatImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new ViewCompatApi29Impl();
        } else {
            impl = new ViewCompatBaseImpl();
        }

        // get and set forward to getValue and setValue, which call the static helpers, so
        // animating this property reads and writes through impl.
        TRANSLATION_ALPHA = new Property<View, Float>(Float.class, "translationAlpha") {
            public Float getValue(View object) {
                return getTranslationAlpha(object);
            }

            public void setValue(View object, Float value) {
                setTranslationAlpha(object, value);
            }

            @Override
            public Float get(View object) {
                return getValue(object);
            }

            @Override
            public void set(View object, Float value) {
                setValue(object, value);
            }
        };

        CLIP_BOUNDS = new Property<View, Rect>(Rect.class, "clipBounds") {
            public Rect getValue(View object) {
                return androidx.core.view.ViewCompat.getClipBounds(object);
            }

            public void setValue(View object, Rect value) {
                androidx.core.view.ViewCompat.setClipBounds(object, value);
            }

            @Override
            public Rect get(View object) {
                return getValue(object);
            }

            @Override
            public void set(View object, Rect value) {
                setValue(object, value);
            }
        };
    }

    static void resetViewState(View v) {
        impl.resetViewState(v);
    }

    static EmulatorBridge getOverlay(View v) {
        // Returns a new ViewOverlayImpl on every call, independent of the SDK-level
        // implementation.
        return new ViewOverlayImpl(v);
    }

    static float getTranslationAlpha(View v) {
        return impl.getTranslationAlpha(v);
    }

    static WindowIdentity getWindowIdentity(View v) {
        return new WindowIdentityImpl(v);
    }

    static void invalidateTransform(View v) {
        impl.invalidateTransform(v);
    }

    static void setFrame(View v, int left, int top, int right, int bottom) {
        impl.setFrame(v, left, top, right, bottom);
    }

    static void setTranslationAlpha(View v, float alpha) {
        impl.setTranslationAlpha(v, alpha);
    }

    static void setTransitionVisibility(View v, int value) {
        impl.setTransitionVisibility(v, value);
    }

    static void setAnimationMatrix(View v, Matrix m) {
        impl.setAnimationMatrix(v, m);
    }

    static void transformMatrixToLocal(View v, Matrix m) {
        impl.transformMatrixToLocal(v, m);
    }
}
