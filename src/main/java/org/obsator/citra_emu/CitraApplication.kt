package org.obsator.citra_emu

import org.obsator.citra_emu.utils.DocumentsTree

/**
 * The emulator's process-wide state: the documents tree that roots the user directory.
 */
class CitraApplication {
    companion object {
        val documentsTree = DocumentsTree()
    }
}
