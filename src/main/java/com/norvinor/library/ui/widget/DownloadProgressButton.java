/*
 * Shows a text button whose background fills from the left in proportion to progress, with the bar
 * hidden while state is 0.
 */
package com.norvinor.library.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button whose background fills with the download or unzip progress (0 to 100) and whose text
 * tells the step. States: 0 idle, 1 downloading, 3 finished.
 */
public class DownloadProgressButton extends TextView {

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private int state;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progressPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state == 3) {
            // Finishing forces the bar full whatever progress was last set.
            progress = 100;
        }
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    /**
     * Shows the step and the progress, e.g. "下载中 45%".
     */
    public void setProgressText(String text, float progress) {
        setProgress(progress);
        // Uses the clamped value, so progress 120 reads as 100% and 45.7 as 45%.
        setText(text + " " + (int) this.progress + "%");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state != 0) {
            // Width scales with progress: 45 on a 300 px button fills 135 px; drawn before
            // super.onDraw so the text lands on top of the bar.
            canvas.drawRect(0, 0, getWidth() * progress / 100, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
