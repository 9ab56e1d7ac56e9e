package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allows to set the desired default template for service parameters.
 */
@Target({ ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface defaultParam {
    // Picks which default parameter template the service uses.
    ParamTemplate value();
    enum ParamTemplate {
        DEFAULT,
        ALL,
        NONE,
        CONTEXT_ONLY,
        SERVLET_REQUEST_ONLY
    };
}
