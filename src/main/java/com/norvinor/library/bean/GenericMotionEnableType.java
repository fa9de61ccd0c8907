package com.norvinor.library.bean;

/**
 * Whether motion events of a gamepad (sticks, triggers) are read as input; NOT_SET leaves it to
 * the input handler.
 */
public enum GenericMotionEnableType {
    NOT_SET,
    ENABLE,
    DISABLE
}
