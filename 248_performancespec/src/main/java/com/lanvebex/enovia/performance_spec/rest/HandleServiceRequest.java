/*
 * Declares a JAX-RS name-binding annotation, kept at runtime and allowed on methods and types, so
 * that filters bound to it run only for the resources that carry it.
 */
package com.lanvebex.enovia.performance_spec.rest;

import jakarta.ws.rs.NameBinding;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@NameBinding
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface HandleServiceRequest {

}
