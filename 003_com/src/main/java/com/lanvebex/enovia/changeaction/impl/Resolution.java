/*
 * Resolution path attached to a proposed change. The first constructor copies the path id and the
 * physical, logical, major, type and kind-of lists from the InputPointerResolution that created
 * the path, and keeps the proposed change. delete then removes the resolution paths and the cached
 * resolution from that proposed change.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.IOPointer.InputPointerResolution;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IResolution;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.OutputPointerWithPath;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class Resolution extends OutputPointerWithPath implements IResolution
{
	protected ProposedChanges _proposedChange;
	
	public Resolution(InputPointerResolution inputPointerResolution, ProposedChanges proposedChange)
	{
		this._pathId = inputPointerResolution.getPathId();
		this._physicalId = inputPointerResolution.getPhysicalId();
		this._logicalId  = inputPointerResolution.getLogicalId();
		this._majorId  = inputPointerResolution.getMajorId();
		this._type  = inputPointerResolution.getType();
		this._kindOf  = inputPointerResolution.getKindOf();
		this._proposedChange = proposedChange;
	}
	
	public Resolution(String pathId, List<String> physicalId, List<String> logicalId,  List<String> majorId, List<String> type,  List<String> kindOf) {
		// Builds the resolution from raw values through the base class; _proposedChange is left
		// unset.
		super(pathId, physicalId, logicalId, majorId, type, kindOf);
	}

	public void delete(Context context) throws Exception {
		BusinessObject changeActionBo = this._proposedChange._ownerChangeAction.getBusinessObject();
		BusinessObject proposedBo     = this._proposedChange.getBusinessObject();
		
		boolean transaction = false;
		if(context.isTransactionActive()) transaction = true;
		// Deletion requires an active transaction; without one, an exception is thrown before
		// anything is locked or changed.
		if(!transaction) {
			throw new Exception("Transaction should be active");		
		}
		this._proposedChange.checkModifyAllowed(context, null);
		// The change action and then the proposed change are locked for update before any path is
		// removed.
		changeActionBo.lockForUpdate(context);
		proposedBo.lockForUpdate(context);

		// deleteAllPaths is called with the path type "Resolution" on the proposed change, and the
		// cached resolution is cleared afterwards.
		proposedBo.deleteAllPaths(context, "Resolution");
		_proposedChange.removeResolutionFromCache();
		_log.trace("Resolution paths deleted");
		
		// When the proposed change is STARTED, its status is set to STARTED again under the same
		// custom-data flag used in build, and the flag is removed in finally.
		if (this._proposedChange.getStatus().equals(IProposedActivity.ProposedActivityStatus.STARTED.toString()))
		{	
			try{
				context.setCustomData("VPLMInteg-DuringCaAutoExecution", "TRUE");
				_proposedChange.setStatusAs(context, IProposedActivity.ProposedActivityStatus.STARTED);
			}finally{
				context.removeFromCustomData("VPLMInteg-DuringCaAutoExecution");
			}
		}
	
	}
}
