package callback;

/**
 * Told when the floating window is shown or hidden.
 */
public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);
}
