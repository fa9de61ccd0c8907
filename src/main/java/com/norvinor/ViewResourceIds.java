/*
 * Gives 206 fixed int values names as public static final fields for other code to use by name.
 * Like DrawableResourceIds, the class is final, has a private constructor and holds no state. Each
 * field is a compile-time constant that the compiler copies into callers, so changing a number
 * here requires recompiling the code that uses it. Values increase strictly with the
 * character-code order of the names, so they are pairwise distinct, but many numbers between
 * neighbours are skipped. Every value lies above the whole range of DrawableResourceIds, so the
 * two sets never overlap.
 */
package com.norvinor;

/**
 * Acts only as a namespace: the private constructor blocks instances and final blocks subclasses,
 * leaving the static constants as its whole content.
 */
public final class ViewResourceIds {
    /**
     * Uppercase names come first because 'B' has a lower character code than any lowercase letter.
     * The four BaseQuickAdapter_ entries hold 2131296259 through 2131296262 without gaps, and the
     * next value, 2131296317, skips 54.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296259;

    public static final int BaseQuickAdapter_dragging_support = 2131296260;

    public static final int BaseQuickAdapter_swiping_support = 2131296261;

    public static final int BaseQuickAdapter_viewholder_support = 2131296262;

    /**
     * Neighbouring names need not differ by one: action_divider is 2131296319, leaving 2131296318
     * between it and this entry held by no name here.
     */
    public static final int action_container = 2131296317;

    public static final int action_divider = 2131296319;

    public static final int action_image = 2131296327;

    public static final int action_text = 2131296333;

    public static final int actions = 2131296334;

    public static final int async = 2131296356;

    public static final int bigTitle = 2131296365;

    public static final int blocking = 2131296366;

    public static final int bottom = 2131296367;

    /**
     * The btn entries span 2131296369 to 2131296408 but skip 2131296386, 2131296387 and
     * 2131296399, so the 37 names do not fill the 40-value span. Counting forward from btn gives
     * the wrong value for later buttons.
     */
    public static final int btn = 2131296369;

    public static final int btn_add = 2131296370;

    public static final int btn_alpha = 2131296371;

    public static final int btn_back = 2131296372;

    public static final int btn_background_color = 2131296373;

    public static final int btn_burst = 2131296374;

    public static final int btn_cancel = 2131296375;

    public static final int btn_clean = 2131296376;

    public static final int btn_close = 2131296377;

    public static final int btn_comb = 2131296378;

    public static final int btn_confirm = 2131296379;

    public static final int btn_copy = 2131296380;

    public static final int btn_cover_archive = 2131296381;

    public static final int btn_delete = 2131296382;

    public static final int btn_delete_archive = 2131296383;

    public static final int btn_edit = 2131296384;

    public static final int btn_effective_range = 2131296385;

    public static final int btn_get_api = 2131296388;

    public static final int btn_grid_alignment = 2131296389;

    public static final int btn_insert = 2131296390;

    public static final int btn_insert_item = 2131296391;

    public static final int btn_insert_multiple_items = 2131296392;

    public static final int btn_key_theme = 2131296393;

    public static final int btn_lock_archive = 2131296394;

    public static final int btn_one_key = 2131296395;

    public static final int btn_read_archive = 2131296396;

    public static final int btn_reduce = 2131296397;

    public static final int btn_remove = 2131296398;

    public static final int btn_revert = 2131296400;

    public static final int btn_rocker = 2131296401;

    public static final int btn_save = 2131296402;

    public static final int btn_select_all = 2131296403;

    public static final int btn_share = 2131296404;

    public static final int btn_share_archive = 2131296405;

    public static final int btn_show = 2131296406;

    public static final int btn_size = 2131296407;

    public static final int btn_use = 2131296408;

    /**
     * The cb entries start at 2131296432 and are not contiguous: 2131296434, 2131296439 and
     * 2131296440 fall between them without names here.
     */
    public static final int cb = 2131296432;

    public static final int cb_advanced_mode = 2131296433;

    public static final int cb_multi_handle = 2131296435;

    public static final int cb_no_prompt_again = 2131296436;

    public static final int cb_preview_mode = 2131296437;

    public static final int cb_radio_mode = 2131296438;

