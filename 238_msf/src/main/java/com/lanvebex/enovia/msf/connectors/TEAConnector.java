/*
 * Fetches workspace data from the 3DSpace modeler workspaces REST path and returns it as a
 * Datacollection. "Workspaces" lists all workspaces. "Folders" requests one workspace with its
 * folders included, and "Content" requests a folder with its content included. In both item cases,
 * the related entries of the first returned object are copied into the result. Every remote call
 * goes through requestServiceData, which throws on any status other than 200.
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

public class TEAConnector implements IMSFConnector {

	private final String SERVICE_NAME = "3DSpace";
	private final String BASE_SERVICE_PATH_WORKSPACES = "/resources/v1/modeler/workspaces/";

	@Override
	public Datacollection getDataObjects(Context context, HttpServletRequest httpRequest, String dataType) throws FoundationException {
		Datacollection datacollection = null;
		String serviceUrl = null;
		// A null dataType throws NullPointerException here. Unknown types fall to the empty
		// collection below.
		switch(dataType) {
			case "Workspaces" :
				serviceUrl = BASE_SERVICE_PATH_WORKSPACES + "?$debug=true";
				datacollection = requestServiceData(context, SERVICE_NAME, serviceUrl, httpRequest);
			break;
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
		// Without a default branch, other data types return the empty collection. itemType is
		// ignored.
		switch(dataType) {
			case "Folders" :
				// For itemId "W1" this builds
				// "/resources/v1/modeler/workspaces/W1?$include=none,folders&$debug=true".
				serviceUrl = BASE_SERVICE_PATH_WORKSPACES + itemId + "?$include=none,folders&$debug=true";
				responseDatacollection = requestServiceData(context, SERVICE_NAME, serviceUrl, httpRequest);
				if (!responseDatacollection.getDataobjects().isEmpty())
					datacollection.getDataobjects().addAll(RelateddataMapAdapter.getRelatedData(responseDatacollection.getDataobjects().get(0), "folders"));
			break;
			case "Content" :
				// itemId goes after "folderId/". For "F1" this gives
				// "/resources/v1/modeler/workspaces/folderId/F1?$include=none,content&$debug=true".
				serviceUrl = BASE_SERVICE_PATH_WORKSPACES + "folderId/" + itemId + "?$include=none,content&$debug=true";
				responseDatacollection = requestServiceData(context, SERVICE_NAME, serviceUrl, httpRequest);
				// An empty response yields an empty result. Otherwise only the first object's
				// related "content" is kept.
				if (!responseDatacollection.getDataobjects().isEmpty())
					datacollection.getDataobjects().addAll(RelateddataMapAdapter.getRelatedData(responseDatacollection.getDataobjects().get(0), "content"));
			break;
		}

		return datacollection == null? new Datacollection() : datacollection;
	}
	
	/**
	 * Runs a body-less GET for the context's tenant and collects the response text in strBuff.
	 */
	private static Datacollection requestServiceData(Context context, String serviceName,
			String servicePath, HttpServletRequest httpRequest) throws FoundationException {
		Datacollection datacollection = null;
        StringBuffer strBuff = new StringBuffer();
        
    	int status = FoundationUtil.executeDSService(context, httpRequest, serviceName, 
    			context.getTenant(), servicePath, ServiceConstants.HttpMethodType.GET.value(), 
    			"application/json", null, strBuff);
    	datacollection = new Datacollection();
    	
    	// Only status 200 is parsed. Any other status throws with the status and the raw response
    	// text.
    	if (status == 200) {
    		
    		Servicedata response = ServiceJson.readServicedatafromJson(strBuff.toString());
    		datacollection.getDataobjects().addAll(response.getData());
    		
    	} else {
    		throw new FoundationException(status, strBuff.toString());
    	}
    	
    	return datacollection;
	}

}
