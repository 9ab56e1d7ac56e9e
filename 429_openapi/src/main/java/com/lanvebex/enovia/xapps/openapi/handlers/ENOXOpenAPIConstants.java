/*
 * String constants for the keys and fixed values of OpenAPI and Swagger JSON documents. They cover
 * Swagger 2.0 keys, OpenAPI 3 keys and the mask and field grouping keys. Nothing here is computed,
 * so a changed literal changes every document key that uses it.
 */
package com.lanvebex.enovia.xapps.openapi.handlers;

public class ENOXOpenAPIConstants {

	/**
	 * The mask and field keys each come in external, internal and restricted variants, and none of
	 * them is a standard OpenAPI key.
	 */
	public static final String OPENAPI_EXTERNAL_MASKS = "externalMasks";
	public static final String OPENAPI_INTERNAL_MASKS = "internalMasks";
	public static final String OPENAPI_RESTRICTED_MASKS = "restrictedMasks";
	public static final String OPENAPI_EXTERNAL_FIELDS = "externalFields";
	public static final String OPENAPI_INTERNAL_FIELDS = "internalFields";
	public static final String OPENAPI_RESTRICTED_FIELDS = "restrictedFields";

	/**
	 * Swagger 2.0 documents give their version under "swagger" as "2.0", while OpenAPI 3 uses
	 * "openapi" with "3.0.0", so the top-level key tells the two formats apart.
	 */
	public static final String SWAGGER = "swagger";
	public static final String SWAGGER_V2 = "2.0";
	
	public static final String OPENAPI = "openapi";
	public static final String OPENAPI_V3 = "3.0.0";
	
	public static final String OPENAPI_DESCRIPTION = "description";
	public static final String OPENAPI_VERSION = "version";
	public static final String OPENAPI_TITLE = "title";
	public static final String OPENAPI_INFO = "info";
	/**
	 * Host, basePath and schemes belong to Swagger 2.0; OpenAPI 3 replaces them with a servers
	 * list whose entries each carry a url.
	 */
	public static final String OPENAPI_HOST = "host";
	public static final String OPENAPI_BASEPATH = "basePath";
	public static final String OPENAPI_SERVER = "server";
	public static final String OPENAPI_SERVERS = "servers";
	public static final String OPENAPI_URL = "url";
	public static final String OPENAPI_SCHEMES = "schemes";
	public static final String OPENAPI_PATHS = "paths";
	/**
	 * Definitions is the Swagger 2.0 schema section, while OpenAPI 3 keeps schemas under
	 * components.
	 */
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
	/**
	 * RequestBody and content exist only in OpenAPI 3; Swagger 2.0 describes bodies with consumes,
	 * produces and parameters.
	 */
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
	/**
	 * A $ref value is one of the two prefixes below followed by a schema name, e.g.
	 * "#/definitions/Part" in Swagger 2.0 or "#/components/schemas/Part" in OpenAPI 3.
	 */
	public static final String OPENAPI_REF = "$ref";
	public static final String OPENAPI_DEFINITIONPATH = "#/definitions/";
	public static final String OPENAPI_COMPONENTPATH = "#/components/schemas/";

	/**
	 * Properties describes an object schema's members, and items describes the element schema of
	 * an array.
	 */
	public static final String OPENAPI_PROPERTIES = "properties";
	public static final String OPENAPI_ITEMS = "items";

}
