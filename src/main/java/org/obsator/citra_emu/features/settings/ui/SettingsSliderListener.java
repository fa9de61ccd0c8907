/*
 * Receives value changes from a Material Slider and forwards each one, with its fromUser flag, to
 * the static SettingsAdapter.onSliderValueChange together with the adapter given at construction.
 */
package org.obsator.citra_emu.features.settings.ui;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;

public final class SettingsSliderListener implements BaseOnChangeListener {
    public final SettingsAdapter adapter;

    public SettingsSliderListener(SettingsAdapter settingsAdapter) {
        this.adapter = settingsAdapter;
    }

    @Override
    public final void onValueChange(Object slider, float value, boolean fromUser) {
        // The raw listener hands over an Object; the cast assumes it is registered only on Slider
        // instances, otherwise ClassCastException is thrown.
        onSliderValueChanged((Slider) slider, value, fromUser);
    }

    public final void onSliderValueChanged(Slider slider, float value, boolean fromUser) {
        SettingsAdapter.onSliderValueChange(this.adapter, slider, value, fromUser);
    }
}
