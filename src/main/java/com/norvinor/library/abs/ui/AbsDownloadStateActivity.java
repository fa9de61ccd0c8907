/*
 * Downloads one shared save archive, named by the intent's id, and stores it for a game. onCreate
 * reads the intent extras and, when the id and market path are present, sets up the views and
 * checks storage permissions. Once they are granted, fetchArchiveInfo asks the server for the
 * archive's details, shows them, and either offers a re-download when a stored copy exists or
 * calls startDownload. A finished archive is checked against its MD5, unzipped on a background
 * thread if it is a zip, and recorded in ArchiveRepository. The user is then offered the target
 * activity named by the subclass.
 */
package com.norvinor.library.abs.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvinor.ViewResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.bean.NetArchiveBean;
import com.norvinor.library.db.bean.DBNetArchiveBean;
import com.norvinor.library.netWork.BaseBean;
import com.norvinor.library.netWork.EmptyCallback;
import com.norvinor.library.netWork.JsonCallback;
import com.norvinor.library.ui.widget.DownloadProgressButton;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.base.Request;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.model.Progress;

import com.lzy.okgo.request.GetRequest;

import stateview.StateLayout;
import stateview.StateListCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import app.util.BackgroundExecutor;
import app.util.DialogHelper;
import app.util.LogUtils;
import app.util.Strings;
import app.util.ToastUtil;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import archive.ArchiveRepository;

import u1.PermissionResultListener;

import http.EmuHttpClient;

import com.lzy.okgo.OkGo;

public abstract class AbsDownloadStateActivity extends Activity implements PermissionResultListener {
    private static final String TAG = AbsDownloadStateActivity.class.getName();

    private ImageView coverView;
    private TextView titleView;
    private TextView contentView;
    private DownloadProgressButton progressButton;
    private StateLayout statusLayout;
    
    /**
     * Intent extra read as a long and narrowed to int; -1 means it was absent and makes onCreate
     * show the info error.
     */
    private int archiveId;
    private String userId;
    /**
     * marketPath must be non-empty for onCreate to go on; it and romName are passed to the
     * subclass path methods.
     */
    private String marketPath;
    private String romName;

    /**
     * Recomputed from the intent extras on each call.
     */
    private String getCoverPath() {
        return getCoverFileName(romName, marketPath, archiveId);
    }

    /**
     * Asks for every permission at once when any is missing, using request code 200, which
     * onRequestPermissionsResult matches; when all are held it goes straight to
     * onPermissionsGranted. A null list returns here, so neither path runs.
     */
    private void checkPermissions() {
        final String[] permissions = getPermissions();
        if(permissions == null){
            return;
        }
        boolean hasPermission = true;
        for (String permission : permissions) {
            // The &= keeps the flag false once any permission is found missing.
            hasPermission &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!hasPermission) {
            ActivityCompat.requestPermissions(this, permissions, 200);
        } else {
            onPermissionsGranted();
        }
    }

