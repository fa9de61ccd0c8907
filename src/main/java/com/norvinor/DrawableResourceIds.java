/*
 * Maps 138 names to fixed int values as public static final fields, so other code can refer to
 * each value by name instead of writing the number. The class has no state and no behaviour: it is
 * final, its only constructor is private, and every field is a compile-time constant. The Java
 * compiler copies such constants into each class that reads them, so a changed value only reaches
 * callers after they are recompiled. Values rise strictly in the order of the names sorted by
 * character code, which makes every value in the file distinct.
 */
package com.norvinor;

/**
 * Final with a private constructor, it acts only as a namespace for constants; an instance or
 * subclass would add nothing, since static fields are read through the class name.
 */
public final class DrawableResourceIds {
    /**
     * Lowest value in the class. Every value here is below 2131296259, the smallest in
     * ViewResourceIds, so constants from both classes can share one switch statement without
     * duplicate case labels; they qualify as case labels because each is a constant expression.
     */
    public static final int brvah_sample_footer_loading = 2131230868;

    /**
     * Exactly one above the entry before it, matching the character-code ordering, since this name
     * extends that one with a further suffix.
     */
    public static final int brvah_sample_footer_loading_progress = 2131230869;

    /**
     * Starts a run of 124 constants with the emu_lib_ prefix that fills every value from
     * 2131230888 to 2131231011 without gaps, so each entry is one more than the one above. The
     * step from 2131230869 just before it skips 18 values, 2131230870 to 2131230887, that no name
     * here holds.
     */
    public static final int emu_lib_25_logo = 2131230888;

    public static final int emu_lib_animation_guide_game_pad = 2131230889;

    public static final int emu_lib_animation_guide_game_pad_tip2 = 2131230890;

    public static final int emu_lib_animation_guide_phone_back = 2131230891;

    public static final int emu_lib_animation_guide_phone_back_land = 2131230892;

    public static final int emu_lib_bg_bubble = 2131230893;

    public static final int emu_lib_bg_title_big = 2131230894;

    public static final int emu_lib_bg_title_small = 2131230895;

    public static final int emu_lib_ic_back = 2131230896;

    public static final int emu_lib_ic_status_layout_empty = 2131230897;

    public static final int emu_lib_ic_status_layout_error = 2131230898;

    public static final int emu_lib_icon_arrow_down = 2131230899;

    public static final int emu_lib_icon_arrow_down_circle = 2131230900;

    public static final int emu_lib_icon_arrow_right = 2131230901;

    public static final int emu_lib_icon_arrow_up_circle = 2131230902;

    public static final int emu_lib_icon_back_x = 2131230903;

    public static final int emu_lib_icon_cb_circle_checked = 2131230904;

    public static final int emu_lib_icon_cb_circle_unchecked = 2131230905;

    public static final int emu_lib_icon_cb_rec_checked = 2131230906;

    public static final int emu_lib_icon_cb_rec_uncheck = 2131230907;

    public static final int emu_lib_icon_cheat = 2131230908;

    public static final int emu_lib_icon_cheat_status_no = 2131230909;

    public static final int emu_lib_icon_cheat_status_ok = 2131230910;

    public static final int emu_lib_icon_cheat_status_unknown = 2131230911;

    public static final int emu_lib_icon_check_mark = 2131230912;

    public static final int emu_lib_icon_delete = 2131230913;

    public static final int emu_lib_icon_drag = 2131230914;

    public static final int emu_lib_icon_dui_gou_yuan = 2131230915;

    public static final int emu_lib_icon_edit = 2131230916;

    public static final int emu_lib_icon_fast_left = 2131230917;

    public static final int emu_lib_icon_fast_right = 2131230918;

    public static final int emu_lib_icon_guide_game_pad_1 = 2131230919;

    public static final int emu_lib_icon_guide_game_pad_2 = 2131230920;

    public static final int emu_lib_icon_guide_line = 2131230921;

    public static final int emu_lib_icon_guide_phone_back_1 = 2131230922;

    public static final int emu_lib_icon_guide_phone_back_2 = 2131230923;

    public static final int emu_lib_icon_guide_phone_back_land_1 = 2131230924;

