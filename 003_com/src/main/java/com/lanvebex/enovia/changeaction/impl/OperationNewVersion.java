/*
 * New-version operation on a given object id or on a proposed change's where object; the first
 * what-argument, if there is one, sets the target revision.
 */
package com.lanvebex.enovia.changeaction.impl;

import matrix.db.BusinessObject;

public class OperationNewVersion extends Operation {

	// Version specificity
	protected String _targetRevision = null;
	
	public OperationNewVersion(String where) throws Exception {
		_operationName = "NewVersion";
		_targetPid = where;
		this._targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
	}
	public OperationNewVersion(ProposedActivity activity) throws Exception {
		_operationName = "NewVersion";
		// Because of the cast, the activity passed here must be a ProposedChanges.
		_targetPid = ((ProposedChanges)activity)._where.getObjectId();
		this._targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
		// Without what-arguments, the revision stays null.
		if(activity.getWhatArguments()!=null && activity.getWhatArguments().size() > 0){
			  _targetRevision = activity.getWhatArguments().get(0).getArgumentAsString();
	    }
	}
	public String getTargetRevision(){
		return _targetRevision;
	}
}
