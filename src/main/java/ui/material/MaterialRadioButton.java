/*
 * A radio button that applies app:buttonTint from its attributes at construction and can otherwise
 * take a tint built from theme colors. The constructor wraps the context in the material theme
 * overlay, reads buttonTint, and stores the useMaterialThemeColors flag. onAttachedToWindow
 * applies the theme tint under the conditions it checks. setUseMaterialThemeColors sets or clears
 * that tint; the ColorStateList is built once and cached.
 */
package ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.internal.ThemeEnforcement;

import app.resources2.Attr;
import app.resources2.Style;
import app.resources2.Styleable;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/**
 * A radio button that can be tinted with {@code app:buttonTint} or with colors taken from the theme.
 */
public class MaterialRadioButton extends AppCompatRadioButton {

  private static final int defaultStyleRes =
      Style.Widget_MaterialComponents_CompoundButton_RadioButton;

  /**
   * The order matters: ColorStateList uses the first matching state set, and the colors array
   * below is filled index by index to match these four enabled/checked combinations.
   */
  private static final int[][] stateColorsStates = new int[][] {
          new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
          new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
          new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
          new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
  };

  private ColorStateList materialThemeColorsTint;
  private boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    // Without an explicit style attribute, the theme's radioButtonStyle is used as the default.
    this(context, attrs, Attr.radioButtonStyle);
  }

  public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    // The overlay must be wrapped in the super call, before any theme lookups. The default style
    // resource applies when neither attrs nor the theme attribute supplies a value.
    super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyleRes), attrs, defStyleAttr);

    // Takes the wrapped context from the view, so the attributes below resolve against the overlay
    // theme.
    context = getContext();

    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context, attrs, Styleable.MaterialRadioButton, defStyleAttr, defaultStyleRes);
    // A tint is set only when the attribute is present; otherwise the default button tint stays.
    if (a.hasValue(Styleable.MaterialRadioButton_buttonTint)) {
      androidx.core.widget.CompoundButtonCompat.setButtonTintList(
          this,
          MaterialResources.getColorStateList(
              context, a, Styleable.MaterialRadioButton_buttonTint));
    }
    useMaterialThemeColors =
        a.getBoolean(Styleable.MaterialRadioButton_useMaterialThemeColors, false);
    // The values have already been copied out, so the TypedArray can be recycled.
    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Resolved from the view's theme on first use and reused afterwards.
    if (materialThemeColorsTint == null) {
      int colorPrimaryControl = MaterialColors.getColor(this, Attr.colorControlActivated);
      int colorOnControl = MaterialColors.getColor(this, Attr.colorOnSurface);
      int colorSurface = MaterialColors.getColor(this, Attr.colorSurface);

      int[][] states = stateColorsStates;
      int[] colors = new int[states.length];

      // Enabled and checked layers the full primary control color (alpha 1) over the surface
      // color. Enabled and unchecked layers the on-surface color at 0.54, and both disabled states
      // use 0.38.
      colors[0] = MaterialColors.layer(colorSurface, colorPrimaryControl, 1);
      colors[1] = MaterialColors.layer(colorSurface, colorOnControl, 0.54f);
      colors[2] = MaterialColors.layer(colorSurface, colorOnControl, 0.38f);
      colors[3] = MaterialColors.layer(colorSurface, colorOnControl, 0.38f);

      materialThemeColorsTint = new ColorStateList(states, colors);
    }
    return materialThemeColorsTint;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Theme colors are applied only when the flag is set and getButtonTintList(this) returns null.
    if (useMaterialThemeColors && androidx.core.widget.CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Passing false sets the tint to null rather than restoring any buttonTint read in the
    // constructor.
    if (useMaterialThemeColors) {
      androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, null);
    }
  }
}
