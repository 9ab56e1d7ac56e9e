/*
 * Creates or reuses a business object from a proxy's create parameters in the context's vault and
 * returns it as a navigation object found through its physical id. After that, the object's
 * physical id is logged as a "Create" change-log event. Logging happens only when the context
 * carries non-empty "Change Id" custom data. createBusinessObjectFromProxy drives the flow, and
 * checkChangeLog decides whether applyChangeLog does anything.
 */
package com.lanvebex.enovia.document;

import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.MatrixException;

public class ENONewDocumentFactory {
	  public INavBusObject createBusinessObjectFromProxy(Context context, ENONewBOProxy boProxy) throws MatrixException, CommonWebException, FoundationException{
			INavBusObject dmoDocument = null;
			
			CreateParameters createParams = boProxy.getCreateParameters();

			// The interface list is replaced with an empty one and the vault is forced to the
			// context's vault before the object is resolved, so both always come from here rather
			// than from the proxy.
			createParams.setInterfaceList(new BusinessInterfaceList());
			createParams.setVault(context.getVault().getName());
		    // get() only builds a handle from the parameters; createOrGet runs only when that
		    // handle does not yet exist in the database.
		    BusinessObject bo = createParams.get();
		    
		    if( bo != null) {
		    	if(!bo.exists(context))	     
		    		bo = createParams.createOrGet(context);
		    }
		    
			if( bo != null) {
				IOxidService idService = IdentificationServicesProvider.getOxidService();
				// The physical id is mapped to an oxid, and the navigation object is built from
				// that oxid.
				dmoDocument = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, idService.getOxidFromPid(context, bo.getPhysicalId(context)));
			}
		    
		    // The physical id is selected again here because change logging is keyed on it.
		    applyChangeLog(context, bo.select(context, "physicalid"), false, "Create");
		  
		    return dmoDocument;		 
		}
		
	    private void applyChangeLog(Context context, String objectId,
	            boolean newObjectFlag, String operation) throws FoundationException {
	    	
	    	// Returns early, logging nothing, when change logging is off or the id is null.
	    	boolean enabled = checkChangeLog(context);
	    	if(!enabled || objectId == null)
	    		return;
	    	
	          try
	          {
	             String userfactActivationName = "MODIFY";
	             // Events must be logged between beginUserfact and endUserfact. The event is added
	             // only when a userfact id came back.
	             String userfactId = LWCServices.beginUserfact(context, userfactActivationName, "");
	             List events = new ArrayList(1);	       
	             if(userfactId != null)
	             {
	     			LWCEvent oCEvent = new LWCEvent(objectId, newObjectFlag, operation, "");
	                events.add(oCEvent);
	             }
	             LWCServices.logEvents(context, events);
	             LWCServices.endUserfact(context);
	          }
	          catch (Exception ex)
	          {
	        	   // Any failure while logging is printed and rethrown wrapped in
	        	   // FoundationException, which callers report as a create error.
	        	   System.out.println("logEvents***** failed: " + ex.getMessage());
	        	   throw new FoundationException(ex);
	          }
	    }
		
	    private boolean checkChangeLog(Context context){
	    	boolean lwcEnable = false;
	    	String ccLwcEnable = ContextUtil.getCustomData(context, "Change Id");
	    	if( ccLwcEnable != null && !ccLwcEnable.isEmpty()) {
	    		lwcEnable = true;
	    	}
	    	return lwcEnable;
	    }
}
