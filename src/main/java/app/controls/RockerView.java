/*
 * Abstract joystick built on OperateButtonView for a RockerOperateButtonBean, turning touches into
 * listener callbacks tagged with the OperateManager display index. onSizeChanged fixes the centre
 * and radius, plus an inner radius when the constructor ratio lies strictly between 0 and 1.
 * Protected helpers raise the callbacks: onTouchDown reports a press and moveRocker reports the
 * offset as a point inside the unit circle. setDirection reports direction changes, and onTouchUp
 * reports release and resets the direction to centre. Either listener may be null, and its
 * callbacks are then skipped.
 */
package app.controls;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;

import com.norvinor.Dimen;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.Direction;
import com.norvinor.library.bean.RockerOperateButtonBean;

public abstract class RockerView extends app.controls.OperateButtonView {

    /**
     * Fraction of radius used for the inner radius; only values strictly between 0 and 1 enable
     * it.
     */
    protected float ratio;

    public enum CallBackMode {
        /**
         * 移动时回调
         */
        CALL_BACK_MODE_MOVE,

        /**
         * 状态改变时回调
         */
        CALL_BACK_MODE_STATE_CHANGE
    }

    public enum DirectionMode {
        /**
         * 2 Direction - 水平
         */
        DIRECTION_2_HORIZONTAL,

        /**
         * 2 Direction - 垂直
         */
        DIRECTION_2_VERTICAL,

        /**
         * 4 Direction - 旋转0°
         */
        DIRECTION_4_ROTATE_0,

        /**
         * 4 Direction - 旋转45°
         */
        DIRECTION_4_ROTATE_45,

        /**
         * 8 Direction
         */
        DIRECTION_8
    }

    /**
     * Within this class the callback and direction modes are only stored, never read.
     */
    protected CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;

    protected DirectionMode directionMode = DirectionMode.DIRECTION_8;

    protected DirectionListener directionListener;

    protected MoveListener moveListener;

    protected Paint paint;

    /**
     * Last direction passed to setDirection; reset to centre on touch down and after touch up.
     */
    protected Direction direction = Direction.DIRECTION_CENTER;

    protected int radius;

    protected boolean hasInnerRadius;
    /**
     * radius times ratio truncated to int, or 0 when no inner radius applies.
     */
    protected int innerRadius;

    protected final Point center = new Point();

