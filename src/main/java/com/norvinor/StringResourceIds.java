/*
 * Maps readable names to integer string resource identifiers, so that other code can refer to a
 * string by name instead of by number. No instance ever exists, and every member is a public
 * static final int. Some fields get their number where they are declared. That makes them
 * compile-time constants, which the compiler copies into each class that uses them. The rest are
 * declared blank and get their numbers in the static initializer at the bottom, so they are read
 * from this class at run time, and the first such read runs that initializer.
 */
package com.norvinor;

/**
 * 字符串资源 ID。
 */
public final class StringResourceIds {
    /**
     * The private constructor blocks instantiation from other classes. Because the class is also
     * final, no subclass can add a constructor, so the fields are reached only through the class
     * name.
     */
    private StringResourceIds() {
    }

    /**
     * The brvah values run from 2131886186 to 2131886189. They are assigned constant values at
     * declaration, so they are compile-time constants. A case label such as case
     * StringResourceIds.brvah_loading compiles, and a number changed here reaches other classes
     * only after those classes are recompiled too.
     */
    public static final int brvah_app_name = 2131886186;
    public static final int brvah_loading = 2131886189;
    public static final int brvah_load_failed = 2131886188;
    /**
     * The numbers follow spelling order, not declaration order: app_name is 186, load_end 187,
     * load_failed 188 and loading 189 in the last three digits. Code that sorts these ids by value
     * gets load_end before loading, even though loading is declared first.
     */
    public static final int brvah_load_end = 2131886187;

    /**
     * This value stands apart from the others. 2131887264 is 618 above the highest emu_lib number
     * (2131886646) and 1075 above the highest brvah number. It is still 15596383 below
     * Integer.MAX_VALUE (2147483647), so it stays a positive int.
     */
    public static final int status_bar_notification_info_overflow = 2131887264;

