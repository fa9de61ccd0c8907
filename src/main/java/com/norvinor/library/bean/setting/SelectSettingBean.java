/*
 * Holds a setting row that lets the user pick one entry from a list of items, each of which
 * supplies its own text. It keeps the list, the chosen index, a flag for whether the caller
 * handles selection events itself, an optional value to show when the current value is not in the
 * list, and a flag for having no selection. Constructors differ in which of these they set, and
 * the list is stored by reference, not copied. selectItemIndex is -1 whenever there is no current
 * item.
 */
package com.norvinor.library.bean.setting;

import java.util.List;

public class SelectSettingBean<T extends SelectSettingBean.SelectSettingDataEntity> extends BaseCommonSettingBean {
    private List<T> data;
    /**
     * Index into data, with -1 meaning no entry is chosen; nothing here checks it against the size
     * of data.
     */
    private int selectItemIndex;
    /**
     * Stays false in every constructor that does not take it.
     */
    private boolean customResolveSelectEvent;
    //当默认值不为data中其中一项时，通过该参数自定义值
    private String defaultCurrentValue;
    private boolean noSelectedItem;

    /**
     * The only contract an item needs: the text shown for it.
     */
    public interface SelectSettingDataEntity {
        String getText();
    }

    public SelectSettingBean(String title, List<T> data, int selectItemIndex) {
        super(title);
        this.data = data;
        this.selectItemIndex = selectItemIndex;
    }

    public SelectSettingBean(String title, String subtitle, List<T> data, int selectItemIndex) {
        super(title, subtitle);
        this.data = data;
        this.selectItemIndex = selectItemIndex;
    }

    public SelectSettingBean(String title, String subtitle, Object customizeData, List<T> data, int selectItemIndex) {
        super(title, subtitle, customizeData);
        this.data = data;
        this.selectItemIndex = selectItemIndex;
    }

    public SelectSettingBean(String title, List<T> data, int selectItemIndex, boolean customResolveSelectEvent) {
        super(title);
        this.data = data;
        this.selectItemIndex = selectItemIndex;
        this.customResolveSelectEvent = customResolveSelectEvent;
    }

    public SelectSettingBean(String title, String subtitle, List<T> data, int selectItemIndex, boolean customResolveSelectEvent) {
        super(title, subtitle);
        this.data = data;
        this.selectItemIndex = selectItemIndex;
        this.customResolveSelectEvent = customResolveSelectEvent;
    }

    public SelectSettingBean(String title, String subtitle, Object customizeData, List<T> data, int selectItemIndex, boolean customResolveSelectEvent) {
        super(title, subtitle, customizeData);
        this.data = data;
        this.selectItemIndex = selectItemIndex;
        this.customResolveSelectEvent = customResolveSelectEvent;
    }

    /**
     * For a current value that is not among the items, this forces selectItemIndex to -1 and lets
     * defaultCurrentValue supply what is shown.
     */
    public SelectSettingBean(String title, String subtitle, Object customizeData, List<T> data, boolean customResolveSelectEvent, String defaultCurrentValue) {
        super(title, subtitle, customizeData);
        this.data = data;
        this.customResolveSelectEvent = customResolveSelectEvent;
        this.defaultCurrentValue = defaultCurrentValue;
        this.selectItemIndex = -1;
    }

    /**
     * With noSelectedItem true the index becomes -1, but with false it stays at the int default 0,
     * so the first item counts as chosen.
     */
    public SelectSettingBean(String title, String subtitle, Object customizeData, List<T> data, boolean noSelectedItem, boolean customResolveSelectEvent) {
        super(title, subtitle, customizeData);
        this.data = data;
        this.noSelectedItem = noSelectedItem;
        if (noSelectedItem) {
            this.selectItemIndex = -1;
        }
        this.customResolveSelectEvent = customResolveSelectEvent;
    }

    public List<T> getData() {
        return data;
    }

    public String getDefaultCurrentValue() {
        return defaultCurrentValue;
    }

    /**
     * Returns an empty string instead of null, so display code can use the result directly.
     */
    public String getDefaultCurrentValueForShow() {
        if (defaultCurrentValue == null) {
            return "";
        }
        return defaultCurrentValue;
    }

    /**
     * Type 5 sets this row apart from the other setting beans in a multi-type list.
     */
    @Override
    public int getItemType() {
        return 5;
    }

    public int getSelectItemIndex() {
        return selectItemIndex;
    }

    public boolean isCustomResolveSelectEvent() {
        return customResolveSelectEvent;
    }

    public boolean isNoSelectedItem() {
        return noSelectedItem;
    }

    public void setCustomResolveSelectEvent(boolean customResolveSelectEvent) {
        this.customResolveSelectEvent = customResolveSelectEvent;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setDefaultCurrentValue(String defaultCurrentValue) {
        this.defaultCurrentValue = defaultCurrentValue;
    }

    /**
     * Only records the flag and leaves selectItemIndex as it is, so callers that want no selection
     * must also set the index to -1.
     */
    public void setNoSelectedItem(boolean noSelectedItem) {
        this.noSelectedItem = noSelectedItem;
    }

    public void setSelectItemIndex(int selectItemIndex) {
        this.selectItemIndex = selectItemIndex;
    }
}
