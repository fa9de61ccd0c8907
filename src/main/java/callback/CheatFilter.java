package callback;

/**
 * Test applied by EmulatorSettings.filterOperateConfig: once to an entry's id (a String, may be
 * null), once to the entry itself (a JSONObject), where true means the entry was changed.
 */
public interface CheatFilter {
    boolean accept(Object item);
}
