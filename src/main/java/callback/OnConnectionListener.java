package callback;

import android.app.Activity;

/**
 * The emulation screen's side-menu handler, which hands out the activity it is attached to.
 */
public interface OnConnectionListener {

    Activity getActivity();
}
