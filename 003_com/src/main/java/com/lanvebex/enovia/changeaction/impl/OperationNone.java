/*
 * Operation that records only its target object, given as an id or taken from the activity's where
 * object, and carries no other data.
 */
package com.lanvebex.enovia.changeaction.impl;

import matrix.db.BusinessObject;

public class OperationNone extends Operation {


	public OperationNone(String target) throws Exception {
	   	_operationName = "None";
	   	_targetPid = target;
		this._targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
	}
	
	public OperationNone(ProposedActivity activity) throws Exception {
	   	_operationName = "None";
		// The where object is read straight from the activity, with no cast to ProposedChanges.
		_targetPid = activity._where.getObjectId();
		this._targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
	}

}
