/*
 * Sets a field by reflection. It walks from the object's class up through its superclasses until
 * one declares a field with that name.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class BeanUtils {

	/**
	 * 给对象的字段（可以是私有的，也可以在父类里）赋值。找不到字段时什么也不做
	 */
	public static void setFieldValue(Object object, String fieldName, Object value) {
		// The first class in the chain that declares the name wins, so a subclass field hides a
		// parent field of the same name. If no class declares it, the loop ends at null and
		// nothing is set.
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(object, value);
				return;
			} catch (NoSuchFieldException e) {
				// 到父类中找
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
