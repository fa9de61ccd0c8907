/*
 * Turns gamepad key presses and axis moves into emulator key values and shortcut actions, using a
 * per-handle configuration loaded from HandleConfigStore. setup lays out one page of key codes per
 * player, offset by 100000 per player, plus an optional page of shortcut actions, then selects the
 * last used handle. Selecting a handle loads its keyMap and builds comboMap, a table from each
 * shortcut action to its set of trigger keys. resolveMapping looks up a code or axis direction in
 * keyMap, splits off the player port and runs fast-slot buttons. onKeyEvent tracks held keys and
 * fires a shortcut when the held set equals one combo. The page and player getters read fields
 * that setup fills, so setup comes first.
 */
package com.norvinor.library;

import app.controls.BurstButtonView;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.norvinor.R;
import com.norvinor.library.bean.GamePadMapperConfig;
import com.norvinor.library.bean.Menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import app.util.HandleConfigStore;
import app.util.LogUtils;

public class GamePadKeyMapper {
    /**
     * Maps a key code to a display label; initKeyNames fills it once in the constructor and
     * getKeyLabel reads it.
     */
    private final SparseArray keyNames = new SparseArray();
    /**
     * True only for the codes listed here; any other code returns false, including those labelled
     * in keyNames, such as 96.
     */
    public  static boolean  isGamePadKeyCode(int keyCode) {
        if ((keyCode == 2) || (keyCode == 3) || (keyCode == 4) || (keyCode == 5)
                || (keyCode == 6) || (keyCode == 24) || (keyCode == 25) || (keyCode == 26)
                || (keyCode == 27) || (keyCode == 82)  || (keyCode == 84)  || (keyCode == 85)
                || (keyCode == 86) || (keyCode == 87) || (keyCode == 88) || (keyCode == 89)
                || (keyCode == 90) || (keyCode == 91) || (keyCode == 126) || (keyCode == 127)
                || (keyCode == 130) || (keyCode == 164) || (keyCode == 280) || (keyCode == 281)
                || (keyCode == 282) || (keyCode == 283) ||(keyCode == 220) ||(keyCode == 221)
                || (keyCode == 222) ||(keyCode == 79) ||(keyCode == 80)) {
            return true;
        }
        return false;
    }
    /**
     * The device argument is not read, so the result depends only on the key code.
     */
    public  static  boolean isMappableKey(InputDevice inputDevice, int keyCode) {
        if (isGamePadKeyCode(keyCode)) {
            return true;
        }
        return false;
    }

    //归一化轴值
    public  static float normalizeAxis(InputDevice inputDevice, int keyCode, float value) {
        if (isPadVariantTwo(inputDevice)) {
            if (keyCode == 12 || keyCode == 13) {
                return (1+value)/2;
            }
        } else if (isPadVariantOne(inputDevice)) {
            if (keyCode == 11 || keyCode == 14) {
                return (1+value)/2;
            } else if (keyCode == 32) {
                return 0;
            }
        } else if (isPadVariantThree(inputDevice)) {
            if (keyCode == 32) {
                return 0;
            }
        }
        // Dead zone: values strictly between -0.1 and 0.1 become 0, so 0.05 returns 0 while 0.1
        // and -0.1 pass through unchanged.
        if ((value > 0 && value < 0.1f) || (value < 0 && value > -0.1f)) {
            return 0;
        }
        return value;
    }

