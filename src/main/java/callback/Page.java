package callback;

/**
 * The save-state page as the settings see it while it is shown: it can be marked busy or idle and
 * asked to reload its list.
 */
public interface Page {
    void markActive();

    void markInactive();

    void refreshArchives();
}
