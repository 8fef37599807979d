/*
 * Public final class with no fields or methods, only its default constructor.
 */
package com.prirono.android.service;

public final class EmptyHolder
{
}
