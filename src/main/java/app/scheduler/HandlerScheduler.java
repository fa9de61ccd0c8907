/*
 * Adapts an Android Handler to an RxJava Scheduler, so scheduled actions run on that Handler's
 * Looper thread. Each worker posts actions as Messages whose obj is the worker itself, which lets
 * unsubscribe remove all of that worker's pending work by token. Each ScheduledAction can also
 * cancel just itself. Actions pass through the RxAndroid schedulers hook before posting. Errors
 * they throw go to the RxJava error handler and then to the thread's uncaught-exception handler.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;

import rx.exceptions.OnErrorNotImplementedException;

import rx.functions.Action0;

import rx.plugins.RxJavaPlugins;

import rx.subscriptions.Subscriptions;

class HandlerScheduler extends Scheduler {
    private final Handler handler;

    HandlerScheduler(Looper looper) {
        // Every worker shares this Handler, so their messages are told apart by the obj token.
        this.handler = new Handler(looper);
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    static final class ScheduledAction implements Runnable, Subscription {
        private final Action0 action;
        private final Handler handler;
        private volatile boolean unsubscribed;

        ScheduledAction(Action0 rawAction, Handler handler) {
            this.action = rawAction;
            this.handler = handler;
        }

        public boolean isUnsubscribed() {
            return this.unsubscribed;
        }

        public void unsubscribe() {
            this.unsubscribed = true;
            // Removes only messages whose callback is this object and leaves the worker's other
            // actions queued.
            this.handler.removeCallbacks(this);
        }

        public void run() {
            try {
                this.action.call();
            } catch (Throwable e) {
                IllegalStateException ie;
                if (e instanceof OnErrorNotImplementedException) {
                    ie = new IllegalStateException("Exception thrown on Scheduler.Worker thread. Add `onError` handling.", e);
                } else {
                    ie = new IllegalStateException("Fatal Exception thrown on Scheduler.Worker thread.", e);
                }
                // The wrapped error goes first to the plugin handler and then to the thread's
                // uncaught-exception handler, so it is not swallowed.
                RxJavaPlugins.getInstance().getErrorHandler().handleError(ie);
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, ie);
            }
        }
    }

    static class HandlerWorker extends Worker {
        private final Handler handler;
        private final RxAndroidSchedulersHook hook;
        private volatile boolean unsubscribed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
            this.hook = RxAndroidPlugins.getInstance().getSchedulersHook();
        }

        public boolean isUnsubscribed() {
            return this.unsubscribed;
        }

        public void unsubscribe() {
            this.unsubscribed = true;
            // Using this as the token removes every message that schedule tagged with this worker
            // and none from other workers.
            this.handler.removeCallbacksAndMessages(this);
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            if (this.unsubscribed) {
                return Subscriptions.unsubscribed();
            }
            Action0 decoratedAction = this.hook.onSchedule(action);
            ScheduledAction scheduledAction = new ScheduledAction(decoratedAction, this.handler);
            Message message = Message.obtain(this.handler, scheduledAction);
            message.obj = this;
            // schedule(action) arrives here with 0 ms, which queues the action behind messages
            // already due.
            this.handler.sendMessageDelayed(message, unit.toMillis(delayTime));
            // Checked again after posting: if unsubscribe ran between the first check and the
            // send, its removal may have missed this message, so it is removed here.
            if (this.unsubscribed) {
                this.handler.removeCallbacks(scheduledAction);
                return Subscriptions.unsubscribed();
            }
            return scheduledAction;
        }
    }
}
