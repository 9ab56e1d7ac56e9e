/*
 * Fetches project data from the 3DSpace modeler projects REST path and returns it as a
 * Datacollection. The one-argument call lists projects for "Projects". The item call requests a
 * single project with its tasks or folders included, then copies out the related data held under
 * the first returned object. Every remote call goes through requestServiceData, which issues a GET
 * and parses the JSON body. Unrecognised data types yield an empty collection.
 */
package com.lanvebex.enovia.msf.connectors;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

public class DPMConnector implements IMSFConnector {

	private final String SERVICE_NAME = "3DSpace";
	private final String BASE_SERVICE_PATH_PROJECTS = "/resources/v1/modeler/projects/";

	@Override
	public Datacollection getDataObjects(Context context, HttpServletRequest httpRequest, String dataType) throws FoundationException {
		Datacollection datacollection = null;
		String serviceUrl = null;
		
		// A null dataType makes this string switch throw NullPointerException.
		switch(dataType) {
			case "Projects" :
				serviceUrl = BASE_SERVICE_PATH_PROJECTS + "?$debug=true";
				datacollection = requestServiceData(context, SERVICE_NAME, serviceUrl, httpRequest);
			break;
			// An empty collection keeps the interface's rule that the result is never null.
			default :
				datacollection = new Datacollection();
		}

		return datacollection;
	}

	@Override
	public Datacollection getDataObjects(Context context, HttpServletRequest httpRequest, String itemType, String itemId,
			String dataType) throws FoundationException {
		Datacollection datacollection = new Datacollection();
		String serviceUrl = null;
		Datacollection responseDatacollection;
		
		// There is no default branch, so an unmatched dataType returns the empty collection
		// created above. itemType is not used by any branch.
		switch(dataType) {
			case "Tasks" :
				// For itemId "P1" this builds
				// "/resources/v1/modeler/projects/P1?$include=none,tasks&$debug=true".
				serviceUrl = BASE_SERVICE_PATH_PROJECTS + itemId + "?$include=none,tasks&$debug=true";
				responseDatacollection = requestServiceData(context, SERVICE_NAME, serviceUrl, httpRequest);
				// Only the related "tasks" of the first returned object are copied. An empty
				// response leaves the result empty.
				if (!responseDatacollection.getDataobjects().isEmpty())
					datacollection.getDataobjects().addAll(RelateddataMapAdapter.getRelatedData(responseDatacollection.getDataobjects().get(0), "tasks"));
			break;
			case "SubTasks" :
				// Sends the same request as "Tasks", with itemId in the project position.
				serviceUrl = BASE_SERVICE_PATH_PROJECTS + itemId + "?$include=none,tasks&$debug=true";
				responseDatacollection = requestServiceData(context, SERVICE_NAME, serviceUrl, httpRequest);
				if (!responseDatacollection.getDataobjects().isEmpty())
					datacollection.getDataobjects().addAll(RelateddataMapAdapter.getRelatedData(responseDatacollection.getDataobjects().get(0), "tasks"));
			break;
			case "Folders" :
				serviceUrl = BASE_SERVICE_PATH_PROJECTS + itemId + "?$include=none,folders&$debug=true";
				responseDatacollection = requestServiceData(context, SERVICE_NAME, serviceUrl, httpRequest);
				if (!responseDatacollection.getDataobjects().isEmpty())
					datacollection.getDataobjects().addAll(RelateddataMapAdapter.getRelatedData(responseDatacollection.getDataobjects().get(0), "folders"));
			break;
		}

		return datacollection == null? new Datacollection() : datacollection;
	}
	
	/**
	 * Sends a GET with no body for the context's tenant. The response text is written into
	 * strBuff, which is used both for parsing and for the error message.
	 */
	private static Datacollection requestServiceData(Context context, String serviceName,
			String servicePath, HttpServletRequest httpRequest) throws FoundationException {
		Datacollection datacollection = null;
        StringBuffer strBuff = new StringBuffer();
    	int status = FoundationUtil.executeDSService(context, httpRequest, serviceName, 
    			context.getTenant(), servicePath, ServiceConstants.HttpMethodType.GET.value(), 
    			"application/json", null, strBuff);
    	datacollection = new Datacollection();
    	
    	// Only status 200 is treated as success. Any other status, including other 2xx codes,
    	// throws a FoundationException carrying the status and the response text.
    	if (status == 200) {
    		Servicedata response = ServiceJson.readServicedatafromJson(strBuff.toString());
    		datacollection.getDataobjects().addAll(response.getData());
    	} else {
    		throw new FoundationException(status, strBuff.toString());
    	}
    	
    	return datacollection;
	}

}
