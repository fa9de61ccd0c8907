/*
 * Child row of a cheat group, created either by the user (custom) or from server data with an id
 * and status. getItemType gives 6 for custom, 7 when a cheat id is present, and 5 otherwise, and
 * custom takes precedence over the id check.
 */
package com.norvinor.library.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CheatChildBean extends CheatBaseBean implements Serializable, MultiItemEntity {

    public CheatChildBean() {
    }

    /**
     * 自定义
     */
    public CheatChildBean(String desc, String cheatCode) {
        this.desc = desc;
        this.cheatCode = cheatCode;
        this.isCustom = true;
    }

    /**
     * 非自定义
     */
    public CheatChildBean(String desc, String cheatCode, long cheatId, int status) {
        this.desc = desc;
        this.cheatCode = cheatCode;
        this.cheatId = cheatId;
        this.status = status;
    }

    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        if (isCustom()) {
            return 6;
        } else if (showStatus()) { //第三方子项有状态
            return 7;
        } else { //本地自身子项没有状态
            return 5;
        }
    }

    @JSONField(serialize = false)
    @Override
    public boolean showStatus() {
        return super.cheatId != 0;
    }
}
