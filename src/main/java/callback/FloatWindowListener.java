package callback;

/**
 * Told when the on-screen controls switch mode (0 and 1 play, 2 edit).
 */
public interface FloatWindowListener {
    void onModeChanged(int newMode, int oldMode);
}
