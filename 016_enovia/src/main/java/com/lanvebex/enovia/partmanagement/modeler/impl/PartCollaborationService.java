/*
 * Forwards part create, modify, revise and clone events to the VPLM operation-sync modeler. Each
 * of these does something only when this instance's collaboration flag is on,
 * SynchronizationUtil.isAuthorLeaderRole passes and parameterization reports auto collaboration
 * enabled. performCollabOperation routes an action name to one of them, and every sync failure is
 * rethrown as a PartMgtException carrying just the original message.
 */
package com.lanvebex.enovia.partmanagement.modeler.impl;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.parameterization.IParameterization;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartCollaborationService;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.util.SynchronizationUtil;
import com.lanvebex.vplmintegration.operationsync.factory.VPLMJOperationSyncFactory;
import com.lanvebex.vplmintegration.operationsync.itf.IVPLMJOperationSyncModeler;
import com.calnera.apps.domain.DomainConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PartCollaborationService implements IPartCollaborationService{
	/**
	 * Starts false, so a new instance syncs nothing until setCollaboratToDesign(true) is called;
	 * the flag belongs to this instance alone.
	 */
	private boolean boolPartCollaboration = false;
	
	
	@Override
	public void create(Context context, List<String> objectList)
			throws PartMgtException, MatrixException {
		// The whole list is sent with an empty options table; unlike modify, no objects are
		// filtered out by policy.
		if (isCollaborateWithDesignEnabled(context)) {
			try {
				IVPLMJOperationSyncModeler iVplmPartCreate = getIVPLMJOperationSyncModelerInstance();
				iVplmPartCreate.autoSynchronizeObjectCreate(context, objectList, new Hashtable<>());
			} catch (Exception e) {
				// Only the message is kept; the original exception is not attached as a cause.
				throw new PartMgtException(e.getMessage());
			}
		}

	}
	
	

	@Override
	public void modify(Context context, List<String> objectList)
			throws PartMgtException, MatrixException {
		if (isCollaborateWithDesignEnabled(context)) {
			try {
				IVPLMJOperationSyncModeler iVplmPartCreate = getIVPLMJOperationSyncModelerInstance();
				// Manufacturer Equivalent parts are removed first and the sync call is skipped
				// when nothing is left, so a list of two such parts sends nothing.
				List<String> partList = validPartListforModify(context,objectList);
				if(partList.size()>0)	
				iVplmPartCreate.autoSynchronizeObjectGenericModifyObject(context, partList,  new Hashtable<>());
						
			} catch (Exception e) {
				throw new PartMgtException(e.getMessage());
			}
		}

	}
	/**
	 * Intentionally empty here, so deletions are never forwarded to the sync modeler.
	 */
	@Override
	public void delete(Context context, IPartIngress ingressUpdate)
			throws PartMgtException, MatrixException {
	}

	@Override
	public void revise(Context context, List<String> objectList)
			throws PartMgtException, MatrixException {
		if (isCollaborateWithDesignEnabled(context)) {
			try {
				IVPLMJOperationSyncModeler iVplmPartRevise = getIVPLMJOperationSyncModelerInstance();
				iVplmPartRevise.autoSynchronizeObjectRevise(context, objectList, new Hashtable<>());
			} catch (Exception e) {
				throw new PartMgtException(e.getMessage());
			}
		}

	}
	@Override
	public void clone(Context context, List<String> objectList)
			throws PartMgtException, MatrixException {
		if (isCollaborateWithDesignEnabled(context)) {
			try {
				IVPLMJOperationSyncModeler iVplmPartRevise = getIVPLMJOperationSyncModelerInstance();
				iVplmPartRevise.autoSynchronizeObjectClone(context, objectList, new Hashtable<>());
			} catch (Exception e) {
				throw new PartMgtException(e.getMessage());
			}
		}

	}
	@Override
	public void performCollabOperation(Context context, List<String> objectList, String collabAction)
			throws PartMgtException, MatrixException {
		// Matching is case-sensitive, any other action such as "Delete" is passed over without
		// error, and a null action throws NullPointerException from the string switch.
		switch (collabAction) {
			case "Add":create(context,objectList);break;
			case "Revise":revise(context,objectList);break;
			case "Clone":clone(context,objectList);break;
			case "Modify":modify(context,objectList);break;
		}
		
	}
	
	@Override
	public void setCollaboratToDesign(boolean boolPartCollaboration) {
		this.boolPartCollaboration = boolPartCollaboration;
	}
	
	/**
	 * The instance flag is tested first, so the role and parameterization lookups run only when it
	 * is on; any exception from those lookups counts as disabled instead of propagating.
	 */
	private boolean isCollaborateWithDesignEnabled(Context context) {
		try {
			return boolPartCollaboration && SynchronizationUtil.isAuthorLeaderRole(context)
					&& IParameterization.getService(context)
							.isAutoCollaborationEnabled(context);
		}
		catch (Exception e) {
			return false;
		}
	}
	
	private List<String> validPartListforModify(Context context, List<String> objectList)
			throws MatrixException {
		List<String> partList = new ArrayList<String>();
		for (String pid : objectList) {
			// Policies are read one object per call, and each must come back non-null because the
			// comparison below calls equals on it.
			String sObjectPolicy = (String) PartMgtKernel.getInfo(context, pid, "policy");

			if(!sObjectPolicy.equals(DomainConstants.POLICY_MANUFACTURER_EQUIVALENT))
				partList.add(pid);		
		}
		return partList;
	}
	
	private IVPLMJOperationSyncModeler getIVPLMJOperationSyncModelerInstance() throws Exception {

		return VPLMJOperationSyncFactory.getOperationSyncAbstraction();

 
	}

}
