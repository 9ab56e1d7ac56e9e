/*
 * Lists the realized operation types as constants, each carrying the string that getName and
 * toString return. It converts strings and the older OperationType enum into these constants.
 * Null, empty or unknown strings collapse to NOT_DEFINED instead of failing, so callers detect a
 * bad value by comparing with NOT_DEFINED, not by catching an exception.
 */
package com.lanvebex.enovia.changeaction.realized;

import com.lanvebex.enovia.changeaction.enums.OperationType;

public enum XRealizedOperationType {
	ADD("Add"),
	ADD_SUBSTITUTE("AddSubstitute"),
	ADD_ALTERNATE("AddAlternate"),
	ADD_INTENT("AddIntent"),
	ADD_IN_FAMILY("AddInFamily"), 
	CREATE("Create"), 
	CREATE_VERSION("CreateVersion"),
	MODIFY("Modify"), 
	UPDATE("Update"),
	NEW_EVOLUTION("NewEvolution"),
	NEW_VERSION("NewVersion"),
	NEW_MINOR_VERSION("NewMinorVersion"),
	CLONE("Clone"), 
	DELETE("Delete"), 
	DELETE_VERSION("DeleteVersion"), 
	DELETE_INTENT("DeleteIntent"), 
	CONFIGURED_DELETE("ConfiguredDelete"), 
	CONFIGURED_REPLACE("ConfiguredReplace"),
	REPLACE("Replace"), 
	MOVE("Move"), 
	CONFIGURED_MOVE("ConfiguredMove"), 
	EDIT_VARIANT("EditVariant"), 
	CONFIGURED_EDIT_VARIANT("ConfiguredEditVariant"), 
	EVOLVE_INSTANCE("EvolveInstance"), 
	CUT("Cut"), 
	CHANGE_STATUS("ChangeStatus"), 
	LOCK("Lock"), 
	SUBSTITUTION_CONTEXT_ADDED("SubstitutionContextAdded"), 
	SUBSTITUTION_CONTEXT_REMOVED("SubstitutionContextRemoved"), 
	ALT_QUALIFIED("AltQualified"), 
	ALT_OBSOLETE("AltObsolete"), 
	ALT_SUB_FOR("AltSubFor"), 
	EXTEND("Extend"), 
	CONFIGURED_ADD("ConfiguredAdd"),
	FILE_UPDATE("FileUpdate"),
	FILE_ADDED("FileAdded"),
	FILE_MODIFIED("FileModified"),
	FILE_REMOVED("FileRemoved"),
	/**
	 * NOT_DEFINED is the fallback for unmatched input; its own name "NA" also resolves to it by
	 * direct match.
	 */
	NOT_DEFINED("NA");
	private String operationName;
	
	XRealizedOperationType(String tenentName) {
		operationName = tenentName;
	}
	
	public String getName() {
		return operationName; 
	}

	public String toString() {
		return this.getName();
	}
	
	/**
	 * Returns NOT_DEFINED for null, empty or unmatched input, so despite its throws clause no path
	 * here throws. Matching is exact and case-sensitive: "Move" gives MOVE and "move" gives
	 * NOT_DEFINED. IXRealizedOperation.OperationTransferOwnership also gives NOT_DEFINED, because
	 * no constant has that name.
	 */
	public static XRealizedOperationType getEnum(String operation) throws Exception {		
		if (operation != null && !operation.isEmpty()) {
			for(XRealizedOperationType op : XRealizedOperationType.values()) {
				if(op.getName().equals(operation)) {
					return op;
				}
			}
			XRealizedOperationType operationType = NOT_DEFINED;
			return operationType;
		}
		return NOT_DEFINED;
	}


	/**
	 * Runs the same lookup as getEnum step for step, so both return identical results for every
	 * input, including NOT_DEFINED for null or empty text.
	 */
	public static XRealizedOperationType translateFromString(String stringOperation) throws Exception {
		if (stringOperation != null && !stringOperation.isEmpty()) {
			for (XRealizedOperationType operation : XRealizedOperationType.values()) {
				if (operation.getName().equals(stringOperation)) {
					return operation;
				}
			}
			XRealizedOperationType operation = NOT_DEFINED;
			return operation;
		}
		return NOT_DEFINED;
	}
	
	/**
	 * Maps each old constant to the constant of the same name. FILE_ADDED, FILE_MODIFIED and
	 * FILE_REMOVED appear in no case, so this method never returns them. An old constant without a
	 * case yields null, and a null argument throws NullPointerException from the switch.
	 */
	@Deprecated 
	public static XRealizedOperationType translateFromOldEnum(OperationType type) {
		switch (type) {
		case ADD: return ADD;
		case ADD_ALTERNATE: return ADD_ALTERNATE;
		case ADD_INTENT: return ADD_INTENT;
		case ADD_IN_FAMILY: return ADD_IN_FAMILY;
		case ADD_SUBSTITUTE: return ADD_SUBSTITUTE;
		case ALT_OBSOLETE: return ALT_OBSOLETE;
		case ALT_QUALIFIED: return ALT_QUALIFIED;
		case ALT_SUB_FOR: return ALT_SUB_FOR;
		case CHANGE_STATUS: return CHANGE_STATUS;
		case CLONE: return CLONE;
		case CONFIGURED_ADD: return CONFIGURED_ADD;
		case CONFIGURED_DELETE: return CONFIGURED_DELETE;
		case CONFIGURED_EDIT_VARIANT: return CONFIGURED_EDIT_VARIANT;
		case CONFIGURED_MOVE: return CONFIGURED_MOVE;
		case CONFIGURED_REPLACE: return CONFIGURED_REPLACE;
		case CREATE: return CREATE;
		case CREATE_VERSION: return CREATE_VERSION;
		case CUT: return CUT;
		case DELETE: return DELETE;
		case DELETE_INTENT: return DELETE_INTENT;
		case DELETE_VERSION: return DELETE_VERSION;
		case EDIT_VARIANT: return EDIT_VARIANT;
		case EVOLVE_INSTANCE: return EVOLVE_INSTANCE;
		case EXTEND: return EXTEND;
		case LOCK: return LOCK;
		case MODIFY: return MODIFY;
		case MOVE: return MOVE;
		case NEW_EVOLUTION: return NEW_EVOLUTION;
		case NEW_MINOR_VERSION: return NEW_MINOR_VERSION;
		case NEW_VERSION: return NEW_VERSION;
		case NOT_DEFINED: return NOT_DEFINED;
		case REPLACE: return REPLACE;
		case SUBSTITUTION_CONTEXT_ADDED: return SUBSTITUTION_CONTEXT_ADDED;
		case SUBSTITUTION_CONTEXT_REMOVED: return SUBSTITUTION_CONTEXT_REMOVED;
		case UPDATE: return UPDATE;
		case FILE_UPDATE: return FILE_UPDATE;
		default: return null;
		}
	}
}
