/*
 * Turns an OpenAPI document held in a JAXB model into a JSON string by walking the model top-down
 * with Jakarta JSON builders from one shared factory. The walk writes openapi, info, servers,
 * paths and components in that order. Paths expand into operations, responses, request bodies,
 * media contents and parameters, and every schema goes through the recursive generateSchemaItem,
 * which reshapes it into properties, items or allOf form. Schema generation reads and then clears
 * titles, descriptions, examples and types on the model itself, and the recursion relies on those
 * cleared fields to choose its next branch. The addJsonProperty helpers skip null optional values,
 * and they write typed examples and defaults as JSON booleans or integers.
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

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to generate the JSON documentation from a specific OpenAPI
 * JAXB model. Once JAXB has generated this strongly typed model,
 * this class is used to generate the final document.
 * 
 */
public class ApiJsonGenerator {

    /**
     * JSON builder factory used when creating JSON
     * objects and arrays.
     */
    private static JsonBuilderFactory _factory = Json.createBuilderFactory(null);

    /**
     * Member names written by this class; those prefixed with "x-" are OpenAPI specification
     * extensions, and the rest are standard OpenAPI keys.
     */
    private static final String OPENAPI = "openapi";

    public static final String INFO = "info";
    public static final String TITLE = "title";
    public static final String VERSION = "version";
    public static final String SERVICES = "x-ds-service";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";

    public static final String VARIABLES = "variables";
    public static final String IN = "in";
    private static final String FORMAT = "format";
    private static final String EXAMPLE = "example";
    public static final String URL = "url";
    public static final String SUMMARY = "summary";
    public static final String OPERATION_ID = "operationId";

    public static final String PATHS = "paths";

    private static final String TAGS = "tags";
    public static final String GET = "get";
    public static final String POST = "post";
    public static final String DELETE = "delete";
    public static final String PUT = "put";
    public static final String PATCH = "patch";
    private static final String RESPONSES = "responses";
    private static final String CONTENT = "content";
    public static final String SCHEMA = "schema";
    public static final String REF = "$ref";
    public static final String COMPONENTS = "components";
    private static final String DEFINITIONS = "x-definitions";
    private static final String SCHEMAS = "schemas";
    private static final String XSCHEMAS = "x-schemas";
    public static final String TYPE = "type";
    private static final String PROPERTIES = "properties";
    private static final String ALLOF = "allOf";
    private static final String ITEMS = "items";
    private static final String SERVERS = "servers";
    private static final String REQUEST_BODY = "requestBody";
    private static final String REQUEST_BODIES = "requestBodies";
    public static final String PARAMETERS = "parameters";
    private static final String ENUM = "enum";
    public static final String REQUIRED = "required";
    public static final String DEFAULT = "default";
    private static final String READONLY = "readOnly";
    private static final String WRITEONLY = "writeOnly";
    private static final String APPLICABLE_OPERATIONS = "x-ApplicableOperations";
    private static final String INCLUDED_BY_DEFAULT = "x-IncludedByDefault";

    /**
     * Public entry point method.
     * <p>
     * After the JAXB model is created, this method is called
     * to transform the model into a JSON string. Each time this
     * method is called, the whole process is repeated
     * </p>
     * @param document
     *      The model which must be generated.
     *
     * @return
     *      Resulting JSON string.
     */
    public static String generateJsonFromJAXB(ApiDocument document) {
        // Each call starts with a fresh root builder, and the factory is the only static state
        // besides constants. The model passed in is altered during generation, so a second call on
        // the same document does not see the titles, types and descriptions that the first call
        // cleared.
        JsonObjectBuilder object = createJsonObjectBuilder();
        generateApiDocument(object, document);

        return object.build().toString();
    }

    /**
     * Method which generates the whole document.
     *
     * @param builder
     *      Builder of the highest JSON structure.
     *
     * @param document
     *      JAXB model.
     */
    private static void generateApiDocument(JsonObjectBuilder builder, ApiDocument document) {
        // info and components are skipped when null. servers and paths are always written, as an
        // empty array or object when their lists are empty.
        addJsonProperty(builder, OPENAPI, document.getOpenapi());
        generateInfo(builder, INFO, document.getInfo());
        generateServerInfo(builder, SERVERS, document.getServers());
        generatePaths(builder, PATHS, document.getPaths());
        generateComponents(builder, COMPONENTS, document.getComponents());
    }

