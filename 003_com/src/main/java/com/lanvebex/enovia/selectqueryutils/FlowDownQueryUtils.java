/*
 * Builds query parameter sets from flow-down data: the object an activity applies to (its where),
 * the change action a flow-down element points to, and the resolutions of an activity. Each method
 * returns a new QueriesSelectParams holding OBJECT pids under the given key, or empty params when
 * nothing usable is found.
 */
package com.lanvebex.enovia.selectqueryutils;

import com.lanvebex.enovia.changeaction.interfaces.IFlowDownActivity;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownElement;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownResolution;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class FlowDownQueryUtils {

	public static QueriesSelectParams getWhereSelectParams(Context context,
			String qkey, IFlowDownActivity flowdown) throws Exception {
		QueriesSelectParams whereQueryParams = new QueriesSelectParams();
		BusinessObject where = flowdown.getWhere();
		// A null object and an object without an id both leave the params empty.
		if ((where == null) || (where.getObjectId() == null))
			return whereQueryParams;
		whereQueryParams.addPid(QueryType.OBJECT, qkey,
				new String[] { where.getObjectId() });
		return whereQueryParams;
	}

	public static QueriesSelectParams getPointedChangeActionSelectParams(
			Context context, String qkey, IFlowDownElement flowdown)
			throws Exception {
		QueriesSelectParams pointedActionQueryParams = new QueriesSelectParams();
		String pointedChangeAction = flowdown
				.getPointedElementChangeActionPhysicalId();
		// An empty physical id string is treated the same as null, so no pid is added.
		if ((pointedChangeAction == null) || (pointedChangeAction.isEmpty()))
			return pointedActionQueryParams;
		pointedActionQueryParams.addPid(QueryType.OBJECT, qkey,
				new String[] { pointedChangeAction });
		return pointedActionQueryParams;
	}

	public static QueriesSelectParams getResolutionSelectParams(Context context,
			String qkey, IFlowDownActivity flowDownActivity) throws Exception {
		QueriesSelectParams connectedResolutionSelectParams = new QueriesSelectParams();
		@SuppressWarnings({ "unchecked", "rawtypes" })
		List<IFlowDownResolution> resolutions = (List<IFlowDownResolution>) (List) flowDownActivity
				.getFlowDownResolutions();
		// Skips proposed resolutions and resolutions without a pointed physical id. Each remaining
		// resolution adds one OBJECT pid.
		for (IFlowDownResolution resolution : resolutions) {
			if (resolution.isProposed()) {
				continue;
			}
			String physicalId = resolution.getPointedPhysicalId();
			if (physicalId == null) {
				continue;
			}
			connectedResolutionSelectParams.addPid(QueryType.OBJECT, qkey,
					new String[]{physicalId});
		}
		return connectedResolutionSelectParams;
	}

}
