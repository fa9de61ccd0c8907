package org.obsator.citra_emu.features.settings.model.view;

import org.obsator.citra_emu.features.settings.model.AbstractSetting;

/**
 * A row of the settings list: the setting it edits (none for a header) and its name and
 * description string resources.
 */
public abstract class SettingsItem {
    private final AbstractSetting setting;
    private final int nameId;
    private final int descriptionId;

    protected SettingsItem(AbstractSetting setting, int nameId, int descriptionId) {
        this.setting = setting;
        this.nameId = nameId;
        this.descriptionId = descriptionId;
    }

    public abstract int getType();
}
