/*
 * Converts a JAXB-bound ApiDocument into an OpenAPI-style JSON string. generateJsonFromJAXB is the
 * only public entry point; it passes one root JsonObjectBuilder to generateApiDocument, which
 * fills the openapi, info, servers, paths and components sections through helpers that create
 * child builders from the shared factory and attach them under a key. Operation-level output
 * (operations=true) prefers bare $ref entries, while component-level output writes full
 * definitions. Schema generation changes its input: titles, descriptions, examples and types are
 * cleared as they are written so that recursive passes over the same ApiSchema do not repeat them,
 * and a second generation from the same document sees those fields emptied.
 */
package com.lanvebex.enovia.openapi.documentation;

import com.lanvebex.enovia.openapi.jaxb.ApiComponent;
import com.lanvebex.enovia.openapi.jaxb.ApiDocument;
import com.lanvebex.enovia.openapi.jaxb.ApiInfo;
import com.lanvebex.enovia.openapi.jaxb.ApiMediaType;
import com.lanvebex.enovia.openapi.jaxb.ApiOperation;
import com.lanvebex.enovia.openapi.jaxb.ApiParameter;
import com.lanvebex.enovia.openapi.jaxb.ApiPath;
import com.lanvebex.enovia.openapi.jaxb.ApiPathItem;
import com.lanvebex.enovia.openapi.jaxb.ApiRequestBody;
import com.lanvebex.enovia.openapi.jaxb.ApiResponse;
import com.lanvebex.enovia.openapi.jaxb.ApiSchema;
import com.lanvebex.enovia.openapi.jaxb.ApiSchemaType;
import com.lanvebex.enovia.openapi.jaxb.ApiServer;
import com.lanvebex.enovia.openapi.jaxb.ApplicableOperations;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonWriter;

/**
 * This class generates the JSON document from the XML file received from JAXB
 * Marshalling This class uses package com.lanvebex.enovia.openapi.jaxb
 *
 */
public class ApiJsonGenerator {
    /**
     * Built with a null configuration, so default builder settings apply; every object and array
     * builder in the class comes from this single factory.
     */
    private static JsonBuilderFactory _factory = Json.createBuilderFactory(null);

    /**
     * These are the keys written into the generated JSON; those starting with x- are OpenAPI
     * extension keys.
     */
    private final static String OPENAPI = "openapi";
    private final static String INFO = "info";

    private final static String TITLE = "title";
    private final static String VERSION = "version";
    private final static String SERVICES = "x-ds-service";
    private final static String NAME = "name";
    private final static String DESCRIPTION = "description";
    private final static String VARIABLES = "variables";
    private final static String IN = "in";
    private final static String EXAMPLE = "example";
    private final static String URL = "url";
    private final static String SUMMARY = "summary";
    private final static String PATHS = "paths";
    private final static String TAGS = "tags";
    private final static String GET = "get";
    private final static String POST = "post";
    private final static String DELETE = "delete";
    private final static String PUT = "put";
    private final static String PATCH = "patch";
    private final static String RESPONSES = "responses";
    private final static String CONTENT = "content";
    private final static String SCHEMA = "schema";
    private final static String REF = "$ref";
    private final static String COMPONENTS = "components";
    private final static String DEFINITIONS = "x-definitions";
    private final static String SCHEMAS = "schemas";
    private final static String XSCHEMAS = "x-schemas";
    private final static String TYPE = "type";
    private final static String PROPERTIES = "properties";
    private final static String ALLOF = "allOf";
    private final static String ITEMS = "items";
    private final static String SERVERS = "servers";
    private final static String REQUEST_BODY = "requestBody";
    private final static String REQUEST_BODIES = "requestBodies";
    private final static String PARAMETERS = "parameters";
    private final static String ENUM = "enum";
    private final static String REQUIRED = "required";
    private final static String DEFAULT = "default";
    private final static String READONLY = "readOnly";
    private final static String WRITEONLY = "writeOnly";
    private final static String APPLICABLE_OPERATIONS = "x-ApplicableOperations";
    private final static String INCLUDED_BY_DEFAULT = "x-IncludedByDefault:";

