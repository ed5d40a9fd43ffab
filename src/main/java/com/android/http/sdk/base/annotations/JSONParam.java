package com.android.http.sdk.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求参数，发送时按字段名写入params
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONParam {

	/**
	 * 是否必填
	 */
	boolean necessity() default false;
}
