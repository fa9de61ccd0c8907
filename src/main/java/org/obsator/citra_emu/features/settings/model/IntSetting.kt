/*
 * Integer entries of the core's config file, each keyed by its name within a section. The value
 * lives in the mutable int of the enum constant, so it is shared across the whole process:
 * whatever loads or saves a config file reads and writes these same fields.
 */
package org.obsator.citra_emu.features.settings.model

enum class IntSetting(
    override val key: String,
    override val section: String,
    val defaultValue: Int
) : AbstractSetting {
    AUDIO_OUTPUT_TYPE("output_type", Settings.SECTION_AUDIO, 0),
    ENABLE_AUDIO_STRETCHING("enable_audio_stretching", Settings.SECTION_AUDIO, 1),
    RESOLUTION_FACTOR("resolution_factor", Settings.SECTION_RENDERER, 1),
    LINEAR_FILTERING("filter_mode", Settings.SECTION_RENDERER, 1),
    SHADERS_ACCURATE_MUL("shaders_accurate_mul", Settings.SECTION_RENDERER, 0),
    DISK_SHADER_CACHE("use_disk_shader_cache", Settings.SECTION_RENDERER, 1),
    TEXTURE_FILTER("texture_filter", Settings.SECTION_RENDERER, 0),
    /**
     * Holds a ScreenLayout id; the default 0 is DEFAULT.
     */
    SCREEN_LAYOUT("layout_option", Settings.SECTION_LAYOUT, 0),
    CUSTOM_LAYOUT("custom_layout", Settings.SECTION_LAYOUT, 0),
    /**
     * The two custom-layout rectangles as left, top, right and bottom: by default the top screen
     * spans 0..400 by 0..240 and the bottom one 40..360 by 240..480, so the 320-wide bottom screen
     * sits under the 400-wide top one, 40 in from each side.
     */
    CUSTOM_TOP_LEFT("custom_top_left", Settings.SECTION_LAYOUT, 0),
    CUSTOM_TOP_TOP("custom_top_top", Settings.SECTION_LAYOUT, 0),
    CUSTOM_TOP_RIGHT("custom_top_right", Settings.SECTION_LAYOUT, 400),
    CUSTOM_TOP_BOTTOM("custom_top_bottom", Settings.SECTION_LAYOUT, 240),
    CUSTOM_BOTTOM_LEFT("custom_bottom_left", Settings.SECTION_LAYOUT, 40),
    CUSTOM_BOTTOM_TOP("custom_bottom_top", Settings.SECTION_LAYOUT, 240),
    CUSTOM_BOTTOM_RIGHT("custom_bottom_right", Settings.SECTION_LAYOUT, 360),
    CUSTOM_BOTTOM_BOTTOM("custom_bottom_bottom", Settings.SECTION_LAYOUT, 480);

    var int: Int = defaultValue

    override val valueAsString: String
        get() = int.toString()
}
