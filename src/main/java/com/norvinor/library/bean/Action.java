package com.norvinor.library.bean;

/**
 * What one step of a one-key macro does with its key: press it, release it, or (SEND) wait before
 * the next step.
 */
public enum Action {
    DOWN,
    UP,
    SEND
}
