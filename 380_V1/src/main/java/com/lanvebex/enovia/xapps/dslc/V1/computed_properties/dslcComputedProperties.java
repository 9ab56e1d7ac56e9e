/*
 * Exposes three computed properties for an object: its change-control status, its controlling
 * change actions, and its change impacts. The first two share getChangeControlDetails. That method
 * registers either the root or, when a content id is given, the content with a new change-control
 * service. It asks the service for details per resource and keeps the entry keyed by the
 * registered id. The impact property queries a separate change-impact service on the root and
 * turns each impact into a JSON object holding its type and its encoded change. Library failures
 * surface as ENOXException, mostly with status 400.
 */
package com.lanvebex.enovia.xapps.dslc.V1.computed_properties;

import com.lanvebex.enovia.changeaction.dslc.IXDSLCChangeControlServices;
import com.lanvebex.enovia.changeaction.factory.XDSLCFactory;
import com.lanvebex.enovia.changeaction.service.XChangeControlDetails;
import com.lanvebex.enovia.changecommon.changeimpact.ECMDSLCChangeImpactType;
import com.lanvebex.enovia.changecommon.changeimpact.IECMDSLCChangeImpact;
import com.lanvebex.enovia.changecommon.changeimpact.IECMDSLCChangeImpactQuery;
import com.lanvebex.enovia.changecommon.exceptions.ChangeCommonException;
import com.lanvebex.enovia.changecommon.factory.ECMChangeImpactFactory;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

public class dslcComputedProperties {
	
	static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

    @computedProperty(name = "dsmvlc:changecontrol.status")
	public String getChangeControlStatus(@context Context context,
			@rootID String rootID, @contentID String contentID) throws ENOXException {
		
		// Returned unchanged when no details exist, so callers get an empty string rather than
		// null.
		String controllingChange ="";

		try 
		{	
			// Can return null when the service map has no entry for the requested id; the status
			// then stays empty.
			XChangeControlDetails ccdp = getChangeControlDetails(context,rootID,contentID);
			if (ccdp != null)
			{
				controllingChange = ccdp.changeControlStatus();
			}
			return controllingChange;
		} catch (ENOXException en) {
			// ENOXException is rethrown as is; this method catches no other exception type.
			throw en;
		}
	}
	
