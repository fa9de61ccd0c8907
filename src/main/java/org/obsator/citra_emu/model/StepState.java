/*
 * Enum with three values: complete, incomplete and undefined.
 */
package org.obsator.citra_emu.model;

public enum StepState {
    STEP_COMPLETE,
    STEP_INCOMPLETE,
    STEP_UNDEFINED
}
