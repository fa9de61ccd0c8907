package com.norvinor.library.bean.setting;

/**
 * A row that shows a value as text, or (with showArrow) leads somewhere when tapped.
 */
public class TextSettingBean extends BaseCommonSettingBean {
    private String currentText;
    private boolean showArrow;

    public TextSettingBean(String title, String currentText) {
        super(title);
        this.currentText = currentText;
    }

    public TextSettingBean(String title, boolean showArrow) {
        super(title);
        this.showArrow = showArrow;
    }

    public String getCurrentText() {
        return currentText;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
