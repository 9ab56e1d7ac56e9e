package com.lanvebex.enovia.changeaction.impl;

/**
 * Create has no existing target, so the target id and business object stay null.
 */
public class OperationCreate extends Operation {

	
	
	/**
	 * Target type of the Create operations
	 */
	protected String _targetType = null;
	/**
	 * Target name of the Create operations
	 */
	protected String _targetName = null;
	/**
	 * Target revision of the Create operations
	 */
	protected String _targetRevision = null;

	
	public OperationCreate(ProposedActivity activity) {
		// Arguments are positional: 0 type, 1 name, 2 revision; all three are required.
		_targetType = activity._argumentsWhat.get(0).getArgumentAsString();
		_targetName = activity._argumentsWhat.get(1).getArgumentAsString();
		_targetRevision = activity._argumentsWhat.get(2).getArgumentAsString();
		_operationName = "Create";
	}
	
	public String getTargetType() {
		return _targetType;
	}
	
	public String getTargetName() {
		return _targetName;
	}
	
	public String getTargetRevision() {
		return _targetRevision;
	}

}
