package com.norvinor.library.bean;

/**
 * One editable row (description and code) of a cheat group in CheatEditDialog.
 */
public class CheatEditBean {

    private String desc;
    private String code;

    public CheatEditBean() {
    }

    public CheatEditBean(String desc, String code) {
        this.desc = desc;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