    /**
     * Entry point for generation of the OpenAPI document
     * 
     * @param apiDocument - object created from JAXB
     * @return JSON document
     */
    public static String generateJsonFromJAXB(ApiDocument apiDocument) {

        // The whole tree is assembled in mutable builders and frozen into an immutable JsonObject
        // by build only after every section has been added.
        JsonObjectBuilder builder = createJsonObjectBuilder();
        generateApiDocument(builder, apiDocument);
        JsonObject result = builder.build();

        // The writer serializes into memory so the result can be returned as a String rather than
        // written to a stream.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        JsonWriter writer = Json.createWriter(baos);
        writer.writeObject(result);
        // The bytes are decoded as UTF-8, the encoding used by the JSON writer.
        return new String(baos.toByteArray(), StandardCharsets.UTF_8);
    }

    // ApiDocument JAXB
    private static void generateApiDocument(JsonObjectBuilder builder, ApiDocument apiDocument) {
        // Sections are added in a fixed order. A null openapi value is skipped, and info and
        // components are skipped inside their own helpers when null. The servers and paths lists
        // must be non-null because their helpers iterate them directly.
        addJsonProperty(builder, OPENAPI, apiDocument.getOpenapi());

        generateInfo(builder, INFO, apiDocument.getInfo());

        generateServerInfo(builder, SERVERS, apiDocument.getServers());

        generatePaths(builder, PATHS, apiDocument.getPaths());
        generateComponents(builder, COMPONENTS, apiDocument.getComponents());

    }

    // Info JAXB 
    private static void generateInfo(JsonObjectBuilder builder, String name, ApiInfo info) {
        // A missing info object produces no info key at all.
        if (info != null) {
            JsonObjectBuilder infoBuilder = createJsonObjectBuilder();

            addJsonProperty(infoBuilder, TITLE, info.getTitle());
            addJsonProperty(infoBuilder, DESCRIPTION, info.getDescription());
            addJsonProperty(infoBuilder, VERSION, info.getVersion());
            // Services are written as an array under x-ds-service only when the list is non-empty;
            // the list itself must be non-null.
            generateSchemaItemEnum(infoBuilder, SERVICES, info.getServices());

            builder.add(name, infoBuilder);
        }
    }

    // Servers: only the first server of the list is written
    private static void generateServerInfo(JsonObjectBuilder builder, String name, List<ApiServer> serversList) {
        // The servers array is always added, and it is empty when the list has no entries.
        JsonArrayBuilder serversArrayBuilder = createJsonArrayBuilder();

        Iterator<ApiServer> iterator = serversList.iterator();
        if (iterator.hasNext()) {
            ApiServer server = iterator.next();

            // create variables
            String serverName = server.getName();
            // The real URL is moved into a server variable. For a server named host, the output
            // has url "{host}", and variables.host.default holds the configured URL. Both the name
            // and the URL must be non-null, since JsonObjectBuilder.add rejects null names and
            // values.
            JsonObjectBuilder defaultBuilder = createJsonObjectBuilder();
            defaultBuilder.add(DEFAULT, server.getUrl());
            JsonObjectBuilder serverNameValueBuilder = createJsonObjectBuilder();
            serverNameValueBuilder.add(serverName, defaultBuilder);

            // create the server
            JsonObjectBuilder serverBuilder = createJsonObjectBuilder();
            String serverUrl = "{" + serverName + "}";
            addJsonProperty(serverBuilder, URL, serverUrl);
            addJsonProperty(serverBuilder, DESCRIPTION, server.getDescription());
            serverBuilder.add(VARIABLES, serverNameValueBuilder);
            serversArrayBuilder.add(serverBuilder);
        }
        builder.add(name, serversArrayBuilder);
    }

