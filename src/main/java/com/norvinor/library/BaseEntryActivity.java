/*
 * Entry screen that reads a game launch request from its intent, takes the user through the
 * agreement and storage-permission checks, and then either hands the request to a subclass or
 * prepares a game file and starts it. onCreate sets the layout and orientation. checkUserAgreement
 * then leads to startAnalytics, checkPermissions and startGameSession, which routes on the
 * intent's market action through dispatchAction. For a plain path launch, detectGameType decides
 * whether the path is used as is or extracted on a background executor. Progress and the final
 * start are posted back through runOnUiThreadSafely. The chosen path travels through the shared
 * EmulatorSettings.filePath field, so it must be written before prepareGamePath reads it.
 */
package com.norvinor.library;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.norvinor.ColorRes;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.LoadingAnimRes;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.feature.cloudstate.CloudStateManager;
import com.norvinor.library.ui.pop.TipDialog;
import com.baidu.mobstat.StatService;
import com.lzy.okgo.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.util.AppPrefs;
import app.util.BackgroundExecutor;
import app.util.DialogHelper;
import app.util.ShareLauncher;
import app.util.SimulatorPrefs;
import app.util.Strings;
import app.util.ToastUtil;
import app.util.UriUtils;
import app.vip.VipManager;
import u1.OnGameResultListener;
import http.EmuHttpClient;
import com.lzy.okgo.OkGo;

/**
 * Also acts as the listener for the game's own end, so a result reported through onGameResult
 * becomes this activity's result.
 */
public abstract class BaseEntryActivity extends FragmentActivity implements OnGameResultListener {

    /**
     * 加载动画
     */
    private Animation loadingAnimation;
    /**
     * Bound in onCreate and also used as a post target by checkPermissions and checkUserAgreement,
     * so those must not run before onCreate has set it.
     */
    private ImageView loadingImage;
    /**
     * May stay null if the layout lacks the view; showLoadingTip and hideLoadingTip both check for
     * that.
     */
    private TextView loadingTip;
    /**
     * 开始游戏时间
     */
    private long startTime;

    /**
     * Kept so repeated back presses do not stack dialogs, and so onDestroy can dismiss it.
     */
    private TipDialog exitDialog;


