/*
 * String constants for the JSON keys and values used to read per-type mask files and header files,
 * and to write Swagger 2.0 and OpenAPI 3 documents. The manager looks the visibility-prefixed keys
 * up inside each type's entry of the merged mask JSON. The other keys name fields of the OpenAPI
 * documents themselves. All values are case-sensitive JSON keys, so changing one breaks lookups in
 * existing files.
 */
package com.lanvebex.enovia.xapps.openapi.implementations;

public class ENOXOpenAPIConstants {
    /**
     * The manager reads each of these keys as a JSON array of strings and adds the arrays up by
     * visibility. Public masks are always taken, protected ones for PROTECTED or PRIVATE, and
     * private ones only for PRIVATE. A type with protected masks is listed for PROTECTED even when
     * the registry does not mark it public.
     */
    public static final String OPENAPI_PUBLIC_MASKS = "PUBLICMasks";
    public static final String OPENAPI_PROTECTED_MASKS = "PROTECTEDMasks";
    public static final String OPENAPI_PRIVATE_MASKS = "PRIVATEMasks";
    /**
     * Fields follow the same cumulative visibility rule as masks in getOpenAPIFields and
     * getOpenAPI3DBOMTypesForFields.
     */
    public static final String OPENAPI_PUBLIC_FIELDS = "PUBLICFields";
    public static final String OPENAPI_PROTECTED_FIELDS = "PROTECTEDFields";
    public static final String OPENAPI_PRIVATE_FIELDS = "PRIVATEFields";
    public static final String OPENAPI_PUBLIC_EXTENSIONS = "PUBLICExtensions";
    public static final String OPENAPI_PROTECTED_EXTENSIONS = "PROTECTEDExtensions";
    public static final String OPENAPI_PRIVATE_EXTENSIONS = "PRIVATEExtensions";
    public static final String OPENAPI_PUBLIC_EXCLUDED_URIS = "PUBLICExcludedURIs";
    public static final String SWAGGER = "swagger";
    public static final String SWAGGER_V2 = "2.0";
    public static final String OPENAPI = "openapi";
    public static final String OPENAPI_V3 = "3.0.0";
    /**
     * The manager reads title, version and description from the corpus header file. When a key is
     * absent or the file cannot be read, it falls back to the corpus name, "1.0" and the corpus
     * name plus " REST APIs.".
     */
    public static final String OPENAPI_DESCRIPTION = "description";
    public static final String OPENAPI_VERSION = "version";
    public static final String OPENAPI_TITLE = "title";
    public static final String OPENAPI_INFO = "info";
    public static final String OPENAPI_HOST = "host";
    public static final String OPENAPI_BASEPATH = "basePath";
    public static final String OPENAPI_SERVER = "server";
    public static final String OPENAPI_SERVERS = "servers";
    public static final String OPENAPI_URL = "url";
    public static final String OPENAPI_SCHEMES = "schemes";    
    public static final String OPENAPI_PATHS = "paths";
    public static final String OPENAPI_DEFINITIONS = "definitions";
    public static final String OPENAPI_COMPONENTS = "components";
    public static final String OPENAPI_POST = "post";
    public static final String OPENAPI_GET = "get";
    public static final String OPENAPI_PATCH = "patch";
    public static final String OPENAPI_PUT = "put";
    public static final String OPENAPI_DELETE = "delete";
    public static final String OPENAPI_TAGS = "tags";
    public static final String OPENAPI_PRODUCES = "produces";
    public static final String OPENAPI_SUMMARY = "summary";
    public static final String OPENAPI_OPERATIONID = "operationId";
    public static final String OPENAPI_CONSUMES = "consumes";
    public static final String OPENAPI_PARAMETERS = "parameters";
    public static final String OPENAPI_REQUESTBODY = "requestBody";
    public static final String OPENAPI_RESPONSES = "responses";
    public static final String OPENAPI_NAME = "name";
    public static final String OPENAPI_IN = "in";
    public static final String OPENAPI_REQUIRED = "required";
    public static final String OPENAPI_TYPE = "type";
    public static final String OPENAPI_ENUM = "enum";
    public static final String OPENAPI_SCHEMA = "schema";
    public static final String OPENAPI_SCHEMAS = "schemas";    
    public static final String OPENAPI_ONEOF = "oneOf";
    public static final String OPENAPI_CONTENT = "content";
    public static final String OPENAPI_EXAMPLE = "example";
    public static final String OPENAPI_STATUS = "status";
    public static final String OPENAPI_MESSAGE = "message";
    public static final String OPENAPI_REF = "$ref";
    /**
     * These are $ref prefixes: the first points into the Swagger 2.0 definitions section, the
     * second into the OpenAPI 3 components/schemas section. Appending a schema name Foo gives
     * "#/definitions/Foo" or "#/components/schemas/Foo".
     */
    public static final String OPENAPI_DEFINITIONPATH = "#/definitions/";
    public static final String OPENAPI_COMPONENTPATH = "#/components/schemas/";
    public static final String OPENAPI_PROPERTIES = "properties";
    public static final String OPENAPI_ITEMS = "items";
    public static final String OPENAPI_ARRAY = "array";
    public static final String OPENAPI_ATTR_NAME = "Attribute DB Name";
    public static final String OPENAPI_MASK_POSTFIX_KEY = "_WithCEStamp";
    public static final String OPENAPI_ANY_VALUES = "anyValue";
}
