package com.norvinor;

import java.io.Serializable;
import java.util.List;

/**
 * One shared cheat as the market app receives it in the "cheat_codes" extra and hands it back on
 * its OK result: a single cheat (title and code) or a group (title, children, radio or not).
 */
public class ToShareCheatBean implements Serializable {

    private String title;
    private String code;
    private List<ToShareCheatBean> childList;
    private boolean isRadio;

    public ToShareCheatBean(String title, String code) {
        this.title = title;
        this.code = code;
    }

    public ToShareCheatBean(String title, List<ToShareCheatBean> childList, boolean isRadio) {
        this.title = title;
        this.childList = childList;
        this.isRadio = isRadio;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public List<ToShareCheatBean> getChildList() {
        return childList;
    }
}
