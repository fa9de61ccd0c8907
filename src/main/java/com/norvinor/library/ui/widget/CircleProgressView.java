/*
 * Draws a progress ring with its percentage in the centre and notifies a listener on reaching 100.
 * setProgress clamps the target and applies it directly or through a 200 ms animator whose frames
 * each pass through applyProgress, which stores the value, redraws and checks for the crossing to
 * full.
 */
package com.norvinor.library.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with a progress from 0 to 100 and tells its listener once it is full.
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private ValueAnimator animator;
    private ProgressFinishListener listener;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke is 6 dp in pixels, e.g. 12 px at density 2; both ring paints share it so the arc
        // covers the track exactly.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.WHITE);
    }

    public void setOnProgressFinishListener(ProgressFinishListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float target, boolean animate) {
        target = Math.max(0, Math.min(100, target));
        if (animator != null) {
            // Cancelling leaves progress at the last animated value, so the new animation starts
            // from where the old one stopped.
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            applyProgress(target);
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> applyProgress((float) a.getAnimatedValue()));
        animator.start();
    }

    private void applyProgress(float value) {
        boolean wasFull = progress >= 100;
        progress = value;
        invalidate();
        // Fires only on a move from below 100 to 100, so repeated frames or sets at 100 call the
        // listener once until progress drops again.
        if (!wasFull && progress >= 100 && listener != null) {
            listener.onProgressFinish();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        // Inset by half the stroke, since the stroke is drawn centred on the oval, so it stays
        // inside the padding.
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives a 90-degree arc.
        canvas.drawArc(bounds, -90, 360 * progress / 100, false, progressPaint);
        // Ascent is negative and descent positive, so this centres the text: ascent -14 and
        // descent 4 put the baseline 5 px below centre.
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText((int) progress + "%", bounds.centerX(), y, textPaint);
    }

    public interface ProgressFinishListener {
        void onProgressFinish();
    }
}
