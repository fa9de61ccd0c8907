package listener;

/**
 * Told when the emulation speed (display mode) changes (also known as callback. and
 * app.listener.ViewStateListener).
 */
public interface ViewStateListener {

    void refreshSpeedItem(int speed);
}
