/*
 * Supplies the dsmfg corpus's OpenAPI building blocks. The two interface methods pass the corpus
 * name and a fixed header or type JSON file name to ENOCorpusPaths. Each static helper loads one
 * JSON fragment through a new CommonOpenAPIUtil, chosen by corpus, a group name (authoring,
 * navigation or computed_properties) and a file name. The Response helpers put a loaded success
 * schema next to the shared 400, 401 and 500 schemas in a map keyed by status code. The class
 * keeps only constant fields, and the maps and wrapper builders are new on each call.
 */
package com.lanvebex.enovia.xapps.dsmfg.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonOpenAPIUtil;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIResponse;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implements IENOXOpenAPI only through getHeaderFileName and getTypeFileNames. Every other method
 * except updateResultingEngItemRequestBody is static and is reached by class name.
 */
public class dsmfgOpenAPIImpl implements IENOXOpenAPI {
	
	/**
	 * This is an instance field, so the static helpers below cannot read it and repeat the literal
	 * "dsmfg" instead. Renaming the corpus means changing both this field and every literal.
	 */
	private final String _corpus = "dsmfg";
	/**
	 * Fixed file names for the corpus header and type definitions. The type name is wrapped in a
	 * one-element array because getOpenAPITypePaths takes a list of names and returns a Set.
	 */
	private static final String _DSMFG_OPENAPIHeader = "DSMFG_OPENAPI_HEADER.json";
	private static final String _DSMFG_OPENAPIType = "DSMFG_OPENAPI_TYPE.json";
	
	/**
	 * Passes the caller's body value through unchanged, so the returned name depends only on how
	 * ENOCorpusPaths combines it with the corpus and header file.
	 */
	@Override
	public String getHeaderFileName(int body) {
		return ENOCorpusPaths.getOpenAPIHeaderPaths(body, _corpus, _DSMFG_OPENAPIHeader);
	}
	@Override
	public Set<String> getTypeFileNames(int body) {
		return ENOCorpusPaths.getOpenAPITypePaths(body, _corpus, new String[] {_DSMFG_OPENAPIType});
	}
	
