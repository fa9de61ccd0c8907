package callback;

/**
 * Called back by the translate controller when the translate keys are in use for a game.
 */
public interface EmulatorCallback {

    void onGameChanged(String name);
}
