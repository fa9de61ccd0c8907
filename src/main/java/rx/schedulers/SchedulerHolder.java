/*
 * Keeps a process-wide set of computation, IO and new-thread schedulers, created lazily on first
 * use. The constructor takes each scheduler from the registered RxJavaPlugins schedulers hook and
 * falls back to the default factory when the hook returns null. getInstance publishes a single
 * holder with compare-and-set. Each public getter passes the stored scheduler through RxJavaHooks
 * on every call, so hooks installed later can still substitute it.
 */
package rx.schedulers;

import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.internal.schedulers.SchedulerLifecycle;

public final class SchedulerHolder {

    /**
     * Holds the single published SchedulerHolder; it is null until the first getter call.
     */
    private static final AtomicReference INSTANCE = new AtomicReference();

    private final Scheduler computationScheduler;
    private final Scheduler ioScheduler;
    private final Scheduler newThreadScheduler;

    private SchedulerHolder() {
        // The hook is read once per holder, so changing the schedulers hook after the first call
        // does not change these fields.
        RxJavaSchedulersHook hook = RxJavaPlugins.getInstance().getSchedulersHook();
        Scheduler scheduler = hook.getComputationScheduler();
        if (scheduler != null) {
            this.computationScheduler = scheduler;
        } else {
            this.computationScheduler = RxJavaSchedulersHook.createComputationScheduler();
        }
        scheduler = hook.getIOScheduler();
        if (scheduler != null) {
            this.ioScheduler = scheduler;
        } else {
            this.ioScheduler = RxJavaSchedulersHook.createIoScheduler();
        }
        scheduler = hook.getNewThreadScheduler();
        if (scheduler != null) {
            this.newThreadScheduler = scheduler;
        } else {
            this.newThreadScheduler = RxJavaSchedulersHook.createNewThreadScheduler();
        }
    }

    public static Scheduler getComputationScheduler() {
        return RxJavaHooks.onComputationScheduler(getInstance().computationScheduler);
    }

    private static SchedulerHolder getInstance() {
        SchedulerHolder schedulerHolder;
        // Loops until a holder is visible. Several threads may each build one, but only the one
        // that wins compareAndSet is ever returned.
        while (true) {
            schedulerHolder = (SchedulerHolder) INSTANCE.get();
            if (schedulerHolder != null) {
                return schedulerHolder;
            }
            schedulerHolder = new SchedulerHolder();
            if (INSTANCE.compareAndSet(null, schedulerHolder)) {
                break;
            }
            // another thread set the instance first; release this one's schedulers
            schedulerHolder.shutdownSchedulers();
        }
        return schedulerHolder;
    }

    public static Scheduler getIoScheduler() {
        return RxJavaHooks.onIOScheduler(getInstance().ioScheduler);
    }

    /**
     * Only schedulers that implement SchedulerLifecycle are shut down; any others are left
     * running.
     */
    synchronized void shutdownSchedulers() {
        Scheduler scheduler = this.computationScheduler;
        if (scheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) scheduler).shutdown();
        }
        scheduler = this.ioScheduler;
        if (scheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) scheduler).shutdown();
        }
        scheduler = this.newThreadScheduler;
        if (scheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) scheduler).shutdown();
        }
    }

}
