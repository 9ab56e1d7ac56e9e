/*
 * Represents a modify request whose target is a business object or relationship. An instance is
 * built from a proposed activity or from a bare id. Once the change action reaches its Complete
 * state, automatizeActivity adds the target business object's id to the operation's modify list.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperationModify;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class OperationModifyLegacy extends Operation implements IOperationModify {
	protected static final XLogger	_log				= XLoggerFactory.getXLogger(ChangeAction.class);
	
	protected String				_operationName		= "Modify";
	
	protected String				_targetPid			= null;
	protected ProposedActivity		_activity			= null;
	
	public OperationModifyLegacy(ProposedActivity activity) {
		_activity = activity;
	}
	
	public OperationModifyLegacy(String targetPid) {
		_targetPid = targetPid;
	}
	
	public IBusinessObjectOrRelationshipObject getTargetBusinessObjectOrRelationshipObject() {
		// The first what-argument is cast, so this works only for instances built from a
		// ProposedActivity.
		return (IBusinessObjectOrRelationshipObject) _activity._argumentsWhat.get(0);
	}
	
	/**
	 * A modify request carries no target status.
	 */
	public String getTargetStatus() {
		return null;
	}
	
	@Override public void automatizeActivity(Context context, String caPolicy, String changeActionState, ChangeAction.ChangeActionOperation ca) throws MatrixException, ChangeActionException {
		// Calls in any state other than the policy's Complete state return without recording
		// anything.
		if (!changeActionState.equals(PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_Complete")))
			return;
		_log.trace("Operation Modify legacy, Nothing to automatize");
		// Only a target that yields a business object is recorded.
		if (getTargetBusinessObjectOrRelationshipObject().getArgumentAsBusinessObject() != null)
			ca._ModifyList.add(getTargetBusinessObjectOrRelationshipObject().getArgumentAsBusinessObject().getObjectId());
		
	}
	
	public String getTargetPid() throws ChangeActionException {
		if (_activity == null) {
			return _targetPid;
		}
		return _activity._argumentsWhat.get(0).getId();
	}
	
	public String getOperationName() {
		return _operationName;
	}
}
