/*
 * Image view that draws its content with rounded or circular corners and an optional border. The
 * constructor builds two radius holders: radii for the outline and strokeRadii, kept half a stroke
 * width smaller, for the border. onSizeChanged builds the clip and stroke paths and allocates an
 * offscreen bitmap of the view's size. onDraw paints the ImageView content into that bitmap,
 * erases everything outside the outline, draws the border, and copies the bitmap to the screen.
 * The radius and stroke setters refresh strokeRadii and rebuild the paths so the next draw picks
 * them up.
 */
package com.norvinor.library.ui.widget.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import app.resources2.Styleable;
import radius.RadiusProvider;

public class RoundImageView extends ImageView implements RadiusProvider {
    /**
     * Default passed for each corner attribute that is not set.
     */
    private final int defaultRadius = -1;
    /**
     * Offscreen bitmap the size of the view, created in onSizeChanged and reused while the size
     * stays the same. onDraw uses it without a null check, so onSizeChanged must first have run
     * with a positive width.
     */
    private Bitmap buffer = null;
    private Canvas bufferCanvas = new Canvas();
    /**
     * Filled with INVERSE_EVEN_ODD, so drawing it covers everything outside the outline.
     */
    private Path clipPath;
    private Paint clipPaint;
    private RectF clipRect;
    /**
     * Padding from XML before any stroke inset. applyStrokePadding adds the stroke width to these
     * base values, so repeated calls do not stack: padding 8 with stroke 4 gives 12, and changing
     * the stroke to 6 then gives 14, not 18.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private Paint strokePaint;
    private Path strokeClipPath;
    private RadiusProvider radii;
    private RadiusProvider strokeRadii;
    private int strokeWidth;
    /**
     * Mode 0 insets the content by the stroke width; other values leave the padding alone.
     */
    private int strokeMode;
    private int strokeColor;
    /**
     * Never changed in this class, so the buffer is always drawn at the view's origin.
     */
    private Matrix matrix = new Matrix();


    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.RoundImageView, 0, 0);
        try {
            // A TYPE_DIMENSION value is read in pixels. Any other value is read as a plain integer.
            float radius = a.peekValue(Styleable.RoundImageView_rd_radius) != null && a.peekValue(Styleable.RoundImageView_rd_radius).type == TypedValue.TYPE_DIMENSION
                    ? a.getDimension(Styleable.RoundImageView_rd_radius, 0.0f)
                    : a.getInteger(Styleable.RoundImageView_rd_radius, 0);
            float topLeftRadius = a.getDimension(Styleable.RoundImageView_rd_top_left_radius, defaultRadius);
            float topRightRadius = a.getDimension(Styleable.RoundImageView_rd_top_right_radius, defaultRadius);
            float bottomRightRadius = a.getDimension(Styleable.RoundImageView_rd_bottom_right_radius, defaultRadius);
            float bottomLeftRadius = a.getDimension(Styleable.RoundImageView_rd_bottom_left_radius, defaultRadius);
            radii = new RadiusDrawable.Builder()
                    .radius(radius)
                    .topLeftRadius(topLeftRadius)
                    .topRightRadius(topRightRadius)
                    .bottomRightRadius(bottomRightRadius)
                    .bottomLeftRadius(bottomLeftRadius)
                    .build();
            // Defaults to 0, which is fully transparent, when the attribute is unset.
            strokeColor = a.getColor(Styleable.RoundImageView_rd_stroke_color, 0);
            strokeWidth = a.getDimensionPixelSize(Styleable.RoundImageView_rd_stroke_width, 0);
            // A negative width from the attribute becomes 0, which also skips the border in
            // onDraw.
            if (strokeWidth < 0) {
                strokeWidth = 0;
            }
            strokeMode = a.getInteger(Styleable.RoundImageView_rd_stroke_mode, 0);
            // Its corner values are filled in from radii by updateStrokeRadii during initPaints.
            strokeRadii = new RadiusDrawable();
        } finally {
            a.recycle();
        }

        // Must run after radii and strokeRadii exist, since it reads and updates both.
        initPaints();
    }

    @Override
    public float getRadius() {
        return radii.getRadius();
    }

    @Override
    public void setRadius(float radius) {
        // Each radius setter updates radii, then derives strokeRadii from it, then rebuilds the
        // paths. The order matters because updateClipPath reads strokeRadii.
        radii.setRadius(radius);
        updateStrokeRadii();
        updateClipPath();
    }

    @Override
    public float getTopLeftRadius() {
        return radii.getTopLeftRadius();
    }

    @Override
    public void setTopLeftRadius(float topLeftRadius) {
        this.radii.setTopLeftRadius(topLeftRadius);
        updateStrokeRadii();
        updateClipPath();
    }

    @Override
    public float getTopRightRadius() {
        return radii.getTopRightRadius();
    }

    @Override
    public void setTopRightRadius(float topRightRadius) {
        this.radii.setTopRightRadius(topRightRadius);
        updateStrokeRadii();
        updateClipPath();
    }

    @Override
    public float getBottomRightRadius() {
        return radii.getBottomRightRadius();
    }

    @Override
    public void setBottomRightRadius(float bottomRightRadius) {
        this.radii.setBottomRightRadius(bottomRightRadius);
        updateStrokeRadii();
        updateClipPath();
    }

    @Override
    public float getBottomLeftRadius() {
        return radii.getBottomLeftRadius();
    }

    @Override
    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.radii.setBottomLeftRadius(bottomLeftRadius);
        updateStrokeRadii();
        updateClipPath();
    }

    @Override
    public float[] getRadiusList() {
        return radii.getRadiusList();
    }

    /**
     * Gets the stroke color {@link Color}
     *
     * @return stroke color
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Sets the stroke color {@link Color}
     *
     * @param strokeColor stroke color
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        // updateStrokeRadii also copies the new colour into strokePaint; the paths are not rebuilt
        // because only the colour changed.
        updateStrokeRadii();

        invalidate();
    }

    /**
     * Gets the stroke mode
     *
     * @return stroke mode
     */
    public int getStrokeMode() {
        return strokeMode;
    }

    /**
     * Sets the stroke mode
     *
     * @param mode stroke mode
     */
    public void setStrokeMode(int mode) {
        this.strokeMode = mode;
        // Padding is not reapplied here, so the new mode affects padding at the next
        // setStrokeWidth or size change.
        updateClipPath();
    }

    /**
     * Gets the stroke width in pixels
     *
     * @return stroke width
     */
    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Sets the stroke width in pixels
     *
     * @param strokeWidth stroke width
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        updateStrokeRadii();

        // we may have to update the padding if stroke width has changed
        applyStrokePadding();

        updateClipPath();

        invalidate();
    }

    // Only stroke mode 0 insets the content by the stroke width
    private void applyStrokePadding() {
        if (strokeMode == 0) {
            setPadding(paddingLeft + strokeWidth, paddingTop + strokeWidth,
                    paddingRight + strokeWidth, paddingBottom + strokeWidth);
        }
    }

    /**
     * strokePaint is created before updateStrokeRadii runs, since that method sets its width and
     * colour. The paths must exist before any later setter reaches updateClipPath.
     */
    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        updateStrokeRadii();

        clipPath = new Path();
        strokeClipPath = new Path();
        clipRect = new RectF();
        updateRadii();
        strokeRadii.updateRadii();

        clipPaint = new Paint();
        clipPaint.setAntiAlias(true);
        clipPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears destination pixels wherever this paint draws, scaled by the paint's
        // alpha, so antialiasing softens the cut edge.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

    }

    private void updateStrokeRadii() {
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        // A STROKE paint draws centred on the path, so the border path is inset by half the stroke
        // width. Each radius shrinks by the same half to stay concentric: radius 20 with stroke 4
        // gives 18.
        float halfStrokeWidth = (float) strokeWidth / 2;
        strokeRadii.setRadius(getRadius() - halfStrokeWidth);
        strokeRadii.setTopLeftRadius(getTopLeftRadius() - halfStrokeWidth);
        strokeRadii.setTopRightRadius(getTopRightRadius() - halfStrokeWidth);
        strokeRadii.setBottomRightRadius(getBottomRightRadius() - halfStrokeWidth);
        strokeRadii.setBottomLeftRadius(getBottomLeftRadius() - halfStrokeWidth);
    }

    private void updateClipPath() {
        int width = getWidth();
        int height = getHeight();
        // Before the first layout the width is 0 and the paths are left as they are, because
        // onSizeChanged builds them once a size exists; invalidate still runs either way.
        if (width > 0) {
            clipPath.reset();
            clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            strokeClipPath.reset();
            // A negative radius selects a circle. For 201 by 150 the centre is (100, 75) and the
            // radius is 75, using integer division, and the border circle's radius is 75 minus
            // half the stroke width.
            if (getRadius() < 0) {
                clipPath.addCircle(width / 2, height / 2, Math.min(width, height) / 2, Path.Direction.CW);
                strokeClipPath.addCircle(width / 2, height / 2, Math.min(width, height) / 2 - strokeWidth / 2.0F, Path.Direction.CW);
            } else {
                clipRect.set(0, 0, width, height);
                clipPath.addRoundRect(clipRect, getRadiusList(), Path.Direction.CW);
                float halfStrokeWidth = (float) strokeWidth / 2;
                // The border rectangle is inset by half the stroke so the whole stroke stays
                // inside the view. clipRect is then restored to the full bounds.
                clipRect.set(halfStrokeWidth, halfStrokeWidth, width - halfStrokeWidth, height - halfStrokeWidth);
                strokeClipPath.addRoundRect(clipRect, strokeRadii.getRadiusList(), Path.Direction.CW);
                clipRect.set(0, 0, width, height);
            }
        }

        this.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Repeats updateClipPath's path construction for the new size, then reapplies the stroke
        // padding and resizes the buffer.
        if (w > 0) {
            clipPath.reset();
            clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            strokeClipPath.reset();
            if (getRadius() < 0) {
                clipRect.set(0, 0, w, h);
                clipPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
                strokeClipPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2 - strokeWidth / 2.0F, Path.Direction.CW);
            } else {
                clipRect.set(0, 0, w, h);
                clipPath.addRoundRect(clipRect, getRadiusList(), Path.Direction.CW);
                float halfStrokeWidth = (float) strokeWidth / 2;
                clipRect.set(halfStrokeWidth, halfStrokeWidth, w - halfStrokeWidth, h - halfStrokeWidth);
                strokeClipPath.addRoundRect(clipRect, strokeRadii.getRadiusList(), Path.Direction.CW);
                clipRect.set(0, 0, w, h);
            }

            // fix padding
            applyStrokePadding();

            // regenerate bitmap if needed
            if (this.buffer == null || this.buffer.getWidth() != w || this.buffer.getHeight() != h) {
                // ARGB_8888 keeps an alpha channel, which the DST_OUT erase needs to leave
                // transparent pixels.
                this.buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                bufferCanvas.setBitmap(this.buffer);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clear the bitmap
        this.buffer.eraseColor(Color.TRANSPARENT);

        // Let onDraw draw itself into the bitmap canvas
        super.onDraw(bufferCanvas);

        // Clear transparent pixels from bitmap
        bufferCanvas.drawPath(clipPath, clipPaint);

        // Draw the border if needed
        if (strokeWidth > 0) {
            // Drawn after the erase, so the erase does not remove any part of the border.
            bufferCanvas.drawPath(strokeClipPath, strokePaint);
        }

        // Draw the result bitmap on our canvas
        canvas.drawBitmap(this.buffer, this.matrix, null);
    }

    @Override
    public void updateRadii() {
        // Delegates to radii only; strokeRadii is not touched by this call.
        radii.updateRadii();
    }
}
