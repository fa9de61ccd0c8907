/*
 * Gives the shared save-state manager its file naming for the running title and routes each save
 * or load to the native core. The single instance supplies the state folder, slot file names,
 * picture names and the pattern for finding existing slot files, while CoreStateListener does the
 * native work.
 */
package com.norvinor

import android.graphics.Bitmap
import app.input2.SaveStateManager
import com.norvinor.library.EmulatorSettings
import com.norvinor.utils.CitraPaths
import org.obsator.citra_emu.NativeLibrary
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat

class ResourceVersionStore private constructor() : SaveStateManager() {

    override fun getStateDir(): String = CitraPaths.getStatesPath()
    override fun getStateFileName(slot: Int): String {
        // Slots are padded to two digits, so title Foo and slot 3 give Foo_version_2000.03.cst;
        // slots of 100 or more keep all their digits.
        val fmt = DecimalFormat("00").format(slot.toLong())
        return "${MyApp.getRunningTitleName()}_version_2000.$fmt.cst"
    }
    /**
     * The picture name uses the unpadded slot, so slot 3 gives Foo_version_2000_3.png.
     */
    override fun getScreenshotName(slot: Int): String = "${MyApp.getRunningTitleName()}_version_2000_$slot.png"
    /**
     * The one group captures the slot digits of names built by getStateFileName.
     */
    override fun getFileRegex(): String = "${MyApp.getRunningTitleName()}_version_2000\\.([0-9]+)\\.cst"

    /**
     * Hands the store's save and load requests to the core; a save also writes the game screen
     * as the state's picture and reloads the state page's list.
     */
    object CoreStateListener : SaveStateManager.StateListener {
        override fun loadState(slot: Int, stateFilePath: String) {
            NativeLibrary.loadState(stateFilePath)
        }

        override fun saveState(slot: Int, stateFilePath: String, screenshotPath: String?) {
            NativeLibrary.saveState(stateFilePath)
            val fragment = MyApp.instance.getEmulationActivity()?.getEmulationFragment()
            // Without a picture path or a visible emulation fragment, the state is still saved and
            // the list still refreshes, just without a picture.
            if (screenshotPath == null || fragment == null) {
                EmulatorSettings.getGamepadMapper()?.refreshArchives()
                return
            }
            fragment.takeScreenshot { bitmap ->
                bitmap?.let { FileOutputStream(File(screenshotPath)).use { out -> it.compress(Bitmap.CompressFormat.PNG, 100, out) } }
                EmulatorSettings.getGamepadMapper()?.refreshArchives()
            }
        }
    }

    companion object {
        val instance: ResourceVersionStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ResourceVersionStore() }
    }
}
