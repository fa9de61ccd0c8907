/*
 * Empty abstract base type with no members.
 */
package com.norvinor.library;

public abstract class BaseMarker {
}