    @computedProperty(name = "dsmvlc:controlling.changes")
	public ENOXJsonArrayBuilder getControllingChanges(@context Context context,
			@rootID String rootID, @contentID String contentID) throws ENOXException {
		
		// Returned still empty when no details are found, so the property is an empty array rather
		// than null.
		ENOXJsonArrayBuilder jsoncouplng = new ENOXJsonArrayBuilder();

		try 
		{

			XChangeControlDetails ccdp = getChangeControlDetails(context,rootID,contentID);
			if (ccdp == null)
			{
				return jsoncouplng;
			}
			List<String> list = ccdp.controllingChangeActionPidsList();

			// Encode roots in a map
			Map<String, ENOXJsonObjectBuilder> couplingList = ENOXLinkableDataWrapper.encodeRoots(context, list);
			// The array follows the iteration order of the map that encodeRoots returns, which
			// need not match the order of the pid list; each map value is one encoded change
			// action.
			for (String rootId : couplingList.keySet()) {
				jsoncouplng.add(couplingList.get(rootId));
			}

			return jsoncouplng;

		} catch (ENOXException en) {
			throw en;
		}
	}
	/**
	 * Builds a new change-control service on every call, so no state is shared between property
	 * evaluations. It registers exactly one resource: the root when contentID is null or empty,
	 * otherwise the content. Returns the map entry keyed by that same id, or null when the map has
	 * none.
	 */
	private XChangeControlDetails getChangeControlDetails(@context Context context, String rootID, String contentID) throws ENOXException
	{
		IXDSLCChangeControlServices xchangecontrolServices = null;
		XChangeControlDetails retURC = null;
		Map< String, XChangeControlDetails > changeControlDetailsMap = null;
		try 
		{
			//Connect to the root business object, or to the content
			xchangecontrolServices = XDSLCFactory.CreateDSLCChangeControlServices();
			// This test must match the one before the lookup below, so that the entry read is the
			// one for the id registered here.
			if(ENOXMiscTools.isNullOrEmpty(contentID))
			{
				xchangecontrolServices.addBusinessObject(context, new BusinessObject(rootID));
			}
			else
			{
				boolean isBusOrRel = false;
				isBusOrRel = ENOXERKernelTools.isBusOrRel(context, contentID);
				// A content id that isBusOrRel reports as false is added as a relationship;
				// otherwise it is added as a business object.
				if (!isBusOrRel)
				{
					xchangecontrolServices.addRelationship(context, new Relationship(contentID));
				}
				else
				{
					xchangecontrolServices.addBusinessObject(context, new BusinessObject(contentID));
				}
			}

			changeControlDetailsMap = xchangecontrolServices.getChangeControlDetailsFromResources(context);

		} 
		catch (MatrixException ex) 
		{
			// Matrix errors are wrapped together with the context through ENOXExceptionER; any
			// other exception becomes a 400 carrying only its message.
			ENOXExceptionER en = new ENOXExceptionER(context, ex);
			throw en;
		} 
		catch (Exception reg) 
		{
			throw new ENOXException(400, reg.getMessage());
		}
		// Example: rootID "A" with contentID "" reads the entry for "A"; contentID "B" reads the
		// entry for "B", whatever rootID is.
		if(ENOXMiscTools.isNullOrEmpty(contentID))
		{
			retURC = changeControlDetailsMap.get(rootID);
		}
		else
		{
			retURC = changeControlDetailsMap.get(contentID);
		}
		return retURC;
	}
	
	@computedProperty(name = "dsmvlc:changeimpact")
	public ENOXJsonArrayBuilder getChangeImpact(@context Context context, String rootID) throws ENOXException
	{
		ENOXJsonArrayBuilder requestMapList = new ENOXJsonArrayBuilder();
		
		try 
		{
			// Covers every impact type except UNDEFINED, so impacts of undefined type are never
			// requested.
			EnumSet impactTypes = EnumSet.complementOf(EnumSet.of(ECMDSLCChangeImpactType.UNDEFINED));
			 /*ECMChangeImpactFactory class contains services to retrieve , create and query of Change Impact object*/
			IECMDSLCChangeImpactQuery eComChangeMasterImpactQuery = ECMChangeImpactFactory.createECMDSLCChangeImpactQuery();
			
			//Connect to Root business object
			eComChangeMasterImpactQuery.addBusinessObject(context, rootID);
			
			Iterable<? extends IECMDSLCChangeImpact> impacts = eComChangeMasterImpactQuery.getECMDSLCChangeImpactsFromResource(context, impactTypes); // Set of DSLC impacting objects
			
			// Each impact yields one object, such as {"impactType": type string,
			// "referencedObject": encoded change root}; when there are no impacts the result is an
			// empty array.
			for(IECMDSLCChangeImpact impctMcrList : impacts)
			{
				ENOXJsonObjectBuilder requestMap = new ENOXJsonObjectBuilder();
				requestMap.add("impactType",impctMcrList.getECMDSLCImpactTypeAsString());
				
				//Add Change Action details
				requestMap.add("referencedObject",ENOLinkableData.encodeRoot(context, impctMcrList.getChangePid()));
				
				
				requestMapList.add(requestMap);
			}
			
		}
		catch (ChangeCommonException change_exp) 
		{
			// ChangeCommonException and any other exception end the same way: a 400 ENOXException
			// with the original message, and no partial array is returned.
			throw new ENOXException(400, change_exp.getMessage());
		} 
		catch (Exception reg) 
		{
			throw new ENOXException(400, reg.getMessage());
		}
		
		return requestMapList;
		
	}
}
