/*
 * Hands work over to the market app and the browser: opening the market, requesting an authority
 * result, opening a URL, sharing selected cheats and sharing a save archive. The cheat and archive
 * shares first check that the side menu's activity is still alive. They then build the cheat list
 * or copy files on the single background executor and post back to the main handler to start the
 * market with the result. Requests that expect a reply go through ActivityResults, whose failure
 * action shows an error dialog when the market cannot be started.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.util.ActivityResults.ResultCallback;

import com.norvinor.StringResourceIds;
import com.norvinor.ToShareCheatBean;
import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.EmulatorStorage;
import com.norvinor.library.bean.ArchiveBean;
import com.norvinor.library.bean.CheatChildBean;
import com.norvinor.library.bean.CheatGroupBean;
import com.norvinor.library.ui.pop.TipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ShareLauncher {
    /**
     * Temporary copies of archive files and their pictures go here, under the emulator storage
     * root, before they are handed to the market.
     */
    private static final String tempDir = EmulatorStorage.getRootDirectory() + "/state/temp";

    public static void openMarket(Activity activity) {
        // Tries the splash deep link first with type 7 extras. If starting it throws, this falls
        // back to the explicit splash activity class, and only when that also fails does it show a
        // toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("25scheme://com.norvinor.market/splash"));
            intent.putExtra("extra_type", 7);
            intent.putExtra("extra_from", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to launching the market's splash activity directly
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.norvinor.market", "com.norvinor.market.ui.activity.SplashActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
                ToastUtil.showToast(StringResourceIds.emu_lib_jump_market_error);
            }
        }
    }

    public static void requestAuthority(ResultCallback callback) {
        // Does nothing when the side menu activity is null, finishing or destroyed. Otherwise the
        // result reaches callback through ActivityResults, and a failed launch shows a tip dialog
        // on that activity.
        Activity activity = EmulatorSettings.getSideMenuHandler().getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Uri uri = Uri.parse("25scheme://com.norvinor.market/authority");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ActivityResults.startForResult(activity, intent, callback, () -> showAuthorityError(activity));
        }
    }

    private static void showAuthorityError(Activity activity) {
        DialogHelper.showTipResId(activity, StringResourceIds.emu_lib_jump_market_error);
    }

    public static void openUrl(String url) {
        // The URL is started from the App context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required; a missing browser is reported with a toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.showToast(StringResourceIds.emu_lib_no_browser_tip);
        }
    }

    public static void shareCheats(List source, ResultCallback callback) {
        // source is read as CheatGroupBean items. The list is built on the background executor,
        // and the launch is posted back to the main thread.
        Activity activity = EmulatorSettings.getSideMenuHandler().getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        // Without the market's game id the share stops here, since that value is sent as the "id"
        // extra.
        if (!EmulatorSettings.isNonZero(EmulatorSettings.getGameId())) {
            ToastUtil.showToast(StringResourceIds.emu_lib_aiwu_game_id_error);
            return;
        }

        BackgroundExecutor.getInstance().execute(() -> buildCheatShareList(source, activity, callback));
    }

    public static void shareArchive(ArchiveBean archive) {
        Activity activity = EmulatorSettings.getSideMenuHandler().getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        // A market version code below 2306 gets an update tip, and no copy starts.
        int version = CommonUtils.getPackageVersionCode("com.norvinor.market");
        if (version < 2306) {
            DialogHelper.showTip(activity,
                    activity.getString(StringResourceIds.emu_lib_need_update_market, "2.3.0.6"));
            return;
        }

        // A one-element array lets the cancel-button lambda set a flag that the background copy
        // reads.
        boolean[] cancelled = {false};
        // The dialog stays up while copying. Its cancel button only sets the flag; the background
        // task either dismisses the dialog on error or hands it to launchUploadArchive.
        TipDialog dialog = DialogHelper.showTwoButtonsWithTexts(activity,
                activity.getString(StringResourceIds.emu_lib_copying_archive),
                activity.getString(StringResourceIds.emu_lib_cancel),
                (view) -> markCancelled(cancelled, view), null, null);

        BackgroundExecutor.getInstance().execute(
                () -> copyArchiveAndUpload(archive, cancelled, dialog, activity));
    }

    public static void openMarketHome() {
        // Uses the same deep link as openMarket but with type 14, starts from the App context, and
        // has no class-name fallback.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("25scheme://com.norvinor.market/splash"));
            intent.putExtra("extra_type", 14);
            intent.putExtra("extra_from", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(StringResourceIds.emu_lib_jump_market_error);
        }
    }

    private static void showShareError(Activity activity) {
        DialogHelper.showTip(activity,
                activity.getString(StringResourceIds.emu_lib_share_cheat_error));
    }

    private static void postToMain(Runnable runnable) {
        App.getMainHandler().post(runnable);
    }

    private static void launchShareCheats(ArrayList list, Activity activity,
                                          ResultCallback callback) {
        // Runs on the main thread once the list is built. back_activity carries the calling
        // activity's class name, and the market's reply comes back through ActivityResults to
        // callback.
        Intent intent = new Intent(
                Intent.ACTION_VIEW, Uri.parse("aiwu://com.norvinor.market/shareCheatCodesV2"));
        intent.putExtra("cheat_codes", list);
        intent.putExtra("name", EmulatorSettings.label);
        intent.putExtra("id", EmulatorSettings.getGameId());
        intent.putExtra("back_activity",
                activity.getClass().getCanonicalName());
        ActivityResults.startForResult(
                activity, intent, callback, () -> showShareError(activity));
    }

    private static void buildCheatShareList(List source, Activity activity,
                                            ResultCallback callback) {
        // Turns each group into a share entry. A group without children becomes one entry with its
        // own code; a group with children becomes a parent entry holding only its share-selected
        // children.
        ArrayList list = new ArrayList();
        for (CheatGroupBean group : (List<CheatGroupBean>) source) {
            if (group.haveChildren()) {
                List<ToShareCheatBean> subList = new ArrayList<>();
                for (CheatChildBean bean : group.getChildren()) {
                    if (!bean.isShareSelected()) continue;

                    ToShareCheatBean child =
                            new ToShareCheatBean(bean.getDesc(), bean.getCheatCode());
                    subList.add(child);
                }

                // A shared group needs at least two selected entries
                if (subList.size() >= 2) {
                    ToShareCheatBean parent =
                            new ToShareCheatBean(group.getDesc(), subList, !group.isCheckbox());
                    list.add(parent);
                } else {
                    String message = App.getContext().getString(
                            StringResourceIds.emu_lib_share_cheat_group_item_no_2, group.getDesc());
                    ToastUtil.showText(message);
                    // One group with fewer than two selected children stops the whole share after
                    // the toast, for example a group with one of three children selected, and
                    // nothing is launched.
                    return;
                }
            } else {
                list.add(new ToShareCheatBean(group.getDesc(), group.getCheatCode()));
            }
        }

        // Reached only when every group passes the check, so the main thread launches with the
        // complete list.
        postToMain(() -> launchShareCheats(list, activity, callback));
    }

    private static void showArchiveError() {
        ToastUtil.showToast(StringResourceIds.emu_lib_share_archive_error);
    }

    private static void markCancelled(boolean[] cancelled, View unused) {
        // The signature matches the dialog's click listener, and the view is ignored.
        cancelled[0] = true;
    }

    /**
     * Runs on the background thread. cancelled holds the cancel flag set by the dialog.
     */
    private static void copyArchiveAndUpload(
            ArchiveBean archive, boolean[] cancelled, TipDialog dialog, Activity activity) {
        try {
            File sourceFile = new File(archive.getLocalFilePath());

            // Both copies keep their source file names inside tempDir.
            File tempFile = new File(tempDir, sourceFile.getName());
            boolean copied = Strings.copyFile(sourceFile, tempFile);

            String iconPath = null;
            // The picture is optional: an empty path or a failed copy leaves iconPath null, and
            // the upload then goes without a cover.
            if (!TextUtils.isEmpty(archive.getLocalPicturePath())) {
                File iconFile = new File(archive.getLocalPicturePath());
                File tempIcon = new File(tempDir, iconFile.getName());
                boolean copiedIcon = Strings.copyFile(iconFile, tempIcon);
                iconPath = copiedIcon ? tempIcon.getAbsolutePath() : null;
            }

            if (copied) {
                // A cancelled share stops here after the copy and posts nothing, so neither the
                // launch nor the error toast follows.
                if (cancelled[0]) return;

                // Final copies let the lambda capture these values.
                String finalFile = tempFile.getAbsolutePath();
                String finalIcon = iconPath;
                postToMain(() -> launchUploadArchive(dialog, finalFile, finalIcon, activity));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the archive copy fails or anything throws: the dialog closes and an error
        // toast is shown.
        postToMain(() -> {
            dialog.dismiss();
            showArchiveError();
        });
    }

    private static void launchUploadArchive(
            TipDialog dialog, String savePath, String iconPath, Activity activity) {
        // Runs on the main thread. It closes the progress dialog, then starts the upload screen
        // with the temp file, the optional cover, the game name and id, and the caller's class
        // name.
        dialog.dismiss();
        Intent intent = new Intent(
                Intent.ACTION_VIEW, Uri.parse("aiwu://com.norvinor.market/uploadEmuGameBackupFile"));
        intent.putExtra("file", savePath);
        if (!TextUtils.isEmpty(iconPath)) {
            intent.putExtra("cover", iconPath);
        }
        intent.putExtra("name", EmulatorSettings.label);
        intent.putExtra("id", EmulatorSettings.getGameId());
        intent.putExtra("back_activity", activity.getClass().getCanonicalName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
