/*
 * Records one realized operation as flat public fields in three groups: the where object, the
 * before state and the after state. Each group holds physical, logical and major ids, a type and
 * an integer kind, and the before and after groups repeat these for an owner and an instance-of
 * reference. An operation name and a change id complete the record. The constructor fills every
 * id, type and kind from positional arguments. The boolean flags keep their false defaults until a
 * caller assigns the public fields directly. Every String field has a getter, but no getter
 * returns a kind or a flag.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.interfaces.IRealizedOperation;

public class RealizedOperation implements IRealizedOperation {
	/**
	 * The where group comes from the first five constructor arguments: physical, logical and major
	 * id, type, then kind.
	 */
	public String _wherePhysicalId = null;
	public String _whereLogicalId = null;
	public String _whereMajorId = null;
	public String _whereType = null;
	public int _whereKindOf = 0;
	/**
	 * The three where CC flags have no constructor parameter and stay false unless a caller
	 * assigns them.
	 */
	public boolean _whereSetCC = false;
	public boolean _whereInvestigateCC = false;
	public boolean _whereUnsetCC = false;

	/**
	 * The before group takes the next fifteen arguments in three blocks of five, its own, the
	 * owner's, then the instance-of's, each ordered physical, logical and major id, type, kind.
	 */
	public String _beforePhysicalId = null;
	public String _beforeLogicalId = null;
	public String _beforeMajorId = null;
	public String _beforeType = null;
	public int _beforeKindOf = 0;
	public String _beforeOwnerPhysicalId = null;
	public String _beforeOwnerLogicalId = null;
	public String _beforeOwnerMajorId = null;
	public String _beforeOwnerType = null;
	public int _beforeOwnerKindOf = 0;
	public String _beforeInstanceOfPhysicalId = null;
	public String _beforeInstanceOfLogicalId = null;
	public String _beforeInstanceOfMajorId = null;
	public String _beforeInstanceOfType = null;
	public int _beforeInstanceOfKindOf = 0;
	/**
	 * _beforeDeleted has no constructor parameter, so it is false unless a caller assigns it.
	 */
	public boolean _beforeDeleted = false;
	
	/**
	 * The after group mirrors the before group field for field and takes the following fifteen
	 * arguments.
	 */
	public String _afterPhysicalId = null;
	public String _afterLogicalId = null;
	public String _afterMajorId = null;
	public String _afterType = null;
	public int _afterKindOf = 0;
	public String _afterOwnerPhysicalId = null;
	public String _afterOwnerLogicalId = null;
	public String _afterOwnerMajorId = null;
	public String _afterOwnerType = null;
	public int _afterOwnerKindOf = 0;
	public String _afterInstanceOfPhysicalId = null;
	public String _afterInstanceOfLogicalId = null;
	public String _afterInstanceOfMajorId = null;
	public String _afterInstanceOfType = null;
	public int _afterInstanceOfKindOf = 0;
	/**
	 * Like the where flags, these are outside the constructor and default to false.
	 */
	public boolean _afterSetCC = false;
	public boolean _afterInvestigateCC = false;
	public boolean _afterUnsetCC = false;

	public String _operationName = null;
	public String _changeId = null;

	/**
	 * Assigns each of the 37 arguments to its field in order with no validation, so null ids are
	 * stored as given; since most parameters are Strings, argument position alone places each
	 * value, e.g. arguments four and five are whereType and whereKindOf.
	 */
	public RealizedOperation(String wherePhysicalId, 
			String whereLogicalId, 
			String whereMajorId, 
			String whereType, 
			int whereKindOf, 
			
			String beforePhysicalId, 
			String beforeLogicalId, 
			String beforeMajorId, 
			String beforeType,
			int beforeKindOf, 
			String beforeOwnerPhysicalId, 
			String beforeOwnerLogicalId, 
			String beforeOwnerMajorId, 
			String beforeOwnerType,
			int beforeOwnerKindOf, 
			String beforeInstanceOfPhysicalId, 
			String beforeInstanceOfLogicalId, 
			String beforeInstanceOfMajorId, 
			String beforeInstanceOfType, 
			int beforeInstanceOfKindOf, 
			
			String afterPhysicalId, 
			String afterLogicalId, 
			String afterMajorId, 
			String afterType,
			int afterKindOf, 
			String afterOwnerPhysicalId, 
			String afterOwnerLogicalId, 
			String afterOwnerMajorId, 
			String afterOwnerType,
			int afterOwnerKindOf, 
			String afterInstanceOfPhysicalId, 
			String afterInstanceOfLogicalId, 
			String afterInstanceOfMajorId, 
			String afterInstanceOfType, 
			int afterInstanceOfKindOf, 
			String operationName, 
			String changeId){
		_wherePhysicalId = wherePhysicalId;
		_whereLogicalId = whereLogicalId;
		_whereMajorId = whereMajorId;
		_whereType = whereType;
		_whereKindOf = whereKindOf;
		// Before values start at the sixth argument.
		_beforePhysicalId = beforePhysicalId;
		_beforeLogicalId = beforeLogicalId;
		_beforeMajorId = beforeMajorId;
		_beforeType = beforeType;
		_beforeKindOf = beforeKindOf;
		_beforeOwnerPhysicalId = beforeOwnerPhysicalId;
		_beforeOwnerLogicalId = beforeOwnerLogicalId;
		_beforeOwnerMajorId = beforeOwnerMajorId;
		_beforeOwnerType = beforeOwnerType;
		_beforeOwnerKindOf = beforeOwnerKindOf;
		_beforeInstanceOfPhysicalId = beforeInstanceOfPhysicalId;
		_beforeInstanceOfLogicalId = beforeInstanceOfLogicalId;
		_beforeInstanceOfMajorId = beforeInstanceOfMajorId;
		_beforeInstanceOfType = beforeInstanceOfType;
		_beforeInstanceOfKindOf = beforeInstanceOfKindOf;
		
		// After values start at the twenty-first argument.
		_afterPhysicalId = afterPhysicalId;
		_afterLogicalId = afterLogicalId;
		_afterMajorId = afterMajorId;
		_afterType = afterType;
		_afterKindOf = afterKindOf ;
		_afterOwnerPhysicalId = afterOwnerPhysicalId;
		_afterOwnerLogicalId = afterOwnerLogicalId;
		_afterOwnerMajorId = afterOwnerMajorId;
		_afterOwnerType = afterOwnerType;
		_afterOwnerKindOf = afterOwnerKindOf;
		_afterInstanceOfPhysicalId = afterInstanceOfPhysicalId;
		_afterInstanceOfLogicalId = afterInstanceOfLogicalId;
		_afterInstanceOfMajorId = afterInstanceOfMajorId;
		_afterInstanceOfType = afterInstanceOfType;
		_afterInstanceOfKindOf = afterInstanceOfKindOf;
		
		// The final two arguments, operation name then change id.
		_operationName = operationName;
		_changeId = changeId;
	}

	/**
	 * Getters return the field as it currently stands, so a null from the constructor or a later
	 * direct assignment by a caller is returned unchanged.
	 */
	public String getWherePhysicalId() {
		return _wherePhysicalId;
	}

	
	public String getWhereLogicalId() {
		return _whereLogicalId;
	}

	
	public String getWhereMajorId() {
		return _whereMajorId;
	}

	
	public String getWhereType() {
		return _whereType;
	}

	
	public String getBeforePhysicalId() {
		return _beforePhysicalId;
	}

	
	public String getBeforeLogicalId() {
		return _beforeLogicalId;
	}

	
	public String getBeforeMajorId() {
		return _beforeMajorId;
	}

	
	public String getBeforeType() {
		return _beforeType;
	}

	
	/**
	 * Owner getters read the second before block, arguments eleven to fourteen; its kind at
	 * fifteen has no getter.
	 */
	public String getBeforeOwnerPhysicalId() {
		return _beforeOwnerPhysicalId;
	}

	
	public String getBeforeOwnerLogicalId() {
		return _beforeOwnerLogicalId;
	}

	
	public String getBeforeOwnerMajorId() {
		return _beforeOwnerMajorId;
	}

	
	public String getBeforeOwnerType() {
		return _beforeOwnerType;
	}

	
	/**
	 * Instance-of getters cover arguments sixteen to nineteen.
	 */
	public String getBeforeInstanceOfPhysicalId() {
		return _beforeInstanceOfPhysicalId;
	}

	
	public String getBeforeInstanceOfLogicalId() {
		return _beforeInstanceOfLogicalId;
	}

	
	public String getBeforeInstanceOfMajorId() {
		return _beforeInstanceOfMajorId;
	}

	
	public String getBeforeInstanceOfType() {
		return _beforeInstanceOfType;
	}

	
	/**
	 * After getters follow the same layout over arguments twenty-one to thirty-four, skipping the
	 * kinds at twenty-five, thirty and thirty-five.
	 */
	public String getAfterPhysicalId() {
		return _afterPhysicalId;
	}

	
	public String getAfterLogicalId() {
		return _afterLogicalId;
	}

	
	public String getAfterMajorId() {
		return _afterMajorId;
	}

	
	public String getAfterType() {
		return _afterType;
	}

	
	public String getAfterOwnerPhysicalId() {
		return _afterOwnerPhysicalId;
	}

	
	public String getAfterOwnerLogicalId() {
		return _afterOwnerLogicalId;
	}

	
	public String getAfterOwnerMajorId() {
		return _afterOwnerMajorId;
	}

	
	public String getAfterOwnerType() {
		return _afterOwnerType;
	}

	
	public String getAfterInstanceOfPhysicalId() {
		return _afterInstanceOfPhysicalId;
	}

	
	public String getAfterInstanceOfLogicalId() {
		return _afterInstanceOfLogicalId;
	}

	
	public String getAfterInstanceOfMajorId() {
		return _afterInstanceOfMajorId;
	}

	
	public String getAfterInstanceOfType() {
		return _afterInstanceOfType;
	}

	
	/**
	 * Returns the thirty-sixth constructor argument.
	 */
	public String getOperationName() {
		return _operationName;
	}

	
	/**
	 * Returns the thirty-seventh and last constructor argument.
	 */
	public String getChangeId() {
		return _changeId;
	}

	
}
