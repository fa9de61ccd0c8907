/*
 * Callback for on-screen control input: button presses and releases, one-key operation buttons
 * with their operation lists, and raw touch events.
 */
package listener;

import android.view.MotionEvent;
import android.view.View;

import com.norvinor.library.bean.ClickOperateButtonBean;
import com.norvinor.library.bean.OneKeyOperate;
import com.norvinor.library.bean.OneKeyOperateButtonBean;

import java.util.List;

/**
 * Receives the presses of the on-screen buttons (also known as callback.OperateListener and
 * listener.OnOperateListener).
 */
public interface OperateListener {

    /**
     * buttons is varargs, so one call may carry zero, one or several button beans.
     */
    void onButtonClick(View view, int displayIndex, ClickOperateButtonBean... buttons);

    void onButtonRelease(View view, int displayIndex, ClickOperateButtonBean... buttons);

    void onOneKeyClick(View view, int displayIndex, OneKeyOperateButtonBean button, List<OneKeyOperate> operates);

    void onTouchEvent(MotionEvent event);
}
