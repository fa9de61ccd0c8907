package com.norvinor

import com.norvinor.library.abs.ui.AbsDownloadStateActivity
import com.norvinor.utils.CitraPaths
import com.norvinor.utils.RomGameIdReader
import org.obsator.citra_emu.NativeLibrary
import java.io.File

/**
 * Opened by the market app with a shared save (extras archive_id, user_id, extraMarketPath,
 * rom_name): the save goes into the states folder as a net state (slot 10000 + id) of the game
 * at extraMarketPath, and the game then opens through EntryActivity.
 */
class DownloadStateActivity : AbsDownloadStateActivity() {

    override fun getTargetActivityClass(): Class<*> = EntryActivity::class.java

    override fun getArchiveFileName(romName: String?, marketPath: String?, archiveId: Int): String =
        File(CitraPaths.getStatesPath(), "${titleName(marketPath)}_version_2000.${10000 + archiveId}.cst").absolutePath

    override fun getCoverFileName(romName: String?, marketPath: String?, archiveId: Int): String =
        File(CitraPaths.getStatesPath(), "${titleName(marketPath)}_version_2000_${10000 + archiveId}.png").absolutePath

    private fun titleName(marketPath: String?): String =
        RomGameIdReader.formatGameId(NativeLibrary.getTitleId(marketPath ?: ""))
}
