package listener;

/**
 * Told of the background colour chosen for the screen (also known as callback.SwitchListener).
 */
public interface SwitchListener {

    void onSwitchChanged(int color, boolean isDefault);
}
