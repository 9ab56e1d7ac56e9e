package com.lanvebex.enovia.performance_specification.model;

import com.lanvebex.enovia.performance_specification.util.PerformanceSpecificationEnum;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.StringList;

public class PerformanceSpecification {

	/**
	 * Create a Performance Specification connected to an other object
	 * @param context user's context
	 * @param objectToConnect object to connect to Performance Specification
	 * @return The Performance Specification id
	 * @throws Exception
	 */
	private static String create(Context context, DomainObject objectToConnect) throws Exception{
		DomainObject newObject = null;
		final StringList select =  StringList.create("organization","project");
        // The returned organization and project values are not kept.
        objectToConnect.getInfo(context, select);
		final String policy = PerformanceSpecificationEnum.Policy.PERFORMANCE_SPECIFICATION.toString();
		
		// Reserves the next auto-named object of the Performance Specification type and policy;
		// the returned value is used as an object id.
		final String objectNextId = FrameworkUtil.autoName(context, PerformanceSpecificationEnum.Type.PERFORMANCE_SPECIFICATION.toString(),policy);
		
		// Connects from objectToConnect to the new specification, the direction that delete later
		// queries with "to[...].from.id".
		DomainRelationship.connect(context, objectToConnect, PerformanceSpecificationEnum.Relationship.PERFORMANCE_SPECIFICATION.getRelationship(context), DomainObject.newInstance(context, objectNextId));
		// Grants the connected object fromconnect and fromdisconnect on the new specification so
		// it can manage the link later.
		MqlUtil.mqlCommand(context, "mod bus $1 add $2 bus $3 as $4,$5", objectNextId, "access", objectToConnect.getId(context), "fromconnect", "fromdisconnect");

		return objectNextId;
	}
	
	/**
	 * Set the current state of an object
	 * @param context
	 * @param objectId
	 * @param state
	 * @throws Exception
	 */
	public static void setCurrentState(Context context, String objectId, String state) throws Exception{
		DomainObject.newInstance(context, objectId).setState(context, state);
	}
}
