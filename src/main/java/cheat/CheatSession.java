package cheat;

import com.norvinor.library.bean.CheatAddResult;
import com.norvinor.library.bean.CheatDataBean;
import com.norvinor.library.bean.CheatGroupBean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The game's cheat source (EmulatorSettings.getCheatSource()): where the cheat data is kept, how
 * typed or pasted codes are checked and stored, and how the enabled cheats reach the core.
 * CheatDataProvider gives the common part; the app's provider supplies the code format.
 */
public interface CheatSession {

    /**
     * The stored cheat data (server and custom cheats), or null when none is stored.
     */
    CheatDataBean loadCheatData();

    /**
     * Cheats parsed from pasted text ("#name" lines, codes, "D#"/"F#" ... "E" groups).
     */
    List<CheatGroupBean> parseCheats(String content);

    /**
     * Patterns that a stored code ("address-value") must match.
     */
    String[] getCodePatterns();

    /**
     * Where the whole cheat data is stored as JSON.
     */
    String getCheatDataKey();

    /**
     * Where the custom cheats are stored as JSON.
     */
    String getCustomCheatKey();

    /**
     * Where custom cheats of the older text form are read from.
     */
    String getCustomCheatTextPath();

    void saveCheatData(String key, String json);

    void saveCustomCheatData(String key, String json);

    /**
     * The enabled cheats of the data as the core's cheat text, or null when the source sends
     * cheats itself (onCheatCheckedChanged).
     */
    String getEnabledCheats(CheatDataBean data);

    void applyCheats(String content, CheatDataBean data);

    /**
     * Told which custom cheats were deleted: group index to the deleted child indexes (null for a
     * single cheat).
     */
    void saveCheatOrder(LinkedHashMap map);

    /**
     * Told that cheat (group groupIndex, child childIndex, or the group itself when childIndex is -1)
     * was switched.
     */
    void setCheatState(int groupIndex, int childIndex, boolean enable, boolean needSave);

    /**
     * The enabled cheats changed: the source sends them to the core again.
     */
    void onCheatCheckedChanged(boolean isChecked);

    /**
     * Whether cheats can be opened and edited from the list.
     */
    boolean isCheatSupported();

    /**
     * Whether the list's top actions are hidden.
     */
    boolean supportsCustom();

    /**
     * Whether groups and pasting many cheats at once are offered.
     */
    boolean isCheatGroupSupported();

    String getCheatGroupInputTip();

    String getCheatInputTip();

    /**
     * Checks a typed cheat and gives it in its stored form; not successful when malformed.
     */
    CheatAddResult addCheat(String desc, String code, boolean isRadio);

    /**
     * Checks a cheat changed or added in the group at index.
     */
    CheatAddResult addGroupCheat(String desc, String code, int index, CheatGroupBean parent);

    /**
     * A stored code in the form the user types it.
     */
    String toInputCode(String code);
}
