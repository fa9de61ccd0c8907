/*
 * Drives the emulator's entry screen: it checks storage access, resolves which title to run,
 * extracts and installs it if needed, and hands the chosen Game to the emulation screen. A launch
 * runs startGameSession, which checks the root folder and the game folder and shows the picker
 * dialogs until both pass, and then defers to the base class. startGameWithPath then fetches cheat
 * data and calls startGameFromPath. That either finds an installed title or runs extractGame, then
 * forwardInstallFiles, and then launchGame directly or through the CIA install worker. The fields
 * installPath, pendingCiaFiles, gameId and currentGame carry state between these background steps,
 * and each new path resets them. startGame deletes a title's files and reports what it removed as
 * bit flags.
 */
package com.norvinor

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.ExistingWorkPolicy
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import u1.OnGameResultListener
import com.norvinor.citra_emu.R
import com.norvinor.library.bean.CheatDataBean
import com.norvinor.library.netWork.BaseBean
import com.norvinor.library.netWork.CheatCallback
import com.norvinor.library.BaseEntryActivity
import com.norvinor.library.EmulatorSettings
import com.norvinor.utils.CitraPaths
import com.norvinor.utils.PrefsStore
import com.norvinor.utils.RomGameIdReader
import com.norvinor.utils.RomStorageUtils
import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.Response as HttpResponse
import app.util.CommonUtils
import app.util.DialogHelper
import app.util.Strings
import app.util.LogUtils
import app.util.ToastUtil
import org.obsator.citra_emu.CitraApplication
import org.obsator.citra_emu.NativeLibrary
import org.obsator.citra_emu.activities.EmulationActivity
import org.obsator.citra_emu.features.settings.utils.SettingsFile
import org.obsator.citra_emu.model.Game
import org.obsator.citra_emu.utils.CiaInstallWorker
import org.obsator.citra_emu.utils.CitraDirectoryHelper
import org.obsator.citra_emu.utils.DirectoryInitialization
import org.obsator.citra_emu.utils.GameHelper
import org.obsator.citra_emu.utils.PermissionsHandler
import org.obsator.citra_emu.utils.SystemSaveGame
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Activity's install and launch callbacks are reached through the static instance, which is
 * held weakly so the companion never keeps a destroyed screen alive.
 */
class EntryActivity : BaseEntryActivity() {

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so instance is null whenever no entry screen
         * is alive.
         */
        private var activityRef: WeakReference<EntryActivity>? = null
        val instance: EntryActivity?
            get() = activityRef?.get()

        /**
         * 校验用户选择的 Uri 是否对应期望的目录，并在必要时弹框提示。
         *
         * @param uri       用户选择结果
         * @param context   Activity 上下文，用于展示弹框
         * @param isRootUri true 表示校验根目录，false 表示校验游戏目录
         * @param onSuccess uri 校验通过时执行的逻辑
         */
        fun checkUriAndRequest(
            uri: Uri,
            context: Context,
            isRootUri: Boolean,
            onLeft: View.OnClickListener?,
            onRight: View.OnClickListener?,
            onSuccess: () -> Unit
        ) {
            // The check is a plain substring test on the percent-encoded tree URI. The encoded
            // colon and slashes must appear exactly as written, so a folder merely named like the
            // target elsewhere in the path would still match.
            val uriStr = uri.toString()
            val isUriValid = if (isRootUri) {
                // Citra 模拟器目录校验逻辑
                uriStr.contains("%3Acitra-emu", ignoreCase = true)
            } else {
                // The second argument is ignoreCase, so for example a tree URI ending in
                // %3A25GAME%2FEMUGAME%2F3ds is accepted too.
                uriStr.contains("%3A25game%2FemuGame%2F3DS", true)
            }

            if (isUriValid) {
                onSuccess.invoke()
            } else {
                // isFirstRequest is passed as false so the dialog uses the wrong-folder wording
                // rather than the first-request wording.
                showPermissionDialog(context, false, isRootUri, onLeft, onRight)
            }
        }

        /**
         * Uses the same URI test as checkUriAndRequest but leaves the reaction to the caller, so
         * each picker callback can choose its own retry dialog.
         */
        fun checkUri(
            uri: Uri,
            isRootUri: Boolean,
            onSuccess: () -> Unit,
            onError: () -> Unit
        ) {
            val uriStr = uri.toString()
            val isUriValid = if (isRootUri) {
                uriStr.contains("%3Acitra-emu", ignoreCase = true)
            } else {
                uriStr.contains("%3A25game%2FemuGame%2F3DS", true)
            }
            if (isUriValid) {
                onSuccess.invoke()
            } else {
                onError.invoke()
            }
        }

