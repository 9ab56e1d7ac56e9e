package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field annotation that marks whether a field can be modified.
 * By default fields are not editable.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface attributeEdit {
    /**
     * A field without this annotation, or with it left at its default, is not editable.
     */
    boolean value() default false;
}
