package com.lanvebex.enovia.xapps.flp.util.change;

import com.lanvebex.enovia.changeaction.dslc.IXDSLCChangeControlServices;
import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changeaction.factory.XDSLCFactory;
import com.lanvebex.enovia.changeaction.service.XChangeControlDetails;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ChangeUtil {


	/**
	 * Retrieves the change control status of the resources whose Physical Ids are passed as parameter, and returns a map of string values.
	 * 
	 * @param ctx - Matrix Context
	 * @param physicalIds - List of Physical Ids of Type Resources, whose change control status is needed
	 * @return Map of string values, where the resource id is the key and the value is either "pid:" followed by the change control status, or "none"/"any"
	 * @throws ENOXException
	 */
	public static Map<String, String> getChangeControlStatus(Context ctx, List<String> physicalIds) throws ENOXException {
		// Every failure, including a null list or a null status from the service, is rethrown as
		// ENOXException with code 400 and only the original message.
		try
		{
			Map<String, String> changeControlStatusObjectMap = new HashMap<String, String>();
			// A fresh service instance per call, so ids registered below never mix with another
			// request's ids.
			IXDSLCChangeControlServices iDSLCCC = XDSLCFactory.CreateDSLCChangeControlServices();
			
			// All ids must be registered before the details are fetched, since the fetch covers
			// only what was added.
			for (String resourceId : physicalIds)
            {
				iDSLCCC.addBusinessObject(ctx, resourceId);
            }
            
            Map changeControlStatusMap = iDSLCCC.getChangeControlDetailsFromResources(ctx);
            
            // A null or empty result gives back an empty map, never null.
            if(changeControlStatusMap == null || changeControlStatusMap.isEmpty())
                return changeControlStatusObjectMap;
            
            for(Iterator it = changeControlStatusMap.keySet().iterator(); it.hasNext();)
            {
            	String resourceID = (String)it.next();
            	XChangeControlDetails changeControlDetails = (XChangeControlDetails)changeControlStatusMap.get(resourceID);
            	String changeActionObjectId = changeControlDetails.changeControlStatus();
            	String changeControlState = null;
            	// "none" and "any" are keywords, not object ids, and are compared without case;
            	// anything else is taken as a change action id and gets the "pid:" prefix, e.g.
            	// "abc" becomes "pid:abc".
            	if(!"none".equalsIgnoreCase(changeActionObjectId) && !"any".equalsIgnoreCase(changeActionObjectId))
            	{
            		changeControlState = "pid:"+changeActionObjectId;
            	}
            	else
	            {
	                // Keywords are normalized to lower case, so "NONE" is returned as "none".
	                changeControlState = changeActionObjectId.toLowerCase();
	            }
            	changeControlStatusObjectMap.put(resourceID, changeControlState);
            }
            return changeControlStatusObjectMap;
		}
		catch(Exception e)
		{
			throw new ENOXException(400, e.getMessage());
		}
	}
	
	/**
	 * Function isWorkingUnderChange : Check if under any change
	 * @param ctx Context
	 * @return boolean 
	 * @throws ENOXException the exception
	 */
	public final static boolean isWorkingUnderChange(matrix.db.Context ctx) throws ENOXException
	{
		try
		{
			IXChangeActionServices factory = XChangeActionFactory.CreateChangeActionFactory();
			String id = factory.getActiveChangeOnContext(ctx);
			// Under change only when the context has an active change id; null or empty means not.
			boolean bUnderChange = !ENOXMiscTools.isNullOrEmpty(id);
			return bUnderChange;
		}
		catch(Exception e)
		{
			throw new ENOXException(400, e.getMessage());
		}
	}
}
