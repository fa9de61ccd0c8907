package org.obsator.citra_emu.utils

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.obsator.citra_emu.NativeLibrary

/**
 * Installs the CIA files in the input "CIA_FILES" (URIs) into the emulated SD card, one after the
 * other; the core reports progress and results to the entry screen.
 */
class CiaInstallWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val files = inputData.getStringArray("CIA_FILES") ?: return Result.failure()
        var failed = false
        for (file in files) {
            if (NativeLibrary.installCIA(file) != NativeLibrary.InstallStatus.Success) {
                failed = true
            }
        }
        NativeLibrary.onCiaInstalled(files)
        return if (failed) Result.failure() else Result.success()
    }
}
