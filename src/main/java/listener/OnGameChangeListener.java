package listener;

import android.view.InputDevice;

/**
 * Told by InputDeviceMonitor when a gamepad is connected or removed.
 */
public interface OnGameChangeListener {

    void onConnectionChanged(boolean isReplay, boolean connected);

    default void onDeviceAdded(InputDevice device) {
    }

    default void onDeviceRemoved(InputDevice device) {
    }
}
