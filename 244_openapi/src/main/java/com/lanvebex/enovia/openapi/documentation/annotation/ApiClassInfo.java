package com.lanvebex.enovia.openapi.documentation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The Interface ApiClassInfo decorates Class for tagging with additional information as title and description.
 * These information will be used for the OAI documentation for the decorated class.
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiClassInfo
{
    /**
     *  The title of the OAI representing the decorated Class.
     * 
     *  Type String. Required.
     */
    String title ();
    /**
     * This is the schema name to use for the representation of the decorated Class in the OAI.
     * 
     * Type String. Required.
     */
    String schema ();
    /**
     * This is the version information to use for the OAI version.
     * 
     * Type String. Optional. Default is "v1".
     */
    String version () default "v1";
    /**
     *  The description of the decorated Class.
     * 
     *  Type String. Optional.
     */
    String description() default "";

    /**
     * The tag to associate to the processing resource.
     * 
     * <code>Type String. Optional.</code>
     */
    String tag () default "";

    /**
     * The names of the Services the decorated Class belongs to.
     * 
     * Type String[]. Optional. Default is { "3DSpace" }.
     */
    String[] services () default { "3DSpace" };

    /**
     * The parameters for the OAI Service.
     * 
     * Type ApiServiceParameter[]. Optional. Default is empty.
     */
    ApiServiceParameter[] parameters() default {} ;
}
