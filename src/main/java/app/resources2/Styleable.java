package app.resources2;

import com.google.android.material.R;

/** Styleables that the Material widget copies read. */
public final class Styleable {
    public static final int[] MaterialRadioButton = R.styleable.MaterialRadioButton;
    public static final int MaterialRadioButton_buttonTint = R.styleable.MaterialRadioButton_buttonTint;
    public static final int MaterialRadioButton_useMaterialThemeColors =
            R.styleable.MaterialRadioButton_useMaterialThemeColors;

    private Styleable() {
    }
}
