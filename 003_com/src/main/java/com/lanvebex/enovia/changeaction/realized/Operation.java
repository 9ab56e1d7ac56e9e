/*
 * Describes one realized operation: the raw token it came from, its type and an optional map of
 * named string arguments. The public constants are the argument keys that OperationFactory fills
 * and that toString reads to append a detail after the type name.
 */
package com.lanvebex.enovia.changeaction.realized;

import java.util.HashMap;
import java.util.Map;

public class Operation {

	public static final String CHANGE_STATUS_CURRENT_STATE_ARG = "Target state";
	public static final String CHANGE_STATUS_POLICY_ARG = "Policy";
	public static final String CHANGE_STATUS_LAST_STATE_ARG = "Last state";
	public static final String FILE_NAME_ARG = "File Name";

	String internalOperation;
	XRealizedOperationType type;
	/**
	 * Stays null until the first non-empty add, which is why containsArgument checks for null
	 * before looking up the key.
	 */
	Map<String, String> arguments;

	public Operation(String internalOperation,XRealizedOperationType type ){
		super();
		this.internalOperation = internalOperation;
		this.type = type;
	}

	/**
	 * Copies the argument map into a new HashMap, so adding arguments to the copy leaves the
	 * source's map unchanged.
	 */
	public Operation(Operation toClone) {
		super();
		this.internalOperation = toClone.internalOperation;
		this.type = toClone.type;
		if (null != toClone.arguments) {
			this.arguments = new HashMap<String, String>(toClone.arguments);
		}
	}

	/**
	 * @return the type
	 */
	public XRealizedOperationType getType() {
		return type;
	}
	/**
	 * @return the internalOperation
	 */
	public String getInternalOperation() {
		return internalOperation;
	}

	public void addArgument(String key, String value) {
		// Null or empty keys are ignored; a null value is stored under a valid key.
		if (null == key || key.isEmpty()) {
			return;
		}else{
			if (null == arguments) {
				arguments = new HashMap<String, String>();
			}
			arguments.put(key, value);
		}
	}

	public void addAllArguments(Map<String, String> newArguments) {
		// Null or empty maps are ignored; keys already present are overwritten by the new map's
		// entries.
		if (null == newArguments || newArguments.isEmpty()) {
			return;
		}else{
			if (null == arguments) {
				arguments = new HashMap<String, String>();
			}
			arguments.putAll(newArguments);
		}
	}

	public String getArgument(String key) {
		return arguments.get(key);
	}

	public boolean containsArgument(String key) {
		return null != arguments && arguments.containsKey(key);
	}

	@Override
	public String toString() {
		String result="";
		result = result + type.getName();
		// Example: a CHANGE_STATUS operation whose target-state argument is "Released" prints as
		// the type name followed by "#Released". File types append the file name the same way, and
		// other types print the name alone.
		if (type==XRealizedOperationType.CHANGE_STATUS){
			result = result+"#";
			result = result + getArgument(CHANGE_STATUS_CURRENT_STATE_ARG);
		}
		if (type==XRealizedOperationType.FILE_ADDED||type==XRealizedOperationType.FILE_MODIFIED||type==XRealizedOperationType.FILE_REMOVED){
			result = result+"#";
			result = result + getArgument(FILE_NAME_ARG);
		}
		return result;

	}

}
