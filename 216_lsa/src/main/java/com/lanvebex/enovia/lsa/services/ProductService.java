/*
 * Service contract for the part assigned to an object: set it, read it back as a DomainObject, or
 * remove it.
 */
package com.lanvebex.enovia.lsa.services;

import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.componentframework.Service;
import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;

public interface ProductService extends Service {

	/**
	 * Returns a String, unlike the other two methods.
	 */
	String setAssignedPart(Context context, DomainObject domainObjectForDoc, DomainObject objPart) throws LSAException;

	DomainObject getAssignedPart(Context context, DomainObject obj) throws LSAException;

	void removeAssignedPart(Context context, DomainObject obj) throws LSAException;

	

}
