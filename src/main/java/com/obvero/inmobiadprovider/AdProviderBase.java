/*
 * An empty abstract class with no members.
 */
package com.obvero.inmobiadprovider;

public abstract class AdProviderBase {
}
