/*
 * Shared state for a cheat entry in a list: description, code, server id and status, whether the
 * user created it, plus UI-only flags excluded from JSON. Delete and share selection are honoured
 * only for custom entries: the setters ignore writes and the getters report false while isCustom
 * is false, so setCustom must run before those setters. getFilterStatus gives the status used for
 * filtering by preferring a locally recorded status from ArchiveRepository over the server value.
 * Subclasses decide through showStatus whether a status is displayed.
 */
package com.norvinor.library.bean;

import com.alibaba.fastjson.annotation.JSONField;

import archive.ArchiveRepository;

public abstract class CheatBaseBean {

    /**
     * 状态未知
     */
    public static final int CHEAT_STATUS_UNKNOWN = 0;
    /**
     * 状态ok
     */
    public static final int CHEAT_STATUS_OK = 1;
    /**
     * 状态不ok
     */
    public static final int CHEAT_STATUS_NO = 2;

    protected String desc;
    protected long cheatId;
    protected String cheatCode;
    protected int status;
    protected boolean isCustom;
    @JSONField(serialize = false)
    protected boolean deleteSelected; //自定义父类可被选中
    @JSONField(serialize = false)
    protected boolean enable;
    @JSONField(serialize = false)
    protected boolean shareSelected; //自定义父类可被选中

    public String getCheatCode() {
        return cheatCode;
    }

    public long getCheatId() {
        return cheatId;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 根据当前类型，返回过滤使用的status
     */
    @JSONField(serialize = false)
    public int getFilterStatus() {
        // Custom cheats count as OK for filtering, with no repository lookup.
        if (isCustom) {
            return CHEAT_STATUS_OK;
        } else {
            // A locally recorded result wins unless it is UNKNOWN (0); e.g. local 0 with server
            // status 2 returns 2, while local 1 with server status 2 returns 1.
            int localStatus = ArchiveRepository.getInstance().getCheatStatus(cheatId);
            return localStatus == CHEAT_STATUS_UNKNOWN ? status : localStatus;
        }
    }

    public int getStatus() {
        return status;
    }

    public boolean isCustom() {
        return isCustom;
    }

    /**
     * Returns false for non-custom entries even if the field was set earlier while the entry was
     * custom.
     */
    public boolean isDeleteSelected() {
        return isCustom && deleteSelected;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShareSelected() {
        return isCustom && shareSelected;
    }

    public void setCheatCode(String cheatCode) {
        this.cheatCode = cheatCode;
    }

    public void setCheatId(long cheatId) {
        this.cheatId = cheatId;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    /**
     * Ignored while isCustom is false, so calling it before setCustom(true) loses the value.
     */
    public void setDeleteSelected(boolean deleteSelected) {
        if (isCustom) {
            this.deleteSelected = deleteSelected;
        }
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Same rule as setDeleteSelected: only custom entries keep the flag.
     */
    public void setShareSelected(boolean shareSelected) {
        if (isCustom) {
            this.shareSelected = shareSelected;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 是否显示状态
     */
    @JSONField(serialize = false)
    public abstract boolean showStatus();
}
