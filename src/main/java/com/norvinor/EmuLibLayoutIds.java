/*
 * Holds one int constant per layout name in a final class that cannot be instantiated, so other
 * code can name a layout by field instead of by a raw number. Nothing here is computed at run
 * time; each field keeps its declared value. The values are handed on as layout references: the
 * overlay helper passes one of two of them to GuideConfig.setLayoutRes to choose the pause-menu
 * guide for a connected game pad or for the phone's back key.
 */
package com.norvinor;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it.
 * After a value here changes, each class that uses it must be recompiled, or it keeps the old
 * number.
 */
public final class EmuLibLayoutIds {
    /**
     * The fields are listed in name order, and their values rise with that order. This first entry
     * stands apart, with a gap between it and the emu_lib block that follows.
     */
    public static final int brvah_quick_view_load_more = 2131492898;
    /**
     * From here through emu_lib_view_empty, each value is exactly one more than the one above it:
     * 72 fields in an unbroken run.
     */
    public static final int emu_lib_activity_download_state = 2131492928;
    public static final int emu_lib_activity_entry = 2131492929;
    public static final int emu_lib_dialog_abs_quick_setting = 2131492930;
    public static final int emu_lib_dialog_abs_quick_setting_bottom_action = 2131492931;
    public static final int emu_lib_dialog_circle_progress = 2131492932;
    public static final int emu_lib_dialog_cloud_state_list = 2131492933;
    public static final int emu_lib_dialog_comb_btn = 2131492934;
    public static final int emu_lib_dialog_edit = 2131492935;
    public static final int emu_lib_dialog_edit_cheat = 2131492936;
    public static final int emu_lib_dialog_edit_position = 2131492937;
    public static final int emu_lib_dialog_infinite_progress = 2131492938;
    public static final int emu_lib_dialog_input_keycode = 2131492939;
    public static final int emu_lib_dialog_multiple_add_cheat = 2131492940;
    public static final int emu_lib_dialog_one_key = 2131492941;
    public static final int emu_lib_dialog_pause = 2131492942;
    public static final int emu_lib_dialog_tip = 2131492943;
    public static final int emu_lib_dialog_vip_cloud_state = 2131492944;
    public static final int emu_lib_float_window = 2131492945;
    public static final int emu_lib_float_window_system_info = 2131492946;
    public static final int emu_lib_guide_float_window_setting = 2131492947;
    public static final int emu_lib_guide_show_pause_dialog_game_pad = 2131492948;
    public static final int emu_lib_guide_show_pause_dialog_phone_back = 2131492949;
    public static final int emu_lib_item_cheat_child_share = 2131492950;
    public static final int emu_lib_item_cheat_child_stable = 2131492951;
    public static final int emu_lib_item_cheat_child_status = 2131492952;
    public static final int emu_lib_item_cheat_edit = 2131492953;
    public static final int emu_lib_item_cheat_group_expandable = 2131492954;
    public static final int emu_lib_item_cheat_group_expandable_share = 2131492955;
    public static final int emu_lib_item_cheat_group_share = 2131492956;
    public static final int emu_lib_item_cheat_group_stable = 2131492957;
    public static final int emu_lib_item_cheat_group_status = 2131492958;
    public static final int emu_lib_item_cloud_state_no_pic = 2131492959;
    public static final int emu_lib_item_cloud_state_pic = 2131492960;
    public static final int emu_lib_item_color = 2131492961;
    public static final int emu_lib_item_comb = 2131492962;
    public static final int emu_lib_item_float_window = 2131492963;
    public static final int emu_lib_item_float_window_setting = 2131492964;
    public static final int emu_lib_item_game_pad_mapper = 2131492965;
    public static final int emu_lib_item_general_menu = 2131492966;
    public static final int emu_lib_item_operate_config = 2131492967;
    public static final int emu_lib_item_pop_list = 2131492968;
    public static final int emu_lib_item_setting_type_color = 2131492969;
    public static final int emu_lib_item_setting_type_edit_text = 2131492970;
    public static final int emu_lib_item_setting_type_seekbar = 2131492971;
    public static final int emu_lib_item_setting_type_switch_style_common = 2131492972;
    public static final int emu_lib_item_setting_type_switch_style_sdk = 2131492973;
    public static final int emu_lib_item_setting_type_text = 2131492974;
    public static final int emu_lib_item_settings_tab = 2131492975;
    public static final int emu_lib_item_state_no_pic = 2131492976;
    public static final int emu_lib_item_state_pic = 2131492977;
    public static final int emu_lib_item_system_info = 2131492978;
    public static final int emu_lib_operate_titlebar = 2131492979;
    public static final int emu_lib_pager_basic_setting = 2131492980;
    public static final int emu_lib_pager_cheat_list = 2131492981;
    public static final int emu_lib_pager_float_window_setting = 2131492982;
    public static final int emu_lib_pager_game_pad_mapper = 2131492983;
    public static final int emu_lib_pager_game_pad_mapper_edit = 2131492984;
    public static final int emu_lib_pager_jump_btn = 2131492985;
    public static final int emu_lib_pager_on_screen_controls_config_list = 2131492986;
    public static final int emu_lib_pager_settings_general = 2131492987;
    public static final int emu_lib_pager_state = 2131492988;
    public static final int emu_lib_pager_system_info_setting = 2131492989;
    public static final int emu_lib_pager_touch_setting = 2131492990;
    public static final int emu_lib_pager_translate = 2131492991;
    public static final int emu_lib_pop_add_reduce = 2131492992;
    public static final int emu_lib_pop_grid_alignment = 2131492993;
    public static final int emu_lib_pop_list = 2131492994;
    public static final int emu_lib_status_layout_empty = 2131492995;
    public static final int emu_lib_status_layout_error = 2131492996;
    public static final int emu_lib_status_layout_loading = 2131492997;
    public static final int emu_lib_view_center_position = 2131492998;
    public static final int emu_lib_view_empty = 2131492999;
    /**
     * The last six fields form a separate run, again one apart, after a gap that follows
     * emu_lib_view_empty. No value in this class appears twice.
     */
    public static final int notification_action = 2131493082;
    public static final int notification_action_tombstone = 2131493083;
    public static final int notification_template_custom_big = 2131493084;
    public static final int notification_template_icon_group = 2131493085;
    public static final int notification_template_part_chronometer = 2131493086;
    public static final int notification_template_part_time = 2131493087;

    /**
     * The constructor is private and empty, so the class only holds its static constants and no
     * instance can be created from outside it.
     */
    private EmuLibLayoutIds() {
    }
}
