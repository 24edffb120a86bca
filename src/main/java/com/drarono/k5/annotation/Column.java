/*
 * Maps a field to a table column, readable by reflection at runtime; the column type defaults to
 * varchar when not given.
 */
package com.drarono.k5.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	// column name in the table
	String value();
	String type() default "varchar";
}
