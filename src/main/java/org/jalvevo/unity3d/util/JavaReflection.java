/*
 * Reads an object's field value by reflection, finding the field either by name or by exact
 * declared type. Only fields declared on the instance's runtime class are searched, not inherited
 * ones, and any failure is printed and gives null.
 */
package org.jalvevo.unity3d.util;

import java.lang.reflect.Field;

public class JavaReflection {
	public static Object getDeclaredField(Object instance, String fieldName) {
		Object result = null;
		Class<? extends Object> clazz = instance.getClass();
		try {
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			result = field.get(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Object getDeclaredField(Object instance,
			Class<? extends Object> fieldClass) {

		Class<?> clazz = instance.getClass();
		try {
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				// The identity check means a subtype or interface does not match. With several
				// fields of that type, the first one returned by getDeclaredFields wins.
				if (fieldClass == field.getType()) {
					field.setAccessible(true);
					return field.get(instance);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