        /**
         * 显示目录选择/授权的提示弹框。
         *
         * @param context   弹窗所属上下文
         * @param isFirstRequest    true 表示首次申请授权，false 表示选择的文件夹有误
         * @param isRootUri false 表示校验游戏目录，true 表示校验根目录
         */
        fun showPermissionDialog(
            context: Context,
            isFirstRequest: Boolean,
            isRootUri: Boolean,
            onLeft: View.OnClickListener?,
            onRight: View.OnClickListener?
        ) {
            // The message is built as a span: a prefix, then the quoted target folder name in
            // highlight color, then a suffix. The prefix and suffix depend on whether this is the
            // first request.
            val title = context.getString(R.string.emu_lib_permission_title)

            // 构建 Msg 内容：连接两部分文字，并着色特定子串
            val ssbMsg = SpannableStringBuilder()

            // 1. 添加前置文字
            ssbMsg.append(
                if (isFirstRequest) {
                    // For a first request on the root this gives
                    // "请选择模拟器根目录\"citra-emu\"并授予访问权限才能继续操作。", with only the quoted part colored.
                    if (isRootUri) "请选择模拟器根目录" else "请选择游戏目录"
                } else {
                    "文件夹选择错误，请选择"
                }
            )

            // 2. 设置目标子串高亮样式
            val targetColor = context.getColor(R.color.color_4987C6)
            val span = ForegroundColorSpan(targetColor)


            // startIndex is taken before the opening quote, so the colored range covers both
            // quotes and the folder name.
            val startIndex = ssbMsg.length
            ssbMsg.append("\"")
            // 3. 设置第一段子串
            if (isRootUri) {
                ssbMsg.append("citra-emu")
            } else {
                ssbMsg.append("25game/emuGame/3DS")
            }
            ssbMsg.append("\"")
            // With INCLUSIVE_EXCLUSIVE, text appended after the span's end is left uncolored, so
            // the suffix appended next keeps the default color.
            ssbMsg.setSpan(span, startIndex, ssbMsg.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // 4. 添加后置文字
            ssbMsg.append(
                if (isFirstRequest) {
                    "并授予访问权限才能继续操作。"
                } else {
                    "文件夹。"
                }
            )
            // Copied into an immutable SpannedString so that the dialog receives a fixed message.
            val msg = SpannedString(ssbMsg)
            // The left button retries (go authorize / keep choosing) and the right button exits or
            // cancels. The click actions themselves come from the caller.
            val leftBtn = if (isFirstRequest) "去授权" else "继续选择"
            val rightBtn = if (isFirstRequest) "退出" else context.getString(R.string.emu_lib_cancel)

            // 使用 DialogUtils 统一构建弹窗
            DialogHelper.buildAndShow(
                context, title, msg, leftBtn, onLeft, rightBtn, onRight, false
            )
        }
    }

