package org.obsator.citra_emu.fragments

import android.view.MotionEvent
import android.view.View
import com.norvinor.InputController
import com.norvinor.library.bean.ClickOperateButtonBean
import com.norvinor.library.bean.OneKeyOperate
import com.norvinor.library.bean.OneKeyOperateButtonBean
import listener.OnOperateListener

/**
 * Forwards overlay button events to the InputController singleton. The View argument is never
 * used.
 */
class OperateButtonListener : OnOperateListener {
    override fun onButtonClick(
        operateBtnDataBean: View?,
        id: Int,
        vararg buttons: ClickOperateButtonBean
    ) {
        // The spread operator passes the vararg buttons on unchanged.
        InputController.getInstance().pressButtons(id, *buttons)
    }

    override fun onButtonRelease(
        operateBtnDataBean: View?,
        id: Int,
        vararg buttons: ClickOperateButtonBean
    ) {
        InputController.getInstance().releaseButtons(id, buttons)
    }

    override fun onOneKeyClick(
        operateBtnDataBean: View?,
        id: Int,
        oneKeyOperateButtonBean: OneKeyOperateButtonBean,
        buttons: List<OneKeyOperate>
    ) {
        // The bean's mode and interval control how the sequence is played.
        InputController.getInstance().playSequence(
            id, oneKeyOperateButtonBean.isAdvancedMode, oneKeyOperateButtonBean.interval, buttons
        )
    }

    /**
     * Touch events are passed on without any filtering.
     */
    override fun onTouchEvent(event: MotionEvent) {
        InputController.getInstance().handleTouch(event)
    }
}
