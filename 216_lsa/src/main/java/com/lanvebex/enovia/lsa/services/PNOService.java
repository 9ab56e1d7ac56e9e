/*
 * Service contract for setting an object's primary organization and changing its assignment from a
 * string map.
 */
package com.lanvebex.enovia.lsa.services;

import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.componentframework.Service;
import com.calnera.apps.domain.DomainObject;

import java.util.Map;

import matrix.db.Context;

public interface PNOService extends Service {

	/**
	 * The varargs parents parameter accepts zero or more values.
	 */
	void setPrimaryOrganization(Context context, DomainObject obj, String... parents) throws LSAException;

	void changeAssignment(Context context, DomainObject obj, Map<String, String> assignmentDetails, String... parents)
			throws LSAException;

}