    /**
     * The animation is loaded once and reused on later calls.
     */
    private void showLoadingAnimation() {
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(this, LoadingAnimRes.emu_lib_loading_anim);
        }
        loadingImage.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(loadingAnimation);
    }

    private boolean isExternalLaunch() {
        Uri uri = getIntent().getData();
        // True only when a data URI is present and its text lacks the scheme string checked here;
        // with no data URI the launch is driven by the market extras instead.
        return uri != null && !uri.toString().contains("aiwu://");
    }

    /**
     * Runs on the UI thread after extraction. EmulatorSettings.filePath must already hold the final
     * path.
     */
    private void prepareGamePath() {
        // The launch source is computed again here rather than carried over from dispatchAction;
        // the tip is hidden only after the subclass launch call returns.
        startGameWithPath(EmulatorSettings.filePath, isExternalLaunch());
        hideLoadingTip();
    }

    /**
     * Runs on the background executor. Structure 1 extracts one archive and uses its returned
     * path; any other structure extracts as a list. If the first entry equals the archive path,
     * that path is kept; otherwise the archive's parent folder is used, e.g. /sdcard/g/game.zip
     * becomes /sdcard/g. A non-empty customPath overrides both results.
     */
    private void unzipGame(int structure, String archivePath, String customPath) {
        if (structure == 1) {
            String newPath = Strings.extractArchive(archivePath, this::onExtractProgress);
            EmulatorSettings.filePath = TextUtils.isEmpty(customPath) ? newPath : customPath;
        } else {
            List<String> result = Strings.extractArchiveList(archivePath, false, shouldReuseExtracted(), shouldRetryExtract(), this::onArchiveProgress);
            if (TextUtils.isEmpty(customPath)) {
                if (result.get(0).equals(archivePath)) {
                    EmulatorSettings.filePath = archivePath;
                } else {
                    EmulatorSettings.filePath = new File(archivePath).getParent();
                }
            } else {
                EmulatorSettings.filePath = customPath;
            }
        }
        // If the activity finished during extraction, this post is dropped and the game never
        // starts.
        runOnUiThreadSafely(this::prepareGamePath);
    }

    private void updateUnzipProgress(int progress) {
        // The integer percentage is formatted into the tip string resource.
        showLoadingTip(getString(StringResourceIds.emu_lib_unzip_progress_tip, progress));
    }

    private void onExtractProgress(long read, long total, int progress) {
        // 解压压缩包进度
        runOnUiThreadSafely(() -> updateUnzipProgress(progress));
    }

    private void showUnzipProgress(int progress) {
        showLoadingTip(getString(StringResourceIds.emu_lib_unzip_progress_tip, progress));
    }

    private void onArchiveProgress(long read, long total, int progress) {
        runOnUiThreadSafely(() -> showUnzipProgress(progress));
    }


    /**
     * Reached from a post in checkPermissions, so the rationale dialog opens after the current UI
     * message has been handled.
     */
    private void onPermissionsMissing(List<String> missingPermissions) {
        showPermissionRationale(missingPermissions);
    }

    private void onExitConfirmed(View v) {
        finish();
    }

    private void onExit(int resultCode) {
        Intent intent = new Intent();
        // The caller always receives RESULT_OK; the game's own code is carried in the
        // "extraResult" extra.
        intent.putExtra("extraResult", resultCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onErrorDismissed(View v) {
        finish();
    }

    private void requestStoragePermissions(List<String> missingPermissions, View v) {
        // Request code 200 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(BaseEntryActivity.this, missingPermissions.toArray(new String[0]), 200);
    }

    private void onPermissionDenied(View v) {
        finish();
    }

    private void onAgreementAccepted(View v) {
        // Stored first so the next launch skips the dialog in checkUserAgreement; it then
        // continues the same chain as an already accepted agreement.
        AppPrefs.getInstance().setAgreementAccepted();
        startAnalytics();
    }

    private void onAgreementDeclined(View v) {
        finish();
    }


    /**
     * 开始统计
     */
    protected void startAnalytics() {
        // 已经同意个人信息保护指引
        StatService.setAuthorizedState(this, true);
        // 初始化统计
        StatService.start(this);
        // 检查权限
        checkPermissions();
    }

    /**
     * 开始游戏
     */
    protected void startGameSession() {
        // 显示Loading动画
        showLoadingAnimation();
        // Runs before dispatching, so any VIP data in the intent is handled before any launch path
        // begins.
        VipManager.handleIntent(getIntent(), true);
        // A missing action reads as 0, which dispatchAction treats as a plain path launch.
        dispatchAction(getMarketAction());
    }

    /**
     * 请求游戏初始化信息
     */
    protected void requestEmuInit(Callback callback) {
        // Sends the intent's game id (0 when absent) with API version 1; the caller's callback
        // receives the response.
        EmuHttpClient.get("https://service.example/EmuInit.aspx", this)
                .params("Id", getGameId())
                .params("ApiVersionCode", 1)
                .execute(callback);
    }


    @Override
    public void onGameResult(int resultCode) {
        // May be called off the UI thread, so the exit is posted; it is skipped if the activity is
        // already finishing.
        runOnUiThreadSafely(() -> onExit(resultCode));
    }

    /**
     * 通过游戏文件Uri、目录Uri或路径启动游戏
     *
     * @param gameFileUri 游戏文件Uri
     * @param gameDirUri  游戏目录Uri
     * @param path        路径
     * @param isKeepSaves 是否保留存档
     * @param listener    监听
     */
    public abstract void startGame(Uri gameFileUri, Uri gameDirUri, String path, boolean isKeepSaves, OnGameResultListener listener);


    /**
     * 重置游戏配置
     */
    public void onResetSettings() {
        // Caches are cleared before the subclass is asked, so an override already sees the reset
        // state.
        EmulatorSettings.resetCaches();
        boolean clear = isSettingsCleared();
        if (!clear) {
            String tip = getString(StringResourceIds.emu_lib_reset_settings_success_tip);
            finishWithError(tip);
        }
    }

    /**
     * 重置配置后的处理，由下层游戏实现
     *
     * @return true表示已自行处理，否则显示重置成功提示并关闭页面
     */
    public abstract boolean isSettingsCleared();

    protected void runOnUiThreadSafely(Runnable runnable) {
        // Prevents view work on an activity that is going away; the runnable is silently dropped,
        // not queued.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        runOnUiThread(runnable);
    }

    /**
     * 设置界面方向
     */
    protected void applyOrientation() {
        int action = getMarketAction();
        // Actions 2 (subclass launch) and 3 (reset) take the orientation of the activity behind.
        // Other launches use the last config position: 11 gives portrait, 10 or below gives sensor
        // landscape.
        if (action == 2 || action == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            if (SimulatorPrefs.getInstance().getLastConfigPosition() > 10) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
    }

    protected void showErrorDialog(CharSequence msg) {
        // Dismissing this dialog finishes the activity, so it is used only for errors that end the
        // flow.
        DialogHelper.showConfirmWithFlag(this, msg, this::onErrorDismissed, false);
    }

    /**
     * 显示错误提示并关闭页面
     */
    protected void finishWithError(CharSequence msg) {
        // The toast is shown before finish so the message outlives the screen.
        ToastUtil.showText(msg);
        finish();
    }


    /**
     * 游戏解压缩是否优先复用已解压游戏
     *
     * @return true优先复用已解压游戏，false不复用已经解压的游戏
     */
    public boolean shouldReuseExtracted() {
        // Only passed to the list-style extraction path; structure 1 ignores it.
        return false;
    }

    protected void showLoadingTip(CharSequence message) {
        if (loadingTip != null) {
            loadingTip.setText(message);
            loadingTip.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingTip() {
        if (loadingTip != null) {
            loadingTip.setVisibility(View.GONE);
        }
    }

    /**
     * 如果解压失败是否重试
     *
     * @return true如果解压失败重试，否则false
     */
    public boolean shouldRetryExtract() {
        // Like shouldReuseExtracted, only used by the list-style extraction path.
        return false;
    }

    /**
     * 显示权限申请说明
     */
    protected void showPermissionRationale(List<String> missingPermissions) {
        SpannableStringBuilder content = new SpannableStringBuilder(getString(StringResourceIds.emu_lib_permission_content));
        content.append("\n\n");
        // Offsets are taken around the appended title so the colour and bold spans cover exactly
        // that text.
        int start = content.length();
        content.append(getString(StringResourceIds.emu_lib_permission_storage_title));
        int end = content.length();
        content.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.color_4987C6)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append("\n");
        content.append(getString(StringResourceIds.emu_lib_permission_storage_content));
        // The positive button requests only the permissions found missing; the negative button
        // finishes the activity.
        DialogHelper.buildAndShow(this, getString(StringResourceIds.emu_lib_permission_title), content,
                getString(StringResourceIds.emu_lib_permission_ok), v -> requestStoragePermissions(missingPermissions, v),
                getString(StringResourceIds.emu_lib_permission_no), this::onPermissionDenied, false);
    }

    /**
     * 显示用户协议和服务
     */
    protected void showUserAgreement() {
        SpannableStringBuilder content = new SpannableStringBuilder(getString(StringResourceIds.emu_lib_user_agreement_and_privacy_policy_hint_text));
        // Each link's offsets are recorded just before and after its text is appended, so the
        // clickable span covers only the link words.
        int start = content.length();
        content.append(getString(StringResourceIds.emu_lib_user_service));
        int end = content.length();
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 用户协议
                String url = "https://m.example/UserAgreement_Emulator.html";
                ShareLauncher.openUrl(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the shared blue colour in place of the default link style.
                ds.setColor(getResources().getColor(ColorRes.color_4987C6));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Plain joining text between the two links gets no span.
        content.append(getString(StringResourceIds.emu_lib_and));
        start = content.length();
        content.append(getString(StringResourceIds.emu_lib_privacy_policy));
        end = content.length();
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 隐私政策
                String url = "https://m.example/PrivacyPolicy_Emulator.html";
                ShareLauncher.openUrl(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(ColorRes.color_4987C6));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        content.append(getString(StringResourceIds.emu_lib_user_agreement_and_privacy_policy_surplus_text));

        // Accepting stores consent and continues the launch chain; declining finishes the
        // activity.
        DialogHelper.buildAndShow(this, getString(StringResourceIds.emu_lib_user_agreement_and_privacy_policy), content,
                getString(StringResourceIds.emu_lib_agree), this::onAgreementAccepted,
                getString(StringResourceIds.emu_lib_no_use), this::onAgreementDeclined, false);
    }

    /**
     * 游戏开始后，延迟finish
     * 延迟0~1000ms
     */
    protected void finishWithDelay() {
        // Keeps the entry screen up for at least one second after launch: started 300 ms ago gives
        // a 700 ms delayed finish, started 1500 ms ago finishes at once; cleanupGame always runs
        // right before finish.
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1000) {
            cleanupGame();
            finish();
        } else {
            App.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cleanupGame();
                    finish();
                }
            }, 1000 - duration);

        }
    }

    /**
     * 启动游戏
     *
     * @param path             文件或文件夹路径
     * @param isExternalLaunch 是否外接启动
     */
    public abstract void startGameWithPath(String path, boolean isExternalLaunch);

    /**
     * 关闭入口页面前的清理操作
     */
    public abstract void cleanupGame();

    /**
     * 检测游戏文件类型
     *
     * @param path 文件或文件夹路径
     * @return 0为无需解压直接启动，1为压缩文件，其它值同样需要先解压
     */
    public abstract int detectGameType(String path);

    /**
     * 是否覆盖启动路径，只要返回不为空，自动覆盖为返回路径
     *
     * @param structure 游戏类型
     * @param path      游戏路径
     * @return 覆盖后的路径，不覆盖则返回null
     */
    public String resolveCustomPath(int structure, String path) {
        return null;
    }

    public boolean allowsAndroidDataPath() {
        return false;
    }

    protected boolean handleLauncherBack() {
        // With other activities still open this simply closes; as the only activity it first opens
        // the app market. It always returns true, so onCreate stops there.
        if (App.getInstance().getAllActivityList().size() > 1) {
            finish();
        } else {
            // 返回应用市场
            ShareLauncher.openMarket(this);
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // A back press while the exit dialog is open is ignored instead of opening a second one;
        // the cancel action is null.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = DialogHelper.showResIdWithTwoButtons(this, StringResourceIds.emu_lib_entry_exit_tip, this::onExitConfirmed, null);
    }

    protected boolean isKeepSavesRequested() {
        try {
            // Like the other extra getters below, a missing extra and an exception while reading
            // it both give the same default, here true.
            return getIntent().getBooleanExtra("extraKeepSaves", true);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return true;
        }
    }

    protected boolean isDeleteZipRequested() {
        try {
            return getIntent().getBooleanExtra("extraMarketDeleteZip", false);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return false;
        }
    }

    protected boolean isSaleControllerRequested() {
        try {
            return getIntent().getBooleanExtra("extraMarketSaleController", false);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return false;
        }

    }

    /**
     * 获取市场行为
     *
     * @return 没有则返回0
     */
    protected int getMarketAction() {
        try {
            // 0 is the default action, meaning a plain path launch in dispatchAction.
            return getIntent().getIntExtra("extraMarketAction", 0);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取游戏目录Uri
     *
     * @return 游戏目录Uri，如果没有返回为null
     */
    protected Uri getGameDirUri() {
        try {
            return getIntent().getParcelableExtra("extraMarketGameDirPathUri");
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return null;
        }
    }

    /**
     * 获取游戏文件Uri
     *
     * @return 游戏文件Uri，如果没有返回为null
     */
    protected Uri getGameFileUri() {
        try {
            return getIntent().getParcelableExtra("extraMarketGameFilePathUri");
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return null;
        }
    }

    /**
     * 获取游戏ID
     *
     * @return 如果没有返回为0
     */
    protected long getGameId() {
        try {
            return getIntent().getLongExtra("extraMarketGameId", 0);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取游戏名称
     *
     * @return 游戏名称，如果没有返回为null
     */
    protected String getGameName() {
        try {
            return getIntent().getStringExtra("extraMarketGameName");
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return null;
        }
    }

    /**
     * 获取游戏地址
     *
     * @return 游戏地址
     */
    protected String getGamePath() {
        try {
            // An external launch resolves the data URI to a file; an unresolvable URI gives null,
            // the same as a missing "extraMarketPath" extra.
            if (isExternalLaunch()) {
                File file = UriUtils.getFile(getIntent().getData());
                return file != null ? file.getAbsolutePath() : null;
            } else {
                return getIntent().getStringExtra("extraMarketPath");
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return null;
        }
    }

    /**
     * 重写此方法可以控制是否检查文件存储权限检测
     *
     * @return 返回需要检查的权限列表
     */
    protected String[] getRequiredPermissions() {
        // checkPermissions starts the game without prompting when an override returns null or an
        // empty array.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }


    /**
     * 关键操作分发
     *
     * @param action 动作
     */
    protected void dispatchAction(int action) {
        // Action 3 resets settings, 2 passes URIs and path to the subclass, and any other value,
        // including the default 0, launches from a file path.
        if (action == 3) {
            // 重置游戏
            onResetSettings();
        } else if (action == 2) {
            handleMarketIntent();
        } else {
            String path = getGamePath();
            // When the subclass allows Android/data paths, both checks below are skipped, so a
            // null path can reach detectGameType.
            if (!allowsAndroidDataPath()) {
                if (path == null) {
                    finishWithError(getString(StringResourceIds.emu_lib_error));
                    return;
                }
                // The path is lowercased first, so "Android/Data" matches; any path containing the
                // text is rejected on Android 11 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.toLowerCase().contains("android/data")) {
                    // Android 11 及以上不支持 Android/data 目录下的游戏
                    showErrorDialog(getString(StringResourceIds.emu_lib_error_android11));
                    return;
                }
            }
            // Recorded before the launch so finishWithDelay measures from this point.
            startTime = System.currentTimeMillis();
            EmulatorSettings.setGameId(getGameId());
            EmulatorSettings.setGameName(getGameName());
            EmulatorSettings.showSalePage = isSaleControllerRequested();
            // Cheat data is cleared so nothing from a previous game carries into this one.
            EmulatorSettings.clearCheatData();
            int gameType = detectGameType(path);
            // Computed before branching so both the direct and the extraction path can use the
            // override.
            String customPath = resolveCustomPath(gameType, path);
            if (gameType == 0) {
                if (!TextUtils.isEmpty(customPath)) {
                    path = customPath;
                }
                // Written for direct launches too, so subclasses can always read the current path
                // from this field.
                EmulatorSettings.filePath = path;
                startGameWithPath(path, isExternalLaunch());
            } else {
                // 在后台线程解压游戏
                String gamePath = path;
                BackgroundExecutor.getInstance().execute(() -> unzipGame(gameType, gamePath, customPath));
            }
        }
    }


    /**
     * 根据游戏Uri或路径启动游戏
     */
    protected void handleMarketIntent() {
        Uri gameFileUri = getGameFileUri();
        Uri gameDirUri = getGameDirUri();
        String path = getGamePath();
        // Fails only when all three sources are empty; a URI alone is enough to continue.
        if (TextUtils.isEmpty(path) && gameFileUri == null && gameDirUri == null) {
            setResult(RESULT_CANCELED);
            finishWithError("获取数据出错");
            return;
        }
        boolean isKeepSaves = isKeepSavesRequested();
        if (!isKeepSaves) {
            long gameId = getGameId();
            // 不保留存档则清除本地存档缓存
            if (EmulatorSettings.isNonZero(gameId)) {
                EmulatorSettings.lookupValue(gameId);
                CloudStateManager.getInstance().deleteCacheAsync(gameId);
            }
        }
        // 本类下层游戏实现方法
        startGame(gameFileUri, gameDirUri, path, isKeepSaves, this);

    }


    /**
     * 检查所需权限，全部已获取则开始游戏，否则显示权限申请说明
     */
    protected void checkPermissions() {
        String[] permissions = getRequiredPermissions();
        if (permissions == null || permissions.length == 0) {
            startGameSession();
            return;
        }
        List<String> missingPermissions = new ArrayList<>();
        boolean allPermissionsGranted = true;
        // Every permission is checked, not just until the first missing one, so the request covers
        // all of them at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                missingPermissions.add(permission);
            }
        }
        if (allPermissionsGranted) {
            startGameSession();
            return;
        }
        // Deferred through the loading view's queue rather than shown inline.
        loadingImage.post(() -> onPermissionsMissing(missingPermissions));

    }

    public void onBeforeStart() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(EmuLibLayoutIds.emu_lib_activity_entry);
        loadingImage = findViewById(ViewResourceIds.ivLoading);
        loadingTip = findViewById(ViewResourceIds.tvLoadingTip);
        // 适配横竖屏展示
        applyOrientation();
        // A launch from the home screen launcher never reaches the game flow, because
        // handleLauncherBack always returns true.
        Set<String> categories = getIntent().getCategories();
        if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
            // 从桌面启动器直接启动
            if (handleLauncherBack()) {
                return;
            }
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // Without extras there is nothing to launch; dismissing this dialog finishes the
            // activity.
            showErrorDialog("获取错误，请使用示例应用打开");
            return;
        }
        // Subclass hook that runs after the extras check and before the agreement check.
        onBeforeStart();
        // 检查用户协议
        checkUserAgreement();
    }

    protected void checkUserAgreement() {
        if (AppPrefs.getInstance().isAgreementAccepted()) {
            startAnalytics();
            return;
        }
        // Deferred through the loading view's queue, the same way as the permission rationale.
        loadingImage.post(this::showUserAgreement);
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity, stops the loading animation and
        // dismisses the exit dialog, so no callbacks or windows outlive the screen.
        super.onDestroy();
        // 注销监听
        OkGo.getInstance().cancelTag(this);
        //取消动画效果
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        //取消当前对象动画效果
        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }

        if (exitDialog != null) {
            exitDialog.dismiss();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 200) {
            // 检查所有权限是否已被授予
            boolean allPermissionsGranted = grantResults.length > 0;
            // An empty grantResults array leaves allPermissionsGranted false.
            for (int grantResult : grantResults) {
                // A single denied permission is enough to fail; the remaining results are not
                // checked.
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            // On success the flow resumes where checkPermissions would have continued; on denial
            // the error dialog finishes the activity when dismissed.
            if (allPermissionsGranted) {
                // 权限已被授予，开始游戏
                startGameSession();
            } else {
                // 权限被拒绝，显示错误提示框
                showErrorDialog(getString(StringResourceIds.emu_lib_error_no_permissions));
            }
        }
    }

}
