/*
 * Declares an empty abstract type with no members, for subclasses to extend.
 */
package org.obsator.citra_emu;

public abstract class EmuWorker {
}
