/*
 * Holds a fixed table of named int identifiers, one per drawable name, as public static final
 * fields of a class that can't be instantiated. Callers read a field by name and pass the number
 * on; nothing here looks values up, checks them or maps them back to names. Most fields get their
 * value in their declaration, while eleven are left blank and set once in the static block at the
 * end, and the two kinds behave differently when other classes compile against them. Across the
 * whole class the values are distinct and rise in the same order as the declarations, with gaps
 * between some of them.
 */
package app.resources2;

/**
 * Declared final, with only a private constructor, so it serves purely as a namespace for
 * constants. Fields are listed in name order, and a new entry's value has to fit that place to
 * keep the ascending sequence intact.
 */
public final class Drawables {

	/**
	 * Initialized with a literal, so this is a constant variable. Compilers copy the number into
	 * every class that reads it, and a changed value only takes effect in those classes once they
	 * are recompiled too.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230785;

	public static final int abc_action_bar_item_background_material = 2131230786;

	public static final int abc_btn_borderless_material = 2131230787;

	public static final int abc_btn_check_material = 2131230788;

	public static final int abc_btn_check_material_anim = 2131230789;

	public static final int abc_btn_check_to_on_mtrl_000 = 2131230790;

	public static final int abc_btn_check_to_on_mtrl_015 = 2131230791;

	public static final int abc_btn_colored_material = 2131230792;

	public static final int abc_btn_default_mtrl_shape = 2131230793;

	public static final int abc_btn_radio_material = 2131230794;

	public static final int abc_btn_radio_material_anim = 2131230795;

	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230796;

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230797;

	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230798;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230799;

	public static final int abc_cab_background_internal_bg = 2131230800;

	public static final int abc_cab_background_top_material = 2131230801;

	public static final int abc_cab_background_top_mtrl_alpha = 2131230802;

	public static final int abc_control_background_material = 2131230803;

	public static final int abc_dialog_material_background = 2131230804;

	public static final int abc_edit_text_material = 2131230805;

	public static final int abc_ic_ab_back_material = 2131230806;

	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230807;

	public static final int abc_ic_clear_material = 2131230808;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230809;

	public static final int abc_ic_go_search_api_material = 2131230810;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230811;

	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230812;

	public static final int abc_ic_menu_overflow_material = 2131230813;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230814;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230815;

	public static final int abc_ic_menu_share_mtrl_alpha = 2131230816;

	public static final int abc_ic_search_api_material = 2131230817;

	public static final int abc_ic_voice_search_api_material = 2131230818;

	public static final int abc_item_background_holo_dark = 2131230819;

	public static final int abc_item_background_holo_light = 2131230820;

	public static final int abc_list_divider_material = 2131230821;

	public static final int abc_list_divider_mtrl_alpha = 2131230822;

	public static final int abc_list_focused_holo = 2131230823;

	public static final int abc_list_longpressed_holo = 2131230824;

	public static final int abc_list_pressed_holo_dark = 2131230825;

	public static final int abc_list_pressed_holo_light = 2131230826;

	public static final int abc_list_selector_background_transition_holo_dark = 2131230827;

	public static final int abc_list_selector_background_transition_holo_light = 2131230828;

	public static final int abc_list_selector_disabled_holo_dark = 2131230829;

	public static final int abc_list_selector_disabled_holo_light = 2131230830;

	public static final int abc_list_selector_holo_dark = 2131230831;

	public static final int abc_list_selector_holo_light = 2131230832;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230833;

	public static final int abc_popup_background_mtrl_mult = 2131230834;

	public static final int abc_ratingbar_indicator_material = 2131230835;

	public static final int abc_ratingbar_material = 2131230836;

	public static final int abc_ratingbar_small_material = 2131230837;

	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230838;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230839;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230840;

	public static final int abc_scrubber_primary_mtrl_alpha = 2131230841;

	public static final int abc_scrubber_track_mtrl_alpha = 2131230842;

	public static final int abc_seekbar_thumb_material = 2131230843;

	public static final int abc_seekbar_tick_mark_material = 2131230844;

	public static final int abc_seekbar_track_material = 2131230845;

	public static final int abc_spinner_mtrl_am_alpha = 2131230846;

	public static final int abc_spinner_textfield_background_material = 2131230847;

	public static final int abc_star_black_48dp = 2131230848;

	public static final int abc_star_half_black_48dp = 2131230849;

	public static final int abc_switch_thumb_material = 2131230850;

	public static final int abc_switch_track_mtrl_alpha = 2131230851;

	public static final int abc_tab_indicator_material = 2131230852;

	public static final int abc_tab_indicator_mtrl_alpha = 2131230853;

	public static final int abc_text_cursor_material = 2131230854;

	public static final int abc_text_select_handle_left_mtrl = 2131230855;

	public static final int abc_text_select_handle_middle_mtrl = 2131230856;

	public static final int abc_text_select_handle_right_mtrl = 2131230857;

	public static final int abc_textfield_activated_mtrl_alpha = 2131230858;

	public static final int abc_textfield_default_mtrl_alpha = 2131230859;

	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230860;

	public static final int abc_textfield_search_default_mtrl_alpha = 2131230861;

	public static final int abc_textfield_search_material = 2131230862;

	public static final int abc_vector_test = 2131230863;

	public static final int avd_hide_password = 2131230864;

	public static final int avd_show_password = 2131230865;

	/**
	 * The previous field is 2131230865 and this one is 2131230870, so the sequence is not
	 * contiguous. No identifier can be derived from another by adding an offset.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131230870;

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230871;

	public static final int btn_checkbox_unchecked_mtrl = 2131230872;

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230873;

	public static final int btn_radio_off_mtrl = 2131230874;

	public static final int btn_radio_off_to_on_mtrl_animation = 2131230875;

	public static final int btn_radio_on_mtrl = 2131230876;

	public static final int btn_radio_on_to_off_mtrl_animation = 2131230877;

	public static final int design_fab_background = 2131230880;

	public static final int design_ic_visibility = 2131230881;

	public static final int design_ic_visibility_off = 2131230882;

	/**
	 * Has no initializer and is assigned 2131230883 in the static block, which slots it between
	 * its neighbours 2131230882 and 2131230884. As a blank final it is not a constant expression,
	 * so it can't serve as a switch case label, and callers read its value at run time rather than
	 * having it copied in.
	 */
	public static final int design_password_eye;

