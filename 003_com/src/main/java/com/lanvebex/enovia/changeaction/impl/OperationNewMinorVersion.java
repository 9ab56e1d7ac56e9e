/*
 * New-minor-version operation on a given object id or on a proposed change's where object, with an
 * optional target revision.
 */
package com.lanvebex.enovia.changeaction.impl;

import matrix.db.BusinessObject;

public class OperationNewMinorVersion extends Operation {
	
	// Version specificity
	protected String _targetRevision = null;
	
	public OperationNewMinorVersion(String where) throws Exception {
		_operationName = "NewMinorVersion";
		_targetPid = where;
		this._targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
	}

	public OperationNewMinorVersion(ProposedActivity activity) throws Exception {
		_operationName = "NewMinorVersion";
		// The cast requires the activity to be a ProposedChanges.
		_targetPid = ((ProposedChanges)activity)._where.getObjectId();
		this._targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
		// Only the first what-argument is read, as the target revision; with none, the revision
		// stays null.
		if(activity.getWhatArguments()!=null && activity.getWhatArguments().size() > 0){
			_targetRevision = activity.getWhatArguments().get(0).getArgumentAsString();
		}
	}
	 
	public String getTargetRevision(){
		return _targetRevision;
	}
}
