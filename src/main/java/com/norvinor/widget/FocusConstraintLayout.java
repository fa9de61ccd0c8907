package com.norvinor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * When intercepting, keeps focus inside this layout: a search that finds nothing or a view that is
 * not a direct child leaves focus where it was.
 */
public class FocusConstraintLayout extends ConstraintLayout
{
    private boolean interceptFocusOut = false;
    public FocusConstraintLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public View focusSearch(View focused, int direction)
    {
        if(!interceptFocusOut)
        {
            return super.focusSearch(focused, direction);
        }

        View v = super.focusSearch(focused, direction);
        if(v == null)
        {
            return focused;
        }
        // indexOfChild checks direct children only, so nested descendants are also rejected.
        if(indexOfChild(v) < 0)
        {
            return focused;
        }
        return v;
    }

    public void setInterceptFocusOut(boolean intercept)
    {
        this.interceptFocusOut = intercept;
    }
}
