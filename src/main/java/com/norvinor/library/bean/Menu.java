/*
 * Defines every emulator menu entry as an enum constant with a display name, an icon resource and
 * a sort value. The constants fall into four groups: top-level items, tab items, basic-setting
 * children and touch-setting children. Names are resolved from string resources while the enum
 * initializes, so the application context must be available before Menu is first touched. Static
 * predicates classify a constant by identity, and getAllMenuList drops every PRIVATE_ entry. The
 * setters change the shared constants for the whole process.
 */
package com.norvinor.library.bean;

import com.norvinor.library.App;
import com.norvinor.DrawableResourceIds;
import com.norvinor.StringResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 菜单
 */
public enum Menu {
    // 一级菜单-常规页
    PRIVATE_BASIC_SETTING(StringResourceIds.emu_lib_menu_basic_setting, DrawableResourceIds.emu_lib_menu_basic_setting, 0),
    SCREENSHOT(StringResourceIds.emu_lib_menu_screenshot, DrawableResourceIds.emu_lib_menu_screenshot, 1),
    SPEED(StringResourceIds.emu_lib_menu_speed, DrawableResourceIds.emu_lib_menu_speed, 2),
    MEMORY_CHEAT(StringResourceIds.emu_lib_menu_memory_cheat, DrawableResourceIds.emu_lib_menu_memory_cheat, 3),
    QUICK_SETTING(StringResourceIds.emu_lib_menu_quick_setting, DrawableResourceIds.emu_lib_menu_quick_setting, 4),
    PRIVATE_TOUCH_SETTING(StringResourceIds.emu_lib_menu_touch_setting, DrawableResourceIds.emu_lib_menu_touch, 5),
    SWITCH_DISC(StringResourceIds.emu_lib_menu_switch_disc, DrawableResourceIds.emu_lib_menu_switch_disc, 6),
    NET_PLAY(StringResourceIds.emu_lib_menu_netplay, DrawableResourceIds.emu_lib_menu_net_play, 7),
    BIOS(StringResourceIds.emu_lib_menu_bios, DrawableResourceIds.emu_lib_menu_bios, 8),
    EMU_SETTING(StringResourceIds.emu_lib_menu_emu_setting, DrawableResourceIds.emu_lib_menu_emu_setting, 9),
    RESTART_GAME(StringResourceIds.emu_lib_menu_restart_game, DrawableResourceIds.emu_lib_menu_restart_game, 10),
    EXIT_GAME(StringResourceIds.emu_lib_menu_exit_game, DrawableResourceIds.emu_lib_menu_exit_game, 11),
    PRIVATE_FLOAT_WINDOW_SETTING(StringResourceIds.emu_lib_menu_float_window_setting, DrawableResourceIds.emu_lib_menu_float_window, 12),
    SYSTEM_INFO(StringResourceIds.emu_lib_system_info, DrawableResourceIds.emu_lib_menu_system_info, 13),
    PRIVATE_AI_WU_SALE(StringResourceIds.emu_lib_menu_aiwu_sale, DrawableResourceIds.emu_lib_menu_aiwu_sale, 14),

    // 一级菜单-Tab页
    PRIVATE_TAB_GENERAL(StringResourceIds.emu_lib_tab_general, 0),
    /**
     * Tab items pass no icon, so the two-argument constructor gives them drawableRes -1, and their
     * sort values restart at 0 for this group.
     */
    CHEAT(StringResourceIds.emu_lib_menu_cheat, 1),
    STATE(StringResourceIds.emu_lib_menu_state, 2),
    ON_SCREEN_CONTROLS_CONFIG(StringResourceIds.emu_lib_menu_on_screen_controls, 3),
    GAME_PAD_MAPPER(StringResourceIds.emu_lib_menu_gamepad_mapper, 4),
    TRANSLATE(StringResourceIds.emu_lib_menu_translate, 5),

