/*
 * Holds an on-screen control configuration: colors, per-orientation button sets, burst period,
 * player count, key maps and key themes. Builder collects the settings. build() calls
 * getProcessedSet once for landscape and once for portrait; each call puts a freshly made primary
 * rocker first, then any extra rockers, then the click buttons, and fills in default alpha and
 * size. The constructor keeps those processed sets as backups through Strings.copy. The displayed
 * set in operateButtons starts null and is filled only through setOperateButtons.
 */
package com.norvinor.library.bean;

import android.graphics.Color;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import app.util.Strings;

public class OperateConfig {

    /**
     * Sentinel meaning no explicit position; all four rocker coordinates in Builder default to it.
     */
    public static final int AUTO_POSITION = -1;

    private OperateConfig(int operateButtonLocNormalColor, int operateButtonLocSelectedColor,
                          LinkedHashSet<BaseOperateButtonBean> landscapeButtons,
                          LinkedHashSet<BaseOperateButtonBean> portraitButtons,
                          long burstPeriod,
                          int supportPlayerNum,
                          HashMap<String, String> keyBitmapNameMap,
                          LinkedHashMap<String, Integer> gameKeys,
                          LinkedHashMap<String, Integer> shortcutKeys,
                          HashMap<String, Integer> defaultKeyMap,
                          boolean autoAddOneKeyGameKeys,
                          List<KeyThemeGroupBean> keyThemes) {
        this.operateButtonLocNormalColor = operateButtonLocNormalColor;
        this.operateButtonLocSelectedColor = operateButtonLocSelectedColor;
        this.burstPeriod = burstPeriod;
        //备份原始数据
        this.backupLandscapeButtons = Strings.copy(landscapeButtons);
        // Portrait input is null when the builder had no portrait buttons, which leaves
        // backupPortraitButtons null, so callers must check it before use.
        if (portraitButtons != null) {
            this.backupPortraitButtons = Strings.copy(portraitButtons);
        }
        this.supportPlayerNum = supportPlayerNum;
        // Maps and the theme list are stored as given, so the getters hand out the builder's own
        // objects.
        this.keyBitmapNameMap = keyBitmapNameMap;
        this.gameKeys = gameKeys;
        this.shortcutKeys = shortcutKeys;
        this.defaultKeyMap = defaultKeyMap;
        this.autoAddOneKeyGameKeys = autoAddOneKeyGameKeys;
        this.keyThemes = keyThemes;
    }

    /**
     * 常规按钮的颜色
     */
    private int operateButtonLocNormalColor;
    /**
     * 按钮选中时的颜色
     */
    private int operateButtonLocSelectedColor;
    /**
     * 需要显示的按钮列表
     */
    private LinkedHashSet<BaseOperateButtonBean> operateButtons;
    /**
     * 横屏原始备份
     */
    private LinkedHashSet<BaseOperateButtonBean> backupLandscapeButtons;
    /**
     * 竖屏原始备份
     */
    private LinkedHashSet<BaseOperateButtonBean> backupPortraitButtons;

    private final long burstPeriod;

    /**
     * Always at least 1 when built through Builder, since its default is 1 and setSupportPlayerNum
     * clamps lower values.
     */
    private final int supportPlayerNum;
    /**
     * key:KeyEvent.KEYCODE_N
     * value: e.g. /drawable/emu_lib_keyevent_a
     */
    private final HashMap<String, String> keyBitmapNameMap;

    /**
     * key:KeyEvent.KEYCODE_N
     * value: e.g. KeyEvent.KEYCODE_A
     */
    private final LinkedHashMap<String, Integer> gameKeys;

    /**
     * key:KeyEvent.KEYCODE_N
     * value: e.g. KeyEvent.KEYCODE_A
     */
    private final LinkedHashMap<String, Integer> shortcutKeys;
    /**
     * key:KeyEvent.KEYCODE_N
     * value: e.g. KeyEvent.KEYCODE_A
     */
    private final HashMap<String, Integer> defaultKeyMap;

    /**
     * Set only by the setGamePadMap overloads that take it, and false otherwise.
     */
    private final boolean autoAddOneKeyGameKeys;

    /**
     * Null unless setKeyThemes was called on the builder.
     */
    private final List<KeyThemeGroupBean> keyThemes;


    public LinkedHashSet<BaseOperateButtonBean> getBackupLandscapeButtons() {
        return backupLandscapeButtons;
    }

    public LinkedHashSet<BaseOperateButtonBean> getBackupPortraitButtons() {
        return backupPortraitButtons;
    }

