/*
 * Status-change operation that records the target object and the status it should reach, either
 * passed in directly or read from a proposed activity's what-arguments.
 */
package com.lanvebex.enovia.changeaction.impl;

import matrix.db.BusinessObject;

public class OperationChangeStatus extends Operation 
{
	/**
	 * Target status of the change status operations
	 */
	protected String _targetStatus = null;
	
	public OperationChangeStatus(String iActivityPid, String iActivityTargetStatus) throws Exception
	{
		_targetPid = iActivityPid;
		_targetStatus = iActivityTargetStatus;
		_targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
		_operationName = "ChangeStatus";
	}
	
	public OperationChangeStatus(ProposedActivity activity) throws Exception 
	{
		// The activity form expects at least two what-arguments: position 0 is a business object
		// that gives the target id, and position 1 is the status text, such as "Release".
		_targetPid = activity._argumentsWhat.get(0).getArgumentAsBusinessObject().getObjectId();
		_log.trace("_targetPid : {}", _targetPid);
		_targetStatus = activity._argumentsWhat.get(1).getArgumentAsString();
		_log.trace("_targetStatus : {}",_targetStatus);
		_targetBusinessObject = new BusinessObject(_targetPid);
		_targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
		_operationName = "ChangeStatus";	
	}
	
	public String getTargetStatus() {
		return _targetStatus;
	}
}