    // Paths JAXB
    private static void generatePaths(JsonObjectBuilder builder, String name, List<ApiPath> apiPathsList) {
        JsonObjectBuilder pathsBuilder = createJsonObjectBuilder();

        // Each path URL becomes a key of the paths object. If two ApiPath entries share a URL, the
        // later add replaces the earlier value.
        for (ApiPath apiPath : apiPathsList) {
            String url = apiPath.getUrl();
            ApiPathItem pathItem = apiPath.getPathItem();

            generatePathItems(pathsBuilder, url, pathItem);
        }

        builder.add(name, pathsBuilder);
    }

    // Components: schemas, responses, requestBodies, parameters JAXB
    private static void generateComponents(JsonObjectBuilder builder, String name, ApiComponent components) {
        if (components != null) {
            JsonObjectBuilder builderComponents = createJsonObjectBuilder();

            // schemas and x-schemas are always written, even as empty objects, whereas
            // x-definitions appears only when definitions exist.
            generateSchemaItems(builderComponents, SCHEMAS, components.getSchemas());

            generateSchemaItems(builderComponents, XSCHEMAS, components.getXSchemas());
            
            if(!components.getDefinitions().isEmpty())
            	generateSchemaItems(builderComponents, DEFINITIONS, components.getDefinitions());

            // false selects component mode: responses are keyed by title when one is set, and $ref
            // is never written for them.
            generateResponses(builderComponents, RESPONSES, components.getResponses(), false);

            generateRequestBodies(builderComponents, REQUEST_BODIES, components.getRequestBodies());

            generateParameters(builderComponents, PARAMETERS, components.getParameters());

            builder.add(name, builderComponents);
        }
    }

    // Schema
    private static void generateSchemaItems(JsonObjectBuilder builder, String name, List<ApiSchema> schemas) {
        // schemas or definitions
        JsonObjectBuilder schemaBuilder = createJsonObjectBuilder();

        // getTitle both supplies the key and clears the title, so generateSchemaItem then renders
        // the schema directly instead of wrapping it under its title a second time.
        for (Iterator<ApiSchema> iterator = schemas.iterator(); iterator.hasNext();) {
            ApiSchema schema = iterator.next();
            generateSchemaItem(schemaBuilder, getTitle(schema), schema);
        }
        builder.add(name, schemaBuilder);
    }

    private static void generateSchemaItem(JsonObjectBuilder builder, String name, ApiSchema schema) {
        builder.add(name, generateSchemaItem(schema));
    }

