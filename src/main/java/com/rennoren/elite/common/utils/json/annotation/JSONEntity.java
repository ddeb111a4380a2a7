/*
 * Runtime class marker that JSONUtil.fromJSON requires on the target class and on nested entity
 * types.
 */
package com.rennoren.elite.common.utils.json.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JSONEntity {
	public boolean ignoreNullField() default true;
}
