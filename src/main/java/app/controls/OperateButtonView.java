/*
 * Abstract Android view for one on-screen control button, sized and flagged by a
 * BaseOperateButtonBean and switched into edit mode by the OperateManager singleton. The
 * constructor runs initialize, which calls the overridable initResources, initPaint and
 * updateVisibility hooks in that order. onSizeChanged derives bounds, stroke width and innerBounds
 * from the size the bean gives. In edit mode, onDraw uses them to draw four corner brackets and,
 * on hidden buttons, a labelled backdrop. Pointer down and up record or clear the active pointer
 * id and redraw.
 */
package app.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.norvinor.ColorRes;
import com.norvinor.Dimen;
import com.norvinor.StringResourceIds;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.BaseOperateButtonBean;

import app.operate.OperateButtonItem;

public abstract class OperateButtonView extends View implements OperateButtonItem {

    private Paint.FontMetrics fontMetrics;

    /**
     * 该View的bean
     */
    protected BaseOperateButtonBean operateButtonBean;

    /**
     * 当前View作用的PointerId
     */
    protected int pointerId = -1;

    /**
     * 点击元素的画笔
     */
    private Paint cornerPaint;

    /**
     * 按钮的范围
     */
    protected final RectF bounds = new RectF();

    /**
     * Bounds shrunk by half the stroke width on each side, so strokes centred on its edges stay
     * inside the view; label size and bracket lengths are measured from it.
     */
    private final RectF innerBounds = new RectF();

    private float strokeWidth;

    private Path cornerPath;
    private Paint textPaint;

    protected float minTextSize;
    protected float baseStrokeWidth;

    protected String hideText;


    /**
     * 初始化
     *
     * @param context           Context
     * @param operateButtonBean 按钮数据
     */
    public OperateButtonView(Context context, BaseOperateButtonBean operateButtonBean) {
        super(context);
        this.operateButtonBean = operateButtonBean;
        // Hooks run inside the constructor, before a subclass's field initializers and constructor
        // body; a field set in a hook must have no initializer of its own or it is overwritten
        // afterwards.
        initialize();
    }


    /**
     * 触屏事件：松开
     */
    public void onPointerUp(int id, float x, float y) {
        // Clears the held id whatever id is passed; -1 means no active pointer.
        pointerId = -1;
        invalidate();
    }

    /**
     * 移动
     */
    public void onPointerMove(int id, float x, float y) {

    }

    /**
     * 触屏事件：按下
     */
    public void onPointerDown(int id, float x, float y) {
        pointerId = id;
        invalidate();
    }

    /**
     * 获取PointerId
     *
     * @return PointerId
     */
    public int getPointerId() {
        return pointerId;
    }


    /**
     * 更新Visibility
     */
    public void updateVisibility() {
        if (operateButtonBean == null) {
            return;
        }
        // 判断是不是编辑模式，编辑模式总是显示
        if (OperateManager.getInstance().isEditMode()) {
            setVisibility(VISIBLE);
        } else {
            // Outside edit mode, both the bean's show flag and an active rocker are needed;
            // otherwise the view is GONE and takes no layout space.
            setVisibility(operateButtonBean.isShow() && OperateManager.getInstance().isRockerActive() ? VISIBLE : GONE);
        }
    }

    @Override
    public void refresh() {
        updateVisibility();
        invalidate();
    }

    /**
     * 绘制"隐藏"标签
     *
     * @param canvas        画布
     * @param cornerArmSize 绘制点线分支长度
     * @param cornerSize    绘制圆角半径
     */
    protected void drawHiddenLabel(Canvas canvas, float cornerArmSize, float cornerSize) {
        // Only hidden beans get the label, which marks them while edit mode keeps them visible.
        if (!operateButtonBean.isShow()) {
            drawLabel(canvas, hideText, cornerArmSize, cornerSize);
        }
    }

