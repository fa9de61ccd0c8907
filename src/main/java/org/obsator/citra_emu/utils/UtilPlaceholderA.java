/*
 * Abstract class with no members, so it cannot be instantiated.
 */
package org.obsator.citra_emu.utils;

public abstract class UtilPlaceholderA {
}
