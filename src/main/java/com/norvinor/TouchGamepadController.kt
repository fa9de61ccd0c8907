/*
 * Turns on-screen gamepad input into native core events and passes finger touches on the game
 * screen to the core's touchscreen. The fill methods give the GamepadInputHandler base its tables:
 * button names to core codes, alternate codes to buttons, directions to one or two codes, and the
 * codes treated as triggers. Presses come back through sendKey or sendKeys, sticks through the
 * rocker callbacks, and mapped stick directions through onValueChanged. The companion holds the
 * singleton and builds the lookup maps used for key mapping and labels.
 */
package com.norvinor

import android.util.SparseArray
import android.view.MotionEvent
import app.input2.GamepadInputHandler
import com.norvinor.citra_emu.R
import com.norvinor.library.App
import com.norvinor.library.bean.RockerOperateButtonBean
import org.obsator.citra_emu.NativeLibrary

class TouchGamepadController private constructor() : GamepadInputHandler() {
    /**
     * Id of the pointer now pressing the emulated touchscreen, or INVALID_POINTER_ID when none is;
     * only handleTouch changes it.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    override fun fillKeyIds(buttonIds: HashMap<String, Int>) {
        // Each code here also appears under the same name in displayNameMap, so a button chosen by
        // name or by label reaches the same core code.
        buttonIds["A"] = 700
        buttonIds["B"] = 701
        buttonIds["X"] = 702
        buttonIds["Y"] = 703
        buttonIds["L"] = 773
        buttonIds["R"] = 774
        buttonIds["ZL"] = 707
        buttonIds["ZR"] = 708
        buttonIds["SELECT"] = 705
        buttonIds["START"] = 704
        buttonIds["HOME"] = 706
    }

    override fun fillAlternateKeys(alternateKeys: HashMap<Int, Int>) {
        // Alternate codes 100 to 107 resolve to button codes; displayNameMap lists them as the
        // burst variants, so burst A (100) ends at 700, the same code as A.
        alternateKeys[100] = 700
        alternateKeys[101] = 701
        alternateKeys[102] = 702
        alternateKeys[103] = 703
        alternateKeys[104] = 773
        alternateKeys[105] = 774
        alternateKeys[106] = 707
        alternateKeys[107] = 708
    }

    override fun fillDirectionKeys(directionKeys: HashMap<String, Array<Int>>) {
        directionKeys["DIRECTION_UP"] = arrayOf(709)
        // Diagonals press both neighbouring direction codes; for example, DIRECTION_UP_RIGHT sends
        // 709 and 712 together.
        directionKeys["DIRECTION_UP_RIGHT"] = arrayOf(709, 712)
        directionKeys["DIRECTION_RIGHT"] = arrayOf(712)
        directionKeys["DIRECTION_DOWN_RIGHT"] = arrayOf(710, 712)
        directionKeys["DIRECTION_DOWN"] = arrayOf(710)
        directionKeys["DIRECTION_DOWN_LEFT"] = arrayOf(710, 711)
        directionKeys["DIRECTION_LEFT"] = arrayOf(711)
        directionKeys["DIRECTION_UP_LEFT"] = arrayOf(709, 711)
    }

    override fun fillTriggerKeys(triggerKeys: HashSet<Int>) {
        // The result depends on keyIdMap and alternateKeyMap already being filled when this runs;
        // the four direction codes are added by hand.
        triggerKeys.addAll(keyIdMap.values)
        triggerKeys.add(709)
        triggerKeys.add(710)
        triggerKeys.add(711)
        triggerKeys.add(712)
        triggerKeys.addAll(alternateKeyMap.keys)
    }

    /**
     * Fast save and load both go through the ResourceVersionStore singleton, so their files follow
     * its naming for the running title.
     */
    override fun onSaveState() {
        ResourceVersionStore.instance.saveFastState()
    }

    /**
     * send100 and playerIndex are ignored; each code goes to the core as device Touchscreen, with
     * 1 for pressed and 0 for released.
     */
    override fun sendKey(send100: Boolean, playerIndex: Int, pressed: Boolean, vararg keys: Int) {
        for (key in keys) {
            NativeLibrary.onGamePadEvent("Touchscreen", key, if (pressed) 1 else 0)
        }
    }

