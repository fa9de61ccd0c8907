package callback;

import android.view.InputDevice;

/**
 * Told when game controllers come and go. isReplay is true on the first report after the
 * monitor starts.
 */
public interface OnGameChangeListener {
    void onConnectionChanged(boolean isReplay, boolean connected);

    default void onDeviceAdded(InputDevice device) {
    }

    default void onDeviceRemoved(InputDevice device) {
    }
}
