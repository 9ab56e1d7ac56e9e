/*
 * Resolves a business object to its PLM entity and moves such an entity to another maturity state.
 * getEntityFromBus turns the object's id into a PLM id, reads its properties through the core
 * access modeler and takes the entity from the first row. changeMaturityOf asks the session's
 * lifecycle operations modeler to apply a transition and fails when no entity comes back. The
 * modeler name and package name are the same string, and the lifecycle security token is the one
 * returned.
 */
package com.lanvebex.enovia.changeaction.vplmcoremodeler;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.vplm.data.PLMxJResultSet;
import com.lanvebex.vplm.data.interfaces.IPLMSecurityToken;
import com.lanvebex.vplm.interfaces.access.IPLMxCoreAccess;
import com.lanvebex.vplm.interfaces.lifecycle.ILifeCycleOperations;
import com.lanvebex.vplm.modeler.PLMCoreAbstractModeler;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMxLifeCycleSecurityToken;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplm.modeler.service.PLMIDService;
import com.calnera.apps.domain.DomainObject;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PLMCoreModelerForChange extends PLMCoreAbstractModeler
{
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * Holds this class's fully qualified name.
	 */
	public static final String modelerPath = "com.lanvebex.enovia.changeaction.vplmcoremodeler.PLMCoreModelerForChange";

	@Override
	public String getModelerName() {
		return "PLMCoreModelerForChange";
	}

	@Override
	public String getModelerPackageName() {
		return "PLMCoreModelerForChange";
	}

	@Override
	protected IPLMSecurityToken getSecurityToken() {
		return PLMxLifeCycleSecurityToken.token;
	}	
	
	public PLMxEntityDef getEntityFromBus(BusinessObject iBus) throws Exception {
		
		PLMxEntityDef rPlmEntityDef = null;
		
		getContext();
		PLMxJResultSet rs = null;
		
		
		List<String> listIds = new ArrayList<String>();
		String busObjId = iBus.getObjectId();
		// An id containing '.' is used as it is; any other id is first read again through
		// DomainObject as its "id" attribute.
		if (busObjId.contains("."))
		{
			listIds.add(busObjId);
		}
		else
		{
			DomainObject domObj = new DomainObject(iBus);
			listIds.add(domObj.getInfo(getContext(), "id"));			
		}
		
		// Only one id is converted, so only the first PLM id is used.
		String plmIds [] = M1ID2PLMID(listIds);
		String obj1ID = plmIds[0];
		
		System.out.println("PLMID : " + obj1ID);
		
		IPLMxCoreAccess iAccess = (IPLMxCoreAccess) this.getModeler("com.lanvebex.vplm.modeler.PLMCoreAccess");
		rs = iAccess.getProperties(obj1ID);
		
		// Only the first row is read; a null or empty result set leaves the entity null and leads
		// to the exception below.
		if (rs != null && rs.next() )
		{
				rPlmEntityDef = rs.extractEntityFromRow();
		}
		if (rPlmEntityDef == null)
			throw new Exception("Unable to retrieve PLMEntity");
		
		return rPlmEntityDef;
	}
	
	public void changeMaturityOf(PLMCoreModelerSession iSession, PLMxEntityDef ioPlmEntityDef, String iState) throws PLMxModelerException, MatrixException, Exception {

		// The lifecycle modeler comes from the session passed in, not from this modeler.
		ILifeCycleOperations lifeCycleOps = (ILifeCycleOperations) iSession.getModeler("com.lanvebex.vplm.modeler.implementation.PLMxLifeCycleOperations");
		
		Object plmEntity = null;
		
		// The entity's identifier is converted to a PLM id, and iState is passed as the transition
		// to apply.
		plmEntity = lifeCycleOps.applyTransition(PLMIDService.convertToPLMID(ioPlmEntityDef.getPLMIdentifier()), iState);
					
		
		if (plmEntity == null)
				throw new Exception("Unable to apply transition : " + iState );
	}
	
}
