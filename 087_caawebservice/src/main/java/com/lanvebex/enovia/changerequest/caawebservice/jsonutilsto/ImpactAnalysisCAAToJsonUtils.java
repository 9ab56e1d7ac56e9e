/*
 * Builds the JSON for a change analysis using the same steps as the change request version. The
 * requested facets decide which impact basis and impacted item ids go into an
 * ImpactAnalysisCAAPidsCache. Those ids are registered in one QueriesSelectParams, the queries run
 * once, and JsonObjectReferenceBuilder renders each id list from the shared results. Scalar fields
 * come from an attribute map keyed by name. Attributes whose name contains
 * "XP_ImpactAnalysis_Ext." form a separate enterprise-attributes sub-object. The output has no
 * date fields and no text applicability.
 */
package com.lanvebex.enovia.changerequest.caawebservice.jsonutilsto;

import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItem;
import com.lanvebex.enovia.changerequest.caawebservice.modeler.ImpactAnalysisCAAFacets;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.changedata.ECMCustomizedObject;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.JsonObjectReferenceBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Transfert Object of a Change Analysis, in the way expected by Modeler services, creating JSON 
 *
 */
public class ImpactAnalysisCAAToJsonUtils {
	/**
	 * Class to track all Objects referenced by the change analysis, or its members (cache)
	 */
	public static class ImpactAnalysisCAAPidsCache {
		/**
		 * Both lists hold physical ids and stay empty unless the matching facet is requested.
		 */
		List<String> impactBasis = new ArrayList<>();
		List<String> impactedItems = new ArrayList<>();
	}

	private static final XLogger _log = XLoggerFactory.getXLogger("ImpactAnalysis");
	
	/**
	 * Only IMPACT_BASIS and IMPACTED_ITEMS fill the cache; MEMBERS and CUSTOMER_ATTRIBUTES need no
	 * query, so they add no ids.
	 */
	public static ImpactAnalysisCAAPidsCache getImpactAnalysisCAAPidsCache(Context context, ChangeAnalysis impactAnalysis,
			EnumSet<ImpactAnalysisCAAFacets> impactAnalysisCAAFacets) throws Exception {
		ImpactAnalysisCAAPidsCache cache = new ImpactAnalysisCAAPidsCache();
		if(impactAnalysisCAAFacets.contains(ImpactAnalysisCAAFacets.IMPACT_BASIS)) {
			for (ImpactBasis impactBasis : impactAnalysis.getInternalImpactBasis(context)) {
				cache.impactBasis.add(impactBasis.getPhysicalId());
			}
		}		
		if(impactAnalysisCAAFacets.contains(ImpactAnalysisCAAFacets.IMPACTED_ITEMS)) {
			for (ImpactedItem impactedItem : impactAnalysis.getInternalImpactedItems(context)) {
				cache.impactedItems.add(impactedItem.getPhysicalId());
			}
		}
		
		return cache;
	}