    /**
     * This is the first blank final. It has no initializer, so javac requires the static block
     * below to assign it exactly once, and leaving out that assignment or repeating it is a
     * compile error. It is not a constant expression, so it cannot serve as a switch case label or
     * an annotation element value.
     */
    public static final int emu_lib_add;
    public static final int emu_lib_add_cheat;
    /**
     * The emu_lib numbers run without gaps in declaration order, one per field, from 2131886335
     * for emu_lib_add to 2131886646 for the last field. This one is 2131886337 because it is the
     * third emu_lib field. Any emu_lib value can therefore be checked by counting from its
     * neighbours, whether the number is written here or in the static block. Java does not check
     * that the numbers are unique, so a new field given a number inside this run would silently
     * share it with an existing name.
     */
    public static final int emu_lib_add_cheat_group_radio = 2131886337;
    public static final int emu_lib_add_cheat_item = 2131886338;
    /**
     * Its number, 2131886339, is set in the static block. It falls between the inline
     * add_cheat_item (2131886338) and add_cheat_multiple (2131886340), so the count runs through
     * inline and blank fields alike.
     */
    public static final int emu_lib_add_cheat_item_full;
    public static final int emu_lib_add_cheat_multiple = 2131886340;
    public static final int emu_lib_add_cheat_multiple_items = 2131886341;
    /**
     * These three blank fields take 2131886342 to 2131886344 in the static block. They continue
     * the run after add_cheat_multiple_items at 2131886341.
     */
    public static final int emu_lib_add_cheat_multiple_items_empty_tip;
    public static final int emu_lib_add_cheat_multiple_items_group_item_no_2_tip;
    public static final int emu_lib_add_cheat_multiple_items_tip;
    public static final int emu_lib_agree;
    public static final int emu_lib_aiwu_game_id_error;
    public static final int emu_lib_all;
    public static final int emu_lib_and;
    public static final int emu_lib_auto_state;
    /**
     * The four fields from here hold only int identifiers (2131886350 to 2131886353), not
     * credential text. Each name and its _hint partner differ by one.
     */
    public static final int emu_lib_baidu_translate_app_id = 2131886350;
    public static final int emu_lib_baidu_translate_app_id_hint = 2131886351;
    public static final int emu_lib_baidu_translate_secret = 2131886352;
    public static final int emu_lib_baidu_translate_secret_hint = 2131886353;
    /**
     * Continues at 2131886354, set in the static block, right after the inline secret_hint value
     * 2131886353.
     */
    public static final int emu_lib_btn_position_text;
    public static final int emu_lib_burst;
    public static final int emu_lib_buy_gamepad_confirm;
    public static final int emu_lib_buy_gamepad_tip;
    public static final int emu_lib_cancel;
    public static final int emu_lib_changed_cheat_mode_tip;
    public static final int emu_lib_cheat_custom;
    public static final int emu_lib_cheat_no;
    public static final int emu_lib_cheat_ok;
    public static final int emu_lib_cheat_ok_status_tip;
    public static final int emu_lib_cheat_share;
    public static final int emu_lib_cheat_unknown;
    public static final int emu_lib_cheat_unknown_status_tip;
    public static final int emu_lib_check_cheat;
    /**
     * clean_current (2131886368) and cloud_state (2131886370) are inline constants.
     * clean_one_key_tip, between them, is blank and receives 2131886369. A switch can use the two
     * outer ids as case labels but not the middle one.
     */
    public static final int emu_lib_clean_current = 2131886368;
    public static final int emu_lib_clean_one_key_tip;
    public static final int emu_lib_cloud_state = 2131886370;
    /**
     * The ten cloud_state_ fields that follow are all blank and take 2131886371 to 2131886380.
     * Each condition name and its _desc partner are adjacent numbers.
     */
    public static final int emu_lib_cloud_state_download_error;
    public static final int emu_lib_cloud_state_download_md5_different;
    public static final int emu_lib_cloud_state_download_tip;
    public static final int emu_lib_cloud_state_upload;
    public static final int emu_lib_cloud_state_upload_condition_off;
    public static final int emu_lib_cloud_state_upload_condition_off_desc;
    public static final int emu_lib_cloud_state_upload_condition_on;
    public static final int emu_lib_cloud_state_upload_condition_on_desc;
    public static final int emu_lib_cloud_state_upload_condition_on_only_wifi;
    public static final int emu_lib_cloud_state_upload_condition_on_only_wifi_desc;
    public static final int emu_lib_config_landscape;
    public static final int emu_lib_config_name_empty;
    public static final int emu_lib_config_portrait;
    public static final int emu_lib_confirm;
    public static final int emu_lib_content_lost_tip;
    /**
     * copy is inline at 2131886386. The four copy-related blank fields after it take 2131886387 to
     * 2131886390.
     */
    public static final int emu_lib_copy = 2131886386;
    public static final int emu_lib_copy_config_error;
    public static final int emu_lib_copy_config_error_full;
    public static final int emu_lib_copy_success;
    public static final int emu_lib_copying_archive;
    /**
     * cover_state is inline at 2131886391. Its _tip partner is blank and gets 2131886392.
     */
    public static final int emu_lib_cover_state = 2131886391;
    public static final int emu_lib_cover_state_tip;
    public static final int emu_lib_delete;
    public static final int emu_lib_delete_cheat;
    public static final int emu_lib_delete_cheat_empty;
    public static final int emu_lib_delete_cheat_item_tip;
    public static final int emu_lib_delete_cheat_no_item;
    public static final int emu_lib_delete_cheat_tip;
    public static final int emu_lib_delete_cloud_state_tip;
    public static final int emu_lib_delete_config_tip;
    public static final int emu_lib_delete_state_tip;
    /**
     * download_state is inline at 2131886402. Its three blank follow-ups get 2131886403 to
     * 2131886405.
     */
    public static final int emu_lib_download_state = 2131886402;
    public static final int emu_lib_download_state_error;
    public static final int emu_lib_download_state_info_error;
    public static final int emu_lib_download_state_success;
    /**
     * edit, edit_background and effective_range form an inline run from 2131886406 to 2131886408,
     * so all three can be case labels.
     */
    public static final int emu_lib_edit = 2131886406;
    public static final int emu_lib_edit_background = 2131886407;
    public static final int emu_lib_effective_range = 2131886408;
    /**
     * The ten blank fields from here through filter take 2131886409 to 2131886418 in the static
     * block.
     */
    public static final int emu_lib_empty_cheat;
    public static final int emu_lib_empty_state;
    public static final int emu_lib_empty_valid_cheat;
    public static final int emu_lib_enable_translate_first_tip;
    public static final int emu_lib_entry_exit_tip;
    public static final int emu_lib_error;
    public static final int emu_lib_error_android11;
    public static final int emu_lib_error_no_permissions;
    public static final int emu_lib_fast_state;
    public static final int emu_lib_filter;
    /**
     * This is the only inline constant in its stretch, at 2131886419. The fields after it through
     * game_pad_mapper_empty_warn are blank and take 2131886420 to 2131886423.
     */
    public static final int emu_lib_float_window_setting_guide_tip = 2131886419;
    public static final int emu_lib_float_window_visibility_switch_tip;
    public static final int emu_lib_function_off_tip;
    public static final int emu_lib_function_on_tip;
    public static final int emu_lib_game_pad_mapper_empty_warn;
    /**
     * These two inline constants hold 2131886424 and 2131886425. The blank handle_connected
     * follows at 2131886426.
     */
    public static final int emu_lib_get_baidu_translate_api = 2131886424;
    public static final int emu_lib_grid_alignment_size = 2131886425;
    public static final int emu_lib_handle_connected;
    public static final int emu_lib_handle_disconnected;
    public static final int emu_lib_hide;
    /**
     * The input_ names are not all one kind. input_btn_position is a compile-time constant
     * (2131886429), while the five input_ fields after it are blank and take 2131886430 to
     * 2131886434.
     */
    public static final int emu_lib_input_btn_position = 2131886429;
    public static final int emu_lib_input_config_name;
    public static final int emu_lib_input_handle_map_tip;
    public static final int emu_lib_input_position_value_error;
    public static final int emu_lib_input_position_value_range;
    public static final int emu_lib_input_state_name;
    /**
     * Within the insert_ names, only the two desc_hint fields (2131886435 and 2131886441) and
     * insert_state (2131886443) are inline. The cheat error and empty fields take the numbers
     * between them in the static block.
     */
    public static final int emu_lib_insert_cheat_desc_hint = 2131886435;
    public static final int emu_lib_insert_cheat_empty;
    public static final int emu_lib_insert_cheat_error;
    public static final int emu_lib_insert_cheat_group_desc_empty;
    public static final int emu_lib_insert_cheat_group_error;
    public static final int emu_lib_insert_cheat_group_item_no_2;
    public static final int emu_lib_insert_cheat_item_desc_hint = 2131886441;
    public static final int emu_lib_insert_cheat_item_empty;
    public static final int emu_lib_insert_state = 2131886443;
    public static final int emu_lib_insert_state_error_full;
    public static final int emu_lib_jump_market_buy_vip_tip;
    public static final int emu_lib_jump_market_error;
    public static final int emu_lib_jump_market_login_tip;
    /**
     * In the key_name group, the cross and both axis directions are inline constants, while
     * forward, jump, the fast-state keys, open_pause_page, screenshot and translate are blank. A
     * switch over key-name ids compiles with case StringResourceIds.emu_lib_key_name_cross_up but
     * not with case StringResourceIds.emu_lib_key_name_jump.
     */
    public static final int emu_lib_key_name_burst = 2131886448;
    public static final int emu_lib_key_name_cross_down = 2131886449;
    public static final int emu_lib_key_name_cross_left = 2131886450;
    public static final int emu_lib_key_name_cross_right = 2131886451;
    public static final int emu_lib_key_name_cross_up = 2131886452;
    public static final int emu_lib_key_name_forward;
    public static final int emu_lib_key_name_jump;
    public static final int emu_lib_key_name_left_axis_down = 2131886455;
    public static final int emu_lib_key_name_left_axis_left = 2131886456;
    public static final int emu_lib_key_name_left_axis_right = 2131886457;
    public static final int emu_lib_key_name_left_axis_up = 2131886458;
    /**
     * These two blank fields fill 2131886459 and 2131886460, between left_axis_up (2131886458) and
     * right_axis_down (2131886461).
     */
    public static final int emu_lib_key_name_load_fast_state;
    public static final int emu_lib_key_name_open_pause_page;
    public static final int emu_lib_key_name_right_axis_down = 2131886461;
    public static final int emu_lib_key_name_right_axis_left = 2131886462;
    public static final int emu_lib_key_name_right_axis_right = 2131886463;
    public static final int emu_lib_key_name_right_axis_up = 2131886464;
    /**
     * save_fast_state, screenshot and translate are blank and take 2131886465 to 2131886467.
     */
    public static final int emu_lib_key_name_save_fast_state;
    public static final int emu_lib_key_name_screenshot;
    public static final int emu_lib_key_name_translate;
    /**
     * This inline value, 2131886468, begins a gap in the inline constants. Every field from
     * key_theme_default (2131886469) up to multi_handle (2131886512) is blank.
     */
    public static final int emu_lib_key_support_combo_tip = 2131886468;
    public static final int emu_lib_key_theme_default;
    public static final int emu_lib_load_fast_state;
    public static final int emu_lib_lock_cloud_state_tip;
    public static final int emu_lib_lock_state;
    public static final int emu_lib_mapper_repeat_tip;
    /**
     * Every menu_ field is blank and takes a number from 2131886474 to 2131886507. None of these
     * ids can be a case label, so code that branches on them needs == comparisons or a lookup
     * instead of a switch.
     */
    public static final int emu_lib_menu_aiwu_sale;
    public static final int emu_lib_menu_auto_hide_on_screen_controls;
    public static final int emu_lib_menu_auto_hide_on_screen_controls_connected_game_pad;
    public static final int emu_lib_menu_auto_hide_on_screen_controls_desc;
    public static final int emu_lib_menu_basic_setting;
    public static final int emu_lib_menu_bios;
    public static final int emu_lib_menu_cheat;
    public static final int emu_lib_menu_dpad_only_four_directions;
    public static final int emu_lib_menu_dpad_only_four_directions_desc;
    public static final int emu_lib_menu_emu_setting;
    public static final int emu_lib_menu_exit_game;
    public static final int emu_lib_menu_expand_to_cutout;
    public static final int emu_lib_menu_float_window_setting;
    public static final int emu_lib_menu_gamepad_mapper;
    public static final int emu_lib_menu_key_theme;
    public static final int emu_lib_menu_memory_cheat;
    public static final int emu_lib_menu_netplay;
    public static final int emu_lib_menu_on_screen_controls;
    public static final int emu_lib_menu_on_screen_controls_bind_port;
    public static final int emu_lib_menu_on_screen_controls_bind_port_desc;
    public static final int emu_lib_menu_on_screen_controls_enable;
    public static final int emu_lib_menu_quick_setting;
    public static final int emu_lib_menu_restart_game;
    public static final int emu_lib_menu_screen_orientation;
    public static final int emu_lib_menu_screenshot;
    public static final int emu_lib_menu_sound;
    public static final int emu_lib_menu_speed;
    public static final int emu_lib_menu_state;
    public static final int emu_lib_menu_switch_disc;
    public static final int emu_lib_menu_touch_enable;
    public static final int emu_lib_menu_touch_enable_desc;
    public static final int emu_lib_menu_touch_haptic_feedback;
    public static final int emu_lib_menu_touch_setting;
    public static final int emu_lib_menu_translate;
    public static final int emu_lib_modify;
    public static final int emu_lib_modify_cheat;
    public static final int emu_lib_modify_cheat_error;
    public static final int emu_lib_modify_cheat_group_error;
    /**
     * multi_handle is inline at 2131886512. Its two tip fields are blank and take 2131886513 and
     * 2131886514.
     */
    public static final int emu_lib_multi_handle = 2131886512;
    public static final int emu_lib_multi_handle_tip;
    public static final int emu_lib_multi_handle_tip_title;
    public static final int emu_lib_need_update_market;
    public static final int emu_lib_net_state;
    public static final int emu_lib_no_browser_tip;
    public static final int emu_lib_no_fast_state;
    /**
     * This is an inline constant, 2131886519, between the blank no_fast_state (2131886518) and
     * no_use (2131886520).
     */
    public static final int emu_lib_no_prompt_again = 2131886519;
    public static final int emu_lib_no_use;
    public static final int emu_lib_normal_state;
    public static final int emu_lib_not_save;
    public static final int emu_lib_not_selected_burst_button;
    public static final int emu_lib_not_selected_button;
    public static final int emu_lib_off_zh;
    public static final int emu_lib_on_zh;
    public static final int emu_lib_one_key_action_down;
    public static final int emu_lib_one_key_action_down_short;
    public static final int emu_lib_one_key_action_up;
    public static final int emu_lib_one_key_action_up_short;
    /**
     * advanced_mode is the only inline one_key_ field, at 2131886531. The action fields before it
     * (2131886527 to 2131886530) and the choose and interval fields after it (2131886532 to
     * 2131886536) are blank.
     */
    public static final int emu_lib_one_key_advanced_mode = 2131886531;
    public static final int emu_lib_one_key_choose_action;
    public static final int emu_lib_one_key_interval;
    public static final int emu_lib_one_key_interval_long;
    public static final int emu_lib_one_key_interval_middle;
    public static final int emu_lib_one_key_interval_short;
    public static final int emu_lib_permission_content;
    public static final int emu_lib_permission_no;
    public static final int emu_lib_permission_ok;
    public static final int emu_lib_permission_storage_content;
    public static final int emu_lib_permission_storage_title;
    public static final int emu_lib_permission_title;
    public static final int emu_lib_player_name;
    /**
     * position_x, position_y and preview_mode are an inline run from 2131886544 to 2131886546.
     */
    public static final int emu_lib_position_x = 2131886544;
    public static final int emu_lib_position_y = 2131886545;
    public static final int emu_lib_preview_mode = 2131886546;
    public static final int emu_lib_privacy_policy;
    public static final int emu_lib_read_cloud_state;
    public static final int emu_lib_read_cloud_state_download_tip;
    public static final int emu_lib_read_cloud_state_downloaded_tip;
    /**
     * read_state is inline at 2131886551. The three read_cloud_state fields before it (2131886548
     * to 2131886550) and read_state_tip after it (2131886552) are blank.
     */
    public static final int emu_lib_read_state = 2131886551;
    public static final int emu_lib_read_state_tip;
    public static final int emu_lib_refresh_vip_status_tip;
    /**
     * remove is inline at 2131886554. The rename and reset fields after it take 2131886555 to
     * 2131886559 in the static block.
     */
    public static final int emu_lib_remove = 2131886554;
    public static final int emu_lib_rename_config_name;
    public static final int emu_lib_rename_state_name;
    public static final int emu_lib_reset_btn_alpha_count;
    public static final int emu_lib_reset_settings_success_tip;
    public static final int emu_lib_reset_tip;
    /**
     * save is inline at 2131886560. Its blank followers take 2131886561 to 2131886565.
     */
    public static final int emu_lib_save = 2131886560;
    public static final int emu_lib_save_config_tip;
    public static final int emu_lib_save_fast_state;
    public static final int emu_lib_save_screenshot_success;
    public static final int emu_lib_screen_orientation_land;
    public static final int emu_lib_screen_orientation_port;
    /**
     * These two inline constants hold 2131886566 and 2131886567.
     */
    public static final int emu_lib_search_cheat_keyword_hint = 2131886566;
    public static final int emu_lib_select_all = 2131886567;
    public static final int emu_lib_service_exception;
    public static final int emu_lib_setting;
    /**
     * settings_l, settings_r and share are inline, from 2131886570 to 2131886572. Every share_
     * field after them is blank, from 2131886573 to 2131886581.
     */
    public static final int emu_lib_settings_l = 2131886570;
    public static final int emu_lib_settings_r = 2131886571;
    public static final int emu_lib_share = 2131886572;
    public static final int emu_lib_share_archive_error;
    public static final int emu_lib_share_cheat;
    public static final int emu_lib_share_cheat_commit;
    public static final int emu_lib_share_cheat_delete_success_tip;
    public static final int emu_lib_share_cheat_empty;
    public static final int emu_lib_share_cheat_error;
    public static final int emu_lib_share_cheat_group_item_no_2;
    public static final int emu_lib_share_cheat_no_item;
    public static final int emu_lib_share_cheat_success_tip;
    public static final int emu_lib_shortcut_key;
    public static final int emu_lib_show;
    public static final int emu_lib_state_downloaded;
    public static final int emu_lib_state_name_empty;
    /**
     * state_tip and the four status_layout fields are an inline run from 2131886586 to 2131886590.
     */
    public static final int emu_lib_state_tip = 2131886586;
    public static final int emu_lib_status_layout_empty = 2131886587;
    public static final int emu_lib_status_layout_error = 2131886588;
    public static final int emu_lib_status_layout_loading = 2131886589;
    public static final int emu_lib_status_layout_retry = 2131886590;
    public static final int emu_lib_switch_advanced_mode_tip;
    public static final int emu_lib_switch_multi_handle_tip;
    /**
     * The thirteen system_info fields are blank and take 2131886593 to 2131886605. Each item and
     * its _display partner are adjacent numbers; for example, cpu is 2131886596 and cpu_display is
     * 2131886597.
     */
    public static final int emu_lib_system_info;
    public static final int emu_lib_system_info_battery;
    public static final int emu_lib_system_info_battery_display;
    public static final int emu_lib_system_info_cpu;
    public static final int emu_lib_system_info_cpu_display;
    public static final int emu_lib_system_info_fps;
    public static final int emu_lib_system_info_fps_display;
    public static final int emu_lib_system_info_gpu;
    public static final int emu_lib_system_info_gpu_display;
    public static final int emu_lib_system_info_mem;
    public static final int emu_lib_system_info_mem_display;
    public static final int emu_lib_system_info_time;
    public static final int emu_lib_system_info_visibility_switch_tip;
    public static final int emu_lib_tab_general;
    public static final int emu_lib_tip_title;
    /**
     * The title_ fields are inline from 2131886608 to 2131886619, except title_background_color.
     * That field is blank and gets 2131886611 in the static block.
     */
    public static final int emu_lib_title_alignment_helper = 2131886608;
    public static final int emu_lib_title_alpha = 2131886609;
    public static final int emu_lib_title_back = 2131886610;
    public static final int emu_lib_title_background_color;
    public static final int emu_lib_title_burst = 2131886612;
    public static final int emu_lib_title_comb = 2131886613;
    public static final int emu_lib_title_grid_alignment = 2131886614;
    public static final int emu_lib_title_one_key = 2131886615;
    public static final int emu_lib_title_revert = 2131886616;
    public static final int emu_lib_title_rocker = 2131886617;
    public static final int emu_lib_title_show = 2131886618;
    public static final int emu_lib_title_size = 2131886619;
    public static final int emu_lib_translate_empty_tip;
    /**
     * translate_enable (2131886621), translate_game_language (2131886625) and
     * translate_result_layout (2131886631) are inline. The language and first-use fields between
     * them are blank.
     */
    public static final int emu_lib_translate_enable = 2131886621;
    public static final int emu_lib_translate_first_use_btn_cancel;
    public static final int emu_lib_translate_first_use_btn_confirm;
    public static final int emu_lib_translate_first_use_tip;
    public static final int emu_lib_translate_game_language = 2131886625;
    public static final int emu_lib_translate_language_auto;
    public static final int emu_lib_translate_language_de;
    public static final int emu_lib_translate_language_en;
    public static final int emu_lib_translate_language_jp;
    public static final int emu_lib_translate_language_kor;
    /**
     * The result-layout name is inline at 2131886631, while its _location and _sum partners are
     * blank at 2131886632 and 2131886633.
     */
    public static final int emu_lib_translate_result_layout = 2131886631;
    public static final int emu_lib_translate_result_layout_location;
    public static final int emu_lib_translate_result_layout_sum;
    public static final int emu_lib_unavailable_network;
    public static final int emu_lib_unlock_state;
    public static final int emu_lib_unlogin_or_token_expired;
    public static final int emu_lib_unzip_progress_tip;
    /**
     * unzipping is inline at 2131886638. The blank unzip_progress_tip just before it holds
     * 2131886637.
     */
    public static final int emu_lib_unzipping = 2131886638;
    public static final int emu_lib_use;
    public static final int emu_lib_user_agreement_and_privacy_policy;
    public static final int emu_lib_user_agreement_and_privacy_policy_hint_text;
    public static final int emu_lib_user_agreement_and_privacy_policy_surplus_text;
    public static final int emu_lib_user_service;
    public static final int emu_lib_using;
    /**
     * These last two inline fields hold 2131886645 and 2131886646, the highest emu_lib numbers.
     */
    public static final int emu_lib_vip_enable_cloud_state_ignore_tip = 2131886645;
    public static final int emu_lib_vip_enable_cloud_state_tip = 2131886646;

