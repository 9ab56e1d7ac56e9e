package com.lanvebex.enovia.changerequest.caawebservice.jsonutilsfrom;

import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeRequest;
import com.lanvebex.enovia.changerequest.caawebservice.modeler.ChangeRequestCAAFacets;
import com.lanvebex.enovia.changerequest.exceptions.ChangeRequestJsonCAAException;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.servicesimpl.ChangeRequestServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.EnumSet;

import matrix.db.AttributeList;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Static helpers that turn JSON request bodies into creates, patches, approvals and rejections on
 * a ChangeRequest. Every entry point parses the raw input string itself, so callers pass the body
 * unchanged.
 */
public class ChangeRequestCAAFromJsonUtils {
	static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	/**
	 * Creates a new ChangeRequest from a Json input.
	 * 
	 * @param context the context used for the operation
	 * @param input   : the input Json describing the ChangeRequest; the description is required
	 * @return the created ChangeRequest
	 *
	 * @throws Exception if the operation fails -------JSON - INPUT------- { "name": "...", "description": --- Required ---,
	 * "type": "Change Request", "policy": "Change Request", "xmlApplicability": "..." }
	 */
	public static ChangeRequest createChangeRequestFromJson(Context context, String input) throws Exception {
		_log.trace("createChangeRequestFromJson start");
		JsonObject jsonObject = FromJsonUtils.getJsonObjectFromInputString(input);

		// Extract attributes
		String policyStr = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "policy");
		_log.trace("policy : {}", policyStr);
		String typeStr = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "type");
		_log.trace("type : {}", typeStr);
		String description = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "description");
		_log.trace("description : {}", description);
		String name = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "name");
		_log.trace("name : {}", name);
		// Extract optional attributes
		String applicability = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "xmlApplicability");
		_log.trace("xmlApplicability : {}", applicability);

		// Verify type, policy and description
		if (typeStr != null && !typeStr.isEmpty() && !PLMJUnifiedChangeUtils.isKindOf_ChangeRequest(context, typeStr)) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.TypeNotAllowed"));
		}
		// Policy is checked by exact string match against the two accepted names. A null policy
		// passes, but an empty string is rejected.
		if (policyStr != null && !policyStr.equals("Change Request") && !policyStr.equals("Request For Change")) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.PolicyNotAllowed"));
		}
		// Description is the only mandatory field on creation. Both null and empty fail before any
		// object is built.
		if (description == null || description.isEmpty()) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
		}

		// Basic attributes are read after validation, so invalid input never reaches the attribute
		// helper.
		AttributeList attributeList = AttributesChangeRequestCAAFromJsonUtils.getBasicAttributesFromJson(context, jsonObject);

		// For creation JSON name can be null
		if (name != null && name.isEmpty()) {
			name = null;
		}

		ChangeRequest crObject = new ChangeRequestServices().createChangeRequest(context, typeStr, policyStr, name, description, attributeList);

		// Applicability is set only after the object exists, since it needs crObject. An empty
		// value is ignored on creation.
		if (applicability != null && !applicability.isEmpty()) {
			crObject.setApplicabilityExpression(context, applicability);
		}
		_log.trace("createChangeRequestFromJson end");
		return crObject;
	}

	/**
	 * Patches an existing ChangeRequest from a Json input.
	 * 
	 * @param context the context used for the operation
	 * @param input   : the input Json describing the changes
	 * @param request : the Change Request to patch
	 * @return the facets patched
	 *
	 * @throws Exception if the operation fails -------JSON - INPUT------- { "cestamp": "...",
	 * "remove":[{"members":{...}}], "replace":[{"customerAttributes":{"LongField":10} }],
	 * "add":[{"implementingChanges": [{"type":"Change Action","identifier":"Action 2"}] }]}
	 */
	public static EnumSet<ChangeRequestCAAFacets> patchChangeRequestFromJson(Context context, String input, ChangeRequest request) throws Exception {
		_log.trace("patchChangeRequestFromJson start");
		// Starts empty and is filled only by the remove, replace and add helpers, so a patch
		// touching only description or basic attributes returns an empty set.
		EnumSet<ChangeRequestCAAFacets> changedFacets = EnumSet.noneOf(ChangeRequestCAAFacets.class);
		JsonObject jsonObject = FromJsonUtils.getJsonObjectFromInputString(input);

		// Check cestamp
		String cestamp = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "cestamp");
		_log.trace("ceStamp : {}", cestamp);
		// Extract optional attributes
		String description = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "description");
		_log.trace("description : {}", description);
		String applicability = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "xmlApplicability");
		_log.trace("xmlApplicability : {}", applicability);

		// Compare cestamp
		if (cestamp == null || !cestamp.equals(request.getceStamp())) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.InvalidCeStamp"));
		}

		// Verify description
		if (description != null && description.isEmpty()) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
		}

		// Reads the current attributes first so the patch helper can compare against existing
		// values. It must run before setDescription and setAttributes below, otherwise it would
		// see the already patched state.
		AttributeList attributeList = AttributesChangeRequestCAAFromJsonUtils.getBasicAttributesPatchFromJson(context, jsonObject, request.getAttributes(context));

		if (description != null) {
			request.setDescription(context, description);
		}

		// Update Attributes
		if (!attributeList.isEmpty()) {
			request.setAttributes(context, attributeList, true);
		}
		// Unlike creation, an empty applicability string is still applied here, which lets a patch
		// clear the expression.
		if (applicability != null) {
			request.setApplicabilityExpression(context, applicability);
		}

		// The order remove, replace, add is deliberate. An entry removed and re-added in the same
		// patch ends up present. Basic attributes, description and applicability are written
		// before any of these arrays, and they never add a facet to the returned set.
		JsonArray removeArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObject, "remove");
		if (removeArray != null) {
			patchChangeRequestRemoveFromJson(context, request, removeArray, changedFacets);
		}

		JsonArray replaceArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObject, "replace");
		if (replaceArray != null) {
			patchChangeRequestReplaceFromJson(context, request, replaceArray, changedFacets);
		}

		JsonArray addArray = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObject, "add");
		if (addArray != null) {
			patchChangeRequestAddFromJson(context, request, addArray, changedFacets);
		}
		_log.trace("patchChangeRequestFromJson end");
		return changedFacets;
	}

	/**
	 * Applies the "remove" operations of a patch to the ChangeRequest.
	 * 
	 * @param context         the context used for the operation
	 * @param request         : the ChangeRequest to patch
	 * @param removeJsonArray : the "remove" entries
	 * @param changeType      : the facets updated, filled by this method
	 *
	 * @throws Exception if the operation fails
	 */
	private static void patchChangeRequestRemoveFromJson(Context context, IPublicChangeRequest request, JsonArray removeJsonArray, EnumSet<ChangeRequestCAAFacets> changeType)
			throws Exception {
		// Every element must be a JSON object. Each may carry several keys, and all present keys
		// are applied in the order members, routeTemplates, customerAttributes,
		// implementingChanges.
		for (int i = 0; i < removeJsonArray.size(); i++) {
			JsonObject removeJsonObject = removeJsonArray.getJsonObject(i);
			// members
			JsonObject membersJsonObject = removeJsonObject.getJsonObject("members");
			if (membersJsonObject != null) {
				PersonChangeRequestCAAFromJsonUtils.deletePeopleFromJson(context, request, membersJsonObject);
				changeType.add(ChangeRequestCAAFacets.MEMBERS);
			}
			// RouteTemplates
			JsonArray routeTemplatesJsonArray = removeJsonObject.getJsonArray("routeTemplates");
			if (routeTemplatesJsonArray != null) {
				deleteRouteTemplates(context, request, routeTemplatesJsonArray);
				// Route template changes are reported under the MEMBERS facet, since there is no
				// separate facet for them.
				changeType.add(ChangeRequestCAAFacets.MEMBERS);
			}
			// customerAttributes
			JsonArray customerAttributesJsonObject = removeJsonObject.getJsonArray("customerAttributes");
			if (customerAttributesJsonObject != null) {
				AttributesChangeRequestCAAFromJsonUtils.deleteAttributesFromJson(context, request, customerAttributesJsonObject);
				changeType.add(ChangeRequestCAAFacets.CUSTOMER_ATTRIBUTES);
			}
			// implementingChanges
			JsonArray implementingChangesJsonArray = removeJsonObject.getJsonArray("implementingChanges");
			if (implementingChangesJsonArray != null) {
				deleteImplementingChange(context, request, implementingChangesJsonArray);
				changeType.add(ChangeRequestCAAFacets.IMPLEMENTING_CHANGES);
			}
		}
	}

	/**
	 * Applies the "replace" operations of a patch to the ChangeRequest.
	 * 
	 * @param context                the context used for the operation
	 * @param request                : the ChangeRequest to patch
	 * @param replaceJsonObjectArray : the "replace" entries
	 * @param changeType             : the facets updated, filled by this method
	 *
	 * @throws Exception if the operation fails
	 */
	private static void patchChangeRequestReplaceFromJson(Context context, IPublicChangeRequest request, JsonArray replaceJsonObjectArray, EnumSet<ChangeRequestCAAFacets> changeType)
			throws Exception {
		// Only customerAttributes is handled in replace. Any other keys in a replace entry are
		// ignored without error.
		for (int i = 0; i < replaceJsonObjectArray.size(); i++) {
			JsonObject replaceJsonObject = replaceJsonObjectArray.getJsonObject(i);
			// customerAttributes
			JsonObject customerAttributesJsonObject = replaceJsonObject.getJsonObject("customerAttributes");
			if (customerAttributesJsonObject != null) {
				AttributesChangeRequestCAAFromJsonUtils.replaceCustomerAttributesFromJson(context, request, customerAttributesJsonObject);
				changeType.add(ChangeRequestCAAFacets.CUSTOMER_ATTRIBUTES);
			}
		}
	}

	/**
	 * Applies the "add" operations of a patch to the ChangeRequest.
	 * 
	 * @param context            the context used for the operation
	 * @param request            : the ChangeRequest to patch
	 * @param addJsonObjectArray : the "add" entries
	 * @param facets             : the facets updated, filled by this method
	 *
	 * @throws Exception if the operation fails
	 */
	private static void patchChangeRequestAddFromJson(Context context, IPublicChangeRequest request, JsonArray addJsonObjectArray, EnumSet<ChangeRequestCAAFacets> facets)
			throws Exception {
		for (int i = 0; i < addJsonObjectArray.size(); i++) {
			// The variable name aside, this is any "add" entry. The same keys as remove are read,
			// but customerAttributes must be an object here.
			JsonObject implementingChangeJsonObject = addJsonObjectArray.getJsonObject(i);
			// members
			JsonObject membersJsonObject = implementingChangeJsonObject.getJsonObject("members");
			if (membersJsonObject != null) {
				PersonChangeRequestCAAFromJsonUtils.addPeopleFromJson(context, request, membersJsonObject);
				facets.add(ChangeRequestCAAFacets.MEMBERS);
			}
			// Route Templates
			JsonArray routeTemplatesJsonArray = implementingChangeJsonObject.getJsonArray("routeTemplates");
			if (routeTemplatesJsonArray != null) {
				addRouteTemplates(context, request, routeTemplatesJsonArray);
				// As in remove, route templates are reported as the MEMBERS facet.
				facets.add(ChangeRequestCAAFacets.MEMBERS);
			}
			// customerAttributes
			JsonObject customerAttributesJsonObject = implementingChangeJsonObject.getJsonObject("customerAttributes");
			if (customerAttributesJsonObject != null) {
				AttributesChangeRequestCAAFromJsonUtils.addCustomizedAttributesFromJson(context, request, customerAttributesJsonObject);
				facets.add(ChangeRequestCAAFacets.CUSTOMER_ATTRIBUTES);
			}
			// implementingChanges
			JsonArray implementingChangesJsonArray = implementingChangeJsonObject.getJsonArray("implementingChanges");
			if (implementingChangesJsonArray != null) {
				addImplementingChange(context, request, implementingChangesJsonArray);
				facets.add(ChangeRequestCAAFacets.IMPLEMENTING_CHANGES);
			}
		}
	}

	/**
	 * Adds approval route templates to the ChangeRequest.
	 * 
	 * @param context         the context used for the operation
	 * @param request         : the ChangeRequest to patch
	 * @param jsonObjectArray : the route templates, each { "identifier":"...", "type":"Route Template" }
	 *
	 * @throws Exception if the operation fails
	 */
	@SuppressWarnings("deprecation")
	private static void addRouteTemplates(Context context, IPublicChangeRequest request, JsonArray jsonObjectArray) throws Exception {
		_log.trace("addRouteTemplates start");
		for (int i = 0; i < jsonObjectArray.size(); i++) {
			JsonObject jsonObject = jsonObjectArray.getJsonObject(i);
			// getString throws if "identifier" or "type" is missing or not a string, so every
			// entry needs both. Type is only logged; each identifier is passed straight to
			// addApprovalRouteTemplate.
			String id = jsonObject.getString("identifier");
			_log.trace("id : {}", id);
			String type = jsonObject.getString("type");
			_log.trace("type : {}", type);
			request.addApprovalRouteTemplate(context, id);
		}
		_log.trace("addRouteTemplates end");
	}

	/**
	 * Removes approval route templates from the ChangeRequest.
	 * 
	 * @param context         the context used for the operation
	 * @param request         : the ChangeRequest to patch
	 * @param jsonObjectArray : the route templates, each { "identifier":"...", "type":"Route Template" }
	 *
	 * @throws Exception if the operation fails
	 */
	@SuppressWarnings("deprecation")
	private static void deleteRouteTemplates(Context context, IPublicChangeRequest request, JsonArray jsonObjectArray) throws Exception {
		_log.trace("deleteImplementingChange start");
		for (int i = 0; i < jsonObjectArray.size(); i++) {
			JsonObject jsonObject = jsonObjectArray.getJsonObject(i);
			// Both keys are required as in addRouteTemplates. Type is only logged and not checked
			// against Route Template.
			String id = jsonObject.getString("identifier");
			_log.trace("id : {}", id);
			String type = jsonObject.getString("type");
			_log.trace("type : {}", type);
			request.removeApprovalRouteTemplate(context, id);
		}
		_log.trace("deleteImplementingChange end");
	}

	/**
	 * Adds implementing changes to the ChangeRequest.
	 * 
	 * @param context         the context used for the operation
	 * @param request         : the ChangeRequest to patch
	 * @param jsonObjectArray : the implementing changes, each {"identifier":"Action 2", "type":"Change Action" }
	 *
	 * @throws Exception if the operation fails
	 */
	@SuppressWarnings("deprecation")
	private static void addImplementingChange(Context context, IPublicChangeRequest request, JsonArray jsonObjectArray) throws Exception {
		_log.trace("addImplementingChange start");
		for (int i = 0; i < jsonObjectArray.size(); i++) {
			JsonObject jsonObject = jsonObjectArray.getJsonObject(i);
			String id = jsonObject.getString("identifier");
			_log.trace("id : {}", id);
			String type = jsonObject.getString("type");
			_log.trace("type : {}", type);

			// Limitation on type is made Change Action and Change Order
			if (PLMJUnifiedChangeUtils.isKindOf_ChangeAction(context, type) || PLMJUnifiedChangeUtils.isKindOf_ChangeOrder(context, type)) {
				request.addImplementingChangeFromIdentifier(context, id);
			}
		}
		_log.trace("addImplementingChange end");
	}

	/**
	 * Removes implementing changes from the ChangeRequest.
	 * 
	 * @param context         the context used for the operation
	 * @param request         : the ChangeRequest to patch
	 * @param jsonObjectArray : the implementing changes, each {"identifier":"Action 2", "type":"Change Action" }
	 *
	 * @throws Exception if the operation fails
	 */
	@SuppressWarnings("deprecation")
	private static void deleteImplementingChange(Context context, IPublicChangeRequest request, JsonArray jsonObjectArray) throws Exception {
		_log.trace("deleteImplementingChange start");
		for (int i = 0; i < jsonObjectArray.size(); i++) {
			JsonObject jsonObject = jsonObjectArray.getJsonObject(i);
			String id = jsonObject.getString("identifier");
			_log.trace("id : {}", id);
			String type = jsonObject.getString("type");
			_log.trace("type : {}", type);

			// Limitation on type is made Change Action and Change Order
			if (PLMJUnifiedChangeUtils.isKindOf_ChangeAction(context, type) || PLMJUnifiedChangeUtils.isKindOf_ChangeOrder(context, type)) {
				request.removeImplementingChangeFromIdentifier(context, id);
			}
		}
		_log.trace("deleteImplementingChange end");
	}
	
	/**
	 * Approves the ChangeRequest with a comment.
	 * 
	 *        -------JSON - INPUT------- { "cestamp": "...", "comment": comment }
	 * 
	 */
	public static void approveChangeRequestFromJson(Context context, String input, ChangeRequest request) throws Exception {
		_log.trace("approveChangeRequestFromJson start");
		JsonObject jsonObject = FromJsonUtils.getJsonObjectFromInputString(input);

		// Check cestamp
		String cestamp = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "cestamp");
		_log.trace("ceStamp : {}", cestamp);
		// Check comment
		String comment = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "comment");
		_log.trace("comment : {}", comment);

		// Compare cestamp
		if (cestamp == null || !cestamp.equals(request.getceStamp())) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.InvalidCeStamp"));
		}

		// Verify comment
		if (comment == null || comment.isEmpty()) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.InvalidComment"));
		}
		
		// Reached only after both checks pass, so a refused call never changes state.
		request.approveChangeRequest(context, comment);
		
		_log.trace("approveChangeRequestFromJson end");
	}
	
	/**
	 * Rejects the ChangeRequest with a comment.
	 * 
	 *        -------JSON - INPUT------- { "cestamp": "...", "comment": comment }
	 * 
	 */
	public static void rejectChangeRequestFromJson(Context context, String input, ChangeRequest request) throws Exception {
		_log.trace("rejectChangeRequestFromJson start");
		JsonObject jsonObject = FromJsonUtils.getJsonObjectFromInputString(input);

		// Check cestamp
		String cestamp = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "cestamp");
		_log.trace("ceStamp : {}", cestamp);
		// Check comment
		String comment = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "comment");
		_log.trace("comment : {}", comment);

		// Compare cestamp
		if (cestamp == null || !cestamp.equals(request.getceStamp())) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.InvalidCeStamp"));
		}

		// Verify comment
		if (comment == null || comment.isEmpty()) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.InvalidComment"));
		}
		
		// Reached only with a current stamp and a non-empty comment.
		request.rejectChangeRequest(context, comment);
		_log.trace("rejectChangeRequestFromJson end");
	}
}
