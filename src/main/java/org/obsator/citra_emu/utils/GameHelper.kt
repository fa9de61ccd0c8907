package org.obsator.citra_emu.utils

import android.net.Uri
import com.norvinor.utils.CitraPaths
import com.norvinor.utils.RomStorageUtils
import java.io.File
import org.obsator.citra_emu.NativeLibrary
import org.obsator.citra_emu.model.Game

/**
 * Finds the games the core can boot: ROM files in the game directory and titles installed into
 * the emulated SD card.
 */
object GameHelper {

    fun getGames(): List<Game> {
        val games = mutableListOf<Game>()
        File(CitraPaths.getGameRootPath()).walkTopDown()
            .filter { it.isFile && Game.extensions.contains(it.extension.lowercase()) }
            .forEach { games.add(getGame(RomStorageUtils.getRomUri(it), false, true)) }
        // Installed titles: title/<high id>/<low id>/content/*.app
        File(CitraPaths.getTitlePath()).walkTopDown()
            .filter { it.isFile && it.extension == "app" && it.parentFile?.name == "content" }
            .forEach { games.add(getGame(Uri.fromFile(it), true, true)) }
        return games
    }

    /** The game in the ROM file [uri] names, titled by its file name. */
    fun getGame(uri: Uri, isInstalled: Boolean, addedToLibrary: Boolean): Game {
        val path = uri.toString()
        val titleId = NativeLibrary.getTitleId(path)
        val title = if (isInstalled) {
            String.format("%016X", titleId)
        } else {
            Uri.decode(uri.lastPathSegment ?: path).substringAfterLast('/').substringBeforeLast('.')
        }
        return Game(title, path, titleId)
    }
}