    public static final int cb_show = 2131296441;

    public static final int chronometer = 2131296469;

    public static final int circle = 2131296470;

    public static final int circle_progress = 2131296472;

    public static final int divider = 2131296518;

    /**
     * Five emu_lib_ names ending in _support hold the consecutive values 2131296546 through
     * 2131296550.
     */
    public static final int emu_lib_cheat_edit_support = 2131296546;

    public static final int emu_lib_setting_seekbar_support = 2131296547;

    public static final int emu_lib_setting_support = 2131296548;

    public static final int emu_lib_setting_switch_support = 2131296549;

    public static final int emu_lib_static_pager_support = 2131296550;

    public static final int end = 2131296554;

    public static final int et = 2131296558;

    public static final int et_app_id = 2131296559;

    public static final int et_app_secret = 2131296560;

    public static final int et_code = 2131296561;

    public static final int et_content = 2131296562;

    public static final int et_desc = 2131296563;

    public static final int et_filter_keyword = 2131296564;

    public static final int et_x = 2131296566;

    public static final int et_y = 2131296567;

    public static final int forever = 2131296587;

    public static final int frame_child = 2131296590;

    public static final int icon = 2131296614;

    public static final int icon_group = 2131296616;

    public static final int imageView = 2131296622;

    public static final int info = 2131296626;

    public static final int input_view = 2131296628;

    public static final int italic = 2131296632;

    public static final int item_touch_helper_previous_elevation = 2131296633;

    /**
     * A capital letter after a lowercase one sorts before an underscore, so ivLoading at
     * 2131296634 comes just ahead of iv_arrow at 2131296635. The same rule places tvLoadingTip at
     * 2131297092 before tv_beian.
     */
    public static final int ivLoading = 2131296634;

    public static final int iv_arrow = 2131296635;

    public static final int iv_back = 2131296636;

    public static final int iv_btn = 2131296638;

    public static final int iv_check = 2131296639;

    public static final int iv_cover = 2131296640;

    public static final int iv_current = 2131296641;

    public static final int iv_delete = 2131296642;

    public static final int iv_drag = 2131296643;

    public static final int iv_edit = 2131296644;

    public static final int iv_hide = 2131296645;

    public static final int iv_icon = 2131296646;

    public static final int iv_loading = 2131296647;

    public static final int iv_menu_item = 2131296649;

    public static final int iv_picture = 2131296650;

    public static final int iv_share = 2131296653;

    public static final int iv_show = 2131296654;

    public static final int iv_status = 2131296655;

    public static final int iv_tip = 2131296656;

    public static final int layout_action = 2131296661;

    public static final int layout_action_top = 2131296662;

    public static final int layout_bottom = 2131296663;

    public static final int layout_center_start = 2131296664;

    public static final int layout_content = 2131296666;

    public static final int layout_footer = 2131296667;

    public static final int layout_grid_num = 2131296670;

    public static final int layout_info = 2131296671;

    public static final int layout_main = 2131296673;

    public static final int layout_name = 2131296674;

    public static final int layout_range = 2131296675;

    public static final int layout_right = 2131296676;

    public static final int layout_show = 2131296677;

    public static final int layout_status = 2131296678;

    public static final int layout_status_action = 2131296679;

    public static final int layout_title = 2131296680;

    public static final int left = 2131296681;

    public static final int line = 2131296685;

    /**
     * line1 and line3 hold the consecutive values 2131296686 and 2131296687 although no line2
     * exists here; numbering follows the names that are present, not the digits inside them.
     */
    public static final int line1 = 2131296686;

    public static final int line3 = 2131296687;

    public static final int load_more_load_end_view = 2131296696;

    public static final int load_more_load_fail_view = 2131296697;

    public static final int load_more_loading_view = 2131296698;

    public static final int loading_progress = 2131296702;

    public static final int loading_text = 2131296705;

    /**
     * The step from loading_text at 2131296705 to none at 2131296821 leaves 115 values without a
     * name here, the largest gap in the class.
     */
    public static final int none = 2131296821;

    public static final int normal = 2131296822;

    public static final int notification_background = 2131296824;

    public static final int notification_main_column = 2131296825;

    public static final int notification_main_column_container = 2131296826;