    private void initViews() {
        findViewById(ViewResourceIds.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        coverView = findViewById(ViewResourceIds.iv_cover);
        titleView = findViewById(ViewResourceIds.tv_title);
        contentView = findViewById(ViewResourceIds.tv_content);
        progressButton = findViewById(ViewResourceIds.progress_bar);
        // Wraps the content area in a state view whose retry, offered from the error state,
        // fetches the info again; retry on the empty state is turned off.
        statusLayout = new StateLayout.StateListHelperBuilder(findViewById(ViewResourceIds.layout_content))
                .setRetryOnEmpty(false)
                .setRetryListener(new StateListCallback() {
                    @Override
                    public void onRetry(View view) {
                        super.onRetry(view);
                        fetchArchiveInfo();
                    }
                })
                .build();
    }

    /**
     * Counts the archive as already downloaded only when the file at archivePath is non-empty and
     * ArchiveRepository holds a record for the archive's id. Then it shows a dialog whose first
     * button downloads again and whose second closes the activity, and returns true so the caller
     * skips the automatic download.
     */
    private boolean isArchiveDownloaded(String archivePath, final NetArchiveBean archive) {
        File file = new File(archivePath);
        if (file.exists() && file.length() > 0) {
            DBNetArchiveBean bean = ArchiveRepository.getInstance().findById(archive.getId());
            if (bean != null) {
                DialogHelper.showResIdWithTwoButtonsFlag(this, StringResourceIds.emu_lib_state_downloaded, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownload(archive);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Called from the unzip thread, so the button update is posted to the UI thread.
     */
    private void updateUnzipProgress(final float progress) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressButton.setProgressText("解压中", progress);
            }
        });

    }

    /**
     * The state view follows the request: onStart shows loading, onError shows the error state
     * with its retry, and onSuccess shows content only when a file link is present.
     */
    private void fetchArchiveInfo() {
        GetRequest request = EmuHttpClient.get("https://service.emu-host.example/Get.aspx", AbsDownloadStateActivity.this);
        request.params("Act", "getSaveShare");
        request.params("Id", archiveId);
        request.execute(new JsonCallback<BaseBean<NetArchiveBean>>() {
            @Override
            public void onError(Response response) {
                super.onError(response);
                statusLayout.showError();
            }

            @Override
            public void onStart(Request request) {
                super.onStart(request);
                statusLayout.showLoading();
            }

            @Override
            public void onSuccess(Response response) {
                NetArchiveBean archive = (NetArchiveBean) ((BaseBean) response.body()).getData();
                // The id from the intent is written onto the bean so that isArchiveDownloaded and
                // the saved record use it.
                archive.setId(archiveId);
                // Without a file link there is nothing to download, so the info error dialog
                // closes the activity instead.
                if (TextUtils.isEmpty(archive.getFileLink())) {
                    showInfoError();
                } else {
                    statusLayout.showContent();
                    bindArchiveInfo(archive);
                    String archivePath = getArchivePath();
                    if (!isArchiveDownloaded(archivePath, archive)) {
                        startDownload(archive);
                    }
                }
            }
        });
    }

    /**
     * The first button retries startDownload with the same bean; the second closes the activity.
     */
    private void showDownloadError(final NetArchiveBean archive) {
        // Download callbacks can arrive while the activity is closing; no dialog is shown then.
        if (!isFinishing() && !isDestroyed()) {
            DialogHelper.showResIdWithTwoButtonsFlag(this, StringResourceIds.emu_lib_download_state_error, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload(archive);
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, false);
        }
    }

    /**
     * The first button opens the target through openTargetActivity, which also finishes this
     * activity; the second just finishes.
     */
    private void showDownloadSuccess() {
        if (!isFinishing() && !isDestroyed()) {
            DialogHelper.showResIdWithTwoButtonsFlag(this, StringResourceIds.emu_lib_download_state_success, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTargetActivity();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, false);
        }
    }

    /**
     * Writes the first entry of the zip that is neither a directory nor a .txt to outputPath, then
     * closes and deletes the zip and returns
     * true. Returns false if no entry is written or on IOException. Entry names are read as GBK.
     */
    private boolean unzipArchive(File file, String outputPath) {
        org.apache.tools.zip.ZipFile zipFile = null;
        try {
            // Resets the button to zero on the UI thread before the first progress update.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressButton.setProgress(0);
                }
            });
            // Progress is measured against this total from Strings.getZipEntriesTotalSize, not
            // against the size of the one entry written.
            final long total = Strings.getZipEntriesTotalSize(file.getAbsolutePath());
            zipFile = new org.apache.tools.zip.ZipFile(file, "GBK");
            Enumeration<ZipEntry> enumeration = zipFile.getEntries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = enumeration.nextElement();
                if (!zipEntry.isDirectory()) {
                    // All entries target the same outputPath, and the method returns after the
                    // first one is written, so only one entry lands there.
                    File outFile = new File(outputPath);
                    if (zipEntry.getName().endsWith(".txt")) {
                        continue;
                    }
                    // If the output file cannot be created, this entry is skipped and the loop
                    // moves to the next one.
                    if (Strings.createOrExistsFile(outFile)) {
                        try (InputStream in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                             FileOutputStream fos = new FileOutputStream(outFile)) {
                            byte[] b = new byte[1024];
                            int off;
                            long writed = 0;
                            // time starts at 0, so the first chunk always reports progress.
                            long time = 0;
                            while ((off = in.read(b)) != -1) {
                                fos.write(b, 0, off);
                                writed += off;
                                long now = System.currentTimeMillis();
                                // Reports at most once per 100 ms, plus once writed reaches total.
                                // Example: total 4096 with 1024 bytes written gives 1f * 1024 /
                                // 4096 * 100 = 25; the 1f makes the division floating point.
                                if (now - time >= 100 || writed >= total) {
                                    time = now;
                                    updateUnzipProgress(1f * writed / total * 100);
                                }
                            }
                        }
                        // The downloaded zip is closed and deleted once its entry is extracted,
                        // leaving only the file at outputPath.
                        zipFile.close();
                        file.delete();
                        return true;
                    }
                }
            }
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return false;
    }

    private void bindArchiveInfo(NetArchiveBean archive){
        // A missing cover hides the image view instead of leaving an empty slot.
        if(TextUtils.isEmpty(archive.getCover())) {
            coverView.setVisibility(View.GONE);
        }else {
            coverView.setVisibility(View.VISIBLE);
            EmulatorSettings.getImageLoader().loadImage(archive.getCover(), coverView);
        }
        titleView.setText(archive.getName());
        contentView.setText(archive.getContent());
    }

    /**
     * Sent after every successful archive download, before the MD5 check. UserId is added only
     * when the intent carried one, and the response is ignored.
     */
    private void reportDownloadCount() {
        GetRequest request = EmuHttpClient.get("https://service.emu-host.example/Count.aspx", this);
        request.params("Act", "DownSave");
        request.params("SaveId", archiveId);
        if (!TextUtils.isEmpty(userId)) {
            request.params("UserId", userId);
        }
        request.execute(new EmptyCallback<>());
    }

    /**
     * A link ending in .zip is saved into archivePath's folder with a null name, so FileCallback
     * picks the file name, and is later unzipped to archivePath. Any other link is saved straight
     * under archivePath's file name.
     */
    private void downloadArchive(String archivePath, String coverPath, NetArchiveBean archive){
        String fileLink = archive.getFileLink();
        String md5 = archive.getMd5();
        final boolean isZip = fileLink.endsWith(".zip");
        final File file = new File(archivePath);
        GetRequest request = EmuHttpClient.get(fileLink, AbsDownloadStateActivity.this);
        request.headers("Referer", "http://www.emu-host.example/");

        request.execute(new FileCallback(file.getParent(), isZip ? null : file.getName()) {

            private void showError(NetArchiveBean archive) {
                showDownloadError(archive);
            }

            private void finishDownload() {
                progressButton.setState(3);
                progressButton.setCurrentText("完成");
                showDownloadSuccess();
            }

            // Runs on a background thread. archivePath receives the archive path and coverPath the
            // cover path passed in by startDownload. UI work goes back through runOnUiThread.
            private void processDownloadedFile(boolean isZip, File file, String archivePath, NetArchiveBean archive, String coverPath) {
                // A zip that yields no extracted entry is reported as a download error; a non-zip
                // file skips unzipping and goes straight to saving the record.
                if (isZip && !unzipArchive(file, archivePath)) {
                    AbsDownloadStateActivity.this.runOnUiThread(() -> showError(archive));
                } else {
                    int id = archive.getId();
                    String name = archive.getName();
                    String desc = archive.getContent();
                    // The creation time is the saved archive file's modification time, formatted to
                    // the minute as yyyy/MM/dd HH:mm.
                    String createTime = DateFormat.format("yyyy/MM/dd HH:mm", new File(archivePath).lastModified()).toString();
                    String fileTime = archive.getFileTime();
                    // The record holds both local paths and the server's file time;
                    // isArchiveDownloaded finds it by id on a later visit.
                    DBNetArchiveBean dbBean = new DBNetArchiveBean(id, name, desc, createTime, coverPath, archivePath, fileTime);
                    ArchiveRepository.getInstance().save(dbBean);
                    AbsDownloadStateActivity.this.runOnUiThread(() -> finishDownload());
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                showDownloadError(archive);
            }

            @Override
            public void onSuccess(Response response) {
                reportDownloadCount();
                File file = (File) response.body();
                // A missing file counts as failure. The MD5 is compared, ignoring case, only when
                // the server sent one, so an empty MD5 skips the check.
                if (!file.exists() || (!TextUtils.isEmpty(archive.getMd5()) && !Strings.getFileMd5(file).equalsIgnoreCase(md5))) {
                    showDownloadError(archive);
                } else {
                    // Unzipping and the database write run off the UI thread through
                    // BackgroundExecutor.
                    BackgroundExecutor.getInstance().execute(() -> processDownloadedFile(isZip, file, archivePath, archive, coverPath));
                }
            }

            @Override
            public void onStart(Request request) {
                super.onStart(request);
                progressButton.setState(1);
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // OkGo's fraction runs from 0 to 1 and is scaled to a percentage for the button.
                progressButton.setProgressText("下载中", progress.fraction * 100);
            }
        });
    }

    /**
     * The cover is saved to filePath with only a debug log on success; the archive download does
     * not wait for it.
     */
    private void downloadCover(String coverLink, String filePath){
        final File fileCover = new File(filePath);
        GetRequest coverRequest = EmuHttpClient.get(coverLink, this);
        coverRequest.headers("Referer", "http://www.emu-host.example/");
        coverRequest.execute(new FileCallback(fileCover.getParent(), fileCover.getName()) {
            @Override
            public void onSuccess(Response response) {
                File file = (File) response.body();
                LogUtils.logDebugTag(TAG, "图片下载完成：" + file.getAbsolutePath());
            }
        });
    }

    /**
     * When the archive has a cover link, the cover is fetched first; if the subclass then gives no
     * cover path, the method returns before the archive is downloaded. An empty archive path shows
     * the info error instead.
     */
    private void startDownload(NetArchiveBean archive) {
        String archivePath = getArchivePath();
        String coverPath = getCoverPath();
        String coverLink = archive.getCover();
        if (!TextUtils.isEmpty(coverLink)) {
            if (TextUtils.isEmpty(coverPath)) {
                return;
            }
            downloadCover(coverLink, coverPath);
        }
        if (TextUtils.isEmpty(archivePath)) {
            showInfoError();
        }
        else {
            downloadArchive(archivePath, coverPath, archive);
        }
    }

    private void showInfoError() {
        if (!isFinishing() && !isDestroyed()) {
            DialogHelper.showTipResIdWithListener(this, StringResourceIds.emu_lib_download_state_info_error, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void readIntentExtras() {
        // An extra stored under a type other than long yields the default -1.
        this.archiveId = (int) getIntent().getLongExtra("archive_id", -1);
        this.userId = getIntent().getStringExtra("user_id");
        this.marketPath = getIntent().getStringExtra("extraMarketPath");
        this.romName = getIntent().getStringExtra("rom_name");
    }

    private String getArchivePath() {
        return getArchiveFileName(romName, marketPath, archiveId);
    }

    /**
     * Defaults to external storage read and write; checkPermissions requests them together with
     * code 200.
     */
    protected String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    protected void onPermissionsGranted() {
        fetchArchiveInfo();
    }

    /**
     * Passes every extra this activity received on to the target and adds extraMarketAction set to
     * 0. CLEAR_TOP reuses an existing instance of the target in the task and closes the activities
     * above it, and this activity then finishes.
     */
    protected void openTargetActivity() {
        Intent intent = new Intent(this, getTargetActivityClass());
        intent.putExtras(getIntent());
        intent.putExtra("extraMarketAction", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    protected abstract Class getTargetActivityClass();

    /**
     * Where the shared save for this game and id is stored; empty when it cannot be named.
     */
    protected abstract String getArchiveFileName(String romName, String marketPath, int archiveId);

    /**
     * Where the shared save's cover is stored.
     */
    protected abstract String getCoverFileName(String romName, String marketPath, int archiveId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EmuLibLayoutIds.emu_lib_activity_download_state);
        readIntentExtras();
        // Without an id or market path the views are never set up; only the info error dialog,
        // which finishes the activity, is shown.
        if (-1 == this.archiveId || TextUtils.isEmpty(this.marketPath)) {
            showInfoError();
        }
        else {
            initViews();
            checkPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests whose tag is this activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                boolean hasPermission = grantResults.length > 0;
                // An empty grantResults array means the request was interrupted and counts as
                // not granted.
                for (int grantResult : grantResults) {
                    hasPermission &= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                if (!hasPermission) {
                    showErrorAndExit(getString(StringResourceIds.emu_lib_error_no_permissions));
                } else {
                    onPermissionsGranted();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the message as a toast, then closes the activity.
     */
    protected void showErrorAndExit(CharSequence result) {
        ToastUtil.showText(result);
        finish();
    }
}
