/*
 * Loads drawables through App's context and gives each one fixed pixel bounds, taken either
 * directly from the arguments or from dimension resources.
 */
package app.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.norvinor.library.App;

public abstract class DrawableUtils {
    public static Drawable loadDrawable(int id, int size) {
        return loadDrawableSized(id, size, size);
    }

    /**
     * Returns null, unsized, when ContextCompat finds no drawable. Otherwise bounds are set at the
     * origin, because a drawable has none until they are set and setCompoundDrawables draws it
     * with the bounds it already has.
     */
    public static Drawable loadDrawableSized(int id, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(App.getContext(), id);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    /**
     * getDimensionPixelSize converts the dimension to whole pixels, and the same length is used
     * for both width and height.
     */
    public static Drawable loadDrawableDimen(int id, int lengthId) {
        int length = App.getContext().getResources().getDimensionPixelSize(lengthId);
        return loadDrawableSized(id, length, length);
    }

    public static Drawable loadDrawableDimens(int id, int lengthId1, int lengthId2) {
        int length1 = App.getContext().getResources().getDimensionPixelSize(lengthId1);
        int length2 = App.getContext().getResources().getDimensionPixelSize(lengthId2);
        return loadDrawableSized(id, length1, length2);
    }
}
