/*
 * Reports whether either ro.miui.ui.version property is set, reading system properties by
 * reflection.
 */
package com.melsaro.libs.tools;

import java.lang.reflect.Method;

public final class MIUIUtils {

	/**
	 * True when the system names a MIUI version (the ro.miui.ui.version.* properties); any lookup
	 * failure yields false.
	 */
	public static boolean isMIUI() {
		try {
			// SystemProperties.get is static, so invoke takes null as its target; an unset
			// property comes back as "".
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			return !"".equals(get.invoke(null, "ro.miui.ui.version.name"))
					|| !"".equals(get.invoke(null, "ro.miui.ui.version.code"));
		} catch (final Exception e) {
		}
		return false;
	}
}
