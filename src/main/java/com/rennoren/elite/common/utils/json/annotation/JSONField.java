/*
 * Runtime field marker that selects the fields fromJSON fills. jsonKey overrides the field name
 * when it is non-empty.
 */
package com.rennoren.elite.common.utils.json.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONField {

	public String jsonKey() default "";

	/**
	 * fromJSON treats the empty default as "no default" and writes null for a missing key.
	 */
	public String defaultStringValue() default "";

	public double defaultDoubleValue() default 0;

	public long defaultLongValue() default 0;

	public int defaultIntValue() default 0;

	public boolean defaultBooleanValue() default false;

}
