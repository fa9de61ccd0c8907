package org.obsator.citra_emu.features.settings.model

/**
 * The settings of the core's config file, by section.
 */
class Settings {
    companion object {
        const val SECTION_AUDIO = "Audio"
        const val SECTION_RENDERER = "Renderer"
        const val SECTION_LAYOUT = "Layout"
    }
}
