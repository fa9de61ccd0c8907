package com.norvinor.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;

import com.norvinor.EntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays, under Robolectric, the parts that other programs play on a phone: the market app's launch
 * intent, the system's permission prompt and document-tree picker (granting the folder asked for),
 * and the system starting the activities the app asks for. Everything else the app does by itself.
 * Each screen reached (activity or dialog) is written as a PNG into the screenshot folder.
 */
public class MarketRun {

    /** The folder that the market app downloads games into. */
    public static File gameFolder() {
        return new File(Environment.getExternalStorageDirectory(), "25game/emuGame/3DS");
    }

    /** The market app's launch intent for a game file. */
    public static Intent marketIntent(int action, String path, long gameId, String gameName, boolean keepSaves) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, EntryActivity.class);
        intent.putExtra("extraMarketAction", action);
        intent.putExtra("extraMarketPath", path);
        intent.putExtra("extraMarketGameId", gameId);
        intent.putExtra("extraMarketGameName", gameName);
        intent.putExtra("extraKeepSaves", keepSaves);
        return intent;
    }

    private final File shotDir;
    private final boolean userAgrees;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final Map<Object, Boolean> shot = new IdentityHashMap<>();
    public final List<Intent> otherAppIntents = new ArrayList<>();
    public final List<String> events = new ArrayList<>();
    private int shotCount;

    /**
     * @param shotDir    where the screenshots go; null writes none
     * @param userAgrees the user taps "agree" on the agreement and allows the permission prompt
     */
    public MarketRun(File shotDir, boolean userAgrees) {
        this.shotDir = shotDir;
        this.userAgrees = userAgrees;
        Robolectric.setupContentProvider(StorageDocumentsProvider.class, "com.android.externalstorage.documents");
    }

    public ActivityController<EntryActivity> start(Intent intent) {
        log("market app sends " + intent + " " + intent.getExtras());
        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /** The activity started last that is still open, or null. */
    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : controllers) {
            list.add(c.get());
        }
        return list;
    }

    /**
     * Lets the app run until nothing changes for a while or the time is up.
     */
    public void drive(long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean changed = step();
            quiet = changed ? 0 : quiet + 1;
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
        shoot();
    }

    private boolean step() throws IOException {
        boolean changed = shoot();
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            Activity activity = c.get();
            changed |= answerStarts(activity);
            changed |= answerPermissions(activity);
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            changed = true;
            launch(next);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (userAgrees && dialog != null && dialog.isShowing() && !Boolean.TRUE.equals(shot.get("tap" + dialog.hashCode()))) {
            View confirm = dialog.findViewById(com.norvinor.ViewResourceIds.btn_confirm);
            CharSequence title = dialogTitle(dialog);
            String agreement = RuntimeEnvironment.getApplication().getString(com.norvinor.StringResourceIds.emu_lib_user_agreement_and_privacy_policy);
            String permission = RuntimeEnvironment.getApplication().getString(com.norvinor.StringResourceIds.emu_lib_permission_title);
            if (confirm != null && title != null && (agreement.contentEquals(title) || permission.contentEquals(title))) {
                shot.put("tap" + dialog.hashCode(), true);
                log("user taps confirm on \"" + title + "\"");
                confirm.performClick();
                changed = true;
            }
        }
        return changed;
    }

    private static CharSequence dialogTitle(Dialog dialog) {
        View title = dialog.findViewById(com.norvinor.ViewResourceIds.tv_title);
        return title instanceof android.widget.TextView ? ((android.widget.TextView) title).getText() : null;
    }

    private boolean answerStarts(Activity activity) {
        boolean changed = false;
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult;
        while ((forResult = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (forResult.requestCode < 0) {
                continue; // a plain start: answered from the application's queue in step()
            }
            changed = true;
            Intent intent = forResult.intent;
            if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(intent.getAction())) {
                if (!userAgrees) {
                    log("system folder picker shows: " + intent);
                    continue;
                }
                Uri initial = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
                String folder = initial != null && initial.toString().contains("citra-emu") ? "citra-emu" : "25game/emuGame/3DS";
                new File(Environment.getExternalStorageDirectory(), folder).mkdirs();
                Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:" + folder);
                log("system folder picker: user picks " + tree);
                shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(tree));
            } else {
                launch(intent);
            }
        }
        return changed;
    }

    private boolean answerPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || Boolean.TRUE.equals(shot.get(request))) {
            return false;
        }
        shot.put(request, true);
        log("system permission prompt: " + String.join(", ", request.requestedPermissions));
        if (!userAgrees) {
            return true;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            log("intent to another app: " + intent + " " + intent.getExtras());
            otherAppIntents.add(intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            log("system starts " + cls.getSimpleName() + " " + intent.getExtras());
            controllers.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            log("no such activity: " + component.getClassName());
        }
    }

    /** Writes a PNG of each activity and dialog not shot yet; true when one was new. */
    private boolean shoot() throws IOException {
        boolean changed = false;
        for (ActivityController<? extends Activity> c : controllers) {
            Activity activity = c.get();
            if (!shot.containsKey(activity) && !activity.isFinishing()) {
                shot.put(activity, true);
                save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
                changed = true;
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!shot.containsKey(dialog) && dialog.isShowing()) {
                shot.put(dialog, true);
                CharSequence title = dialogTitle(dialog);
                View tip = dialog.findViewById(com.norvinor.ViewResourceIds.tv_tip);
                log("dialog shows: " + title + (tip instanceof android.widget.TextView ? " / " + ((android.widget.TextView) tip).getText() : ""));
                save(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
                changed = true;
            }
        }
        return changed;
    }

    private void save(View view, String name) throws IOException {
        if (shotDir == null) {
            return;
        }
        shadowOf(Looper.getMainLooper()).idle();
        int width = view.getWidth() > 0 ? view.getWidth() : 800;
        int height = view.getHeight() > 0 ? view.getHeight() : 480;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        shotDir.mkdirs();
        File file = new File(shotDir, String.format("%02d-%s.png", ++shotCount, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        log("screenshot " + file.getPath());
    }

    public void log(String line) {
        events.add(line);
        System.out.println("[run] " + line);
    }

    /** The system closes the activities of the run, the last started first. */
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).close();
            }
        }
    }
}
