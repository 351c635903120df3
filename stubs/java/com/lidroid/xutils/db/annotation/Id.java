/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: marks the key field of a
 * stored model; DbUtils makes it the table's auto-increment key. Written from the app's callers.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column();
}
