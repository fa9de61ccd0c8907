package com.norvinor;

/**
 * Holds an animation resource id as a constant. It cannot be instantiated.
 */
public final class LoadingAnimRes {
    // 0x7f02001f: Debian's aapt v1 keeps type 0x01 for attr, so the anim type is 0x02 here.
    public static final int emu_lib_loading_anim = 2130837535;

    private LoadingAnimRes() {
    }
}