    static {
        // This block runs once, when the class is initialized. A read of an inline constant from
        // another class does not trigger it, because the compiler has already replaced such reads
        // with the number. The first read of any blank field does trigger it. No statement here
        // reads another field, so reordering the assignments changes no value.
        emu_lib_add = 2131886335;
        emu_lib_add_cheat = 2131886336;
        emu_lib_add_cheat_item_full = 2131886339;
        emu_lib_add_cheat_multiple_items_empty_tip = 2131886342;
        emu_lib_add_cheat_multiple_items_group_item_no_2_tip = 2131886343;
        emu_lib_add_cheat_multiple_items_tip = 2131886344;
        emu_lib_agree = 2131886345;
        emu_lib_aiwu_game_id_error = 2131886346;
        emu_lib_all = 2131886347;
        emu_lib_and = 2131886348;
        emu_lib_auto_state = 2131886349;
        emu_lib_btn_position_text = 2131886354;
        emu_lib_burst = 2131886355;
        emu_lib_buy_gamepad_confirm = 2131886356;
        emu_lib_buy_gamepad_tip = 2131886357;
        emu_lib_cancel = 2131886358;
        emu_lib_changed_cheat_mode_tip = 2131886359;
        emu_lib_cheat_custom = 2131886360;
        emu_lib_cheat_no = 2131886361;
        emu_lib_cheat_ok = 2131886362;
        emu_lib_cheat_ok_status_tip = 2131886363;
        emu_lib_cheat_share = 2131886364;
        emu_lib_cheat_unknown = 2131886365;
        emu_lib_cheat_unknown_status_tip = 2131886366;
        emu_lib_check_cheat = 2131886367;
        emu_lib_clean_one_key_tip = 2131886369;
        emu_lib_cloud_state_download_error = 2131886371;
        emu_lib_cloud_state_download_md5_different = 2131886372;
        emu_lib_cloud_state_download_tip = 2131886373;
        emu_lib_cloud_state_upload = 2131886374;
        emu_lib_cloud_state_upload_condition_off = 2131886375;
        emu_lib_cloud_state_upload_condition_off_desc = 2131886376;
        emu_lib_cloud_state_upload_condition_on = 2131886377;
        emu_lib_cloud_state_upload_condition_on_desc = 2131886378;
        emu_lib_cloud_state_upload_condition_on_only_wifi = 2131886379;
        emu_lib_cloud_state_upload_condition_on_only_wifi_desc = 2131886380;
        emu_lib_config_landscape = 2131886381;
        emu_lib_config_name_empty = 2131886382;
        emu_lib_config_portrait = 2131886383;
        emu_lib_confirm = 2131886384;
        emu_lib_content_lost_tip = 2131886385;
        emu_lib_copy_config_error = 2131886387;
        emu_lib_copy_config_error_full = 2131886388;
        emu_lib_copy_success = 2131886389;
        emu_lib_copying_archive = 2131886390;
        emu_lib_cover_state_tip = 2131886392;
        emu_lib_delete = 2131886393;
        emu_lib_delete_cheat = 2131886394;
        emu_lib_delete_cheat_empty = 2131886395;
        emu_lib_delete_cheat_item_tip = 2131886396;
        emu_lib_delete_cheat_no_item = 2131886397;
        emu_lib_delete_cheat_tip = 2131886398;
        emu_lib_delete_cloud_state_tip = 2131886399;
        emu_lib_delete_config_tip = 2131886400;
        emu_lib_delete_state_tip = 2131886401;
        emu_lib_download_state_error = 2131886403;
        emu_lib_download_state_info_error = 2131886404;
        emu_lib_download_state_success = 2131886405;
        emu_lib_empty_cheat = 2131886409;
        emu_lib_empty_state = 2131886410;
        emu_lib_empty_valid_cheat = 2131886411;
        emu_lib_enable_translate_first_tip = 2131886412;
        emu_lib_entry_exit_tip = 2131886413;
        emu_lib_error = 2131886414;
        emu_lib_error_android11 = 2131886415;
        emu_lib_error_no_permissions = 2131886416;
        emu_lib_fast_state = 2131886417;
        emu_lib_filter = 2131886418;
        emu_lib_float_window_visibility_switch_tip = 2131886420;
        emu_lib_function_off_tip = 2131886421;
        emu_lib_function_on_tip = 2131886422;
        emu_lib_game_pad_mapper_empty_warn = 2131886423;
        emu_lib_handle_connected = 2131886426;
        emu_lib_handle_disconnected = 2131886427;
        emu_lib_hide = 2131886428;
        emu_lib_input_config_name = 2131886430;
        emu_lib_input_handle_map_tip = 2131886431;
        emu_lib_input_position_value_error = 2131886432;
        emu_lib_input_position_value_range = 2131886433;
        emu_lib_input_state_name = 2131886434;
        emu_lib_insert_cheat_empty = 2131886436;
        emu_lib_insert_cheat_error = 2131886437;
        emu_lib_insert_cheat_group_desc_empty = 2131886438;
        emu_lib_insert_cheat_group_error = 2131886439;
        emu_lib_insert_cheat_group_item_no_2 = 2131886440;
        emu_lib_insert_cheat_item_empty = 2131886442;
        emu_lib_insert_state_error_full = 2131886444;
        emu_lib_jump_market_buy_vip_tip = 2131886445;
        emu_lib_jump_market_error = 2131886446;
        emu_lib_jump_market_login_tip = 2131886447;
        // forward and jump fill 2131886453 and 2131886454, between the inline cross_up
        // (2131886452) and left_axis_down (2131886455).
        emu_lib_key_name_forward = 2131886453;
        emu_lib_key_name_jump = 2131886454;
        emu_lib_key_name_load_fast_state = 2131886459;
        emu_lib_key_name_open_pause_page = 2131886460;
        emu_lib_key_name_save_fast_state = 2131886465;
        emu_lib_key_name_screenshot = 2131886466;
        emu_lib_key_name_translate = 2131886467;
        emu_lib_key_theme_default = 2131886469;
        emu_lib_load_fast_state = 2131886470;
        emu_lib_lock_cloud_state_tip = 2131886471;
        emu_lib_lock_state = 2131886472;
        emu_lib_mapper_repeat_tip = 2131886473;
        emu_lib_menu_aiwu_sale = 2131886474;
        emu_lib_menu_auto_hide_on_screen_controls = 2131886475;
        emu_lib_menu_auto_hide_on_screen_controls_connected_game_pad = 2131886476;
        emu_lib_menu_auto_hide_on_screen_controls_desc = 2131886477;
        emu_lib_menu_basic_setting = 2131886478;
        emu_lib_menu_bios = 2131886479;
        emu_lib_menu_cheat = 2131886480;
        emu_lib_menu_dpad_only_four_directions = 2131886481;
        emu_lib_menu_dpad_only_four_directions_desc = 2131886482;
        emu_lib_menu_emu_setting = 2131886483;
        emu_lib_menu_exit_game = 2131886484;
        emu_lib_menu_expand_to_cutout = 2131886485;
        emu_lib_menu_float_window_setting = 2131886486;
        emu_lib_menu_gamepad_mapper = 2131886487;
        emu_lib_menu_key_theme = 2131886488;
        emu_lib_menu_memory_cheat = 2131886489;
        emu_lib_menu_netplay = 2131886490;
        emu_lib_menu_on_screen_controls = 2131886491;
        emu_lib_menu_on_screen_controls_bind_port = 2131886492;
        emu_lib_menu_on_screen_controls_bind_port_desc = 2131886493;
        emu_lib_menu_on_screen_controls_enable = 2131886494;
        emu_lib_menu_quick_setting = 2131886495;
        emu_lib_menu_restart_game = 2131886496;
        emu_lib_menu_screen_orientation = 2131886497;
        emu_lib_menu_screenshot = 2131886498;
        emu_lib_menu_sound = 2131886499;
        emu_lib_menu_speed = 2131886500;
        emu_lib_menu_state = 2131886501;
        emu_lib_menu_switch_disc = 2131886502;
        emu_lib_menu_touch_enable = 2131886503;
        emu_lib_menu_touch_enable_desc = 2131886504;
        emu_lib_menu_touch_haptic_feedback = 2131886505;
        emu_lib_menu_touch_setting = 2131886506;
        emu_lib_menu_translate = 2131886507;
        emu_lib_modify = 2131886508;
        emu_lib_modify_cheat = 2131886509;
        emu_lib_modify_cheat_error = 2131886510;
        emu_lib_modify_cheat_group_error = 2131886511;
        emu_lib_multi_handle_tip = 2131886513;
        emu_lib_multi_handle_tip_title = 2131886514;
        emu_lib_need_update_market = 2131886515;
        emu_lib_net_state = 2131886516;
        emu_lib_no_browser_tip = 2131886517;
        emu_lib_no_fast_state = 2131886518;
        emu_lib_no_use = 2131886520;
        emu_lib_normal_state = 2131886521;
        emu_lib_not_save = 2131886522;
        emu_lib_not_selected_burst_button = 2131886523;
        emu_lib_not_selected_button = 2131886524;
        emu_lib_off_zh = 2131886525;
        emu_lib_on_zh = 2131886526;
        emu_lib_one_key_action_down = 2131886527;
        emu_lib_one_key_action_down_short = 2131886528;
        emu_lib_one_key_action_up = 2131886529;
        emu_lib_one_key_action_up_short = 2131886530;
        emu_lib_one_key_choose_action = 2131886532;
        emu_lib_one_key_interval = 2131886533;
        emu_lib_one_key_interval_long = 2131886534;
        emu_lib_one_key_interval_middle = 2131886535;
        emu_lib_one_key_interval_short = 2131886536;
        emu_lib_permission_content = 2131886537;
        emu_lib_permission_no = 2131886538;
        emu_lib_permission_ok = 2131886539;
        emu_lib_permission_storage_content = 2131886540;
        emu_lib_permission_storage_title = 2131886541;
        emu_lib_permission_title = 2131886542;
        emu_lib_player_name = 2131886543;
        emu_lib_privacy_policy = 2131886547;
        emu_lib_read_cloud_state = 2131886548;
        emu_lib_read_cloud_state_download_tip = 2131886549;
        emu_lib_read_cloud_state_downloaded_tip = 2131886550;
        emu_lib_read_state_tip = 2131886552;
        emu_lib_refresh_vip_status_tip = 2131886553;
        emu_lib_rename_config_name = 2131886555;
        emu_lib_rename_state_name = 2131886556;
        emu_lib_reset_btn_alpha_count = 2131886557;
        emu_lib_reset_settings_success_tip = 2131886558;
        emu_lib_reset_tip = 2131886559;
        emu_lib_save_config_tip = 2131886561;
        emu_lib_save_fast_state = 2131886562;
        emu_lib_save_screenshot_success = 2131886563;
        emu_lib_screen_orientation_land = 2131886564;
        emu_lib_screen_orientation_port = 2131886565;
        emu_lib_service_exception = 2131886568;
        emu_lib_setting = 2131886569;
        emu_lib_share_archive_error = 2131886573;
        emu_lib_share_cheat = 2131886574;
        emu_lib_share_cheat_commit = 2131886575;
        emu_lib_share_cheat_delete_success_tip = 2131886576;
        emu_lib_share_cheat_empty = 2131886577;
        emu_lib_share_cheat_error = 2131886578;
        emu_lib_share_cheat_group_item_no_2 = 2131886579;
        emu_lib_share_cheat_no_item = 2131886580;
        emu_lib_share_cheat_success_tip = 2131886581;
        emu_lib_shortcut_key = 2131886582;
        emu_lib_show = 2131886583;
        emu_lib_state_downloaded = 2131886584;
        emu_lib_state_name_empty = 2131886585;
        emu_lib_switch_advanced_mode_tip = 2131886591;
        emu_lib_switch_multi_handle_tip = 2131886592;
        emu_lib_system_info = 2131886593;
        emu_lib_system_info_battery = 2131886594;
        emu_lib_system_info_battery_display = 2131886595;
        emu_lib_system_info_cpu = 2131886596;
        emu_lib_system_info_cpu_display = 2131886597;
        emu_lib_system_info_fps = 2131886598;
        emu_lib_system_info_fps_display = 2131886599;
        emu_lib_system_info_gpu = 2131886600;
        emu_lib_system_info_gpu_display = 2131886601;
        emu_lib_system_info_mem = 2131886602;
        emu_lib_system_info_mem_display = 2131886603;
        emu_lib_system_info_time = 2131886604;
        emu_lib_system_info_visibility_switch_tip = 2131886605;
        emu_lib_tab_general = 2131886606;
        emu_lib_tip_title = 2131886607;
        emu_lib_title_background_color = 2131886611;
        emu_lib_translate_empty_tip = 2131886620;
        emu_lib_translate_first_use_btn_cancel = 2131886622;
        emu_lib_translate_first_use_btn_confirm = 2131886623;
        emu_lib_translate_first_use_tip = 2131886624;
        emu_lib_translate_language_auto = 2131886626;
        emu_lib_translate_language_de = 2131886627;
        emu_lib_translate_language_en = 2131886628;
        emu_lib_translate_language_jp = 2131886629;
        emu_lib_translate_language_kor = 2131886630;
        emu_lib_translate_result_layout_location = 2131886632;
        emu_lib_translate_result_layout_sum = 2131886633;
        emu_lib_unavailable_network = 2131886634;
        emu_lib_unlock_state = 2131886635;
        emu_lib_unlogin_or_token_expired = 2131886636;
        emu_lib_unzip_progress_tip = 2131886637;
        emu_lib_use = 2131886639;
        emu_lib_user_agreement_and_privacy_policy = 2131886640;
        emu_lib_user_agreement_and_privacy_policy_hint_text = 2131886641;
        emu_lib_user_agreement_and_privacy_policy_surplus_text = 2131886642;
        emu_lib_user_service = 2131886643;
        // using receives 2131886644, the highest number set in this block. It sits just below the
        // two inline vip_ values, 2131886645 and 2131886646.
        emu_lib_using = 2131886644;
    }
}
