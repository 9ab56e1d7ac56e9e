/* Stand-in for the PLM platform's annotation of the structure-view services: the attribute key a parameter of a computed property takes. */
package com.lanvebex.delmia.ppr.nav.structure_view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface inputParamAttrKey {
    String value();
}
