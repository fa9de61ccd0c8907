package org.obsator.citra_emu.features.settings.ui;

import com.google.android.material.slider.Slider;

/**
 * Adapter of the settings list. While a slider dialog is open it keeps the value the slider shows.
 */
public final class SettingsAdapter {
    private int sliderProgress;

    public static void onSliderValueChange(SettingsAdapter adapter, Slider slider, float value, boolean fromUser) {
        adapter.sliderProgress = (int) value;
    }
}
