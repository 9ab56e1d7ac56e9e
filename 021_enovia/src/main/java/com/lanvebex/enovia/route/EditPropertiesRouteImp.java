package com.lanvebex.enovia.route;

import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Decides whether the current user may edit a route's attributes; the property modeler uses the
 * answer to make every attribute read-only when it is false.
 */
public class EditPropertiesRouteImp {

	/** Check Route Attributes is editable or not
	 */
	static boolean canModifyRouteAttributes(Context context, String routeId) {
		// Any failure, including a bad id or a failed lookup, is logged at trace level and treated
		// as "not editable", so callers never see an exception.
		try {

			EditPropertiesRouteModeler._log.trace("canModifyRouteAttributes Route ID,", routeId);
			// All four selectables are read in one getInfo call, so the checks below work on a
			// single consistent snapshot of the route.
			DomainObject dobj = new DomainObject(routeId);
			StringList slSelectable = new StringList();
			slSelectable.add("islast");
			slSelectable.add("owner");
			slSelectable.add("current");
			slSelectable.add("current.access[modify]");

			// getInfo of current Route to get the required values
			Map mRouteInfo = dobj.getInfo(context, slSelectable);

			// Get the ISLAST value from map
			String isLast = (String) mRouteInfo.get("islast");
			// Only the latest revision can be edited; a missing or non-"true" value counts as not
			// last.
			EditPropertiesRouteModeler._log.trace("canModifyRouteAttributes Route isLast,", isLast);
			// If route is not last one, returning false (we should not allow
			// modification of attributes)
			if (!"true".equalsIgnoreCase(isLast))
				return false;

			// Get the State value from map
			String currentState = (String) mRouteInfo.get("current");
			// The state names are compared case-sensitively, so "Complete" and "Archive" must
			// match the policy state names exactly.
			EditPropertiesRouteModeler._log.trace("canModifyRouteAttributes Route state,", currentState);
			// If route is in complete or archive, returning false (we should
			// not allow modification of attributes)
			if ("Complete".equals(currentState) || "Archive".equals(currentState))
				return false;

			// Get the Route Owner from map
			String routeOwner = (String) mRouteInfo.get("owner");
			// Get the Modify access for current logged in user from map
			String hasModifyAccess = (String) mRouteInfo.get("current.access[modify]");
			// The owner name is compared case-insensitively with the context user, so owner rights
			// hold even when the user name's case differs.
			EditPropertiesRouteModeler._log.trace("canModifyRouteAttributes Route routeOwner,", routeOwner);
			EditPropertiesRouteModeler._log.trace("canModifyRouteAttributes Route hasModifyAccess,", hasModifyAccess);
			// If current logged in user is route owner or it has modify access
			// then returning true (allowing modification of attributes)
			if (context.getUser().equalsIgnoreCase(routeOwner) || "true".equalsIgnoreCase(hasModifyAccess))
				return true;
			// If all above condition failed then check if its an admin user then allow modification.
			else
				return isAdminUser(context);
		} catch (Exception e) {
			// Logged at trace level only, so a denied edit caused by an error is invisible unless
			// tracing is on.
			EditPropertiesRouteModeler._log.trace("canModifyRouteAttributes Route Exception,", e.getMessage());
			return false;
		}

	}
	
	/**
	 * True when any of the user's assignments holds the VPLM admin role; the role name is resolved
	 * through the schema property first.
	 */
	public static boolean isAdminUser(Context paramContext)
			throws FrameworkException {
		// Each assignment's string form is searched for "ctx::<role>.", so the role must appear
		// right after the "ctx::" prefix and be followed by a dot.
		Vector localVector = PersonUtil.getAssignments(paramContext);
		String strAdminRole = PropertyUtil.getSchemaName(paramContext,
				"role_VPLMAdmin");
		// An empty assignment list falls through to false.
		for (int m = 0; m < localVector.size(); m++) {
			String str1 = localVector.get(m).toString();
			if (str1.contains("ctx::" + strAdminRole + "."))
				return true;
		}

		return false;
	}
	
}
