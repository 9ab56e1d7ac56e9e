/* Stand-in for the PLM platform's HTTP PATCH method designator, for javax and jakarta resources alike. */
package com.lanvebex.platform.restServices;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@javax.ws.rs.HttpMethod("PATCH")
@jakarta.ws.rs.HttpMethod("PATCH")
public @interface PATCH {
}
