/*
 * Manages cached save-state files for each game under the external cache directory at
 * cloudState/<gameId>. It downloads a file over HTTP, compares its MD5 with the expected name and
 * unzips the first file entry of a zip archive next to it. It then hands the resulting file to the
 * key mapper to load. Deleting, lookups, hashing and extraction run on a lazily created one-thread
 * executor, and results are posted back through the main handler. A shared singleton also stores
 * the upload condition in OtherPrefs and tells registered StateListeners when it changes.
 */
package com.norvinor.library.feature.cloudstate;

import android.text.TextUtils;

import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.baidubce.util.BLog;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.base.Request;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.model.Progress;

import app.util.CommonUtils;
import app.util.OtherPrefs;
import app.util.Strings;


import http.EmuHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class CloudStateManager {
    private static final String TAG = CloudStateManager.class.getCanonicalName();

    /**
     * Stays null until the first addListener call, so removeListener and notifyStateChanged both
     * check for null before using it.
     */
    private List<StateListener> listeners;
    /**
     * Created on first use by getExecutor with a single thread, so queued deletes, lookups and
     * extractions run one at a time in the order they were submitted.
     */
    private ScheduledExecutorService executor;

    /**
     * Private so the only instance comes from InstanceHolder; BLog logging is switched on only
     * when EmulatorSettings.isSensorEnabled() returns true at construction.
     */
    private CloudStateManager() {
        if (EmulatorSettings.isSensorEnabled()) {
            BLog.enableLog();
        }
    }

    /**
     * Runs on the main thread through handleFile: it hides the overlay first, then asks the key
     * mapper, if one is set, to load the state from the file's absolute path.
     */
    private void notifyFileCached(File file) {
        EmulatorSettings.hideOverlay();

        if (EmulatorSettings.getKeyMapper() != null) {
            EmulatorSettings.getKeyMapper().loadState(file.getAbsolutePath());
        }
    }

    /**
     * Extracts the first file entry of a zip archive next to it, named after the given name.
     * Non-zip files are returned unchanged.
     */
    private File extractZipEntry(File zipFile, String targetFileName) {
        // The extension test ignores case, so "save.ZIP" is also unzipped, while any other file
        // goes straight on as the result.
        if (!CommonUtils.getFileExtension(zipFile).equalsIgnoreCase("zip")) {
            return zipFile;
        }

        ZipFile zip = null;

        try {
            // Entry names in the archive are decoded as GBK.
            zip = new ZipFile(zipFile, "GBK");
            Enumeration<ZipEntry> entries = zip.getEntries();

            ZipEntry entry;
            // Skips directory entries until it reaches the first file entry; an archive holding
            // only directories, or nothing, yields null.
            do {
                if (!entries.hasMoreElements()) {
                    return null;
                }

                entry = entries.nextElement();
            } while (entry.isDirectory());

            String extension = CommonUtils.parseFileExtension(entry.getName());
            // The extracted file sits beside the archive and is named from targetFileName, a dot
            // and the extension parsed from the entry name, so its base name matches what
            // findCache and deleteFilesByHash look for.
            File outputFile = new File(zipFile.getParentFile(), targetFileName + "." + extension);

            if (!Strings.createOrExistsFile(outputFile)) {
                return null;
            }

            Strings.unzipEntry(zip, entry, outputFile);
            // The archive is removed only after a successful unzip, so a later lookup by the same
            // name finds the extracted file instead.
            Strings.delete(zipFile);

            return outputFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing happens on every path, including the early null returns, and a failure to
            // close is ignored.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    private void runAsync(Runnable task) {
        getExecutor().execute(task);
    }

    /**
     * For gameId 42 this is <external cache>/cloudState/42; every cache lookup and delete for that
     * game works inside this folder.
     */
    public static File getCacheDir(long gameId) {
        return new File(App.getContext().getExternalCacheDir(),
                "cloudState/" + gameId);
    }

    public static File getCacheFile(long gameId, String name, String ext) {
        // A leading dot on ext is not doubled: name "abc" with ext "zip" or ".zip" both give
        // "abc.zip".
        String fileName = name + (ext.startsWith(".") ? ext : "." + ext);
        return new File(getCacheDir(gameId), fileName);
    }

    public static CloudStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static int getUploadCondition() {
        return OtherPrefs.getInstance().getVipCloudStateUploadType();
    }

    /**
     * Saves the new value first, then calls each registered listener on the caller's thread in the
     * order they were added.
     */
    public static void notifyStateChanged(int state) {
        OtherPrefs.getInstance().setVipCloudStateUploadType(state);

        if (CloudStateManager.getInstance().listeners != null) {
            for (StateListener listener : CloudStateManager.getInstance().listeners) {
                listener.onStateChanged(state);
            }
        }
    }

    public void addListener(StateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    public void deleteFileAsync(File file) {
        runAsync(() -> deleteFile(file));
    }

    public void deleteCacheAsync(long gameId) {
        runAsync(() -> deleteCache(gameId));
    }

    public void deleteByHashAsync(long gameId, String hash) {
        runAsync(() -> deleteFilesByHash(gameId, hash));
    }

    /**
     * The local file is named after outputName, with the extension parsed from the URL, and the
     * request carries a fixed Referer header. The OkGo callbacks are forwarded to the listener,
     * and a successful download goes on to verifyCacheFile.
     */
    public void downloadFile(String tag, long gameId, String url, String outputName, DownloadListener listener) {
        File outputFile = getCacheFile(gameId, outputName, CommonUtils.parseFileExtension(url));
        EmuHttpClient.get(url, tag).headers("Referer", "http://www.referer.example/")
                .execute(new FileCallback(outputFile.getParent(), outputFile.getName()) {
                    @Override
                    public void onSuccess(Response response) {
                        verifyCacheFile(outputFile, outputName, listener);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listener.onFinish();
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // The fraction is scaled to a whole percent and truncated, so a fraction
                        // of 0.375 reports 37.
                        listener.onProgress((int) (progress.fraction * 100.0F));
                    }
                });
    }

    /**
     * A missing file is reported through onMissing at once on the callback's thread; otherwise the
     * MD5 work is moved to the executor.
     */
    private void verifyCacheFile(File outputFile, String outputName, DownloadListener listener) {
        if (!outputFile.exists()) {
            listener.onMissing();
            return;
        }

        runAsync(() -> {
            checkCacheFile(outputName, outputFile, listener);
        });
    }

    private void checkCacheFile(String outputName, File outputFile, DownloadListener listener) {
        // An empty outputName skips the hash check. A matching MD5, compared ignoring case, leads
        // to extraction and onSuccess or onFailure, while a mismatch hands the raw file to
        // onFileReady instead.
        if (TextUtils.isEmpty(outputName) || Strings.getFileMd5(outputFile).equalsIgnoreCase(outputName)) {
            extractAndNotify(outputFile, outputName, listener);
        } else {
            App.getMainHandler().post(() -> notifyDownloaded(listener, outputFile));
        }
    }

    private static void notifyDownloaded(DownloadListener listener, File file) {
        listener.onFileReady(file);
    }

    public void findCacheAsync(long gameId, String outputName, CacheLookupListener listener) {
        runAsync(() -> findCache(gameId, outputName, listener));
    }

    /**
     * Lists the game's files whose base name equals outputName, ignoring case, and checks them in
     * the order listFilesInDir returns them. The first non-zip file found is reported straight
     * away. A zip is reported only if outputName is non-empty and equals the zip's MD5; otherwise
     * it is skipped.
     */
    private static void findCache(long gameId, String outputName, CacheLookupListener listener) {
        List<File> cacheFiles = Strings.listFilesInDir(getCacheDir(gameId), (file) -> {
            return isHashMatch(outputName, file);
        });

        if (!cacheFiles.isEmpty()) {
            for (File cacheFile : cacheFiles) {
                if (CommonUtils.getFileExtension(cacheFile).equalsIgnoreCase("zip")) {
                    if (TextUtils.isEmpty(outputName) || !Strings.getFileMd5(cacheFile).equalsIgnoreCase(outputName)) {
                        continue;
                    }

                    App.getMainHandler().post(() -> {
                        notifyZipFound(listener, cacheFile);
                    });
                    return;
                }

                App.getMainHandler().post(() -> {
                    notifyFileFound(listener, cacheFile);
                });
                return;
            }
        }

        // Reached when nothing matched by name or every match was a zip whose MD5 differed, and
        // then onNotFound is posted to the main thread.
        App.getMainHandler().post(listener::onNotFound);
    }

    private static void notifyZipFound(CacheLookupListener listener, File cacheFile) {
        listener.onFound(cacheFile);
    }

    private static void notifyFileFound(CacheLookupListener listener, File cacheFile) {
        listener.onFound(cacheFile);
    }

    /**
     * Removes every file in the game folder whose base name matches, ignoring case and whatever
     * the extension, so an archive and its extracted file both go.
     */
    private static void deleteFilesByHash(long gameId, String outputName) {
        List<File> cacheFiles = Strings.listFilesInDir(getCacheDir(gameId), (file) -> {
            return isHashMatchFile(outputName, file);
        });

        for (File cacheFile : cacheFiles) {
            Strings.delete(cacheFile);
        }
    }

    private static boolean isHashMatchFile(String outputName, File cacheFile) {
        return CommonUtils.getBaseName(cacheFile).equalsIgnoreCase(outputName);
    }

    private static void deleteCache(long gameId) {
        Strings.delete(getCacheDir(gameId));
    }

    private static void deleteFile(File cacheFile) {
        Strings.delete(cacheFile);
    }

    private static boolean isHashMatch(String outputName, File cacheFile) {
        return CommonUtils.getBaseName(cacheFile).equalsIgnoreCase(outputName);
    }

    /**
     * Runs the unzip on the executor. A non-zip file counts as success and is loaded as it is.
     */
    public void extractAsync(File zipFile, String outputName, StatusListener listener) {
        runAsync(() -> extractAsyncTask(zipFile, outputName, listener));
    }

    private void extractAsyncTask(File zipFile, String outputName, StatusListener listener) {
        extractAndNotify(zipFile, outputName, listener);
    }

    private void handleFile(File cacheFile) {
        notifyFileCached(cacheFile);
    }

    /**
     * Shared by downloads and extractAsync, since DownloadListener extends StatusListener.
     * onSuccess is posted before handleFile on the same main handler, so the listener hears of
     * success before the key mapper loads the state. With a null listener, only the load happens.
     */
    private void extractAndNotify(File zipFile, String outputName, StatusListener listener) {
        File extracted = extractZipEntry(zipFile, outputName);
        if (extracted == null) {
            if (listener != null) {
                App.getMainHandler().post(() -> listener.onFailure());
            }
            return;
        }

        if (listener != null) {
            App.getMainHandler().post(() -> listener.onSuccess());
        }

        App.getMainHandler().post(() -> handleFile(extracted));
    }

    /**
     * Created on first use; with one thread, tasks never overlap one another.
     */
    private ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1);
        }
        return executor;
    }

    /**
     * The instance is built when this holder class is first initialised, at the first getInstance
     * call, and JVM class initialisation makes that happen once.
     */
    private abstract static class InstanceHolder {
        private static final CloudStateManager INSTANCE = new CloudStateManager();
    }

    public interface CacheLookupListener {
        void onNotFound();

        void onFound(File file);
    }

    public interface StatusListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * onStart, onProgress and onFinish follow the HTTP request, while onFileReady, onSuccess or
     * onFailure arrive later on the main thread after hashing, possibly after onFinish.
     */
    public interface DownloadListener extends StatusListener {
        void onFileReady(File file);

        void onProgress(int progress);

        void onMissing();

        void onStart();

        void onFinish();
    }

    public interface StateListener {
        void onStateChanged(int state);
    }
}
