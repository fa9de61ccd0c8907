/*
 * Float entries of the renderer section; each constant holds its current value, starting at its
 * default, and writes it with Float.toString, so 0f becomes "0.0".
 */
package org.obsator.citra_emu.features.settings.model

enum class FloatSetting(
    override val key: String,
    override val section: String,
    val defaultValue: Float
) : AbstractSetting {
    BG_RED("bg_red", Settings.SECTION_RENDERER, 0f),
    BG_GREEN("bg_green", Settings.SECTION_RENDERER, 0f),
    BG_BLUE("bg_blue", Settings.SECTION_RENDERER, 0f);

    var float: Float = defaultValue

    override val valueAsString: String
        get() = float.toString()
}
