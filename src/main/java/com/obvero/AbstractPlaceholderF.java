/*
 * Declares an empty abstract class with no members; it can only be subclassed.
 */
package com.obvero;

public abstract class AbstractPlaceholderF
{
}
