/*
 * Defines what a proxy implementation provides: the name and revision used when a proxy is
 * created, creation of the proxy for an object id, and fetching of the foreign objects it stands
 * for in basic and detailed form.
 */
package com.lanvebex.enovia.e6wproxy;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import java.util.List;

import matrix.db.Context;

public interface ProxyObjectItf {

	public String getCreateName(Context context);
	
	public String getCreateRevision(Context context);
	
	public void createProxy(Context context, String objectId) throws FoundationException;
	
	public List<Dataobject> getForeignObjectsBasics(Context context, List<Dataobject> dataobjects, ServiceParameters serviceParameters) throws FoundationException;
	
	/**
	 * Implementations that have only one view need only implement basics, because details falls
	 * back to it; `ProxyObject3DDConnector` overrides this to call a different REST path.
	 */
	public default List<Dataobject> getForeignObjectsDetails(Context context, List<Dataobject> dataobjects, ServiceParameters serviceParameters) throws FoundationException {
		return getForeignObjectsBasics(context, dataobjects, serviceParameters); 
	}

}
