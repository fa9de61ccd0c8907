/*
 * Maps the overlay's callbacks onto the one shared controller instance. Clicks press buttons and
 * releases release them. One-key presses play a sequence using the bean's mode and interval, and
 * raw motion events go to touch handling.
 */
package org.obsator.citra_emu.fragments

import android.view.MotionEvent
import android.view.View
import com.norvinor.TouchGamepadController
import com.norvinor.library.bean.ClickOperateButtonBean
import com.norvinor.library.bean.OneKeyOperate
import com.norvinor.library.bean.OneKeyOperateButtonBean
import listener.OperateListener

/**
 * Forwards overlay button events to the TouchGamepadController singleton. The View argument is never
 * used.
 */
class OperateButtonListener : OperateListener {
    override fun onButtonClick(
        view: View?,
        id: Int,
        vararg buttons: ClickOperateButtonBean
    ) {
        // The vararg is spread again with *, so pressButtons receives the beans as separate
        // arguments.
        TouchGamepadController.instance.pressButtons(id, *buttons)
    }

    override fun onButtonRelease(
        view: View?,
        id: Int,
        vararg buttons: ClickOperateButtonBean
    ) {
        // Here the beans are passed as one array without spreading, so releaseButtons takes the
        // array itself.
        TouchGamepadController.instance.releaseButtons(id, buttons)
    }

    override fun onOneKeyClick(
        view: View?,
        id: Int,
        oneKeyOperateButtonBean: OneKeyOperateButtonBean,
        buttons: List<OneKeyOperate>
    ) {
        // The advanced-mode flag and interval come from the bean, while the ordered steps come
        // from the caller's list.
        TouchGamepadController.instance.playSequence(
            id, oneKeyOperateButtonBean.isAdvancedMode, oneKeyOperateButtonBean.interval, buttons
        )
    }

    override fun onTouchEvent(event: MotionEvent) {
        TouchGamepadController.instance.handleTouch(event)
    }
}
