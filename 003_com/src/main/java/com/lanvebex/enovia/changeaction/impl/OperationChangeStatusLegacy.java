/*
 * Represents a change-status request on one object and queues the object for release or
 * obsolescence once the change action is complete. An instance is built either from a proposed
 * activity or from a bare target id and status. With an activity, the first what-argument is the
 * target object and the second is the status text. The getters return whichever source was
 * supplied. automatizeActivity looks up the configured Release or Obsolete state for the target's
 * type and policy, then records the object id with that state in the operation's release or
 * obsolete map.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.dictionaryservices.ECMConfigurationData;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IOperationChangeStatus;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class OperationChangeStatusLegacy extends Operation implements IOperationChangeStatus {
	/**
	 * The logger is obtained for ChangeAction, so entries from this class appear under that
	 * category.
	 */
	protected static final XLogger		_log				= XLoggerFactory.getXLogger(ChangeAction.class);
	
	protected ProposedActivity			_activity			= null;
	protected String					_targetStatus		= null;
	protected String					_targetPid			= null;
	protected String					_operationName		= "ChangeStatus";
	
	public OperationChangeStatusLegacy(ProposedActivity activity) {
		_activity = activity;
	}
	
	public OperationChangeStatusLegacy(String targetPid, String targetStatus) {
		_targetStatus = targetStatus;
		_targetPid = targetPid;
	}
	
	public String getTargetStatus() {
		if (_activity == null) {
			return _targetStatus;
		}
		// A non-empty argument list must carry the status at index 1, with the target object at
		// index 0.
		if (_activity._argumentsWhat.size() > 0) {
			return _activity._argumentsWhat.get(1).getArgumentAsString();
		}
		// Returned when the activity has no arguments yet.
		return "must be fetched from rel";
	}
	
	public BusinessObject getTargetBusinessObject() {
		if (_activity == null) {
			// Built from the stored id only; it is not opened here.
			return new BusinessObject(_targetPid);
		}
		return _activity._argumentsWhat.get(0).getArgumentAsBusinessObject();
	}
	
	public String getOperationName() {
		return _operationName;
	}
	
	public String getTargetPid() throws ChangeActionException {
		if (_activity == null) {
			return _targetPid;
		}
		return _activity._argumentsWhat.get(0).getId();
	}
	
	@Override public void automatizeActivity(Context context, String caPolicy, String changeActionState, ChangeAction.ChangeActionOperation ca) throws MatrixException, ChangeActionException {
		// Nothing happens unless changeActionState equals the state name the schema maps to
		// state_Complete for caPolicy.
		if (!changeActionState.equals(PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_Complete")))
			return;
		
		BusinessObject boPartInTheRelationship = getTargetBusinessObject();
		if (boPartInTheRelationship != null) {
			// The object must be open before its policy and type are read below.
			boPartInTheRelationship.open(context);
		}
		// The status is read from the activity rather than via getTargetStatus, so this path
		// requires an instance built from a ProposedActivity.
		String targetStatus = _activity._argumentsWhat.get(1).getArgumentAsString();
		String targetPolicy = boPartInTheRelationship.getPolicy(context).getName();
		String targetPartType = boPartInTheRelationship.getTypeName();
		HashMap attributes = ECMConfigurationData.getInstance(context).getAllConfigItems(context);
		// The match is exact. For example, "Release" on a part looks up the RELEASE entry for that
		// type and policy and maps the object id to the resulting state. "release" or "Frozen"
		// reaches the final exception instead.
		if (targetStatus.equals("Release")) {
			String propertyPolicyState = ECMConfigurationData.getStateValueFromConfigItems(attributes, targetPartType, targetPolicy, "RELEASE");
			// A missing or empty configured state aborts the whole operation rather than queuing
			// the object without a target state.
			if (propertyPolicyState == null || propertyPolicyState.isEmpty()) {
				throw new ChangeActionException("Impossible to process Release state of policy " + targetPolicy);
			}
			ca._ReleaseList.put(boPartInTheRelationship.getObjectId(context), propertyPolicyState);
		} else if (targetStatus.equals("Obsolete")) {
			String propertyPolicyState = ECMConfigurationData.getStateValueFromConfigItems(attributes, targetPartType, targetPolicy, "OBSOLETE");
			if (propertyPolicyState == null || propertyPolicyState.isEmpty()) {
				throw new ChangeActionException("Impossible to process Obsolete state of policy " + targetPolicy);
			}
			ca._ObsoleteList.put(boPartInTheRelationship.getObjectId(context), propertyPolicyState);
		} else {
			throw new ChangeActionException("Impossible to process state " + targetStatus);
		}
	}
}
