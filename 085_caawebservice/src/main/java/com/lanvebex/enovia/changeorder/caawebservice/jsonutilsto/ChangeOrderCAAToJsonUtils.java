/*
 * Serializes a change order into a JSON builder whose optional sections are chosen by a facet set.
 * changeOrderToJson runs three phases in order. First, getChangeOrderCAAPidsCache gathers the
 * related-object ids for each requested facet into a ChangeOrderCAAPidsCache. Next,
 * getSelectParamsForJson registers those ids in one query batch, and that batch is built into
 * shared results. Last, a JsonObjectReferenceBuilder turns each id list into reference JSON from
 * those results. Basic fields are read from the order and from a name-keyed attribute map, so the
 * same facet set must drive both the id collection and the output sections.
 */
package com.lanvebex.enovia.changeorder.caawebservice.jsonutilsto;

import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraph;
import com.lanvebex.enovia.changeorder.caawebservice.modeler.ChangeOrderCAAFacets;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.changeorder.impl.people.COPeople;
import com.lanvebex.enovia.unifiedchange.changedata.ECMCustomizedObject;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.JsonObjectReferenceBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.util.PropertyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.Attribute;
import matrix.db.Context;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeOrderCAAToJsonUtils {
	/**
	 * Ids of related objects, grouped by facet. The lists start empty, so a facet that was not
	 * requested gives an empty list, and governingChange stays null unless GOVERNING_CHANGE was
	 * requested.
	 */
	public static class ChangeOrderCAAPidsCache{
		String governingChange;
		List<String> routeTemplates;
		List<String> orchestratedChanges;
		List<String> implementedChanges;
		List<String> answeredIssues;
		List<String> prerequiredDependencies;
		List<String> prerequiringDependencies;
		List<String> corequiringDependencies;
		
		public ChangeOrderCAAPidsCache() {
			this.routeTemplates  = new ArrayList<>();
			this.orchestratedChanges  = new ArrayList<>();
			this.implementedChanges  = new ArrayList<>();
			this.answeredIssues  = new ArrayList<>();
			this.prerequiredDependencies  = new ArrayList<>();
			this.prerequiringDependencies  = new ArrayList<>();
			this.corequiringDependencies  = new ArrayList<>();
		}
	}
	
	
		private static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");
		
		/**
		 * Each facet branch fills only its own field of the cache. MEMBERS stores the object ids
		 * of every route template on the order.
		 */
		public static ChangeOrderCAAPidsCache getChangeOrderCAAPidsCache(Context context, ChangeOrder changeOrder, EnumSet<ChangeOrderCAAFacets> facets) throws Exception{
			ChangeOrderCAAPidsCache result =  new ChangeOrderCAAPidsCache();
			
			
			if(facets.contains(ChangeOrderCAAFacets.MEMBERS)){
				for(RouteTemplate rT : (List<RouteTemplate>) (List) changeOrder.getAllRouteTemplates(context)){
					result.routeTemplates.add(rT.getObjectId());
				}
			}
			
			if(facets.contains(ChangeOrderCAAFacets.GOVERNING_CHANGE)){
				result.governingChange = changeOrder.getGoverningChangeOrderId(context);
			}
			if(facets.contains(ChangeOrderCAAFacets.ORCHESTRATED_CHANGES)){
				// Orchestrated changes are governed change actions followed by governed change
				// orders, in that order, in one list.
				result.orchestratedChanges.addAll(changeOrder.getGovernedChangeActions(context));
				result.orchestratedChanges.addAll(changeOrder.getGovernedChangeOrders(context));
			}
			if(facets.contains(ChangeOrderCAAFacets.IMPLEMENTED_CHANGES)){
				result.implementedChanges.addAll(changeOrder.getDirectConnectedChangeRequestIds(context));
			}
			if(facets.contains(ChangeOrderCAAFacets.ANSWERED_ISSUES)){
				result.answeredIssues.addAll(changeOrder.getDirectAnsweredIssues(context));
			}
			if(facets.contains(ChangeOrderCAAFacets.DEPENDENCIES)){
				
				// Depth 1 keeps the graph to direct neighbours only. All three lists are then read
				// from the node for this order's physical id.
				IChangeDependenciesGraph graphFactory = ChangeDependenciesFactory.getChangeDependenciesServices().retrieveGraphWithDepthFromId(context, changeOrder.getPhysicalId(), 1); //retrieve only direct relations (depth 1)
				result.prerequiredDependencies.addAll(graphFactory.getAllElementsPrereqFromNodeId(changeOrder.getPhysicalId()));
				result.prerequiringDependencies.addAll(graphFactory.getAllElementsPrerequiringFromNodeId(changeOrder.getPhysicalId()));
				result.corequiringDependencies.addAll(graphFactory.getAllElementsCoreqFromNodeId(changeOrder.getPhysicalId()));
			}
			
			return result;
		}
		
		/**
		 * Every id list goes under the same query name, "object reference", so a single query
		 * resolves them all. The reference selectables added at the end apply to every id
		 * registered above.
		 */
		public static QueriesSelectParams getSelectParamsForJson(Context context, ChangeOrderCAAPidsCache pids, EnumSet<ChangeOrderCAAFacets> facets) throws Exception {
			QueriesSelectParams selectParams = new QueriesSelectParams();
			
			
			
			if(facets.contains(ChangeOrderCAAFacets.MEMBERS)){
				selectParams.addPid(QueryType.OBJECT, "object reference",pids.routeTemplates);
			}
			
			if(facets.contains(ChangeOrderCAAFacets.GOVERNING_CHANGE)){
				// The single governing change id is wrapped in a one-element array to fit the
				// array form of addPid.
				selectParams.addPid(QueryType.OBJECT, "object reference", new String[]{pids.governingChange});
			}
			
			if(facets.contains(ChangeOrderCAAFacets.ORCHESTRATED_CHANGES)){
				selectParams.addPid(QueryType.OBJECT, "object reference", pids.orchestratedChanges);
			}

			if(facets.contains(ChangeOrderCAAFacets.IMPLEMENTED_CHANGES)){
				selectParams.addPid(QueryType.OBJECT, "object reference", pids.implementedChanges);
			}

			if(facets.contains(ChangeOrderCAAFacets.ANSWERED_ISSUES)){
				selectParams.addPid(QueryType.OBJECT, "object reference", pids.answeredIssues);
			}
			
			if(facets.contains(ChangeOrderCAAFacets.DEPENDENCIES)){
				selectParams.addPid(QueryType.OBJECT, "object reference", pids.prerequiredDependencies);
				selectParams.addPid(QueryType.OBJECT, "object reference", pids.prerequiringDependencies);
				selectParams.addPid(QueryType.OBJECT, "object reference", pids.corequiringDependencies);
			}
			
			selectParams.addAllSelectables(QueryType.OBJECT, "object reference", JsonObjectReferenceBuilder.getSelectables(context));
			
			return selectParams;
		}
		
	
	
		public static ChangeJsonObjectBuilder changeOrderToJson(Context context, ChangeOrder changeOrder,  EnumSet<ChangeOrderCAAFacets> facets) throws Exception{
			// Loaded first, before ids are collected and before the basic getters further down are
			// read.
			changeOrder.loadChangeOrderBasics(context);
			
			ChangeOrderCAAPidsCache changeOrderCAAPidsCache = getChangeOrderCAAPidsCache(context, changeOrder, facets);
			
			QueriesSelectParams params = getSelectParamsForJson(context, changeOrderCAAPidsCache, facets);
			// A single build runs every registered query, and each reference section below reads
			// from these shared results.
			QueriesWithResults queriesWithResults = params.build(context);
			
			JsonObjectReferenceBuilder referenceBuilder = new JsonObjectReferenceBuilder();
			referenceBuilder.initializeReferenceParameters(context, queriesWithResults);
			
			// getting Change Order Attributes
			Map<String, Attribute> coAttributes = getCoAttributesMap(context, changeOrder);
			// Missing applicability values become empty strings, so both keys are always written
			// as strings.
			String XmlApplicability = changeOrder.getXMLApplicabilityExpression(context);
			if(XmlApplicability == null)
				XmlApplicability = "";
			String TxtApplicability = changeOrder.getDisplayValueForApplicability(context);
			if(TxtApplicability == null)
				TxtApplicability = "";
			
			ChangeJsonObjectBuilder changeOrderJsonBuilder = new ChangeJsonObjectBuilder();
			final String DATE_FORMAT = "yyyy-MM-dd";
			SimpleDateFormat requestFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			SimpleDateFormat dbDateFormat = new SimpleDateFormat(DATE_FORMAT);
			// formatDate parses stored dates in the context's format, and dbDateFormat rewrites
			// them as year-month-day.
			SimpleDateFormat formatDate = DateFormatUtil.initDateFormat(context);
			
			
			// change Order basics
			changeOrderJsonBuilder.add("id", changeOrder.getPhysicalId());
			changeOrderJsonBuilder.add("cestamp", changeOrder.getceStamp());
			changeOrderJsonBuilder.add("type", changeOrder.getType());
			changeOrderJsonBuilder.add("policy", changeOrder.getPolicy());
			changeOrderJsonBuilder.add("description", changeOrder.getDescription());
			changeOrderJsonBuilder.add("title", getCoTitleJson(context, coAttributes));
			changeOrderJsonBuilder.add("name", changeOrder.getName());
			changeOrderJsonBuilder.add("state", changeOrder.getCurrent());
			changeOrderJsonBuilder.add("owner", changeOrder.getOwner(context));
			changeOrderJsonBuilder.add("organization",changeOrder.getOrganization());
			changeOrderJsonBuilder.add("collabSpace", changeOrder.getProject());
			// The attribute name is resolved through the schema property before it is looked up in
			// the name-keyed map.
			changeOrderJsonBuilder.add("severity", coAttributes.get(PropertyUtil.getSchemaProperty(context, "attribute_Severity")).getValue());
			// The due date is written only when the attribute exists and has a non-empty value.
			// Otherwise the key is still written, with an empty string. A value that formatDate
			// cannot parse throws, and changeOrderToJson fails.
			if(coAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context))!= null && coAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context)).getValue()!=null && !coAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context)).getValue().isEmpty()) {
				changeOrderJsonBuilder.add("Estimated Completion Date", dbDateFormat.format(formatDate.parse(coAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context)).getValue())));
			}
			else {
				changeOrderJsonBuilder.add("Estimated Completion Date", "");
			}
			changeOrderJsonBuilder.add("xmlApplicability", XmlApplicability);
			changeOrderJsonBuilder.add("txtApplicability", TxtApplicability);
			changeOrderJsonBuilder.add("onHold", changeOrder.isOnHold(context));
			
			// A null result means no attribute carried the extension prefix, so the whole block is
			// omitted.
			ChangeJsonObjectBuilder ecrExtensionJsonObjectBuilder = buildParamExtensionJson(coAttributes);
			if(ecrExtensionJsonObjectBuilder != null){
				changeOrderJsonBuilder.add("dscm:ChangeOrderEnterpriseAttributes", ecrExtensionJsonObjectBuilder);
			}
			
			if(facets.contains(ChangeOrderCAAFacets.MEMBERS)){
				// The members object gets the people fields first, and then the route template
				// references are added into it.
				ChangeJsonObjectBuilder changeOrderMembersBuilder = buildMembersJson(changeOrder.getPeople(context));
				changeOrderMembersBuilder.add("routeTemplates", referenceBuilder.generateJsonArrayFromIdAndRetrievedData(changeOrderCAAPidsCache.routeTemplates, queriesWithResults));
				changeOrderJsonBuilder.add("members", changeOrderMembersBuilder);
			}
			
			if(facets.contains(ChangeOrderCAAFacets.CUSTOMER_ATTRIBUTES)){
				// Customer attributes come from a separately loaded ECMCustomizedObject for the
				// same physical id, not from the query results.
				changeOrderJsonBuilder.add("customerAttributes", AttributesCAAToJsonUtils.buildCustomerAttributesJson(new ECMCustomizedObject(context, changeOrder.getPhysicalId())));
			}
			
			if(facets.contains(ChangeOrderCAAFacets.GOVERNING_CHANGE)){
				// The governing change is written as a single reference object, while the other
				// relation sections are arrays.
				changeOrderJsonBuilder.add("governingChange", referenceBuilder.generateJsonObjectFromIdAndRetrievedData(changeOrderCAAPidsCache.governingChange,queriesWithResults ));
			}
			
			if(facets.contains(ChangeOrderCAAFacets.ORCHESTRATED_CHANGES)){
				changeOrderJsonBuilder.add("orchestratedChanges", referenceBuilder.generateJsonArrayFromIdAndRetrievedData(changeOrderCAAPidsCache.orchestratedChanges, queriesWithResults));
			}
			
			if(facets.contains(ChangeOrderCAAFacets.IMPLEMENTED_CHANGES)){
				changeOrderJsonBuilder.add("implementedChanges", referenceBuilder.generateJsonArrayFromIdAndRetrievedData(changeOrderCAAPidsCache.implementedChanges, queriesWithResults));
			}
			
			if(facets.contains(ChangeOrderCAAFacets.ANSWERED_ISSUES)){
				changeOrderJsonBuilder.add("answeredIssues", referenceBuilder.generateJsonArrayFromIdAndRetrievedData(changeOrderCAAPidsCache.answeredIssues, queriesWithResults));
			}
			
			if(facets.contains(ChangeOrderCAAFacets.DEPENDENCIES)){
				changeOrderJsonBuilder.add("prerequiredDependencies", referenceBuilder.generateJsonArrayFromIdAndRetrievedData(changeOrderCAAPidsCache.prerequiredDependencies, queriesWithResults));
				changeOrderJsonBuilder.add("prerequiringDependencies", referenceBuilder.generateJsonArrayFromIdAndRetrievedData(changeOrderCAAPidsCache.prerequiringDependencies, queriesWithResults));
				changeOrderJsonBuilder.add("corequiringDependencies", referenceBuilder.generateJsonArrayFromIdAndRetrievedData(changeOrderCAAPidsCache.corequiringDependencies, queriesWithResults));
			}
			
			
			return changeOrderJsonBuilder;
		}
		
		/**
		 * The map is keyed by attribute name; if two attributes share a name, the later one
		 * replaces the earlier.
		 */
		private static Map<String, Attribute> getCoAttributesMap(Context context,ChangeOrder coReviewObj) throws Exception {
			Map<String, Attribute> coAttributesMap = new HashMap<String, Attribute>();
			for (Iterator iterator = coReviewObj.getAttributes(context).iterator(); iterator.hasNext();) {
				Attribute atr = (Attribute) iterator.next();
				coAttributesMap.put(atr.getName(), atr);
			}
			return coAttributesMap;
		}

		/**
		 * Returns the value of the schema-resolved Title attribute, or an empty string when that
		 * attribute is not in the map.
		 */
		private static String getCoTitleJson(Context context,Map<String, Attribute> coAttributesMap) {
			String titleKey = PropertyUtil.getSchemaProperty(context, "attribute_Title");
			String descriptionValue = "";
			if(coAttributesMap.containsKey(titleKey)){
				descriptionValue = coAttributesMap.get(titleKey).getValue();
			}
				return descriptionValue;
		}

		/**
		 * Collects every attribute whose name contains "XP_ChangeOrder_Ext." and removes that text
		 * to form the key; for example, "XP_ChangeOrder_Ext.Cost" becomes "Cost". The check is
		 * contains, not a prefix test, and replace removes every occurrence. Null values are
		 * written as "". The method returns null rather than an empty object when nothing matched.
		 */
		private static ChangeJsonObjectBuilder buildParamExtensionJson(Map<String, Attribute> coAttributesMap) {
			_log.trace("getParamExtensionJson start");
			boolean isDataPresent = false;
			ChangeJsonObjectBuilder jsonObjectBuilder = new ChangeJsonObjectBuilder();
			for (Entry<String, Attribute> ecrAttibuteExt : coAttributesMap.entrySet()) {
				String AttributeName = ecrAttibuteExt.getKey();
				String AttributeValue = ecrAttibuteExt.getValue().getValue();
				if (AttributeName.contains("XP_ChangeOrder_Ext.")) {
					isDataPresent = true;
					String EcrAttibuteName = AttributeName.replace("XP_ChangeOrder_Ext.", "");

					if (AttributeValue != null) {
						jsonObjectBuilder.add(EcrAttibuteName, AttributeValue);
					} else
						jsonObjectBuilder.add(EcrAttibuteName, "");

				}
			}
			if (isDataPresent)
				return jsonObjectBuilder;
			else
				return null;
		}
		
		/**
		 * The coordinator and originator are written only when set. Followers are written as an
		 * array of names only when the list is non-empty, so absent roles leave no key at all.
		 */
		private static ChangeJsonObjectBuilder buildMembersJson(COPeople people){
			ChangeJsonObjectBuilder jsonObject = new ChangeJsonObjectBuilder();
			
			if(people.getChangeCoordinator() != null){
				jsonObject.add("changeCoordinator", people.getChangeCoordinator().getName());
			}
			if(people.getChangeOriginator() != null){
				jsonObject.add("changeOriginator", people.getChangeOriginator().getName());
			}
			if(people.getFollowerList() != null && !people.getFollowerList().isEmpty()){
				ChangeJsonArrayBuilder jsonArray = new ChangeJsonArrayBuilder();
				for(ECMPerson person : (List<ECMPerson>) (List) people.getFollowerList()){
					jsonArray.add(person.getName());
				}
				jsonObject.add("followers", jsonArray);
			}
			return jsonObject;
		}
}
