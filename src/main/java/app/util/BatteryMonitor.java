/*
 * Lets listeners follow battery level, charging status and temperature through one shared
 * broadcast receiver. Adding and removing listeners is posted to the main handler, so the listener
 * set changes only on the main thread. The receiver is registered with the app context when the
 * first listener joins and unregistered when the last one leaves. Each battery broadcast is also
 * posted to the main thread, where it becomes a BatteryState for every listener.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.norvinor.library.App;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 电池状态监听类
 *
 */
public abstract class BatteryMonitor {

    public static void addListener(BatteryListener listener) {
        BatteryReceiver.getInstance().addListenerAsync(listener);
    }

    public static void removeListener(BatteryListener listener) {
        BatteryReceiver.getInstance().removeListenerAsync(listener);
    }

    public static final class BatteryReceiver extends BroadcastReceiver {

        /**
         * Touched only by tasks posted to the main thread. Being a HashSet, it holds a listener
         * once even if that listener is added twice.
         */
        private final Set listeners = new HashSet();

        private static abstract class InstanceHolder{
            private static final BatteryReceiver instance = new BatteryReceiver();
        }

        private static BatteryReceiver getInstance() {
            return InstanceHolder.instance;
        }

        private void dispatchBatteryChanged(Intent intent) {
            // When an extra is missing, level and temperature fall back to -1 and status falls
            // back to the unknown status.
            int level = intent.getIntExtra("level", -1);
            int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            int temperature = intent.getIntExtra("temperature", -1);
            Iterator i = listeners.iterator();

            while(i.hasNext()) {
                // Each listener gets its own BatteryState; a reported 315 becomes 31.5, while the
                // -1 default passes through undivided.
                BatteryListener listener = (BatteryListener)i.next();
                // temperature is reported in tenths of a degree Celsius
                listener.onBatteryChanged(
                        new BatteryState(level, status, temperature != -1 ? (float)temperature / 10.0F : (float)temperature));
            }

        }

        private void addListenerOnMain(BatteryListener listener) {
            int size = listeners.size();
            listeners.add( listener);
            // Registers only on the change from zero listeners to one; re-adding a listener
            // already present leaves the size at 1, so nothing is registered again.
            if (size == 0 && listeners.size() == 1) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                App.getContext().registerReceiver(getInstance(), filter);
            }

        }

        private void removeListenerOnMain(BatteryListener listener) {
            int size = listeners.size();
            listeners.remove( listener);
            // Unregisters only on the change from one listener to none; removing a listener that
            // is not present leaves the size unchanged, so unregister runs once per registration.
            if (size == 1 && listeners.isEmpty()) {
                App.getContext().unregisterReceiver(getInstance());
            }

        }

        void addListenerAsync(BatteryListener listener) {
            // Null listeners are dropped here, and the change takes effect only when the posted
            // task runs on the main thread.
            if (listener != null) {
                App.getMainHandler().post(() -> BatteryReceiver.this.addListenerOnMain(listener));
            }
        }

        void removeListenerAsync(BatteryListener listener) {
            if (listener != null) {
                App.getMainHandler().post(() -> BatteryReceiver.this.removeListenerOnMain(listener));
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Dispatch is posted rather than run inline, which keeps listener calls on the
                // main thread together with the set changes.
                App.getMainHandler().post(() -> BatteryReceiver.this.dispatchBatteryChanged(intent));
            }

        }
    }

    public interface BatteryListener {
        void onBatteryChanged(BatteryState state);
    }

    public static final class BatteryState {
        private int level;
        private int status;
        private float temperature;

        BatteryState(int level, int status, float temperature) {
            this.level = level;
            this.status = status;
            this.temperature = temperature;
        }

        /**
         * Maps a BatteryManager status constant to a lowercase name; any other value, including
         * the unknown status, gives "unknown".
         */
        public static String statusName(int status) {
            if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                return "discharging";
            } else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                return "charging";
            } else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                return "not_charging";
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                return "full";
            } else {
                return "unknown";
            }
        }

        public int getLevel() {
            return this.level;
        }

        public String toString() {
            // Formats the state as status, level percent and Celsius temperature, for example
            // "charging: 80%: 31.5℃".
            return statusName(this.status) + ": " + this.level + "%: " + this.temperature + "\u2103";
        }
    }
}
