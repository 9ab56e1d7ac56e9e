package com.lanvebex.enovia.xapps.dsmfg.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.payload;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.rootType;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.skip;
import com.lanvebex.enovia.xapps.annotations.top;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsmfg.V1.utils.dsmfgCorpusSpecificRegistryImpl;
import com.lanvebex.enovia.xapps.dsmfg.interfaces.dsmfgFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import matrix.db.Context;

/**
 * These are static entry points, bound by their annotations, that each get a navigation instance
 * from dsmfgFactory per call and delegate to it. The type literals passed must stay in step with
 * the annotation types.
 */
public class dsmfgNavigation {

	/**
	 * getMfgItemsFromEngItem - Get the corresponding Manufacturing Item dsmfg:MfgItem from the Engineering Item objects.
	 * Request to retrieve all the dsmfg:MfgItem objects from the Engineering Item Objects specified.
	 * @param context
	 * @param i_JPayload	-	JSON List of Root Objects as Payload.
	 * @return
	 * @throws Exception

	 */
    @cobot(operation = "dsmfg:getMfgItemsFromEngItem", authorizeOptions = "AON_DELFmiFunctionReference")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary     =     "Get scope and resulting manufacturing item references from Engineering Item",
			description =     "Get scope and resulting manufacturing item references from Engineering Item",
			bodyTemplate =    openAPIProcedure.BodyTemplate.ARRAY,
			bodyExample =   {  "EngItem ID1", "EngItem ID2", "EngItem ID3", "..." },
			response =        "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.getMfgItemsFromEngItemResponse",
			tag =             "dsmfg:MfgItem"
			)
	@SuppressWarnings("unused")
	public static ENOXJsonObjectBuilder getMfgItemsFromEngItem (
			@context Context context,
			JsonArray i_JPayload,
			@mask String mask,
			@fields Set<String> fields) throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance(context);

		// The payload array is handed over as received. Any checks for empty or duplicate ids
		// happen in the navigation implementation.
		return dsmfgNav.getMfgItemsFromEngItem(context, i_JPayload, mask, fields);
	}

	/**
	 * readMfgItems - Get the Manufacturing Item dsmfg:MfgItem for the given root id.
	 * @param context
	 * @param i_ObjectId	-	Root Object Id
	 * @return
	 * @throws Exception
	 */
    @root(rootType = "dsmfg:MfgItem", operation = root.RootOperation.FETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PRIVATE,
			summary = 		  "Gets root items.",
			description = 	  "Gets root items from an id list.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response = 		  "dsmfg:MfgItem",
			tag = 			  "dsmfg:MfgItem"
	)
    @SuppressWarnings("unused")
	public static Object readMfgItems(
			@context Context context,
			@rootID String i_ObjectId,
            @mask String mask,
            @fields Set<String> fields) throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance(context);

		// This reads a single MfgItem by its root id, using the non-v1 navigation instance.
		return dsmfgNav.readMfgItem(context, i_ObjectId, mask, fields);
	}

	/**
	 * bulkFetchMfgItems - Get the corresponding Manufacturing Items for the given object id lists.
	 * This API will return matching manufacturing items.
	 * Request to retrieve all the bulk of dsmfg:MfgItem objects as specified in the Request.
	 * @param context
	 * @param i_pids	-	JSON list of Objects Id as Payload.
	 * @return
	 * @throws Exception

	 */
    @root(rootType = "dsmfg:MfgItem", operation = root.RootOperation.BULKFETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Gets multiple Manufacturing Items.",
			description =     "Gets multiple Manufacturing Items.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.ARRAY,
			bodyExample = { "PID1", "PID2", "PID3", "..." },
			response = 		  "dsmfg:MfgItem",
			tag = 			  "dsmfg:MfgItem"
			)
    @SuppressWarnings("unused")
	public static Object bulkFetchMfgItems (
			@context Context context,
			@servletRequest HttpServletRequest httpServletRequest,
			@payload JsonArray i_pids,
            @mask String mask,
            @fields Set<String> fields) throws Exception {

		// Bulk fetches use getNavigationInstance_v1, while the root FETCH, LOCATE and EXPAND
		// operations use getNavigationInstance. Switching the factory method changes which
		// implementation serves the request.
		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The type string chooses which object kind bulkFetchMfgItems returns. This same method
		// serves the MfgItem, MfgItemInstance, MfgResponsibility, Origin, Substitute and Alternate
		// bulk fetches, so the literal must match the contentType or rootType in the annotation.
		return dsmfgNav.bulkFetchMfgItems(context, httpServletRequest, i_pids, "dsmfg:MfgItem",mask,fields);

	}

	/**
	 * locateMfgItem - Locate the Manufacturing Item Instances where the given Mfg Item References are used.
	 * @param context
	 * @param i_JPayload	-	JSON List of Root Objects as Payload.
	 * @return
	 * @throws Exception

	 */
    @root(rootType = "dsmfg:MfgItem", operation = root.RootOperation.LOCATE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary     =     "Locate All the Manufacturing Item Instances where used for a given list Mfg Item References",
			description =     "Locate All the Manufacturing Item Instances where used for a given list Mfg Item References",
			bodyTemplate =    openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample =	  "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.locateMfgItemRequestBody",
			response = 	      "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.locateMfgItemResponse",
			tag = 		      "dsmfg:MfgItem"
			)
	@SuppressWarnings("unused")
	public static ENOXJsonObjectBuilder locateMfgItem (
			@context Context context,
            @top int top,
            @skip int skip,
            @mask String mask,
            @fields Set<String> fields,
            JsonObject i_JPayload
			) throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance(context);

		// top and skip come from the request and are passed through unchanged. Paging of the
		// located instances is applied by the navigation implementation.
		return dsmfgNav.locateMfgItem(context, top, skip, mask, fields,i_JPayload);
	}

	/**
	 * progressiveExpandMfgItem - Expand Manufacturing Item dsmfg:MfgItem objects and get references and instances
	 *
	 * @param context
	 * @param rootId
	 * @param mask
	 * @param fields
	 * @param i_JPayload
	 * @return
	 * @throws Exception
	 */
	@root(rootType = "dsmfg:MfgItem", operation = root.RootOperation.EXPAND)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary     =     "Expand specified Manufacturing Item dsmfg:MfgItem to retrive all its references and instances",
			description =     "Expand specified Manufacturing Item dsmfg:MfgItem to retrive all its references and instances",
			bodyTemplate =    openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample =	  "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.expandMfgItemRequestBody",
			response = 	      "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.expandMfgItemResponse",
			tag = 		      "dsmfg:MfgItem"
			)
    public static Response progressiveExpandMfgItem(@context Context context,@servletRequest HttpServletRequest httpServletRequest, @rootID String rootId, @mask String mask, @fields Set<String> fields, JsonObject i_JPayload) throws Exception {
        var dsmfgNav = dsmfgFactory.getNavigationInstance(context);
        // The request object is forwarded so the expand can build its own Response. The root type
        // is fixed to the literal declared in the @root annotation.
        return dsmfgNav.progressiveExpandItem(context,httpServletRequest,rootId,"dsmfg:MfgItem",mask,fields,i_JPayload);
    }

	/**
	 * bulkFetchWkiSignOffInstance - Get the corresponding Manufacturing Item instances for the given object id lists.
	 * This API will return matching manufacturing item instances.
	 * Request to retrieve all the bulk of dsmfg:MfgItemInstance objects as specified in the Request.
	 * @param context
	 * @param i_pids	-	JSON list of Objects Id as Payload.
	 * @return
	 * @throws Exception

	 */
    @content(contentType = "dsmfg:MfgItemInstance", rootType="", operation = content.ContentOperation.BULKFETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Gets multiple Manufacturing Item instances",
			description =     "Gets multiple Manufacturing Item instances",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.ARRAY,
			bodyExample = { "PID1", "PID2", "PID3", "..." },
			response = 		  "dsmfg:MfgItemInstance",
			tag = 			  "dsmfg:MfgItemInstance"
			)
    @SuppressWarnings("unused")
	public static Object bulkFetchWkiSignOffInstance (
			@context Context context,
			@servletRequest HttpServletRequest httpServletRequest,
			@payload JsonArray i_pids,
            @mask String mask,
            @fields Set<String> fields) throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The same bulk method as for MfgItem is used here. Only the type literal, which matches
		// the annotation's contentType, makes it return instances.
		return dsmfgNav.bulkFetchMfgItems(context, httpServletRequest, i_pids, "dsmfg:MfgItemInstance",mask,fields);

	}


    /**
     * getMfgItemFromEngOccurrence - Get all the Manufacturing Items from the given specified Engineering Item occurrence having Assignment filter link
     * @param context
     * @param i_JPayload    -   JSON List of Root Objects as Payload.
     * @return
     * @throws Exception
     */
    @cobot(operation = "dsmfg:getMfgItemFromEngOccurrence", authorizeOptions = "AON_DELFmiFunctionReference")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = 	  ENOXCommonConstants.Visibility.PRIVATE,
            summary     =     "Get all the Manufacturing Items from the given specified Engineering Item occurrence having Assignment filter link",
            description =     "Get all the Manufacturing Items from the given specified Engineering Item occurrence having Assignment filter link",
            bodyTemplate =    openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample =   {  "EngItem ID1", "EngItem ID2", "EngItem ID3", "..." },
            response =        "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.getMfgItemsFromEngItemResponse",
            tag =             "dsmfg:MfgItem"
    )
    public static ENOXJsonObjectBuilder getMfgItemFromEngOccurrence (
            @context Context context,
            JsonArray i_JPayload,
            @mask String mask,
            @fields Set<String> fields) throws Exception {
        // This uses the same factory method as getMfgItemsFromEngItem, so both operations resolve
        // to the same navigation implementation.
        var dsmfgNav = dsmfgFactory.getNavigationInstance(context);
        // This delegates to the same navigation method as getMfgItemsFromEngItem with the same
        // arguments. For a given payload, both operations return the same result unless the
        // implementation itself distinguishes them.
        return dsmfgNav.getMfgItemsFromEngItem(context, i_JPayload, mask, fields);
    }


    /**
     * getMfgItemInstanceFromImplementedEngOccurrence - Get all the Manufacturing Item Instances from the given specified Engineering Item occurrence having implement links
     * @param context
     * @param i_JPayload    -   JSON List of Root Objects as Payload.
     * @return
     * @throws Exception
     */
    @cobot(operation = "dsmfg:getMfgItemInstanceFromImplementedEngOccurrence", authorizeOptions = "AON_DELFmiFunctionReference")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
            summary     =     "Get all the Manufacturing Item Instances from the given specified Engineering Item occurrence having implement links",
            description =     "Get all the Manufacturing Item Instances from the given specified Engineering Item occurrence having implement links",
            bodyTemplate =    openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample =	  "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.getMfgItemInstanceFromImplementedEngOccurrenceRequest",
            response = 	      "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.getMfgItemInstanceFromImplementedEngOccurrenceResponse",
            tag = 		      "dsmfg:MfgItemInstance"
    )
    public static ENOXJsonObjectBuilder getMfgItemInstanceFromImplementedEngOccurrence (
        @context Context context,
        JsonArray i_JPayload,
        @mask String mask,
        @fields Set<String> fields) throws Exception {
        var dsmfgNav = dsmfgFactory.getNavigationInstance(context);
        // Unlike the two engineering-item lookups above, this calls
        // getMfgItemInstanceFromEngOccurrence, so it returns instances rather than references.
        return dsmfgNav.getMfgItemInstanceFromEngOccurrence(context, i_JPayload, mask, fields);
    }



	/**
	 * locateAssignmentFilter - Get the corresponding Engineering Occurrences which has dsmfg:AssignmentFilter relationship with Mfg Reference Objects
	 * This API will return Engineering occurrences Objects from Mfg Items based on dsmfg:AssignmentFilter relationship.
	 * Request to locate Engineering Occurrences Objects from Mfg Items.
	 * @param context
	 * @param JPayloadObject	-	JSON List of Root Objects as Payload.
	 * @return
	 * @throws Exception

	 */
    @extension(extensionType = "dsmfg:AssignmentFilter", operation = extension.ExtensionOperation.LOCATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary     =     "Locate specified engineering occurrences which has the dsmfg:AssignmentFilter link with the Mfg Item References",
			description =     "Locate specified engineering occurrences which has the dsmfg:AssignmentFilter link with the Mfg Item References",
			bodyTemplate =    openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample =	  "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.locateAssignmentFilterRequest",
			response = 	      "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.locateAssignmentFilterResponse",
			tag = 		      "dsmfg:AssignmentFilter"
			)
	@SuppressWarnings("unused")
	public static ENOXJsonObjectBuilder locateAssignmentFilter (
			@context Context context,
            @top int top,
            @skip int skip,
            @mask String mask,
            @fields Set<String> fields,
            JsonObject JPayloadObject
			) throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance(context);

		// top and skip come from the request and are passed through unchanged. Paging of the
		// located occurrences is applied by the navigation implementation.
		return dsmfgNav.locateAssignmentFilter(context, top, skip, mask, fields, JPayloadObject);

	}


    /**
     * getMfgItemsFromAssignmentFilter - Locate the engineering occurrences which have the dsmfg:AssignmentFilter link with the Mfg Item References
     * @param context
     * @param JPayloadObject    -   JSON List of Root Objects as Payload.
     * @return
     * @throws Exception
     */
    @cobot(operation = "dsmfg:getMfgItemsFromAssignmentFilter", authorizeOptions = "AON_DELFmiFunctionReference")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PRIVATE,
			summary     =     "Locate specified engineering occurrences which has the dsmfg:AssignmentFilter link with the Mfg Item References",
			description =     "Locate specified engineering occurrences which has the dsmfg:AssignmentFilter link with the Mfg Item References",
			bodyTemplate =    openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample =	  "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.locateAssignmentFilterRequest",
			response = 	      "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.locateAssignmentFilterResponse",
			tag = 		      "dsmfg:AssignmentFilter"
			)
	@SuppressWarnings("unused")
	public static ENOXJsonObjectBuilder getMfgItemsFromAssignmentFilter (
			@context Context context,
			JsonObject JPayloadObject
			) throws Exception {

		// This uses getNavigationInstance rather than getNavigationInstance_v1 so that it reaches
		// the same implementation as the public locateAssignmentFilter endpoint.
		var dsmfgNav = dsmfgFactory.getNavigationInstance(context);

		// This reuses the locate logic behind locateAssignmentFilter but passes top 0, skip 0 and
		// a null mask and fields. Paging and projection here therefore rest on how the navigation
		// implementation reads those values, not on request parameters.
		return dsmfgNav.locateAssignmentFilter(context, 0, 0, null, null, JPayloadObject);
	}



	/**
	 * getMfgItemInstallDependencies -	Get the install dependencies of the MfgItems given in the payload
	 * @param context
	 * @param JPayloadObject
	 * @return
	 * @throws Exception
	 */
    @cobot(operation = "dsmfg:getMfgItemInstallDependencies", authorizeOptions = "AON_DELFmiFunctionReference")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PRIVATE,
			summary     =     "Get MfgItem InstallDependencies",
			description =     "Get MfgItem InstallDependencies",
			bodyTemplate =    openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample =	  "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.locateAssignmentFilterRequest",
			response = 	      "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.locateAssignmentFilterResponse",
			tag = 		      "dsmfg:AssignmentFilter")
    public static ENOXJsonObjectBuilder getMfgItemInstallDependencies(@context Context context, JsonObject JPayloadObject) throws Exception {
		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);
		// The payload is passed whole, and its interpretation is left to the v1 navigation
		// implementation.
		return dsmfgNav.getMfgItemInstallDependencies(context,JPayloadObject);
	}

	/**
	 * readAssignedRequirement - Get a specific AssignedRequirement of a given MfgItem
	 * @param context
	 * @param rootId
	 * @param contentId
	 * @return
	 */
    @content(contentType = "dsmfg:AssignedRequirement", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PRIVATE,
			summary = 		  "Gets AssignedRequirement.",
			description = 	  "Gets AssignedRequirement for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:AssignedRequirement",
			tag =             "dsmfg:AssignedRequirement"
	)
	public static String readAssignedRequirement(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception {
		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);
		// The root type sent is the fixed literal "dsmfg:MfgItem", matching the annotation. The
		// contentId selects one AssignedRequirement under rootId.
		return dsmfgNav.readContentTypeObject(context, "dsmfg:MfgItem", rootId, "dsmfg:AssignedRequirement", contentId);
	}

	/**
	 * readAssignedOrganization - Get a specific AssignedOrganization of a given MfgItem
	 * @param context
	 * @param rootId
	 * @param contentId
	 * @return
	 */
    @content(contentType = "dsmfg:AssignedOrganization", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PRIVATE,
			summary = 		  "Gets AssignedOrganization.",
			description = 	  "Gets AssignedOrganization for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:AssignedOrganization",
			tag =             "dsmfg:AssignedOrganization"
	)
    public static String readAssignedOrganization(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception {
        var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);
		// The root type is fixed to "dsmfg:MfgItem". The contentId selects one
		// AssignedOrganization under rootId.
		return dsmfgNav.readContentTypeObject(context, "dsmfg:MfgItem", rootId, "dsmfg:AssignedOrganization", contentId);
	}

	/**
	 * readMfgResponsibility - Get a specific MfgResponsibility of a given MfgItem
	 * @param context
	 * @param rootId
	 * @param contentId
	 * @return
	 */
    @content(contentType = "dsmfg:MfgResponsibility", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PRIVATE,
			summary = 		  "Gets MfgResponsibility.",
			description = 	  "Gets MfgResponsibility for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:MfgResponsibility",
			tag =             "dsmfg:MfgResponsibility"
	)
	public static String readMfgResponsibility(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception {
		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);
		// The root type is fixed to "dsmfg:MfgItem". The contentId selects one MfgResponsibility
		// under rootId.
		return dsmfgNav.readContentTypeObject(context, "dsmfg:MfgItem", rootId, "dsmfg:MfgResponsibility", contentId);
	}

	/**
	 * readScopeRequirementSpec - Get a specific ScopeRequirementSpec of a given MfgItem
	 * @param context
	 * @param rootId
	 * @param contentId
	 * @return
	 */
    @content(contentType = "dsmfg:ScopeRequirementSpec", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PRIVATE,
			summary = 		  "Gets ScopeRequirementSpec.",
			description = 	  "Gets ScopeRequirementSpec for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:ScopeRequirementSpec",
			tag =             "dsmfg:ScopeRequirementSpec"
	)
	public static String readScopeRequirementSpec(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception {
		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);
		// The root type is fixed to "dsmfg:MfgItem". The contentId selects one
		// ScopeRequirementSpec under rootId.
		return dsmfgNav.readContentTypeObject(context, "dsmfg:MfgItem", rootId, "dsmfg:ScopeRequirementSpec", contentId);
	}

	/**
	 * readAllScopeRequirementSpec - Get All the ScopeRequirementSpec of a given MfgItem
	 *
	 * @param context
	 * @param rootType
	 * @param rootId
	 * @return
	 * @throws Exception
	 */
    @content(contentType = "dsmfg:ScopeRequirementSpec", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCHALL)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Get All ScopeRequirementSpec.",
			description = 	  "Get All ScopeRequirementSpec for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:ScopeRequirementSpec",
			tag =             "dsmfg:ScopeRequirementSpec"
	)
    public static Object readAllScopeRequirementSpec(
    		@context Context context,
    		@rootType String rootType,
    		@rootID String rootId,
    		@top int top,
            @skip int skip,
            @mask String mask,
            @fields Set<String> fields)
					throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The root type sent is the literal "dsmfg:MfgItem", not the rootType parameter. top and
		// skip page through the ScopeRequirementSpec children of rootId.
		return dsmfgNav.readAllContentTypes(context, "dsmfg:MfgItem", rootId, "dsmfg:ScopeRequirementSpec",top,skip,mask,fields);
	}

	/**
	 * readAllAssignedRequirement - Get All the AssignedRequirement of a given MfgItem
	 *
	 * @param context
	 * @param rootType
	 * @param rootId
	 * @return
	 * @throws Exception
	 */
    @content(contentType = "dsmfg:AssignedRequirement", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCHALL)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Get All AssignedRequirement.",
			description = 	  "Get All AssignedRequirement for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:AssignedRequirement",
			tag =             "dsmfg:AssignedRequirement"
	)
    public static Object readAllAssignedRequirement(
    		@context Context context,
    		@rootType String rootType,
    		@rootID String rootId,
    		@top int top,
            @skip int skip,
            @mask String mask,
            @fields Set<String> fields)
					throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The root type sent is the literal "dsmfg:MfgItem", not the rootType parameter. top and
		// skip page through the AssignedRequirement children.
		return dsmfgNav.readAllContentTypes(context, "dsmfg:MfgItem", rootId, "dsmfg:AssignedRequirement",top,skip,mask,fields);
	}

	/**
	 * readAllAssignedOrganization - Get All the AssignedOrganization of a given MfgItem
	 *
	 * @param context
	 * @param rootType
	 * @param rootId
	 * @return
	 * @throws Exception
	 */
    @content(contentType = "dsmfg:AssignedOrganization", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCHALL)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Get All AssignedOrganization.",
			description = 	  "Get All AssignedOrganization for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:AssignedOrganization",
			tag =             "dsmfg:AssignedOrganization"
	)
	public static Object readAllAssignedOrganization(
    		@context Context context,
    		@rootType String rootType,
    		@rootID String rootId,
    		@top int top,
            @skip int skip,
            @mask String mask,
            @fields Set<String> fields)
					throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The root type sent is the literal "dsmfg:MfgItem", not the rootType parameter. top and
		// skip page through the AssignedOrganization children.
		return dsmfgNav.readAllContentTypes(context, "dsmfg:MfgItem", rootId, "dsmfg:AssignedOrganization",top,skip,mask,fields);
	}

	/**
	 * readAllMfgResponsibility - Get All the MfgResponsibility of a given MfgItem
	 *
	 * @param context
	 * @param rootType
	 * @param rootId
	 * @return
	 * @throws Exception
	 */
    @content(contentType = "dsmfg:MfgResponsibility", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCHALL)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Get All MfgResponsibility.",
			description = 	  "Get All MfgResponsibility for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:MfgResponsibility",
			tag =             "dsmfg:MfgResponsibility"
	)
    public static Object readAllMfgResponsibility(
    		@context Context context,
    		@rootType String rootType,
    		@rootID String rootId,
    		@top int top,
            @skip int skip,
            @mask String mask,
            @fields Set<String> fields)
					throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The root type sent is the literal "dsmfg:MfgItem", not the rootType parameter. top and
		// skip page through the MfgResponsibility children.
		return dsmfgNav.readAllContentTypes(context, "dsmfg:MfgItem", rootId, "dsmfg:MfgResponsibility",top,skip,mask,fields);
	}

	/**
	 * bulkFetchMfgResponsibility - Get the corresponding MfgResponsibility objects for the given object id lists.
	 * This API will return matching MfgResponsibility objects.
	 * Request to retrieve all the bulk of dsmfg:MfgResponsibility objects as specified in the Request.
	 * @param context
	 * @param i_pids	-	JSON list of Objects Id as Payload.
	 * @return
	 * @throws Exception

	 */
    @content(contentType = "dsmfg:MfgResponsibility", rootType = "", operation = content.ContentOperation.BULKFETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Gets multiple MfgResponsibility Items.",
			description =     "Gets multiple MfgResponsibility Items.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.ARRAY,
			bodyExample = { "PID1", "PID2", "PID3", "..." },
			response = 		  "dsmfg:MfgResponsibility",
			tag = 			  "dsmfg:MfgResponsibility"
			)
    @SuppressWarnings("unused")
	public static Object bulkFetchMfgResponsibility (
			@context Context context,
			@servletRequest HttpServletRequest httpServletRequest,
			@payload JsonArray i_pids,
            @mask String mask,
            @fields Set<String> fields) throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The literal here matches the annotation's contentType. Changing one without the other
		// would make the bulk fetch return a different object kind than the annotation declares.
		return dsmfgNav.bulkFetchMfgItems(context, httpServletRequest, i_pids, "dsmfg:MfgResponsibility",mask,fields);
	}

    /**
     * getMfgRealizedChanges - Get the realized changes of the MfgItems given in the payload
     * @param context
     * @param JPayloadObject   -   JSON List of Root Objects as Payload.
     * @return
     * @throws Exception
     */
    @cobot(operation = "dsmfg:getRealizedChanges", authorizeOptions = "AON_DELFmiFunctionReference")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = 	  ENOXCommonConstants.Visibility.PRIVATE,
            summary =     "Get MfgItem RealizedChanges",
            description = "Get MfgItem RealizedChanges",
            bodyTemplate =    openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample =	  "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.getRealizedChangesMfgItemRequestBody",
            response =    "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.getRealizedChangesMfgItemResponse",
            tag = 		      "dsmfg:MfgItem"
    )
    @SuppressWarnings("unused")
    public static ENOXJsonObjectBuilder getMfgRealizedChanges (
            @context Context context,
            JsonObject JPayloadObject
    ) throws Exception {
        var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);
        // The whole payload goes to the v1 implementation, which reads the MfgItems whose realized
        // changes are returned.
        return dsmfgNav.getMfgItemRealizedChanges(context, JPayloadObject);
    }

	/**
	 * readAllResultingEngItem - Get All the ResultingEngItem of a given MfgItem
	 *
	 * @param context
	 * @param rootType
	 * @param rootId
	 * @return
	 * @throws Exception
	 */
    @SuppressWarnings("unused")
    @content(contentType = "dsmfg:ResultingEngItem", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCHALL)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Get All ResultingEngItem.",
			description = 	  "Get All ResultingEngItem for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:ResultingEngItem",
			tag =             "dsmfg:ResultingEngItem"
	)
    public static Object readAllResultingEngItem(
    		@context Context context,
    		@rootType String rootType,
    		@rootID String rootId,
    		@top int top,
            @skip int skip,
            @mask String mask,
            @fields Set<String> fields)
					throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The root type sent is the literal "dsmfg:MfgItem", not the rootType parameter. top and
		// skip page through the ResultingEngItem children.
		return dsmfgNav.readAllContentTypes(context, "dsmfg:MfgItem", rootId, "dsmfg:ResultingEngItem",top,skip,mask,fields);
	}

	/**
	 * readOrigin - Get a specific OriginItem of a given MfgItem
	 *
	 * @param context
	 * @param rootId
	 * @param contentId
	 * @return
	 * @throws Exception
	 */
    @content(contentType = "dsmfg:Origin", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Get OriginItem.",
			description = 	  "Get OriginItem for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:Origin",
			tag =             "dsmfg:Origin"
	)
	public static Object readOrigin(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception {
		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);
		// The root type is fixed to "dsmfg:MfgItem". The contentId selects one Origin under
		// rootId.
		return dsmfgNav.readContentTypeObject(context, "dsmfg:MfgItem", rootId, "dsmfg:Origin", contentId);
	}

	/**
	 * readAllOrigin - Get All the OriginItem of a given MfgItem
	 *
	 * @param context
	 * @param rootType
	 * @param rootId
	 * @return
	 * @throws Exception
	 */
    @content(contentType = "dsmfg:Origin", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCHALL)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Get All OriginItem.",
			description = 	  "Get All OriginItem for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:Origin",
			tag =             "dsmfg:Origin"
	)
    public static Object readAllOrigin(
    		@context Context context,
    		@rootType String rootType,
    		@rootID String rootId,
    		@top int top,
            @skip int skip,
            @mask String mask,
            @fields Set<String> fields)
					throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The root type sent is the literal "dsmfg:MfgItem", not the rootType parameter. top and
		// skip page through the Origin children.
		return dsmfgNav.readAllContentTypes(context, "dsmfg:MfgItem", rootId, "dsmfg:Origin",top,skip,mask,fields);
	}

	/**
	 * locateAllOrigin - Locate All the OriginItems of the given MfgItem reference objects
	 *
	 * @param context
	 * @param httpServletRequest
	 * @param JPayloadObject
	 * @param mask
	 * @param fields
	 * @return
	 * @throws Exception
	 */
    @SuppressWarnings("unused")
    @content(contentType = "dsmfg:Origin", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.LOCATE)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Locate All OriginItems given MfgItem reference objects.",
			description = 	  "Locate All OriginItems given MfgItem reference objects.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:Origin",
			tag =             "dsmfg:Origin"
	)
    public static Object locateAllOrigin(
    		@context Context context,
    		@servletRequest HttpServletRequest httpServletRequest,
    		@payload JsonObject JPayloadObject,
            @mask String mask,
            @fields Set<String> fields)
					throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// Origin locate goes through indexLocate and the corpus-specific registry singleton, not
		// through locateMfgItem. The payload is therefore resolved against that registry for the
		// "dsmfg:Origin" type.
		return dsmfgNav.indexLocate(context, httpServletRequest, JPayloadObject,"dsmfg:Origin",mask,fields,dsmfgCorpusSpecificRegistryImpl.getInstance());

	}

	/**
	 * bulkFetchOrigin - Get the corresponding Origin objects for the given object id lists.
	 * This API will return matching Origin objects.
	 * Request to retrieve all the bulk of dsmfg:Origin objects as specified in the Request.
	 * @param context
	 * @param i_pids	-	JSON list of Objects Id as Payload.
	 * @return
	 * @throws Exception

	 */
    @content(contentType = "dsmfg:Origin", rootType = "", operation = content.ContentOperation.BULKFETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Gets multiple Origin Items",
			description =     "Gets multiple Origin Items",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.ARRAY,
			bodyExample = { "PID1", "PID2", "PID3", "..." },
			response = 		  "dsmfg:Origin",
			tag = 			  "dsmfg:Origin"
			)
    @SuppressWarnings("unused")
	public static Object bulkFetchOrigin (
			@context Context context,
			@servletRequest HttpServletRequest httpServletRequest,
			@payload JsonArray i_pids,
            @mask String mask,
            @fields Set<String> fields) throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The bulk fetch is shared across kinds; the "dsmfg:Origin" literal selects the object
		// kind returned.
		return dsmfgNav.bulkFetchMfgItems(context, httpServletRequest, i_pids, "dsmfg:Origin",mask,fields);
	}

	/**
	 * readSubstitute - Get a specific Substitute of a given MfgItem
	 *
	 * @param context
	 * @param rootType
	 * @param rootId
	 * @param contentId
	 * @return
	 * @throws Exception
	 */
    @content(contentType = "dsmfg:Substitute", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Get Substitute.",
			description = 	  "Get Substitute for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:Substitute",
			tag =             "dsmfg:Substitute"
	)
	public static Object readSubstitute(@context Context context, @rootType String rootType, @rootID String rootId, @contentID String contentId) throws Exception {
		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);
		// The rootType parameter is not forwarded; the literal "dsmfg:MfgItem" is sent instead.
		return dsmfgNav.readContentTypeObject(context, "dsmfg:MfgItem", rootId, "dsmfg:Substitute", contentId);
	}

	/**
	 * readAllSubstitute - Get All the Substitute items of a given MfgItem
	 *
	 * @param context
	 * @param rootType
	 * @param rootId
	 * @return
	 * @throws Exception
	 */
    @content(contentType = "dsmfg:Substitute", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCHALL)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Get All Substitute.",
			description = 	  "Get All Substitute for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:Substitute",
			tag =             "dsmfg:Substitute"
	)
    public static Object readAllSubstitute(
    		@context Context context,
    		@rootType String rootType,
    		@rootID String rootId,
    		@top int top,
            @skip int skip,
            @mask String mask,
            @fields Set<String> fields)
					throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The root type sent is the literal "dsmfg:MfgItem", not the rootType parameter. top and
		// skip page through the Substitute children.
		return dsmfgNav.readAllContentTypes(context, "dsmfg:MfgItem", rootId, "dsmfg:Substitute",top,skip,mask,fields);
	}

	/**
	 * bulkFetchSubstitute - Get the all the substitute objects for the given object id lists.
	 * This API will return matching substitute objects.
	 * Request to retrieve all the bulk of dsmfg:Substitute objects as specified in the Request.
	 * @param context
	 * @param i_pids	-	JSON list of Objects Id as Payload.
	 * @return
	 * @throws Exception

	 */
    @content(contentType = "dsmfg:Substitute", rootType = "", operation = content.ContentOperation.BULKFETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Gets multiple Substitute Items",
			description =     "Gets multiple Substitute Items",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.ARRAY,
			bodyExample = { "PID1", "PID2", "PID3", "..." },
			response = 		  "dsmfg:Substitute",
			tag = 			  "dsmfg:Substitute"
			)
    @SuppressWarnings("unused")
	public static Object bulkFetchSubstitute (
			@context Context context,
			@servletRequest HttpServletRequest httpServletRequest,
			@payload JsonArray i_pids,
            @mask String mask,
            @fields Set<String> fields) throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The bulk fetch is shared across kinds; the "dsmfg:Substitute" literal selects the object
		// kind returned.
		return dsmfgNav.bulkFetchMfgItems(context, httpServletRequest, i_pids, "dsmfg:Substitute",mask,fields);
	}

    /**
	 * readAlternate - Get a specific Alternate of a given MfgItem
	 *
	 * @param context
	 * @param rootType
	 * @param rootId
	 * @param contentId
	 * @return
	 * @throws Exception
	 */
    @content(contentType = "dsmfg:Alternate", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Get Alternate.",
			description = 	  "Get Alternate for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:Alternate",
			tag =             "dsmfg:Alternate"
	)
	public static Object readAlternate(@context Context context, @rootType String rootType, @rootID String rootId, @contentID String contentId) throws Exception {
		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);
		// The rootType parameter is not forwarded; the literal "dsmfg:MfgItem" is sent instead.
		return dsmfgNav.readContentTypeObject(context, "dsmfg:MfgItem", rootId, "dsmfg:Alternate", contentId);
	}

	/**
	 * readAllAlternate - Get All the Alternate items of a given MfgItem
	 *
	 * @param context
	 * @param rootType
	 * @param rootId
	 * @return
	 * @throws Exception
	 */
    @content(contentType = "dsmfg:Alternate", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.FETCHALL)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Get all Alternate.",
			description = 	  "Get all Alternate for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response =        "dsmfg:Alternate",
			tag =             "dsmfg:Alternate"
	)
    public static Object readAllAlternate(
    		@context Context context,
    		@rootType String rootType,
    		@rootID String rootId,
    		@top int top,
            @skip int skip,
            @mask String mask,
            @fields Set<String> fields)
					throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The root type sent is the literal "dsmfg:MfgItem", not the rootType parameter. top and
		// skip page through the Alternate children.
		return dsmfgNav.readAllContentTypes(context, "dsmfg:MfgItem", rootId, "dsmfg:Alternate",top,skip,mask,fields);
	}

	/**
	 * bulkFetchAlternate - Get the all the Alternate objects for the given object id lists.
	 * This API will return matching Alternate objects.
	 * Request to retrieve all the bulk of dsmfg:Alternate objects as specified in the Request.
	 * @param context
	 * @param i_pids	-	JSON list of Objects Id as Payload.
	 * @return
	 * @throws Exception

	 */
    @content(contentType = "dsmfg:Alternate", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.BULKFETCH)
	@openAPIProcedure(
			exposition = 	  ENOXCommonConstants.Visibility.PUBLIC,
			summary = 		  "Gets multiple Alternate.",
			description =     "Gets multiple Alternate for dsmfg:MfgItem.",
			bodyTemplate = 	  openAPIProcedure.BodyTemplate.EMPTY,
			response = 		  "dsmfg:Alternate",
			tag = 			  "dsmfg:Alternate"
			)
    @SuppressWarnings("unused")
	public static Object bulkFetchAlternate (
			@context Context context,
			@servletRequest HttpServletRequest httpServletRequest,
			@payload JsonArray i_pids,
            @mask String mask,
            @fields Set<String> fields) throws Exception {

		var dsmfgNav = dsmfgFactory.getNavigationInstance_v1(context);

		// The bulk fetch is shared across kinds; the "dsmfg:Alternate" literal selects the object
		// kind returned.
		return dsmfgNav.bulkFetchMfgItems(context, httpServletRequest, i_pids, "dsmfg:Alternate",mask,fields);
	}

}
