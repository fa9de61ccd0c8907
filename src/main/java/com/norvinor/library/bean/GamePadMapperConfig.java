/*
 * One gamepad key-mapping profile: its id, whether it is in use, and a map from key strings to
 * integer codes. getName prefers a user-set name from HandleConfigStore and otherwise builds one
 * from a string resource, with id 0 treated as the default profile. multiHandle scans the map keys
 * to decide whether the profile involves a second controller.
 */
package com.norvinor.library.bean;

import android.text.TextUtils;

import com.norvinor.library.App;
import com.norvinor.StringResourceIds;

import java.io.Serializable;
import java.util.HashMap;

import app.util.HandleConfigStore;

public class GamePadMapperConfig implements Serializable {

    private int id;

    private boolean using;

    /**
     * Public and mutable; callers read and write it directly, and multiHandle scans its keys.
     */
    public HashMap<String, Integer> keyMap = new HashMap<>();

    public GamePadMapperConfig(int id) {
        this.id = id;
    }

    public GamePadMapperConfig(boolean using, int id) {
        this.using = using;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Falls back when no stored name exists, e.g. id 0 gives "默认" plus the label, id 3 gives the
     * label followed by "3".
     */
    public String getName() {
        String name = HandleConfigStore.getInstance().getConfigName(id);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        String label = App.getContext().getString(StringResourceIds.emu_lib_menu_gamepad_mapper);
        if (id == 0) {
            return "默认" + label;
        }
        return label + id;
    }

    public boolean isUsing() {
        return using;
    }

    /**
     * Splits each key on ':' and stops at the first match. A two-part key counts unless it
     * contains '+' or '-', e.g. "a:b" counts but "a:+b" is skipped. A three-part key always
     * counts, and keys with one part or more than three are skipped. With no match, or a null map,
     * it returns false.
     */
    public boolean multiHandle() {
        boolean iMulti = false; //检测是否有2手柄及以上的
        if (keyMap != null) {
            for (String key : keyMap.keySet()) {
                String[] array = key.split(":");
                int length = array.length;
                if (length == 2) {
                    if (key.contains("+") || key.contains("-")) {
                        continue;
                    } else {
                        iMulti = true;
                        break;
                    }
                } else if (length == 3) {
                    iMulti = true;
                    break;
                } else if (length > 3) {
                    continue;
                }
            }
        }
        return iMulti;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUsing(boolean using) {
        this.using = using;
    }
}
