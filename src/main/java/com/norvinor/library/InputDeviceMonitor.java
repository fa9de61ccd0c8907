/*
 * Singleton that tracks physical gamepads and tells registered listeners when one appears or
 * disappears, and when the overall connected state flips. startMonitoring adds a first listener,
 * runs an initial scan and registers with the system InputManager. Each later add, change or
 * remove callback rescans every device through refreshDevices, which compares the new list with
 * knownDevices. connected is null until the first scan after a start, and stopMonitoring resets
 * it, clears knownDevices and drops all listeners, so a later start begins fresh.
 */
package com.norvinor.library;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.util.LogUtils;

import listener.OnGameChangeListener;

/**
 * 输入设备监听，筛选外接手柄
 * <p>
 * InputManager.registerInputDeviceListener()
 */

public class InputDeviceMonitor implements InputManager.InputDeviceListener {

    private static final String TAG = "com.norvinor.library.y";
    /**
     * Raw list created on first add and set back to null by stopMonitoring.
     */
    private List listeners;
    /**
     * Null means no scan has run since the last start or stop; isConnected reports that as false.
     */
    private Boolean connected;
    /**
     * Makes repeated startMonitoring or stopMonitoring calls no-ops.
     */
    private boolean listening = false;

    /**
     * Result of the previous scan, kept only so refreshDevices can find added and removed devices.
     */
    private final List knownDevices = new ArrayList<>();
    /**
     * Fetched lazily from the application context, either by a scan or by startMonitoring.
     */
    private InputManager inputManager;


    private InputDeviceMonitor() {
    }

