/*
 * Collects styleable arrays and their index constants from the Material Components R class and
 * from the app's own R class in one place.
 */
package app.resources2;

import com.google.android.material.R;

/** Styleables that the Material widget copies and the app's own widgets read. */
public final class Styleable {
    /**
     * The array lists attribute ids in the order that obtainStyledAttributes returns them; each
     * int that follows is an index into that result.
     */
    public static final int[] MaterialRadioButton = R.styleable.MaterialRadioButton;
    public static final int MaterialRadioButton_buttonTint = R.styleable.MaterialRadioButton_buttonTint;
    public static final int MaterialRadioButton_useMaterialThemeColors =
            R.styleable.MaterialRadioButton_useMaterialThemeColors;

    /**
     * Taken from the app's own R rather than the library's, unlike the entries above; the radius,
     * stroke colour, width and mode indices belong to this array.
     */
    public static final int[] RoundImageView = com.norvinor.citra_emu.R.styleable.RoundImageView;
    public static final int RoundImageView_rd_radius = com.norvinor.citra_emu.R.styleable.RoundImageView_rd_radius;
    public static final int RoundImageView_rd_top_left_radius = com.norvinor.citra_emu.R.styleable.RoundImageView_rd_top_left_radius;
    public static final int RoundImageView_rd_top_right_radius = com.norvinor.citra_emu.R.styleable.RoundImageView_rd_top_right_radius;
    public static final int RoundImageView_rd_bottom_right_radius = com.norvinor.citra_emu.R.styleable.RoundImageView_rd_bottom_right_radius;
    public static final int RoundImageView_rd_bottom_left_radius = com.norvinor.citra_emu.R.styleable.RoundImageView_rd_bottom_left_radius;
    public static final int RoundImageView_rd_stroke_color = com.norvinor.citra_emu.R.styleable.RoundImageView_rd_stroke_color;
    public static final int RoundImageView_rd_stroke_width = com.norvinor.citra_emu.R.styleable.RoundImageView_rd_stroke_width;
    public static final int RoundImageView_rd_stroke_mode = com.norvinor.citra_emu.R.styleable.RoundImageView_rd_stroke_mode;

    private Styleable() {
    }
}