    /**
     * Title, description and version are written only when non-null, and service names go under
     * x-ds-service as a string array only if that list has entries. A null info leaves the key out
     * entirely.
     */
    private static void generateInfo(JsonObjectBuilder parentBuilder, String key, ApiInfo info) {
        if(info != null) {
            JsonObjectBuilder builder = createJsonObjectBuilder();

            addJsonProperty(builder, TITLE, info.getTitle());
            addJsonProperty(builder, DESCRIPTION, info.getDescription());
            addJsonProperty(builder, VERSION, info.getVersion());
            generateSchemaItemEnum(builder, SERVICES, info.getServices());

            parentBuilder.add(key, builder);
        }
    }

    /**
     * Builds the servers array from the first server at most. Its URL becomes the default of a
     * server variable, and the url member holds only the placeholder: a server named host gives
     * {"url": "{host}", "variables": {"host": {"default": <server url>}}} plus any description.
     * With no servers, an empty array is still written.
     */
    private static void generateServerInfo(JsonObjectBuilder parentBuilder, String key, List<ApiServer> servers) {
        JsonArrayBuilder builder = createJsonArrayBuilder();

        for(ApiServer server : servers) {
            String name = server.getName();

            JsonObjectBuilder defaultObjBuilder = createJsonObjectBuilder();
            // The builder rejects null values and names, so the server URL and name must be set.
            // Unlike the description, they do not pass through the null-skipping helper.
            defaultObjBuilder.add(DEFAULT, server.getUrl());

            JsonObjectBuilder variablesObjBuilder = createJsonObjectBuilder();
            variablesObjBuilder.add(name, defaultObjBuilder);

            JsonObjectBuilder serverObjBuilder = createJsonObjectBuilder();
            addJsonProperty(serverObjBuilder, URL, "{" + name + "}");
            addJsonProperty(serverObjBuilder, DESCRIPTION, server.getDescription());
            serverObjBuilder.add(VARIABLES, variablesObjBuilder);

            builder.add(serverObjBuilder);

            // Only the first server is written.
            break;
        }

        parentBuilder.add(key, builder);
    }

    /**
     * Each path URL becomes a member name. If two entries share a URL, the later one replaces the
     * earlier, as JsonObjectBuilder.add does for a repeated name.
     */
    private static void generatePaths(JsonObjectBuilder parentBuilder, String key, List<ApiPath> paths) {
        JsonObjectBuilder builder = createJsonObjectBuilder();

        for(ApiPath entry : paths) {
            generatePathItems(builder, entry.getUrl(), entry.getPathItem());
        }

        parentBuilder.add(key, builder);
    }

    /**
     * schemas and x-schemas are always written, even as empty objects, while x-definitions appears
     * only when it has entries. Parameters appear only when present.
     */
    private static void generateComponents(JsonObjectBuilder parentBuilder, String key, ApiComponent component) {
        if(component != null) {
            JsonObjectBuilder builder = createJsonObjectBuilder();
            generateSchemaItems(builder, SCHEMAS, component.getSchemas());
            generateSchemaItems(builder, XSCHEMAS, component.getXSchemas());
            if (!component.getDefinitions().isEmpty()) {
                generateSchemaItems(builder, DEFINITIONS, component.getDefinitions());
            }
            // false selects component mode, in which responses are keyed by title when one is set
            // and never emit $ref.
            generateResponses(builder, RESPONSES, component.getResponses(), false);
            generateRequestBodies(builder, REQUEST_BODIES, component.getRequestBodies());
            generateParameters(builder, PARAMETERS, component.getParameters());

            parentBuilder.add(key, builder);
        }
    }