    // 二级菜单-基本设置
    SOUND(StringResourceIds.emu_lib_menu_sound, 1),
    /**
     * In this group sort runs from 1 to 4 with SOUND first, so sort only orders items inside one
     * group and values repeat across groups.
     */
    SCREEN_ORIENTATION(StringResourceIds.emu_lib_menu_screen_orientation, 2),
    EXPAND_TO_CUTOUT(StringResourceIds.emu_lib_menu_expand_to_cutout, 3),
    PRIVATE_CLOUD_STATE_UPLOAD(StringResourceIds.emu_lib_cloud_state_upload, 4),

    // 二级菜单-触屏设置
    SHOW_ON_SCREEN_CONTROLS(StringResourceIds.emu_lib_menu_on_screen_controls_enable, 0),
    ON_SCREEN_CONTROL_HAPTIC_FEEDBACK(StringResourceIds.emu_lib_menu_touch_haptic_feedback, 1),
    ON_SCREEN_CONTROL_BIND_PORT(StringResourceIds.emu_lib_menu_on_screen_controls_bind_port, 2),
    DPAD_ONLY_FOUR_DIRECTIONS(StringResourceIds.emu_lib_menu_dpad_only_four_directions, 3),
    AUTO_HIDE_ON_SCREEN_CONTROLS_CONNECTED_GAME_PAD(StringResourceIds.emu_lib_menu_auto_hide_on_screen_controls_connected_game_pad, 4),
    AUTO_HIDE_ON_SCREEN_CONTROLS_NO_TOUCH(StringResourceIds.emu_lib_menu_auto_hide_on_screen_controls, 5),
    TOUCH_ENABLE(StringResourceIds.emu_lib_menu_touch_enable, 6),

    /**
     * PRIVATE_KEY_THEME closes the touch group with sort 7; like every PRIVATE_ constant it is
     * removed by getAllMenuList, yet isTouchSetting still counts it.
     */
    PRIVATE_KEY_THEME(StringResourceIds.emu_lib_menu_key_theme, 7),
    ;

    private String name;
    /**
     * Icon resource id, or -1 for constants built through the two-argument constructor.
     */
    private int drawableRes;
    /**
     * Ordering key within one menu group, not unique across groups; for example SCREENSHOT and
     * CHEAT both hold 1.
     */
    private int sort;

    Menu(int name, int sort) {
        this(name, -1, sort);
    }

    Menu(int name, int drawableRes, int sort) {
        // The string is looked up once per constant during enum initialization and stored, so it
        // keeps that text until setName replaces it.
        this.name = App.getContext().getString(name);
        this.drawableRes = drawableRes;
        this.sort = sort;
    }

    /**
     * Takes a ready string without any resource lookup.
     */
    Menu(String name, int drawableRes, int sort) {
        this.name = name;
        this.drawableRes = drawableRes;
        this.sort = sort;
    }

    public static List<Menu> getAllMenuList() {
        // Copies into an ArrayList because the list from Arrays.asList is fixed-size, and
        // iterator.remove on it would throw UnsupportedOperationException.
        List<Menu> menuList = new ArrayList<>(Arrays.asList(values()));
        Iterator<Menu> iterator = menuList.iterator();
        while (iterator.hasNext()) {
            Menu item = iterator.next();
            // Of the 33 constants the 7 private ones are removed, leaving 26 in declaration order.
            if (isPrivateMenu(item)) {
                iterator.remove();
            }
        }
        return menuList;
    }

    public static Menu[] getLeastMenuArray() {
        // Builds a new 13-entry array on each call, so callers may change it freely; none of its
        // entries is private.
        return new Menu[]{Menu.SCREENSHOT, Menu.EXIT_GAME, Menu.SYSTEM_INFO,
                Menu.ON_SCREEN_CONTROLS_CONFIG, Menu.GAME_PAD_MAPPER, Menu.TRANSLATE,
                Menu.SCREEN_ORIENTATION, Menu.EXPAND_TO_CUTOUT,
                Menu.SHOW_ON_SCREEN_CONTROLS, Menu.ON_SCREEN_CONTROL_HAPTIC_FEEDBACK,
                Menu.DPAD_ONLY_FOUR_DIRECTIONS, Menu.AUTO_HIDE_ON_SCREEN_CONTROLS_CONNECTED_GAME_PAD,
                Menu.AUTO_HIDE_ON_SCREEN_CONTROLS_NO_TOUCH
        };
    }

