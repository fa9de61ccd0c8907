/*
 * Hosts the on-screen control views (tap buttons and rockers) built from the bean list held by
 * OperateManager, and routes touches to them. Outside edit mode, onTouchEvent hit-tests each
 * pointer itself, hands down, move and up events to the rocker or buttons under it, and forwards
 * events to the operate listener. In edit mode, a ViewDragHelper drags buttons, optionally
 * snapping them to a grid that is drawn beneath the children, and reports positions to a parent
 * OperateOverlayView. The beans' x, y and size ratios are the shared state: dragging and the size,
 * range and alpha adjustments write to the beans, and layoutChildren reads them back to place each
 * child. Listeners are registered on attach and removed on detach, and auto-hide posts this object
 * as a delayed Runnable.
 */
package app.controls;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvinor.library.InputDeviceMonitor;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.BaseOperateButtonBean;
import com.norvinor.library.bean.ClickOperateButtonBean;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.bean.OperateConfig;
import com.norvinor.library.bean.RockerOperateButtonBean;
import com.kyleduo.switchbutton.SwitchButton;
import com.norvinor.ColorRes;
import com.norvinor.Dimen;
import com.norvinor.ViewResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.DialogHelper;
import app.util.ScreenUtils;
import app.util.LogUtils;
import app.util.SimulatorPrefs;

import app.popup.BasePopup;

import callback.FloatWindowListener;
import listener.OnGameChangeListener;
import app.operate.OperateButtonItem;
import app.operate.OperateLayoutListener;
import listener.TouchListener;

/**
 * 操控布局
 */
public class OperateLayout extends FrameLayout implements FloatWindowListener, OperateLayoutListener, TouchListener, OnGameChangeListener, Runnable{

    /**
     * Log tag used for the position and snap messages in onViewReleased.
     */
    private static final String TAG = "a2.e";

    /**
     * 触屏按钮。
     */
    private final ArrayList<BurstButtonView> clickButtons  = new ArrayList<>();
    /**
     * 摇杆列表
     */
    private final ArrayList<RockerView> rockerViews   = new ArrayList<>();
    /**
     * 拖拽控件辅助类
     */
    private final ViewDragHelper dragHelper;
    /**
     * 是否正在拖拽中
     * */
    private boolean dragging = false;

    /**
     * Painted only in edit mode by drawBackground. Unlike showGrid, it is not written to
     * SimulatorPrefs, so every new instance starts with it off.
     */
    private boolean blackBackground;

    /**
     * Bounds for the grid divisions seek bar: progress 0..90 maps to 10..100 divisions.
     */
    private final int gridStepMin = 10;
    private final int gridStepMax = 100;

    /**
     * -1 means "not computed yet". drawGrid fills it lazily as min(width, height) / gridDivisions,
     * for example min(2340, 1080) / 20 = 54. setGridDivisions and onSizeChanged reset it. While it
     * is -1, onViewReleased skips snapping.
     */
    private int gridCellSize = -1;

    /**
     * Created lazily by the first drawGrid call and reused for every line.
     */
    private Paint gridPaint;

    /**
     * Both colors are read once in the constructor. drawGrid uses them as the light inner stroke
     * and the dark outer stroke of each grid line.
     */
    private final int gridHighlightColor;
    private final int gridLineColor;

    /**
     * Sentinel for highlightX and highlightY. Drag clamping keeps positions at or above the
     * padding, so a real highlight never equals -1.
     */
    private final int unsetValue = -1;
    private int highlightX = -1;
    private int highlightY = -1;