    /**
     * Dispatches on the schema's shape. A non-empty allOf wins and ignores every other field;
     * otherwise arrays, objects, titled schemas and plain elements each take their own path.
     * Several branches recurse on the very same ApiSchema after changing its type or title, and
     * they rely on writeBasics and getTitle having cleared fields so that the inner pass emits
     * different output.
     */
    private static JsonObjectBuilder generateSchemaItem(ApiSchema schema) {
        JsonObjectBuilder builder = createJsonObjectBuilder();

        if (schema.getAllOf().isEmpty()) {

            if (ApiSchemaType.ARRAY.equals(schema.getType())) {
                // JSON array
                writeBasics(builder, schema);
                // writeBasics has already emitted type array and cleared it. Forcing STRING sends
                // the recursive call down the simple-element path, so items holds either the $ref
                // or type string with the remaining basics, plus any sub-schemas. The description
                // and example are not repeated because writeBasics cleared them.
                schema.setType(ApiSchemaType.STRING);
                generateSchemaItem(builder, ITEMS, schema);
            } else if (ApiSchemaType.OBJECT.equals(schema.getType())) {
                // JSON object
                writeBasics(builder, schema);
                // The recursive call sees a null type. If getTitle already took the title, it
                // takes the simple-element path, so properties receives the remaining basics plus
                // each sub-schema keyed by its title. If the title is still set, the complex
                // branch nests the schema under that title inside properties.
                generateSchemaItem(builder, PROPERTIES, schema);
                // The required list is added after writeBasics. When the list is non-empty, it
                // replaces any boolean required written there, because add overwrites an existing
                // key.
                generateSchemaItemEnum(builder, REQUIRED, schema.getRequiredList());
            } else {
                // complex
                if (schema.getTitle() != null) {
                    // A titled schema that is neither array nor object gets wrapped: its title
                    // becomes a key and its type is forced to OBJECT before recursing, so the
                    // original type is not emitted. Clearing the title first stops the recursion
                    // from wrapping it again.
                    String name = getTitle(schema);
                    schema.setType(ApiSchemaType.OBJECT);
                    generateSchemaItem(builder, name, schema);
                } else {
                    // simple element
                    if (schema.getRef() != null) {
                        // A referenced element writes only $ref and skips its basics; its
                        // sub-schemas are still added beside it.
                        addJsonProperty(builder, REF, schema.getRef());
                    } else {
                        writeBasics(builder, schema);
                    }
                    // Each sub-schema is keyed by its title, which getTitle clears before that
                    // sub-schema is rendered.
                    List<ApiSchema> subSchemas = schema.getSubSchemas();
                    for (ApiSchema apiSchema : subSchemas) {
                        generateSchemaItem(builder, getTitle(apiSchema), apiSchema);
                    }

                }
            }
        } else {
            // Only the allOf members are emitted. Their titles are not cleared, so a titled member
            // that is neither array nor object is nested under its title.
            generateSchemaAllOfs(builder, ALLOF, schema);
        }

        return builder;
    }

    // Schema basics
    private static void writeBasics(JsonObjectBuilder builder, ApiSchema schema) {
        // Description, example and type are cleared once written, so a later recursive pass over
        // the same schema omits them. Default, included-by-default, required, readOnly, writeOnly,
        // enum and applicable operations are not cleared, and they are written again if
        // writeBasics runs on the schema a second time.
        addJsonProperty(builder, DESCRIPTION, schema.getDescription());
        schema.setDescription(null);
        // Example and default are converted using the schema type, so they must be written before
        // the type is cleared below; otherwise both would fall back to strings.
        addJsonProperty(builder, EXAMPLE, schema.getType(), schema.getExample());
        addJsonProperty(builder, DEFAULT, schema.getType(), schema.getDefault());
        addJsonProperty(builder, INCLUDED_BY_DEFAULT, schema.getIncludedByDefault());
        schema.setExample(null);
        if (schema.getType() != null) {
            addJsonProperty(builder, TYPE, schema.getType().value());
            schema.setType(null);
        }
        addJsonProperty(builder, REQUIRED, schema.isRequired());
        addJsonProperty(builder, READONLY, schema.isReadOnly());
        addJsonProperty(builder, WRITEONLY, schema.isWriteOnly());
        generateSchemaItemEnum(builder, ENUM, schema.getEnum());
        generateApplicationOperations(builder, APPLICABLE_OPERATIONS, schema.getApplicableOperations());
    }

    // The title is used as Json(key, value) key and then it is cleaned so that the nested json is not enclosed in the Json name
    private static String getTitle(ApiSchema schema) {
        String schemaName = schema.getTitle();
        schema.setTitle(null);
        return schemaName;
    }

    // AllOf
    private static void generateSchemaAllOfs(JsonObjectBuilder builder, String name, ApiSchema schema) {
        // allOf is written as an array holding one object per member, in list order.
        JsonArrayBuilder allofsBuilder = createJsonArrayBuilder();
        for (ApiSchema all : schema.getAllOf()) {
            allofsBuilder.add(generateSchemaItem(all));
        }
        builder.add(name, allofsBuilder);
    }

