/*
 * Enum of three outcomes: Completed, Failed and Cancelled.
 */
package org.obsator.citra_emu.viewmodel;

public enum TaskState {
    Completed,
    Failed,
    Cancelled;
}
