/*
 * Builds the JSON for a change request in steps that depend on each other. For each requested
 * facet, it collects the physical ids of referenced objects into a ChangeRequestCAAPidsCache. It
 * then registers all those ids in one QueriesSelectParams and runs it once.
 * JsonObjectReferenceBuilder renders each id list from the shared results. Scalar fields and the
 * two estimated dates come from a map of the request's attributes keyed by name. Attributes whose
 * name contains "XP_ChangeRequest_Ext." go into a separate enterprise-attributes sub-object. The
 * facet set decides which optional sections appear, and the same set must flow through all three
 * public methods.
 */
package com.lanvebex.enovia.changerequest.caawebservice.jsonutilsto;

import com.lanvebex.enovia.changerequest.caawebservice.modeler.ChangeRequestCAAFacets;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.changedata.ECMCustomizedObject;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.JsonObjectReferenceBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.util.PropertyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Transfert Object of a Change Request, in the way expected by Modeler services, creating JSON 
 *
 */
public class ChangeRequestCAAToJsonUtils {
	/**
	 * Class to track all Objects referenced by the change request, or its members (cache)
	 */
	public static class ChangeRequestCAAPidsCache {
		/**
		 * Each list stays empty unless its facet is in the set given to
		 * getChangeRequestCAAPidsCache. The fields are package-private so the methods of the
		 * enclosing class can read them directly.
		 */
		List<String> routeTemplates = new ArrayList<>();
		List<String> impactAnalysis = new ArrayList<>();
		List<String> implementingChanges = new ArrayList<>();
		List<String> answeredIssues = new ArrayList<>();
	}

