/* Stand-in for the PLM platform's marker of a REST service class whose resources are bound by class. */
package com.lanvebex.platform.restServices;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassBased {
}
