/*
 * Switches change control on or off for a single id. isBusOrRel decides whether the id is
 * registered with a new change-control service as a business object or as a relationship. The
 * operation then runs, and a translated standard success response is returned. Error handling
 * differs between the two methods: activation rethrows ENOXException unchanged, while deactivation
 * turns any exception in its try block into a 400.
 */
package com.lanvebex.enovia.xapps.dslc.V1.implementations;

import com.lanvebex.enovia.changeaction.dslc.IXDSLCChangeControlServices;
import com.lanvebex.enovia.changeaction.factory.XDSLCFactory;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslc.implementations.dslcResourceHandler;
import com.lanvebex.enovia.xapps.dslc.interfaces.IdslcAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

public class dslcAuthoringImpl implements IdslcAuthoring{

	static dslcResourceHandler _dslcResourceHandler = new dslcResourceHandler();

	@Override
	public ENOXJsonObjectBuilder activateChangeControl(Context context, String rootID) throws ENOXException {

		try 
		{
			IXDSLCChangeControlServices xchangecontrolServices = null;
			xchangecontrolServices = XDSLCFactory.CreateDSLCChangeControlServices();

			//Connect to the business object or relationship
			boolean isBusOrRel = false;			
			isBusOrRel = ENOXERKernelTools.isBusOrRel(context, rootID);
			// True registers the id as a business object and false as a relationship, the same
			// rule the computed properties apply to content ids.
			if(isBusOrRel)
			{
				xchangecontrolServices.addBusinessObject(context, new BusinessObject(rootID));
			}
			else
			{
				xchangecontrolServices.addRelationship(context, new Relationship(rootID));	
			}

			// Acts on the single resource registered just above, so registration has to come
			// first.
			xchangecontrolServices.activateChangeControl(context);

			return ENOXMiscTools.getStandardResponseSuccess(_dslcResourceHandler.getTranslation(context, "dslc.ChangeControl.Activated"));

		}
		catch (ENOXException er)
		{
			throw er;
		} catch (Exception e) {

			// Any exception other than ENOXException becomes a 400 carrying only the original
			// message.
			throw new ENOXException(400, e.getMessage());

		}

	}

	@Override
	public ENOXJsonObjectBuilder deactivateChangeControl(Context context, String rootID) throws ENOXException {
		try 
		{
			IXDSLCChangeControlServices xchangecontrolServices = null;
			xchangecontrolServices = XDSLCFactory.CreateDSLCChangeControlServices();
			//Connect to the business object or relationship
			boolean isBusOrRel = false;			
			isBusOrRel = ENOXERKernelTools.isBusOrRel(context, rootID);
			if(isBusOrRel)
			{
				xchangecontrolServices.addBusinessObject(context, new BusinessObject(rootID));
			}
			else
			{
				xchangecontrolServices.addRelationship(context, new Relationship(rootID));	
			}

			xchangecontrolServices.deactivateChangeControl(context);

		}
		catch (Exception e) {

			// Catches everything, including an ENOXException from isBusOrRel, and rewraps it as a
			// 400 that keeps only the message.
			throw new ENOXException(400, e.getMessage());

		}

		// Built after the try, so any failure while translating the message propagates as thrown
		// instead of being turned into a 400.
		return ENOXMiscTools.getStandardResponseSuccess(_dslcResourceHandler.getTranslation(context, "dslc.ChangeControl.DeactivationSuccess"));

	}

}
