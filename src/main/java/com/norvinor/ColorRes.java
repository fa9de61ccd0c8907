/*
 * Holds int constants that name colour resources, one field per resource, so code can refer to
 * them by name. Each value is a compile-time constant, so the Java compiler copies it into every
 * class that reads it, and editing a value here changes nothing in those classes until they are
 * recompiled. The class only groups these constants and cannot be instantiated.
 */
package com.norvinor;

public final class ColorRes {
    /**
     * Values are distinct and ascend down the file in runs of consecutive numbers with gaps
     * between runs; for example, black_20 to black_70 take three consecutive values.
     */
    public static final int COLOR_F4AF3D = 2131099648;
    public static final int black_20 = 2131099682;
    public static final int black_50 = 2131099683;
    public static final int black_70 = 2131099684;
    /**
     * Fields from here through color_white take 37 consecutive values, 2131099729 to 2131099765,
     * in the order listed.
     */
    public static final int color_005723 = 2131099729;
    public static final int color_030811 = 2131099730;
    public static final int color_04305E = 2131099731;
    public static final int color_061525 = 2131099732;
    public static final int color_081F38 = 2131099733;
    public static final int color_09101D = 2131099734;
    public static final int color_0C1629 = 2131099735;
    public static final int color_0C345F = 2131099736;
    public static final int color_0E1C35 = 2131099737;
    public static final int color_112240 = 2131099738;
    public static final int color_154881 = 2131099739;
    public static final int color_162B52 = 2131099740;
    public static final int color_18253D = 2131099741;
    public static final int color_1F3B6F = 2131099742;
    public static final int color_24385C = 2131099743;
    public static final int color_2C537E = 2131099744;
    public static final int color_2E2E2E = 2131099745;
    public static final int color_2F446A = 2131099746;
    public static final int color_30EB7A = 2131099747;
    public static final int color_3A5269 = 2131099748;
    public static final int color_406080 = 2131099749;
    public static final int color_43608A = 2131099750;
    public static final int color_4987C6 = 2131099751;
    public static final int color_5091D4 = 2131099752;
    public static final int color_530101 = 2131099753;
    public static final int color_76B08D = 2131099754;
    public static final int color_8095AA = 2131099755;
    public static final int color_BC9595 = 2131099756;
    public static final int color_CC030811 = 2131099757;
    public static final int color_DE1A00 = 2131099758;
    public static final int color_F2030811 = 2131099759;
    public static final int color_F7A232 = 2131099760;
    public static final int color_FFEBD4 = 2131099761;
    public static final int color_black = 2131099762;
    public static final int color_gray = 2131099763;
    public static final int color_tran = 2131099764;
    public static final int color_white = 2131099765;
    /**
     * The emu_lib_selector_ fields form a second unbroken run of seven values. Like the rest, they
     * are plain ints, so the compiler cannot tell one of these identifiers from any other int
     * passed in its place.
     */
    public static final int emu_lib_selector_back_icon = 2131099808;
    public static final int emu_lib_selector_btn_positive_select_text_color = 2131099809;
    public static final int emu_lib_selector_btn_positive_text_color = 2131099810;
    public static final int emu_lib_selector_general_menu_title = 2131099811;
    public static final int emu_lib_selector_switch_bg_color_061525_04305e = 2131099812;
    public static final int emu_lib_selector_switch_text_color = 2131099813;
    public static final int emu_lib_selector_switch_thumb_color = 2131099814;
    /**
     * From here the values still ascend but with gaps; for example, 2131100446 is followed by
     * 2131100452.
     */
    public static final int notification_action_color_filter = 2131100445;
    public static final int notification_icon_bg_color = 2131100446;
    public static final int primary_text_default_material_dark = 2131100452;
    public static final int ripple_material_light = 2131100457;
    public static final int secondary_text_default_material_dark = 2131100458;
    public static final int secondary_text_default_material_light = 2131100459;
    public static final int white_20 = 2131100471;
    public static final int white_50 = 2131100472;

    /**
     * The private constructor and the final class together leave the constants as the only use of
     * this type.
     */
    private ColorRes() {
    }
}