    // Enum
    private static void generateSchemaItemEnum(JsonObjectBuilder builder, String name, List<String> enumValues) {
        // For an empty list nothing is written, so the key is absent rather than holding an empty
        // array. The list must be non-null.
        if (!enumValues.isEmpty()) {
            JsonArrayBuilder enumBuilder = createJsonArrayBuilder();
            for (String value : enumValues)
                enumBuilder.add(value);
            builder.add(name, enumBuilder);
        }
    }

    // x-ApplicableOperations: enum extended
    private static void generateApplicationOperations(JsonObjectBuilder builder, String name, List<ApplicableOperations> applicableOperations) {
        // Values are joined into one comma-separated string rather than a JSON array. For example,
        // two operations whose value() strings are a and b become "a, b".
        if (!applicableOperations.isEmpty()) {
            List<String> appnOperList = new ArrayList<>(applicableOperations.size());
            for (ApplicableOperations enums : applicableOperations) {
                appnOperList.add(enums.value());
            }
            builder.add(name, String.join(", ", appnOperList));
        }
    }

    // tag/operation get/post/put/patch/delete :
    private static void generatePathItems(JsonObjectBuilder builder, String tag, ApiPathItem pathItem) {
        // Operations are added in the order get, post, put, patch, delete, skipping null ones, and
        // are followed by the path-level parameters. The key passed in as tag is the path URL.
        JsonObjectBuilder opBuilder = createJsonObjectBuilder();

        generateOperation(opBuilder, GET, pathItem.getGet());
        generateOperation(opBuilder, POST, pathItem.getPost());
        generateOperation(opBuilder, PUT, pathItem.getPut());
        generateOperation(opBuilder, PATCH, pathItem.getPatch());
        generateOperation(opBuilder, DELETE, pathItem.getDelete());

        generateParametersArray(opBuilder, PARAMETERS, pathItem.getParameters());

        builder.add(tag, opBuilder);
    }

    // Operations
    private static void generateOperation(JsonObjectBuilder builder, String name, ApiOperation operation) {
        if (operation != null) {
            JsonObjectBuilder operationBuilder = createJsonObjectBuilder();

            addJsonProperty(operationBuilder, DESCRIPTION, operation.getDescription());
            addJsonProperty(operationBuilder, SUMMARY, operation.getSummary());

            generateOperationTags(operationBuilder, TAGS, operation.getTags());
            // true selects operation mode: responses are keyed by status code, and a present $ref
            // replaces the inline description and content.
            generateResponses(operationBuilder, RESPONSES, operation.getResponses(), true);
            generateRequestBody(operationBuilder, REQUEST_BODY, operation.getRequestBody(), true);
            generateParametersArray(operationBuilder, PARAMETERS, operation.getParameters());
            builder.add(name, operationBuilder);
        }
    }

    private static void generateOperationTags(JsonObjectBuilder builder, String name, List<String> tags) {
        // The tags key is omitted when there are no tags.
        if (!tags.isEmpty()) {
            JsonArrayBuilder builderTags = createJsonArrayBuilder();
            for (String tag : tags) {
                builderTags.add(tag);
            }
            builder.add(name, builderTags);
        }
    }

    // Responses
    private static void generateResponses(JsonObjectBuilder builder, String name, List<ApiResponse> responses, boolean operations) {
        // The responses object is always added, and it is empty when the list is empty.
        JsonObjectBuilder responses1 = createJsonObjectBuilder();

        for (Iterator<ApiResponse> iterator = responses.iterator(); iterator.hasNext();) {
            ApiResponse response = iterator.next();
            // In operation mode the key is always the status code. In component mode the title is
            // used, falling back to the status code when no title is set. For example, a component
            // response titled NotFound with status 404 is keyed NotFound, while the same response
            // inside an operation is keyed 404.
            String title = (operations || response.getTitle() == null) ? response.getStatusCode() : response.getTitle();
            generateResponse(responses1, title, response, operations);
        }

        builder.add(name, responses1);
    }