	/**
	 * Use the same facet set as for the cache; ids of a facet missing here are not fetched, and
	 * their array has no data to render from.
	 */
	public static QueriesSelectParams getSelectParamsForJson(Context context,ImpactAnalysisCAAPidsCache cache, EnumSet<ImpactAnalysisCAAFacets> impactAnalysisCAAFacets) throws Exception {
		QueriesSelectParams params = new QueriesSelectParams();
		if(impactAnalysisCAAFacets.contains(ImpactAnalysisCAAFacets.IMPACT_BASIS)) {
			params.addPid(QueriesSelectParams.QueryType.OBJECT, "object reference", cache.impactBasis);
		}
		if(impactAnalysisCAAFacets.contains(ImpactAnalysisCAAFacets.IMPACTED_ITEMS)) {
			params.addPid(QueriesSelectParams.QueryType.OBJECT, "object reference", cache.impactedItems);
		}

		// Reference selectables are added once for every object under "object reference", even
		// when neither facet is requested.
		params.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, "object reference", JsonObjectReferenceBuilder.getSelectables(context));
		return params;
	}

	/**
	 * Entry point to transform a change analysis to JSon 
	 * @param context
	 * @param impactAnalysis to transform
	 * @param impactAnalysisCAAFacets facets that we want to contain
	 * @return
	 * @throws Exception
	 */
	
	public static ChangeJsonObjectBuilder impactAnalysisToJson(Context context, ChangeAnalysis impactAnalysis, EnumSet<ImpactAnalysisCAAFacets> impactAnalysisCAAFacets) throws Exception {
		// Called before the cache and getters read the analysis.
		impactAnalysis.loadChangeAnalysisBasics(context);
		ImpactAnalysisCAAPidsCache cache = getImpactAnalysisCAAPidsCache(context, impactAnalysis, impactAnalysisCAAFacets);	
		QueriesSelectParams params = getSelectParamsForJson(context,cache, impactAnalysisCAAFacets);
		// One query run feeds both reference arrays below, after the reference builder is
		// initialized with its results.
		QueriesWithResults queriesWithResults = params.build(context);
		JsonObjectReferenceBuilder referenceBuilder = new JsonObjectReferenceBuilder();
		referenceBuilder.initializeReferenceParameters(context, queriesWithResults);
		
		Map<String, Attribute> iaAttributesMap = getIaAttributesMap(context, impactAnalysis);
		
		String applicabilityXML = impactAnalysis.getXMLApplicabilityExpression(context);
		// A null XML applicability becomes an empty string, yet this value is not added to the
		// JSON built below.
		if (applicabilityXML == null) applicabilityXML = "";
		
		ChangeJsonObjectBuilder jsonBuilder = new ChangeJsonObjectBuilder();
	
		jsonBuilder.add("id", impactAnalysis.getPhysicalId());
		jsonBuilder.add("cestamp", impactAnalysis.getCeStamp());
		jsonBuilder.add("type", impactAnalysis.getType());
		jsonBuilder.add("policy", impactAnalysis.getPolicy());
		jsonBuilder.add("description", impactAnalysis.getDescription());
		jsonBuilder.add("title", getIaTitleJson(context, iaAttributesMap));
		jsonBuilder.add("name", impactAnalysis.getName());
		jsonBuilder.add("state", impactAnalysis.getCurrent());
		jsonBuilder.add("owner", impactAnalysis.getOwner(context));
		jsonBuilder.add("organization", impactAnalysis.getOrganization());
		jsonBuilder.add("collabSpace", impactAnalysis.getProject());
		jsonBuilder.add("onHold", impactAnalysis.isOnHold(context));
		
		ChangeJsonObjectBuilder extensionBuilder = buildParamExtensionJson(iaAttributesMap);
		// Null means no extension attributes were found, so the key is left out.
		if (extensionBuilder != null) {
			jsonBuilder.add("dscm:ImpactAnalysisEnterpriseAttributes", extensionBuilder);
		}

		if(impactAnalysisCAAFacets.contains(ImpactAnalysisCAAFacets.MEMBERS)) {
			jsonBuilder.add("members", buildMembersJson(context, impactAnalysis));
		}
		if(impactAnalysisCAAFacets.contains(ImpactAnalysisCAAFacets.CUSTOMER_ATTRIBUTES)) {
			// Customer attributes come from a new ECMCustomizedObject looked up by physical id.
			jsonBuilder.add("customerAttributes", AttributesCAAToJsonUtils.buildCustomerAttributesJson(new ECMCustomizedObject(context, impactAnalysis.getPhysicalId())));
		}		
		if(impactAnalysisCAAFacets.contains(ImpactAnalysisCAAFacets.IMPACT_BASIS)) {
			jsonBuilder.add("impactBasis",referenceBuilder.generateJsonArrayFromIdAndRetrievedData(cache.impactBasis, queriesWithResults));
		}
		if(impactAnalysisCAAFacets.contains(ImpactAnalysisCAAFacets.IMPACTED_ITEMS)) {
			jsonBuilder.add("impactedItems",referenceBuilder.generateJsonArrayFromIdAndRetrievedData(cache.impactedItems, queriesWithResults));
		}		
		return jsonBuilder;
	}
	
	/**
	 * Later attributes with the same name replace earlier ones in the map.
	 */
	private static Map<String, Attribute> getIaAttributesMap(Context context, ChangeAnalysis impactAnalysis) throws Exception {
		Map<String,Attribute> iaAttributesMap = new HashMap();
		AttributeList iaAttributes = impactAnalysis.getAttributes(context);
		for (Attribute att : iaAttributes) {
			iaAttributesMap.put(att.getName(), att);
		}
		return iaAttributesMap;
	}

	/**
	 * Falls back to an empty string when the Title attribute, resolved by schema name, is not
	 * present.
	 */
	private static String getIaTitleJson(Context context , Map<String, Attribute> iaAttributesMap) {
		String titleSelectable = PropertyUtil.getSchemaProperty(context, "attribute_Title");
	    if (iaAttributesMap.containsKey(titleSelectable))
	    {
	    	return iaAttributesMap.get(titleSelectable).getValue();
	    }
		return "";
	}

	private static ChangeJsonObjectBuilder buildParamExtensionJson(Map<String, Attribute> iaAttributesMap) {
		_log.trace("getParamExtensionJson start");
		ChangeJsonObjectBuilder extensionBuilder = new ChangeJsonObjectBuilder();
	    boolean hasExtensions = false;
	    for (Map.Entry<String, Attribute> entry : iaAttributesMap.entrySet())
	    {
	      String key = entry.getKey();
	      String value = entry.getValue().getValue();
	      // The prefix may appear anywhere in the key and is removed, so
	      // "XP_ImpactAnalysis_Ext.Cost" becomes "Cost". Null values are written as empty strings,
	      // and the key order follows HashMap iteration.
	      if (key.contains("XP_ImpactAnalysis_Ext."))
	      {
	        hasExtensions = true;
	        String keyClean = key.replace("XP_ImpactAnalysis_Ext.", "");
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
	 * Writes the originator only when it is non-null and assignees only when the list is
	 * non-empty. There is no coordinator or follower field here, unlike the change request
	 * version.
	 */
	private static ChangeJsonObjectBuilder buildMembersJson(Context context, ChangeAnalysis impactAnalysis) throws Exception {
		ChangeJsonObjectBuilder membersBuilder = new ChangeJsonObjectBuilder();
		String changeOriginator = impactAnalysis.getOriginator(context);
		List<String> assigneesObjects = impactAnalysis.getAssignees(context);
		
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
		return membersBuilder;
	}

}
