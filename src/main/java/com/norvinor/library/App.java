/*
 * Base Application that, once onCreate has run, holds itself as a static instance along with a
 * main-thread Handler, sets up StatService analytics and the OkGo HTTP client, and registers
 * itself for the lifecycle callbacks of every activity. Every created activity is kept in a list
 * until it is destroyed, which is what lets finishAllActivities close them. An activity whose
 * exact class equals the subclass's type argument is the emulation activity. It is held weakly,
 * and on resume and pause it drives MonitorController and notifies the registered
 * EmulationLifecycleCallbacks.
 */
package com.norvinor.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobstat.StatService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.util.AppPrefs;
import app.util.LogUtils;
import app.util.TypeUtils;

import app.util.MonitorController;

import image.ImageLoader;

import http.EmuHttpClient;

import com.lzy.okgo.OkGo;

/**
 * 基应用程序类。
 * 模拟器如果要使用本框架,那么对应的Application需要继承此类
 */
public abstract class App<T extends Activity> extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until onCreate runs, so getContext throws a NullPointerException and getInstance
     * returns null before that.
     */
    private static App<? extends Activity> instance;
    private static Handler mainHandler;
    /**
     * Filled by onActivityCreated and emptied by onActivityDestroyed, in creation order; it is
     * touched only from lifecycle callbacks and the static finish methods.
     */
    private final List<Activity> mActivityList = new ArrayList<>();

    /**
     * 结束所有的Activity(无过渡动画)
     */
    public static void finishAllActivities() {
        finishAllActivities(false);
    }

    /**
     * 结束所有Activity
     *
     * @param withAnimation 为false时关闭过渡动画
     */
    public static void finishAllActivities(boolean withAnimation) {
        // Depends on onCreate having set the instance.
        List<Activity> activityList = App.getInstance().mActivityList;
        for (Activity activity : activityList) {
            // Activities that are already finishing or destroyed are skipped, so finish() is never
            // called on them a second time.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
                // The (0, 0) override runs only when withAnimation is false and must follow finish()
                // to replace its exit animation.
                if (!withAnimation) {
                    activity.overridePendingTransition(0, 0);
                }
            }
        }
    }

    /**
     * 获取全局上下文
     *
     * @return Context
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * 获取此真实类的引用，用以调用它的一些成员变量
     *
     * @return App
     */
    public static <IP extends Activity> App<IP> getInstance() {
        //noinspection unchecked
        return (App<IP>) instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the main looper, so runnables posted to it run on the UI thread whichever
        // thread posts them.
        mainHandler = new Handler(Looper.getMainLooper());
        // Analytics is authorised, and auto-trace turned on, only after the user has accepted the
        // agreement; otherwise the state is set to unauthorised and autoTrace is not called.
        boolean isTrace = AppPrefs.getInstance().isAgreementAccepted();
        StatService.setAuthorizedState(this, isTrace);
        StatService.setDebugOn(false);
        if (isTrace) {
            StatService.autoTrace(this);
        }
        // OkGo is first initialised with this application and then given the client from
        // EmuHttpClient to use for its requests.
        OkGo.getInstance().init(this);
        OkGo.getInstance().setOkHttpClient(EmuHttpClient.getInstance());

        // The list is emptied before callbacks are registered, so it starts out holding only the
        // activities created from here on.
        mActivityList.clear();
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * 获取图片加载器
     */
    public abstract ImageLoader getImageLoader();

    /**
     * 判断对应的Activity是否为当前模拟器对应的Activity
     *
     * @return true:是
     */
    protected boolean isEmulationActivity(Activity activity) {
        try {
            // Resolves T from the concrete subclass; for example, a subclass declared as extends
            // App<GameActivity> yields GameActivity.class.
            Type type = TypeUtils.getSuperclassTypeArgument(getClass());
            // An exact class match is required, so a subclass of GameActivity does not count; if
            // resolution throws, no activity counts as the emulation activity.
            return activity.getClass() == type;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Every activity is recorded here, whether or not it is the emulation activity.
        mActivityList.add(activity);

        if (isEmulationActivity(activity)) {
            LogUtils.logDebug("目标的onActivityCreated:" + activity.getClass().getCanonicalName());
            // A later instance of the emulation activity replaces the reference to an earlier one.
            emulationActivityWeakReference = new WeakReference<>((T) activity);
        } else {
            LogUtils.logDebug("忽略的onActivityCreated:" + activity.getClass().getCanonicalName());
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (isEmulationActivity(activity)) {
            // MonitorController is resumed here and paused in onActivityPaused only while
            // auto-refresh is enabled.
            if (EmulatorSettings.isAutoRefresh()) {
                MonitorController.getInstance().resume();
            }
            // The list stays null until the first callback is added, so this check is needed.
            if (emulationActivityLifecycleCallbackList != null) {
                for (EmulationLifecycleCallback callback : emulationActivityLifecycleCallbackList) {
                    callback.onEmulationActivityResumed(activity);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (isEmulationActivity(activity)) {
            if (EmulatorSettings.isAutoRefresh()) {
                MonitorController.getInstance().pause();
            }
            if (emulationActivityLifecycleCallbackList != null) {
                for (EmulationLifecycleCallback callback : emulationActivityLifecycleCallbackList) {
                    callback.onEmulationActivityPaused(activity);
                }
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mActivityList.remove(activity);
        if (isEmulationActivity(activity)) {
            LogUtils.logDebug("目标的onActivityDestroyed:" + activity.getClass().getCanonicalName());
            // The reference is cleared only when it still points at this activity, so destroying
            // an older instance after a newer one was created keeps the newer reference.
            if (emulationActivityWeakReference != null && emulationActivityWeakReference.get() == activity) {
                emulationActivityWeakReference.clear();
            }
        } else {
            LogUtils.logDebug("忽略的onActivityDestroyed:" + activity.getClass().getCanonicalName());
        }
    }


    /**
     * 获取所有的Activity
     */
    public List<Activity> getAllActivityList() {
        // Returns the live list rather than a copy, so it changes as activities are created and
        // destroyed.
        return mActivityList;
    }

    /**
     * 模拟器对应的Activity
     */
    private WeakReference<T> emulationActivityWeakReference;


    /**
     * 获取当前的模拟器Activity
     */
    public T getEmulationActivity() {
        // Returns null before any emulation activity is created, and after it is destroyed or
        // collected.
        if (emulationActivityWeakReference != null) {
            return emulationActivityWeakReference.get();
        }
        return null;
    }


    /**
     * Called only for the emulation activity, in the order the callbacks were added.
     */
    public interface EmulationLifecycleCallback {
        void onEmulationActivityResumed(Activity activity);

        void onEmulationActivityPaused(Activity activity);
    }

    /**
     * Created lazily by the first add call.
     */
    private List<EmulationLifecycleCallback> emulationActivityLifecycleCallbackList;


    /**
     * Duplicates are not checked, so a callback added twice is called twice per event.
     */
    public void addEmulationActivityLifecycleCallback(EmulationLifecycleCallback callback) {
        if (emulationActivityLifecycleCallbackList == null) {
            emulationActivityLifecycleCallbackList = new ArrayList<>();
        }
        emulationActivityLifecycleCallbackList.add(callback);
    }

    public void removeEmulationActivityLifecycleCallback(EmulationLifecycleCallback callback) {
        if (emulationActivityLifecycleCallbackList == null) {
            return;
        }
        // List.remove removes only the first match, so a callback added twice needs two calls.
        emulationActivityLifecycleCallbackList.remove(callback);
    }
}
