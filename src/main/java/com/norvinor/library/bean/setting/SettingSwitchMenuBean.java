/*
 * Wraps a Menu as a two-state switch row with a label for each state. It reports item type 1
 * through the multi-item entity interface of the adapter library. The row takes its title from the
 * menu and holds the flag that toggleIsDefaultState flips.
 */
package com.norvinor.library.bean.setting;

import com.norvinor.library.bean.Menu;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SettingSwitchMenuBean implements MultiItemEntity {
    private Menu menu;
    private boolean isDefaultState;
    private String textDefault;
    private String textNotDefault;
    public SettingSwitchMenuBean(Menu menu, String textDefault, String textNotDefault, boolean isDefaultState) {
        this.menu = menu;
        this.textDefault = textDefault;
        this.textNotDefault = textNotDefault;
        this.isDefaultState = isDefaultState;
    }
    @Override
    public int getItemType() {
        return 1;
    }
    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * Delegates to the menu, so menu must be non-null, including after setMenu.
     */
    public String getTitle() {
        return menu.getName();
    }

    public String getTextDefault() {
        return textDefault;
    }

    public String getTextNotDefault() {
        return textNotDefault;
    }

    public boolean isDefaultState() {
        return isDefaultState;
    }

    public void setDefaultState(boolean defaultState) {
        isDefaultState = defaultState;
    }

    public void setTextDefault(String textDefault) {
        this.textDefault = textDefault;
    }

    public void setTextNotDefault(String textNotDefault) {
        this.textNotDefault = textNotDefault;
    }

    /**
     * Inverts the flag in place, so two calls bring it back to where it started.
     */
    public void toggleIsDefaultState() {
        isDefaultState = !isDefaultState;
    }
}
