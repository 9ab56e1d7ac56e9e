package com.lanvebex.enovia.openapi.documentation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation may be placed directly on methods, and it is also used as the element type of
 * the parameters() arrays in ApiClassInfo and ApiMethodInfo.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiServiceParameter
{
    /**
     * These four locations correspond one to one, by name, with the lower-case values of
     * ApiParameterType.
     */
    enum ParameterType {
        Query,
        Header,
        Path,
        Cookie
    }
    /**
     * The six names match the ApiSchemaType values apart from letter case, so a data type can be
     * carried over to the schema type by name.
     */
    enum ParameterDataType {
        Array,
        Boolean,
        Integer,
        Number,
        Object,
        String
    }

    /**
     * The name of the parameter.
     *
     * Type String. Required.
     */
    String name ();
    /**
     * The description of the parameter.
     *
     * Type String. Required.
     */
    String description();
    /**
     * The type of the parameters.
     * Possible values are :
     * ParameterType.Query, ParameterType.Header, ParameterType.Path, ParameterType.Cookie
     *
     * Type ParameterType. Default is ParameterType.Query
     */
    ParameterType paramType() default ParameterType.Query;
    /**
     * The data type of the parameter.
     *
     * Type ParameterDataType. Default is ParameterDataType.String
     */
    ParameterDataType dataType() default ParameterDataType.String;
    /**
     * if the parameter is mandatory or optional.
     *
     * Type boolean. Optional. Default is false.
     */
    boolean required () default false;
    /**
     * Declares this parameter to be deprecated.
     *
     * Type boolean. Optional. Default is false.
     */
    boolean deprecated () default false;
}
