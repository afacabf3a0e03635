/*
 * Treats the device as Flyme when Build exposes a public hasSmartBar method; any reflection
 * failure returns false.
 */
package com.melsaro.libs.tools;

import android.os.Build;

import java.lang.reflect.Method;

public final class FlymeUtils {
	
	public static boolean isFlyme(){ 
        try { 
            final Method method = Build.class.getMethod("hasSmartBar"); 
            return method != null; 
        } catch (final Exception e) { 
        } 
        return false; 
    }
}
