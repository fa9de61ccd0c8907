/*
 * Callbacks a settings screen host exposes: loaded or missing settings file notices, change
 * notices, fragment navigation by menu and key, toasts, and finishing.
 */
package org.obsator.citra_emu.features.settings.ui;

import org.obsator.citra_emu.features.settings.model.Settings;

public interface SettingsActivityView {
    void finish();

    Settings getSettings();

    void onSettingChanged();

    void onSettingsFileLoaded();

    void onSettingsFileNotFound();

    void showSettingsFragment(String menu, boolean addToStack, String key);

    void showToastMessage(String message, boolean isLong);
}