    private static void generateResponse(JsonObjectBuilder builder, String name, ApiResponse response, boolean operations) {
        JsonObjectBuilder responseBuilder = createJsonObjectBuilder();
        // $ref is emitted only in operation mode, and when it is present there the inline
        // description and content are left out. Component mode always writes them inline.
        if (operations)
            addJsonProperty(responseBuilder, REF, response.getRef());
        if (!operations || response.getRef() == null) {
            addJsonProperty(responseBuilder, DESCRIPTION, response.getDescription());
            generateMediaContents(responseBuilder, CONTENT, response.getContents());
        }
        builder.add(name, responseBuilder);
    }

    // Request Bodies
    private static void generateRequestBodies(JsonObjectBuilder builder, String name, List<ApiRequestBody> requestBodies) {
        JsonObjectBuilder requestBodiesBuilder = createJsonObjectBuilder();

        for (ApiRequestBody requestBody : requestBodies) {
            // Titles serve as keys, so each component request body needs a non-null title for add
            // to accept it.
            String title = requestBody.getTitle();
            generateRequestBody(requestBodiesBuilder, title, requestBody, false);
        }

        builder.add(name, requestBodiesBuilder);
    }

    private static void generateRequestBody(JsonObjectBuilder builder, String name, ApiRequestBody requestBody, boolean operations) {
        // An absent request body adds no key at all.
        if (requestBody != null) {
            JsonObjectBuilder requestBuilder = createJsonObjectBuilder();
            if (operations)
                addJsonProperty(requestBuilder, REF, requestBody.getRef());
            if (!operations || requestBody.getRef() == null) {
                addJsonProperty(requestBuilder, DESCRIPTION, requestBody.getDescription());
                generateMediaContents(requestBuilder, CONTENT, requestBody.getContents());
            }
            builder.add(name, requestBuilder);
        }
    }

    // Content and mediaTypes
    private static void generateMediaContents(JsonObjectBuilder builder, String name, List<ApiMediaType> contents) {
        // The content key appears only when there is at least one media type. Media types are
        // keyed by content type, and a repeated content type replaces the earlier entry.
        if (!contents.isEmpty()) {
            JsonObjectBuilder contentBuilder = createJsonObjectBuilder();
            for (ApiMediaType mediaType : contents) {
                generateMediaContentType(contentBuilder, mediaType.getContentType(), mediaType);
            }
            builder.add(name, contentBuilder);
        }
    }

    private static void generateMediaContentType(JsonObjectBuilder builder, String name, ApiMediaType mediaType) {
        JsonObjectBuilder builderContentType = createJsonObjectBuilder();
        // The schema's title is not cleared here, so a titled schema that is neither array nor
        // object is nested under its title inside schema. The media type must carry a schema
        // because generateSchemaItem dereferences it.
        generateSchemaItem(builderContentType, SCHEMA, mediaType.getSchema());
        builder.add(name, builderContentType);
    }

    // Parameters
    private static void generateParametersArray(JsonObjectBuilder builder, String name, List<ApiParameter> parameters) {
        if (!parameters.isEmpty()) {
            // Path and operation parameters form an array. They are rendered with operations=true,
            // so a referenced parameter becomes an object holding only $ref.
            JsonArrayBuilder parametersArrayBuilder = createJsonArrayBuilder();
            for (ApiParameter apiParameter : parameters) {
                parametersArrayBuilder.add(generateParameter(apiParameter, true));
            }
            builder.add(name, parametersArrayBuilder);
        }
    }

