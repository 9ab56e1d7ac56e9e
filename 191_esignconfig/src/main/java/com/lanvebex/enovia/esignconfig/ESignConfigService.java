/*
 * Service-side handlers for e-signature configuration requests. Each one unpacks a
 * ServiceParameters object from the string arguments with JPOUtil.unpackArgs, takes out the data
 * collection, the selects and any named service arguments, and delegates the work to ESignConfig.
 * The read and create handlers return the collection ESignConfig builds. The owner-change,
 * promote, demote and revise handlers walk the request's dataobjects and return the collection
 * they received, with entries replaced or ids changed in place. The debug calls take the value
 * that startDebug returned, so startDebug runs first in each handler that logs.
 */
package com.lanvebex.enovia.esignconfig;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ESignConfigService implements ESignConfigConstants, ServiceConstants {

    /**
     * Passes the name service argument to ESignConfig as the pattern, together with userGroupId,
     * objectAction and the request converted by ServiceResource.toJakarta.
     */
    public static Datacollection getEsignConfig(Context context, String[] args) throws FoundationException, Exception {

    		ServiceParameters serviceReqParams = (ServiceParameters)JPOUtil.unpackArgs(args);
    		
    		long elapsedStart = FoundationUtil.startDebug(serviceReqParams);
    		
    		List selectables = serviceReqParams.getSelects();
    		Datacollection dc = serviceReqParams.getDatacollection();
    		String pattern = (String)serviceReqParams.getServiceArgs().get("name");
    		String userGroupId = (String)serviceReqParams.getServiceArgs().get("userGroupId");
    		String objectAction = (String)serviceReqParams.getServiceArgs().get("objectAction");
  		FoundationUtil.debug("Start of getEsignConfig: ", elapsedStart);
		Datacollection ret = ESignConfig.getEsignConfigDetails(context,dc,selectables,pattern,userGroupId,objectAction,ServiceResource.toJakarta(serviceReqParams.getHttpRequest()));
		// The logged count is the size of the incoming collection dc, not the size of the returned
		// ret.
		FoundationUtil.debug("End of getEsignConfig: ("+ dc.getDataobjects().size() +")", elapsedStart);
    		return ret;
    		
    }

	// Gets the active ESign Configuration objects
    public static Datacollection getActiveEsignConfig(Context context, String[] args) throws FoundationException, Exception {
		
		ServiceParameters serviceReqParams = (ServiceParameters)JPOUtil.unpackArgs(args);
		
		long elapsedStart = FoundationUtil.startDebug(serviceReqParams);
		
		List selectables = serviceReqParams.getSelects();
		Datacollection dc = serviceReqParams.getDatacollection();
        String userGroupId = (String)serviceReqParams.getServiceArgs().get("userGroupId");
        // The active lookup takes esignConfigName and tagName instead of the name pattern and
        // objectAction that getEsignConfig reads.
        String esignConfigName = (String)serviceReqParams.getServiceArgs().get("esignConfigName");
        String tagName = (String)serviceReqParams.getServiceArgs().get("tagName");
		FoundationUtil.debug("Start of getEsignConfig: ", elapsedStart);
        Datacollection ret = ESignConfig.getActiveEsignConfigDetails(context, dc, selectables, userGroupId, esignConfigName, tagName, ServiceResource.toJakarta(serviceReqParams.getHttpRequest()));
		FoundationUtil.debug("End of getEsignConfig: ("+ dc.getDataobjects().size() +")", elapsedStart);
		return ret;
    	
    }


	public static Datacollection CreateEsignConfig(Context context, String[] args) throws FoundationException, FrameworkException, Exception {
		
		ServiceParameters serviceReqParams = (ServiceParameters)JPOUtil.unpackArgs(args);
		
		long elapsedStart = FoundationUtil.startDebug(serviceReqParams);
		List selectables = serviceReqParams.getSelects();
		Datacollection dc = serviceReqParams.getDatacollection();
		// Create passes the whole collection to ESignConfig in a single call instead of looping
		// over its dataobjects here.
		Datacollection dataCollection=ESignConfig.CreateEsignConfigUpdate(context,dc,selectables,ServiceResource.toJakarta(serviceReqParams.getHttpRequest()));
		return dataCollection;
  }
	 

	public static Datacollection modifyEsignOwner(Context context, String[] args) throws FoundationException, FrameworkException {
		
	    ServiceParameters serviceReqParams = (ServiceParameters)JPOUtil.unpackArgs(args);

	    long elapsedStart = FoundationUtil.startDebug(serviceReqParams);
		FoundationUtil.debug("Start of updateesignConfigs: ",elapsedStart);	    
	    
	    Datacollection dc = serviceReqParams.getDatacollection();
	    
	    // the object map is cleared before each modified object is processed
	    Map objectMap = new HashMap(5);
	    

	    
	    // An index loop lets each processed dataobject be written back at its own position with
	    // set(i, d). That matters because changeEsignConfigOwner returns a dataobject that
	    // replaces the original.
	    for(int i=0; i<dc.getDataobjects().size();i++)
	    {

	    	Dataobject d = (Dataobject) dc.getDataobjects().get(i);

	    	UpdateActions action = d.getUpdateAction();
	    	String id = d.getId();
	    	
	    	// Only MODIFY dataobjects are handled; entries with any other action stay as received.
	    	if(UpdateActions.MODIFY.equals(action))
		    {
	    		objectMap.clear();
	    	    // fillUpdates fills objectMap from this dataobject and the autosave fields. The
	    	    // owner change that follows receives that same map.
	    	    ServiceDataFunctions.fillUpdates(context, d, serviceReqParams.getAutosaveFields(), objectMap);
	    		if(UpdateActions.MODIFY.equals(action))
	    		{
	    			String isChangeOwner = DataelementMapAdapter.getDataelementValue(d, "isChangeOwner");
	    			String newOwnerName = DataelementMapAdapter.getDataelementValue(d, "newOwnerName");
	    			String reAssignComments = DataelementMapAdapter.getDataelementValue(d, "reAssignComments");
	    			
	    			// The owner changes only when isChangeOwner is present and equals true in any
	    			// letter case, such as TRUE or True. A false, empty or missing value skips the
	    			// change, and d is written back unchanged.
	    			if(UIUtil.isNotNullAndNotEmpty(isChangeOwner) && TRUE.equalsIgnoreCase(isChangeOwner))
	    			{
		    			// The esignId element is passed as the fromEmpId argument, next to the new
		    			// owner name and the reassignment comments.
		    			String fromEmpId = DataelementMapAdapter.getDataelementValue(d, "esignId");
		    			d = ESignConfig.changeEsignConfigOwner(context,d,fromEmpId,newOwnerName,reAssignComments,objectMap);
	    			}
	    		}
		    	dc.getDataobjects().set(i,d);
		    }
	    }	

	    FoundationUtil.debug("End of updateesignConfigs: ",elapsedStart);
	    return dc;
	}
	
	public static Datacollection promoteESign(Context context, String[] args)
			throws FoundationException, FrameworkException, Exception {
		
		ServiceParameters serviceReqParams = (ServiceParameters)JPOUtil.unpackArgs(args);

	    long elapsedStart = FoundationUtil.startDebug(serviceReqParams);
		FoundationUtil.debug("Start of promoteESign: ",elapsedStart);	    
	    
	    Datacollection dc = serviceReqParams.getDatacollection();
	    List selectables = serviceReqParams.getSelects();
	    
		for (Object promoteObj : dc.getDataobjects()) {
			
			Dataobject promoteDObj = (Dataobject) promoteObj;
	    	UpdateActions action = promoteDObj.getUpdateAction();
	    	// Promotion acts on the parent's id, not on the dataobject's own id.
	    	String id = promoteDObj.getParent().getId();
	    	
	    	// Only dataobjects marked CREATE are promoted; all others are skipped.
	    	if(UpdateActions.CREATE.equals(action))
		    {
	    		ESignConfig.promoteESignConfig(context,id, selectables,ServiceResource.toJakarta(serviceReqParams.getHttpRequest()));
		    }
	    }	

	    FoundationUtil.debug("End of promoteESign: ",elapsedStart);
	    return dc;
	    
	  }
	
	
	public static Datacollection demoteESign(Context context, String[] args)
			throws FoundationException, FrameworkException, Exception {
		
		ServiceParameters serviceReqParams = (ServiceParameters)JPOUtil.unpackArgs(args);
		
	    long elapsedStart = FoundationUtil.startDebug(serviceReqParams);
		FoundationUtil.debug("Start of demoteESign: ",elapsedStart);	    
	    
	    Datacollection dc = serviceReqParams.getDatacollection();
	    
	    List selectables = serviceReqParams.getSelects();
		// Unlike promote, there is no action check here: the parent of every dataobject is
		// demoted, in list order.
		for (Object demoteObj : dc.getDataobjects()) {
			
			Dataobject demoteDObj = (Dataobject) demoteObj;
	    	String id = demoteDObj.getParent().getId();
	    	    	
	    	ESignConfig.demoteESignConfig(context,id, selectables,ServiceResource.toJakarta(serviceReqParams.getHttpRequest()));
		}
	    
	    FoundationUtil.debug("End of demoteESign: ",elapsedStart);
	    return dc;
	    
	  }
	public static Datacollection reviseESignConfig(Context context, String[] args)
			throws FoundationException, FrameworkException, Exception {
		
		ServiceParameters serviceReqParams = (ServiceParameters)JPOUtil.unpackArgs(args);
		Datacollection dc = serviceReqParams.getDatacollection();
		
		for(Object reviseObj : dc.getDataobjects()) {
			Dataobject reviseDObj = (Dataobject) reviseObj;
			
			UpdateActions action = reviseDObj.getUpdateAction();
			String objectId =reviseDObj.getParent().getId();
	    	
	    	
	    	if(UpdateActions.CREATE.equals(action))
		    {
	    		// ESignConfig returns the new revision's id. Setting it on the dataobject makes
	    		// the returned collection refer to the new revision instead of the old one.
	    		String newRevId = ESignConfig.reviseESignConfig(context, objectId, reviseDObj, ServiceResource.toJakarta(serviceReqParams.getHttpRequest()));
	    		reviseDObj.setId(newRevId);
		    }
		}
		// Runs once after all revisions, with the same E6W_Service prefix that the REST layer uses
		// for these requests.
		ServiceSave.getUpdatedObjects(context, ESignConfigModeler.E6W_Service, serviceReqParams);
		return dc;
	}
	
	/**
	 * Stores the pair only when value is non-null, so a null value leaves any existing entry for
	 * key unchanged.
	 */
	private static void addToMap(Map<String, String> output, String key, String value) {
		if (value != null) output.put(key, value);
	}
	
}
