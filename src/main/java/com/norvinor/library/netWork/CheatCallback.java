/*
 * Turns a cheat-list HTTP response into a BaseBean wrapping a CheatDataBean subclass, filled from
 * three sources. The first is the user's local custom cheats, read from a JSON file or, if that is
 * empty, from a plain-text file. The other two are the server's "UserCheat" and "AiwuCheat"
 * arrays. Every code line must pass the current cheat source's regexes, which are compiled once
 * per parse and cached in a static list that convertResponse clears when it finishes. The concrete
 * T is found by reflection from the subclass's generic superclass and built with its no-argument
 * constructor, and onParseExtra and onParseData let subclasses add fields.
 */
package com.norvinor.library.netWork;

import android.text.TextUtils;

import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.bean.CheatChildBean;
import com.norvinor.library.bean.CheatDataBean;
import com.norvinor.library.bean.CheatGroupBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.Strings;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class CheatCallback<T extends CheatDataBean> extends AbsCallback<BaseBean<T>> {


    /**
     * Compiled from the current cheat source on first use. It is cleared at the end of every
     * convertResponse call, so the next parse compiles the patterns again.
     */
    private static List<Pattern> codePatterns;

    /**
     * Splits the line on commas, and each piece must fully match at least one pattern. With
     * patterns ["[0-9A-F]{8}"], "0123ABCD,ZZ" fails on "ZZ". A missing cheat source or pattern
     * array accepts everything, while a pattern array holding only empty strings rejects every
     * line.
     */
    public static boolean isValidCode(String line) {
        if (EmulatorSettings.getCheatSource() == null) {
            return true;
        }

        String[] patterns = EmulatorSettings.getCheatSource().getCodePatterns();
        if (patterns == null) {
            return true;
        }

        // Empty pattern strings are not compiled, and the list stays as built until
        // convertResponse's finally block resets it.
        if (codePatterns == null) {
            codePatterns = new ArrayList<>();

            for (String pattern : patterns) {
                if (!TextUtils.isEmpty(pattern)) {
                    codePatterns.add(Pattern.compile(pattern));
                }
            }
        }

        String[] codes = line.split(",");
        for (String code : codes) {
            boolean valid = false;
            for (Pattern pattern : codePatterns) {
                Matcher matcher = pattern.matcher(code);
                if (matcher.matches()) {
                    valid = true;
                    break;
                }
            }

            if (!valid) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a line-based format. "C desc#code" adds a cheat, as a child of the open group or else
     * as a standalone group. "D title" or "F title" opens a custom group, and "F" makes it a
     * checkbox group. A line starting with "E" closes the group, which is kept only if it has
     * children. For example, "D Lives", "C 3#A", "C 9#B", "E" yields one group with two children.
     * A group still open at the end is dropped.
     */
    public static List parseCheatText(String text) {
        List<CheatGroupBean> cheatGroups = new ArrayList<>();

        CheatGroupBean group = null;
        List<CheatChildBean> children = null;
        boolean hasChildren = false;

        String[] lines = text.split("\\n");

        for (String content : lines) {
            if (content.startsWith("C ")) {
                if (content.contains("#")) {
                    // Only the text before the first '#' and between the first and second '#' is
                    // used; "C " lines without '#' are ignored.
                    String[] parts = content.split("#", -1);
                    String desc = parts[0].replaceFirst("C ", "");
                    if (TextUtils.isEmpty(desc)) {
                        continue;
                    }

                    String cheatLine = parts[1];
                    if (TextUtils.isEmpty(cheatLine) || !isValidCode(cheatLine)) {
                        continue;
                    }

                    // This flag is true only between a "D " or "F " line and the next "E" line, so
                    // children is never null when used here.
                    if (hasChildren) {
                        children.add(new CheatChildBean(desc, cheatLine));
                    } else {
                        cheatGroups.add(new CheatGroupBean(desc, cheatLine));
                    }
                }
            } else if (content.startsWith("D ") || content.startsWith("F ")) {
                boolean isCheckbox = content.startsWith("F ");
                String title = content.substring(2);
                if (TextUtils.isEmpty(title)) {
                    continue;
                }

                group = new CheatGroupBean();
                group.setCustom(true);
                group.setCheckbox(isCheckbox);
                group.setDesc(title);
                children = new ArrayList<>();
                group.setChildren(children);
                hasChildren = true;
            } else if (content.startsWith("E")) {
                if (group != null && group.haveChildren()) {
                    cheatGroups.add(group);
                }

                group = null;
                hasChildren = false;
            }
        }

        return cheatGroups;
    }

    /**
     * The same walk serves both layouts. Custom JSON uses children, cheatCode, desc and checkbox,
     * while server JSON uses list, Code, Title, Id, Status and TypeId. An entry with no children
     * is a single cheat; otherwise its valid children form a group, and a group left with none is
     * dropped. A null array gives an empty list.
     */
    public static List parseCheatGroups(JSONArray rawGroups, boolean isCustomSource) {
        List<CheatGroupBean> cheatGroups = new ArrayList<>();

        if (rawGroups != null) {
            for (int i = 0; i < rawGroups.size(); i++) {
                JSONObject rawGroup = rawGroups.getJSONObject(i);
                JSONArray children = rawGroup.getJSONArray(isCustomSource ? "children" : "list");

                if (children == null || children.isEmpty()) {
                    String codeLine = rawGroup.getString(isCustomSource ? "cheatCode" : "Code");
                    if (TextUtils.isEmpty(codeLine)) {
                        continue;
                    }

                    // Trimming before validation keeps surrounding spaces from failing the
                    // full-match check.
                    codeLine = codeLine.trim();
                    if (!isValidCode(codeLine)) {
                        continue;
                    }

                    String description = rawGroup.getString(isCustomSource ? "desc" : "Title");
                    if (isCustomSource) {
                        cheatGroups.add(new CheatGroupBean(description, codeLine));
                    } else {
                        // getLongValue yields 0 for a missing Id, so server cheats without an Id
                        // are skipped, and the same applies to children below.
                        long groupId = rawGroup.getLongValue("Id");
                        if (groupId == 0) {
                            continue;
                        }

                        int status = rawGroup.getIntValue("Status");
                        cheatGroups.add(new CheatGroupBean(description, codeLine, groupId, status));
                    }
                } else {
                    List<CheatChildBean> childBeans = new ArrayList<>(children.size());

                    for (int j = 0; j < children.size(); j++) {
                        JSONObject child = children.getJSONObject(j);
                        String code = child.getString(isCustomSource ? "cheatCode" : "Code");
                        if (TextUtils.isEmpty(code)) {
                            continue;
                        }

                        code = code.trim();
                        if (!isValidCode(code)) {
                            continue;
                        }

                        String desc = child.getString(isCustomSource ? "desc" : "Title");
                        if (isCustomSource) {
                            childBeans.add(new CheatChildBean(desc, code));
                        } else {
                            long childId = child.getLongValue("Id");
                            if (childId == 0) {
                                continue;
                            }

                            // Each server child takes the Status of its parent group, not its own.
                            childBeans.add(new CheatChildBean(desc, code, childId, rawGroup.getIntValue("Status")));
                        }
                    }

                    if (!childBeans.isEmpty()) {
                        String groupTitle = rawGroup.getString(isCustomSource ? "desc" : "Title");

                        if (isCustomSource) {
                            boolean isCheckbox = rawGroup.getBooleanValue("checkbox");
                            cheatGroups.add(new CheatGroupBean(groupTitle, childBeans, isCheckbox));
                        } else {
                            long groupId = rawGroup.getLongValue("Id");
                            // TypeId 2 marks the group as a checkbox (multiple-choice) group.
                            boolean isCheckbox = rawGroup.getIntValue("TypeId") == 2;

                            cheatGroups.add(new CheatGroupBean(groupTitle, groupId, childBeans, isCheckbox));
                        }
                    }
                }
            }
        }

        return cheatGroups;
    }

    /**
     * Returns null for an empty body and for any exception along the way, such as bad JSON, a
     * failed reflection step or a null cheat source. The local JSON file wins over the text file,
     * which is read only when the JSON file gives nothing. Without "Data", the names become empty
     * strings and both server lists stay null.
     */
    @Override
    public BaseBean<T> convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        try {
            JSONObject json = JSON.parseObject(body.string());
            int code = json.getIntValue("Code");
            String message = json.getString("Message");
            JSONObject data = json.getJSONObject("Data");
            List customPelroRel = null;
            String localCheats = Strings.readFileToString(EmulatorSettings.getCheatSource().getCustomCheatKey());

            if (!TextUtils.isEmpty(localCheats)) {
                JSONArray array = JSON.parseArray(localCheats);
                customPelroRel = parseCheatGroups(array, true);
            } else {
                localCheats = Strings.readFileToString(EmulatorSettings.getCheatSource().getCustomCheatTextPath());

                if (!TextUtils.isEmpty(localCheats)) {
                    customPelroRel = parseCheatText(localCheats);
                }
            }

            String romName = "";
            String gameName = "";
            List sharedPelroRel = null;
            List aiwuPelroRel = null;

            if (data != null) {
                romName = data.getString("RomName");
                if (romName == null) {
                    romName = "";
                }

                gameName = data.getString("GameName");
                if (gameName == null) {
                    gameName = "";
                }

                sharedPelroRel = parseCheatGroups(data.getJSONArray("UserCheat"), false);
                aiwuPelroRel = parseCheatGroups(data.getJSONArray("AiwuCheat"), false);

                onParseExtra(data);
            }

            // Needs a subclass that names T directly, as in new CheatCallback<MyBean>(){}. If T
            // lacks an accessible no-argument constructor, the exception is caught and null is
            // returned.
            Class<T> cheatDataClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            T cheatData = cheatDataClass.newInstance();
            cheatData.setRomName(romName);
            cheatData.setGameName(gameName);
            cheatData.setCustomPelroRel(customPelroRel);
            cheatData.setSharePelroRel(sharedPelroRel);
            cheatData.setAiWuPelroRel(aiwuPelroRel);

            onParseData(cheatData);

            // Code and Message come from the top level of the response, not from Data.
            BaseBean baseBean = new BaseBean();
            baseBean.setCode(code);
            baseBean.setMessage(message);
            baseBean.setData(cheatData);
            return baseBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Resetting here makes the next parse compile the patterns of whatever cheat source is
            // current then.
            codePatterns = null;
        }
    }

    /**
     * Called only when Data is present, before the result object is built.
     */
    public void onParseExtra(JSONObject jsonObject) {

    }

    /**
     * Called after all five fields are set, just before the object is wrapped in the BaseBean.
     */
    public void onParseData(T cheatData) {

    }
}