    /**
     * The instance is created on the first getInstance call, when the JVM initialises this holder
     * class, and it is shared by every caller.
     */
    private abstract static class SingletonHolder {
        private static final GamePadKeyMapper INSTANCE = new GamePadKeyMapper();
    }
    /**
     * Only the label table is filled here; config, page maps and player names stay null until
     * setup and loadConfig run.
     */
    private GamePadKeyMapper() {
        initKeyNames();
    }
    public  static GamePadKeyMapper getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private static boolean isPadVariantOne(InputDevice inputDevice) {
        return inputDevice.getVendorId() == 1118 && inputDevice.getProductId() == 736;
    }
    private static boolean isPadVariantThree(InputDevice inputDevice) {
        return inputDevice.getVendorId() == 8406 && inputDevice.getProductId() == 25201;
    }
    private static boolean isPadVariantTwo(InputDevice inputDevice) {
        return inputDevice.getVendorId() == 1356 && inputDevice.getProductId() == 2508;
    }
    /**
     * A string that is not a number, including null, is logged and turned into 0, so a broken
     * binding shows up as key 0 rather than an exception.
     */
    private static int parseKeyCode(String key) {
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Saved configs 1 to 10 are migrated once, while the stored mapper version is older.
     */
    private void migrateHandleConfigs() {

        if(HandleConfigStore.getInstance().needsVersionUpgrade()) {
            for (int i = 1; i <= 10; i++) {
                HandleConfigStore.getInstance().migrateConfig(i);
            }
            HandleConfigStore.getInstance().markVersionUpgraded();
        }
    }
    /**
     * Fast-slot codes drive their burst button here. Shortcut action codes are only reported as
     * handled, and fireShortcut is reached through onKeyEvent and comboMap instead.
     */
    private boolean dispatchShortcut(int keyCode, int keyAction,int port) {
        if (isFastSlotKey(keyCode)) {
            applyFastSlot(keyCode, keyAction, port);
            return true;
        }

        if(isShortcutKey(keyCode)){
           return  true;
        }
        return false;
    }
    /**
     * Codes 901 to 908 pick the burst-button family that findBurstButton is queried with, for
     * example 906 gives "c2". Any other code returns without effect. The port tells the button
     * which player pressed it.
     */
    private void applyFastSlot(int keyCode,int keyAction,int port) {
        String family;
        switch (keyCode) {
            case 901:
                family = "f1";
                break;
            case 902:
                family = "f2";
                break;
            case 903:
                family = "f3";
                break;
            case 904:
                family = "f4";
                break;
            case 905:
                family = "c1";
                break;
            case 906:
                family = "c2";
                break;
            case 907:
                family = "c3";
                break;
            case 908:
                family = "c4";
                break;
            default:
                return;
        }
        BurstButtonView view = OperateManager.getInstance().findBurstButton(family);
        if (view != null) {
            // A press starts the burst and a release stops it; any other action is
            // ignored.
            if(keyAction==KeyEvent.ACTION_DOWN)
                view.dispatchPress(port);
            else if (keyAction== KeyEvent.ACTION_UP)
                view.dispatchRelease(port);
        }
    }
    /**
     * Action codes follow straight after the fast-slot range 901 to 908 and are stored as mapped
     * values in keyMap, after the player offset has been removed.
     */
    private  static  final int ACTION_SAVE_FAST_STATE = 909;
    private static final int ACTION_LOAD_FAST_STATE = 910;
    private static final int ACTION_FORWARD = 911;
    private static final int ACTION_TRANSLATE_SHORTCUT = 912;
    private static final int ACTION_MENU = 913;
    private static final int ACTION_SCREENSHOT = 914;
    /**
     * First key of the translate combo, taken from loadConfig. onKeyEvent watches for its release
     * to end translation. It is null when no translate combo is bound.
     */
    private  Integer translateKey;
    /**
     * Most actions run only on a press and only when an input listener is set. Translate runs on
     * press and release. Menu does not use the listener: it stops overlay interaction and pauses
     * the overlay. Unknown codes do nothing.
     */
    private void fireShortcut(int nAction, boolean pressed) {
        switch (nAction) {
            case ACTION_SAVE_FAST_STATE://快速存档
                if (pressed && EmulatorSettings.getInputListener() != null) {
                    LogUtils.logInfo("\u5feb\u901f\u5b58\u6863\u5feb\u6377\u952e\u4e8b\u4ef6");
                    EmulatorSettings.getInputListener().onSaveState();
                }
                break;
            case ACTION_LOAD_FAST_STATE:
                if (pressed && EmulatorSettings.getInputListener() != null) {
                    LogUtils.logInfo("\u5feb\u901f\u8bfb\u6863\u5feb\u6377\u952e\u4e8b\u4ef6");
                    EmulatorSettings.getInputListener().onLoadState();
                }
                break;
            case ACTION_FORWARD:
                if (pressed && EmulatorSettings.getInputListener() != null) {
                    LogUtils.logInfo("\u52a0\u901f\u5feb\u6377\u952e\u4e8b\u4ef6");
                    EmulatorSettings.getInputListener().onSpeedChange();
                }
                break;
            case ACTION_TRANSLATE_SHORTCUT:
                LogUtils.logInfo("\u7ffb\u8bd1\u5feb\u6377\u952e\u4e8b\u4ef6\uff1a" + pressed);
                // The state is recorded before the listener check, so onKeyEvent can still detect
                // the release when no listener is set.
                translating = pressed;
                if (EmulatorSettings.getInputListener() != null) {
                    EmulatorSettings.getInputListener().onPressed(pressed);
                }
                break;
            case ACTION_MENU:
                if (pressed) {
                    LogUtils.logInfo("\u83dc\u5355\u547c\u51fa\u5feb\u6377\u952e\u4e8b\u4ef6");
                    OperateManager.getInstance().setOverlayInteractive(false);
                    OperateManager.getInstance().setOverlayPaused(true);
                }
                break;
            case ACTION_SCREENSHOT://游戏截图
                if (pressed && EmulatorSettings.getInputListener() != null) {
                    LogUtils.logInfo("\u6e38\u620f\u622a\u56fe\u5feb\u6377\u952e\u4e8b\u4ef6");
                    EmulatorSettings.getInputListener().onScreenshot();
                }
                break;
        }
    }
    /**
     * True only when the held keys equal the combo exactly: the sizes match and every combo key is
     * held. For combo {96, 97}, held {96, 97} matches but held {96, 97, 99} does not, because of
     * the extra key.
     */
    private boolean allKeysPressed(LinkedHashSet keyCodeList) {
        if (pressedKeys.size() != keyCodeList.size()) {
            return false;
        }

        for (Integer key : (LinkedHashSet<Integer>)keyCodeList) {
            if (!pressedKeys.contains(key)) {
                return false;
            }
        }
        return true;
    }
    /**
     * 是否属于快捷键动作（用于触发快捷键）
     *
     * @param key 键码
     * @return 是否属于快捷键动作
     */
    public static boolean isShortcutKey(int key) {
        switch (key) {
            case ACTION_SAVE_FAST_STATE:
            case ACTION_LOAD_FAST_STATE:
            case ACTION_FORWARD:
            case ACTION_TRANSLATE_SHORTCUT:
            case ACTION_MENU:
            case ACTION_SCREENSHOT:
                return true;
            default:
                return false;
        }
    }
    /**
     * A shallow copy of the map given to setup, or an empty map. getDefaultKeyMap hands out this
     * same object.
     */
    private HashMap defaultKeyMap;
    /**
     * Holds the shortcut-page label first when menuMap has entries, then one name per player. Its
     * size is therefore playerCount or playerCount + 1.
     */
    private List playerNames;
    /**
     * True from a translate press until its release.
     */
    private boolean translating;
    /**
     * Fast-slot codes and ordinary key codes also return false.
     */
    public static  boolean  isActionKey(int keyCode) {
        if (keyCode == ACTION_TRANSLATE_SHORTCUT) {//翻译快捷键不做实际映射使用
            return false;
        }

        return isShortcutKey(keyCode) ;//则不是映射到键值，而是映射到后续进一步的处理行为
    }
    /**
     *是否为快速插槽key
     * @param key
     * @return
     */
    public static boolean isFastSlotKey(int key) {
        switch (key) {
            case 901:
            case 902:
            case 903:
            case 904:
            case 905:
            case 906:
            case 907:
            case 908:
                return true;
            default:
                return false;
        }
    }
    /**
     * Formats a stored binding. A binding containing "&" is a combo. Without "&", a "+" or "-"
     * anywhere marks an axis and its direction. The string is split on ":": one part gives a key
     * label; two parts give an axis label from the first part, or else a key label from the
     * second; three parts give an axis label from the middle part. For example "pad:0:+" gives
     * axis 0 with direction "+", and "pad:96" gives the label "A". Any other count gives a fixed
     * error text.
     */
    public static String describeMapping(String bindCodes) {
        if (TextUtils.isEmpty(bindCodes)) {
            return "";
        }
        boolean isCombine = bindCodes.contains("&");//组合键
        boolean isAxis = false;
        int axisFlag = 0;
        if (!isCombine) {
            if (bindCodes.contains("+")) {
                axisFlag = 1;
                isAxis = true;
            } else if (bindCodes.contains("-")) {
                axisFlag = -1;
                isAxis = true;
            }
        }
        // Java's split drops trailing empty parts, so "96:" yields one part, not two.
        String[] arrKeys = bindCodes.split(":");
        if (isCombine) {
            // For a combo only the second colon-separated part is used, for example "pad:96&97" is
            // read as "96&97" and shown as "A&B".
            if(arrKeys.length>1)
                bindCodes = arrKeys[1];
            else if(arrKeys.length==1)
                bindCodes = arrKeys[0];

            StringBuilder stringBuilder = new StringBuilder();
            String[] combineKeys = bindCodes.split("&");
            for (int i = 0; i < combineKeys.length; i++) {
                String key = combineKeys[i];
                if (i > 0) {
                    stringBuilder.append("&");
                }

                stringBuilder.append(getKeyLabel(parseKeyCode(key)));
            }
            return stringBuilder.toString();
        }
        if (arrKeys.length == 1) {
            return getKeyLabel(parseKeyCode(arrKeys[0]));
        }
        if (arrKeys.length == 2) {
            return isAxis ? getAxisLabel(parseKeyCode(arrKeys[0]), axisFlag) : getKeyLabel(parseKeyCode(arrKeys[1]));
        } else if (arrKeys.length == 3) {
            return getAxisLabel(parseKeyCode(arrKeys[1]), axisFlag);
        }
        return "\u952e\u503c\u6709\u8bef,\u8bf7\u91cd\u65b0\u6620\u5c04";
    }

    /**
     * Any flag other than 1 is shown as "-".
     */
    private static String getAxisLabel(int axisCode, int axisFlag) {
        return "\u8f74:" + axisCode + ",\u65b9\u5411:" + (axisFlag == 1 ? "+" : "-");
    }

    /**
     * Codes without a label in keyNames are shown as a prefix followed by the bare number.
     */
    private static String getKeyLabel(int keyCode) {
        String keyName = getInstance().getKeyName(keyCode);
        return keyName != null ? keyName : "\u952e:" + keyCode;
    }

    /**
     * Config slot passed to HandleConfigStore. It stays 0 until selectHandle sets it.
     */
    private  int handle=0;//管理当前映射的手柄号

    /**
     * 将按键或轴输入转换为映射值，返回 {端口, 映射值[, 反向映射值]}，无映射或已作为快捷键消费时返回 null
     */
    int[] resolveMapping(String deviceName, boolean isKey, int code, int action, float axisValue, float threshold,
                   boolean handleShortcuts, boolean consumeShortcuts) {
        // The lookup key is the code as text, prefixed with the device name and ":" when the
        // config is multi-handle. Axes then add ":+" or ":-". There is no result without a config
        // and a keyMap.
        GamePadMapperConfig currentConfig = this.config;
        if (currentConfig != null && currentConfig.keyMap != null) {
            String key = "" + code;
            if (this.config.multiHandle()) {
                key = deviceName + ":" + key;
            }
            String pairedKey;
            if (!isKey) {
                // The threshold is clamped to [0, 1]. Because any value whose magnitude is below
                // it was already sent to the release branch, the checks below always add a suffix.
                if (threshold < 0.0F) {
                    threshold = 0.0F;
                }
                if (threshold > 1.0F) {
                    threshold = 1.0F;
                }
                // A centred or weak axis is sent as a release of both directions at
                // once. The negative direction goes in key and the positive one in pairedKey, so
                // the result can hold two values.
                if (axisValue == 0.0F || Math.abs(axisValue) < Math.abs(threshold)) {
                    //轴回到中位，两个方向都松开
                    pairedKey = key + ":+";
                    key = key + ":-";
                    action = KeyEvent.ACTION_UP;
                } else {
                    // A value equal to the threshold still adds the suffix. With threshold 0.5 and
                    // value 0.5 the lookup uses "code:+".
                    if (axisValue > 0.0F) {
                        if (axisValue >= threshold) {
                            key = key + ":+";
                        }
                    } else if (axisValue <= -threshold) {
                        key = key + ":-";
                    }
                    // Any axis value past the threshold counts as a press, whatever action the
                    // caller passed in.
                    action = KeyEvent.ACTION_DOWN;
                    pairedKey = null;
                }
            } else {
                pairedKey = null;
            }
            Integer mapped = this.config.keyMap.get(key);
            Integer pairedMapped;
            if (!TextUtils.isEmpty(pairedKey)) {
                pairedMapped = this.config.keyMap.get(pairedKey);
            } else {
                pairedMapped = null;
            }
            if (mapped == null && pairedMapped == null) {
                return null;
            }
            //映射值按 100000 划分玩家端口
            int port = (mapped == null ? pairedMapped.intValue() : mapped.intValue()) / 100000;
            if (port > 0) {
                if (mapped != null) {
                    mapped = mapped.intValue() - port * 100000;
                }
                if (pairedMapped != null) {
                    pairedMapped = pairedMapped.intValue() - 100000 * port;
                }
            } else {
                port = 0;
            }
            // The paired lookup is dispatched before handled is tested, so on a centred axis both
            // directions' fast slots are released. When consumeShortcuts is false the shortcut
            // values are still returned to the caller.
            boolean handled = mapped != null && handleShortcuts && dispatchShortcut(mapped.intValue(), action, port);
            if ((pairedMapped != null && handleShortcuts && dispatchShortcut(pairedMapped, action, port) || handled) && consumeShortcuts) {
                return null;
            }
            // The array is {port, value} or {port, negative value, positive value}. A centred axis
            // with only one direction bound returns the short form.
            if (mapped != null && pairedMapped != null) {
                return new int[]{port, mapped, pairedMapped};
            }
            if (mapped != null) {
                return new int[]{port, mapped};
            }
            return new int[]{port, pairedMapped};
        }
        return null;
    }

    /**
     * A null config keeps the previous config and combos. A config with a null keyMap becomes
     * current but returns before the combo table is rebuilt, so comboMap and translateKey keep
     * their earlier contents.
     */
    public  void  loadConfig(){
        GamePadMapperConfig  config=HandleConfigStore.getInstance().loadConfig(handle);
        if(config!=null){
            this.config=config;
            if(this.config.keyMap==null)
                return;
            if (comboMap==null) {
                comboMap=new SparseArray();
            }
            translateKey=null;
            comboMap.clear();
            // Every entry whose value is a shortcut action has the text after its first ":" parsed
            // into a key set, so a device prefix is dropped. If two entries map to the same
            // action, the one iterated last replaces the other in comboMap.
            for(Map.Entry<String,Integer> entry :this.config.keyMap.entrySet()){
               int action= entry.getValue();//按键值，或者动作定义值
                if(isShortcutKey(action)){
                    String  keyConfig=entry.getKey();
                    if(!TextUtils.isEmpty(keyConfig)) {
                        LinkedHashSet keySet = parseKeyCombo(keyConfig.contains(":") ? keyConfig.substring(keyConfig.indexOf(':') + 1) : keyConfig);
                        comboMap.put(action, keySet);
                        // A LinkedHashSet keeps insertion order, so the first key written in the
                        // binding becomes the translate key.
                        if (action==ACTION_TRANSLATE_SHORTCUT){
                            Iterator iterator=keySet.iterator();
                            if(iterator.hasNext())
                              translateKey= (Integer) iterator.next();
                        }
                    }
                }
            }
        }
    }

    private  GamePadMapperConfig  config;
    /**
     * The id is stored as the last used one before the config is reloaded, so the next setup
     * restores it.
     */
    public  void  selectHandle(int handle){
        LogUtils.logInfoTag(TAG,"\u4f7f\u7528\u624b\u67c4\u6620\u5c04\uff1a"+handle);
        this.handle=handle;
        HandleConfigStore .getInstance().setLastConfigId(handle);
        loadConfig();
    }

    /**
     * Shortcut action codes come first, then every player's block of codes in player order.
     */
    public List getAllKeyCodes() {
        List keyCodeList = new ArrayList<>(menuMap.values());
        keyCodeList.addAll(keyCodes);
        return keyCodeList;
    }

    /**
     * Page 0 is the shortcut page whenever a shortcut entry exists in playerNames. Every other
     * page takes one block of pageMap.size() codes. For example, with 12 keys per player and a
     * shortcut page, page 2 is player index 1 and reads keyCodes[12..23]. A page at or past
     * getPlayerNameCount is outside the list.
     */
    public List getPageKeyCodes(int page) {
        List keyCodeList = new ArrayList();
        boolean multiPlayer = hasMultiplePlayers();
        if (page == 0 && multiPlayer) {
            keyCodeList.addAll(menuMap.values());
        } else {
            int playerIndex = multiPlayer ? page - 1 : page;
            int keySize = pageMap.size();
            int start = keySize * playerIndex;
            int end = keySize * (playerIndex + 1);
            for (int i = start; i < end; i++) {
                keyCodeList.add((Integer) keyCodes.get(i));
            }
        }
        return keyCodeList;
    }
    public HashMap getDefaultKeyMap() {
        return this.defaultKeyMap;
    }

    public String getKeyName(int keyCode) {
        return (String) this.keyNames.get(keyCode);
    }

    /**
     * Player pages share the labels in pageMap, because the player offset lives only in the codes.
     */
    public List getPageKeys(int page) {
        List keys = new ArrayList();
        if (page == 0 && hasMultiplePlayers()) {
            keys.addAll(this.menuMap.keySet());
        } else {
            keys.addAll(this.pageMap.keySet());
        }
        return keys;
    }

    public int getPlayerCount() {
        return this.playerCount;
    }

    public int getPlayerNameCount() {
        return this.playerNames.size();
    }

    public List getPlayerNames() {
        return this.playerNames;
    }

    public String getPlayerName(int index) {
        return (String) this.playerNames.get(index);
    }

    /**
     * True exactly when playerNames holds the extra shortcut label, so it also holds with one
     * player and a non-empty menu.
     */
    public boolean hasMultiplePlayers() {
        return this.playerNames.size() > this.playerCount;
    }

    /**
     * The order matters: playerCount must be set before buildKeyCodes, which loops over it.
     * menuMap must be copied before addMenuShortcuts adds to the copy. selectHandle runs last so
     * comboMap matches the new layout. pageMap is stored without copying.
     */
    public void setup(int playerCount, LinkedHashMap pageMap, boolean fastSlots, LinkedHashMap menuMap, HashMap defaultKeyMap) {
        migrateHandleConfigs();

        this.playerCount = playerCount;
        this.pageMap = pageMap;
        this.keyCodes = buildKeyCodes(this.pageMap, fastSlots);
        this.menuMap = copyMenuMap(menuMap);
        addMenuShortcuts();
        this.defaultKeyMap = copyDefaultKeyMap(defaultKeyMap);
        this.playerNames = new ArrayList();
        if (!this.menuMap.isEmpty()) {
            this.playerNames.add(App.getContext().getString(R.string.emu_lib_shortcut_key));
        }
        for (int i = 0; i < playerCount; i++) {
            // Player names use a 1-based number, so index 0 is shown as "1".
            this.playerNames.add(App.getContext().getString(R.string.emu_lib_player_name, new Object[]{String.valueOf(i + 1)}));
        }
        selectHandle(HandleConfigStore.getInstance().getLastConfigId());
    }

    /**
     * Duplicate parts collapse into one entry, and parts that are not numbers become 0.
     */
    private LinkedHashSet parseKeyCombo(String keyCombo) {
        String[] splitedKeys = keyCombo.split("&");
        LinkedHashSet keyCodes=new LinkedHashSet(splitedKeys.length);
        for (String key: splitedKeys) {
            keyCodes.add(parseKeyCode(key));
        }
        return keyCodes;
    }

    /**
     * Shortcut actions are added only when the menu holds nothing but the menu action. Insertion
     * order sets the page order: screenshot, save, load, forward, then translate.
     */
    private void addMenuShortcuts() {
        if (hasOnlyMenuShortcut()) {
            if (EmulatorSettings.containsMenu(Menu.SCREENSHOT)) {
                this.menuMap.put(App.getContext().getString(R.string.emu_lib_key_name_screenshot), Integer.valueOf(ACTION_SCREENSHOT));
            }
            if (EmulatorSettings.containsMenu(Menu.STATE)) {
                this.menuMap.put(App.getContext().getString(R.string.emu_lib_key_name_save_fast_state), Integer.valueOf(ACTION_SAVE_FAST_STATE));
                this.menuMap.put(App.getContext().getString(R.string.emu_lib_key_name_load_fast_state), Integer.valueOf(ACTION_LOAD_FAST_STATE));
            }
            if (EmulatorSettings.containsMenu(Menu.SPEED)) {
                this.menuMap.put(App.getContext().getString(R.string.emu_lib_key_name_forward), Integer.valueOf(ACTION_FORWARD));
            }
            if (EmulatorSettings.isTranslateEnabled()) {
                this.menuMap.put(App.getContext().getString(R.string.emu_lib_key_name_translate), Integer.valueOf(ACTION_TRANSLATE_SHORTCUT));
            }
        }
    }

    private boolean hasOnlyMenuShortcut() {
        return this.menuMap.size() == 1 && this.menuMap.containsValue(Integer.valueOf(ACTION_MENU));
    }

    /**
     * Shallow copy, so later changes to the caller's map are not seen here.
     */
    private HashMap copyDefaultKeyMap(HashMap defaultKeyMap) {
        return (defaultKeyMap == null || defaultKeyMap.isEmpty()) ? new HashMap() : (HashMap) defaultKeyMap.clone();
    }

    /**
     * Each player gets every pageMap value plus 100000 times the player index. For example, two
     * players and {A: 96, B: 97} give [96, 97, 100096, 100097]. The list is empty when there is no
     * page map and no fast slots.
     */
    private List buildKeyCodes(LinkedHashMap pageMap, boolean fastSlots) {
        List keyCodeList = new ArrayList();
        if ((pageMap != null && !pageMap.isEmpty()) || fastSlots) {
            if (fastSlots && pageMap == null) {
                pageMap = this.pageMap = new LinkedHashMap();
            }
            // The slot entries are put into this.pageMap, the map that setup passes in or a new
            // one, so the page size counts them.
            if (fastSlots) {
                pageMap.put("f1".toUpperCase(), Integer.valueOf(901));
                pageMap.put("f2".toUpperCase(), Integer.valueOf(902));
                pageMap.put("f3".toUpperCase(), Integer.valueOf(903));
                pageMap.put("f4".toUpperCase(), Integer.valueOf(904));
                pageMap.put("c1".toUpperCase(), Integer.valueOf(905));
                pageMap.put("c2".toUpperCase(), Integer.valueOf(906));
                pageMap.put("c3".toUpperCase(), Integer.valueOf(907));
                pageMap.put("c4".toUpperCase(), Integer.valueOf(908));
            }
            for (int i = 0; i < this.playerCount; i++) {
                Iterator iter = pageMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    int keyCode = ((Integer) entry.getValue()).intValue();
                    keyCodeList.add(Integer.valueOf((keyCode + 100000 * i)));//每个玩家的映射值按 100000 偏移
                }

            }
        }
        return keyCodeList;
    }

