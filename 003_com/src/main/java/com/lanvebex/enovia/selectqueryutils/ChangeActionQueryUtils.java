/*
 * Builds query parameter sets for the objects linked to a change action: its change order,
 * referential objects, context objects, approval route templates and realized items. Each static
 * method starts from a fresh QueriesSelectParams and asks the ChangeAction for one kind of linked
 * object. It then registers each id it finds as an OBJECT pid under the caller's key, so a later
 * query can be run for that key. None of the methods keep state between calls, and when nothing is
 * linked they return the empty params, not null.
 */
package com.lanvebex.enovia.selectqueryutils;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;
import com.calnera.apps.common.RouteTemplate;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class ChangeActionQueryUtils {

	public static QueriesSelectParams getChangeOrderSelectParams(
			Context context, String qkey,
			ChangeAction changeAction) throws Exception {

		QueriesSelectParams changeOrderQueryParams = new QueriesSelectParams();
		// A missing change order leaves the params empty rather than failing, so a change action
		// without an order yields no pid for qkey.
		BusinessObject changeOrder = changeAction.getConnectedChangeOrder(context);			
		if (changeOrder != null) {
			changeOrderQueryParams.addPid(QueryType.OBJECT, qkey,
					new String[] { changeOrder.getObjectId() });
		}
		return changeOrderQueryParams;
	}

	public static QueriesSelectParams getReferentialsSelectParams(
			Context context, String qkey,
			ChangeAction changeAction) throws Exception {

		QueriesSelectParams referentialsQueryParams = new QueriesSelectParams();
		@SuppressWarnings("unchecked")
		List<BusinessObject> referentialObjects = (List<BusinessObject>) changeAction.getReferentialObjects(context);			
		// A null list is handled like an empty one, and the empty params are returned at once.
		if (referentialObjects == null) {
			return referentialsQueryParams;
		}
		// Each referential object gets its own addPid call with a one-element array holding its
		// object id, all under the same qkey.
		for (BusinessObject referentialObject : referentialObjects) {
			referentialsQueryParams.addPid(QueryType.OBJECT, qkey,
					new String[] { referentialObject.getObjectId() });
		}
		return referentialsQueryParams;
	}

	public static QueriesSelectParams getContextsSelectParams(Context context,
			String qkey, ChangeAction changeAction) throws Exception {
		QueriesSelectParams contextsQueryParams = new QueriesSelectParams();
		
		@SuppressWarnings("unchecked")
		List<BusinessObject> contexts = (List<BusinessObject>) changeAction.getContextObjects(context);			
		if (contexts == null) {
			return contextsQueryParams;
		}
		// Same pattern as for referential objects: one OBJECT pid per context object, keyed by
		// qkey.
		for (BusinessObject contextObject : contexts) {
			contextsQueryParams.addPid(QueryType.OBJECT, qkey,
					new String[] { contextObject.getObjectId() });
		}
		return contextsQueryParams;
	}

	public static QueriesSelectParams getRouteTemplateSelectParams(Context context, String parameterKey, ChangeAction change) throws Exception {

		QueriesSelectParams template = new QueriesSelectParams();
		
		@SuppressWarnings("unchecked")
		List<RouteTemplate> templates = change.getAllApprovalRouteTemplates(context);			
		// if there are no templates return the empty instance to avoid a null pointer exception when iterating.
		if (templates == null) {
			return template;
		}
		for (RouteTemplate temp : templates) {
			template.addPid(QueryType.OBJECT, parameterKey,
					new String[] { temp.getObjectId() });
		}
		return template;
	}

	public static QueriesSelectParams getRealizedSelectParams(Context context,
			String qkey, ChangeAction changeAction) throws Exception {
		QueriesSelectParams realizedChangeQueryParams = new QueriesSelectParams();
		
		@SuppressWarnings("unchecked")
		List<RealizedChange> realizedChanges = (List<RealizedChange>) changeAction.getInternalRealized(context);			
		if (realizedChanges == null) {
			return realizedChangeQueryParams;
		}
		// Flattens every realized activity of every realized change into one stream. For example,
		// two changes with three and two activities give five addPid calls, each carrying that
		// activity's realized physical id under qkey.
		realizedChanges.stream()
				.flatMap(realizedChange -> realizedChange.getRealizedActivities().stream())
				.map(realizedActivity -> realizedActivity.getRealizedPhysicalId())
				.forEach(physicalId -> realizedChangeQueryParams.addPid(QueryType.OBJECT, qkey, new String[] { physicalId }));
				

		return realizedChangeQueryParams;
	}
}
