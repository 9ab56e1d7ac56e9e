/*
 * Unpacks JPO argument arrays into ServiceParameters and wraps each incoming Dataobject as an
 * IRSDataObject. getRSDataObjectList must run before getDataCollection, because only it stores the
 * collection. getServiceParameters unpacks the same arguments again and leaves that field alone.
 */
package com.lanvebex.enovia.partmanagement.restservice.dvo;

import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo.IRSDataObject;
import com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo.IRSDataObjectCollections;

import java.util.ArrayList;
import java.util.List;

public class RSDataObjectCollections implements IRSDataObjectCollections{

	/**
	 * Set by getRSDataObjectList and null until it runs.
	 */
	private Datacollection dataCollection;

	@Override
	public Datacollection getDataCollection() {
		return dataCollection;
	}
	
	@Override
	public List<IRSDataObject> getRSDataObjectList(String[] inputargs)throws Exception{
		List<IRSDataObject> rsDataObjectList = new ArrayList<IRSDataObject>();
		ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(inputargs);
		dataCollection=serviceParams.getDatacollection();
		// The wrappers keep the order of the collection's data objects, one wrapper per entry.
		for( Dataobject dataobject : dataCollection.getDataobjects()) {
			rsDataObjectList.add(IRSDataObject.getService(dataobject));	
		}
		return rsDataObjectList;

	}

	@Override
	public ServiceParameters getServiceParameters(String[] inputargs) throws Exception{
		return(ServiceParameters) JPOUtil.unpackArgs(inputargs);
	}

}