    /**
     * Shallow copy, so addMenuShortcuts does not change the caller's map.
     */
    private LinkedHashMap copyMenuMap(LinkedHashMap menuMap) {
        return (menuMap == null || menuMap.isEmpty()) ? new LinkedHashMap() : (LinkedHashMap) menuMap.clone();
    }

    /**
     * These labels feed describeMapping; codes not listed here are shown by number.
     */
    private void initKeyNames() {
        this.keyNames.put(66, "Enter");
        this.keyNames.put(62, "Space");

        this.keyNames.put(21, "Left");
        this.keyNames.put(22, "Right");
        this.keyNames.put(19, "Up");
        this.keyNames.put(20, "Down");

        keyNames.put(96, "A");
        keyNames.put(97, "B");
        keyNames.put(98, "C");
        keyNames.put(99, "X");
        keyNames.put(100, "Y");
        keyNames.put(101, "Z");
        keyNames.put(109, "Select");
        keyNames.put(108, "Start");
        keyNames.put(110, "Mode");
        keyNames.put(106, "Thumbl");
        keyNames.put(107, "Thumbr");

        keyNames.put(188, "1");
        keyNames.put(189, "2");
        keyNames.put(190, "3");
        keyNames.put(191, "4");
        keyNames.put(192, "5");
        keyNames.put(193, "6");
        keyNames.put(194, "7");
        keyNames.put(195, "8");
        keyNames.put(196, "9");
        keyNames.put(197, "10");
        keyNames.put(198, "11");
        keyNames.put(199, "12");
        keyNames.put(200, "13");
        keyNames.put(201, "14");
        keyNames.put(202, "15");
        keyNames.put(203, "16");

        keyNames.put(103, "R1");
        keyNames.put(105, "R2");
        keyNames.put(102, "L1");
        keyNames.put(104, "L2");
    }

