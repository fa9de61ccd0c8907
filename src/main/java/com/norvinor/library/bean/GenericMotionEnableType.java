package com.norvinor.library.bean;

/**
 * Whether joystick motion events of a gamepad are read: not decided yet, on, or off.
 */
public enum GenericMotionEnableType {
    NOT_SET,
    ENABLE,
    DISABLE
}
