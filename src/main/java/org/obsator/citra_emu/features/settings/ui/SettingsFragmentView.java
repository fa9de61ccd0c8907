/*
 * Operations a settings fragment offers its presenter: reach the host activity view, load the main
 * list or a submenu by key, display a list of SettingsItem rows, store an AbstractSetting, and
 * report changes or toasts.
 */
package org.obsator.citra_emu.features.settings.ui;

import java.util.ArrayList;

import org.obsator.citra_emu.features.settings.model.AbstractSetting;
import org.obsator.citra_emu.features.settings.model.view.SettingsItem;

public interface SettingsFragmentView {
    SettingsActivityView getActivityView();

    void loadSettingsList();

    void loadSubMenu(String menuKey);

    void onSettingChanged();

    void putSetting(AbstractSetting setting);

    void showSettingsList(ArrayList<SettingsItem> settingsList);

    void showToastMessage(String message, boolean isLong);
}
