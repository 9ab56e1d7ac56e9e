/*
 * Attaches a resolution to a proposed change by creating a path of type "Proposed
 * Activity.Resolution" owned by that proposed change. build runs the base validity check and then
 * checkIsAllowed, creates the path, and caches a Resolution made from this pointer on the proposed
 * change. It then moves the proposed change to STARTED if needed and clears the pointer's ids.
 * Each rejection is raised as an exception that carries a formatted notice for the change action.
 */
package com.lanvebex.enovia.changeaction.IOPointer;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedChanges;
import com.lanvebex.enovia.changeaction.impl.Resolution;
import com.lanvebex.enovia.changeaction.interfaces.IInputPointerResolution;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.InputPointerWithPath;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;

import matrix.db.AddPathParams;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;

public class InputPointerResolution extends InputPointerWithPath implements IProposedChangeInputPointer, IInputPointerResolution
{
	public InputPointerResolution(){
		super();
		_pathType = "Proposed Activity.Resolution";
	}

	public void checkIsAllowed(Context context,
			ChangeAction changeAction,
			ProposedChanges proposedChange) throws Exception {
		_log.trace("modifyResolution start");
		
		// Check that the proposed change may be modified
		proposedChange.checkModifyAllowed(context, null);
		
		// A resolution is only accepted on a proposed change whose operation is "None"; any other
		// operation, such as "Modify", is rejected.
		if (!proposedChange.getProposedOperation().getOperationName().equals("None")){
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					context,
					changeAction.getChangeActionPhysicalId(),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ModifyProposedResolutionNotNoneProposed"));
		}
		
		// If Release state is declared then raise an exception
		for (IProposedActivity proposedActivityResolution : proposedChange.getActivites(context)) {
			// The request is also rejected when any activity of the proposed change asks for a
			// status change to "Release".
			if(proposedActivityResolution.getProposedOperation().getOperationName().equals("ChangeStatus") && 
					proposedActivityResolution.getProposedOperation().getTargetStatus().equals("Release"))
			{
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeAction.getChangeActionPhysicalId(),
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ChangeActionAddProposedChangeStatusReleaseResolutionDefined"));
			}
		}
		
		_log.trace("modifyResolution end");
	}













	public void build(Context context, ChangeAction changeAction,
			ProposedChanges proposedChange) throws Exception {
		// Call basic service
		_log.trace("Build Proposed Change Resolution start");
		checkIsValid(context);
		// Validity is checked before the allowance rules, and both run before anything is written.
		checkIsAllowed(context, changeAction, proposedChange);
		
		// Add the resolution path on the proposed change
		AddPathParams addParams = this.getPathParams(context);
		addParams.setOwningObjectId(proposedChange.getPhysicalId());
		// addPath returns the id of the new path, which is kept in _pathId so that the Resolution
		// built on the next step can copy it.
		_pathId = proposedChange.getBusinessObject().addPath(context, addParams);
		_log.trace("pathId : {}", _pathId);
		
		// Add new Resolution to cache
		proposedChange.addResolutionToCache(new Resolution(this, proposedChange));
		
		// Only a proposed change that is not yet STARTED is moved to STARTED; the custom-data flag
		// is set around the status change and removed in finally, even when setStatusAs throws.
		if (!proposedChange.getStatus().equals(IProposedActivity.ProposedActivityStatus.STARTED.toString()))
		{
			try{
				context.setCustomData("VPLMInteg-DuringCaAutoExecution", "TRUE");
				proposedChange.setStatusAs(context, IProposedActivity.ProposedActivityStatus.STARTED);
			}finally{
				context.removeFromCustomData("VPLMInteg-DuringCaAutoExecution");
			}
			
		}
		
		
		// Reset instance non-mapped attributes
		_physicalId.clear();
		// The pointer's id lists and path id are emptied after the Resolution has been built from
		// them, which leaves this instance with no ids.
		_logicalId.clear();
		_majorId.clear();
		_type.clear();
		_kindOf.clear();
		_pathId = null;
	
		_log.trace("Build Proposed Change Resolution end");
	}
	
	protected AttributeList getPathAttributeList(Context context) throws Exception {
		AttributeList list = new AttributeList();
		AttributeType sequenceType = new AttributeType("Sequence");
		// The resolution path carries a single "Sequence" attribute with the value "0".
		list.add(new Attribute(sequenceType, "0"));
		return list;
	}
}
