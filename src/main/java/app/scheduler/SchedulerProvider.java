/*
 * Supplies one main-thread Scheduler per process. It takes the scheduler from the RxAndroid hook
 * when the hook gives one, and otherwise uses a HandlerScheduler on the main Looper. The provider
 * is built on the first getScheduler call, so the hook is read only at that point.
 */
package app.scheduler;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;

/**
 * 提供主线程Scheduler，钩子未指定时使用主Looper上的HandlerScheduler
 */
public final class SchedulerProvider {
    private static final AtomicReference INSTANCE_REF = new AtomicReference();
    private final Scheduler scheduler;

    private SchedulerProvider() {
        Scheduler hookScheduler = RxAndroidPlugins.getInstance().getSchedulersHook().getMainThreadScheduler();
        if (hookScheduler != null) {
            scheduler = hookScheduler;
        } else {
            scheduler = new HandlerScheduler(Looper.getMainLooper());
        }
    }

    // 无锁单例：并发创建时只保留第一个写入成功的实例
    private static SchedulerProvider getInstance() {
        SchedulerProvider schedulerProvider;
        do {
            SchedulerProvider existing = (SchedulerProvider) INSTANCE_REF.get();
            if (existing != null) {
                return existing;
            }
            // Under contention several providers may be built; threads that lose the compareAndSet
            // loop and return the stored one.
            schedulerProvider = new SchedulerProvider();
        } while (!INSTANCE_REF.compareAndSet(null, schedulerProvider));
        return schedulerProvider;
    }

    public static Scheduler getScheduler() {
        return getInstance().scheduler;
    }
}