    /**
     * All predicates compare by identity, so a null argument simply yields false.
     */
    public static boolean isBasicSetting(Menu menu) {
        return menu == SOUND || menu == SCREEN_ORIENTATION || menu == EXPAND_TO_CUTOUT || menu == PRIVATE_CLOUD_STATE_UPLOAD;
    }

    /**
     * Mixes top-level items (SCREENSHOT, SPEED, MEMORY_CHEAT, QUICK_SETTING) with tab items
     * (CHEAT, STATE, TRANSLATE), so it is not a subset of one group.
     */
    public static boolean isFloatWindowSetting(Menu menu) {
        return menu == SCREENSHOT || menu == SPEED || menu == MEMORY_CHEAT || menu == QUICK_SETTING || menu == Menu.CHEAT || menu == Menu.STATE || menu == Menu.TRANSLATE;
    }

    public static boolean isGeneralTabChild(Menu menu) {
        // Lists all 15 top-level constants, private ones included.
        return menu == PRIVATE_BASIC_SETTING || menu == SCREENSHOT || menu == SPEED || menu == MEMORY_CHEAT || menu == QUICK_SETTING || menu == PRIVATE_TOUCH_SETTING || menu == SWITCH_DISC || menu == NET_PLAY
                || menu == BIOS || menu == EMU_SETTING || menu == RESTART_GAME || menu == EXIT_GAME || menu == PRIVATE_FLOAT_WINDOW_SETTING || menu == PRIVATE_AI_WU_SALE || menu == SYSTEM_INFO;
    }

    public static boolean isPrivateMenu(Menu item) {
        return item == Menu.PRIVATE_TAB_GENERAL || item == PRIVATE_BASIC_SETTING || item == PRIVATE_TOUCH_SETTING
                || item == Menu.PRIVATE_FLOAT_WINDOW_SETTING || item == Menu.PRIVATE_AI_WU_SALE
                || item == PRIVATE_CLOUD_STATE_UPLOAD || item == Menu.PRIVATE_KEY_THEME;
    }

    public static boolean isTab(Menu menu) {
        // Leaves out PRIVATE_TAB_GENERAL, so only the five public tabs count.
        return menu == Menu.CHEAT || menu == Menu.STATE || menu == ON_SCREEN_CONTROLS_CONFIG || menu == GAME_PAD_MAPPER || menu == TRANSLATE;
    }

    public static boolean isTouchSetting(Menu menu) {
        // Covers all eight touch-setting constants, including the private key theme.
        return menu == TOUCH_ENABLE || menu == SHOW_ON_SCREEN_CONTROLS || menu == AUTO_HIDE_ON_SCREEN_CONTROLS_CONNECTED_GAME_PAD || menu == DPAD_ONLY_FOUR_DIRECTIONS
                || menu == ON_SCREEN_CONTROL_BIND_PORT || menu == ON_SCREEN_CONTROL_HAPTIC_FEEDBACK
                || menu == AUTO_HIDE_ON_SCREEN_CONTROLS_NO_TOUCH
                || menu == PRIVATE_KEY_THEME;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Setters change the enum constant itself, which is one shared instance per process, so every
     * holder of that constant sees the new value until it is set again.
     */
    public Menu setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
        return this;
    }

    /**
     * Unlike the other two setters this returns nothing, so it cannot be chained.
     */
    public void setName(String name) {
        this.name = name;
    }

    public Menu setSort(int sort) {
        this.sort = sort;
        return this;
    }
}
