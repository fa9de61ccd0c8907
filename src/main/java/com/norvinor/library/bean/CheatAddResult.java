package com.norvinor.library.bean;

/**
 * The outcome of adding or changing a cheat: whether the code was accepted, and the description
 * and code as they are stored. codeJoiner, when set, is the separator between code lines that the
 * caller turns into ",".
 */
public class CheatAddResult {

    private final boolean success;
    private String desc;
    private String cheatCode;
    private String codeJoiner;

    public CheatAddResult(boolean success) {
        this.success = success;
    }

    public CheatAddResult(boolean success, String desc, String cheatCode, String codeJoiner) {
        this.success = success;
        this.desc = desc;
        this.cheatCode = cheatCode;
        this.codeJoiner = codeJoiner;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getDesc() {
        return desc;
    }

    public String getCheatCode() {
        return cheatCode;
    }

    public String getCodeJoiner() {
        return codeJoiner;
    }
}
