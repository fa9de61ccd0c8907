/*
 * Covers a container with a full-size mask, cuts a hole where each highlighted view sits and
 * places each highlight's tip under its hole, one page at a time. show() attaches the mask and
 * builds page zero. dismiss() advances pageIndex and rebuilds the children through showPage(),
 * then detaches after the last page. release() detaches at once. Holes and tips are placed from
 * the targets' current window positions on every draw and layout.
 */
package app.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.guide.model.GuideConfig;
import app.guide.model.GuideHighlight;

import java.util.List;

/**
 * A mask over its container with holes around the highlighted views and their tips, one page
 * (GuideConfig) after another. A tap closes the page when the page allows it; back and the A
 * button are handled by the owner through dismiss().
 */
public class GuideView extends FrameLayout {
    private final String label;
    private final List<GuideConfig> pages;
    /**
     * Paint in CLEAR mode: whatever it draws becomes fully transparent, which is how the holes are
     * cut.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private final int[] targetLocation = new int[2];
    private int pageIndex;
    private ViewGroup container;

    public GuideView(Context context, String label, List<GuideConfig> pages) {
        super(context);
        this.label = label;
        this.pages = pages;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // FrameLayout skips onDraw by default; without this the mask would never be drawn.
        setWillNotDraw(false);
        setClickable(true);
    }

    public String getLabel() {
        return label;
    }

    public boolean isShowing() {
        return container != null && getParent() == container;
    }

    public void show(ViewGroup container) {
        this.container = container;
        // The first page is built before the view is added, so its children are in place for the
        // first layout and draw.
        showPage();
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showPage() {
        removeAllViews();
        GuideConfig page = pages.get(pageIndex);
        if (page.getLayoutRes() != 0) {
            LayoutInflater.from(getContext()).inflate(page.getLayoutRes(), this, true);
        }
        for (GuideHighlight highlight : page.getHighlights()) {
            if (highlight.getStep() != null && highlight.getStep().getLayoutRes() != 0) {
                View tip = LayoutInflater.from(getContext()).inflate(highlight.getStep().getLayoutRes(), this, false);
                // The tag marks this child as a tip and carries the highlight that onLayout needs
                // to place it. Children of the page layout carry no such tag and stay where their
                // layout puts them.
                tip.setTag(highlight);
                addView(tip);
            }
        }
        invalidate();
    }

    /**
     * Goes to the next page, or takes the mask away after the last one.
     */
    public void dismiss() {
        // Does nothing when not attached, so a late tap or back press can't advance a page that is
        // off screen.
        if (!isShowing()) {
            return;
        }
        if (pageIndex < pages.size() - 1) {
            pageIndex++;
            showPage();
            return;
        }
        container.removeView(this);
    }

    /**
     * Takes the mask away at once, whatever page it is on.
     */
    public void release() {
        if (container != null) {
            container.removeView(this);
            container = null;
        }
    }

    private RectF targetRect(GuideHighlight highlight) {
        View target = highlight.getTarget();
        getLocationInWindow(location);
        target.getLocationInWindow(targetLocation);
        // Target position relative to this view; the negative inset grows the rect on every side.
        // Example: mask at window (0,80), target at (40,200) sized 100x50, padding 10 gives
        // (30,110)-(150,180).
        float left = targetLocation[0] - location[0];
        float top = targetLocation[1] - location[1];
        RectF rect = new RectF(left, top, left + target.getWidth(), top + target.getHeight());
        rect.inset(-highlight.getPadding(), -highlight.getPadding());
        return rect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof GuideHighlight) {
                GuideHighlight highlight = (GuideHighlight) child.getTag();
                RectF rect = targetRect(highlight);
                // Centres the tip under its hole, clamped so it never starts left of the mask. A
                // hole centred at x 140 with a 200 px tip gives 40, and one at x 60 gives 0. The
                // tip then sits offsetY below the hole's bottom.
                child.setTranslationX(Math.max(0, rect.centerX() - child.getWidth() / 2f));
                child.setTranslationY(rect.bottom + highlight.getStep().getOffsetY());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        GuideConfig page = pages.get(pageIndex);
        // An offscreen layer, so the CLEAR paint wipes only the mask's own pixels and the content
        // below shows through the holes when restoreToCount composites it.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(page.getMaskColor());
        for (GuideHighlight highlight : page.getHighlights()) {
            RectF rect = targetRect(highlight);
            if (highlight.getShape() == GuideHighlight.Shape.CIRCLE) {
                // The circle spans the rect's longer side: a 96x40 rect gives radius 48.
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2f, clearPaint);
            } else {
                canvas.drawRect(rect, clearPaint);
            }
        }
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && pages.get(pageIndex).isCancelableAnywhere()) {
            dismiss();
        }
        // Every touch is consumed, so nothing under the mask reacts while it shows.
        return true;
    }
}