    public static final int emu_lib_icon_guide_phone_back_land_2 = 2131230925;

    public static final int emu_lib_icon_memory_cheat = 2131230926;

    public static final int emu_lib_icon_minus_sign = 2131230927;

    public static final int emu_lib_icon_plus_sign = 2131230928;

    public static final int emu_lib_icon_quick_setting = 2131230929;

    public static final int emu_lib_icon_screenshot = 2131230930;

    public static final int emu_lib_icon_share_cheat = 2131230931;

    public static final int emu_lib_icon_speed = 2131230932;

    public static final int emu_lib_icon_state = 2131230933;

    public static final int emu_lib_icon_tip = 2131230934;

    public static final int emu_lib_icon_translate = 2131230935;

    /**
     * The emu_lib_menu_ names form a contiguous run of fifteen, 2131230936 through 2131230950, in
     * the same character-code order as the rest of the file.
     */
    public static final int emu_lib_menu_aiwu_sale = 2131230936;

    public static final int emu_lib_menu_basic_setting = 2131230937;

    public static final int emu_lib_menu_bios = 2131230938;

    public static final int emu_lib_menu_emu_setting = 2131230939;

    public static final int emu_lib_menu_exit_game = 2131230940;

    public static final int emu_lib_menu_float_window = 2131230941;

    public static final int emu_lib_menu_memory_cheat = 2131230942;

    public static final int emu_lib_menu_net_play = 2131230943;

    public static final int emu_lib_menu_quick_setting = 2131230944;

    public static final int emu_lib_menu_restart_game = 2131230945;

    public static final int emu_lib_menu_screenshot = 2131230946;

    public static final int emu_lib_menu_speed = 2131230947;

    public static final int emu_lib_menu_switch_disc = 2131230948;

    public static final int emu_lib_menu_system_info = 2131230949;

    public static final int emu_lib_menu_touch = 2131230950;

    public static final int emu_lib_one_key_input_divider_line = 2131230951;

    public static final int emu_lib_one_key_input_first_row_bg = 2131230952;

    public static final int emu_lib_one_key_input_last_row_bg = 2131230953;

    public static final int emu_lib_one_key_input_middle_row_bg = 2131230954;

    public static final int emu_lib_seek_bar_progress = 2131230955;

    public static final int emu_lib_seek_bar_thumb = 2131230956;

    /**
     * The emu_lib_selector_ names take the next fifteen values, 2131230957 through 2131230971,
     * directly after the last emu_lib_one_key_ and emu_lib_seek_bar_ entries.
     */
    public static final int emu_lib_selector_btn_green = 2131230957;

    public static final int emu_lib_selector_btn_half_round_corner = 2131230958;

    public static final int emu_lib_selector_btn_negative = 2131230959;

    public static final int emu_lib_selector_btn_positive = 2131230960;

    public static final int emu_lib_selector_btn_positive_with_select = 2131230961;

    public static final int emu_lib_selector_btn_red = 2131230962;

    public static final int emu_lib_selector_cb_circle = 2131230963;

    public static final int emu_lib_selector_cb_rec = 2131230964;

    public static final int emu_lib_selector_common = 2131230965;

    public static final int emu_lib_selector_edit_bg = 2131230966;

    public static final int emu_lib_selector_settings_tab_item = 2131230967;

    public static final int emu_lib_selector_switch = 2131230968;

    public static final int emu_lib_selector_tab_l = 2131230969;

    public static final int emu_lib_selector_tab_r = 2131230970;

    public static final int emu_lib_selector_view_round = 2131230971;

    /**
     * The emu_lib_shape_ names fill 39 consecutive values, 2131230972 through 2131231010; the code
     * attaches no meaning to the words after the prefix.
     */
    public static final int emu_lib_shape_btn_green_focus = 2131230972;

    public static final int emu_lib_shape_btn_green_normal = 2131230973;

    public static final int emu_lib_shape_btn_half_round_corner_focus = 2131230974;

    public static final int emu_lib_shape_btn_half_round_corner_normal = 2131230975;

    public static final int emu_lib_shape_btn_negative_normal = 2131230976;