	public static final int design_snackbar_background = 2131230884;

	/**
	 * Jumps from 2131230884 to 2131231014, the widest gap in the table; every following value
	 * still increases.
	 */
	public static final int ic_arrow_back_black_24 = 2131231014;

	public static final int ic_clear_black_24 = 2131231030;

	public static final int ic_clock_black_24dp = 2131231031;

	public static final int ic_keyboard_black_24dp = 2131231046;

	public static final int ic_m3_chip_check = 2131231052;

	public static final int ic_m3_chip_checked_circle = 2131231053;

	public static final int ic_m3_chip_close = 2131231054;

	public static final int ic_mtrl_checked_circle = 2131231060;

	public static final int ic_mtrl_chip_checked_black = 2131231061;

	public static final int ic_mtrl_chip_checked_circle = 2131231062;

	public static final int ic_mtrl_chip_close_circle = 2131231063;

	public static final int ic_search_black_24 = 2131231073;

	public static final int m3_appbar_background = 2131231083;

	/**
	 * Has its own value, 2131231084, distinct from avd_hide_password at 2131230864. Code that
	 * picks one of the two gets a different identifier, even though the names differ only by
	 * prefix.
	 */
	public static final int m3_avd_hide_password = 2131231084;

	public static final int m3_avd_show_password = 2131231085;

	public static final int m3_password_eye = 2131231086;

	public static final int m3_popupmenu_background_overlay = 2131231087;

	public static final int m3_radiobutton_ripple = 2131231088;

	public static final int m3_selection_control_ripple = 2131231089;

	public static final int m3_tabs_background = 2131231090;

	public static final int m3_tabs_line_indicator = 2131231091;

	public static final int m3_tabs_rounded_line_indicator = 2131231092;

	public static final int m3_tabs_transparent_background = 2131231093;

	public static final int material_cursor_drawable = 2131231094;

	/**
	 * Blank final set to 2131231095 in the static block. Together with material_ic_edit_black_24dp
	 * below, it fills the odd slots between the inline values 2131231094, 2131231096 and
	 * 2131231098.
	 */
	public static final int material_ic_calendar_black_24dp;

	public static final int material_ic_clear_black_24dp = 2131231096;

	public static final int material_ic_edit_black_24dp;

	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231098;

	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231099;

	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231100;

	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231101;

	public static final int material_ic_menu_arrow_down_black_24dp = 2131231102;

	public static final int material_ic_menu_arrow_up_black_24dp = 2131231103;

	public static final int mtrl_bottomsheet_drag_handle = 2131231104;

	/**
	 * This and the next two fields are blank finals given 2131231105, 2131231106 and 2131231107 in
	 * the static block. The inline values then resume at 2131231108.
	 */
	public static final int mtrl_checkbox_button;

	public static final int mtrl_checkbox_button_checked_unchecked;

