/*
 * Reads an Android system property by loading android.os.SystemProperties through the context's
 * class loader and calling its get(String) method reflectively. An IllegalArgumentException is
 * rethrown to callers such as getPropertyOrDefault. Any other failure returns the empty string.
 */
package com.prirono.android.client;

import android.content.Context;

import java.lang.reflect.Method;

public final class SystemProperties {

    public static String getSystemProperty(final Context context, final String key) {
        String value = "";
        try {
            final Class<?> systemPropertiesClass = context.getClassLoader().loadClass("android.os.SystemProperties");
            final Method getterMethod = systemPropertiesClass.getMethod("get", String.class);
            // get is static, so Method.invoke ignores the receiver argument passed here.
            value = (String) getterMethod.invoke(systemPropertiesClass, new String(key));
        }
        catch (final IllegalArgumentException iae) {
            throw iae;
        }
        catch (final Exception e) {
            // property unavailable, return the empty string
        }
        return value;
    }
}