    override fun sendKeys(send100: Boolean, playerIndex: Int, pressed: Boolean, keys: Array<Int?>) {
        for (key in keys) {
            // Null entries are skipped, so an array with gaps still sends the codes it has.
            if (key != null) {
                NativeLibrary.onGamePadEvent("Touchscreen", key, if (pressed) 1 else 0)
            }
        }
    }

    override fun onLoadState() {
        ResourceVersionStore.instance.loadFastState()
    }

    override fun setValueStore(valueStore: SparseArray<Float>) {
        // Each stick-direction pair gets a sign: -1 for the first code (714, 716, 719, 771) and 1
        // for the second.
        valueStore.put(714, -1f)
        valueStore.put(715, 1f)
        valueStore.put(716, -1f)
        valueStore.put(717, 1f)
        valueStore.put(719, -1f)
        valueStore.put(720, 1f)
        valueStore.put(771, -1f)
        valueStore.put(772, 1f)
    }

    override fun isRockerEnabled(button: RockerOperateButtonBean): Boolean {
        // Only the button with id ROCKER_CROSS counts as a rocker; any other id gives false.
        return "ROCKER_CROSS" == button.id
    }

    override fun onRockerPosition(
        playerIndex: Int,
        x: Float,
        y: Float,
        button: RockerOperateButtonBean
    ) {
        // ROCKER_MAIN positions go to core stick code 713 and ROCKER_C to 718; any other rocker id
        // is dropped.
        if ("ROCKER_MAIN" == button.id) {
            NativeLibrary.onGamePadMoveEvent("Touchscreen", 713, x, y)
        } else if ("ROCKER_C" == button.id) {
            NativeLibrary.onGamePadMoveEvent("Touchscreen", 718, x, y)
        }
    }

    override fun onRockerButtonAction(playerIndex: Int, button: RockerOperateButtonBean) {
        // Sending 0,0 to the same stick code recentres it; the id rules match onRockerPosition.
        if ("ROCKER_MAIN" == button.id) {
            NativeLibrary.onGamePadMoveEvent("Touchscreen", 713, 0f, 0f)
        } else if ("ROCKER_C" == button.id) {
            NativeLibrary.onGamePadMoveEvent("Touchscreen", 718, 0f, 0f)
        }
    }

    override fun onValueChanged(playerIndex: Int, keyCode: Int, value: Float) {
        // The last argument separates each stick's two axes: 714/715 and 719/720 send false, while
        // 716/717 and 771/772 send true. For example, keyCode 771 with value v calls
        // onGamePadMoveEvent25 for stick 718 with v and true. Codes outside these eight do
        // nothing.
        when (keyCode) {
            714, 715 -> {
                NativeLibrary.onGamePadMoveEvent25("Touchscreen",
                    713, value, false)
            }
            716, 717 -> {
                NativeLibrary.onGamePadMoveEvent25("Touchscreen",
                    713, value, true)
            }
            719, 720 -> {
                NativeLibrary.onGamePadMoveEvent25("Touchscreen",
                    718, value, false)
            }
            771, 772 -> {
                NativeLibrary.onGamePadMoveEvent25("Touchscreen",
                    718, value, true)
            }
        }
    }

