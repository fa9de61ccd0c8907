/*
 * Boolean entries of the core's config file; each constant holds its current value in boolean,
 * starting at its default.
 */
package org.obsator.citra_emu.features.settings.model

enum class BooleanSetting(
    override val key: String,
    override val section: String,
    val defaultValue: Boolean
) : AbstractSetting {
    ASYNC_SHADERS("async_shader_compilation", Settings.SECTION_RENDERER, false);

    var boolean: Boolean = defaultValue

    override val valueAsString: String
        get() = boolean.toString()
}
