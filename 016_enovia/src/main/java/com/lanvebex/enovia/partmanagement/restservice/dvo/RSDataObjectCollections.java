/*
 * Unpacks the JPO argument array into ServiceParameters and wraps each Dataobject of its data
 * collection as an IRSDataObject. getRSDataObjectList must run first, because it is the only place
 * that sets the collection returned by getDataCollection. Before that call getDataCollection
 * returns null.
 */
package com.lanvebex.enovia.partmanagement.restservice.dvo;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo.IRSDataObject;
import com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo.IRSDataObjectCollections;

import java.util.ArrayList;
import java.util.List;

import matrix.db.JPO;

public class  RSDataObjectCollections implements IRSDataObjectCollections {

	/**
	 * Set by getRSDataObjectList and returned by RSPartServices as the response.
	 */
	private Datacollection dataCollection;

	@Override
	public  Datacollection getDataCollection(){
		return dataCollection;
	}

	@Override

	public  List<IRSDataObject> getRSDataObjectList(String[] args) throws Exception {
		List<IRSDataObject> rsDataObjectCollection = new ArrayList<IRSDataObject>();		

			ServiceParameters params = (ServiceParameters) JPO.unpackArgs(args);

			dataCollection= params.getDatacollection();
			for (Dataobject dtobject:dataCollection.getDataobjects()) {
				 IRSDataObject rsDataObject = IRSDataObject.getService(dtobject);
				rsDataObjectCollection.add(rsDataObject);
			}
		return rsDataObjectCollection;
	}

	@Override
	public ServiceParameters getServiceParameters(String[] args) throws Exception{
		// Unpacks args again on each call instead of reusing the earlier result.
		return (ServiceParameters) JPO.unpackArgs(args);
	}
	
}
