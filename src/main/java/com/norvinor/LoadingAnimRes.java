package com.norvinor;

/**
 * Holds an animation resource id as a constant. It cannot be instantiated.
 */
public final class LoadingAnimRes {
    public static final int emu_lib_loading_anim = 2130771999;

    private LoadingAnimRes() {
    }
}