    public long getBurstPeriod() {
        return burstPeriod;
    }

    public HashMap<String, Integer> getDefaultKeyMap() {
        return defaultKeyMap;
    }

    public LinkedHashMap<String, Integer> getGameKeys() {
        return gameKeys;
    }

    public HashMap<String, String> getKeyBitmapNameMap() {
        return keyBitmapNameMap;
    }

    /**
     * 按键主题列表
     */
    public List<KeyThemeGroupBean> getKeyThemes() {
        return keyThemes;
    }

    public int getOperateButtonLocNormalColor() {
        return operateButtonLocNormalColor;
    }

    public int getOperateButtonLocSelectedColor() {
        return operateButtonLocSelectedColor;
    }

    /**
     * Null until setOperateButtons has been called, because the constructor fills only the backup
     * sets.
     */
    public LinkedHashSet<BaseOperateButtonBean> getOperateButtons() {
        return operateButtons;
    }

    public LinkedHashMap<String, Integer> getShortcutKeys() {
        return shortcutKeys;
    }

    public int getSupportPlayerNum() {
        return supportPlayerNum;
    }

    public boolean isAutoAddOneKeyGameKeys() {
        return autoAddOneKeyGameKeys;
    }

    public void setOperateButtons(LinkedHashSet<BaseOperateButtonBean> operateButtons) {
        this.operateButtons = operateButtons;
    }

    /**
     * Setters only store values, and build() reads them all at the end. Call order matters only
     * between setters that write the same field, where the last call wins. For example,
     * setAlpha(0.5f) followed by setAlpha(0.8f, true) leaves landscape at 0.8 and portrait at 0.5.
     */
    public static class Builder {
        private int operateButtonLocNormalColor = Color.WHITE;
        private int operateButtonLocSelectedColor = Color.RED;

        /**
         * Both sets hold click buttons only; the rocker objects are added separately in
         * getProcessedSet.
         */
        private LinkedHashSet<ClickOperateButtonBean> landscapeButtons;
        private LinkedHashSet<ClickOperateButtonBean> portraitButtons;

        /**
         * 横屏摇杆位置x
         */
        private int landRockerX = AUTO_POSITION;
        /**
         * 横屏摇杆位置y
         */
        private int landRockerY = AUTO_POSITION;
        /**
         * 竖屏摇杆位置x
         */
        private int portRockerX = AUTO_POSITION;
        /**
         * 竖屏摇杆位置y
         */
        private int portRockerY = AUTO_POSITION;
        /**
         * 横屏默认透明度
         */
        private float landAlpha = 1.0f;
        /**
         * 竖屏默认透明度
         */
        private float portAlpha = 1.0f;
        /**
         * 横屏默认大小
         */
        private float landSizeRatio = 1.0f;
        /**
         * 竖屏默认大小
         */
        private float portSizeRatio = 1.0f;
        /**
         * 摇杆类型
         */
        private int rockerType;

        /**
         * 横屏额外添加的摇杆列表
         */
        private LinkedHashSet<RockerOperateButtonBean> landscapeRockers;
        /**
         * 竖屏额外添加的摇杆列表
         */
        private LinkedHashSet<RockerOperateButtonBean> portraitRockers;

        /**
         * 摇杆死区
         */
        private float deadZoneRatio = 0.1f;

        /**
         * Passed unchanged to OperateConfig unless setBurstPeriod replaces it.
         */
        private long burstPeriod = 100L;

        private int supportPlayerNum = 1;
        /**
         * key:KeyEvent.KEYCODE_N
         * value: e.g. /drawable/emu_lib_keyevent_a
         */
        private HashMap<String, String> keyBitmapNameMap = null;

        /**
         * key:KeyEvent.KEYCODE_N
         * value: e.g. KeyEvent.KEYCODE_A
         */
        private LinkedHashMap<String, Integer> gameKeys = null;

        /**
         * key:KeyEvent.KEYCODE_N
         * value: e.g. KeyEvent.KEYCODE_A
         */
        private LinkedHashMap<String, Integer> shortcutKeys = null;
        /**
         * key:KeyEvent.KEYCODE_N
         * value: e.g. KeyEvent.KEYCODE_A
         */
        private HashMap<String, Integer> defaultKeyMap = null;

        /**
         * 是否自动向键值列表加入用户选定的one key操作的键值
         */
        private boolean autoAddOneKeyGameKeys;

        /**
         * 按键主题列表
         */
        private List<KeyThemeGroupBean> keyThemes;