    /**
     * Keys every schema by its title, which getTitle reads and clears before the schema is
     * rendered, so the nested generation does not wrap it again under that title. A null title
     * would be rejected as a member name by the builder.
     */
    private static void generateSchemaItems(JsonObjectBuilder parentBuilder, String key, List<ApiSchema> items) {
        JsonObjectBuilder builder = createJsonObjectBuilder();

        for (ApiSchema item : items) {
            generateSchemaItem(builder, getTitle(item), item);
        }

        parentBuilder.add(key, builder);
    }

    /**
     * Generates the JSON object of the given schema and adds it
     * to the parent object under the given key.
     */
    private static void generateSchemaItem(JsonObjectBuilder parentBuilder, String key, ApiSchema schema) {
        JsonObjectBuilder builder = generateSchemaItem(schema);

        parentBuilder.add(key, builder);
    }

    /**
     * Generates the JSON object of the given schema. Written values
     * (title, type, description, example) are cleared on the schema.
     */
    private static JsonObjectBuilder generateSchemaItem(ApiSchema schema) {
        JsonObjectBuilder builder = createJsonObjectBuilder();

        // allOf takes precedence: when it has entries, none of the type branches run and the
        // schema is rendered only as an allOf array.
        if (schema.getAllOf().isEmpty()) {
            // The outer object gets the array's basics, and writeBasics clears type, description
            // and example. The same schema is then rendered again under items with its type forced
            // to string. With no title left, that second pass emits $ref if the schema has one,
            // giving {"type": "array", "items": {"$ref": ...}}. Otherwise it writes basics again,
            // including the format, default, flags and enum that writeBasics does not clear.
            if(ApiSchemaType.ARRAY.equals(schema.getType())) {
                writeBasics(builder, schema);
                schema.setType(ApiSchemaType.STRING);
                generateSchemaItem(builder, ITEMS, schema);
            } else if (ApiSchemaType.OBJECT.equals(schema.getType())) {
                writeBasics(builder, schema);
                generateSchemaItem(builder, PROPERTIES, schema);
                generateSchemaItemEnum(builder, REQUIRED, schema.getRequiredList());
            } else {
                // A titled schema of any other type, including no type, is wrapped: the title is
                // cleared and becomes a member name, and the schema is rendered beneath it as an
                // object. A media-type schema titled Pet thus comes out as {"Pet": {"type":
                // "object", ..., "properties": {...}}}.
                if (schema.getTitle() != null) {
                    String title = getTitle(schema);
                    schema.setType(ApiSchemaType.OBJECT);
                    generateSchemaItem(builder, title, schema);
                } else {
                    // An untitled schema with a reference emits only $ref and skips its own
                    // basics, yet its sub-schemas are still appended beside the $ref under their
                    // titles.
                    if (schema.getRef() != null) {
                        addJsonProperty(builder, REF, schema.getRef());
                    } else {
                        writeBasics(builder, schema);
                    }
                    for (ApiSchema item : schema.getSubSchemas()) {
                        generateSchemaItem(builder, getTitle(item), item);
                    }
                }
            }
        } else {
            generateSchemaAllOfs(builder, ALLOF, schema);
        }

        return builder;
    }