    public RockerView(Context context, RockerOperateButtonBean operateButtonBean, float ratio) {
        super(context, operateButtonBean);
        this.ratio = ratio;
        hasInnerRadius = this.ratio > 0f && this.ratio < 1f;
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        // Assigned in a hook called from the base constructor; the field has no initializer, so
        // the value survives when the subclass constructor resumes.
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void initResources() {
        super.initResources();
        // Replaces the base stroke width set by super with another dimension resource.
        baseStrokeWidth = getResources().getDimensionPixelOffset(Dimen.qb_px_3);
    }

    @Override
    public void updateVisibility() {
        super.updateVisibility();
        if (operateButtonBean == null) {
            return;
        }
        // Runs first from the base constructor after initPaint, so paint exists; the bean's alpha
        // is reapplied each time visibility is updated.
        paint.setAlpha(((RockerOperateButtonBean) operateButtonBean).getAlpha255());
    }

    protected void onAngle(double angle) {
    }

    /**
     * 移动摇杆
     *
     * @param centerPoint 摇杆中心点
     * @param pointX      触控点x
     * @param pointY      触控点y
     */
    protected void moveRocker(Point centerPoint, float pointX, float pointY, float radius) {
        if (moveListener != null) {
            OperateManager operateManager = OperateManager.getInstance();
            // The offset is divided by radius, then clamped to length 1 through its angle. Centre
            // (100, 100), radius 100 and touch (250, 100) give dx 1.5 and dy 0, so r is clamped to
            // 1 and onMove receives x 1, y 0. Inside the radius the values pass unchanged.
            float dx = (pointX - centerPoint.x) / radius;
            float dy = (pointY - centerPoint.y) / radius;
            float radian = (float) Math.atan2(dy, dx);
            float r = (float) Math.sqrt(dx * dx + dy * dy);
            if (r > 1f) {
                r = 1f;
            }
            float x = (float) Math.cos(radian) * r;
            float y = (float) Math.sin(radian) * r;

            moveListener.onMove(operateManager.getDisplayIndex(), x, y, (RockerOperateButtonBean) operateButtonBean);
        }
    }

    protected void onTouchUp() {
        OperateManager operateManager = OperateManager.getInstance();
        int displayIndex = operateManager.getDisplayIndex();
        // Release callbacks fire before the reset, so onDirectionRelease receives the direction
        // held at lift-off.
        if (moveListener != null) {
            moveListener.onReleased(displayIndex, (RockerOperateButtonBean) operateButtonBean);
        }
        if (directionListener != null) {
            directionListener.onDirectionRelease(displayIndex, direction, (RockerOperateButtonBean) operateButtonBean);
        }
        direction = Direction.DIRECTION_CENTER;
    }

    protected void onTouchDown() {
        // Direction is reset before notifying; on press, the direction listener gets
        // onDirectionCancel, not a change.
        direction = Direction.DIRECTION_CENTER;
        OperateManager operateManager = OperateManager.getInstance();
        int displayIndex = operateManager.getDisplayIndex();
        if (moveListener != null) {
            moveListener.onPressed(displayIndex, (RockerOperateButtonBean) operateButtonBean);
        }
        if (directionListener != null) {
            directionListener.onDirectionCancel(displayIndex, (RockerOperateButtonBean) operateButtonBean);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int cx = w / 2;
        int cy = h / 2;
        center.set(cx, cy);
        // Radius is the smaller half-side: a 300 by 200 view gives centre (150, 100) and radius
        // 100, and with ratio 0.4 an inner radius of 40.
        radius = cx > cy ? cy : cx;
        if (hasInnerRadius) {
            innerRadius = (int) (radius * ratio);
        } else {
            innerRadius = 0;
        }
    }

    /**
     * 通知方向改变
     *
     * @param newDirection 新的方向
     * @param oldDirection 老的方向
     */
    protected void notifyDirectionChanged(Direction newDirection, Direction oldDirection) {
        if (directionListener != null) {
            directionListener.onDirectionChanged(OperateManager.getInstance().getDisplayIndex(), newDirection, oldDirection, newDirection != oldDirection, (RockerOperateButtonBean) operateButtonBean);
        }
    }

    /**
     * 将弧度转为角度
     *
     * @param angle 弧度
     * @return 角度
     */
    protected double toDegrees(double angle) {
        // Rounds to whole degrees and shifts negatives by 360: -π/2 gives -90, returned as 270,
        // while π gives 180.
        double degrees = Math.round(angle / (Math.PI) * 180);
        if (degrees >= 0) {
            return degrees;
        }
        return degrees + 360;

    }

    /**
     * 设置当前方向
     *
     * @param newDirection 当前方向
     */
    protected void setDirection(Direction newDirection) {
        // Notifies before assigning so the listener sees the previous direction; it is called even
        // when the direction is unchanged, with isChange false.
        notifyDirectionChanged(newDirection, direction);
        direction = newDirection;
    }

    /**
     * 设置方向监听
     *
     * @param directionListener 方向改变监听器
     * @param directionMode     方向监听
     */
    public void setDirectionMode(DirectionMode directionMode, DirectionListener directionListener) {
        this.directionMode = directionMode;
        this.directionListener = directionListener;
    }

    public void setAngleListener(AngleListener angleListener) {
    }

    /**
     * 设置回调模式，是否移动时回调
     *
     * @param callBackMode 回调模式
     */
    public void setCallBackMode(CallBackMode callBackMode) {
        this.callBackMode = callBackMode;
    }

    /**
     * 设置方向变化监听器
     *
     * @param directionListener 方向监听器
     */
    public void setDirectionListener(DirectionListener directionListener) {
        // This setter always switches to eight-direction mode.
        setDirectionMode(DirectionMode.DIRECTION_8, directionListener);
    }

    /**
     * Sets all four fields at once; a null listener silences its callbacks.
     */
    public void configure(CallBackMode callBackMode, DirectionMode directionMode, DirectionListener directionListener, MoveListener moveListener) {
        this.callBackMode = callBackMode;
        this.directionMode = directionMode;
        this.directionListener = directionListener;
        this.moveListener = moveListener;
    }

    public interface AngleListener {
    }

    public interface MoveListener {

        /**
         * 触屏事件：按下
         */
        void onPressed(int displayIndex, RockerOperateButtonBean button);

        /**
         * 触屏事件：移动
         *
         * @param x 横向偏移量
         * @param y 纵向偏移量
         */
        void onMove(int displayIndex, float x, float y, RockerOperateButtonBean button);

        /**
         * 触屏事件：释放
         */
        void onReleased(int displayIndex, RockerOperateButtonBean button);


    }

    public interface DirectionListener {
        /**
         * 点击时或者方向改变时回调
         *
         * @param newDirection newDirection
         * @param oldDirection oldDirection
         * @param isChange     是否改变了
         */
        void onDirectionChanged(int displayIndex, Direction newDirection, Direction oldDirection, boolean isChange, RockerOperateButtonBean button);


        /**
         * 当松开时的回调
         */
        void onDirectionRelease(int displayIndex, Direction originDirection, RockerOperateButtonBean button);

        /**
         * 当触发view被取消
         */
        void onDirectionCancel(int displayIndex, RockerOperateButtonBean button);

    }


}
