/*
 * Keeps one Settings instance for the ViewModel's lifetime, so it outlives UI recreation on
 * configuration changes.
 */
package org.obsator.citra_emu.features.settings.model;

import androidx.lifecycle.ViewModel;

public final class SettingsViewModel extends ViewModel {
    private final Settings settings = new Settings();

    public final Settings getSettings() {
        return this.settings;
    }
}
