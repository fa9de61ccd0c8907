package org.obsator.citra_emu.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A game the emulator can boot: its display title, the URI or path of its ROM file and the title id
 * read from the ROM's NCCH header. Handed to the emulation screen as the intent extra "game".
 */
class Game(
    val title: String,
    val path: String,
    val titleId: Long
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(path)
        dest.writeLong(titleId)
    }

    override fun describeContents(): Int = 0

    companion object {
        /** ROM file extensions the core boots (CIA files are installed, not booted). */
        val extensions: Set<String> = setOf("3ds", "3dsx", "elf", "axf", "cci", "cxi", "app")

        @JvmField
        val CREATOR = object : Parcelable.Creator<Game> {
            override fun createFromParcel(source: Parcel): Game =
                Game(source.readString()!!, source.readString()!!, source.readLong())

            override fun newArray(size: Int): Array<Game?> = arrayOfNulls(size)
        }
    }
}
