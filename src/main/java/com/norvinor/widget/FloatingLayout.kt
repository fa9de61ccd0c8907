/*
 * Floats three draggable controls over the emulation view: a bottom-screen toggle, a quick
 * screen-layout switch and a net-play chat bar. Touches reach a ViewDragHelper only when a drag is
 * in progress or a visible control is hit. On release, a drag saves the control's position to
 * PrefsStore, while a release within 200 ms of capture counts as a tap and runs that control's
 * action. Saved positions are applied as margins after inflation and again on each layout pass.
 * While attached, the view is NetPlayManager's message listener, so the chat bar follows the
 * net-play join state.
 */
package com.norvinor.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import com.norvinor.NetPlayManager
import com.norvinor.dialog.ScreenLayoutDialog
import com.norvinor.library.App
import com.norvinor.utils.PrefsStore
import app.util.KeyThemeBitmaps
import app.util.OtherPrefs
import app.util.ScreenUtils
import kotlin.math.max
import kotlin.math.min
import org.obsator.citra_emu.NativeLibrary
import org.obsator.citra_emu.activities.EmulationActivity
import org.obsator.citra_emu.databinding.ViewFloatingBinding
import org.obsator.citra_emu.display.ScreenLayout

class FloatingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), NetPlayManager.MessageListener {

    /**
     * Inflated with this layout as parent on first access, which init triggers through initViews;
     * later uses reuse the same children.
     */
    private val binding by lazy {
        ViewFloatingBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Starts true and is flipped only by toggleBottomScreen; it picks the icon key and is passed
     * to the native switch.
     */
    private var bottomScreenShown = true
    /**
     * True from capture to release, so onTouchEvent keeps feeding the helper even after the
     * pointer leaves every control.
     */
    private var dragging = false

    // X position the chat input had before it was shifted left to fit when expanded
    private var savedChatX = -1
    /**
     * Set at capture and compared at release to tell a tap from a drag.
     */
    private var lastTouchTime: Long = 0
    private val windowRotation: Int
        get() {
            // Takes the first non-null rotation: this view's own Activity, then the emulation
            // activity held by NativeLibrary, then the app-wide WindowManager.
            val activity = context as? Activity
            return activity?.windowManager?.defaultDisplay?.rotation
                ?: (NativeLibrary.sEmulationActivity.get() as? EmulationActivity)?.windowManager?.defaultDisplay?.rotation
                ?: (App.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        }

    init {
        initViews()
    }

    private fun refreshChatVisibility() {
        // Also runs on every incoming chat message, so the bar appears or hides as the native join
        // state changes.
        binding.chatInput.visibility = if (NativeLibrary.netPlayIsJoined25()) VISIBLE else GONE
    }

    private fun initViews() {
        setupChildren()
        visibility = if (OtherPrefs.getInstance().isFloatWindowShow()) View.VISIBLE else View.GONE
    }

    private fun setupChildren() {
        // Blank or whitespace-only text sends nothing but still returns true, so the keyboard
        // stays. Non-empty text is echoed locally with the generated username, sent natively, then
        // cleared. Other actions return false.
        binding.chatTextInput.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val username = NetPlayManager.generateUsername()
                val messageText = v.text.toString().trim()
                if (messageText.isNotEmpty()) {
                    NetPlayManager.getInstance().showMessage("$username: $messageText")
                    NativeLibrary.netPlaySendMessage25(messageText)
                    v.text = ""
                }
                true
            } else false
        }
        // The button fakes the send action, so both paths share the same trimming and clearing.
        binding.chatSendButton.setOnClickListener { binding.chatTextInput.onEditorAction(EditorInfo.IME_ACTION_SEND) }
        updateBottomScreenIcon()
        updateScreenLayoutIcon()
        refreshChatVisibility()
    }

    private val dragHelper: ViewDragHelper by lazy {
        ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
            // Any child may be captured; onTouchEvent's hit test decides which touches reach the
            // helper.
            override fun tryCaptureView(child: View, pointerId: Int): Boolean = true

            // Left padding bounds both sides. Example: width 1080, child 200, paddingLeft 16 gives
            // range 16..864, so a proposed left of 900 becomes 864.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                val minLeft = paddingLeft
                val maxRight = width - child.width - minLeft
                return min(max(left, minLeft), maxRight)
            }

