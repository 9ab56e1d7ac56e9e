package com.lanvebex.enovia.xapps.openapi.annotations;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * OpenAPI Annotation definition for OpenAPI schemas definitions.
 * @see com.lanvebex.enovia.xapps.annotations.attributeEdit
 */
 @Target(ElementType.FIELD)   // this annotation can only be applied to fields
 @Retention(RetentionPolicy.RUNTIME)
public @interface openAPIAttribute {
	/**
	 * Read reflectively at runtime, so renaming a member changes what schema generators see;
	 * unannotated defaults produce a private string attribute.
	 */
	ENOXCommonConstants.attributeOpenAPIType dataType() default ENOXCommonConstants.attributeOpenAPIType.STRING; /** OpenAPI type for attribute or Data member such as intger, array e.g. */
    ENOXCommonConstants.Visibility exposition() default ENOXCommonConstants.Visibility.PRIVATE; /** Public: Exposed by the Corpus OpenAPI, Private : All but not the OpenAPI, Protected: Exposed only in Airlock OpenAPIs  */
    boolean required() default false;    /** If the attribute is required **/
    String example() default "";    /**Example giving a user inidication of expected value for this attribute. **/
    /**
     * Independent of exposition: a field can appear in the patch skeleton whatever its visibility.
     */
    boolean patch() default false; /**true when attribute is exposed in the patch skeleton **/
    boolean multiValued() default false;   /**true if the className defined in the attriubteDef is a multi Valued type **/
}
