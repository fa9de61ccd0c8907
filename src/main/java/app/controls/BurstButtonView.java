/*
 * Turns touches on a button into press and release events for the shared OperateListener. A touch
 * produces either one press and one release, or a repeating press/release cycle when the bean is a
 * BurstOperateButtonBean with burst on. onPointerDown tries startBurst, which schedules two offset
 * tasks on a one-thread executor, and falls back to a single dispatchPress. onPointerUp tries
 * cancelBurst and falls back to a single dispatchRelease. The burst tasks write the pressed flag
 * on the executor thread, and a cancelled burst reads it to send a final release. The executor is
 * reused across touches and shut down when the view is detached.
 */
package app.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.norvinor.StringResourceIds;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.BaseOperateButtonBean;
import com.norvinor.library.bean.BurstOperateButtonBean;
import com.norvinor.library.bean.ClickOperateButtonBean;
import com.norvinor.library.bean.CombOperateButtonBean;
import com.norvinor.library.bean.OneKeyOperate;
import com.norvinor.library.bean.OneKeyOperateButtonBean;

import listener.OperateListener;
import app.util.KeyThemeBitmaps;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BurstButtonView extends OperateButtonView {
    private final Rect destRect = new Rect();
    private final Rect srcRect = new Rect();
    private Paint paint;
    private Bitmap normalBitmap, pressedBitmap;
    private String burstLabel;
    /**
     * Kept as fields so every burst schedules the same two Runnable instances; they run on the
     * executor thread, not the UI thread.
     */
    private final Runnable burstPressTask;
    private final Runnable burstReleaseTask;
    /**
     * True between a burst press and its matching release. It is written on the executor thread
     * and read by repeatBurstRelease, so cancelBurst can tell whether a key was left held.
     */
    private boolean pressed;
    /**
     * Created lazily by startBurst with a single thread, so the press task, the release task and
     * the final release check run one after another, never at the same time.
     */
    private ScheduledExecutorService burstExecutor;
    private ScheduledFuture burstPressFuture;
    private ScheduledFuture burstReleaseFuture;

    public BurstButtonView(Context context, ClickOperateButtonBean bean) {
        super(context, bean);
        burstPressTask = this::onBurstPress;
        burstReleaseTask = this::onBurstRelease;
        loadBitmaps();
    }

    /**
     * 取消连发
     *
     * @return 如果取消了当前连发任务 返回 true 如果没有则返回 false
     */
    private boolean cancelBurst() {
        // cancel(true) may interrupt a task already running. Both futures are cleared, so a later
        // call reports false until a new burst starts.
        boolean cancelled = false;
        if (burstPressFuture != null) {
            burstPressFuture.cancel(true);
            burstPressFuture = null;
            cancelled = true;
        }
        if (burstReleaseFuture != null) {
            burstReleaseFuture.cancel(true);
            burstReleaseFuture = null;
            cancelled = true;
        }
        // A cycle cut off after its press but before its release would leave the key held. A
        // release check is therefore queued on the same single thread, where it runs after any
        // task still in progress and sees the final pressed value.
        if (burstExecutor != null && cancelled) {
            burstExecutor.execute(this::repeatBurstRelease);
        }
        return cancelled;
    }

    private void drawState(Canvas canvas) {
        // A pointerId of -1 means no pointer is on the button, so the normal bitmap is shown; any
        // other value shows the pressed one.
        Bitmap bitmap = pointerId == -1 ? normalBitmap : pressedBitmap;
        canvas.drawBitmap(bitmap, srcRect, destRect, paint);
    }

    private void loadBitmaps() {
        // Without a bean nothing is loaded; the null checks keep an already loaded bitmap from
        // being replaced.
        if (operateButtonBean == null) return;
        if (normalBitmap == null) {
            normalBitmap = KeyThemeBitmaps.loadButtonBitmap((ClickOperateButtonBean) operateButtonBean, false);
            // The source rectangle is taken from the normal bitmap only, and drawState also uses
            // it when drawing the pressed bitmap.
            srcRect.set(0, 0, normalBitmap.getWidth(), normalBitmap.getHeight());
        }
        if (pressedBitmap == null) {
            pressedBitmap = KeyThemeBitmaps.loadButtonBitmap((ClickOperateButtonBean) operateButtonBean, true);
        }
    }

    /**
     * 由子线程执行，若仍处于按下状态则发送松开事件
     */
    private void repeatBurstRelease() {
        if (pressed) {
            dispatchRelease(OperateManager.getInstance().getDisplayIndex());
        }
    }

    private void onBurstPress() {
        dispatchPress(OperateManager.getInstance().getDisplayIndex());
        pressed = true;
    }

    private void onBurstRelease() {
        dispatchRelease(OperateManager.getInstance().getDisplayIndex());
        pressed = false;
    }

    private void shutdownBurst() {
        cancelBurst();
        if (burstExecutor != null) {
            burstExecutor.shutdown();
            burstExecutor = null;
        }
    }

    /**
     * 开始连发任务
     *
     * @return 开始失败返回 false
     */
    private boolean startBurst() {
        // Any failed check returns false, so onPointerDown sends a single press instead of
        // starting a burst.
        final OperateListener listener = OperateManager.getInstance().getOperateListener();
        if (listener == null) return false;
        final BaseOperateButtonBean bean = this.operateButtonBean;
        if (bean == null) return false;
        if (!(bean instanceof BurstOperateButtonBean)) return false;
        if (!((BurstOperateButtonBean) bean).isBurst()) return false;
        if (burstExecutor == null) {
            burstExecutor = Executors.newScheduledThreadPool(1);
        }
        // Both tasks repeat every two periods, and the release starts one period later. With a 50
        // ms period the press runs at about 0, 100 and 200 ms and the release at about 50, 150 and
        // 250 ms, so the key is held for half of each cycle. Fixed delay counts from the end of
        // each run, so slow dispatches stretch the cycle.
        final long burstPeriod = OperateManager.getInstance().getBurstPeriod();
        burstPressFuture = burstExecutor.scheduleWithFixedDelay(
                burstPressTask,
                0L,
                burstPeriod << 1,
                TimeUnit.MILLISECONDS
        );
        burstReleaseFuture = burstExecutor.scheduleWithFixedDelay(
                burstReleaseTask,
                burstPeriod,
                burstPeriod << 1,
                TimeUnit.MILLISECONDS
        );
        return true;
    }

    @Override
    protected void drawHiddenLabel(Canvas canvas, float cornerArmSize, float cornerSize) {
        String hiddenLabel;
        // A hidden button shows hideText. With burst on, the burst label is added, joined by "&":
        // "A" becomes "A&" plus the burst label, and an empty hideText leaves the burst label
        // alone. Nothing is drawn if the result is empty.
        if (!((ClickOperateButtonBean) operateButtonBean).isShow()) {
            hiddenLabel = hideText;
        } else {
            hiddenLabel = null;
        }
        final BurstOperateButtonBean bean;
        if (operateButtonBean instanceof BurstOperateButtonBean
                && (bean = (BurstOperateButtonBean) operateButtonBean).isBurst()) {
            if (TextUtils.isEmpty(hiddenLabel)) {
                hiddenLabel = burstLabel;
            } else {
                hiddenLabel = hiddenLabel + "&" + burstLabel;
            }
        }
        if (!TextUtils.isEmpty(hiddenLabel)) {
            drawLabel(canvas, hiddenLabel, cornerArmSize, cornerSize);
        }
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void initResources() {
        super.initResources();
        // Read once here and used by drawHiddenLabel for buttons with burst on.
        burstLabel = getResources().getString(StringResourceIds.emu_lib_burst);
    }

    @Override
    public void onPointerDown(int pointerId, float x, float y) {
        super.onPointerDown(pointerId, x, y);
        // startBurst returns false for non-burst buttons, so they get one press per touch.
        if (!startBurst()) {
            dispatchPress(OperateManager.getInstance().getDisplayIndex());
        }
    }

    @Override
    public void onPointerUp(int pointerId, float x, float y) {
        super.onPointerUp(pointerId, x, y);
        // cancelBurst returns true when a burst was running. That burst then ends through the
        // queued release check instead of this immediate release.
        if (!cancelBurst()) {
            dispatchRelease(OperateManager.getInstance().getDisplayIndex());
        }
    }

    @Override
    public void updateVisibility() {
        super.updateVisibility();
        final BaseOperateButtonBean operateButtonBean = this.operateButtonBean;
        if (operateButtonBean == null) return;
        // The alpha goes on paint, which drawState uses for the state bitmap.
        final int alpha = ((ClickOperateButtonBean) operateButtonBean).getAlpha255();
        paint.setAlpha(alpha);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running burst and the executor thread when the view leaves the window; a later
        // burst creates a new executor.
        shutdownBurst();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The state bitmap is drawn first, so whatever the superclass draws lies over it.
        drawState(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int btnW = ((ClickOperateButtonBean) operateButtonBean).getBtnBitmapWidthPX();
        final int btnH = ((ClickOperateButtonBean) operateButtonBean).getBtnBitmapHeightPX();
        // Centers the bitmap. With w = 120 and btnW = 100 the margin is 10 and the rectangle spans
        // 10 to 110. Integer division drops the odd pixel, so w = 121 gives 10 to 111. A bitmap
        // larger than the view gives negative margins and extends past the view's edges.
        final int horizontalMargin = (w - btnW) / 2;
        final int verticalMargin = (h - btnH) / 2;
        destRect.set(
                horizontalMargin, verticalMargin,
                w - horizontalMargin,
                h - verticalMargin
        );
    }

    public void dispatchPress(int displayIndex) {
        final OperateListener listener = OperateManager.getInstance().getOperateListener();
        if (listener == null) return;
        // 发送按下事件
        final BaseOperateButtonBean bean = operateButtonBean;
        // Combination and one-key beans are checked before the generic case, so they never reach
        // the ClickOperateButtonBean cast; a combination sends all its burst beans as one array.
        if (bean instanceof CombOperateButtonBean) {
            listener.onButtonClick(
                    this,
                    displayIndex,
                    ((CombOperateButtonBean) bean).getBurstOperateButtonBeans()
                            .toArray(new BurstOperateButtonBean[0])
            );
            return;
        }
        if (bean instanceof OneKeyOperateButtonBean) {
            final List<OneKeyOperate> operates = ((OneKeyOperateButtonBean) bean).getOperates();
            listener.onOneKeyClick(
                    this,
                    displayIndex,
                    ((OneKeyOperateButtonBean) operateButtonBean),
                    operates
            );
            return;
        }
        // A null bean sends nothing.
        if (bean != null) {
            listener.onButtonClick(this, displayIndex, (ClickOperateButtonBean) bean);
        }
    }

    public void dispatchRelease(int displayIndex) {
        final OperateListener listener = OperateManager.getInstance().getOperateListener();
        if (listener == null) return;
        // 发送松开事件
        final BaseOperateButtonBean bean = operateButtonBean;
        if (bean instanceof CombOperateButtonBean) {
            listener.onButtonRelease(
                    this,
                    displayIndex,
                    ((CombOperateButtonBean) bean).getBurstOperateButtonBeans()
                            .toArray(new BurstOperateButtonBean[0])
            );
            return;
        }
        // Release sends nothing for one-key buttons, so they only get the onOneKeyClick call made
        // on press.
        if (bean instanceof OneKeyOperateButtonBean) {
            return;
        }
        if (bean != null) {
            listener.onButtonRelease(this, displayIndex, (ClickOperateButtonBean) bean);
        }
    }
}
