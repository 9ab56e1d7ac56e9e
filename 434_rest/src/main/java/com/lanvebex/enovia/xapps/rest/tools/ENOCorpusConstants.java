/*
 * Collects shared string keys and numeric defaults of the REST layer as public static final
 * constants: path template variable names, query parameter names, operation keywords, annotation
 * marker names, paging defaults, OpenAPI visibility values and strings for status and error
 * fields. The PATH_PARAM_n values are what the ENOXRestServicesNPathParam resources concatenate
 * into their @Path templates and bind with @PathParam, so both sides refer to one name. The class
 * has no behaviour.
 */
package com.lanvebex.enovia.xapps.rest.tools;

/**
 * Every field is a compile-time constant, so its value is inlined into annotations and callers
 * when they compile; a changed value takes effect only in classes recompiled against it.
 */
public class ENOCorpusConstants {

    // API Context
    public final static String   XAPPSTEST                  = "xappstest";
    public final static String   INVOKE                    = "invoke";
    
    // Path parameters
    public final static String   PATH_PARAM_1               = "param_1";
    public final static String   PATH_PARAM_2               = "param_2";
    public final static String   PATH_PARAM_3               = "param_3";
    public final static String   PATH_PARAM_4               = "param_4";
    public final static String   PATH_PARAM_5               = "param_5";
    public final static String   PATH_PARAM_6               = "param_6";
    /**
     * param_7 is the highest, matching the seven-segment resource.
     */
    public final static String   PATH_PARAM_7               = "param_7";
    
    // Query parameters
    public final static String   QUERY_PARAM_MASK           = "$mask";
    public final static String   QUERY_PARAM_FIELDS         = "$fields";
    public final static String   QUERY_PARAM_TOP            = "$top";
    public final static String   QUERY_PARAM_SKIP           = "$skip";
    public final static String   QUERY_PARAM_ORDERBY        = "$orderby";
    public final static String   QUERY_PARAM_SEARCH_STR     = "$searchStr";
    public final static String   QUERY_PARAM_FILTER         = "$filter";
    public final static String   QUERY_PARAM_WAITING_TIME   = "$waitingTime";
    public final static String   QUERY_PARAM_TASK_ID        = "$taskID";
    public final static String   QUERY_PARAM_MVA            = "$mva";

    // Operations
    public final static String   SEARCH                     = "search";
    /**
     * DELETE here is a String field and does not collide with the jakarta.ws.rs.DELETE annotation
     * type, since Java keeps field and type names in separate namespaces.
     */
    public final static String   GETITEMS                   = "getitems";
    public final static String   DELETE                     = "delete";
    public final static String   REMOVE                     = "remove";
    public final static String   LOCATE                     = "locate";

    public final static String   MODIFY                     = "modify";
    public final static String   BULKUPDATE                 = "bulkupdate";
    public final static String   BULKFETCH                  = "bulkfetch";
    public final static String   BULKDELETE                 = "bulkdelete";

    public final static String   FETCH                     = "fetch";
    public final static String   FETCHALL                  = "fetchall";
    
    public final static String   DETACH                     = "detach";
    public final static String   ATTACH                     = "attach";

    // Resource marker annotations
    public final static String   OPERATION                 = "operation";
    /**
     * ROOT_TYPE, CONTENT_TYPE and EXTENSION_TYPE spell exactly the simple names of the rootType,
     * contentType and extensionType annotation types that ENOReflectionTools checks on handler
     * parameters.
     */
    public final static String   ROOT_TYPE                 = "rootType";
    public final static String   CONTENT_TYPE              = "contentType";
    public final static String   EXTENSION_TYPE            = "extensionType";
    public final static String   SUB_OPERATION             = "subOperation";
    public final static String   APPLIES_TO                = "appliesTo";

    // Default values
    public final static int      RESULT_MAX                = 1000;
    /**
     * Both paging values are int constants, 50 by default and 1000 at most, unlike the String
     * constants around them.
     */
    public final static int      RESULT_DEFAULT            = 50;
    
    // OpenAPI info
    public final static String   OPENAPI                   = "openapi";
    public final static String   OPENAPI_PRIVATE           = "private";
    public final static String   OPENAPI_PROTECTED         = "protected";
    public final static String   OPENAPI_PUBLIC            = "public";
    
    // Debug
    public final static String 	 CRS_DEBUG                 = "CRS_DEBUG";
    
    //Status headers for the information
    public final static String   STATUS                    = "status";
    //External Message on error field
    public final static String   EXTERNAL_MESSAGE          = "message";      
    //Internal Message on error field
    public final static String   INTERNAL_MESSAGE          = "internal message";      
    //Cause of the exception
    public final static String   FATHER_MESSAGE            = "father message"; 
    //Exception error JAR Information
    public final static String   JAR                       = "Error occured in Jar";     
    //Exception error CLASS Information
    public final static String   CLASS                     = "Error occured in Class";      
    //Exception error METHOD Information
    public final static String   METHOD                    = "Error occured in Method";    
    //Exception error LINE NUMBER Information
    public final static String   LINE_NO                   = "Error occured in Line number";

    //Generic exception message
    public final static String   GENERIC_EXCEPTION         = "Internal Server Error";     
    /**
     * GENERIC_EXCEPTION and EXCEPTION are fixed English messages, not translation keys like the
     * "CRS.common.InternalError" key that ENOReflectionTools translates.
     */
    public final static String   EXCEPTION                 = "Some Exception has Happened"; 
}
