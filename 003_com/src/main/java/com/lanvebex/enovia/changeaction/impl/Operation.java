/*
 * Base for the operations a proposed change can carry. Subclass constructors fill in the operation
 * name, the target id, the target business object and its argument wrapper. Every other getter
 * here returns null or 0, or in the flowdown case does nothing, and each subclass overrides only
 * the getters for its own data.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperation;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Operation implements IOperation {
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	protected String _targetPid = null;
	protected BusinessObject _targetBusinessObject = null;	
	protected IBusinessObjectOrRelationshipObject _targetBusOrRel = null;

	
	/**
	 * Operation kind, such as "None", "Modify", "ChangeStatus", "NewVersion" or "VersionGraph";
	 * callers compare it as a string, as InputPointerResolution does with "None".
	 */
	protected String _operationName = null;

	public String getOperationName() {
		return _operationName;
	}
	public String getTargetPid() {
		return _targetPid;
	}
	
	public BusinessObject getTargetBusinessObject() {
		if (_targetBusinessObject == null) return null;
		// Returns a new BusinessObject built from the stored one, not the stored instance; it
		// returns null when no business object target was set, as for a relationship modification.
		return new BusinessObject(_targetBusinessObject);
	}
	public IBusinessObjectOrRelationshipObject getTargetBusinessObjectOrRelationshipObject()
	{
		return _targetBusOrRel;
	}
	
	public String getTargetStatus() {
		return null;
	}
	
	public int getSemantic() {
		// The default semantic is 0; OperationNewEvolution returns -1 instead.
		return 0;
	}
	
	public String getTargetType() {
		return null;
	}
	
	public String getTargetName() {
		return null;
	}
	
	public String getTargetRevision() {
		return null;
	}
	
	public String getEvolutionName() {
		return null;
	}
	
	public String getNewName() {
		return null;
	}
	
	public String getNewRevision() {
		return null;
	}
	public String getCopyFromId() {
		return null;
	}
	public ENOVersioningSemanticRelationType getIntent() {
		return null;
	}
	public List<IOperationArgument>  getArguments(){
		return null;
	}
	
	public void enrichOperationWithFlowdown(String flowdownType, String realizedId, RealizedActivity realizedActivity, String rootBasedRealizedIdWorkedOn) {
		return;
	}
	
	public Map<String, IRealizedActivity> getPathIdsAndPointedRealizedIds() {
		return null;
	}
	
	public Map<String, String> getPathIdsAndProxyStamps(){
		return null;
	}
}
