/*
 * Represents an activity that requests no change to its where object. An instance is built from a
 * proposed activity or from a bare id. automatizeMyInternalOperation records the target id in the
 * operation's none list.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IOperationNone;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class OperationNoneLegacy extends Operation implements IOperationNone {
	protected static final XLogger	_log				= XLoggerFactory.getXLogger(ChangeAction.class);
	
	protected ProposedActivity		_activity			= null;
	protected String				_targetPid			= null;
	protected String				_operationName		= "None";
	
	public OperationNoneLegacy(ProposedActivity activity) {
		_activity = activity;
	}
	
	public OperationNoneLegacy(String targetPid) {
		_targetPid = targetPid;
	}
	
	public BusinessObject getTargetBusinessObject() {
		// Requires an instance built from a ProposedActivity.
		return _activity._where;
	}
	
	public String getOperationName() {
		return _operationName;
	}
	
	public String getTargetStatus() {
		return null;
	}
	
	public String getTargetPid() throws ChangeActionException {
		if (_activity == null) {
			return _targetPid;
		}
		return _activity._where.getObjectId();
	}
	
	@Override public void automatizeMyInternalOperation(Context context, String caPolicy, String changeActionState, ChangeAction.ChangeActionOperation ca) throws MatrixException, ChangeActionException {
		// There is no state check here, so the id is added whatever caPolicy and changeActionState
		// say. Each call adds the id again.
		ca._NoneList.add(_activity._where.getObjectId());
	}
}
