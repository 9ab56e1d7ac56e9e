/*
 * Service contract for review routes on an object. It covers creating a route with members,
 * auto-stop and completion settings, listing routes or reading the current one, and reading route
 * node details. It also covers resuming or restarting a route, renaming it and listing its related
 * objects.
 */
package com.lanvebex.enovia.lsa.services;

import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.ReviewRoute;
import com.lanvebex.enovia.lsa.componentframework.Service;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface ReviewRouteService extends Service {

	/**
	 * memberList gives one string map per member, and the method returns the new Route.
	 */
	Route createReviewRoute(Context context, DomainObject obj, String routeName, String comments,
			List<Map<String, String>> memberList, String autostopValue,
			ReviewRoute.RouteCompletionAction completionAction) throws LSAException;

	/**
	 * Takes plain List selects, while getRouteNodeInfo and getRelatedObjects take StringList.
	 */
	List<Map<?, ?>> getReviewRoutes(Context context, DomainObject obj, List<String> objectSelects,
			List<String> relationshipSelects, String relPattern, String typePattern) throws LSAException;

	/**
	 * Returns one map for the current route, where getReviewRoutes returns a list of maps.
	 */
	Map<?, ?> getCurrentReviewRoute(Context context, DomainObject obj, List<String> objectSelects,
			List<String> relationshipSelects) throws LSAException;

	List<Map<?, ?>> getRouteNodeInfo(Context context, DomainObject obj, String routeNode, StringList memObjectSelects,
			String lastRouteNode) throws LSAException;
	
	/**
	 * Acts on a Route object directly rather than on the DomainObject the route belongs to.
	 */
	void resumeRestartReviewRoute(Context context, Route objRoute) throws LSAException;

	void setReviewRouteName(Context context, Route route, String reviewRouteName) throws LSAException;

	List<Map<?, ?>> getRelatedObjects(Context context, Route objRoute, StringList objectSelects) throws LSAException;

}
