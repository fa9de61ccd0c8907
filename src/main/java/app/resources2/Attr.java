/*
 * Re-exports attribute ids from the Material Components R class, so callers in this package can
 * refer to them through one class.
 */
package app.resources2;

import com.google.android.material.R;

/** Theme attributes that the Material widget copies read. */
public final class Attr {
    public static final int radioButtonStyle = R.attr.radioButtonStyle;
    public static final int colorControlActivated = R.attr.colorControlActivated;
    public static final int colorOnSurface = R.attr.colorOnSurface;
    public static final int colorSurface = R.attr.colorSurface;

    private Attr() {
    }
}
