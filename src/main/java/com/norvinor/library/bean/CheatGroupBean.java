/*
 * Top-level cheat row that can be a single cheat or an expandable group of CheatChildBean items,
 * with the list adapter reading getItemType, getSubItems and isExpanded. Row types follow a fixed
 * precedence: a non-empty children list gives 4 (custom) or 3 (not custom); without children,
 * custom gives 1, a non-zero cheatId gives 2, and anything else 0. change2SingleCheat turns a
 * group into a single cheat by merging the description and dropping the children, which moves it
 * into one of the non-group row types. The expanded flag and derived values are kept out of JSON.
 */
package com.norvinor.library.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CheatGroupBean extends CheatBaseBean implements Serializable, IExpandable<CheatChildBean>, MultiItemEntity {

    /**
     * Expansion is view state only and is not saved.
     */
    @JSONField(serialize = false)
    protected boolean mExpanded = false;
    private List<? extends CheatChildBean> children;
    /**
     * Only stored and returned here; it does not affect getItemType.
     */
    private boolean isCheckbox; //type=checkbox

    public CheatGroupBean() {
    }

    /**
     * 自定义
     */
    public CheatGroupBean(String desc, String cheatCode) {
        this.desc = desc;
        this.cheatCode = cheatCode;
        this.isCustom = true;
    }

    /**
     * 自定义折叠项
     */
    public CheatGroupBean(String desc, List<? extends CheatChildBean> children, boolean isCheckbox) {
        this.desc = desc;
        this.isCustom = true;
        this.children = children;
        this.isCheckbox = isCheckbox;
    }

    /**
     * 非自定义
     */
    public CheatGroupBean(String desc, String cheatCode, long cheatId, int status) {
        this.desc = desc;
        this.isCustom = false;
        this.cheatCode = cheatCode;
        this.cheatId = cheatId;
        this.status = status;
    }

    /**
     * 非自定义折叠项
     */
    public CheatGroupBean(String desc, long cheatId, List<? extends CheatChildBean> children, boolean isCheckbox) {
        this.desc = desc;
        this.isCustom = false;
        this.cheatId = cheatId;
        this.children = children;
        this.isCheckbox = isCheckbox;
    }

    /**
     * 将第三方折叠项转换为第三方单列金手指
     */
    @JSONField(serialize = false)
    public void change2SingleCheat(String desc, String cheatCode, boolean enable) {
        // Joins the group and child descriptions with a colon, e.g. "Money" and "Max" give
        // "Money:Max"; an empty or null group description gives just "Max".
        this.desc = (TextUtils.isEmpty(this.desc) ? "" : (this.desc + ":")) + desc;
        this.cheatCode = cheatCode;
        this.enable = enable;
        this.isCheckbox = false;
        // Clearing children makes haveChildren false, so getItemType switches from 3 to 2 or 0 for
        // this entry.
        this.children = null;
    }

    public List<CheatChildBean> getChildren() {
        // Unchecked cast from the wildcard list; callers must not add items of another
        // CheatChildBean subtype through this view.
        return (List<CheatChildBean>) children;
    }

    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        // An empty list counts as no children, so a group built with an empty list is shown as a
        // single row.
        if (haveChildren()) { //自定义或第三方父类
            if (isCustom()) {
                return 4;
            } else { //第三方折叠父项
                return 3;
            }
        } else { //单行金手指（无折叠）
            if (isCustom()) { //单行自定义金手指
                return 1;
            } else if (showStatus()) { //单行第三方金手指
                return 2;
            } else { //单行本地自身金手指
                return 0;
            }
        }
    }

    @JSONField(serialize = false)
    @Override
    public int getLevel() {
        // Level 0 places every group at the top of the expandable list.
        return 0;
    }

    @JSONField(serialize = false)
    @Override
    public List<CheatChildBean> getSubItems() {
        return getChildren();
    }

    @JSONField(serialize = false)
    public boolean haveChildren() {
        return children != null && !children.isEmpty();
    }

    public boolean isCheckbox() {
        return isCheckbox;
    }

    @JSONField(serialize = false)
    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    public void setCheckbox(boolean checkbox) {
        isCheckbox = checkbox;
    }

    public void setChildren(List<? extends CheatChildBean> children) {
        this.children = children;
    }

    @JSONField(serialize = false)
    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @JSONField(serialize = false)
    @Override
    public boolean showStatus() {
        return cheatId != 0;
    }
}