            // Same clamp vertically, with top padding bounding both top and bottom.
            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                val minTop = paddingTop
                val maxBottom = height - child.height - minTop
                return min(max(top, minTop), maxBottom)
            }

            // A range above 0 lets the helper take over a drag begun on a child that handles touches
            // itself (the chat bar's text field and send button).
            override fun getViewHorizontalDragRange(child: View): Int = width - child.width

            override fun getViewVerticalDragRange(child: View): Int = height - child.height

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                dragging = true
                lastTouchTime = System.currentTimeMillis()
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                dragging = false
                // A release within 200 ms of the capture counts as a click
                val isClick = System.currentTimeMillis() - lastTouchTime < 200
                // The two icons save their position on every release, taps included. The chat bar
                // saves only after a real drag, because toggleChatInput stores its own position on
                // a tap.
                with(PrefsStore.instance) {
                    when {
                        releasedChild == binding.ivBottomScreen ->
                            setFloatingBottomScreenLocation(binding.ivBottomScreen.x.toInt(), binding.ivBottomScreen.y.toInt())

                        releasedChild == binding.ivScreenLayout ->
                            setFloatingScreenLayoutLocation(binding.ivScreenLayout.x.toInt(), binding.ivScreenLayout.y.toInt())

                        releasedChild == binding.chatInput && !isClick -> setFloatingChatLayoutLocation(
                            binding.chatInput.x.toInt(),
                            binding.chatInput.y.toInt()
                        )
                    }
                }
                // Drags end here; only taps run the control's action.
                if (!isClick) return
                when (releasedChild) {
                    binding.ivBottomScreen -> toggleBottomScreen()
                    binding.ivScreenLayout -> applyScreenLayout()
                    binding.chatInput -> toggleChatInput()
                }
            }
        })
    }

    /**
     * Letting the helper intercept means a drag can start on the chat field or send button even
     * though they consume touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        dragHelper.shouldInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches off the controls return false, so they can go to the views behind the overlay.
        if (dragging || hitTestChildren(event.x, event.y)) {
            dragHelper.processTouchEvent(event)
            return true
        }
        return false
    }

    private fun hitTestChildren(x: Float, y: Float): Boolean =
        isPointInView(binding.ivBottomScreen, x, y) ||
                isPointInView(binding.ivScreenLayout, x, y) ||
                isPointInView(binding.chatInput, x, y)

    /**
     * Child bounds and event coordinates share this layout's space. Right and bottom edges are
     * exclusive, and GONE or INVISIBLE children never match.
     */
    private fun isPointInView(v: View?, x: Float, y: Float): Boolean =
        v != null && v.visibility == VISIBLE && x >= v.left && x < v.right && y >= v.top && y < v.bottom

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is cleared on detach, so a detached overlay gets no messages.
        NetPlayManager.getInstance().setMessageListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NetPlayManager.getInstance().setMessageListener(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Margins set here are in place before the first measure and layout.
        positionAll(true)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // FrameLayout places children by their params in super.onLayout; the saved positions are
        // then reapplied with layout() so they win on every pass.
        positionAll(false)
    }

    private fun positionAll(useLayoutParams: Boolean) = with(PrefsStore.instance) {
        // Each location is read as x at index 0 and y at index 1. Null leaves the control at its
        // inflated position.
        getFloatingBottomScreenLocation()?.let { positionView(it[0], it[1], binding.ivBottomScreen, useLayoutParams) }
        getFloatingScreenLayoutLocation()?.let { positionView(it[0], it[1], binding.ivScreenLayout, useLayoutParams) }
        getFloatingChatLayoutLocation()?.let { positionView(it[0], it[1], binding.chatInput, useLayoutParams) }
    }

    private fun positionView(x: Int, y: Int, v: View, useLayoutParams: Boolean) {
        if (useLayoutParams) {
            // The new params keep only width and height, so any gravity or other margins are
            // dropped. The left and top margins carry the position.
            val lp = v.layoutParams as LayoutParams
            val newLp = LayoutParams(lp.width, lp.height)
            newLp.setMargins(x, y, 0, 0)
            v.layoutParams = newLp
        } else {
            v.layout(x, y, x + v.measuredWidth, y + v.measuredHeight)
        }
    }

    private fun toggleBottomScreen() {
        bottomScreenShown = !bottomScreenShown
        updateBottomScreenIcon()
        NativeLibrary.switchBottomScreen25(bottomScreenShown)
    }

    private fun applyScreenLayout() {
        val prefs = PrefsStore.instance
        // Alternates within the stored pair. With quick = [2, 5], a last config of 2 applies 5,
        // and any other last value applies 2. With no pair, the quick layout is cleared and the
        // icon refreshed.
        val quick = prefs.getQuickScreenLayout() ?: return resetScreenLayout()
        val lastIndex = prefs.getLastScreenConfig()
        val configIndex = if (lastIndex == quick[0]) quick[1] else quick[0]
        applyScreenConfig(configIndex)
    }

    private fun applyScreenConfig(configIndex: Int) {
        val prefs = PrefsStore.instance
        val config = prefs.getScreenConfig(configIndex)
        // Built-in indices above MOBILE_LANDSCAPE clear the quick layout and return before the
        // last config is recorded.
        if (config?.isCustom == true) {
            ScreenLayoutDialog.applyCustomLayout(config, windowRotation)
        } else if (configIndex > ScreenLayout.MOBILE_LANDSCAPE.int) {
            resetScreenLayout()
            return
        } else {
            ScreenLayoutDialog.applyLayout(configIndex, windowRotation)
        }
        prefs.setLastScreenConfig(configIndex)
        // The applied index also becomes the remembered config for the current orientation.
        if (ScreenUtils.isAppLandscape()) prefs.setLastLandscapeScreenConfig(configIndex)
        else prefs.setLastPortraitScreenConfig(configIndex)
    }

    private fun resetScreenLayout() {
        PrefsStore.instance.clearQuickScreenLayout()
        updateScreenLayoutIcon()
    }

    private fun toggleChatInput() {
        val b = binding
        when {
            // An alpha above 0.5 means expanded. Collapsing restores the X saved before the
            // leftward shift, then resets it to -1. With no saved X, the current X is kept. The
            // bar is then dimmed to 0.5, the field hidden and the keyboard dismissed.
            b.chatInput.alpha > 0.5f -> {
                val imm = context.getSystemService(InputMethodManager::class.java)
                val targetX = savedChatX.takeIf { it != -1 }.also { savedChatX = -1 }
                    ?: b.chatInput.x.toInt()
                PrefsStore.instance.setFloatingChatLayoutLocation(targetX, b.chatInput.y.toInt())
                // The position is stored before being applied because onLayout repositions from
                // prefs.
                positionView(targetX, b.chatInput.y.toInt(), b.chatInput, true)
                b.chatTextInput.clearFocus()
                b.chatTextInput.visibility = GONE
                b.chatInput.alpha = 0.5f
                imm?.hideSoftInputFromWindow(b.chatTextInput.windowToken, 0)
            }

            else -> {
                val imm = context.getSystemService(InputMethodManager::class.java)
                // If the 284 dp bar would pass the right edge, it moves so its right edge meets
                // this view's, and the old X is kept. Example: width 1080, x 900, expanded 750 px:
                // 1650 > 1080, so savedChatX is 900 and targetX is 330.
                val expandedWidth = ScreenUtils.dpToPx(284f)
                val targetX: Int
                if (b.chatInput.x + expandedWidth > width) {
                    savedChatX = b.chatInput.x.toInt()
                    targetX = width - expandedWidth
                } else {
                    savedChatX = -1
                    targetX = b.chatInput.x.toInt()
                }
                PrefsStore.instance.setFloatingChatLayoutLocation(targetX, b.chatInput.y.toInt())
                positionView(targetX, b.chatInput.y.toInt(), b.chatInput, true)
                b.chatInput.alpha = 1f
                b.chatTextInput.visibility = VISIBLE
                b.chatTextInput.requestFocus()
                // SHOW_FORCED opens the keyboard for the focused field even though the user did
                // not tap it directly.
                imm?.showSoftInput(b.chatTextInput, InputMethodManager.SHOW_FORCED)
            }
        }
    }

    /**
     * The message text is ignored; any message only refreshes chat visibility.
     */
    override fun onMessage(msg: String) = refreshChatVisibility()

    fun updateBottomScreenIcon() {
        val iv = binding.ivBottomScreen
        // With quick switching off, the icon is hidden and its image released; otherwise the
        // themed bitmap matches the current shown or hidden state.
        if (PrefsStore.instance.isQuickSwitchBottomScreen()) {
            val key = if (bottomScreenShown) "bottom_screen_show" else "bottom_screen_hide"
            iv.setImageBitmap(KeyThemeBitmaps.loadThemedBitmap(key))
            iv.visibility = VISIBLE
        } else {
            iv.visibility = GONE
            iv.setImageDrawable(null)
        }
    }

    fun updateScreenLayoutIcon() {
        val iv = binding.ivScreenLayout
        // Visible only while a quick layout pair is stored, so resetScreenLayout hides it after
        // clearing the pair.
        if (PrefsStore.instance.hasQuickScreenLayout()) {
            iv.setImageBitmap(KeyThemeBitmaps.loadThemedBitmap("quick_screen_layout"))
            iv.visibility = VISIBLE
        } else {
            iv.visibility = GONE
            iv.setImageDrawable(null)
        }
    }
}