    private static void generateParameters(JsonObjectBuilder builder, String name, List<ApiParameter> parameters) {
        if (!parameters.isEmpty()) {
            JsonObjectBuilder parametersBuilder = createJsonObjectBuilder();
            for (ApiParameter apiParameter : parameters) {
                // false forces the full inline definition even when a ref is present.
                JsonObjectBuilder parameterBuilder = generateParameter(apiParameter, false);
                String paraName = apiParameter.getName();
                // A referenced component parameter is keyed by the last segment of its ref. For
                // example, #/components/parameters/limit gives the key limit, and a ref without a
                // slash keeps the parameter name.
                if (apiParameter.getRef() != null) {
                    int pos = apiParameter.getRef().lastIndexOf('/');
                    if (pos != -1)
                        paraName = apiParameter.getRef().substring(pos + 1);
                }
                parametersBuilder.add(paraName, parameterBuilder);
            }
            builder.add(name, parametersBuilder);
        }
    }

    private static JsonObjectBuilder generateParameter(ApiParameter parameter, boolean operations) {
        JsonObjectBuilder parameterBuilder = createJsonObjectBuilder();
        // In operation mode a ref suppresses everything else. Otherwise the name, description,
        // location, required flag and a type-only schema are written, and in and schemaType must
        // be non-null because value() is called on them.
        if (operations && parameter.getRef() != null)
            addJsonProperty(parameterBuilder, REF, parameter.getRef());
        else {
            addJsonProperty(parameterBuilder, NAME, parameter.getName());
            addJsonProperty(parameterBuilder, DESCRIPTION, parameter.getDescription());
            addJsonProperty(parameterBuilder, IN, parameter.getIn().value());
            // required is always written, including when it is false.
            addJsonProperty(parameterBuilder, REQUIRED, Boolean.valueOf(parameter.isRequired()));
            generateParameterSchema(parameterBuilder, SCHEMA, parameter);
        }
        return parameterBuilder;
    }

    private static void generateParameterSchema(JsonObjectBuilder builder, String name, ApiParameter parameter) {
        JsonObjectBuilder builderSchema = createJsonObjectBuilder();
        // Only the type goes into the parameter schema.
        addJsonProperty(builderSchema, TYPE, parameter.getSchemaType().value());
        builder.add(name, builderSchema);
    }

    // Helper functions to write to json builder
    private static void addJsonProperty(JsonObjectBuilder builder, String jsonName, String jsonValue) {
        // Null values are skipped, so optional fields produce no key rather than reaching add,
        // which rejects null.
        if (jsonValue != null)
            builder.add(jsonName, jsonValue);
    }

    private static void addJsonProperty(JsonObjectBuilder builder, String jsonName, Boolean jsonValue) {
        // A null Boolean is skipped; otherwise the unboxed value is written as a JSON true or
        // false.
        if (jsonValue != null)
            builder.add(jsonName, jsonValue.booleanValue());
    }

    /**
     * Converts a textual example or default into a JSON value of the schema's type, and a null
     * type counts as STRING. BOOLEAN parses with Boolean.valueOf, so any text other than true
     * (ignoring case) becomes false. INTEGER parses with Integer.valueOf, which throws
     * NumberFormatException for text such as 1.5; for example, type INTEGER with "42" gives the
     * number 42.
     */
    private static void addJsonProperty(JsonObjectBuilder builder, String jsonName, ApiSchemaType type, String jsonValue) {
        if (jsonValue != null) {
            Boolean booleanValue;
            if (type == null)
                type = ApiSchemaType.STRING;
            switch (type) {
            case BOOLEAN:
                booleanValue = Boolean.valueOf(jsonValue);
                addJsonProperty(builder, jsonName, Boolean.valueOf(jsonValue));
                break;

            case INTEGER:
                builder.add(jsonName, Integer.valueOf(jsonValue).intValue());
                break;

            default:
                // Every other type is written as a JSON string holding the text unchanged.
                addJsonProperty(builder, jsonName, String.valueOf(jsonValue));
            }
        }
    }

    private static JsonObjectBuilder createJsonObjectBuilder() {
        return _factory.createObjectBuilder();
    }

    private static JsonArrayBuilder createJsonArrayBuilder() {
        return _factory.createArrayBuilder();
    }

}