    /**
     * Both start from SimulatorPrefs. drawGrid divides by gridDivisions, so it must be non-zero
     * whenever the grid is drawn. The seek bar only produces 10..100.
     */
    private boolean showGrid;
    private int gridDivisions;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public OperateLayout(Context context) {
        this(context, null);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param attrs   属性集合
     */
    public OperateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the colors and preferences are read first, then child views are created from
     * the current bean list, then the drag helper is built, and finally auto-hide is scheduled.
     */
    public OperateLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        gridHighlightColor = getResources().getColor(ColorRes.white_20);
        gridLineColor = getResources().getColor(ColorRes.black_20);
        showGrid = SimulatorPrefs.getInstance().isEditGridAlignmentEnable();
        gridDivisions = SimulatorPrefs.getInstance().getEditGridAlignmentNum();
        // Children reflect the bean list at construction time. Later changes to that list need
        // reloadButtons.
        createButtonViews();
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View view, int pointerId) {
                // Only buttons can be picked up, and only in edit mode. Every other child, and
                // every touch outside edit mode, is refused.
                return OperateManager.getInstance().isEditMode() && view instanceof OperateButtonItem;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Clamps between the left padding and width minus child width minus that same
                // padding. For example, with width 1000, a child of 100 and no padding, left 950
                // becomes 900 and -20 becomes 0.
                int min = getPaddingLeft();
                int max = getWidth() - child.getWidth() - min;
                return Math.min(Math.max(left, min), max);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Vertical counterpart of the horizontal clamp, with the top padding used on both
                // ends.
                int min = getPaddingTop();
                int max = getHeight() - child.getHeight() - min;
                return Math.min(Math.max(top, min), max);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // While true, onTouchEvent's tap-on-empty-space path is skipped, so the up event
                // that ends a drag reaches the helper.
                dragging = true;
                if (capturedChild instanceof OperateButtonItem) {
                    //先全部取消选中。
                    for (BaseOperateButtonBean operateButtonBean : OperateManager.getInstance().getOperateButtons()) {
                        operateButtonBean.setSelected(false);
                    }
                    // After every bean was deselected above, only the captured button's bean is
                    // marked selected.
                    BaseOperateButtonBean operateButtonBean = ((OperateButtonItem) capturedChild).getOperateButtonBean();
                    if (operateButtonBean != null) operateButtonBean.setSelected(true);
                    // Shows the start position in the parent and puts the highlight lines there
                    // before any movement.
                    notifyParentPosition(capturedChild.getLeft(), capturedChild.getTop());
                    highlightX = capturedChild.getLeft();
                    highlightY = capturedChild.getTop();
                    if (showGrid){
                        invalidate();
                    }
                    // Refreshes every button so the changed selection state is shown on all of
                    // them.
                    updateAllButtons();
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // Each move hides the parent's big title and updates the position text and
                // highlight lines. The bean itself is only written on release.
                notifyParentTitle(false);
                notifyParentPosition(left, top);
                highlightX = left;
                highlightY = top;
                if (showGrid){
                    invalidate();
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xVel, float yVel) {
                // Clearing the flag lets the next plain tap in edit mode deselect through
                // onTouchEvent.
                dragging = false;
                if (releasedChild instanceof OperateButtonItem){
                    boolean needLayout = false;
                    // The released view's position is truncated to whole pixels before snapping
                    // and storing.
                    int left = (int) releasedChild.getX();
                    int top = (int) releasedChild.getY();
                    LogUtils.logInfoTag(TAG, left + "---" + top);
                    // Snapping only happens when the grid is shown and has been drawn at least
                    // once, since the cell size is computed in drawGrid.
                    if(showGrid && gridCellSize != -1){
                        // Snaps toward the grid line at or left of the position, never to the
                        // nearest line. For example, with a cell of 54, left 130 gives an offset
                        // of 22, so left becomes 108. This matches the white highlight line
                        // drawGrid shows.
                        int xOffset = left % gridCellSize;
                        if(xOffset != 0){
                            left -= xOffset;
                            needLayout = true;
                            LogUtils.logInfoTag(TAG, "x左移" + xOffset+ ":" + left);
                        }

                        int yOffset = top % gridCellSize;
                        if(yOffset != 0){
                            top -= yOffset;
                            needLayout = true;
                            LogUtils.logInfoTag(TAG, "y上移" + yOffset + ":" + top);
                        }
                    }
                    // The bean always receives the final position, whether snapped or not.
                    BaseOperateButtonBean operateButtonBean = ((OperateButtonItem)releasedChild).getOperateButtonBean();
                    operateButtonBean.setX(left);
                    operateButtonBean.setY(top);
                    // Without snapping, the dragged view already sits at left and top. After
                    // snapping, layoutChildren moves it to the bean's new coordinates.
                    if(needLayout){
                        notifyParentPosition(left, top);
                        layoutChildren();
                    }
                }
            }
        });
        scheduleAutoHide();
    }

    /**
     * 修改透明度
     *
     * @param isZoomIn    是否放大
     * @param operateButtonBean  操作按钮数据
     */
    private void adjustAlpha(boolean isZoomIn, BaseOperateButtonBean operateButtonBean) {
        // Steps alpha by 0.2 within 0.2..1. For example, 0.5 up gives 0.7, 0.9 up gives 1.1 which
        // is clamped to 1.0, and 0.3 down gives 0.1 which is raised to 0.2. At either bound, the
        // matching direction returns without writing.
        if (operateButtonBean == null) return;
        //修改透明度
        float alpha = operateButtonBean.getAlpha();
        if (alpha >= 1 && isZoomIn) return;
        if (alpha <= 0.2f && !isZoomIn) return;
        alpha = isZoomIn ? (alpha + 0.2f) : (alpha - 0.2f);
        if (alpha <= 0.2f) {
            alpha = 0.2f;
        } else if (alpha >= 1) {
            alpha = 1.0f;
        }
        operateButtonBean.setAlpha(alpha);
    }

    /**
     * 修改有效区域
     *
     * @param isZoomIn    是否放大
     * @param operateButtonBean  操作按钮数据
     * @return 是否可缩放
     */
    private boolean adjustEffectiveRange(boolean isZoomIn, BaseOperateButtonBean operateButtonBean) {
        // Steps the range ratio by 0.1 within 1..2 and returns false when already at the bound for
        // that direction. It keeps the button's centre fixed by moving its top-left corner by half
        // the size change.
        if (operateButtonBean == null) return false;
        //修改有效区域
        float areaRatio = operateButtonBean.getEffectiveRangeRatio();
        if (areaRatio >= 2 && isZoomIn) return false;
        if (areaRatio <= 1 && !isZoomIn) return false;
        int oldX = operateButtonBean.getX();
        int oldY = operateButtonBean.getY();
        float delta = isZoomIn ? 0.1f : -0.1f;
        areaRatio = areaRatio + delta;

        //计算变化后的实际像素大小
        final int widthPx = operateButtonBean.getChangedWidthPx(false, delta);
        final int heightPx = operateButtonBean.getChangedHeightPx(false, delta);
        final int realWidthPx = operateButtonBean.getWidthPx();
        final int realHeightPx = operateButtonBean.getHeightPx();

        //由于变化了View的宽和高，所以View的左上角坐标应该为原坐标分别减去(View宽和高变化的像素大小)的一半
        oldX = oldX - (widthPx - realWidthPx) / 2;
        oldY = oldY - (heightPx - realHeightPx) / 2;

        // The ratio is written only after both sizes have been measured.
        operateButtonBean.setEffectiveRangeRatio(areaRatio);
        operateButtonBean.setX(oldX);
        operateButtonBean.setY(oldY);
        return true;
    }

    /**
     * 修改大小
     *
     * @param isZoomIn    是否放大
     * @param operateButtonBean  操作按钮数据
     * @return 是否可缩放
     */
    private boolean adjustSize(boolean isZoomIn, BaseOperateButtonBean operateButtonBean) {
        // Same centred-resize scheme as adjustEffectiveRange, but on the size ratio, within
        // 0.5..1.5, passing true to the changed-size getters.
        if (operateButtonBean == null) return false;
        float sizeRatio = operateButtonBean.getSizeRatio();
        if (sizeRatio >= 1.5 && isZoomIn) return false;
        if (sizeRatio <= 0.5 && !isZoomIn) return false;
        int oldX = operateButtonBean.getX();
        int oldY = operateButtonBean.getY();
        float delta = isZoomIn ? 0.1f : -0.1f;
        sizeRatio = sizeRatio + delta;

        //计算变化后的实际像素大小
        final int widthPx = operateButtonBean.getChangedWidthPx(true, delta);
        final int heightPx = operateButtonBean.getChangedHeightPx(true, delta);
        final int realWidthPx = operateButtonBean.getWidthPx();
        final int realHeightPx = operateButtonBean.getHeightPx();

        //由于变化了View的宽和高，所以View的左上角坐标应该为原坐标分别减去(View宽和高变化的像素大小)的一半
        oldX = oldX - (widthPx - realWidthPx) / 2;
        oldY = oldY - (heightPx - realHeightPx) / 2;

        operateButtonBean.setSizeRatio(sizeRatio);
        operateButtonBean.setX(oldX);
        operateButtonBean.setY(oldY);
        return true;
    }

    /**
     * 绘制背景
     * @param canvas 画布
     */
    private void drawBackground(Canvas canvas){
        // Fills the whole layout only in edit mode with the option on. It is called before the
        // children are drawn, so it sits behind them.
        if(OperateManager.getInstance().isEditMode() && blackBackground){
            canvas.drawColor(EmulatorSettings.getDefaultColor());
        }
    }

    /**
     * 绘制网格
     * @param canvas 画布
     */
    private void drawGrid(Canvas canvas){
        // Each grid line is drawn as a dark 1dp bar with a lighter bar inset by a tenth of a dp on
        // each side. For example, if 1dp is 3px, the dark bar spans 0..3 and the light one spans
        // 0.3..2.7, leaving thin dark edges.
        if(OperateManager.getInstance().isEditMode() && showGrid){
            if(gridCellSize == -1){
                // This needs the smaller side to be at least gridDivisions, so that the integer
                // cell size is positive. The loops below advance by it.
                gridCellSize = Math.min(getWidth(), getHeight()) / gridDivisions;
            }
            if(gridPaint == null){
                gridPaint = new Paint();
                gridPaint.setAntiAlias(true);
            }

            float strokeWidth = ScreenUtils.dpToPx(1);
            float smallStrokeWidth = strokeWidth / 10;
            float bigStrokeWidth = strokeWidth - smallStrokeWidth;

            int width = getWidth();
            int height = getHeight();

            // 绘制灰色线
            gridPaint.setColor(gridLineColor);
            for(int x = 0; x < width; x += gridCellSize){
                canvas.drawRect(x, 0, x + strokeWidth, height, gridPaint);
            }

            // 绘制浅灰色线条
            gridPaint.setColor(gridHighlightColor);
            for (int x = 0; x < width; x += gridCellSize) {
                canvas.drawRect(x + smallStrokeWidth, 0, x + bigStrokeWidth, height, gridPaint);
            }

            // 高亮X位置
            if (highlightX != unsetValue) {
                gridPaint.setColor(Color.WHITE);
                // Rounds the drag position down to its grid line, the same line onViewReleased
                // snaps to. For example, 130 with a cell of 54 highlights x = 108.
                int x = highlightX - (highlightX % gridCellSize); // 对齐到网格
                canvas.drawRect(x, 0, x + strokeWidth, height, gridPaint);
            }

            // 绘制灰色线
            gridPaint.setColor(gridLineColor);
            // Horizontal lines repeat the same dark-then-light layering as the vertical ones.
            for (int y = 0; y < height; y += gridCellSize) {
                canvas.drawRect(0, y, width, y + strokeWidth, gridPaint);
            }
            // 绘制浅灰色线
            gridPaint.setColor(gridHighlightColor);
            for (int y = 0; y < height; y += gridCellSize) {
                canvas.drawRect(0, y + smallStrokeWidth, width, y + bigStrokeWidth, gridPaint);
            }

            // 高亮Y位置
            if (highlightY != unsetValue) {
                gridPaint.setColor(Color.WHITE);
                // Highlights the horizontal line at or above the dragged top edge, mirroring the x
                // case.
                int y = highlightY - (highlightY % gridCellSize);
                canvas.drawRect(0, y, width, y + strokeWidth, gridPaint);
            }
        }
    }

    /**
     * 如果当前控件有对应上层的父控件则通知父控件隐藏位置显示
     */
    private void notifyParent() {
        // Only a parent of type OperateOverlayView is told. Any other parent is ignored.
        if (getParent() instanceof OperateOverlayView) {
            ((OperateOverlayView) getParent()).hidePositionText();
        }
    }

    /**
     * 点击测试操作控件，区域判定
     *
     * @param view The view to hit test against
     * @param x The x coordinate to test
     * @param y The y coordinate to test
     * @return true if the view was hit by the point
     */
    private boolean hitTest(View view, int x, int y) {
        // Uses the child's layout bounds in this layout's coordinates, half-open on the right and
        // bottom. For example, with left 100 and right 200, x = 200 misses. Hidden or gone views
        // never match.
        if (view == null) return false;
        if (view.getVisibility() != VISIBLE) return false;
        int left = view.getLeft();
        int right = view.getRight();
        int top = view.getTop();
        int bottom = view.getBottom();
        return x >= left && x < right && y >= top && y < bottom;
    }

    /**
     * 通知父控件更新位置显示
     *
     * @param x 横坐标
     * @param y 纵坐标
     */
    private void notifyParentPosition(int x, int y) {
        // Does nothing unless the parent is an OperateOverlayView.
        if (getParent() instanceof OperateOverlayView) {
            ((OperateOverlayView) getParent()).updatePositionText(x, y);
        }
    }

    /**
     * 转发触控事件给操作监听
     *
     * @param event 触控事件
     */
    private void forwardTouchEvent(MotionEvent event) {
        // Events are forwarded only when a listener is set and touch is enabled.
        if (OperateManager.getInstance().getOperateListener() != null &&  OperateManager.getInstance().isTouchEnabled()) {
            OperateManager.getInstance().getOperateListener().onTouchEvent(event);
        }
    }

    /**
     * 重置操作按钮的触控状态
     */
    private void resetTouchState() {
        // Writing unsetValue below turns the grid highlight off.
        for (BaseOperateButtonBean operateButtonBean: OperateManager.getInstance().getOperateButtons()){
            // Called when leaving edit mode and when a tap lands on empty space. Writing the
            // sentinel stops drawGrid from drawing highlight lines.
            operateButtonBean.setSelected(false);
        }
        updateAllButtons();
        highlightX = unsetValue;
        highlightY = unsetValue;
    }

    /**
     * 添加摇杆控件
     *
     * @param rockerButtonBean 摇杆数据
     * @param index 插入位置
     */
    private void addRockerView(RockerOperateButtonBean rockerButtonBean, int index){
        // A bean of type NULL adds no view, so rockerViews is left unchanged. CLASSIC gets
        // RockerButtonView and any other type gets RockerButtonView2. The dead zone is looked up
        // by the bean's id.
        int type = rockerButtonBean.getRockerType();
        if(type == RockerOperateButtonBean.NULL) return;
        RockerView rockerView;
        float deadZoneRatio = OperateManager.getInstance().getDeadZoneRatio(rockerButtonBean.getId());
        if(type == RockerOperateButtonBean.CLASSIC)
            rockerView = new RockerButtonView(getContext(), rockerButtonBean, deadZoneRatio);
        else
            rockerView = new RockerButtonView2(getContext(), rockerButtonBean, deadZoneRatio);
        RockerView.DirectionListener directionListener = OperateManager.getInstance().getRockerTouchListener();
        // The rocker is only configured with callback mode, direction mode and listeners when a
        // direction listener is set on OperateManager.
        if(directionListener != null){
            rockerView.configure(OperateManager.getInstance().getRockerCallBackMode(), OperateManager.getInstance().getDirectionMode(),
                    directionListener, OperateManager.getInstance().getRockerKeyListener());
        }
        // An index of -1 appends the view. onRockerTypeChanged passes a real index to keep the old
        // rocker's place in drawing order.
        addView(rockerView, index);
        // rockerViews and clickButtons mirror the children of each kind. onTouchEvent routes
        // pointers through these lists, not through the child list.
        rockerViews.add(rockerView);
    }

    /**
     * 创建控件视图
     */
    private void createButtonViews() {
        // Bean order sets child order, and so drawing order. Beans that are neither tap buttons
        // nor rockers get no view.
        for (BaseOperateButtonBean operateButtonBean: OperateManager.getInstance().getOperateButtons()){
            if (operateButtonBean instanceof ClickOperateButtonBean) {
                //触屏按钮。
                BurstButtonView clickButton = new BurstButtonView(getContext(), (ClickOperateButtonBean) operateButtonBean);
                addView(clickButton);
                clickButtons.add(clickButton);
            } else if (operateButtonBean instanceof RockerOperateButtonBean) {
                addRockerView((RockerOperateButtonBean) operateButtonBean, -1);
            }
        }
    }

    /**
     * 设置网格划分数量
     */
    public void setGridDivisions(int num){
        // Setting the same value is a no-op. Otherwise the cell size is reset so the next draw
        // recomputes it, and the value is persisted. Buttons already placed are not re-snapped.
        if(num == gridDivisions){
            return;
        }
        gridCellSize = -1;
        gridDivisions = num;
        SimulatorPrefs.getInstance().setEditGridAlignmentNum(num);
        invalidate();
    }

    /**
     * 更新所有操作按钮
     */
    public void updateAllButtons(){
        int count = getChildCount();
        for (int index = 0; index < count; index++){
            View view = getChildAt(index);
            if(view instanceof OperateButtonItem){
                ((OperateButtonItem)view).refresh();
            }
        }
    }

    /**
     * 布局组装
     */
    public void layoutChildren(){
        // Places every button from its bean's pixel size and x, y, clamping it inside the layout
        // and writing the clamped values back, so beans and views agree.
        int count = getChildCount();
        int layoutWidth = getWidth();
        int layoutHeight = getHeight();
        for (int index = 0; index < count; index ++){
            View childView = getChildAt(index);
            if(childView instanceof OperateButtonItem){
                BaseOperateButtonBean operateButtonBean = ((OperateButtonItem)childView).getOperateButtonBean();
                if(operateButtonBean == null) continue;
                int width = operateButtonBean.getWidthPx();
                int height = operateButtonBean.getHeightPx();
                int x = operateButtonBean.getX();
                int y = operateButtonBean.getY();
                // A rocker with both coordinates on AUTO_POSITION goes to the bottom-left with a
                // 30px margin. For example, in a 600px-tall layout a 200px rocker lands at (30,
                // 370).
                if(operateButtonBean instanceof RockerOperateButtonBean && x == OperateConfig.AUTO_POSITION && y == OperateConfig.AUTO_POSITION){
                    x = 30;
                    y = layoutHeight - height - 30;
                }
                if(x < 0) x = 0;
                // The right-edge clamp runs after the left one, so a child wider than the layout
                // ends at a negative x.
                if(x + width > layoutWidth) x = layoutWidth - width;
                if(y < 0) y = 0;
                if(y + height > layoutHeight) y = layoutHeight - height;
                operateButtonBean.setX(x);
                operateButtonBean.setY(y);
                childView.layout(x, y, x + width, y + height);
            }
        }
    }

    /**
     * Shows the selected bean's position in the parent, or hides the position text when nothing is
     * selected.
     */
    public void syncParentPosition() {
        BaseOperateButtonBean bean = OperateManager.getInstance().getSelectedButton();
        if (bean == null){
            notifyParent();
        }else {
            notifyParentPosition(bean.getX(),  bean.getY());
        }
    }

    /**
     * 显示网格对齐设置弹窗
     * @param view 点击开始设置对应的view
     */
    public void showGridSettings(View view) {
        // Builds the grid settings popup. The initial switch states are set without firing events,
        // so opening it changes nothing. The seek bar is wired before its progress is set.
        new BasePopup(view, EmuLibLayoutIds.emu_lib_pop_grid_alignment) {
            @Override
            protected void onViewCreated(View contentView) {
                SwitchButton gridSwitch = contentView.findViewById(ViewResourceIds.switch_grid);
                SwitchButton blackBackgroundSwitch = contentView.findViewById(ViewResourceIds.switch_black_background);
                ViewGroup layout = contentView.findViewById(ViewResourceIds.layout_grid_num);
                TextView tvStep = contentView.findViewById(ViewResourceIds.tv_size);
                SeekBar seekBar = contentView.findViewById(ViewResourceIds.sb_size);
                // Setting the state without an event keeps onBlackBackgroundChecked from running
                // while the popup is filled in.
                blackBackgroundSwitch.setCheckedImmediatelyNoEvent(blackBackground);
                blackBackgroundSwitch.setOnCheckedChangeListener((sb, isChecked) -> onBlackBackgroundChecked(sb, isChecked));
                gridSwitch.setCheckedImmediatelyNoEvent(showGrid);
                // The divisions row is only visible while the grid is enabled, both here and when
                // the switch is toggled.
                layout.setVisibility(showGrid ? View.VISIBLE : View.GONE);
                gridSwitch.setOnCheckedChangeListener((sb, isChecked) -> onShowGridChecked(layout, sb, isChecked));
                tvStep.setText(String.valueOf(gridDivisions));
                seekBar.setMax(gridStepMax - gridStepMin);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress is offset by the minimum. For example, progress 10 gives 20
                        // divisions.
                        int num = gridStepMin + progress;
                        tvStep.setText(String.valueOf(num));
                        // Only user drags change and persist the divisions. Programmatic progress
                        // changes just update the label.
                        if (fromUser){
                            setGridDivisions(num);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // Runs after the listener is attached, so onProgressChanged updates the label with
                // fromUser false. For example, 20 divisions sets progress 10.
                seekBar.setProgress(gridDivisions - gridStepMin);
            }

            private void onBlackBackgroundChecked(CompoundButton sb, boolean isChecked) {
                setBlackBackground(isChecked);
            }


            private void onShowGridChecked(ViewGroup layout, CompoundButton sb, boolean isChecked) {
                setShowGrid(isChecked);
                layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        }.setPopupGravity(272).setOffsetRes(Dimen.qb_px_30).setFocusable(false).setTouchOutside(true).show();
    }

    /**
     * Same-value calls return without invalidating. The new value only shows in edit mode.
     */
    public void setBlackBackground(boolean blackBackground) {
        if(blackBackground == this.blackBackground){
            return;
        }
        this.blackBackground = blackBackground;
        invalidate();
    }

    /**
     * Persists the choice so later instances start with it, then redraws to add or remove the
     * grid.
     */
    public void setShowGrid(boolean showGrid) {
        if(showGrid == this.showGrid){
            return;
        }
        this.showGrid = showGrid;
        SimulatorPrefs.getInstance().setEditGridAlignmentEnable(showGrid);
        invalidate();
    }

    /**
     * True shows the parent's big title and false hides it. Drag moves call this with false.
     */
    public void notifyParentTitle(boolean showAll) {
        if (getParent() instanceof OperateOverlayView) {
            if(showAll){
                ((OperateOverlayView)getParent()).showBigTitle(true);
            }else{
                ((OperateOverlayView)getParent()).hideBigTitle();
            }
        }
    }

    @Override
    public void reloadButtons() {
        // Rebuilds all children from the current bean list. The two routing lists are cleared so
        // they don't keep removed views, and the position text is hidden.
        removeAllViews();
        clickButtons.clear();
        rockerViews.clear();
        createButtonViews();
        notifyParent();
    }

    @Override
    public void cancelAutoHide() {
        // Drops the pending run() posted by scheduleAutoHide, if any.
        removeCallbacks(this);
    }

    @Override
    public void refreshButton(BaseOperateButtonBean operateButtonBean) {
        // A null bean refreshes every button. Otherwise only the first child whose bean equals the
        // argument is refreshed.
        if(operateButtonBean == null){
            updateAllButtons();
            return;
        }
        int count = getChildCount();
        for (int index = 0; index < count; index++){
            View view = getChildAt(index);
            if(view instanceof OperateButtonItem && ((OperateButtonItem) view).getOperateButtonBean().equals(operateButtonBean)){
                ((OperateButtonItem) view).refresh();
                break;
            }
        }
    }

    @Override
    public BurstButtonView findClickButton(String controllerId) {
        // Linear search of tap buttons by bean id. Returns null when no button matches.
        for (BurstButtonView clickButton: clickButtons){
            if(clickButton.getOperateButtonBean().getId().equals(controllerId)){
                return clickButton;
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing happens here rather than in onDraw because a ViewGroup skips onDraw by default
        // when it has no background, while dispatchDraw always runs. Drawing before super keeps
        // the background and grid beneath the children.
        drawBackground(canvas);
        drawGrid(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onConnectionChanged(boolean isReplay, boolean connected) {
        // Any connection change, whatever its arguments, refreshes all buttons.
        updateAllButtons();
    }

    @Override
    public void onRockerTypeChanged(int type) {
        // Removes only the first rocker child found and inserts the replacement at its index,
        // keeping its drawing order. If no rocker child exists, the new one goes in at index 1.
        int count = getChildCount();
        int startIndex = 1;
        for(int i = 0; i < count; i++){
            View view = getChildAt(i);
            if(view instanceof RockerView){
                removeView(view);
                rockerViews.remove(view);
                startIndex  = i;
                break;
            }
        }
        // The new view's kind comes from the rocker bean's own type, read inside addRockerView.
        RockerOperateButtonBean rockerButtonBean = OperateManager.getInstance().findRockerButton();
        addRockerView(rockerButtonBean, startIndex);
    }

    @Override
    public List<RockerView> getCurrentRockerViews() {
        // Returns the live list, so callers see later additions and removals.
        return rockerViews;
    }

    @Override
    public void showSaveConfigDialog() {
        // The two buttons call confirmEdit with true and false respectively. What confirmEdit does
        // with the flag is decided by OperateManager.
        Context context = getContext();
        DialogHelper.showResIdWithTwoButtons(context, StringResourceIds.emu_lib_save_config_tip, new OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateManager.getInstance().confirmEdit(true);
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateManager.getInstance().confirmEdit(false);
            }
        });
    }

    @Override
    public void scheduleAutoHide() {
        // Schedules only when no-touch auto-hide is on and the rocker is active. Cancelling first
        // keeps a single pending callback, so each call restarts the full 15-second wait before
        // run() suppresses the controls.
        if(OperateManager.getInstance().isNoTouchAutoHide() && OperateManager.getInstance().isRockerActive()) {
            //15秒后执行run()
            cancelAutoHide();
            postDelayed(this, 15 * 1000);
        }
    }

    @Override
    public void onModeChanged(int newMode, int oldMode) {
        // Entering mode 2 stops the auto-hide timer and redraws so the edit background and grid
        // appear. Leaving it clears the selection and highlights, redraws, and restarts the timer.
        // Other transitions do nothing.
        if (newMode == 2) {
            cancelAutoHide();
            //进入了编辑模式。
            updateAllButtons();
            invalidate();
        } else if (oldMode == 2) {
            //退出了编辑模式，重置所有按钮的触控状态。
            resetTouchState();
            invalidate();
            scheduleAutoHide();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, and onDetachedFromWindow undoes each step. Mode
        // and menu changes made while detached are not received.
        OperateManager.getInstance().setRockerViews(this);
        OperateManager.getInstance().addModeListener(this);
        OperateManager.getInstance().addMenuListener(this);
        InputDeviceMonitor.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        OperateManager.getInstance().removeModeListener(this);
        OperateManager.getInstance().setRockerViews(null);
        OperateManager.getInstance().removeMenuListener(this);
        InputDeviceMonitor.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In edit mode every touch is taken from the children, so onTouchEvent drives the drag
        // helper. Otherwise the helper decides, and its tryCaptureView refuses every view outside
        // edit mode.
        return OperateManager.getInstance().isEditMode() || dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout is not called, so children are placed only by layoutChildren. This
        // happens only when the bounds' shape matches the configured orientation. For example,
        // 1080 wide by 2340 tall counts as portrait and lays out only if the setting is
        // SCREEN_ORIENTATION_PORTRAIT. Otherwise children keep their previous positions.
        int orientation = EmulatorSettings.getScreenOrientation();
        boolean isPortrait = bottom - top > right - left;
        if((isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) == orientation){
            layoutChildren();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size invalidates the cached cell size. drawGrid recomputes it on the next
        // edit-mode draw.
        gridCellSize = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (OperateManager.getInstance().isEditMode()) {
            // An up event without a drag: if findTopChildUnder returns null, the selection is
            // cleared and the parent hides the position text. Otherwise the event is passed to
            // processTouchEvent like any other event. The whole gesture is always consumed in edit
            // mode.
            if(event.getAction() == MotionEvent.ACTION_UP && !dragging){
                View child = dragHelper.findTopChildUnder((int) event.getX(), (int) event.getY());
                if (child != null) {
                    dragHelper.processTouchEvent(event);
                }else {
                    //没有选中的控件
                    resetTouchState();
                    notifyParent();
                }
            }else {
                // Every other edit-mode event, including the up event that ends a drag, goes to
                // the drag helper.
                dragHelper.processTouchEvent(event);
            }
            return true;
        }

        // Masked actions are used so extra fingers arrive as POINTER_DOWN and POINTER_UP, each
        // with its own action index and pointer id.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Any new touch stops the pending auto-hide. With no-touch auto-hide on and the
                // rocker inactive, it also clears the suppression set by run().
                cancelAutoHide();
                if (OperateManager.getInstance().isNoTouchAutoHide() && !OperateManager.getInstance().isRockerActive()) {
                    OperateManager.getInstance().setAutoHideSuppressed(false);
                }
                if (OperateManager.getInstance().isKeyOverlayEnabled()) {
                    int actionIndex = event.getActionIndex();
                    int pointerId = event.getPointerId(actionIndex);
                    float x = event.getX(actionIndex);
                    float y = event.getY(actionIndex);
                    boolean foundChildView = false;
                    // Only the first rocker containing the point takes the pointer. Every tap
                    // button containing it is pressed, so overlapping buttons go down together.
                    for (RockerView rockerView : rockerViews) {
                        if (hitTest(rockerView, (int) x, (int) y)) {
                            rockerView.onPointerDown(pointerId, x, y);
                            foundChildView = true;
                            break;
                        }
                    }
                    for (BurstButtonView clickButton : clickButtons) {
                        if (hitTest(clickButton, (int) x, (int) y)) {
                            clickButton.onPointerDown(pointerId, x, y);
                            foundChildView = true;
                        }
                    }
                    // A pointer claimed by a control is consumed without reaching the operate
                    // listener. Misses are forwarded.
                    if (foundChildView) {
                        return true;
                    }
                }
                forwardTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (OperateManager.getInstance().isKeyOverlayEnabled()) {
                    int pointerCount = event.getPointerCount();
                    // Each pointer is checked. A pointer owned by a rocker only moves that rocker.
                    // Otherwise buttons track sliding: a free button under the finger is pressed
                    // with this pointer, and a button this pointer leaves is released.
                    for (int actionIndex = 0; actionIndex < pointerCount; actionIndex++) {
                        int pointerId = event.getPointerId(actionIndex);
                        float x = event.getX(actionIndex);
                        float y = event.getY(actionIndex);
                        boolean movedRocker = false;
                        for (RockerView rockerView : rockerViews) {
                            if (rockerView.getPointerId() != pointerId) {
                                continue;
                            }
                            rockerView.onPointerMove(pointerId, x, y);
                            movedRocker = true;
                            break;
                        }
                        if (movedRocker) {
                            // 该触点由摇杆处理，不再分发给按钮
                            continue;
                        }
                        for (BurstButtonView clickButton : clickButtons) {
                            if (hitTest(clickButton, (int) x, (int) y)) {
                                // -1 marks a button with no pointer. A button already held by
                                // another finger is left alone.
                                if (clickButton.getPointerId() == -1) {
                                    clickButton.onPointerDown(pointerId, x, y);
                                }
                            } else if (clickButton.getPointerId() == pointerId) {
                                clickButton.onPointerUp(pointerId, x, y);
                            }
                        }
                    }
                }
                // Move events are always forwarded, whether or not a control used them.
                forwardTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                // Lifting a finger restarts the auto-hide timer. Then the rocker and every button
                // held by that pointer id are released, and the event is always forwarded.
                scheduleAutoHide();
                int actionIndex = event.getActionIndex();
                int pointerId = event.getPointerId(actionIndex);
                float x = event.getX(actionIndex);
                float y = event.getY(actionIndex);
                for (RockerView rockerView : rockerViews) {
                    if (rockerView.getPointerId() == pointerId) {
                        rockerView.onPointerUp(pointerId, x, y);
                        break;
                    }
                }
                for (BurstButtonView clickButton : clickButtons) {
                    if (clickButton.getPointerId() == pointerId) {
                        clickButton.onPointerUp(pointerId, x, y);
                    }
                }
                forwardTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // Cancel releases with pointer 0 at (0, 0) every rocker and button still holding a
                // pointer.
                for (RockerView rockerView : rockerViews) {
                    if (rockerView.getPointerId() != -1) {
                        rockerView.onPointerUp(0, 0, 0);
                    }
                }
                for (BurstButtonView clickButton : clickButtons) {
                    if (clickButton.getPointerId() != -1) {
                        clickButton.onPointerUp(0, 0, 0);
                    }
                }
                // Cancel is forwarded like the other actions after the controls are released.
                forwardTouchEvent(event);
                break;
            default:
                break;
        }
        // Every touch outside edit mode is reported as consumed, so this layout keeps receiving
        // the rest of each gesture.
        return true;
    }

    @Override
    public void onMenuStateChanged(Menu menu, boolean show) {
        // Only the three on-screen-control menus trigger a refresh. Other menu changes are
        // ignored.
        if (menu == Menu.SHOW_ON_SCREEN_CONTROLS || menu == Menu.AUTO_HIDE_ON_SCREEN_CONTROLS_CONNECTED_GAME_PAD ||
                menu == Menu.AUTO_HIDE_ON_SCREEN_CONTROLS_NO_TOUCH) {
            //更新所有按钮的控件状态
            updateAllButtons();
        }
    }

    @Override
    public void run() {
        // Runs 15 seconds after the last scheduleAutoHide unless cancelAutoHide or a new touch
        // removed it first.
        OperateManager.getInstance().setAutoHideSuppressed(true);
    }

    /**
     * 修改透明度
     *
     * @param isZoomIn 是否变大
     */
    public void changeAlpha(boolean isZoomIn) {
        BaseOperateButtonBean operateButtonBean = OperateManager.getInstance().getSelectedButton();
        // With no selection, every button is changed and refreshButton receives null;
        // otherwise only the selected bean is changed and passed on.
        if(operateButtonBean == null){
            for (BaseOperateButtonBean buttonBean: OperateManager.getInstance().getOperateButtons()){
                adjustAlpha(isZoomIn, buttonBean);
            }
            // Alpha changes don't alter size, so only a refresh is requested and no layout pass
            // follows.
            OperateManager.getInstance().refreshButton(null);
        }else {
            adjustAlpha(isZoomIn, operateButtonBean);
            OperateManager.getInstance().refreshButton(operateButtonBean);
        }
    }

    /**
     * 修改响应范围
     * @param isZoomIn 是否变大
     */
    public void changeEffectiveRange(boolean isZoomIn) {
        // With no selection, every bean is resized around its centre and no position text is
        // shown. With a selection, the parent gets the new position only if the step actually
        // happened.
        BaseOperateButtonBean operateButtonBean = OperateManager.getInstance().getSelectedButton();
        if(operateButtonBean == null){
            for (BaseOperateButtonBean buttonBean: OperateManager.getInstance().getOperateButtons()){
                adjustEffectiveRange(isZoomIn, buttonBean);
            }
        }else {
            boolean needChange = adjustEffectiveRange(isZoomIn, operateButtonBean);
            if(needChange){
                notifyParentPosition(operateButtonBean.getX(), operateButtonBean.getY());
            }
        }
        // Always lays out afterwards. This also clamps a recentred bean back inside the layout.
        // For example, x 0 with a growth of 20 becomes -10, which is written back as 0.
        layoutChildren();
    }

    /**
     * 修改尺寸
     * @param isZoomIn 是否变大
     */
    public void changeSize(boolean isZoomIn) {
        // Same flow as changeEffectiveRange, applied to the size ratio through adjustSize.
        BaseOperateButtonBean operateButtonBean = OperateManager.getInstance().getSelectedButton();
        if(operateButtonBean == null){
            for (BaseOperateButtonBean buttonBean: OperateManager.getInstance().getOperateButtons()){
                adjustSize(isZoomIn, buttonBean);
            }
        }else {
            boolean needChange = adjustSize(isZoomIn, operateButtonBean);
            if(needChange){
                notifyParentPosition(operateButtonBean.getX(), operateButtonBean.getY());
            }
        }
        // Places the resized children and clamps any bean that recentring pushed past an edge.
        layoutChildren();
    }
}
