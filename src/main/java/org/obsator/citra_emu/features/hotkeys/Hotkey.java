/*
 * Lists four hotkey actions, each holding a fixed integer button code, from 10001 to 10004, and
 * exposes them as a Kotlin EnumEntries list.
 */
package org.obsator.citra_emu.features.hotkeys;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Hotkey {
    SWAP_SCREEN(10001),
    CYCLE_LAYOUT(10002),
    CLOSE_GAME(10003),
    PAUSE_OR_RESUME(10004);
    
    public static final EnumEntries getEntries() {
        return entries;
    }
    /**
     * Built once from values() during class initialization, so every getEntries call returns the
     * same list.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int button;
    
    public final int getButton() {
        return this.button;
    }
    
    private Hotkey(final int button) {
        this.button = button;
    }
}
