package com.lanvebex.enovia.openapi.documentation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The Interface ApiMethodInfo decorates method with additional information used for the OAI documentation of the operation.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiMethodInfo
{
    /**
     * Only Visibility.Restricted is ever used as a default here; a method that does not set
     * exposition gets Restricted.
     */
    enum Visibility {
        Public, Internal, Restricted
    }

    /**
     * Represents a unique operation name for this API operation and should contain only alphanumeric, hyphen, underscore characters.
     * Example : operationId = "addPet"
     */
    String operationId () default "" ;
    /**
     * An overview of the operation. A one-sentence description of the operation.
     */
    String summary () default "" ;
    /**
     * A verbose description of the operation behavior. It may contain CommonMark syntax for rich text representation.
     */
    String description () default "" ;
    /**
     * A list of tags for API documentation.
     * Example : tags = { "pet", "store" }
     */
    String[] tags () default {} ;
    /**
     * This is the schema for this Method.
     * When specified, the default Schema is overridden by the value specified.
     */
    String schema () default "" ;
    /**
     * This represents the Body for this Method.
     * When specified, the Body for the service is gathered from the Schema document.
     */
    String schemaBody () default "" ;
    /**
     * Declaration of the exposition status of the service.
     * Possible values are :
     * Visibility.Public, Visibility.Internal, Visibility.Restricted
     *
     * Default value is "Restricted".
     * 
     */
    Visibility exposition() default ApiMethodInfo.Visibility.Restricted ;
    /**
     * If the operations needs more parameters that what is defined on the path or schema, then specify it on the method.
     */
    ApiServiceParameter[] parameters() default {} ;
    
}