	private static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	/**
	 * Route templates are gathered under the MEMBERS facet, since they are rendered next to the
	 * members object. Impact analyses are stored by physical id, taken from each connected
	 * analysis.
	 */
	public static ChangeRequestCAAPidsCache getChangeRequestCAAPidsCache(Context context, ChangeRequest changeRequest,
			EnumSet<ChangeRequestCAAFacets> changeRequestCAAFacets) throws Exception {
		ChangeRequestCAAPidsCache cache = new ChangeRequestCAAPidsCache();
		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.MEMBERS)) {
			for (RouteTemplate routeTemplate : changeRequest.getAllApprovalRouteTemplates(context)) {
				cache.routeTemplates.add(routeTemplate.getObjectId());
			}
		}		
		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.IMPLEMENTING_CHANGES)) {
			cache.implementingChanges.addAll(changeRequest.getImplementingChangeActionIdentifiers(context));
			// Change action and change order identifiers share one list, actions first, so they
			// come out as a single "implementingChanges" array in that order.
			cache.implementingChanges.addAll(changeRequest.getImplementingChangeOrderIdentifiers(context));
		}
		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.IMPACT_ANALYSIS)) {
			for (ChangeAnalysis impactAnalysis : changeRequest.getInternalConnectedChangeAnalysises(context)) {
				cache.impactAnalysis.add(impactAnalysis.getPhysicalId());
			}
		}
		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.ANSWERED_ISSUES)) {
			cache.answeredIssues.addAll(changeRequest.getDirectAnsweredIssues(context));
		}
		
		return cache;
	}

	/**
	 * Call this with the same facet set used to fill the cache; a list whose facet is missing here
	 * is never queried. That list then has no retrieved data when changeRequestToJson renders it.
	 * All lists go under the same "object reference" key, so one batch fetches every referenced
	 * object.
	 */
	public static QueriesSelectParams getSelectParamsForJson(Context context,ChangeRequestCAAPidsCache cache, EnumSet<ChangeRequestCAAFacets> changeRequestCAAFacets) throws Exception {
		QueriesSelectParams params = new QueriesSelectParams();
		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.MEMBERS)) {
			params.addPid(QueriesSelectParams.QueryType.OBJECT, "object reference", cache.routeTemplates);
		}
		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.IMPACT_ANALYSIS)) {
			params.addPid(QueriesSelectParams.QueryType.OBJECT, "object reference", cache.impactAnalysis);
		}
		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.IMPLEMENTING_CHANGES)) {
			params.addPid(QueriesSelectParams.QueryType.OBJECT, "object reference", cache.implementingChanges);
		}
		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.ANSWERED_ISSUES)) {
			params.addPid(QueriesSelectParams.QueryType.OBJECT, "object reference", cache.answeredIssues);
		}
		// Reference selectables are added whatever the facets are, so even an empty facet set
		// still produces a query definition.
		params.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, "object reference", JsonObjectReferenceBuilder.getSelectables(context));
		return params;
	}

	/**
	 * Entry point to transform a change request to JSon 
	 * @param context
	 * @param changeRequest to transform
	 * @param changeRequestCAAFacets facets that we want to contain
	 * @return
	 * @throws Exception
	 */
	
	public static ChangeJsonObjectBuilder changeRequestToJson(Context context, ChangeRequest changeRequest, EnumSet<ChangeRequestCAAFacets> changeRequestCAAFacets) throws Exception {
		// Called before the cache and the getters below read the change request.
		changeRequest.loadChangeRequestBasics(context);
		ChangeRequestCAAPidsCache cache = getChangeRequestCAAPidsCache(context, changeRequest, changeRequestCAAFacets);	
		QueriesSelectParams params = getSelectParamsForJson(context,cache, changeRequestCAAFacets);
		// The queries run once here; every reference array built further down reads from this
		// single result set.
		QueriesWithResults queriesWithResults = params.build(context);
		JsonObjectReferenceBuilder referenceBuilder = new JsonObjectReferenceBuilder();
		// Must run before any generateJsonArrayFromIdAndRetrievedData call, since those render
		// from the data set up here.
		referenceBuilder.initializeReferenceParameters(context, queriesWithResults);
		
		Map<String, Attribute> crAttributesMap = getCrAttributesMap(context, changeRequest);
		
		String applicabilityXML = changeRequest.getXMLApplicabilityExpression(context);
		// A missing applicability turns into an empty string, so both applicability fields are
		// always present in the output.
		if (applicabilityXML == null) applicabilityXML = "";
		String applicabilityTXT = changeRequest.getDisplayValueForApplicability(context);
		if (applicabilityTXT == null) applicabilityTXT = "";
		
		ChangeJsonObjectBuilder jsonBuilder = new ChangeJsonObjectBuilder();

		SimpleDateFormat sdfmt1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfmt2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		
		// This context-dependent format parses the stored date strings; sdfmt1 then writes them
		// back as date-only text.
		SimpleDateFormat sdf3 = DateFormatUtil.initDateFormat(context);
	
		jsonBuilder.add("id", changeRequest.getPhysicalId());
		jsonBuilder.add("cestamp", changeRequest.getceStamp());
		jsonBuilder.add("type", changeRequest.getType());
		jsonBuilder.add("policy", changeRequest.getPolicy());
		jsonBuilder.add("description", changeRequest.getDescription());
		jsonBuilder.add("title", getCrTitleJson(context, crAttributesMap));
		jsonBuilder.add("name", changeRequest.getName());
		jsonBuilder.add("state", changeRequest.getCurrent());
		jsonBuilder.add("owner", changeRequest.getOwner(context));
		jsonBuilder.add("organization", changeRequest.getOrganization());
		jsonBuilder.add("collabSpace", changeRequest.getProject());
		// The map is keyed by real attribute names, so the symbolic name attribute_Severity is
		// first resolved through the schema.
		jsonBuilder.add("severity", crAttributesMap.get(PropertyUtil.getSchemaProperty(context, "attribute_Severity")).getValue());
		// A date is written only when the attribute exists and holds a non-empty value. It is
		// parsed with sdf3 and reformatted as yyyy-MM-dd, which drops any time of day. Otherwise
		// the key is still written with an empty string.
		if(crAttributesMap.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)) != null
				&& crAttributesMap.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)).getValue() != null 
				&& !crAttributesMap.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)).getValue().isEmpty()) {
			jsonBuilder.add("Estimated Start Date", sdfmt1.format(sdf3.parse(crAttributesMap.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)).getValue())));
		} else {
			jsonBuilder.add("Estimated Start Date", "");
		}
		if(crAttributesMap.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context)) != null
				&& crAttributesMap.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context)).getValue() != null
				&& !crAttributesMap.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context)).getValue().isEmpty()) {
			jsonBuilder.add("Estimated Completion Date", sdfmt1.format(sdf3.parse(crAttributesMap.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context)).getValue())));
		} else {
			jsonBuilder.add("Estimated Completion Date", "");
		}
		jsonBuilder.add("xmlApplicability", applicabilityXML);
		jsonBuilder.add("txtApplicability", applicabilityTXT);
		jsonBuilder.add("onHold", changeRequest.isOnHold(context));
		
		ChangeJsonObjectBuilder extensionBuilder = buildParamExtensionJson(crAttributesMap);
		// A null return means no extension attributes, so the key is left out rather than written
		// as an empty object.
		if (extensionBuilder != null) {
			jsonBuilder.add("dscm:ChangeRequestEnterpriseAttributes", extensionBuilder);
		}

		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.MEMBERS)) {
			jsonBuilder.add("members", buildMembersJson(context, changeRequest));
			jsonBuilder.add("routeTemplates", referenceBuilder.generateJsonArrayFromIdAndRetrievedData(cache.routeTemplates, queriesWithResults));
		}
		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.CUSTOMER_ATTRIBUTES)) {
			// Customer attributes are read through a new ECMCustomizedObject built from the
			// physical id, not from the attribute map above.
			jsonBuilder.add("customerAttributes", AttributesCAAToJsonUtils.buildCustomerAttributesJson(new ECMCustomizedObject(context, changeRequest.getPhysicalId())));
		}		
		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.IMPLEMENTING_CHANGES)) {
			jsonBuilder.add("implementingChanges",referenceBuilder.generateJsonArrayFromIdAndRetrievedData(cache.implementingChanges, queriesWithResults));
		}
		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.IMPACT_ANALYSIS)) {
			jsonBuilder.add("impactAnalysis",referenceBuilder.generateJsonArrayFromIdAndRetrievedData(cache.impactAnalysis, queriesWithResults));
		}		
		if(changeRequestCAAFacets.contains(ChangeRequestCAAFacets.ANSWERED_ISSUES)) {
			jsonBuilder.add("answeredIssues",referenceBuilder.generateJsonArrayFromIdAndRetrievedData(cache.answeredIssues, queriesWithResults));
		}	
		return jsonBuilder;
	}
	
	/**
	 * Keys are attribute names; if two attributes share a name, the later one in the list replaces
	 * the earlier one.
	 */
	private static Map<String, Attribute> getCrAttributesMap(Context context, ChangeRequest changeRequest) throws Exception {
		Map<String,Attribute> crAttributesMap = new HashMap();
		AttributeList crAttributes = changeRequest.getAttributes(context);
		for (Attribute att : crAttributes) {
			crAttributesMap.put(att.getName(), att);
		}
		return crAttributesMap;
	}

	/**
	 * Returns an empty string when the request has no Title attribute, so "title" is never left
	 * out.
	 */
	private static String getCrTitleJson(Context context , Map<String, Attribute> crAttributesMap) {
		String titleSelectable = PropertyUtil.getSchemaProperty(context, "attribute_Title");
	    if (crAttributesMap.containsKey(titleSelectable))
	    {
	    	return crAttributesMap.get(titleSelectable).getValue();
	    }
		return "";
	}

	/**
	 * Matches any key that contains the prefix, not only keys that start with it. It removes the
	 * prefix, so "XP_ChangeRequest_Ext.Reason" becomes "Reason". A null value is written as an
	 * empty string. Because the map is a HashMap, the order of keys in the output is not fixed.
	 */
	private static ChangeJsonObjectBuilder buildParamExtensionJson(Map<String, Attribute> crAttributesMap) {
		_log.trace("getParamExtensionJson start");
		ChangeJsonObjectBuilder extensionBuilder = new ChangeJsonObjectBuilder();
	    boolean hasExtensions = false;
	    for (Map.Entry<String, Attribute> entry : crAttributesMap.entrySet())
	    {
	      String key = entry.getKey();
	      String value = entry.getValue().getValue();
	      if (key.contains("XP_ChangeRequest_Ext."))
	      {
	        hasExtensions = true;
	        String keyClean = key.replace("XP_ChangeRequest_Ext.", "");
	        if (value != null) { extensionBuilder.add(keyClean, value);
	        } else {extensionBuilder.add(keyClean, "");}
	      }
	    } 
	    if (hasExtensions) {
	    	return extensionBuilder;
	    } else {
	    	return null;
	    }
	}
	
	/**
	 * Coordinator and originator are written only when non-null. Assignees and followers are
	 * written only when the lists are non-empty, so the result can be an empty object.
	 */
	private static ChangeJsonObjectBuilder buildMembersJson(Context context, ChangeRequest changeRequest) throws Exception {
		ChangeJsonObjectBuilder membersBuilder = new ChangeJsonObjectBuilder();
		String changeCoordinator = changeRequest.getChangeCoordinator(context);
		String changeOriginator = changeRequest.getChangeOriginator(context);
		List<String> assigneesObjects = changeRequest.getAssignees(context);
		List<String> followersObjects = changeRequest.getFollowers(context);
		
		if (changeCoordinator != null) {
			membersBuilder.add("changeCoordinator", changeCoordinator);
		}
		
		if (changeOriginator != null) {
			membersBuilder.add("changeOriginator", changeOriginator);
		}
		
		if (assigneesObjects != null && !assigneesObjects.isEmpty()) {
			ChangeJsonArrayBuilder changeAssigneesArrayJSON = new ChangeJsonArrayBuilder();
			for (String assignee : assigneesObjects) {
				changeAssigneesArrayJSON.add(assignee);
			}
			membersBuilder.add("assignees", changeAssigneesArrayJSON);
		}
		
		if (followersObjects != null && !followersObjects.isEmpty()) {
			ChangeJsonArrayBuilder changeFollowersArrayJSON = new ChangeJsonArrayBuilder();
			for (String follower : followersObjects) {
				changeFollowersArrayJSON.add(follower);
			}
			membersBuilder.add("followers", changeFollowersArrayJSON);
		}
		
		return membersBuilder;
	}

}
