package app.resources2;

import com.google.android.material.R;

/** Styles that the Material widget copies read. */
public final class Style {
    public static final int Widget_MaterialComponents_CompoundButton_RadioButton =
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

    private Style() {
    }
}