    public static final int overlay = 2131296853;

    public static final int padding = 2131296855;

    public static final int progress_bar = 2131296874;

    public static final int right = 2131296885;

    public static final int right_icon = 2131296887;

    public static final int right_side = 2131296888;

    public static final int root = 2131296889;

    public static final int rv = 2131296893;

    public static final int rv_title = 2131296894;

    public static final int sb_size = 2131296898;

    public static final int seek_bar = 2131296939;

    public static final int smallTitle = 2131296956;

    public static final int start = 2131296974;

    /**
     * Eight status_layout_manager_ names hold 2131296981 through 2131296988 with no gaps.
     */
    public static final int status_layout_manager_bt_status_empty_click = 2131296981;

    public static final int status_layout_manager_bt_status_error_click = 2131296982;

    public static final int status_layout_manager_iv_status_empty_img = 2131296983;

    public static final int status_layout_manager_iv_status_error_image = 2131296984;

    public static final int status_layout_manager_pb_status_loading = 2131296985;

    public static final int status_layout_manager_tv_status_empty_content = 2131296986;

    public static final int status_layout_manager_tv_status_error_content = 2131296987;

    public static final int status_layout_manager_tv_status_loading_content = 2131296988;

    public static final int switch_black_background = 2131296996;

    public static final int switch_button = 2131296998;

    public static final int switch_enable = 2131296999;

    public static final int switch_grid = 2131297000;

    public static final int switch_view = 2131297004;

    /**
     * The three tag_ names take 2131297020 through 2131297022 contiguously, and text follows at
     * 2131297024.
     */
    public static final int tag_transition_group = 2131297020;

    public static final int tag_unhandled_key_event_manager = 2131297021;

    public static final int tag_unhandled_key_listeners = 2131297022;

    public static final int text = 2131297024;

    public static final int text2 = 2131297025;

    public static final int time = 2131297062;

    public static final int title = 2131297063;

    public static final int top = 2131297081;

    /**
     * The 36 tv entries cover 2131297092 to 2131297137 but skip 10 values in six places, so the
     * spacing between neighbouring names varies. For example, tv_name at 2131297111 is followed by
     * tv_new_state at 2131297112, and then tv_position at 2131297116.
     */
    public static final int tvLoadingTip = 2131297092;

    public static final int tv_beian = 2131297093;

    public static final int tv_cloud_state = 2131297096;

    public static final int tv_code = 2131297097;

    public static final int tv_content = 2131297098;

    public static final int tv_current = 2131297101;

    public static final int tv_empty = 2131297102;

    public static final int tv_filter_status = 2131297103;

    public static final int tv_interval = 2131297105;

    public static final int tv_l = 2131297106;

    public static final int tv_max = 2131297107;

    public static final int tv_menu_item = 2131297108;

    public static final int tv_min = 2131297109;

    public static final int tv_name = 2131297111;

    public static final int tv_new_state = 2131297112;

    public static final int tv_position = 2131297116;

    public static final int tv_progress = 2131297117;

    public static final int tv_prompt = 2131297118;

    public static final int tv_r = 2131297119;

    public static final int tv_select_game_language = 2131297120;

    public static final int tv_select_key = 2131297121;

    public static final int tv_select_result_layout = 2131297122;

    public static final int tv_select_type = 2131297123;

    public static final int tv_show_type = 2131297124;

    public static final int tv_size = 2131297125;

    public static final int tv_status_no = 2131297127;

    public static final int tv_status_ok = 2131297128;

    public static final int tv_summary = 2131297129;

    public static final int tv_support_combo_tip = 2131297130;

    public static final int tv_switch = 2131297131;

    public static final int tv_tab_item = 2131297132;

    public static final int tv_time = 2131297133;

    public static final int tv_tip = 2131297134;

    public static final int tv_title = 2131297135;

    public static final int tv_upload_condition = 2131297136;

    public static final int tv_value = 2131297137;

    public static final int v_current = 2131297143;

    /**
     * Highest value in the class at 2131297153, ten above v_current at 2131297143.
     */
    public static final int vp = 2131297153;

    /**
     * Private and declared last, so no instance can be created from outside; only the static
     * fields are meant to be used.
     */
    private ViewResourceIds() {}
}
