/*
 * Robolectric tests of the gamepad input path. One test adds and removes a fake device through the
 * InputManager shadow and InputDeviceMonitor and records each listener call as
 * "isReplay:connected". The other saves a key map for handle 1 in HandleConfigStore, selects that
 * handle in GamePadKeyMapper and checks what resolveMapping returns for keys and stick readings.
 * It then checks that a two-key combo calls onSaveState on the listener set in EmulatorSettings.
 */
package com.norvinor.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import callback.InputListener;
import listener.OnGameChangeListener;

/** A gamepad under Robolectric: connection noticed, keys and sticks mapped with the player port, hotkeys fired. */
@RunWith(RobolectricTestRunner.class)
public class GamePadTest {

    /**
     * An external pad with gamepad and joystick sources and X and Y axes ranging from -1 to 1; its
     * descriptor "pad-" plus id is the name passed to resolveMapping.
     */
    private static InputDevice pad(int id) {
        return new InputDevice.Builder().setId(id).setName("Pad").setDescriptor("pad-" + id)
                .setExternal(true).setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK)
                .addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0.05f, 0f, 0f)
                .addMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0.05f, 0f, 0f)
                .build();
    }

    @Test
    public void connectingAndRemovingAPadIsNoticed() {
        InputManager im = (InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE);
        List<String> seen = new ArrayList<>();
        // Each call is stored as "isReplay:connected", so the expected list reads the calls in
        // order.
        OnGameChangeListener listener = (isReplay, connected) -> seen.add(isReplay + ":" + connected);
        // The first recorded call, "true:false", comes from starting the monitor, before any
        // device exists.
        InputDeviceMonitor.getInstance().startMonitoring(listener);
        shadowOf(im).addInputDevice(pad(7));
        // The monitor callbacks are called directly after each change to the shadow's device list.
        InputDeviceMonitor.getInstance().onInputDeviceAdded(7);
        shadowOf(im).removeInputDevice(7);
        InputDeviceMonitor.getInstance().onInputDeviceRemoved(7);
        assertEquals("[true:false, false:true, false:false]", seen.toString());
    }

    @Test
    public void keysAndSticksMapWithThePlayerPortAndCombosFireHotkeys() {
        java.util.HashMap<String, Integer> keyMap = new java.util.HashMap<>();
        // Keys are key codes or axis directions as strings; values are what resolveMapping
        // returns.
        keyMap.put("96", 700);
        // 100701 comes back as port 1 with code 701, while 700 above stays port 0 with code 700.
        keyMap.put("97", 100701);
        // "0:-" and "0:+" are the two directions of axis 0, mapped to 716 and 717.
        keyMap.put("0:-", 716);
        keyMap.put("0:+", 717);
        // A combo of keys 102 and 103, written with "&" between them.
        keyMap.put("102&103", 909);
        app.util.HandleConfigStore.getInstance().saveConfig(1, keyMap);
        GamePadKeyMapper mapper = GamePadKeyMapper.getInstance();
        mapper.selectHandle(1);
        // Each result starts with the player port, then the mapped code or codes.
        assertArrayEquals(new int[]{0, 700}, mapper.resolveMapping("pad-7", true, 96, 0, -1f, 0f, true, true));
        assertArrayEquals(new int[]{1, 701}, mapper.resolveMapping("pad-7", true, 97, 0, -1f, 0f, true, true));
        // A stick reading of 0.8 resolves to the "0:+" entry alone.
        assertArrayEquals(new int[]{0, 717}, mapper.resolveMapping("pad-7", false, 0, -1, 0.8f, 0.1f, true, true));
        // With 0 in that place both axis-0 entries come back, 716 and 717.
        assertArrayEquals(new int[]{0, 716, 717}, mapper.resolveMapping("pad-7", false, 0, -1, 0f, 0.1f, true, true));
        // Key 99 has no entry, so no mapping.
        assertNull(mapper.resolveMapping("pad-7", true, 99, 0, -1f, 0f, true, true));

        int[] saves = new int[1];
        // Only onSaveState counts; the other callbacks are left empty.
        EmulatorSettings.setInputListener(new InputListener() {
            public void onSaveState() { saves[0]++; }
            public void onLoadState() { }
            public void onSpeedChange() { }
            public void onPressed(boolean pressed) { }
            public void onScreenshot() { }
        });
        // Pressing 102 then 103 and releasing in reverse order completes the 102&103 combo, which
        // the test expects to call onSaveState exactly once over the whole press and release.
        mapper.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 102));
        mapper.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 103));
        mapper.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 103));
        mapper.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 102));
        assertEquals(1, saves[0]);
    }
}
