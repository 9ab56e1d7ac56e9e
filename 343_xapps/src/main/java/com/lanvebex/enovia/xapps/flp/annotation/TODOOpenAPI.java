package com.lanvebex.enovia.xapps.flp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation should be used any where where there is any issues exists
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TODOOpenAPI {

    /**
     * Required text kept at runtime on the annotated method, so it can be read by reflection.
     */
    public String comments();
}
