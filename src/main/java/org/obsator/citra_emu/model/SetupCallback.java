/*
 * Declares one callback, onStepCompleted, which takes no arguments and returns nothing.
 */
package org.obsator.citra_emu.model;

public interface SetupCallback {
    void onStepCompleted();
}
