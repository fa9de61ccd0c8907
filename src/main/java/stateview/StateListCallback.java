package stateview;

import android.view.View;

/**
 * Told when the user taps a StateLayout's error view (or its empty view, where retry on empty is
 * on) to load again.
 */
public class StateListCallback {

    public void onRetry(View view) {
    }
}
