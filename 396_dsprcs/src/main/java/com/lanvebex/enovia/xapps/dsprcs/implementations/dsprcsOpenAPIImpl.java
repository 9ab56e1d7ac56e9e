/*
 * Supplies the pieces of the OpenAPI description for the dsprcs corpus. The instance methods
 * required by IENOXOpenAPI resolve the header and type definition file paths through
 * ENOCorpusPaths for a given level. The static methods load single JSON schema fragments through
 * CommonOpenAPIUtil, each named by corpus, folder and file name. Four of them wrap a loaded
 * success schema and the standard error schemas into a map keyed by HTTP status code. No state is
 * shared between calls beyond the constant file names.
 */
package com.lanvebex.enovia.xapps.dsprcs.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonOpenAPIUtil;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIResponse;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class dsprcsOpenAPIImpl implements IENOXOpenAPI
{
    /**
     * The static loaders below cannot read this instance field, so they repeat the literal
     * "dsprcs" themselves; renaming the corpus means changing this field and every one of those
     * literals.
     */
    private final String _corpus = "dsprcs";

    // OpenAPI files related to dsprcs
    private static final String _dsprcsOpenAPIHeader = "DSPRCS_OPENAPI_HEADER.json";
    /**
     * Type definitions come in two files, the base one and the WKI one, and getTypeFileNames
     * passes both in a single call.
     */
    private static final String _dsprcsOpenAPIType = "DSPRCS_OPENAPI_TYPE.json";
    private static final String _dsprcsWkiOpenAPIType = "DSPRCS_WKI_OPENAPI_TYPE.json";

    /**
     * The level is passed on unchanged, and ENOCorpusPaths combines it with the corpus name and
     * the header file name to produce the returned path.
     */
    public String getHeaderFileName(int level) {
        return ENOCorpusPaths.getOpenAPIHeaderPaths(level, _corpus, _dsprcsOpenAPIHeader);
    }

    /**
     * Both type files go into one lookup, so the returned set can hold a path for each of them;
     * ENOCorpusPaths decides which paths appear for a given level.
     */
    public Set<String> getTypeFileNames(int level) {
        return ENOCorpusPaths.getOpenAPITypePaths(level, _corpus, _dsprcsOpenAPIType, _dsprcsWkiOpenAPIType);
    }

    /**
     * This method returns the quantity response format.
     */
    public static ENOXJsonObjectBuilder getQuantityResponse() {
        // The arguments are corpus, folder and file name; the folder is computed_properties for
        // the response shapes, authoring for create and update request bodies, and navigation for
        // locate and expand schemas.
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "computed_properties", "quantityResponse.json");
    }

    /**
     * This method returns the possible values response format
     */
    public static ENOXJsonObjectBuilder getpossibleValuesResponse() {
        // Loads from the same computed_properties folder as the quantity response; only the file
        // name differs.
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "computed_properties", "possibleValuesResponse.json");
    }

    /**
     * This method returns the enterprise attribute details
     */
    public static ENOXJsonObjectBuilder getEnterpriseAttributesDetails() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "computed_properties", "enterpriseAttributesDetails.json");
    }

    public static ENOXJsonObjectBuilder getUIAttributesDetails() {
        // The file name here keeps the "get" prefix of the method name, unlike the neighbouring
        // computed_properties files.
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "computed_properties", "getUIAttributesDetails.json");
    }

    public static ENOXJsonObjectBuilder createMfgProcessesRequestBody() {
        // Request bodies for creating and changing objects come from the authoring folder. Like
        // every loader in this class, it makes a new CommonOpenAPIUtil per call and caches nothing
        // here.
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "createMfgProcessesRequestBody.json");
    }

    public static ENOXJsonObjectBuilder updateMfgProcessRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "updateMfgProcessRequestBody.json");
    }

    public static ENOXJsonObjectBuilder replaceMfgProcessInstanceRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "replaceMfgProcessInstanceRequestBody.json");
    }

    public static ENOXJsonObjectBuilder createMfgProcessInstancesRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "createMfgProcessInstancesRequestBody.json");
    }

    public static ENOXJsonObjectBuilder updateMfgProcessInstancesRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "updateMfgProcessInstancesRequestBody.json");
    }

    public static ENOXJsonObjectBuilder getOperationOccurrenceReferencedObject() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "computed_properties", "operationOccurrenceReferencedObject.json");
    }

    public static ENOXJsonObjectBuilder getResourceReferencedObject() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "computed_properties", "resourceReferencedObjectResponse.json");
    }

    public static ENOXJsonObjectBuilder attachAssetContextRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "attachAssetContextRequestBody.json");
    }

    public static ENOXJsonObjectBuilder createPreAssignedWorkCenterRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "createPreAssignedWorkCenterRequestBody.json");
    }
    /**
     * Unlike the neighbouring methods, the method name lacks the RequestBody suffix, but the
     * loaded file still carries it.
     */
    public static ENOXJsonObjectBuilder createPrimaryCapableResource() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "createPrimaryCapableResourceRequestBody.json");
    }

    public static ENOXJsonObjectBuilder updatePrimaryCapableResourceRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "updatePrimaryCapableResourceRequestBody.json");
    }

    public static ENOXJsonObjectBuilder createSecondaryCapableResourceRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "createSecondaryCapableResourceRequestBody.json");
    }

    public static ENOXJsonObjectBuilder updateSecondaryCapableResourceRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "updateSecondaryCapableResourceRequestBody.json");
    }

    public static ENOXJsonObjectBuilder createTimeConstraintRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "createTimeConstraintRequestBody.json");
    }

    public static ENOXJsonObjectBuilder createItemSpecificationRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "createItemSpecificationRequestBody.json");
    }

    public static ENOXJsonObjectBuilder updateItemSpecificationRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "updateItemSpecificationRequestBody.json");
    }

    public static ENOXJsonObjectBuilder getAssetContextReferencedObject() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "computed_properties", "assetContextReferencedObjectResponse.json");

    }

    public static ENOXJsonObjectBuilder getPrimaryCapableResourceReferencedObject() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "computed_properties", "secondaryCapableResourceDependsOnReferencedObjectResponse.json");
    }

    public static ENOXJsonObjectBuilder getLocateMfgProcessRequestBody() {
        // The locate request body is read from the navigation folder rather than authoring.
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "navigation", "locateMfgProcessRequestBody.json");
    }

    public static ENOXJsonObjectBuilder createAssignedRequirementRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "createAssignedRequirementRequestBody.json");

    }

    public static ENOXJsonObjectBuilder createScopeRequirementSpecRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "createScopeRequirementSpecRequestBody.json");

    }

    public static ENOXJsonObjectBuilder getAssignedRequirementObject() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "computed_properties", "assignedRequirementObject.json");
    }

    public static ENOXJsonObjectBuilder getScopeRequirementSpecObject() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "computed_properties", "scopeRequirementSpecObject.json");
    }

    public static ENOXJsonObjectBuilder createWKIInstancesRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "authoring", "createWKIInstancesRequestBody.json");
    }

    /**
     * Builds the responses for locating a manufacturing process. Each key is an HTTP status code
     * as a string, and each value is an object holding a single "schema" entry: the loaded success
     * schema for 200, or the standard schema for 400, 401 or 500. The map is a HashMap, so the
     * order of its keys is not defined.
     */
    public static Map<String, ENOXJsonObjectBuilder> getLocateMfgProcessResponse() {
        Map<String, ENOXJsonObjectBuilder> responses = new HashMap<>();

        // 200 Success
        ENOXJsonObjectBuilder successBuilder = new ENOXJsonObjectBuilder();
        // The success schema is nested under "schema" instead of being returned bare, so it has
        // the same shape as the error entries below.
        successBuilder.add("schema", new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "navigation", "locateMfgProcessResponse.json"));
        responses.put("200", successBuilder);

        // 400 Bad Request
        ENOXJsonObjectBuilder badRequestBuilder = new ENOXJsonObjectBuilder();
        // The integer passed to getStandardResponseSchema must match the string key it is stored
        // under; keep the two in step when adding or changing a status code.
        badRequestBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        responses.put("400", badRequestBuilder);

        // 401 Unauthorized
        ENOXJsonObjectBuilder unauthorizedBuilder = new ENOXJsonObjectBuilder();
        unauthorizedBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        responses.put("401", unauthorizedBuilder);

        // 500 Internal Server Error
        ENOXJsonObjectBuilder serverErrorBuilder = new ENOXJsonObjectBuilder();
        serverErrorBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        responses.put("500", serverErrorBuilder);

        return responses;
    }

    public static ENOXJsonObjectBuilder expandMfgProcessRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "navigation", "expandMfgProcessRequestBody.json");

    }

    /**
     * Follows the same pattern as getLocateMfgProcessResponse; only the success file,
     * expandMfgProcessResponse.json, differs.
     */
    public static Map<String, ENOXJsonObjectBuilder> expandMfgProcessResponse() {
        Map<String, ENOXJsonObjectBuilder> responses = new HashMap<>();

        // 200 Success
        ENOXJsonObjectBuilder successBuilder = new ENOXJsonObjectBuilder();
        successBuilder.add("schema", new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "navigation", "expandMfgProcessResponse.json"));
        responses.put("200", successBuilder);

        // 400 Bad Request
        ENOXJsonObjectBuilder badRequestBuilder = new ENOXJsonObjectBuilder();
        badRequestBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        responses.put("400", badRequestBuilder);

        // 401 Unauthorized
        ENOXJsonObjectBuilder unauthorizedBuilder = new ENOXJsonObjectBuilder();
        unauthorizedBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        responses.put("401", unauthorizedBuilder);

        // 500 Internal Server Error
        ENOXJsonObjectBuilder serverErrorBuilder = new ENOXJsonObjectBuilder();
        serverErrorBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        responses.put("500", serverErrorBuilder);

        return responses;
    }

    public static ENOXJsonObjectBuilder getEnterpriseAttributeDefinitionRequestBody() {
        // Like the other navigation request bodies, this one comes with a matching response map
        // built by the next method.
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "navigation", "getEnterpriseAttributeDefinitionRequestBody.json");
    }

    /**
     * Builds the same four status entries as the other response maps, with
     * getEnterpriseAttributeDefinitionResponse.json as the 200 schema.
     */
    public static Map<String, ENOXJsonObjectBuilder> getEnterpriseAttributeDefinitionResponse() {
        Map<String, ENOXJsonObjectBuilder> responses = new HashMap<>();

        // 200 Success
        ENOXJsonObjectBuilder successBuilder = new ENOXJsonObjectBuilder();
        successBuilder.add("schema", new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "navigation", "getEnterpriseAttributeDefinitionResponse.json"));
        responses.put("200", successBuilder);

        // 400 Bad Request
        ENOXJsonObjectBuilder badRequestBuilder = new ENOXJsonObjectBuilder();
        badRequestBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        responses.put("400", badRequestBuilder);

        // 401 Unauthorized
        ENOXJsonObjectBuilder unauthorizedBuilder = new ENOXJsonObjectBuilder();
        unauthorizedBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        responses.put("401", unauthorizedBuilder);

        // 500 Internal Server Error
        ENOXJsonObjectBuilder serverErrorBuilder = new ENOXJsonObjectBuilder();
        serverErrorBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        responses.put("500", serverErrorBuilder);

        return responses;
    }

    public static ENOXJsonObjectBuilder locateRequestBody() {
        // The file name carries no object type, unlike the other navigation request bodies. It is
        // loaded from the navigation folder.
        return new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "navigation", "locateRequestBody.json");
    }

    /**
     * Builds the same four-entry response map; only the 200 schema,
     * locateItemSpecificationResponse.json, is specific to this method.
     */
    public static Map<String, ENOXJsonObjectBuilder> locateItemSpecificationResponse() {
        Map<String, ENOXJsonObjectBuilder> responses = new HashMap<>();

        // 200 Success
        ENOXJsonObjectBuilder successBuilder = new ENOXJsonObjectBuilder();
        successBuilder.add("schema", new CommonOpenAPIUtil().getOpenAPIContent("dsprcs", "navigation", "locateItemSpecificationResponse.json"));
        responses.put("200", successBuilder);

        // 400 Bad Request
        ENOXJsonObjectBuilder badRequestBuilder = new ENOXJsonObjectBuilder();
        badRequestBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        responses.put("400", badRequestBuilder);

        // 401 Unauthorized
        ENOXJsonObjectBuilder unauthorizedBuilder = new ENOXJsonObjectBuilder();
        unauthorizedBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        responses.put("401", unauthorizedBuilder);

        // 500 Internal Server Error
        ENOXJsonObjectBuilder serverErrorBuilder = new ENOXJsonObjectBuilder();
        serverErrorBuilder.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        responses.put("500", serverErrorBuilder);

        return responses;
    }

    public static ENOXJsonObjectBuilder itemSpecificationUpdateSymbolicLinkRequestBody() {
        return new ENOXJsonObjectBuilder();
    }
}
