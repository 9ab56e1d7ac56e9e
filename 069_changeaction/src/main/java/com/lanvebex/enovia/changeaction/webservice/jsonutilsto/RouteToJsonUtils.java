/*
 * Turns routes and route templates into the JSON used by the change action web service.
 * getRouteSelectables gives the selects that buildRouteTemplateJson later reads back from
 * QueriesWithResults. It reads them under ROUTE_SELECT_KEY, keyed by each template's object id, so
 * that query must run with the same selects and key first. The two approval-route builders need no
 * query: they only marshal route ids into pids, with fallbacks for missing input.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeMaturityServices;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RouteToJsonUtils {
	
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * buildRouteTemplateJson uses this key to find route selects in the query results, so the
	 * query that fills them must be registered under the same key.
	 */
	public static final String ROUTE_SELECT_KEY = "Route";

	/**
	 * Provides Route selects 
	 * @param context
	 * @return StringList
	 */
	public static StringList getRouteSelectables(	Context context) {

		// These five selects are exactly the ones buildRouteTemplateJson reads. A new field in the
		// route template JSON needs its select added here.
		StringList selects = new StringList();

		selects.add("physicalid");
		selects.add("name");
		selects.add("policy");
		selects.add("current");
		selects.add("description");

		return selects;
	}


	public static ChangeActionJsonArray buildRouteTemplateJson(Context context, List<RouteTemplate> list, QueriesWithResults queriesResults) throws Exception {

		_log.trace("buildRouteTemplateJson start");
		
		ChangeActionJsonArray routeTemplates = new ChangeActionJsonArray();
		
		for (RouteTemplate routetemplate : list) {
			
			final String ROUTE_KEY = routetemplate.getObjectId();
			
			BusinessObjectWithSelect boRoute = queriesResults.getBusinessObjectWithSelect(ROUTE_SELECT_KEY, ROUTE_KEY);
			
			String currentState = boRoute.getSelectData("current");
			_log.trace("current : {}",currentState);

			String policyRoute = boRoute.getSelectData("policy");
			_log.trace("policy : {}",policyRoute); 
			
			String routeId = boRoute.getSelectData("physicalid");
			_log.trace("physicalId : {}",routeId); 
			
			String routeName = boRoute.getSelectData("name");
			_log.trace("name : {}",routeName); 

			String routeDescription = boRoute.getSelectData("description");
			_log.trace("description : {}",routeDescription); 

			// "isActive" holds the strings "true" or "false", not a boolean. The state it checks
			// is the Active state name, resolved through the route's own policy, which is why
			// policy is among the selects.
			ChangeActionJsonObject routeTemplateObj = new ChangeActionJsonObject();

			routeTemplateObj.add("id", ToJsonUtils.marshallPid(routeId));
			routeTemplateObj.add("name",	routeName);

			// The description is dropped when it is null or empty, but the name is always added.
			if (routeDescription != null && !routeDescription.isEmpty()) {
				routeTemplateObj.add("description", routeDescription);
			}
			
			// Active means state active
			if(ChangeMaturityServices.checkObjectEqualMaturityState(context, boRoute, PropertyUtil.getSchemaProperty(context, "policy", policyRoute, "state_Active"))){
				// route template is in state active
				routeTemplateObj.add("isActive", "true");	
			} else {
				routeTemplateObj.add("isActive", "false");	
			}
			
			routeTemplates.add(routeTemplateObj);
			
		}		
		_log.trace("buildRouteTemplateJson end");

		return routeTemplates;
	}

	public static String buildLastApprovalRouteJson(String lastApprovalRoute) {

		_log.trace("buildLastApprovalRouteJson start");
		// The result is "none" when the route id is null or empty; otherwise it is the marshalled
		// pid.
		String routeTemplateForCover = "none";
		if ((lastApprovalRoute != null) && (!lastApprovalRoute.isEmpty())) {
			routeTemplateForCover = ToJsonUtils.marshallPid(lastApprovalRoute);
		}

		_log.trace("buildLastApprovalRouteJson end : {}",routeTemplateForCover);

		return routeTemplateForCover;
	}

	public static ChangeActionJsonArray buildAllApprovalRoutesJson(List<Route> routeTemplateForCoverList) {
		_log.trace("buildAllApprovalRoutesJson start");

		ChangeActionJsonArray arrayRoutes = new ChangeActionJsonArray();

		// A null list gives an empty array. Otherwise there is one marshalled pid per route, in
		// list order.
		if (routeTemplateForCoverList != null) {
			for (Route route : routeTemplateForCoverList) {
				_log.trace("route id : {}",route.getObjectId()); 
				arrayRoutes.add(ToJsonUtils.marshallPid(route.getObjectId()));
			}
		}
		_log.trace("buildAllApprovalRoutesJson end");
		return arrayRoutes;
	}
}