    /**
     * Writes the scalar members of a schema, each only when set. Description and example are
     * cleared after writing. Type is cleared only after example and default have used it to pick
     * their JSON type; clearing it earlier would turn every example and default into a string.
     * Format, default, x-IncludedByDefault, the flags, enum and applicable operations stay on the
     * model.
     */
    private static void writeBasics(JsonObjectBuilder builder, ApiSchema schema) {
        addJsonProperty(builder, DESCRIPTION, schema.getDescription());
        schema.setDescription(null);
        addJsonProperty(builder, FORMAT, schema.getFormat());
        // With type integer, an example of "42" is written as the number 42. With type boolean,
        // any text other than true (ignoring case) becomes false. With no type, it stays a string.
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

    /**
     * generateSchemaItem tests getTitle() != null to decide whether to wrap, so clearing the title
     * here is what stops the wrap from repeating on the recursive call.
     */
    private static String getTitle(ApiSchema schema) {
        String title = schema.getTitle();
        schema.setTitle(null);
        return title;
    }

    /**
     * For an array type, only the first allOf entry is used, placed under items in a one-element
     * allOf array, and the schema's own basics are not written. Otherwise each allOf entry is
     * rendered in order and a final element carries the schema's own basics, so allOf [A, B]
     * becomes [A, B, {description, type, ...}]. The caller only comes here with a non-empty allOf,
     * so get(0) has an element.
     */
    private static void generateSchemaAllOfs(JsonObjectBuilder builder, String key, ApiSchema schema) {
        JsonArrayBuilder allOfArray = createJsonArrayBuilder();

        if (ApiSchemaType.ARRAY.equals(schema.getType())) {
            JsonObjectBuilder modelBuilder = createJsonObjectBuilder();
            modelBuilder.add(ITEMS, generateSchemaItem(schema.getAllOf().get(0)));
            allOfArray.add(modelBuilder);
        } else {
            for (ApiSchema item : schema.getAllOf()) {
                allOfArray.add(generateSchemaItem(item));
            }

            JsonObjectBuilder modelBuilder = createJsonObjectBuilder();
            writeBasics(modelBuilder, schema);
            allOfArray.add(modelBuilder);
        }

        builder.add(key, allOfArray);
    }

    /**
     * Leaves the key out when the list is empty. It serves services, required lists and enums
     * alike.
     */
    private static void generateSchemaItemEnum(JsonObjectBuilder builder, String key, List<String> value) {
        if(!value.isEmpty()) {
            JsonArrayBuilder builtArray = createJsonArrayBuilder();

            for(String item : value) {
                builtArray.add(item);
            }

            builder.add(key, builtArray);
        }
    }

    /**
     * Unlike enums, applicable operations are written as one comma-separated string of their
     * values, so values X and Y give "X, Y". An empty list writes nothing.
     */
    private static void generateApplicationOperations(JsonObjectBuilder builder, String key, List<ApplicableOperations> value) {
        if(!value.isEmpty()) {
            List<String> json = new ArrayList<>(value.size());
            for(ApplicableOperations item : value) {
                json.add(item.value());
            }
            builder.add(key, String.join(", ", json));
        }
    }

    /**
     * Operations are written in the order get, post, put, patch, delete, each only when present.
     * Path-level parameters follow when that list has entries.
     */
    private static void generatePathItems(JsonObjectBuilder parentBuilder, String url, ApiPathItem pathItem) {
        JsonObjectBuilder builder = createJsonObjectBuilder();

        generateOperation(builder, GET, pathItem.getGet());
        generateOperation(builder, POST, pathItem.getPost());
        generateOperation(builder, PUT, pathItem.getPut());
        generateOperation(builder, PATCH, pathItem.getPatch());
        generateOperation(builder, DELETE, pathItem.getDelete());

        generateParametersArray(builder, PARAMETERS, pathItem.getParameters());

        parentBuilder.add(url, builder);
    }

    /**
     * responses is always written, as an empty object when there are none, while tags, request
     * body and parameters are left out when absent. true selects operation mode, in which a $ref
     * replaces the inline response or body.
     */
    private static void generateOperation(JsonObjectBuilder parentBuilder, String key, ApiOperation operation) {
        if(operation != null) {
            JsonObjectBuilder builder = createJsonObjectBuilder();

            addJsonProperty(builder, SUMMARY, operation.getSummary());
            addJsonProperty(builder, DESCRIPTION, operation.getDescription());

            addJsonProperty(builder, OPERATION_ID, operation.getOperationId());
            generateOperationTags(builder, TAGS, operation.getTags());

            generateResponses(builder, RESPONSES, operation.getResponses(), true);
            generateRequestBody(builder, REQUEST_BODY, operation.getRequestBody(), true);

            generateParametersArray(builder, PARAMETERS, operation.getParameters());

            parentBuilder.add(key, builder);
        }
    }

    private static void generateOperationTags(JsonObjectBuilder parentBuilder, String key, List<String> tags) {
        if(!tags.isEmpty()) {
            JsonArrayBuilder builder = createJsonArrayBuilder();

            for(String tag : tags) {
                builder.add(tag);
            }

            parentBuilder.add(key, builder);
        }
    }

    /**
     * In operation mode, responses are keyed by status code. In component mode, they are keyed by
     * title, falling back to the status code when the title is null. A response titled NotFound
     * with status 404 is keyed 404 under an operation and NotFound under components.
     */
    private static void generateResponses(JsonObjectBuilder parentBuilder, String key, List<ApiResponse> responses, boolean isOperation) {
        JsonObjectBuilder builder = createJsonObjectBuilder();

        for(ApiResponse response : responses) {
            generateResponse(builder, (isOperation || response.getTitle() == null) ? response.getStatusCode() : response.getTitle(), response, isOperation);
        }

        parentBuilder.add(key, builder);
    }

    /**
     * In operation mode, a response with a $ref is written as the $ref alone; otherwise
     * description and content are inline. Component mode never writes $ref, even when the response
     * has one.
     */
    private static void generateResponse(JsonObjectBuilder parentBuilder, String key, ApiResponse response, boolean isOperation) {
        JsonObjectBuilder builder = createJsonObjectBuilder();

        if (isOperation) {
            addJsonProperty(builder, REF, response.getRef());
        }

        if (!isOperation || response.getRef() == null) {
            addJsonProperty(builder, DESCRIPTION, response.getDescription());
            generateMediaContents(builder, CONTENT, response.getContents());
        }

        parentBuilder.add(key, builder);
    }

    /**
     * Component request bodies are keyed by title, which must be non-null because the builder
     * rejects null names.
     */
    private static void generateRequestBodies(JsonObjectBuilder parentBuilder, String key, List<ApiRequestBody> bodies) {
        JsonObjectBuilder builder = createJsonObjectBuilder();

        for (ApiRequestBody item : bodies) {
            generateRequestBody(builder, item.getTitle(), item, false);
        }

        parentBuilder.add(key, builder);
    }

    /**
     * Follows the same $ref rules as generateResponse, and a null body leaves the key out.
     */
    private static void generateRequestBody(JsonObjectBuilder parentBuilder, String key, ApiRequestBody requestBody, boolean isOperation) {
        if (requestBody != null) {
            JsonObjectBuilder builder = createJsonObjectBuilder();

            if (isOperation) {
                addJsonProperty(builder, REF, requestBody.getRef());
            }

            if (!isOperation || requestBody.getRef() == null) {
                addJsonProperty(builder, DESCRIPTION, requestBody.getDescription());
                generateMediaContents(builder, CONTENT, requestBody.getContents());
            }

            parentBuilder.add(key, builder);
        }
    }

    /**
     * Content is left out when there are no media types. Each content type string becomes a member
     * holding a schema object.
     */
    private static void generateMediaContents(JsonObjectBuilder parentBuilder, String key, List<ApiMediaType> contents) {
        if (!contents.isEmpty()) {
            JsonObjectBuilder builder = createJsonObjectBuilder();

            for (ApiMediaType content : contents) {
                generateMediaContentType(builder, content.getContentType(), content);
            }

            parentBuilder.add(key, builder);
        }
    }

    private static void generateMediaContentType(JsonObjectBuilder parentBuilder, String key, ApiMediaType content) {
        JsonObjectBuilder builder = createJsonObjectBuilder();

        // The schema's title is not cleared beforehand, so a titled schema ends up wrapped under
        // its title inside schema.
        generateSchemaItem(builder, SCHEMA, content.getSchema());

        parentBuilder.add(key, builder);
    }

    /**
     * Operation and path parameters form an array, and any entry with a $ref is written as the
     * $ref alone.
     */
    private static void generateParametersArray(JsonObjectBuilder parentBuilder, String key, List<ApiParameter> parameters) {
        if (!parameters.isEmpty()) {
            JsonArrayBuilder arrayBuilder = createJsonArrayBuilder();

            for (ApiParameter parameter: parameters) {
                arrayBuilder.add(generateParameter(parameter, true));
            }

            parentBuilder.add(key, arrayBuilder);
        }
    }

    /**
     * Component parameters form an object keyed by the text after the last slash of the $ref, or
     * by name when there is no ref or no slash; a ref of #/components/parameters/PageSize gives
     * the key PageSize. The body is always the full inline form because false is passed, so the
     * $ref itself is not written.
     */
    private static void generateParameters(JsonObjectBuilder parentBuilder, String key, List<ApiParameter> parameters) {
        if (!parameters.isEmpty()) {
            JsonObjectBuilder builder = createJsonObjectBuilder();

            for (ApiParameter parameter: parameters) {
                JsonObjectBuilder modelBuilder = generateParameter(parameter, false);
                String title = parameter.getName();
                if (parameter.getRef() != null) {
                    int index = parameter.getRef().lastIndexOf('/');
                    if (index != -1) {
                        title = parameter.getRef().substring(index + 1);
                    }
                }
                builder.add(title, modelBuilder);
            }

            parentBuilder.add(key, builder);
        }
    }

    /**
     * The full form writes the example always as a string, with no type conversion. getIn() and
     * getSchemaType() must be non-null, since value() is called on them directly.
     */
    private static JsonObjectBuilder generateParameter(ApiParameter value, boolean isOperation) {
        JsonObjectBuilder builder = createJsonObjectBuilder();

        if (isOperation && value.getRef() != null) {
            addJsonProperty(builder, REF, value.getRef());
        } else {
            addJsonProperty(builder, NAME, value.getName());
            addJsonProperty(builder, EXAMPLE, value.getExample());
            addJsonProperty(builder, DESCRIPTION, value.getDescription());
            addJsonProperty(builder, IN, value.getIn().value());
            addJsonProperty(builder, REQUIRED, value.isRequired());
            generateParameterSchema(builder, SCHEMA, value);
        }

        return builder;
    }

    /**
     * The parameter schema carries only a type; no format, enum or other schema detail is written
     * for parameters.
     */
    private static void generateParameterSchema(JsonObjectBuilder parentBuilder, String key, ApiParameter value) {
        JsonObjectBuilder builder = createJsonObjectBuilder();

        addJsonProperty(builder, TYPE, value.getSchemaType().value());

        parentBuilder.add(key, builder);
    }

    /* ********************************************************************************
     *
     * HELPER FUNCTIONS.
     */

    private static void addJsonProperty(JsonObjectBuilder parentBuilder, String key, String value) {
        // JsonObjectBuilder.add throws NullPointerException on a null value, so skipping nulls
        // here is what leaves every optional member out instead of failing.
        if(value != null) {
            parentBuilder.add(key, value);
        }
    }

    private static void addJsonProperty(JsonObjectBuilder parentBuilder, String key, Boolean value) {
        // Same null skip for flags; a non-null Boolean is written as JSON true or false.
        if(value != null) {
            parentBuilder.add(key, value);
        }
    }

    /**
     * Converts a string example or default to the JSON type given by the schema type, treating a
     * null type as string. Types other than boolean and integer are written as strings.
     */
    private static void addJsonProperty(JsonObjectBuilder parentBuilder, String key, ApiSchemaType type, String value) {
        if(value != null) {
            ApiSchemaType t = (type != null) ? type : ApiSchemaType.STRING;
            switch (t) {
                case BOOLEAN:
                    Boolean booleanValue = Boolean.valueOf(value);
                    addJsonProperty(parentBuilder, key, Boolean.valueOf(value));
                    break;
                case INTEGER:
                    // Integer.valueOf throws NumberFormatException for text such as 4.5 or for
                    // values beyond the int range, which aborts the whole generation.
                    Integer intValue = Integer.valueOf(value);
                    parentBuilder.add(key, (int)intValue);
                    break;
                case STRING:
                default:
                    addJsonProperty(parentBuilder, key, String.valueOf(value));
                    break;
            }
        }
    }

    /**
     * All builders come from the single static factory, created with a null configuration, which
     * gives the default builder behaviour.
     */
    private static JsonObjectBuilder createJsonObjectBuilder() {
        return _factory.createObjectBuilder();
    }

    private static JsonArrayBuilder createJsonArrayBuilder() {
        return _factory.createArrayBuilder();
    }
}
