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
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.norvinor.EntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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

    public static final String MARKET = "com.norvinor.market";

    /** The folder that the market app downloads games into, each game in a folder of its own. */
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
    /** Intents started for a result, answered by answerStarts() and not again from the application's queue. */
    private final List<Intent> startedForResult = new ArrayList<>();
    /** Per activity started for a result: the activity that asked and its intent. */
    private final Map<Activity, Object[]> callers = new IdentityHashMap<>();
    /** Per activity started: the one it covers, paused until it finishes. */
    private final Map<Activity, ActivityController<? extends Activity>> covered = new IdentityHashMap<>();
    public final List<Intent> otherAppIntents = new ArrayList<>();
    /** The activities that the market app started: their results go back to it. */
    private final List<Activity> marketStarted = new ArrayList<>();
    private int toastsSeen;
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
        // The phone: external storage mounted with 8 GB free, a process id, and the providers that
        // the manifest declares started before the first activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int blocks = (int) (8L * 1024 * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The market app is installed, in a version that the app accepts.
        android.content.pm.PackageInfo market = new android.content.pm.PackageInfo();
        market.packageName = MARKET;
        market.versionCode = 2306;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(market);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 80).putExtra("status", android.os.BatteryManager.BATTERY_STATUS_DISCHARGING).putExtra("temperature", 300));
        startProviders();
    }

    /**
     * A phone starts the app in a new process. Each test class runs in a JVM of its own (the pom's
     * reuseForks=false), and Robolectric calls this before each test's application is created
     * ({@link NewProcess}): the process-wide singletons are made anew, and the statics of the
     * classes below and the core stand-in's are set back to those of the process's start. The
     * external storage keeps one path in the JVM, as on a phone (the app keeps folders under it in
     * statics), and each test starts on an empty one.
     */
    private static void freshProcess() {
        try {
            if (storage == null) {
                storage = new org.robolectric.util.TempDirectory("phone").create("storage");
                for (Class<?> owner : new Class<?>[]{org.obsator.citra_emu.NativeLibrary.class, com.norvinor.NetPlayManager.class,
                        archive.ArchiveRepository.class, com.norvinor.EntryActivity.class, org.obsator.citra_emu.utils.Log.class,
                        org.obsator.citra_emu.utils.DirectoryInitialization.class, app.util.ToastUtil.class,
                        app.util.ActivityResults.class, com.baidu.mobstat.StatService.class}) {
                    for (Field field : owner.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                            field.setAccessible(true);
                            statics.put(field, field.get(null));
                        }
                    }
                }
            }
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(storage)) {
                files.sorted(java.util.Comparator.reverseOrder()).filter(f -> !f.equals(storage)).forEach(f -> f.toFile().delete());
            }
            ShadowEnvironment.setExternalStorageDirectory(storage);
            for (Map.Entry<Field, Object> entry : statics.entrySet()) {
                entry.getKey().set(null, entry.getValue());
            }
            // The core stand-in's net-play rooms, settings and input are kept in final maps.
            for (String name : new String[]{"rooms", "loadedSettings", "buttons", "axes"}) {
                Field field = org.obsator.citra_emu.NativeLibrary.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(null)).clear();
            }
            java.lang.reflect.Method receiver = Class.forName("app.util.BatteryMonitor$BatteryReceiver").getDeclaredMethod("getInstance");
            receiver.setAccessible(true);
            // Each singleton takes the fields of a new instance.
            for (Object single : new Object[]{app.util.AppPrefs.getInstance(), app.util.SimulatorPrefs.getInstance(),
                    app.util.OtherPrefs.getInstance(), app.util.HandleConfigStore.getInstance(), com.norvinor.utils.PrefsStore.getInstance(),
                    app.util.MonitorController.getInstance(), receiver.invoke(null), com.norvinor.library.InputDeviceMonitor.getInstance(),
                    com.norvinor.library.OperateManager.getInstance(), com.norvinor.library.GamePadKeyMapper.getInstance(),
                    com.norvinor.memory.MemoryController.getInstance(), org.obsator.citra_emu.CitraApplication.Companion.getDocumentsTree()}) {
                java.lang.reflect.Constructor<?> make = single.getClass().getDeclaredConstructor();
                make.setAccessible(true);
                Object fresh = make.newInstance();
                for (Field field : single.getClass().getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(single, field.get(fresh));
                    }
                }
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
        com.norvinor.library.EmulatorSettings.setPaused(false);
        // The settings model starts at its defaults until the settings file is read.
        for (org.obsator.citra_emu.features.settings.model.IntSetting setting : org.obsator.citra_emu.features.settings.model.IntSetting.values()) {
            setting.setInt(setting.getDefaultValue());
        }
        for (org.obsator.citra_emu.features.settings.model.BooleanSetting setting : org.obsator.citra_emu.features.settings.model.BooleanSetting.values()) {
            setting.setBoolean(setting.getDefaultValue());
        }
        for (org.obsator.citra_emu.features.settings.model.FloatSetting setting : org.obsator.citra_emu.features.settings.model.FloatSetting.values()) {
            setting.setFloat(setting.getDefaultValue());
        }
    }

    private static java.nio.file.Path storage;
    /** The statics of the classes above as the process started with them. */
    private static final Map<Field, Object> statics = new java.util.HashMap<>();

    /** Robolectric's hook before each test's application is created (META-INF/services): a new process. */
    public static final class NewProcess implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            freshProcess();
        }
    }

    /** The market app's start of a shared-save download (its "archive_id") for a game file. */
    public static Intent downloadIntent(long archiveId, String path, String romName) {
        return new Intent(RuntimeEnvironment.getApplication(), com.norvinor.DownloadStateActivity.class)
                .putExtra("archive_id", archiveId).putExtra("extraMarketPath", path).putExtra("rom_name", romName);
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> ActivityController<T> start(Intent intent) {
        log("market app sends " + intent + " " + intent.getExtras());
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(controller);
            marketStarted.add(controller.get());
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The system starts each content provider of the manifest, as a phone does at the app's start. */
    private void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The libraries keep the instances they made for the application of a test before; this one is new.
            for (String name : new String[]{"androidx.work.impl.WorkManagerImpl.sDefaultInstance",
                    "androidx.work.impl.WorkManagerImpl.sDelegatedInstance", "androidx.startup.AppInitializer.sInstance"}) {
                int dot = name.lastIndexOf('.');
                java.lang.reflect.Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
                field.setAccessible(true);
                field.set(null, null);
            }
            android.content.pm.ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (android.content.pm.ProviderInfo provider : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
     * Lets the app run until it is settled (nothing changes for a while and no request is in
     * flight) or the time is up.
     */
    public void drive(long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean changed = step();
            quiet = changed || requestsInFlight() ? 0 : quiet + 1;
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
        shoot();
    }

    /** Finishes and destroys every activity still open, as the system does when the app's task is closed. */
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            if (!c.get().isDestroyed()) {
                c.get().finish();
                c.close();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean requestsInFlight() {
        return com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
    }

    private boolean step() throws IOException {
        boolean changed = shoot();
        // The starts for a result are kept in one queue for the whole app: the one that asked is
        // the activity on top, which the user is using.
        Activity asking = top();
        if (asking != null) {
            changed |= answerStarts(asking);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            Activity activity = c.get();
            changed |= answerPermissions(activity);
            if (showSurfaces(activity.getWindow().getDecorView())) {
                shot.remove(activity); // shot again once its surface shows
                changed = true;
            }
            changed |= closeFinished(c);
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (startedForResult.removeIf(next::filterEquals)) {
                continue; // answered in answerStarts()
            }
            changed = true;
            launch(next, null);
        }
        if (toastsSeen < org.robolectric.shadows.ShadowToast.shownToastCount()) {
            toastsSeen = org.robolectric.shadows.ShadowToast.shownToastCount();
            log("toast shows: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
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

    /** The display gives each SurfaceView laid out in a window its surface, once. */
    private boolean showSurfaces(View view) {
        boolean changed = false;
        if (view instanceof SurfaceView && view.isShown() && !shot.containsKey(view)) {
            shot.put(view, true);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
            log("display gives " + view.getClass().getSimpleName() + " its surface");
            changed = true;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                changed |= showSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
        return changed;
    }

    /**
     * An activity that finished is destroyed; if it was started for a result, its result goes
     * back to the activity that asked, and the activity it covered is resumed.
     */
    private boolean closeFinished(ActivityController<? extends Activity> c) {
        Activity activity = c.get();
        if (!activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        Object[] asked = callers.remove(activity);
        c.close();
        log(activity.getClass().getSimpleName() + " finished");
        if (asked != null && !((Activity) asked[0]).isDestroyed()) {
            int code = shadowOf(activity).getResultCode();
            log("result " + code + " goes back to " + asked[0].getClass().getSimpleName());
            shadowOf((Activity) asked[0]).receiveResult((Intent) asked[1], code, shadowOf(activity).getResultIntent());
        }
        if (marketStarted.contains(activity)) {
            Intent result = shadowOf(activity).getResultIntent();
            log("result " + shadowOf(activity).getResultCode() + " goes back to the market app: " + (result == null ? null : result.getExtras()));
        }
        ActivityController<? extends Activity> below = covered.remove(activity);
        if (below != null && !below.get().isFinishing() && !below.get().isDestroyed()) {
            below.resume();
        }
        return true;
    }

    /** The first view of this type in the tree under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
            startedForResult.add(intent);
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
                launch(intent, activity);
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
    private void launch(Intent intent, Activity caller) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            log("intent to another app: " + intent + " " + intent.getExtras());
            otherAppIntents.add(intent);
            if (caller != null && intent.getData() != null && MARKET.equals(intent.getData().getHost())) {
                answerMarket(intent, caller);
            }
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            log("system starts " + cls.getSimpleName() + " " + intent.getExtras());
            Activity below = top();
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).setup();
            if (below != null && !below.isFinishing() && started.get() != null && !started.get().isFinishing()) {
                for (ActivityController<? extends Activity> c : controllers) {
                    if (c.get() == below) {
                        c.pause();
                        covered.put(started.get(), c);
                    }
                }
            }
            controllers.add(started);
            if (caller != null) {
                callers.put(started.get(), new Object[]{caller, intent});
            }
        } catch (ClassNotFoundException e) {
            log("no such activity: " + component.getClassName());
        }
    }

    /**
     * The market app's screen, started for a result, covers the one that asked, which is paused.
     * When the user agrees, the market app answers OK: its sign-in with the account signed in, its
     * cheat share with the codes shared; the covered screen gets the result and is resumed.
     */
    private void answerMarket(Intent intent, Activity caller) {
        ActivityController<? extends Activity> below = null;
        for (ActivityController<? extends Activity> c : controllers) {
            below = c.get() == caller ? c : below;
        }
        below.pause();
        log("market app shows " + intent.getData() + " over " + caller.getClass().getSimpleName());
        if (!userAgrees) {
            return;
        }
        Intent data = new Intent();
        if ("/authority".equals(intent.getData().getPath())) {
            data.putExtra(app.vip.VipManager.EXTRA_ACCOUNT, "player");
        } else {
            data.putExtra("cheat_codes", intent.getSerializableExtra("cheat_codes"));
        }
        log("market app answers OK " + data.getExtras());
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, data);
        below.resume();
        log(caller.getClass().getSimpleName() + " resumed");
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

    // ---- a gamepad (issue 20): an InputDevice whose events carry it, as on a phone ----

    /** Plugs in a gamepad with this device id; the app's device listeners hear of it. */
    public void plugGamepad(int id) {
        android.hardware.input.InputManager im = (android.hardware.input.InputManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.INPUT_SERVICE);
        shadowOf(im).addInputDevice(new android.view.InputDevice.Builder().setId(id).setName("Gamepad " + id)
                .setDescriptor("gamepad-" + id).setExternal(true)
                .setSources(android.view.InputDevice.SOURCE_GAMEPAD | android.view.InputDevice.SOURCE_JOYSTICK)
                .addMotionRange(android.view.MotionEvent.AXIS_X, android.view.InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0.05f, 0f, 0f)
                .addMotionRange(android.view.MotionEvent.AXIS_Y, android.view.InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0.05f, 0f, 0f)
                .addMotionRange(android.view.MotionEvent.AXIS_HAT_X, android.view.InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0f, 0f, 0f)
                .addMotionRange(android.view.MotionEvent.AXIS_HAT_Y, android.view.InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0f, 0f, 0f)
                .build());
        deviceEvent(1, id);
        log("gamepad " + id + " plugged in");
    }

    /** Unplugs the gamepad; the app's device listeners hear of it. */
    public void unplugGamepad(int id) {
        android.hardware.input.InputManager im = (android.hardware.input.InputManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.INPUT_SERVICE);
        shadowOf(im).removeInputDevice(id);
        deviceEvent(2, id);
        log("gamepad " + id + " unplugged");
    }

    /** InputManagerGlobal's MSG_DEVICE_ADDED (1) / MSG_DEVICE_REMOVED (2) to its listeners. */
    private static void deviceEvent(int what, int id) {
        Object global = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                android.hardware.input.InputManagerGlobal.class, "getInstance");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(global, "sendMessageToInputDeviceListenersLocked",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, what),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A gamepad button pressed (ACTION_DOWN) or released (ACTION_UP) in the focused window: an activity or a dialog. */
    public boolean padKey(android.view.Window.Callback window, int id, int action, int keyCode) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.KeyEvent event = new android.view.KeyEvent(now, now, action, keyCode, 0, 0, id, 0, 0,
                android.view.InputDevice.SOURCE_GAMEPAD);
        carryDevice(event);
        boolean handled = window.dispatchKeyEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** The gamepad's left stick moved to (x, y) in the window of this activity. */
    public boolean padStick(Activity activity, int id, float x, float y) {
        return padAxes(activity, id, android.view.MotionEvent.AXIS_X, x, android.view.MotionEvent.AXIS_Y, y);
    }

    /** The gamepad's d-pad (hat) pressed to (x, y), each -1, 0 or 1, in the window of this activity. */
    public boolean padHat(Activity activity, int id, float x, float y) {
        return padAxes(activity, id, android.view.MotionEvent.AXIS_HAT_X, x, android.view.MotionEvent.AXIS_HAT_Y, y);
    }

    private boolean padAxes(Activity activity, int id, int axisX, float x, int axisY, float y) {
        android.view.MotionEvent.PointerProperties properties = new android.view.MotionEvent.PointerProperties();
        android.view.MotionEvent.PointerCoords coords = new android.view.MotionEvent.PointerCoords();
        coords.setAxisValue(axisX, x);
        coords.setAxisValue(axisY, y);
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 1,
                new android.view.MotionEvent.PointerProperties[]{properties}, new android.view.MotionEvent.PointerCoords[]{coords},
                0, 0, 1f, 1f, id, 0, android.view.InputDevice.SOURCE_JOYSTICK, 0);
        carryDevice(event);
        boolean handled = activity.dispatchGenericMotionEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** Robolectric's events answer getDevice() from a field of their own: give it the event's device. */
    private static void carryDevice(android.view.InputEvent event) {
        ((org.robolectric.shadows.ShadowInputEvent) org.robolectric.shadow.api.Shadow.extract(event))
                .setDevice(android.view.InputDevice.getDevice(event.getDeviceId()));
    }
}
