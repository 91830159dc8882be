package org.jalvevo.unity3d.util;

import java.lang.reflect.Field;

public class JavaReflection {
	/**
	 * Only fields declared on the instance's own class are searched, not its superclasses. On any
	 * failure the trace is printed and null is returned.
	 */
	public static Object getDeclaredField(Object instance, String fieldName) {
		Object result = null;
		Class<? extends Object> obj = instance.getClass();
		try {
			Field f = obj.getDeclaredField(fieldName);
			f.setAccessible(true);
			result = f.get(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Object getDeclaredField(Object instance,
			Class<? extends Object> fieldClass) {

		Class<?> obj = instance.getClass();
		try {
			Field[] f = obj.getDeclaredFields();
			for (Field ff : f) {
				// The type must match exactly, and the first matching declared field is returned.
				if (fieldClass == ff.getType()) {
					ff.setAccessible(true);
					return ff.get(instance);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
