package com.lanvebex.enovia.openapi.documentation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * this annotation can be applied to methods to give them a OpenApi representation.
 * 
 *
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface ApiMethodInfo {
	/**
     * the summary of the method
     *
     * @return the method summary
     */
    String summary() default "";

    /**
     * a description for the method
     *
     * @return the method description
     */
    String description() default "";

    /**
     * a list of tags
     *
     * @return the tag list
     */
    String[] tags() default {};
    
    /**
     * the schema that corresponds to the response
     *
     * @return the response schema
     */
    String schema() default "";
    
    /**
     * a scheme that will corresponds to the schema
     *
     * @return the schema body
     */
    String schemaBody() default "";
    
    /**
     * The {@link Visibility } level of this operation
     * @return the visibility level
     */
    Visibility exposition() default Visibility.Restricted;
    
    /**
     * {@link ApiServiceParameter} for the method
     * @return the method parameters
     */
    ApiServiceParameter[] parameters() default {};
    
    // Declared order is Public, Internal, Restricted. An unset exposition falls back to
    // Restricted, so an annotated method is left out of the JSON description unless it opts in to
    // Public or Internal.
    public enum Visibility {
    	/**
    	 * Operation which will be exposed publicly by the API
    	 */
    	Public,
    	/**
    	 * public operations for internal use, will appear in the API json description
    	 */
    	Internal,
    	/**
    	 * operation that will not appear in the API json description
    	 */
    	Restricted
    }
}
