package com.norvinor.library.bean;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import b2.TextColorSpan;

public class SystemInfoItemBean {
    private CharSequence title;
    private CharSequence value;

    public SystemInfoItemBean(CharSequence title, CharSequence value) {
        this.title = title;
        this.value = value;
    }

    /**
     * title stays null. getTitleShow then returns null.
     */
    public SystemInfoItemBean(CharSequence value) {
        this.value = value;
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Null or empty text is returned as is. Text that is already Spanned is returned unchanged so
     * its own spans survive. Any other text is wrapped in a new builder with one TextColorSpan over
     * its whole length.
     */
    public CharSequence getTitleShow() {
        if (TextUtils.isEmpty(title)) {
            return title;
        }
        if (title instanceof Spanned) {
            return title;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        // INCLUSIVE_EXCLUSIVE: text inserted at the start gets the span, text appended at the end
        // does not.
        builder.setSpan(new TextColorSpan(), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public CharSequence getValue() {
        return value;
    }

    /**
     * Same rules as getTitleShow, applied to value.
     */
    public CharSequence getValueShow() {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (value instanceof Spanned) {
            return value;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(value);
        builder.setSpan(new TextColorSpan(), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setValue(CharSequence value) {
        this.value = value;
    }
}
