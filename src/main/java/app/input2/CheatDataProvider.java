/*
 * Turns cheat text into cheat groups and keeps cheat data in hidden files beside the emulated
 * file. Every file path is built in the parent directory of EmulatorSettings.filePath. parseCheats
 * compiles the patterns from getExtraPatterns and gives parseCheatTextWithCase a matcher that
 * finds code lines and rewrites each one as two fields joined by a dash. Header lines in the text
 * name cheats and open or close custom groups. loadCheatData reads the v2 JSON file first and
 * falls back to the legacy file, keeping only the rom and game names from it.
 */
package app.input2;

import android.text.TextUtils;

import com.norvinor.library.bean.CheatChildBean;
import com.norvinor.library.bean.CheatDataBean;
import com.norvinor.library.bean.CheatGroupBean;
import com.norvinor.library.EmulatorSettings;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.Strings;

import cheat.CheatSession;

public abstract class CheatDataProvider implements CheatSession {

    /**
     * Supplies the regular expressions parseCheats uses to recognise code lines. Each one must
     * match a whole line and define two capturing groups, because format reads groups 1 and 2. A
     * null array or empty entries are skipped.
     */
    public abstract String[] getExtraPatterns();

    /**
     * Path of the older cheat file, which loadCheatData reads only as a fallback. Any exception
     * gives an empty string, for example a null filePath that the File constructor rejects.
     */
    public String getLegacyJsonPath() {
        try {
            return new File(EmulatorSettings.filePath).getParent() + "/.cheat_json.aiwu";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void saveCheatData(String path, String content) {
        Strings.writeFile(path, content);
    }

    /**
     * Path of the current JSON cheat file, which loadCheatData reads first.
     */
    @Override
    public String getCheatDataKey() {
        try {
            return new File(EmulatorSettings.filePath).getParent() + "/.cheat_json_v2.aiwu";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getCustomCheatKey() {
        try {
            return new File(EmulatorSettings.filePath).getParent() + "/.cheat_custom_v2.aiwu";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getCustomCheatTextPath() {
        try {
            return new File(EmulatorSettings.filePath).getParent() + "/.cheat_custom.aiwu";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void setCheatState(int type, int position, boolean checked, boolean needSave) {
    }


    /**
     * parseCheats does not use this; it builds its patterns only from getExtraPatterns.
     */
    @Override
    public String[] getCodePatterns() {
        return new String[]{"[A-Z0-9]{8}-[A-Z0-9]{8}"};
    }

    @Override
    public List<CheatGroupBean> parseCheats(String content) {
        // The patterns are compiled once per parse and shared by every line through the anonymous
        // matcher below.
        List<Pattern> patterns = new ArrayList<>();
        String[] extraPatterns = getExtraPatterns();
        if (extraPatterns != null) {
            for (String pattern : extraPatterns) {
                if (!TextUtils.isEmpty(pattern)) {
                    patterns.add(Pattern.compile(pattern));
                }
            }
        }

        return parseCheatText(content, new CheatPatternMatcher() {
            @Override
            public Matcher match(String lineRaw) {
                // Patterns are tried in array order, and the first one whose matches() covers the
                // entire line wins. Returning null marks the line as not being a code.
                for (Pattern pattern : patterns) {
                    Matcher matcher = pattern.matcher(lineRaw);
                    if (matcher.matches()) {
                        return matcher;
                    }
                }
                return null;
            }

            @Override
            public String format(String line, Matcher matcher) {
                String group1 = matcher.group(1);
                String first = (group1 == null) ? "" : matcher.group(1);
                String second = matcher.group(2);
                second = (second == null) ? "" : matcher.group(2);

                // Left-pads the second field with zeros to eight characters, so groups "0123ABCD"
                // and "1F" become "0123ABCD-0000001F". A longer second field is kept unchanged.
                while (second.length() < 8) {
                    second = "0" + second;
                }
                return first + "-" + second;
            }
        });
    }

    @Override
    public CheatDataBean loadCheatData() {
        // If the v2 file is missing or empty, the legacy file is tried. Only romName and gameName
        // are copied from it, as empty strings when absent. Null is returned when neither file has
        // content.
        String data = Strings.readFileToString(getCheatDataKey());
        if (TextUtils.isEmpty(data)) {
            data = Strings.readFileToString(getLegacyJsonPath());
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            CheatDataBean bean = new CheatDataBean();
            JSONObject oldObj = JSON.parseObject(data);
            String romName = oldObj.getString("romName");
            String gameName = oldObj.getString("gameName");
            bean.setRomName(romName == null ? "" : romName);
            bean.setGameName(gameName == null ? "" : gameName);
            return bean;
        }
        return JSON.parseObject(data, CheatDataBean.class);
    }


    @Override
    public void applyCheats(String content, CheatDataBean cheatDataBean) {
    }

    @Override
    public void saveCheatOrder(LinkedHashMap map) {
    }

    /**
     * Uses case-insensitive matching, so each code line is upper-cased before it reaches the
     * matcher.
     */
    public static List<CheatGroupBean> parseCheatText(String text, CheatPatternMatcher patternMatcher) {
        return parseCheatTextWithCase(text, patternMatcher, true);
    }

    // "#name" starts a cheat, "d#"/"f#" opens a custom group (f# = checkbox group), "E" closes it
    public static List<CheatGroupBean> parseCheatTextWithCase(String content,
                                                              CheatPatternMatcher patternMatcher,
                                                              boolean caseInsensitive) {
        List<CheatGroupBean> groupBeanList = new ArrayList<>();
        // Trimming and removing carriage returns lets Windows line endings split cleanly on "\n".
        content = content.trim();
        content = content.replace("\r", "");
        String[] lines = content.split("\\n");

        int type = 0;
        String name = null;
        StringBuilder cheat = null;
        List<CheatChildBean> childList = null;
        CheatGroupBean customCheatGroupBean = null;

        for (String lineRaw : lines) {
            if (TextUtils.isEmpty(lineRaw)) continue;

            if (lineRaw.startsWith("#") ||
                    lineRaw.startsWith("d#") ||
                    lineRaw.startsWith("D#") ||
                    lineRaw.startsWith("f#") ||
                    lineRaw.startsWith("F#") ||
                    lineRaw.equalsIgnoreCase("E")) {

                // Any header ends the pending cheat. While type is 1 it becomes a child of the
                // open custom group; otherwise it becomes a top-level group. A name with no
                // matched code is not emitted.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cheat)) {
                    if (type != 0) {
                        childList.add(new CheatChildBean(name, cheat.toString()));
                    } else {
                        groupBeanList.add(new CheatGroupBean(name, cheat.toString()));
                    }
                    name = null;
                    cheat = null;
                }

                if (lineRaw.startsWith("#")) {
                    name = lineRaw.substring(1);
                } else if (lineRaw.startsWith("d#") ||
                        lineRaw.startsWith("D#") ||
                        lineRaw.startsWith("f#") ||
                        lineRaw.startsWith("F#")) {
                    // A group header with an empty description is ignored, and type and any open
                    // group stay as they were.
                    String desc = lineRaw.substring(2);
                    if (!TextUtils.isEmpty(desc)) {
                        boolean isCheckbox = lineRaw.startsWith("f#") || lineRaw.startsWith("F");
                        customCheatGroupBean = new CheatGroupBean();
                        customCheatGroupBean.setCustom(true);
                        customCheatGroupBean.setCheckbox(isCheckbox);
                        customCheatGroupBean.setDesc(desc);
                        type = 1;
                        childList = new ArrayList<>();
                        customCheatGroupBean.setChildren(childList);
                    }
                } else if (lineRaw.equalsIgnoreCase("E")) {
                    // The pending cheat was flushed above, so the group's last child is already in
                    // place here. A group with no children is dropped.
                    if (customCheatGroupBean != null && customCheatGroupBean.haveChildren()) {
                        groupBeanList.add(customCheatGroupBean);
                    }
                    customCheatGroupBean = null;
                    type = 0;
                }
                continue;
            }

            // Only code lines are upper-cased; headers and names keep their original case.
            String line = caseInsensitive ? lineRaw.toUpperCase() : lineRaw;
            Matcher matcher = patternMatcher.match(line);
            if (matcher != null) {
                String code = patternMatcher.format(line, matcher);
                if (cheat == null) {
                    cheat = new StringBuilder(code);
                } else {
                    // Several code lines under one name are joined with commas, for example
                    // "AAAAAAAA-00000001,BBBBBBBB-00000002".
                    cheat.append(",").append(code);
                }
            }
        }

        // At the end of input only a top-level cheat is flushed. A cheat or group that no E line
        // closed is not added.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cheat) && type == 0) {
            groupBeanList.add(new CheatGroupBean(name, cheat.toString()));
        }
        return groupBeanList;
    }

    @Override
    public boolean supportsCustom() {
        return false;
    }


    @Override
    public String getEnabledCheats(CheatDataBean cheatDataBean) {
        return null;
    }



    @Override
    public void saveCustomCheatData(String path, String content) {
        Strings.writeFile(path, content);
    }

    /**
     * Keeps line recognition apart from formatting. match returns a matcher for a code line or
     * null otherwise, and format turns that matcher into the stored code text.
     */
    public interface CheatPatternMatcher {
        Matcher match(String lineRaw);
        String format(String line, Matcher matcher);
    }
}