        /**
         * 构造
         *
         * @param landscapeButtons 横屏按钮
         * @param rockerType       摇杆类型
         */
        public Builder(LinkedHashSet<ClickOperateButtonBean> landscapeButtons, int rockerType) {
            // landscapeButtons must be non-null, since getProcessedSet(true) passes it to addAll,
            // which throws NullPointerException on null.
            this.landscapeButtons = landscapeButtons;
            this.rockerType = rockerType;
        }

        /**
         * Sets both orientations at once; a later setAlpha(alpha, land) overrides one side.
         */
        public Builder setAlpha(float alpha) {
            portAlpha = alpha;
            landAlpha = alpha;
            return this;
        }

        /**
         * 设置键位图
         *
         * @param keyBitmapNameMap key:KeyEvent.KEYCODE_N  value: e.g. /drawable/emu_lib_keyevent_a
         * @param gameKeys         key:KeyEvent.KEYCODE_N  value: e.g. KeyEvent.KEYCODE_A
         * @param defaultKeyMap    创建按键时的默认键值  key:KeyEvent.KEYCODE_N  value: e.g. KeyEvent.KEYCODE_A
         */
        public Builder setGamePadMap(HashMap<String, String> keyBitmapNameMap, LinkedHashMap<String, Integer> gameKeys, HashMap<String, Integer> defaultKeyMap) {
            // Each setGamePadMap overload assigns only its own parameters, and fields it does not
            // take keep earlier values. This overload therefore leaves shortcutKeys and
            // autoAddOneKeyGameKeys as they were.
            this.keyBitmapNameMap = keyBitmapNameMap;
            this.gameKeys = gameKeys;
            this.defaultKeyMap = defaultKeyMap;
            return this;
        }

        public Builder setAlpha(float alpha, boolean land) {
            if (land) {
                landAlpha = alpha;
            } else {
                portAlpha = alpha;
            }
            return this;
        }

        public Builder setGamePadMap(HashMap<String, String> keyBitmapNameMap, LinkedHashMap<String, Integer> gameKeys, LinkedHashMap<String, Integer> shortcutKeys, HashMap<String, Integer> defaultKeyMap) {
            this.keyBitmapNameMap = keyBitmapNameMap;
            this.gameKeys = gameKeys;
            this.shortcutKeys = shortcutKeys;
            this.defaultKeyMap = defaultKeyMap;
            return this;
        }

        /**
         * Leaves shortcutKeys as it was.
         */
        public Builder setGamePadMap(HashMap<String, String> keyBitmapNameMap, LinkedHashMap<String, Integer> gameKeys, boolean autoAddOneKeyGameKeys, HashMap<String, Integer> defaultKeyMap) {
            this.keyBitmapNameMap = keyBitmapNameMap;
            this.gameKeys = gameKeys;
            this.autoAddOneKeyGameKeys = autoAddOneKeyGameKeys;
            this.defaultKeyMap = defaultKeyMap;
            return this;
        }

        public Builder setGamePadMap(HashMap<String, String> keyBitmapNameMap, LinkedHashMap<String, Integer> gameKeys, boolean autoAddOneKeyGameKeys, LinkedHashMap<String, Integer> shortcutKeys, HashMap<String, Integer> defaultKeyMap) {
            this.keyBitmapNameMap = keyBitmapNameMap;
            this.gameKeys = gameKeys;
            this.autoAddOneKeyGameKeys = autoAddOneKeyGameKeys;
            this.shortcutKeys = shortcutKeys;
            this.defaultKeyMap = defaultKeyMap;
            return this;
        }


