/*
 * Serializes a change action to JSON text in two phases. getSelectParamsForJson collects, for each
 * facet enabled in ChangeActionFacets, the object ids and selectables to fetch under named keys
 * such as CA_Attribute, items and Route. changeActionToJson builds those queries once and hands
 * the same QueriesWithResults to every facet builder, which looks up its rows by key and id. The
 * shared facets object keeps both phases in step, so a facet rendered without being queried would
 * find no rows. Also builds summary arrays for lists of change action ids, using an accessibility
 * check.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.selectqueryutils.ChangeActionQueryUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.calnera.apps.domain.util.ContextUtil;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionToJsonUtils {
    /**
     * The logger is created with ChangeAction's class, so these trace lines appear under that
     * class's logger name.
     */
    public static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    /**
     * getSelectParamsForJson registers the selectables from getChangeActionDataSelectables under
     * this key but adds no object id for it.
     */
    public static final String CA_SELECT_KEY = "CA";

    /**
     * ACCESSIBLE and UNACCESSIBLE both mean the object exists; NOT_FOUND is only returned when the
     * existence check below fails.
     */
    public static enum ChangeActionAccessibility {
        ACCESSIBLE,
        UNACCESSIBLE,
        NOT_FOUND,
    }

    /**
     * With select data, a null "current" or "#DENIED!" means UNACCESSIBLE. With no select data, an
     * existence check tells UNACCESSIBLE (exists) apart from NOT_FOUND (does not exist).
     */
    public static ChangeActionAccessibility  determineChangeActionAccessibility(Context context, String objectId, BusinessObjectWithSelect boWithSelect) throws Exception {
        _log.trace("determineChangeActionAccessibility start");

        if (boWithSelect != null) {
            _log.trace("bus with select exists");
            String current = boWithSelect.getSelectData("current");
            _log.trace("current : {}", current);

            ChangeActionAccessibility isAccessible = ChangeActionAccessibility.UNACCESSIBLE;
            // For example, "in work" gives ACCESSIBLE, while null or "#DENIED!" (the select value
            // when reading is refused) gives UNACCESSIBLE.
            if ((current != null) && (!current.equals("#DENIED!"))) {
                isAccessible =  ChangeActionAccessibility.ACCESSIBLE;
            }
            _log.trace("determineBusinessObjectAccessibility end : {}", isAccessible);

            return isAccessible;
        } else {
            _log.trace("bus with select does not exist");
            ChangeActionAccessibility exist =  ChangeActionAccessibility.NOT_FOUND;
            try {
                // Check existence with a pushed context to tell missing objects from inaccessible ones
                ContextUtil.pushContext(context, null, null, null);
                // The id passed in is used as given, since there is no select row to take a
                // physical id from.
                BusinessObject businessObject = new BusinessObject(objectId);
                boolean ok = businessObject.exists(context);
                if (ok) {
                    exist =  ChangeActionAccessibility.UNACCESSIBLE;
                }
            } finally {
                // Popping in finally restores the caller's context even when exists throws, so
                // later calls never run under the pushed context.
                ContextUtil.popContext(context);
            }

            _log.trace("determineChangeActionAccessibility end : {}", exist);

            return exist;
        }
    }

    /**
     * Each flag switches one part of the output on in both getSelectParamsForJson and
     * changeActionToJson, and all default to off. The three realized flags together select which
     * realized statuses are listed.
     */
    public static class ChangeActionFacets {
        public boolean attributes = false;
        public boolean referentials = false;
        public boolean applicability = false;
        public boolean people = false;
        public boolean proposed = false;
        public boolean realizedDefault = false;
        public boolean realizedTransferred = false;
        public boolean realizedRejected = false;
        public boolean changeOrder = false;
        public boolean context = false;
        public boolean editability = false;
        public boolean reasonForCancel = false;
        public boolean reasonForTransfer = false;
        public boolean reasonForOnHoldResume = false;
        public boolean lastApprovalRoute = false;
        public boolean allApprovalRoutes = false;
        public boolean flowDown = false;
        public boolean customerAttributes = false;
        /**
         * 0 adds no flow-down data, 1 reads flow-downs with false and 2 with true as the second
         * argument; any other value also adds nothing.
         */
        public int flowdown = 0;
    }

    /**
     * These are the columns fetched under CA_SELECT_KEY; "exists" and "current" are the values an
     * accessibility check relies on.
     */
    public static StringList getChangeActionDataSelectables(Context context) {
        StringList changeActionSelectables = new StringList();
        changeActionSelectables.add("exists");
        changeActionSelectables.add("physicalid");
        changeActionSelectables.add("id");
        changeActionSelectables.add("type");
        changeActionSelectables.add("name");
        changeActionSelectables.add("current");
        changeActionSelectables.add("description");
        changeActionSelectables.add("attribute[Synopsis]");
        return changeActionSelectables;
    }

    public static QueriesSelectParams getSelectParamsForJson(Context context, ChangeAction changeAction, ChangeActionFacets facets) throws Exception {
        QueriesSelectParams queriesSelectParams = new QueriesSelectParams();

        _log.trace("Setting query ids");
        if (facets.attributes) {
            // Only the change action's own physical id is queried under the attribute key, which
            // is the id buildAttributeJson later looks up.
            queriesSelectParams.addPid(QueriesSelectParams.QueryType.OBJECT, AttributeToJsonUtils.CA_ATTRIBUTE_SELECT_KEY, new String[]{changeAction.getChangeActionPhysicalId()});
        }

        if (facets.referentials) {
            // Referentials, change order and context objects all share the "items" key, so their
            // rows get the common object and relationship selectables registered further down.
            queriesSelectParams.addAll(ChangeActionQueryUtils.getReferentialsSelectParams(context, "items", changeAction));
        }

        if (facets.people) {
            queriesSelectParams.addAll(ChangeActionQueryUtils.getRouteTemplateSelectParams(context, "Route", changeAction));
        }

        if (facets.proposed) {
            queriesSelectParams.addAll(ProposedChangeToJsonUtils.getSelectParamsForJson(context, changeAction.getProposed(context)));
        }

        // One query covers all realized facets; the status filter is applied only when the
        // realized JSON is built.
        if (facets.realizedDefault || facets.realizedTransferred || facets.realizedRejected) {
            queriesSelectParams.addAll(RealizedChangeToJsonUtils.getSelectParamsForJson(context, changeAction.getInternalRealized(context)));
        }

        if (facets.changeOrder) {
            queriesSelectParams.addAll(ChangeActionQueryUtils.getChangeOrderSelectParams(context, "items", changeAction));
        }

        if (facets.context) {
            queriesSelectParams.addAll(ChangeActionQueryUtils.getContextsSelectParams(context, "items", changeAction));
        }

        // flowdown
        if (facets.flowdown == 1) {
            // The same boolean is passed here as in changeActionToJson for the same flowdown
            // value, so the ids queried match the flow-downs later rendered.
            List flows = changeAction.getFlowDowns(context, false);
            List ignored = changeAction.getIgnoredFlowDowns(context, false);
            queriesSelectParams.addAll(FlowDownToJsonUtils.getSelectParamsForJson(context, flows));
            queriesSelectParams.addAll(FlowDownToJsonUtils.getElementsSelectParamsForJson(context, ignored));
        } else if (facets.flowdown == 2) {
            List flows = changeAction.getFlowDowns(context, true);
            List ignored = changeAction.getIgnoredFlowDowns(context, true);
            queriesSelectParams.addAll(FlowDownToJsonUtils.getSelectParamsForJson(context, flows));
            queriesSelectParams.addAll(FlowDownToJsonUtils.getElementsSelectParamsForJson(context, ignored));
        }
        

        _log.trace("Setting query selectables");

        // Selectables are registered for every key whatever facets are set; a key with no ids
        // added simply fetches nothing.
        queriesSelectParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, "items", ToJsonUtils.getBusinessObjectsDataSelectables(context));
        queriesSelectParams.addAllSelectables(QueriesSelectParams.QueryType.RELATIONSHIP, "items", ToJsonUtils.getRelationshipDataSelectables(context));

        queriesSelectParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, CA_SELECT_KEY, getChangeActionDataSelectables(context));
        queriesSelectParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, AttributeToJsonUtils.CA_ATTRIBUTE_SELECT_KEY, AttributeToJsonUtils.getChangeActionAttributeSelectables(context));

        queriesSelectParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, "Route", RouteToJsonUtils.getRouteSelectables(context));

        _log.trace("return query params");
        return queriesSelectParams;
    }

    public static ChangeActionJsonObject changeActionToJson(Context context, ChangeAction changeAction, ChangeActionFacets facets) throws Exception {
        QueriesSelectParams queriesSelectParams = getSelectParamsForJson(context, changeAction, facets);
        // The queries run once here, and every facet builder below reads from this single result.
        QueriesWithResults queriesWithResults = queriesSelectParams.build(context);

        ChangeActionJsonObject changeActionJson = new ChangeActionJsonObject();
        
        // The physical id is marshalled before output; the raw id stays in use for lookups.
        changeActionJson.add("id", ToJsonUtils.marshallPid(changeAction.getChangeActionPhysicalId()));
        changeActionJson.add("type", changeAction.getType());
        changeActionJson.add("name", changeAction.getName());
        changeActionJson.add("policy", changeAction.getPolicy());
        changeActionJson.add("cestamp", changeAction.getceStamp());
        // Description is read from the business object directly rather than from the query
        // results.
        changeActionJson.add("description", changeAction.getCaBusinessObject().getDescription(context));

        // The group object is nested only when a change group exists, so "group" is absent from
        // the JSON otherwise.
        if (changeAction.getChangeGroup() != null) {
            ChangeActionJsonObject groupJson = new ChangeActionJsonObject();
            groupJson.add("id", ToJsonUtils.marshallPid(changeAction.getChangeGroup().getId()));
            groupJson.add("title", changeAction.getChangeGroup().getTitle());
            changeActionJson.add("group", groupJson);
        }

        if (facets.attributes) {
            changeActionJson.add("attributes", AttributeToJsonUtils.buildAttributeJson(context, changeAction, queriesWithResults));
        }

        if (facets.referentials) {
            changeActionJson.add("referentials", ReferentialToJsonUtils.buildReferentialJson(context, changeAction.getReferentialObjects(context), queriesWithResults));
        }

        if (facets.applicability) {
        	// A null expression yields an empty builder, which is written as {}.
        	changeActionJson.add("applicability", buildApplicabilityJson(context, changeAction.getApplicabilityExpression(context)));
        }

        if (facets.people) {
            changeActionJson.add("people", PersonToJsonUtils.buildPeopleJson(context, changeAction.getCAPeople(context)));
            // Route templates are rendered with the results queried under the "Route" key, which
            // is only filled when the people facet is on.
            changeActionJson.add("routeTemplates", RouteToJsonUtils.buildRouteTemplateJson(context, changeAction.getAllApprovalRouteTemplates(context), queriesWithResults));
        }

        if (facets.proposed) {
            changeActionJson.add("proposed", ProposedChangeToJsonUtils.buildProposedJson(context, changeAction.getProposed(context), queriesWithResults));
        }

        if (facets.realizedDefault || facets.realizedTransferred || facets.realizedRejected) {
            // For example realizedDefault plus realizedRejected gives the filter set APPROVED,
            // PENDING and REJECTED, and only realized items with those statuses are listed.
            EnumSet<XRealizedActivityStatus> filters = EnumSet.noneOf(XRealizedActivityStatus.class);
            if (facets.realizedDefault) {
                filters.add(XRealizedActivityStatus.APPROVED);
                filters.add(XRealizedActivityStatus.PENDING);
            }
            if (facets.realizedRejected) {
                filters.add(XRealizedActivityStatus.REJECTED);
            }
            if (facets.realizedTransferred) {
                filters.add(XRealizedActivityStatus.TRANSFERRED);
            }
            changeActionJson.add("realized", RealizedChangeToJsonUtils.buildRealizedJson(context, changeAction.getInternalRealized(context, filters), queriesWithResults));
        }

        if (facets.changeOrder) {
            changeActionJson.add("changeorder", buildChangeOrderJson(context, changeAction.getChangeOrder(context), queriesWithResults));
        }

        if (facets.context) {
            changeActionJson.add("context", ContextToJsonUtils.buildContextJson(context, changeAction.getContextObjects(context), queriesWithResults));
        }

        if (facets.editability) {
            // true asks for the WorkUnder entry to be written as work_under with allowed or
            // forbidden.
            changeActionJson.add("editability", buildEditabilityJson(changeAction.getAccessMap(context), true));
        }

        if (facets.reasonForCancel) {
            // The three reason fields are escaped string values, one per enabled flag.
            changeActionJson.add("reasonForCancel", changeAction.getCancelComment(context));
        }

        if (facets.reasonForOnHoldResume) {
            changeActionJson.add("reasonForOnHoldResume", changeAction.getOnHoldResumeComment(context));
        }

        if (facets.reasonForTransfer) {
            changeActionJson.add("reasonForTransfer", changeAction.getTransferComment(context));
        }

        if (facets.lastApprovalRoute) {
        	changeActionJson.add("lastApprovalRoute", RouteToJsonUtils.buildLastApprovalRouteJson(changeAction.getLastApprovalRoute(context)));
        }

        if (facets.allApprovalRoutes) {
            changeActionJson.add("allApprovalRoutes", RouteToJsonUtils.buildAllApprovalRoutesJson(changeAction.getAllApprovalRoutes(context)));
        }

        // flowdown 1 and 2 write the same two fields and differ only in the boolean passed to
        // getFlowDowns and getIgnoredFlowDowns.
        if (facets.flowdown == 1) {
            changeActionJson.add("flowdownActivities", FlowDownToJsonUtils.buildFlowDownJson(context, changeAction.getFlowDowns(context, false), queriesWithResults));
            changeActionJson.add("flowdownIgnoreds", FlowDownToJsonUtils.buildElementsJson(context, changeAction.getIgnoredFlowDowns(context, false), queriesWithResults));
        } else if (facets.flowdown == 2) {
            changeActionJson.add("flowdownActivities", FlowDownToJsonUtils.buildFlowDownJson(context, changeAction.getFlowDowns(context, true), queriesWithResults));
            changeActionJson.add("flowdownIgnoreds", FlowDownToJsonUtils.buildElementsJson(context, changeAction.getIgnoredFlowDowns(context, true), queriesWithResults));
        }

        return changeActionJson;
    }

    /**
     * Each id yields one object with id, name and title, in the same order as changeActionIds. The
     * rows are read under the key "CA_GROUP", so the caller's query must have selected physicalid,
     * name and attribute[Synopsis] under that key.
     */
    public static ChangeActionJsonArray changeActionSummaryToJson(Context context, List<String> changeActionIds, QueriesWithResults queriesWithResults) throws Exception {
        ChangeActionJsonArray changeActionsJson = new ChangeActionJsonArray();

        for (String id : changeActionIds) {
            BusinessObjectWithSelect boWithSelect = queriesWithResults.getBusinessObjectWithSelect( "CA_GROUP", id);
            // A null row, meaning no selected data for that id, falls through to the existence
            // check, which decides between denied and not found.
            ChangeActionAccessibility isAccessible = determineChangeActionAccessibility(context, id, boWithSelect);

            ChangeActionJsonObject changeActionGroupJson = new ChangeActionJsonObject();

            switch (isAccessible) {
                case ACCESSIBLE:
                // Only the accessible case takes its id from the selected physical id; the other
                // cases marshal the id that was passed in.
                changeActionGroupJson.add("id", ToJsonUtils.marshallPid(boWithSelect.getSelectData("physicalid")));
                changeActionGroupJson.add("name", boWithSelect.getSelectData("name"));
                changeActionGroupJson.add("title", boWithSelect.getSelectData("attribute[Synopsis]"));
                break;

                case UNACCESSIBLE:
                changeActionGroupJson.add("id", ToJsonUtils.marshallPid(id));
                // Fixed English text stands in for both fields when the object exists but cannot
                // be read.
                changeActionGroupJson.add("name", "Access denied");
                changeActionGroupJson.add("title", "Access denied");
                break;

                case NOT_FOUND:
                changeActionGroupJson.add("id", ToJsonUtils.marshallPid(id));
                changeActionGroupJson.add("name", "Cannot be found");
                changeActionGroupJson.add("title", "Cannot be found");
                break;
            }

            changeActionsJson.add(changeActionGroupJson);
        }

        return changeActionsJson;
    }

    public static JsonObjectBuilder buildApplicabilityJson(Context context, IApplicabilityExpression applicability) throws Exception {
    	JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();

        if(applicability != null) {
            // The expression is rendered in the configuration change evolution domain, replacing
            // the empty builder.
            jsonObjectBuilder = applicability.getExpressionAsJson(context, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION);
        }

        return jsonObjectBuilder;
    }

    /**
     * Each map entry becomes one field, in the map's iteration order. The values are the quoted
     * strings "true" and "false", not JSON booleans.
     */
    public static ChangeActionJsonObject buildEditabilityJson(Map<String, Boolean> editabilityMap, boolean specialWorkUnder) {
    	ChangeActionJsonObject editItemsJson = new ChangeActionJsonObject();

        for (Map.Entry<String, Boolean> entry : editabilityMap.entrySet()) {
            String fieldName = entry.getKey();
            Boolean editable = entry.getValue();    

            // WorkUnder is reported as allowed/forbidden when requested, other entries as true/false
            if (fieldName.equalsIgnoreCase("WorkUnder") && specialWorkUnder) {
                if (editable)
                    editItemsJson.add("work_under", "allowed");
                else
                    editItemsJson.add("work_under", "forbidden");
            } else {
                if (editable)
                    editItemsJson.add(fieldName, "true");
                else
                    editItemsJson.add(fieldName, "false");
            }
        }

        return editItemsJson;
    }

    public static ChangeActionJsonObject buildChangeOrderJson(Context context, BusinessObject changeOrder, QueriesWithResults queriesWithResults) throws Exception {
    	ChangeActionJsonObject changeOrderJson = new ChangeActionJsonObject();
        // A null change order, or one with a null or empty id, leaves the empty object, which is
        // written as {}.
        if ((changeOrder != null) && (changeOrder.getObjectId() != null) && (!changeOrder.getObjectId().isEmpty())) {
            // The object's JSON is taken from the rows already queried under the "items" key.
            changeOrderJson = ToJsonUtils.buildJsonFromBusinessObject(context, changeOrder.getObjectId(), queriesWithResults);
        }
        return changeOrderJson;
    }
}
