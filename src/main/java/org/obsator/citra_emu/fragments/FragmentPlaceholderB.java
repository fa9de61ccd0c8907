/*
 * Abstract class with no members, so it cannot be instantiated.
 */
package org.obsator.citra_emu.fragments;

public abstract class FragmentPlaceholderB {
}
