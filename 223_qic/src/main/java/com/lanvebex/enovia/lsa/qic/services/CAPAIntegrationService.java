package com.lanvebex.enovia.lsa.qic.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.calnera.apps.domain.DomainObject;

import java.util.Map;

import matrix.db.Context;

/**
 * This interface contains all CAPA Request Integration Services
 */
public interface CAPAIntegrationService extends Service {

	/**
	 * Create new CAPA Request and connect to passed objects with passed relationship
	 *
	 * @param context       User context
	 * @param attributes    Map of attributes
	 * @param objProductId  Product Object Id
	 * @param strRelationId Relationship semantic names
	 * @return New CAPA Request Id
	 * @throws QICException if the operation fails
	 */
	DomainObject createAndConnectCAPARequest(Context context, Map<String, String> attributes,
											 DomainObject objProductId, String... strRelationId)
			throws QICException;

}
