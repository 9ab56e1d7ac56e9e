/*
 * Service contract for adding a business interface to an object and setting values on a named
 * interface from a details map.
 */
package com.lanvebex.enovia.lsa.services;

import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.componentframework.Service;
import com.calnera.apps.domain.DomainObject;

import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.Context;

public interface InterfaceAttributesService extends Service {

	public void setAttributeValuesToInterface(Context context, DomainObject obj, String interfaceName,
			Map<?, ?> objectDetails) throws LSAException;
	
	public void addBusinessInterface(Context context,DomainObject obj,BusinessInterface businessInterfaces) throws LSAException;
}
