package com.lanvebex.enovia.msf.connectors;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

/**
 * This interface must be implemented by all connectors used by the MSF framework.
 * 
 * The connector is responsible for interfacing with internal (ie RDBMS) or external (ie venus REST) 
 * or whatever and returning data appropriately to the caller
 * (ie either the MSF Navigation or the MSF Category Table APIs)
 * in a Datacollection instance.
 */
public interface IMSFConnector {
	/**
	 * @param context The user's context.
	 * @param httpRequest The user's HTTP request. May be null.
	 * @param dataType The data type to retrieve.
	 * @return A Datacollection containing the data requested. May be empty, but should never be null.
	 */
	public Datacollection getDataObjects(Context context, HttpServletRequest httpRequest, String dataType) throws FoundationException;
	
	/**
	 * @param context The user's context.
	 * @param httpRequest The user's HTTP request. May be null.
	 * @param itemType The data identifier to retrieve locator info for. Note: the itemType 
	 * is not the business type of id. It is a datamodel internal identfier for the data being
	 * managed.
	 * @param itemId The data identifier to retrieve locator info for.
	 * @param dataType The data type to retrieve.
	 * @return A Datacollection containing the data requested. May be empty, but should never be null.
	 */
	public Datacollection getDataObjects(Context context, HttpServletRequest httpRequest, String itemType, String itemId,  String dataType) throws FoundationException;
}