        /**
         * 构建一个处理后的按键集合，如果未设置竖屏按钮，则竖屏返回null
         */
        private LinkedHashSet<BaseOperateButtonBean> getProcessedSet(boolean land) {

            // Stays null for portrait when no portrait buttons were given, and build() passes that
            // null on as the portrait set.
            LinkedHashSet<BaseOperateButtonBean> allButtons = null;
            if (land || portraitButtons != null) {
                allButtons = new LinkedHashSet<>();
                // A new primary rocker is made on every call, so each orientation and each build()
                // gets its own instance. rockerType and deadZoneRatio apply only to this rocker,
                // not to the extra rockers.
                RockerOperateButtonBean rocker = new RockerOperateButtonBean(land ? landRockerX : portRockerX, land ? landRockerY : portRockerY, rockerType, deadZoneRatio);
                allButtons.add(rocker);
                // Extra rockers are added only for the matching orientation and after the primary
                // rocker, which keeps the primary rocker first in iteration order.
                if (land && landscapeRockers != null) {
                    allButtons.addAll(landscapeRockers);
                }
                if (!land && portraitRockers != null) {
                    allButtons.addAll(portraitRockers);
                }
                // Click buttons come last; an element the set considers equal to one already added
                // is dropped, and the first one is kept.
                allButtons.addAll(land ? landscapeButtons : portraitButtons);
                // Buttons are changed in place, so the caller's own button and rocker objects
                // receive the new values too.
                for (BaseOperateButtonBean button : allButtons) {
                    // Only a value of exactly 1.0f counts as unset. With landAlpha 0.6, a button
                    // at 1.0 becomes 0.6 and one at 0.8 stays 0.8. An object present in both
                    // orientation sets is handled by the landscape pass first, so it no longer
                    // reads 1.0 in the portrait pass when landAlpha differs from 1.
                    if (button.getAlpha() == 1.0f) {
                        button.setAlpha(land ? landAlpha : portAlpha);
                    }
                    // Size follows the same rule: a ratio of exactly 1.0f is replaced by
                    // landSizeRatio or portSizeRatio.
                    if (button.getSizeRatio() == 1.0f) {
                        button.setSizeRatio(land ? landSizeRatio : portSizeRatio);
                    }
                }
            }
            return allButtons;
        }

        /**
         * 创建按键配置
         */
        public OperateConfig build() {
            // Arguments evaluate left to right, so landscape is processed before portrait. Calling
            // build() again reprocesses the same button objects, whose adjusted values may no
            // longer be 1.0f.
            return new OperateConfig(operateButtonLocNormalColor, operateButtonLocSelectedColor,
                    getProcessedSet(true), getProcessedSet(false),
                    burstPeriod, supportPlayerNum,
                    keyBitmapNameMap,
                    gameKeys, shortcutKeys, defaultKeyMap,
                    autoAddOneKeyGameKeys, keyThemes);
        }

        public Builder setBurstPeriod(long burstPeriod) {
            this.burstPeriod = burstPeriod;
            return this;
        }

        /**
         * Read only when build() creates the primary rocker; it defaults to 0.1.
         */
        public Builder setDeadZoneRatio(float deadZoneRatio) {
            this.deadZoneRatio = deadZoneRatio;
            return this;
        }

        public Builder setKeyThemes(List<KeyThemeGroupBean> keyThemes) {
            this.keyThemes = keyThemes;
            return this;
        }

        public Builder setLandRockerX(int landRockerX) {
            this.landRockerX = landRockerX;
            return this;
        }

        public Builder setLandRockerY(int landRockerY) {
            this.landRockerY = landRockerY;
            return this;
        }

        public Builder setLandscapeRockers(LinkedHashSet<RockerOperateButtonBean> landscapeRockers) {
            this.landscapeRockers = landscapeRockers;
            return this;
        }

        public Builder setOperateButtonLocNormalColor(int operateButtonLocNormalColor) {
            this.operateButtonLocNormalColor = operateButtonLocNormalColor;
            return this;
        }

        public Builder setOperateButtonLocSelectedColor(int operateButtonLocSelectedColor) {
            this.operateButtonLocSelectedColor = operateButtonLocSelectedColor;
            return this;
        }

        public Builder setPortRockerX(int portRockerX) {
            this.portRockerX = portRockerX;
            return this;
        }

        public Builder setPortRockerY(int portRockerY) {
            this.portRockerY = portRockerY;
            return this;
        }

        public Builder setPortraitButtons(LinkedHashSet<ClickOperateButtonBean> portraitButtons) {
            this.portraitButtons = portraitButtons;
            return this;
        }

        public Builder setPortraitRockers(LinkedHashSet<RockerOperateButtonBean> portraitRockers) {
            this.portraitRockers = portraitRockers;
            return this;
        }

        /**
         * Size has no single-argument form like setAlpha, so each orientation is set separately
         * and both default to 1.0.
         */
        public Builder setSizeRatio(float sizeRatio, boolean land) {
            if (land) {
                landSizeRatio = sizeRatio;
            } else {
                portSizeRatio = sizeRatio;
            }
            return this;
        }

        public Builder setSupportPlayerNum(int supportPlayerNum) {
            // Clamps to at least 1: 0 or -2 become 1, while 4 stays 4.
            this.supportPlayerNum = Math.max(1, supportPlayerNum);
            return this;
        }
    }
}