    /**
     * Codes held at this moment, as seen by onKeyEvent. The set is created on the first event.
     */
    private HashSet   pressedKeys;
    /**
     * 检测组合快捷键
     * @param keyEvent
     */
    public  void  onKeyEvent(KeyEvent keyEvent){
      // Auto-repeat events are ignored, so holding a combo does not fire it again.
      if(keyEvent.getRepeatCount() != 0)
          return;

        if (pressedKeys==null)
            pressedKeys=new HashSet<>();

        boolean isKeyDown = keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        if(isKeyDown){
            pressedKeys.add(keyEvent.getKeyCode());
        }else{
            // The translate release is checked before the key is removed, and only while
            // translation is active.
            if(translateKey!=null&&keyEvent.getKeyCode()==translateKey&&translating){
                fireShortcut(ACTION_TRANSLATE_SHORTCUT, false);
            }
            pressedKeys.remove(keyEvent.getKeyCode());
        }

        if(!isKeyDown)
            return;//松手时不触发常规按键事件

        if(comboMap==null||comboMap.size()==0)
            return;

        // Combos are checked only after a key goes down, so one fires when its last key is
        // pressed. Every action whose set matches fires, not just the first.
        for (int i = 0; i < comboMap.size(); i++) {
            int action=comboMap.keyAt(i);
            LinkedHashSet keySet= (LinkedHashSet) comboMap.get(action);
            if(allKeysPressed(keySet))
                fireShortcut(action,true);
        }
    }
    /**
     * Action code to LinkedHashSet of trigger key codes, rebuilt by loadConfig.
     */
    private  SparseArray  comboMap;
    /**
     * Label to base key code for one player. Its size is the length of each player's page.
     */
    private LinkedHashMap pageMap;
    /**
     * Label to action code for the shortcut page.
     */
    private LinkedHashMap menuMap;
    private int playerCount = 1;
    /**
     * Flat list of key codes in per-player blocks, built by buildKeyCodes.
     */
    private List keyCodes;
    /**
     * TAG.
     */
    private static String TAG = "com.norvinor.library.z";
}
