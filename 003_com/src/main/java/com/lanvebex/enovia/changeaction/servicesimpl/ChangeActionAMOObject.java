/*
 * Mutable record of one AMO found from a "where" object, keyed by the AMO physical id and the
 * where physical id given to the constructor, with no setters for either. The other fields start
 * null, 0 or true and are filled step by step through setters: status and change action data
 * first, then before and after path ids, then the physical id, kind and type read from each path's
 * first element. Validity flags are then adjusted by the type and relationship filters in
 * ChangeActionAMOServices.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

/**
 * 
 * This class stores all the informations related to an AMO from a Where Object.
 * Some are obtains from related ChangeAction
 *
 */
public class ChangeActionAMOObject {

	/**
	 * Used as the map key when attaching the selected status, composer and path ids, so it must
	 * equal the physicalid returned by the bulk select.
	 */
	private String _amoPhysicalId = null;
	private String _amoStatus = null; // "Realized Status"
	private String _changeActionId = null;
	private String _changeActionPhysicalId = null;
	private String _changeActionCurrent = null;
	private String _changeActionPolicy = null;

	// Kinds: 0 = none, 1 = business object, 2 = connection
	private String _wherePhysicalId = null; // Object PhysicalId originally request to get this AMO
	private String _beforePathId = null;
	private String _beforePhysicalId = null;
	/**
	 * Stays 0 when no before path was found or its element kind is neither business object nor
	 * connection; the validity filters only touch kinds 1 and 2, so such an element keeps its
	 * validity flag.
	 */
	private int _beforeKind = 0;
	private String _beforeType = null;
	/**
	 * The filters can only lower this where the type is non-null and the kind is 1 or 2; for
	 * example, a kind 0 element stays valid whatever type list is given.
	 */
	private boolean _isBeforeValid = true; // Validity by default is always true unless invalidated (eg : Types/Relationships
											// filters, etc ...)

	private String _afterPathId = null;
	private String _afterPhysicalId = null;
	private int _afterKind = 0;
	private String _afterType = null;
	private boolean _isAfterValid = true; // Validity by default is always true unless invalidated (eg : Types/Relationships
											// filters, etc ...)

	// Constructor, fields are filled one after each other gradually
	public ChangeActionAMOObject(String wherePhysicalId, String amoPhysicalId) {
		this._wherePhysicalId = wherePhysicalId;
		this._amoPhysicalId = amoPhysicalId;
	}

	public String getPhysicalId() {
		return _amoPhysicalId;
	}

	public String getStatus() {
		return _amoStatus;
	}

	public String getChangeActionId() {
		return _changeActionId;
	}

	public String getChangeActionPhysicalId() {
		return _changeActionPhysicalId;
	}

	public String getChangeActionCurrent() {
		return _changeActionCurrent;
	}

	public String getChangeActionPolicy() {
		return _changeActionPolicy;
	}

	public String getBeforePathId() {
		return _beforePathId;
	}

	public String getBeforePhysicalId() {
		return _beforePhysicalId;
	}

	public int getBeforeKind() {
		return _beforeKind;
	}

	public String getBeforeType() {
		return _beforeType;
	}

	public boolean isBeforeValid() {
		return _isBeforeValid;
	}

	public String getAfterPathId() {
		return _afterPathId;
	}

	public String getAfterPhysicalId() {
		return _afterPhysicalId;
	}

	public int getAfterKind() {
		return _afterKind;
	}

	public String getAfterType() {
		return _afterType;
	}

	public boolean isAfterValid() {
		return _isAfterValid;
	}

	public void setStatus(String status) {
		_amoStatus = status;
	}

	public void setChangeActionId(String changeActionId) {
		_changeActionId = changeActionId;
	}

	public void setChangeActionPhysicalId(String changeActionPhysicalId) {
		_changeActionPhysicalId = changeActionPhysicalId;
	}

	public void setChangeActionCurrent(String changeActionCurrent) {
		_changeActionCurrent = changeActionCurrent;
	}

	public void setChangeActionPolicy(String changeActionPolicy) {
		_changeActionPolicy = changeActionPolicy;
	}

	/**
	 * An empty path id is stored as null, so callers can test for a missing before element with
	 * one null check; for example, "" becomes null and no path lookup is made for it.
	 */
	public void setBeforePathId(final String pathId) {
		if (pathId == null || pathId.isEmpty()) {
			_beforePathId = null;
		} else {
			_beforePathId = pathId;
		}
	}

	public void setBeforePhysicalId(String physicalId) {
		_beforePhysicalId = physicalId;
	}

	public void setBeforeKind(int kind) {
		_beforeKind = kind;
	}

	public void setBeforeType(String type) {
		_beforeType = type;
	}

	public void setBeforeValidity(boolean isValid) {
		_isBeforeValid = isValid;
	}

	/**
	 * Same rule as the before path id: empty and null both become null, which marks the after
	 * element as absent.
	 */
	public void setAfterPathId(final String pathId) {
		if (pathId == null || pathId.isEmpty()) {
			_afterPathId = null;
		} else {
			_afterPathId = pathId;
		}
	}

	public void setAfterPhysicalId(String physicalId) {
		_afterPhysicalId = physicalId;
	}

	public void setAfterKind(int kind) {
		_afterKind = kind;
	}

	public void setAfterType(String type) {
		_afterType = type;
	}

	public void setAfterValidity(boolean isValid) {
		_isAfterValid = isValid;
	}

	@Override
	public String toString() {
		// Builds the text by repeated concatenation; null fields print as the word null inside
		// brackets, for example "_amoStatus : [null] ", so fields not yet filled show up in trace
		// logs.
		String stringToReturn = "";

		stringToReturn += "_amoPhysicalId : [" + _amoPhysicalId + "] ";
		stringToReturn += "_amoStatus : [" + _amoStatus + "] ";
		stringToReturn += "_changeActionId : [" + _changeActionId + "] ";
		stringToReturn += "_changeActionPhysicalId : [" + _changeActionPhysicalId + "] ";
		stringToReturn += "_changeActionCurrent : [" + _changeActionCurrent + "] ";
		stringToReturn += "_changeActionPolicy : [" + _changeActionPolicy + "] ";

		stringToReturn += "_wherePhysicalId : [" + _wherePhysicalId + "] ";
		stringToReturn += "_beforePathId : [" + _beforePathId + "] ";
		stringToReturn += "_beforePhysicalId : [" + _beforePhysicalId + "] ";
		stringToReturn += "_beforeKind : [" + _beforeKind + "] ";
		stringToReturn += "_beforeType : [" + _beforeType + "] ";
		stringToReturn += "_isBeforeValid : [" + _isBeforeValid + "] ";

		stringToReturn += "_afterPathId : [" + _afterPathId + "] ";
		stringToReturn += "_afterPhysicalId : [" + _afterPhysicalId + "] ";
		stringToReturn += "_afterKind : [" + _afterKind + "] ";
		stringToReturn += "_afterType : [" + _afterType + "] ";
		stringToReturn += "_isAfterValid : [" + _isAfterValid + "] ";

		return stringToReturn;
	}

}
