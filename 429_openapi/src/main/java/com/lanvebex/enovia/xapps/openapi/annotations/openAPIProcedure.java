/*
 * Declares a runtime-retained annotation for methods that describes one OpenAPI path: its exposure
 * level, summary and description text, request body shape and examples, response and tag.
 */
package com.lanvebex.enovia.xapps.openapi.annotations;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * OpenAPI Annotation definition for OpenAPI paths definitions.
 **/
 @Target(ElementType.METHOD)   // this annotation can only be apply to methods
 @Retention(RetentionPolicy.RUNTIME)
public @interface openAPIProcedure {
    /**
     * Named shapes for a request body; a method that sets no template gets PARAMETERS.
     */
    public static enum BodyTemplate{
    	EMPTY,
    	CREATE_ITEMS,
    	ADD_VERSIONS,
		ADD_INSTANCES_NEW,
		ADD_INSTANCES_EXISTING,
		ADD_CONTENT,
		ADD_CONTENT_ID,
		ADD_CONTENT_OBJECT,
		ADD_CONNECTIONS,
		BULK_UPDATE,
		REPLACE_INSTANCES,
		ADD_LINKS,
		PARAMETERS,
		ARRAY,
		FORM_DATA,
		CUSTOM
    }
    ENOXCommonConstants.Visibility exposition() default ENOXCommonConstants.Visibility.PRIVATE;
    String summary() default "";
    String description() default "";
    BodyTemplate bodyTemplate() default BodyTemplate.PARAMETERS;
    String[] bodyExample() default {};
    /**
     * Response and tag both default to the text "default".
     */
    String response() default "default";
    String tag() default "default";
}