    /**
     * 绘制文本标签
     *
     * @param canvas        画布
     * @param text          文本
     * @param cornerArmSize 绘制点线分支长度
     * @param cornerSize    绘制圆角半径
     */
    protected void drawLabel(Canvas canvas, String text, float cornerArmSize, float cornerSize) {
        // Built once and reused; its colour is reset below because one paint draws both the
        // backdrop and the text.
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        textPaint.setColor(getResources().getColor(ColorRes.white_50));
        canvas.drawRoundRect(bounds, cornerSize, cornerSize, textPaint);
        textPaint.setColor(Color.WHITE);
        // A fifth of the larger inner side, floored at minTextSize: a 200 by 100 inner area gives
        // 40 pixels.
        float textSize = Math.max(innerBounds.height(), innerBounds.width()) * 0.2f;
        textPaint.setTextSize(Math.max(textSize, minTextSize));
        if (fontMetrics == null) {
            fontMetrics = new Paint.FontMetrics();
        }
        textPaint.getFontMetrics(fontMetrics);
        // Offset from the vertical centre to the baseline that centres the font box: with top -30
        // and bottom 8, (38 / 2) - 8 = 11, so the box spans centreY - 19 to centreY + 19.
        float baseLineY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, bounds.centerX(), bounds.centerY() + baseLineY, textPaint);
    }

    /**
     * initPaint must run before updateVisibility, since overrides such as the rocker's
     * updateVisibility use the paint created there.
     */
    protected void initialize() {
        initResources();
        initPaint();
        updateVisibility();
    }

    /**
     * 初始化画笔
     */
    protected void initPaint() {

    }

    protected void initResources() {
        baseStrokeWidth = getResources().getDimensionPixelOffset(Dimen.qb_px_2);
        minTextSize = getResources().getDimensionPixelOffset(Dimen.qb_px_12);
        hideText = getResources().getString(StringResourceIds.emu_lib_hide);
    }

    /**
     * 绘制角标
     *
     * @param canvas        画布
     * @param cornerSize    长度
     * @param cornerRadius  角半径
     */
    private void drawCornerBorders(Canvas canvas, float cornerSize, float cornerRadius) {
        // Created once; width and colour are reapplied on each call because size and selection can
        // change between draws.
        if (cornerPath == null) {
            cornerPath = new Path();
        }
        if (cornerPaint == null) {
            cornerPaint = new Paint();
            cornerPaint.setAntiAlias(true);
            cornerPaint.setStrokeCap(Paint.Cap.ROUND);
            cornerPaint.setStyle(Paint.Style.STROKE);
        }
        cornerPaint.setStrokeWidth(strokeWidth);
        cornerPaint.setColor(operateButtonBean.isSelected() ? OperateManager.getInstance().getLocSelectedColor() : OperateManager.getInstance().getLocNormalColor());
        // Each of the four strokes, drawn clockwise from top-left, starts cornerSize along one
        // edge and runs to cornerRadius from the corner. It then curves through the corner with a
        // quadratic segment and continues cornerSize along the other edge. The path is reset
        // between strokes so each is drawn once.
        cornerPath.reset();
        cornerPath.moveTo(innerBounds.left, innerBounds.top + cornerSize);
        cornerPath.lineTo(innerBounds.left, innerBounds.top + cornerRadius);
        cornerPath.quadTo(innerBounds.left, innerBounds.top, innerBounds.left + cornerRadius, innerBounds.top);
        cornerPath.lineTo(innerBounds.left + cornerSize, innerBounds.top);
        canvas.drawPath(cornerPath, cornerPaint);
        cornerPath.reset();
        cornerPath.moveTo(innerBounds.right - cornerSize, innerBounds.top);
        cornerPath.lineTo(innerBounds.right - cornerRadius, innerBounds.top);
        cornerPath.quadTo(innerBounds.right, innerBounds.top, innerBounds.right, innerBounds.top + cornerRadius);
        cornerPath.lineTo(innerBounds.right, innerBounds.top + cornerSize);
        canvas.drawPath(cornerPath, cornerPaint);
        cornerPath.reset();
        cornerPath.moveTo(innerBounds.right, innerBounds.bottom - cornerSize);
        cornerPath.lineTo(innerBounds.right, innerBounds.bottom - cornerRadius);
        cornerPath.quadTo(innerBounds.right, innerBounds.bottom, innerBounds.right - cornerRadius, innerBounds.bottom);
        cornerPath.lineTo(innerBounds.right - cornerSize, innerBounds.bottom);
        canvas.drawPath(cornerPath, cornerPaint);
        cornerPath.reset();
        cornerPath.moveTo(innerBounds.left + cornerSize, innerBounds.bottom);
        cornerPath.lineTo(innerBounds.left + cornerRadius, innerBounds.bottom);
        cornerPath.quadTo(innerBounds.left, innerBounds.bottom, innerBounds.left, innerBounds.bottom - cornerRadius);
        cornerPath.lineTo(innerBounds.left, innerBounds.bottom - cornerSize);
        canvas.drawPath(cornerPath, cornerPaint);
    }

    @Override
    public BaseOperateButtonBean getOperateButtonBean() {
        return operateButtonBean;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (OperateManager.getInstance().isEditMode()) {
            // A quarter of the smaller inner side, with the radius half of that: a 200 by 100
            // inner area gives 25 and 12.5. The brackets are drawn after the label so they lie on
            // top.
            float borderSize = Math.min(innerBounds.height(), innerBounds.width()) * 0.25f;
            float borderRadius = borderSize / 2;
            drawHiddenLabel(canvas, borderSize, borderRadius);
            drawCornerBorders(canvas, borderSize, borderRadius);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the bean alone fixes the size.
        int widthPx = operateButtonBean.getWidthPx();
        int heightPx = operateButtonBean.getHeightPx();
        setMeasuredDimension(widthPx, heightPx);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        innerBounds.set(bounds);
        // The stroke grows with the bean's size and effective-range ratios but never drops below
        // the base: base 2 with ratios 1.5 and 2 gives 6, insetting innerBounds by 3 per side,
        // while ratios whose product is under 1 keep 2.
        strokeWidth = Math.max(baseStrokeWidth * operateButtonBean.getSizeRatio() * operateButtonBean.getEffectiveRangeRatio(), baseStrokeWidth);
        innerBounds.inset(strokeWidth / 2, strokeWidth / 2);
    }

}
