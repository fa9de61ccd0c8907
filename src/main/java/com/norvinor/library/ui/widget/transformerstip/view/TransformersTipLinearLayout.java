/*
 * A LinearLayout whose background is a TipBackgroundDrawable built from the same XML attributes,
 * so the tip styling declared on the layout is read by the drawable instead of by the layout
 * itself.
 */
package com.norvinor.library.ui.widget.transformerstip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import widget.TipBackgroundDrawable;

public class TransformersTipLinearLayout extends LinearLayout {

    public TransformersTipLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformersTipLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TipBackgroundDrawable drawable = new TipBackgroundDrawable(context, attrs);
        drawable.attachTo(this);
        setBackground(drawable);
    }

}