    public static final int emu_lib_shape_btn_positive_disable = 2131230977;

    public static final int emu_lib_shape_btn_positive_focus = 2131230978;

    public static final int emu_lib_shape_btn_positive_focus_selected = 2131230979;

    public static final int emu_lib_shape_btn_positive_normal = 2131230980;

    public static final int emu_lib_shape_btn_positive_selected = 2131230981;

    public static final int emu_lib_shape_btn_red_focus = 2131230982;

    public static final int emu_lib_shape_btn_red_normal = 2131230983;

    /**
     * Order follows characters, not numeric size, so corners_15_ sorts and is numbered before
     * corners_8_ because '1' comes before '8'.
     */
    public static final int emu_lib_shape_corners_15_18253d = 2131230984;

    public static final int emu_lib_shape_corners_8_09101d = 2131230985;

    public static final int emu_lib_shape_corners_8_162b52 = 2131230986;

    public static final int emu_lib_shape_corners_8_18253d = 2131230987;

    public static final int emu_lib_shape_corners_8_24385c = 2131230988;

    public static final int emu_lib_shape_edit_bg_focused = 2131230989;

    public static final int emu_lib_shape_edit_bg_normal = 2131230990;

    public static final int emu_lib_shape_float_window = 2131230991;

    public static final int emu_lib_shape_item_focus_round_stroke = 2131230992;

    public static final int emu_lib_shape_item_focus_stroke = 2131230993;

    public static final int emu_lib_shape_oval_18253d = 2131230994;

    public static final int emu_lib_shape_settings_pager = 2131230995;

    public static final int emu_lib_shape_settings_tab_item_focused = 2131230996;

    public static final int emu_lib_shape_settings_tab_item_normal = 2131230997;

    public static final int emu_lib_shape_settings_tab_item_selected = 2131230998;

    public static final int emu_lib_shape_settings_tab_item_selected_focused = 2131230999;

    public static final int emu_lib_shape_switch_checked_focus = 2131231000;

    public static final int emu_lib_shape_switch_checked_normal = 2131231001;

    public static final int emu_lib_shape_switch_uncheck_focus = 2131231002;

    public static final int emu_lib_shape_switch_uncheck_normal = 2131231003;

    public static final int emu_lib_shape_system_info_float_window = 2131231004;

    public static final int emu_lib_shape_tab_l_focused = 2131231005;

    public static final int emu_lib_shape_tab_l_normal = 2131231006;

    public static final int emu_lib_shape_tab_r_focused = 2131231007;

    public static final int emu_lib_shape_tab_r_normal = 2131231008;

    public static final int emu_lib_shape_top_dialog_bg = 2131231009;

    public static final int emu_lib_shape_translucent_corner_10 = 2131231010;

    /**
     * Last of the emu_lib_ run at 2131231011. The next constant jumps to 2131231143, leaving 131
     * values between them that no name here holds.
     */
    public static final int emu_lib_svg_splash_loading = 2131231011;

    /**
     * Eight notification_ names hold 2131231143 through 2131231150 contiguously; the run then
     * breaks before notification_template_icon_bg.
     */
    public static final int notification_action_background = 2131231143;

    public static final int notification_bg = 2131231144;

    public static final int notification_bg_low = 2131231145;

    public static final int notification_bg_low_normal = 2131231146;

    public static final int notification_bg_low_pressed = 2131231147;

    public static final int notification_bg_normal = 2131231148;

    public static final int notification_bg_normal_pressed = 2131231149;

    public static final int notification_icon_background = 2131231150;

    /**
     * Private, so nothing outside the class can create an instance. Its place among the fields has
     * no effect, because each field's value is a constant fixed at compile time, not by
     * declaration order at run time.
     */
    private DrawableResourceIds() {}

    /**
     * Resumes at 2131231152, skipping 2131231151, which no name here holds. The last four values
     * then run contiguously to 2131231155, the highest in the class.
     */
    public static final int notification_template_icon_bg = 2131231152;

    public static final int notification_template_icon_low_bg = 2131231153;

    public static final int notification_tile_bg = 2131231154;

    public static final int notify_panel_notification_icon_bg = 2131231155;
}