    /**
     * Default shared preferences hold "game_path", which startGameSession reads and
     * folderPickerLauncher writes.
     */
    private val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }

    /**
     * Set in forwardInstallFiles to the original archive path. launchGame deletes that file after
     * a successful lookup when it ends in cia or zip.
     */
    private var installPath: String? = null

    // 待安装的 cia 文件，游戏启动成功后删除
    private var pendingCiaFiles: List<String>? = null

    /**
     * The title id of the game to run. It comes from startGameFromPath, or from getTitleId when
     * exactly one file was installed or extracted, and launchGame requires it.
     */
    private var gameId: String? = null
    private var currentGame: Game? = null

    /**
     * Root-folder picker: a null uri means the user cancelled and gets the first-request dialog
     * again. A non-matching folder gets the wrong-folder dialog.
     */
    private val rootPickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            checkUri(uri, true,
                {
                    // Both read and write grants are persisted so the emulator folder stays usable
                    // after restarts. The game-folder picker persists only read.
                    contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    CitraDirectoryHelper.initializeCitraDirectory(uri)
                    // Restarting the session re-runs every check, so the game-folder check still
                    // follows after the root folder is granted.
                    startGameSession()
                },
                { requestPermission(false, true) }
            )
        } else {
            // 用户取消选择：重新提示
            requestPermission(true, true)
        }
    }
    /**
     * Game-folder picker: on success the tree URI is saved as "game_path", which startGameSession
     * passes to checkGameDirPermission on the next run.
     */
    private val folderPickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            checkUri(uri, false,
                {
                    contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                    // FirstApplicationLaunch is set to false together with the path in a single
                    // apply.
                    prefs
                        .edit()
                        .putString("game_path", uri.toString())
                        .putBoolean("FirstApplicationLaunch", false)
                        .apply()
                    startGameSession()
                },
                { requestPermission(false, false) }
            )
        } else {
            // A cancelled pick shows the first-request dialog again, whose right button finishes
            // the Activity, so the user either picks a folder or leaves.
            requestPermission(true, false)
        }
    }


    /**
     * Citra 核心的权限检查流程：
     * 检查写权限 -> 检查游戏路径 -> 父类逻辑
     */
    override fun startGameSession() {
        // The directory is created, or kept if it exists, before the access checks run.
        val citraDirectory = CitraPaths.getCitraDirectory()
        Strings.createOrExistsDir(citraDirectory)

        // 1. 检查根目录写权限
        if (!PermissionsHandler.hasWriteAccess(this)) {
            // Each failed check shows a dialog and returns. The pickers call startGameSession
            // again after a successful pick, so the checks repeat until both pass.
            requestPermission(true, true)
            return
        }

        // 2. 检查游戏路径有效性
        val gamePath = prefs.getString("game_path", "")!!
        // A missing preference reads as an empty string here, and that empty string is what
        // checkGameDirPermission receives.
        if (!CitraPaths.checkGameDirPermission(this, gamePath)) {
            requestPermission(true, false)
            return
        }

        // The base class session logic only runs once both the root write access and the game
        // folder pass.
        super.startGameSession()
    }

    // Citra 版本清理逻辑
    override fun isSettingsCleared(): Boolean {
        // Resets stored settings, deletes the config file, recreates it when the user directory
        // can be set, and writes fixed values into the system save. Every path returns false.
        PrefsStore.instance.clearAllSettings()

        // 清理 Citra 配置文件
        val settingsFile = SettingsFile.getSettingsFile("config-sample-build")
        // A failed delete is only logged, and the reset continues.
        if (!settingsFile.delete()) {
            LogUtils.logError("删除配置文件失败")
        }

        // The documents tree is re-rooted at the user path before createConfigFile, and only when
        // setting the user directory succeeds.
        if (DirectoryInitialization.setCitraUserDirectory()) {
            CitraApplication.documentsTree.setRoot(Uri.parse(DirectoryInitialization.getUserPath()))
            NativeLibrary.createConfigFile()
        }

        // 重置系统存档
        // The system save is loaded before the setters and written back by save() after them.
        SystemSaveGame.load()
        // The values written here are fixed constants, identical on every reset.
        SystemSaveGame.setUsername("CITRA")
        SystemSaveGame.setBirthday(3, 25)
        SystemSaveGame.setSystemLanguage(1)
        SystemSaveGame.setSoundOutputMode(1)
        SystemSaveGame.setCountryCode(49)
        SystemSaveGame.setPlayCoins(42)
        SystemSaveGame.save()

        return false
    }

    /**
     * Links the dialog to the picker: the left button opens the matching document picker and the
     * right button finishes the Activity.
     */
    private fun requestPermission(isFirstRequest: Boolean, isRootUri: Boolean) {
        showPermissionDialog(this@EntryActivity, isFirstRequest, isRootUri,
            { launchDocumentPicker(isRootUri) },
            { finish() }
        )
    }

    /**
     * Runs after installation or extraction. It looks up the installed title matching gameId,
     * caches the id, deletes the install archive and pending CIA files, and passes the Game to
     * applyGame.
     */
    private fun launchGame(){
        if (gameId.isNullOrEmpty()) {
            showErrorDialog("错误：没有找到要启动的游戏ID")
        } else {
            LogUtils.logInfo("安装结束:$gameId")
            // getGames and the deletions run off the main thread. UI work is posted back with
            // runOnUiThreadSafely.
            lifecycleScope.launch(Dispatchers.Default) {
                try {
                    //查找游戏
                    val allGames = GameHelper.getGames()
                    // The stored id string is converted to the form compared against Game.titleId.
                    // Only the first match is used.
                    val titleId = RomGameIdReader.parseGameId(gameId!!)
                    for (g in allGames) {
                        if (titleId == g.titleId) {
                            //缓存gameId
                            RomGameIdReader.saveGameIdCache(File(EmulatorSettings.filePath), gameId!!)
                            //删除安装包
                            if (PermissionsHandler.hasWriteAccess(this@EntryActivity)) {
                                // The archive is removed only with write access and only for cia
                                // or zip extensions. Another extension, for example a 3ds file, is
                                // kept.
                                val path = installPath
                                if (path != null) {
                                    val extension = CommonUtils.parseFileExtension(path)
                                    if (extension.equals("cia", true) || extension.equals("zip", true)) {
                                        Strings.delete(path)
                                    }
                                }
                            }
                            //删除CIA
                            pendingCiaFiles?.forEach { Strings.delete(it) }
                            // applyGame returns after the first match, so the not-found dialog
                            // below is reached only when no installed game matches.
                            applyGame(g)
                            return@launch
                        }
                    }
                    runOnUiThreadSafely { showErrorDialog("安装游戏后启动出错:未找到游戏编号\"$gameId\"的游戏") }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // The dialog shows e.cause, which is null for exceptions raised without a
                    // cause.
                    runOnUiThreadSafely { showErrorDialog("安装游戏后启动出错:${e.cause}") }
                }
            }
        }
    }

    // 封装 Citra 特有的安装进度 -> UI 更新
    private fun showProgress(isExtract: Boolean, progress: Int) {
        // Progress callbacks can arrive off the main thread, so the tip is posted. A call with
        // isExtract true and progress 40 shows "正在解压中40%,请勿离开此页面…".
        runOnUiThreadSafely {
            showLoadingTip((if (isExtract) "正在解压中" else "正在安装中") + progress + "%,请勿离开此页面…")
        }
    }

    private fun showInstallResult(state: NativeLibrary.InstallStatus, filename: String) {
            // Each install status picks a string resource formatted with the file name. Any status
            // not listed falls back to the unknown-error text.
            val res = when (state) {
                NativeLibrary.InstallStatus.Success -> R.string.cia_install_success
                NativeLibrary.InstallStatus.ErrorAborted -> R.string.cia_install_error_aborted
                NativeLibrary.InstallStatus.ErrorInvalid -> R.string.cia_install_error_invalid
                NativeLibrary.InstallStatus.ErrorEncrypted -> R.string.cia_install_error_encrypted
                else -> R.string.cia_install_error_unknown
            }
            showLoadingTip(getString(res, filename))
    }

    /**
     * 启动文档选择器。
     *
     * @param requestRoot true 表示选择根目录，false 表示选择游戏目录
     */
    private fun launchDocumentPicker(requestRoot: Boolean) {
        // The launch input is the initial location of the tree picker: the emulator tree for the
        // root, or the game directory otherwise.
        val launcher: ActivityResultLauncher<Uri?> = if (requestRoot) rootPickerLauncher else folderPickerLauncher
        try {
            launcher.launch(if (requestRoot) CitraPaths.getCitraTreeUri() else CitraPaths.getGameDirUri())
        } catch (e: Exception) {
            e.printStackTrace()
            // launch throws when no app on the device handles the document-tree request. The
            // exception is caught and only a toast is shown.
            ToastUtil.showText("未找到支持的系统文件管理器，建议联系手机厂商")
        }
    }

    override fun detectGameType(filePath: String): Int {
        // Always returns 0, whatever the path.
        return 0
    }

    // 重写权限列表，添加 Citra 特有的通知权限
    override fun getRequiredPermissions(): Array<String> {
        // On API 33 and above, POST_NOTIFICATIONS is requested alongside the two storage
        // permissions. Older versions use the base class list.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            super.getRequiredPermissions()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The reference is set before super.onCreate, so instance already returns this Activity
        // while the base class's onCreate runs.
        activityRef = WeakReference(this)
        super.onCreate(savedInstanceState)
    }


    override fun startGameWithPath(romPath: String?, isButler: Boolean) {
        // Clears every field from a previous launch, so a stale id, CIA list or Game cannot leak
        // into this one.
        installPath = null
        pendingCiaFiles = null
        gameId = null
        currentGame = null

        if (romPath.isNullOrEmpty()) {
            showErrorDialog("游戏路径为空")
        } else {
            // Any emulation screen that is already running is finished before the new game is
            // prepared.
            val runningEmulation = NativeLibrary.sEmulationActivity.get()
            runningEmulation?.finish()
            // Every outcome ends in startGameFromPath. Only a successful response with code 0 and
            // a non-empty romName supplies a game id, and all other cases pass null.
            requestEmuInit(object : CheatCallback<CheatDataBean>() {
                override fun onError(response: HttpResponse<BaseBean<CheatDataBean>>?) {
                    super.onError(response)
                    // A network error still starts the game, just without a game id from the
                    // server.
                    startGameFromPath(romPath,null)
                }

                override fun onSuccess(response: HttpResponse<BaseBean<CheatDataBean>>?) {
                    val bean = response?.body()
                    // Cheat data is stored whenever the body has code 0 and data, even when
                    // romName is empty.
                    if (bean != null && bean.code == 0) {
                        val data = bean.data
                        if (data != null) {
                            //存入sp
                            val cheatDataKey = EmulatorSettings.getCheatSource().getCheatDataKey()
                            // The whole object is stored as JSON under the cheat-data key, and the
                            // in-memory copy is dropped so the next read loads it.
                            EmulatorSettings.clearCheatData()
                            val cheatJson = JSON.toJSONString(data)
                            EmulatorSettings.getCheatSource().saveCheatData(cheatDataKey, cheatJson)
                            // romName is passed as the candidate game id. startGameFromPath checks
                            // it with isValidGameId and falls back to reading the id from the
                            // file.
                            if (!data.romName.isNullOrEmpty()) {
                                startGameFromPath(romPath, data.romName)
                                return
                            }
                        }
                    }
                    startGameFromPath(romPath,null)
                }
            })
        }
    }


    override fun cleanupGame() {
        // Does nothing when no game was chosen. Otherwise the Game is passed to EmulationActivity
        // as the "game" extra.
        currentGame?.let {
            val intent = Intent(this, EmulationActivity::class.java)
            intent.putExtra("game", it)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        // Clears the weak reference, so instance returns null after destruction.
        activityRef?.clear()
        activityRef = null
        super.onDestroy()
    }

    // 删除游戏文件及相关数据，结果通过 callback 回传
    override fun startGame(request: Uri?, result: Uri?, gameFilePath: String, isKeepSaves: Boolean, callback: OnGameResultListener) {
        // Deletes the title's files on the IO dispatcher. The listener always gets removedFlags: 0
        // when no id is found, 0x01 after the game folder is deleted, and 0x03 when saves and
        // states are also removed.
        lifecycleScope.launch(Dispatchers.IO) {
            var removedFlags = 0
            try {
                // The id must be found before anything is deleted, so a path with no readable id
                // removes nothing and reports 0.
                val gameId = RomGameIdReader.findGameId(gameFilePath)
                if (gameId.isNullOrEmpty()) {
                    LogUtils.logError("删除失败:未取到游戏编号，$gameFilePath")
                    callback.onGameResult(removedFlags)
                    return@launch
                }
                // When the path is a file, its parent folder is deleted instead, which also
                // removes any other files beside it.
                val candidateFile = toDirectory(File(gameFilePath))
                Strings.delete(candidateFile)
                removedFlags = removedFlags or 0x01

                // The first eight characters select the title folder branch, and the rest name the
                // title. For example, "00040000ABCD1234" gives highId "00040000" and lowId
                // "abcd1234". An id shorter than eight characters throws into the catch below, and
                // the listener then receives 0x01.
                val highId = gameId.substring(0, 8).lowercase(Locale.ROOT)
                val lowId = gameId.substring(8).lowercase(Locale.ROOT)

                // The 00040000 branch also removes the content folders under 0004000e and 0004008c
                // with the same lowId. The two nand highIds remove the whole title folder, and any
                // other highId deletes nothing here.
                when (highId) {
                    "00040000" -> {
                        val sdmcTitlePath = CitraPaths.getTitlePath()
                        val contentPath = String.format("%s/%s/%s/content", sdmcTitlePath, highId, lowId)
                        if (!Strings.delete(contentPath)) {
                            LogUtils.logError(contentPath + "删除失败")
                        }
                        // Each failed delete is only logged, so one missing folder does not stop
                        // the others.
                        val updatePath = String.format("%s/0004000e/%s/content", sdmcTitlePath, lowId)
                        if (!Strings.delete(updatePath)) {
                            LogUtils.logError(updatePath + "删除失败")
                        }
                        val dlcContentPath = String.format("%s/0004008c/%s/content", sdmcTitlePath, lowId)
                        if (!Strings.delete(dlcContentPath)) {
                            LogUtils.logError(dlcContentPath + "删除失败")
                        }
                    }
                    "0004000e", "0004008c" -> {
                        val sdmcTitlePath = CitraPaths.getTitlePath()
                        val updatePath = String.format("%s/0004000e/%s/content", sdmcTitlePath, lowId)
                        if (!Strings.delete(updatePath)) {
                            LogUtils.logError(updatePath + "删除失败")
                        }
                        val dlcContentPath = String.format("%s/0004008c/%s/content", sdmcTitlePath, lowId)
                        if (!Strings.delete(dlcContentPath)) {
                            LogUtils.logError(dlcContentPath + "删除失败")
                        }
                    }
                    "00040010", "00040030" -> {
                        // These two highIds live under the nand title path, and their whole lowId
                        // folder goes, not just content.
                        val titlePath = String.format("%s/%s/%s", CitraPaths.getNandTitlePath(), highId, lowId)
                        if (!Strings.delete(titlePath)) {
                            LogUtils.logError(titlePath + "删除失败")
                        }
                    }
                }

                if (!isKeepSaves) {
                    // Matches state files whose names start with the id and end in ".<digits>.cst"
                    // or "_<digits>.png". For example, "00040000ABCD1234.01.cst" matches but
                    // "00040000ABCD1234.cst" does not. Because the id is inserted unescaped and
                    // matching is case-sensitive, the names must use the same letter case.
                    val pattern = Pattern.compile("$gameId(.)*((\\.([0-9]+)\\.cst)|(_([0-9]+)\\.png))")
                    Strings.listFilesInDir(CitraPaths.getStatesPath()) { file ->
                        pattern.matcher(file.name).matches()
                    }.forEach { Strings.delete(it) }

                    // Data folders under the sdmc title folder are deleted for every highId except the two
                    // handled under the nand title folder.
                    if (highId != "00040010" && highId != "00040030") {
                        val saveDir = CitraPaths.getTitlePath()
                        val dataPath = String.format("%s/%s/%s/data", saveDir, highId, lowId)
                        if (!Strings.delete(dataPath)) {
                            LogUtils.logError(dataPath + "删除失败")
                        }
                    }
                    // 0x03 includes the 0x01 bit, so it also signals that the game folder was
                    // removed.
                    removedFlags = removedFlags or 0x03
                }

            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Runs after the catch as well, so the listener is called even when deletion throws
            // partway through.
            callback.onGameResult(removedFlags)
        }
    }

    /**
     * Stores the Game for cleanupGame, which hands it to the emulation screen.
     */
    private fun applyGame(game: Game?) {
        currentGame = game
        // The entry screen's finish is posted to the UI thread because applyGame is called from
        // background coroutines.
        runOnUiThreadSafely { finishWithDelay() }
    }
    private fun extractGame(romPath: String) {
        // Checks free space against the archive size, extracts it, and then forwards the extracted
        // paths to forwardInstallFiles on the main thread.
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                val gameFile = File(romPath)

                // The check compares against the compressed size. For example, a 2 GB archive with
                // 2.5 GB free passes, even if it unpacks to more.
                val freeSpaces = RomStorageUtils.getFreeSpace()
                //如果存储空间不足
                if (freeSpaces < gameFile.length()) {
                    runOnUiThreadSafely {
                        showErrorDialog("错误：SD卡储存空间不足,无法解压")
                    }
                    return@launch
                }
                //解压前准备
                runOnUiThreadSafely {
                    showLoadingTip("正在解压中,请勿离开此页面…")
                }

                try {
                    // The progress lambda ignores the two counts and reports only percentDone,
                    // shown as extraction progress.
                    val extractedFiles = Strings.extractArchiveList(romPath,
                        false,
                        false,
                        false,
                        { uncompressCount: Long, totalUncompressCount: Long, percentDone: Int ->
                            showProgress(true, percentDone)
                        }
                    )
                    // user处理
                    val removeUserFiles: MutableList<String> = mutableListOf()
                    // Files named user.zip, in any letter case, are collected first so that the
                    // extracted list is not modified while it is being iterated.
                    extractedFiles.forEach { file ->
                        val fileName = CommonUtils.getFileName(file)
                        if (fileName.equals(
                                "user.zip",
                                ignoreCase = true
                            )
                        ) {
                            removeUserFiles += file
                        }
                    }

                    // Each user.zip is unpacked into the emulator directory, deleted, and dropped
                    // from the list, so forwardInstallFiles never treats it as a game file.
                    removeUserFiles.forEach { file ->
                        Strings.unzip(
                            file,
                            CitraPaths.getCitraDirectory().absolutePath,
                            true
                        )
                        Strings.delete(file)
                        extractedFiles.remove(file)
                    }
                    // Only the remaining extracted files are forwarded.
                    runOnUiThreadSafely {
                        forwardInstallFiles(romPath, extractedFiles)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    runOnUiThreadSafely {
                        showErrorDialog("解压游戏出错:${e.cause}")
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                runOnUiThreadSafely {
                    showErrorDialog("解压游戏出错:${e.cause}")
                }
            }
        }
    }

    /**
     * Splits the files into CIA packages and directly runnable game files. CIAs go to the install
     * worker, and otherwise the game is launched from the single game file.
     */
    private fun forwardInstallFiles(romPath: String, filePaths: List<String>) {
        installPath = romPath
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                val ciaFilePaths: MutableList<String> = mutableListOf()
                val gameFiles: MutableList<String> = mutableListOf()

                // Extensions are compared in lower case, and any file that is neither cia nor in
                // Game.extensions is ignored.
                filePaths.forEach { file ->
                    val fileExtension = CommonUtils.parseFileExtension(file)
                    val lowerExtension = fileExtension.lowercase(Locale.ROOT)

                    // A cia file is only ever placed in ciaFilePaths, never in gameFiles.
                    if (lowerExtension == "cia") {
                        ciaFilePaths.add(file)
                    } else if (Game.extensions.contains(lowerExtension)) {
                        gameFiles.add(file)
                    }
                }

                // Stops when nothing usable was extracted, for example when an archive holds only
                // text files.
                if (ciaFilePaths.isEmpty() && gameFiles.isEmpty()) {
                    runOnUiThreadSafely {
                        showErrorDialog("安装错误：未找到有效的游戏文件，请联系客服")
                    }
                    return@launch
                }

                if (ciaFilePaths.isNotEmpty()) {
                    // 额外预留 50MB 空间
                    var requiredSpace = (50 * 1024 * 1024).toLong()
                    // Required space is 50 MB plus all CIA sizes. For example, two 1 GB CIAs need
                    // 2098 MB free.
                    for (f in ciaFilePaths) {
                        requiredSpace += File(f).length()
                    }
                    if (RomStorageUtils.getFreeSpace() < requiredSpace) {
                        runOnUiThreadSafely {
                            showErrorDialog("错误：SD卡储存空间不足,无法安装")
                        }
                        return@launch
                    }
                    // Stored so that launchGame can delete these files once the installed title is
                    // found.
                    pendingCiaFiles = ciaFilePaths

                    // The worker receives content URIs as strings under "CIA_FILES" rather than
                    // file paths.
                    val gameUris = ciaFilePaths.map {
                        RomStorageUtils.getRomUri(File(it))
                    }.map { it.toString() }.toTypedArray()

                    runOnUiThreadSafely {
                        val uniqueWorkName = "installCiaWork"
                        showLoadingTip("安装中,请勿离开此页面…")
                        // The unique name with APPEND_OR_REPLACE queues this install behind a
                        // pending one rather than running them in parallel. If expedited quota
                        // runs out, the request runs as ordinary work.
                        WorkManager.getInstance(applicationContext)
                            .enqueueUniqueWork(
                                uniqueWorkName,
                                ExistingWorkPolicy.APPEND_OR_REPLACE,
                                OneTimeWorkRequest.Builder(CiaInstallWorker::class.java)
                                    .setInputData(
                                        Data.Builder()
                                            .putStringArray("CIA_FILES", gameUris)
                                            .build()
                                    )
                                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                                    .build()
                            )
                    }
                } else {
                    // An id already known from startGameFromPath takes priority. With two or more
                    // game files gameId stays unset, and launchGame then shows its missing-id
                    // error.
                    if (gameId.isNullOrEmpty()) {
                        if (gameFiles.size == 1) {
                            val gameUri = RomStorageUtils.getRomUri(File(gameFiles.first())).toString()
                            // The native title id is formatted into the same string form that
                            // launchGame later parses.
                            gameId = NativeLibrary.getTitleId(gameUri).let { RomGameIdReader.formatGameId(it) }
                        }
                    }
                    runOnUiThreadSafely {
                        launchGame()
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                runOnUiThreadSafely {
                    showErrorDialog("安装游戏出错:${e.cause}")
                }
            }
        }
    }

    /**
     * Used when the ROM path is missing and no id is known: the largest recognized game file in
     * the parent folder is taken.
     */
    private fun findLargestGameFile(dir: File?): File? {
        if (dir == null) return null
        // The comparator places larger files first, so firstOrNull picks the biggest file or
        // returns null if none match.
        val files = Strings.listFiles(dir, { isGameFile(it) }) { o1, o2 ->
            compareFileSize(o1, o2)
        }
        return files.firstOrNull()
    }

    private fun compareFileSize(o1: File, o2: File): Int {
        // The difference is reduced to a sign rather than converted to Int, so sizes over 2 GB
        // cannot overflow the result. For example, 3 GB versus 1 GB gives -1, which places the 3
        // GB file first.
        val diff = o2.length() - o1.length()
        return when {
            diff > 0 -> 1
            diff < 0 -> -1
            else -> 0
        }
    }

    /**
     * Unlike forwardInstallFiles, the extension is checked as returned by getFileExtension,
     * without lowering its case.
     */
    private fun isGameFile(file: File): Boolean {
        val extension = CommonUtils.getFileExtension(file)
        return Game.extensions.contains(extension)
    }

    /**
     * Decides how to run romPath. It launches an installed title matching the id, falls back to a
     * game file in the parent folder, or extracts the file.
     */
    private fun startGameFromPath(romPath: String, gameId: String?) {
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                var titleId = gameId
                val gameFile = File(romPath)

                // The server-supplied id is used only when isValidGameId accepts it. Otherwise the
                // id is read from the ROM path.
                if (!RomGameIdReader.isValidGameId(titleId)) {
                    titleId = RomGameIdReader.findGameId(romPath)
                }
                //找不到游戏ID && 找不到游戏文件
                if ((titleId.isNullOrEmpty()) && !gameFile.exists()) {
                    // Only reached when there is no id and the file is missing. A game found in
                    // the parent folder is loaded directly, without extraction.
                    val fallback = findLargestGameFile(gameFile.parentFile)
                    if (fallback != null) {
                        //父文件存在游戏文件,直接启动游戏
                        loadGameFromFile(fallback)
                        return@launch
                    }
                    //既取不到游戏ID也取不到游戏文件，同时对应的父文件也为空或者不存在游戏文件
                    runOnUiThreadSafely {
                        showErrorDialog("游戏ID和游戏文件都不存在,请在示例应用删除游戏后重新下载")
                    }
                    return@launch
                }
                // Saved before the lookup so that the install steps and launchGame can use it if
                // the title is not installed yet.
                this@EntryActivity.gameId = titleId
                val all = GameHelper.getGames()
                //存在有效游戏
                if (!titleId.isNullOrEmpty()) {
                    // An installed title with this id is launched immediately, skipping extraction
                    // even when the file still exists.
                    val parsedId = RomGameIdReader.parseGameId(titleId)
                    for (g in all) {
                        if (parsedId == g.titleId) {
                            applyGame(g)
                            return@launch
                        }
                    }
                }
                //games中找不到此游戏，且游戏文件不存在
                if (!gameFile.exists()) {
                    // No installed match and no file means nothing can be extracted.
                    runOnUiThreadSafely {
                        showErrorDialog("游戏文件不存在,请在示例应用删除游戏后重新下载")
                    }
                    return@launch
                }
                // extractGame is started from the main thread, and it launches its own background
                // coroutine.
                runOnUiThreadSafely {
                    extractGame(romPath)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                runOnUiThreadSafely {
                    showErrorDialog("启动游戏出错:${e.cause}")
                }
            }
        }
    }

    /**
     * Builds a Game from the file's content URI and applies it, with no install step.
     */
    private fun loadGameFromFile(gameFile: File) {
        val game = GameHelper.getGame(RomStorageUtils.getRomUri(gameFile), false, false)
        applyGame(game)
    }

    /**
     * A path that is not a directory resolves to its parent, which may be null for a path with no
     * parent.
     */
    private fun toDirectory(file: File): File? {
        return if (!file.isDirectory) file.parentFile else file
    }

    // Citra 游戏安装回调处理
    fun handleGameFile(selectedFiles: Array<String>) {
        // With no known id and exactly one file, the id is read from that file before launching.
        // With several files it stays unset.
        lifecycleScope.launch(Dispatchers.Default) {
            if (gameId.isNullOrEmpty()) {
                if (selectedFiles.size == 1) {
                    gameId = NativeLibrary.getTitleId(selectedFiles.first()).let { RomGameIdReader.formatGameId(it) }
                }
            }
            runOnUiThreadSafely { launchGame() }
        }
    }
    /**
     * Converts the raw counts to a percentage. For example, value 30 with max 120 gives 25.
     */
    fun onInstallProgress(max: Int, value: Int) {
        val progress = ((value * 100.0) / max).toInt()
        showProgress(false, progress)
    }

    /**
     * The result text is shown on the main thread. The file name fills the format argument of the
     * chosen string.
     */
    fun onInstallStatus(filename: String, status: NativeLibrary.InstallStatus) {
        runOnUiThread {
            showInstallResult(status, filename)
        }
    }


}
