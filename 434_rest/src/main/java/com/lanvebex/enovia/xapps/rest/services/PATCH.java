package com.lanvebex.enovia.xapps.rest.services;

import jakarta.ws.rs.HttpMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An @HttpMethod annotation used to designate annotated JAX-RS resource methods to handle HTTP PATCH requests.
 * <pre><code>
public class MyResource {

    &#64;POST
    public void doPost() {}

    &#64;GET
    public void doGet() {}

    &#64;PATCH
    public void doAnotherPatch() {}

}
 * </code></pre>
 */
 
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@HttpMethod("PATCH")
public @interface PATCH {
}
