/*
 * Describes a settings row with an editable text field. The hint, input type, length limit and
 * optional regex are fixed at construction, and afterwards only currentText changes through its
 * setter.
 */
package com.norvinor.library.bean.setting;

/**
 * A row with a text field. inputType 1 is text and 2 a number; regexFilter, when set, is what
 * each typed piece must match.
 */
public class EditTextSettingBean extends BaseCommonSettingBean {
    private String currentText;
    private final String hint;
    private final int inputType;
    private final int maxLength;
    private final String regexFilter;

    public EditTextSettingBean(String title, String currentText, String hint, int inputType, int maxLength) {
        // The five-argument form passes null as regexFilter, which means the row has no filter.
        this(title, currentText, hint, inputType, maxLength, null);
    }

    public EditTextSettingBean(String title, String currentText, String hint, int inputType, int maxLength, String regexFilter) {
        super(title);
        this.currentText = currentText;
        this.hint = hint;
        this.inputType = inputType;
        this.maxLength = maxLength;
        this.regexFilter = regexFilter;
    }

    public String getCurrentText() {
        return currentText;
    }

    public void setCurrentText(String currentText) {
        this.currentText = currentText;
    }

    public String getHint() {
        return hint;
    }

    public int getInputType() {
        return inputType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getRegexFilter() {
        return regexFilter;
    }

    @Override
    public int getItemType() {
        // Item type 6 differs from the 3 of text rows and the 4 of seek-bar rows, so a multi-type
        // adapter can register a separate layout for each kind with addItemType.
        return 6;
    }
}