	public static final int mtrl_checkbox_button_icon;

	public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231108;

	public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231109;

	public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231110;

	public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231111;

	public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231112;

	public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231113;

	public static final int mtrl_checkbox_button_unchecked_checked = 2131231114;

	public static final int mtrl_dialog_background = 2131231115;

	/**
	 * mtrl_dropdown_arrow and mtrl_ic_arrow_drop_down take 2131231116 and 2131231117 from the
	 * static block, so 2131231118 on the next inline field continues the run without a break.
	 */
	public static final int mtrl_dropdown_arrow;

	public static final int mtrl_ic_arrow_drop_down;

	public static final int mtrl_ic_arrow_drop_up = 2131231118;

	public static final int mtrl_ic_cancel;

	public static final int mtrl_ic_check_mark = 2131231120;

	public static final int mtrl_ic_checkbox_checked = 2131231121;

	public static final int mtrl_ic_checkbox_unchecked = 2131231122;

	public static final int mtrl_ic_error = 2131231123;

	public static final int mtrl_ic_indeterminate = 2131231124;

	/**
	 * Assigned 2131231125 later, between the inline 2131231124 and 2131231126. Any class reading
	 * it causes this class to be initialized first, unlike reads of the inline constants.
	 */
	public static final int mtrl_navigation_bar_item_background;

	public static final int mtrl_popupmenu_background = 2131231126;

	public static final int mtrl_popupmenu_background_overlay = 2131231127;

	public static final int mtrl_switch_thumb = 2131231128;

	public static final int mtrl_switch_thumb_checked = 2131231129;

	public static final int mtrl_switch_thumb_checked_pressed = 2131231130;

	public static final int mtrl_switch_thumb_checked_unchecked = 2131231131;

	public static final int mtrl_switch_thumb_pressed = 2131231132;

	public static final int mtrl_switch_thumb_pressed_checked = 2131231133;

	public static final int mtrl_switch_thumb_pressed_unchecked = 2131231134;

	public static final int mtrl_switch_thumb_unchecked = 2131231135;

	public static final int mtrl_switch_thumb_unchecked_checked = 2131231136;

	public static final int mtrl_switch_thumb_unchecked_pressed = 2131231137;

	public static final int mtrl_switch_track = 2131231138;

	public static final int mtrl_switch_track_decoration = 2131231139;

	public static final int mtrl_tabs_default_indicator = 2131231140;

	/**
	 * Gets 2131231141 in the static block while the next field is 2131231143, so no field here
	 * uses 2131231142.
	 */
	public static final int navigation_empty_icon;

	public static final int notification_action_background = 2131231143;

	public static final int notification_bg = 2131231144;

	public static final int notification_bg_low = 2131231145;

	public static final int notification_bg_low_normal = 2131231146;

	public static final int notification_bg_low_pressed = 2131231147;

	public static final int notification_bg_normal = 2131231148;

	public static final int notification_bg_normal_pressed = 2131231149;

	public static final int notification_icon_background = 2131231150;

	/**
	 * The previous field is 2131231150, so 2131231151 is another value no field here takes.
	 */
	public static final int notification_template_icon_bg = 2131231152;

	public static final int notification_template_icon_low_bg = 2131231153;

	public static final int notification_tile_bg = 2131231154;

	public static final int notify_panel_notification_icon_bg = 2131231155;

	/**
	 * Skips from 2131231155 to 2131231166. The last three fields close the table at 2131231168,
	 * its largest value.
	 */
	public static final int test_level_drawable = 2131231166;

	public static final int tooltip_frame_dark = 2131231167;

	public static final int tooltip_frame_light = 2131231168;

	static {
		// Runs once when the class is initialized, before any of these eleven fields can be
		// observed. Java requires each blank final above to be assigned exactly once here, so
		// adding or removing an assignment without the matching declaration change fails to
		// compile.
		design_password_eye = 2131230883;
		material_ic_calendar_black_24dp = 2131231095;
		material_ic_edit_black_24dp = 2131231097;
		mtrl_checkbox_button = 2131231105;
		mtrl_checkbox_button_checked_unchecked = 2131231106;
		mtrl_checkbox_button_icon = 2131231107;
		mtrl_dropdown_arrow = 2131231116;
		mtrl_ic_arrow_drop_down = 2131231117;
		mtrl_ic_cancel = 2131231119;
		mtrl_navigation_bar_item_background = 2131231125;
		navigation_empty_icon = 2131231141;
	}

	/**
	 * Private and empty so no instance can be created; every member is static and is reached
	 * through the class name.
	 */
	private Drawables() {
	}
}