    /**
     * With replayState set and a state already known, the new listener gets
     * onConnectionChanged(false, connected) at once instead of waiting for the next change.
     */
    private void addListener(final OnGameChangeListener listener, final boolean replayState) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        if (replayState && listener != null && connected != null) {
            listener.onConnectionChanged(false, connected);
        }
    }

    /**
     * Checks every id the system reports; ids whose device lookup returns null are skipped, and
     * rejected devices are only logged.
     */
    private List scanValidDevices() {
        List devices = new ArrayList<>();
        if (inputManager == null) {
            inputManager = (InputManager) App.getContext().getSystemService(Context.INPUT_SERVICE);
        }
        int[] deviceIds = inputManager.getInputDeviceIds();
        for (int deviceId : deviceIds) {
            InputDevice inputDevice = inputManager.getInputDevice(deviceId);
            if (inputDevice != null) {
                if (!isGamepadDevice(inputDevice)) {
                    LogUtils.logDebugTag(TAG, "无效手柄：" + inputDevice);
                } else {
                    LogUtils.logDebugTag(TAG, "有效手柄：" + inputDevice);
                    devices.add(inputDevice);
                }
            }
        }
        return devices;
    }

    /**
     * A device passes only if it is not virtual, is not known to be built in, has joystick or
     * gamepad source bits, and has either stick X/Y or hat X/Y axes. An unknown external status
     * (null) does not reject it; e.g. an external device with gamepad source and only hat axes is
     * accepted.
     */
    private static boolean isGamepadDevice(InputDevice inputDevice) {
        if (inputDevice.isVirtual()) {
            return false;
        }
        Boolean external = isExternalDevice(inputDevice);
        if (external != null && !external) {
            return false;
        }
        final int sources = inputDevice.getSources();
        // Compared against the whole constant, so every bit in that source value must be present.
        boolean hasGamepadSource = (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
                || (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD;
        if (!hasGamepadSource) {
            return false;
        }

        // 摇杆X、Y轴
        boolean hasAbsoluteXY = inputDevice.getMotionRange(MotionEvent.AXIS_X) != null
                && inputDevice.getMotionRange(MotionEvent.AXIS_Y) != null;
        // 方向键（HAT）X、Y轴
        boolean hasHatXY = inputDevice.getMotionRange(MotionEvent.AXIS_HAT_X) != null
                && inputDevice.getMotionRange(MotionEvent.AXIS_HAT_Y) != null;
        return hasGamepadSource && (hasAbsoluteXY || hasHatXY);
    }

    private static Boolean isExternalDevice(InputDevice device) {
        // Android 10 and above expose the method directly; older versions call it through
        // reflection, and any failure returns null so the caller treats the status as unknown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return device.isExternal();
        }
        try {
            Method getIsExternal = InputDevice.class.getMethod("isExternal");
            return (Boolean) getIsExternal.invoke(device);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public static InputDeviceMonitor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, and Java class initialisation
     * creates the instance exactly once, even across threads.
     */
    private static abstract class InstanceHolder {
        private static final InputDeviceMonitor instance = new InputDeviceMonitor();
    }

    /**
     * 刷新设备列表，并通知监听器设备的增减和连接状态变化
     */
    private void refreshDevices() {
        List devices = scanValidDevices();
        for (Object deviceObj : devices) {
            InputDevice device = (InputDevice) deviceObj;
            // contains compares by equals, so a device counts as new only if no equal device was
            // in the previous scan.
            if (!knownDevices.contains(device)) {
                LogUtils.logDebugTag(TAG, "新增输入设备:" + device.getName());
                if (listeners != null) {
                    for (Object listenerObj : listeners) {
                        OnGameChangeListener listener = (OnGameChangeListener) listenerObj;
                        listener.onDeviceAdded(device);
                    }
                }
            }
        }
        for (Object deviceObj : knownDevices) {
            InputDevice device = (InputDevice) deviceObj;
            if (!devices.contains(device)) {
                LogUtils.logDebugTag(TAG, "移除输入设备:" + device.getName());
                if (listeners != null) {
                    for (Object listenerObj : listeners) {
                        OnGameChangeListener listener = (OnGameChangeListener) listenerObj;
                        listener.onDeviceRemoved(device);
                    }
                }
            }
        }
        // The stored list is replaced only after both passes, so the removal loop still compares
        // against the previous scan.
        knownDevices.clear();
        knownDevices.addAll(devices);
        boolean isConnected = !knownDevices.isEmpty();
        // A report goes out only on the first scan after a start or when the state flips. Example:
        // a first scan finding one pad sends (true, true); removing it later sends (false, false).
        if (connected == null || isConnected != connected) {
            boolean isReplay = connected == null;
            connected = isConnected;
            if (listeners != null) {
                for (Object listenerObj : listeners) {
                    OnGameChangeListener listener = (OnGameChangeListener) listenerObj;
                    listener.onConnectionChanged(isReplay, connected);
                }
            }
        }
    }

    public void register(OnGameChangeListener listener) {
        // Unlike startMonitoring, this only adds the listener; no scan runs until monitoring is
        // active.
        addListener(listener, true);
    }

    public boolean isConnected() {
        return connected == null ? false : connected;
    }

    public void startMonitoring(final OnGameChangeListener listener) {
        if (listening) {
            return;
        }
        listening = true;
        // Added before the first scan so it receives that scan's device adds and first connection
        // report; the replay does nothing here, because connected is null at every start.
        addListener(listener, true);

        refreshDevices();
        if (inputManager == null) {
            inputManager = (InputManager) App.getContext().getSystemService(Context.INPUT_SERVICE);
        }
        // A null handler makes the system call this monitor on the calling thread's looper.
        inputManager.registerInputDeviceListener(this, null);
    }

    public void unregister(OnGameChangeListener listener) {
        if (listeners == null) {
            return;
        }
        // Removing a listener that is not present leaves the list unchanged.
        listeners.remove(listener);
    }

    public void stopMonitoring() {
        if (!listening) {
            return;
        }
        listening = false;
        // Reset without notifying anyone, so listeners get no final disconnected report when
        // monitoring stops.
        connected = null;
        knownDevices.clear();
        if (inputManager != null) {
            inputManager.unregisterInputDeviceListener(this);
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }


    @Override
    public void onInputDeviceAdded(int deviceId) {
        LogUtils.logDebugTag(TAG, "onInputDeviceAdded:" + deviceId);
        // The device id is only logged; each callback rescans all devices rather than updating one
        // entry.
        refreshDevices();
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
        LogUtils.logDebugTag(TAG, "onInputDeviceChanged:" + deviceId);
        refreshDevices();
    }


    @Override
    public void onInputDeviceRemoved(int deviceId) {
        LogUtils.logDebugTag(TAG, "onInputDeviceRemoved:" + deviceId);
        refreshDevices();
    }
}