    fun handleTouch(event: MotionEvent) {
        val pointerIndex = event.actionIndex
        // Only one pointer at a time drives the emulated touchscreen.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                // A finger is claimed only when no pointer is active and the core accepts the
                // touch by returning true; later fingers are ignored until that finger lifts.
                if (activePointerId == MotionEvent.INVALID_POINTER_ID && NativeLibrary.onTouchEvent(event.getX(pointerIndex), event.getY(pointerIndex), true)) {
                    activePointerId = event.getPointerId(pointerIndex)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                // Lifting any other finger leaves the active one pressed.
                if (activePointerId == event.getPointerId(pointerIndex)) {
                    NativeLibrary.onTouchEvent(0f, 0f, false)
                    activePointerId = MotionEvent.INVALID_POINTER_ID
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel releases the core touch whichever pointer is active, and does nothing
                // when none is.
                if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
                    NativeLibrary.onTouchEvent(0f, 0f, false)
                    activePointerId = MotionEvent.INVALID_POINTER_ID
                }
            }
        }
        // Runs after every action, including the DOWN that just claimed a pointer, so the core
        // gets that pointer's position on each event.
        for (i in 0 until event.pointerCount) {
            if (activePointerId == event.getPointerId(i)) {
                NativeLibrary.onTouchMoved(event.getX(i), event.getY(i))
            }
        }
    }

    companion object {
        /**
         * Synchronized lazy creation keeps one shared instance across threads, as the constructor
         * is private.
         */
        val instance: TouchGamepadController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TouchGamepadController()
        }

        /**
         * A new map is built on each access. Keys are plain numbers or a number with :- or :+,
         * such as 16:- for 709 and 1:+ for 715, and values are the codes used elsewhere in this
         * class.
         */
        val axisKeyMap: HashMap<String?, Int?>
            get() {
                val map = HashMap<String?, Int?>()
                map["108"] = 704
                map["109"] = 705
                map["97"] = 701
                map["100"] = 703
                map["96"] = 700
                map["99"] = 702
                map["102"] = 773
                map["103"] = 774
                map["104"] = 707
                map["105"] = 708
                map["16:-"] = 709
                map["16:+"] = 710
                map["15:-"] = 711
                map["15:+"] = 712
                map["1:-"] = 714
                map["1:+"] = 715
                map["0:-"] = 716
                map["0:+"] = 717
                map["14:-"] = 719
                map["14:+"] = 720
                map["11:-"] = 771
                map["11:+"] = 772
                return map
            }

        val displayNameMap: LinkedHashMap<String?, Int?>
            get() {
                // LinkedHashMap keeps insertion order, so labels come out as directions, buttons,
                // the two sticks, then the burst variants. Labels are read from resources on each
                // access, and a duplicate label would overwrite the earlier entry.
                val map = LinkedHashMap<String?, Int?>()
                map[App.getContext().getString(R.string.emu_lib_key_name_cross_up)] = 709
                map[App.getContext().getString(R.string.emu_lib_key_name_cross_down)] = 710
                map[App.getContext().getString(R.string.emu_lib_key_name_cross_left)] = 711
                map[App.getContext().getString(R.string.emu_lib_key_name_cross_right)] = 712
                map["A"] = 700
                map["B"] = 701
                map["X"] = 702
                map["Y"] = 703
                map["L"] = 773
                map["R"] = 774
                map["ZL"] = 707
                map["ZR"] = 708
                map["SELECT"] = 705
                map["START"] = 704
                map["HOME"] = 706
                map["主摇杆 ↑"] = 714
                map["主摇杆 ↓"] = 715
                map["主摇杆 ←"] = 716
                map["主摇杆 →"] = 717
                map["C摇杆 ↑"] = 719
                map["C摇杆 ↓"] = 720
                map["C摇杆 ←"] = 771
                map["C摇杆 →"] = 772
                map[App.getContext().getString(R.string.emu_lib_key_name_burst, "A")] = 100
                map[App.getContext().getString(R.string.emu_lib_key_name_burst, "B")] = 101
                map[App.getContext().getString(R.string.emu_lib_key_name_burst, "X")] = 102
                map[App.getContext().getString(R.string.emu_lib_key_name_burst, "Y")] = 103
                map[App.getContext().getString(R.string.emu_lib_key_name_burst, "L")] = 104
                map[App.getContext().getString(R.string.emu_lib_key_name_burst, "R")] = 105
                map[App.getContext().getString(R.string.emu_lib_key_name_burst, "ZL")] = 106
                map[App.getContext().getString(R.string.emu_lib_key_name_burst, "ZR")] = 107
                return map
            }

        val buttonNameMap: HashMap<String?, String?>
            get() {
                // Also rebuilt on each access; it holds only the eleven names from fillKeyIds,
                // with no direction or stick entries.
                val map = HashMap<String?, String?>()
                map["A"] = "button_a"
                map["B"] = "button_b"
                map["X"] = "button_x"
                map["Y"] = "button_y"
                map["SELECT"] = "button_select"
                map["START"] = "button_start"
                map["HOME"] = "button_home"
                map["L"] = "button_l"
                map["R"] = "button_r"
                map["ZL"] = "button_zl"
                map["ZR"] = "button_zr"
                return map
            }
    }
}
