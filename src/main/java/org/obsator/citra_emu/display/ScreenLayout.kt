package org.obsator.citra_emu.display

/**
 * The core's screen layouts, by the value of the `layout_option` setting. Custom layouts take the
 * ids after MOBILE_LANDSCAPE.
 */
enum class ScreenLayout(val int: Int) {
    DEFAULT(0),
    SINGLE_SCREEN(1),
    SIDE_SCREEN(3),
    HYBRID_SCREEN(4),
    MOBILE_PORTRAIT(5),
    MOBILE_LANDSCAPE(6);
}
