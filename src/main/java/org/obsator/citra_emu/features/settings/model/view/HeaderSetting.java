/*
 * A settings-list entry built from a name resource ID alone, passing null and 0 for the other
 * SettingsItem arguments.
 */
package org.obsator.citra_emu.features.settings.model.view;

public final class HeaderSetting extends SettingsItem {
    private int type;

    public HeaderSetting(int nameId) {
        super(null, nameId, 0);
    }

    @Override
    public int getType() {
        return this.type;
    }
}
