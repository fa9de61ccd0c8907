package callback;

/**
 * Hotkey actions: fast save and load, forward, translate and screenshot.
 */
public interface InputListener {

    void onSaveState();

    void onLoadState();

    void onSpeedChange();

    void onPressed(boolean pressed);

    void onScreenshot();
}
