/*
 * Supplies a new empty string list on every call, so callers never share one list.
 */
package org.obsator.citra_emu.fragments

object MessageListFactory : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
        return ArrayList()
    }
}
