/*
 * Runtime-retained annotation for types that carries one required name string, so it can be read
 * back through reflection.
 */
package com.tellalix.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通过该注解配置组件名称
 */

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityGroupAnno {

    /**
     * Has no default, so every use of the annotation must supply a value.
     */
    String name();

}
