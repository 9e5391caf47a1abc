/*
 * Declares a final class with no members, so it holds no ids.
 */
package com.ralteza;

public final class EmptyResources
{
}