	/**
	 * Each call builds a new CommonOpenAPIUtil and returns what getOpenAPIContent yields for
	 * corpus dsmfg, group authoring and this file. The single-fragment helpers below follow the
	 * same pattern and differ only in group and file.
	 */
	public static ENOXJsonObjectBuilder attachScopeEngItemRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "authoring", "attachScopeEngItemRequestBody.json" });
	}

	public static ENOXJsonObjectBuilder attachPartialScopeEngItemRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "authoring", "attachPartialScopeEngItemRequestBody.json" });
	}

	/**
	 * Loaded from the computed_properties group. The method name says Reference while the file
	 * name says Referenced, so a search by one spelling will not find the other.
	 */
	public static ENOXJsonObjectBuilder instanceDetailsReferenceObject() {
		return new CommonOpenAPIUtil().getOpenAPIContent("dsmfg",
				new String[] { "computed_properties", "instanceDetailsReferencedObjectResponse.json" });
	}

	public static ENOXJsonObjectBuilder getEnterpriseAttributesDetails() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "computed_properties", "enterpriseAttributesResponse.json" });
	}

	public static ENOXJsonObjectBuilder scopeEngItemReferenceObject() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "computed_properties", "scopeEngItemReferencedObjectResponse.json" });
	}

	public static ENOXJsonObjectBuilder partialScopeEngItemReferenceObject() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "computed_properties", "partialScopeEngItemReferenceObjectResponse.json" });
	}

	public static ENOXJsonObjectBuilder resultingEngItemReferenceObject() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "computed_properties", "resultingEngItemReferenceObjectResponse.json" });
	}

	public static ENOXJsonObjectBuilder getUIAttributesDetails() {
		return new CommonOpenAPIUtil().getOpenAPIContent("dsmfg", new String[] { "computed_properties", "getUIAttributesDetails.json" });
	}

	/**
	 * Returns the responses section for one operation as four entries keyed "200", "400", "401"
	 * and "500". Each value is a builder holding only a "schema" member. HashMap keeps no key
	 * order, so any ordering in the output must come from whoever consumes the map.
	 */
	public static Map<String, ENOXJsonObjectBuilder> getMfgItemsFromEngItemResponse() {

		Map<String, ENOXJsonObjectBuilder> response = new HashMap<>();

		// Only the success schema is specific to this endpoint; it is read from the navigation
		// group.
		ENOXJsonObjectBuilder jo200 = new ENOXJsonObjectBuilder();
		jo200.add("schema", new CommonOpenAPIUtil().getOpenAPIContent("dsmfg", new String[] { "navigation", "getMfgItemsFromEngItemResponse.json" }));
		response.put("200", jo200);

		ENOXJsonObjectBuilder jo400 = new ENOXJsonObjectBuilder();
		// Error schemas are requested from ENOXOpenAPIResponse by numeric code, the same three
		// codes used in every response map in this class.
		jo400.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
		response.put("400", jo400);
		
		ENOXJsonObjectBuilder jo401 = new ENOXJsonObjectBuilder();
		jo401.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
		response.put("401", jo401);

		ENOXJsonObjectBuilder jo500 = new ENOXJsonObjectBuilder();
		jo500.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
		response.put("500", jo500);
		return response;
	}

	/**
	 * Request half of a request/response pair. It returns one schema, while its response
	 * counterpart returns one schema per status code.
	 */
	public static ENOXJsonObjectBuilder getMfgItemInstanceFromImplementedEngOccurrenceRequest() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "navigation", "getMfgItemInstanceFromImplementedEngOccurrenceRequestBody.json" });

	}
	
	/**
	 * Same four-status layout as getMfgItemsFromEngItemResponse; only the 200 file differs. Adding
	 * a status code means editing each such map by hand.
	 */
	public static Map<String, ENOXJsonObjectBuilder> getMfgItemInstanceFromImplementedEngOccurrenceResponse() {
		
		Map<String, ENOXJsonObjectBuilder> response = new HashMap<>();

		ENOXJsonObjectBuilder jo200 = new ENOXJsonObjectBuilder();
		jo200.add("schema", new CommonOpenAPIUtil().getOpenAPIContent("dsmfg", new String[] { "navigation", "getMfgItemInstanceFromImplementedEngOccurrenceResponse.json" }));
		response.put("200", jo200);

		ENOXJsonObjectBuilder jo400 = new ENOXJsonObjectBuilder();
		jo400.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
		response.put("400", jo400);
		
		ENOXJsonObjectBuilder jo401 = new ENOXJsonObjectBuilder();
		jo401.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
		response.put("401", jo401);

		ENOXJsonObjectBuilder jo500 = new ENOXJsonObjectBuilder();
		jo500.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
		response.put("500", jo500);
		return response;
	}

	/**
	 * Attach and detach come as separate helpers with separate files, so each direction loads its
	 * own body schema.
	 */
	public static ENOXJsonObjectBuilder attachImplementedEngOccurrenceRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent("dsmfg", new String[] { "authoring", "attachImplementedEngOccurrenceRequestBody.json" });
	}

	public static ENOXJsonObjectBuilder detachImplementedEngOccurrenceRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent("dsmfg", new String[] { "authoring", "detachImplementedEngOccurrenceRequestBody.json" });
	}

	public static ENOXJsonObjectBuilder attachAssignmentFilterRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent("dsmfg", new String[] { "authoring", "attachAssignmentFilterRequestBody.json" });
	}

	public static ENOXJsonObjectBuilder detachAssignmentFilterRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent("dsmfg", new String[] { "authoring", "detachAssignmentFilterRequestBody.json" });
	}

    /**
     * Create and update helpers for items and for item instances each load a distinct authoring
     * file. None of them is derived from another.
     */
    public static ENOXJsonObjectBuilder createMfgItemInstancesRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent(
            "dsmfg", new String[] { "authoring", "createMfgItemInstancesRequestBody.json" });
    }

    public static ENOXJsonObjectBuilder createMfgItemsRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent(
            "dsmfg", new String[] { "authoring", "createMfgItemsRequestBody.json" });
    }	
    
    public static ENOXJsonObjectBuilder updateMfgItemInstancesRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent(
            "dsmfg", new String[] { "authoring", "updateMfgItemInstancesRequestBody.json" });
    }

    public static ENOXJsonObjectBuilder updateMfgItemsRequestBody() {
        return new CommonOpenAPIUtil().getOpenAPIContent(
            "dsmfg", new String[] { "authoring", "updateMfgItemsRequestBody.json" });
    }	

	/**
	 * Unlike its neighbours this is an instance method, so it needs an object of this class to be
	 * called. Its result does not depend on that object's state.
	 */
	public ENOXJsonObjectBuilder updateResultingEngItemRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "authoring", "updateResultingEngItemRequestBody.json" });
	}

	public static ENOXJsonObjectBuilder assignmentFilterReferencedObjects() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "computed_properties", "assignmentFilterReferencedObjectsResponse.json" });
	}

	/**
	 * Locate, expand and realized-changes requests all come from the navigation group, alongside
	 * their response files.
	 */
	public static ENOXJsonObjectBuilder locateMfgItemRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "navigation", "locateMfgItemRequestBody.json" });
	}
	
	public static ENOXJsonObjectBuilder createAssignedRequirementRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "authoring", "createAssignedRequirementRequestBody.json" });
	}
	
	public static ENOXJsonObjectBuilder createScopeRequirementSpecRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "authoring", "createScopeRequirementSpecRequestBody.json" });
	}
	
	public static ENOXJsonObjectBuilder getAssignedRequirementObject() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] {  "computed_properties", "assignedRequirementObject.json" });
	}
	
	public static ENOXJsonObjectBuilder getScopeRequirementSpecObject() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] {  "computed_properties", "scopeRequirementSpecObject.json" });
	}
	
	public static ENOXJsonObjectBuilder dependenciesReferencedObject() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] {  "computed_properties", "dependenciesReferencedObject.json" });
	}
	
	public static ENOXJsonObjectBuilder attachDependencyRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] {  "authoring", "attachDependencyRequestBody.json" });
	}
	
	public static ENOXJsonObjectBuilder detachDependencyRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] {  "authoring", "detachDependencyRequestBody.json" });
	}

	/**
	 * Follows the four-status layout: the 200 schema is navigation/locateMfgItemResponse.json,
	 * followed by the standard 400, 401 and 500 schemas.
	 */
	public static Map<String, ENOXJsonObjectBuilder> locateMfgItemResponse() {
		Map<String, ENOXJsonObjectBuilder> response = new HashMap<>();

		ENOXJsonObjectBuilder jo200 = new ENOXJsonObjectBuilder();
		jo200.add("schema", new CommonOpenAPIUtil().getOpenAPIContent("dsmfg", new String[] { "navigation", "locateMfgItemResponse.json" }));
		response.put("200", jo200);

		ENOXJsonObjectBuilder jo400 = new ENOXJsonObjectBuilder();
		jo400.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
		response.put("400", jo400);
		
		ENOXJsonObjectBuilder jo401 = new ENOXJsonObjectBuilder();
		jo401.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
		response.put("401", jo401);

		ENOXJsonObjectBuilder jo500 = new ENOXJsonObjectBuilder();
		jo500.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
		response.put("500", jo500);
		return response;
		
		}

	public static ENOXJsonObjectBuilder locateAssignmentFilterRequest() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "navigation", "locateAssignmentFilterRequestBody.json" });
		}

	/**
	 * The 200 file here ends in ResponseBody, unlike the other response maps, so its file name
	 * cannot be inferred from the method name.
	 */
	public static Map<String, ENOXJsonObjectBuilder> locateAssignmentFilterResponse() {
		Map<String, ENOXJsonObjectBuilder> response = new HashMap<>();

		ENOXJsonObjectBuilder jo200 = new ENOXJsonObjectBuilder();
		jo200.add("schema", new CommonOpenAPIUtil().getOpenAPIContent("dsmfg", new String[] { "navigation", "locateAssignmentFilterResponseBody.json" }));
		response.put("200", jo200);

		ENOXJsonObjectBuilder jo400 = new ENOXJsonObjectBuilder();
		jo400.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
		response.put("400", jo400);
		
		ENOXJsonObjectBuilder jo401 = new ENOXJsonObjectBuilder();
		jo401.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
		response.put("401", jo401);

		ENOXJsonObjectBuilder jo500 = new ENOXJsonObjectBuilder();
		jo500.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
		response.put("500", jo500);
		return response;
		}

	public static ENOXJsonObjectBuilder expandMfgItemRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "navigation", "expandMfgItemRequestBody.json" });
	}

	/**
	 * Same layout as the other response maps, with navigation/expandMfgItemResponse.json as the
	 * success schema.
	 */
	public static Map<String, ENOXJsonObjectBuilder> expandMfgItemResponse() {
		Map<String, ENOXJsonObjectBuilder> response = new HashMap<>();

		ENOXJsonObjectBuilder jo200 = new ENOXJsonObjectBuilder();
		jo200.add("schema", new CommonOpenAPIUtil().getOpenAPIContent("dsmfg", new String[] { "navigation", "expandMfgItemResponse.json" }));
		response.put("200", jo200);

		ENOXJsonObjectBuilder jo400 = new ENOXJsonObjectBuilder();
		jo400.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
		response.put("400", jo400);
		
		ENOXJsonObjectBuilder jo401 = new ENOXJsonObjectBuilder();
		jo401.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
		response.put("401", jo401);

		ENOXJsonObjectBuilder jo500 = new ENOXJsonObjectBuilder();
		jo500.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
		response.put("500", jo500);
		return response;
	}
	
	public static ENOXJsonObjectBuilder getRealizedChangesMfgItemRequestBody() {
		return new CommonOpenAPIUtil().getOpenAPIContent(
				"dsmfg", new String[] { "navigation", "getRealizedChangesMfgItemRequestBody.json" });
	}
	
	/**
	 * Same four-status layout; only the 200 file, getRealizedChangesMfgItemResponse.json, differs
	 * from the other maps.
	 */
	public static Map<String, ENOXJsonObjectBuilder> getRealizedChangesMfgItemResponse() {
		Map<String, ENOXJsonObjectBuilder> response = new HashMap<>();

		ENOXJsonObjectBuilder jo200 = new ENOXJsonObjectBuilder();
		jo200.add("schema", new CommonOpenAPIUtil().getOpenAPIContent("dsmfg", new String[] { "navigation", "getRealizedChangesMfgItemResponse.json" }));
		response.put("200", jo200);
		
		ENOXJsonObjectBuilder jo400 = new ENOXJsonObjectBuilder();
		jo400.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
		response.put("400", jo400);

		ENOXJsonObjectBuilder jo401 = new ENOXJsonObjectBuilder();
		jo401.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
		response.put("401", jo401);

		ENOXJsonObjectBuilder jo500 = new ENOXJsonObjectBuilder();
		jo500.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
		response.put("500", jo500);
		return response;
	}
	
	/**
	 * Builds its schema in code instead of loading a file. The result is {"properties":
	 * {"partNumber": {"description": ..., "type": "string", "example": ...}}}, whose only property
	 * is a string.
	 */
	public static ENOXJsonObjectBuilder getEnterpriseReferencePartNumber() {
		ENOXJsonObjectBuilder partNumberProperty = new ENOXJsonObjectBuilder();
		partNumberProperty.add("description", "partNumber manually entered value");
		partNumberProperty.add("type", "string");
		partNumberProperty.add("example", "partNumber value");
		
		ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
		properties.add("partNumber", partNumberProperty );
		
		ENOXJsonObjectBuilder additionalProperties = new ENOXJsonObjectBuilder();
		additionalProperties.add("properties", properties);
		
		// Despite the variable name, the returned object has a single "properties" key; no "type"
		// or "additionalProperties" member is set on it.
		return additionalProperties;
	}	
}
