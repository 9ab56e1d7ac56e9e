/*
 * Holds the cached state of one versioned item as read from the database, identified by its
 * physical id. Callers fill it through the setters and the attribute-list methods, record which
 * parts have been read with setloadMode, and later call isloaded before relying on those parts.
 * The static buildSelectableForRelationship produces the selectable names a query must request for
 * a given mode bit combination. fillAttributes turns the stored fields back into one attribute
 * map. Instances sort by physical id.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;

import java.util.HashMap;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class ENOVersioningContent implements Comparable<ENOVersioningContent> {

	protected String _physicalId = null;
	protected String _type = null;

	protected String _logicalId = null;
	protected String _majorId = null;

	protected String _owner = null;
	protected String _organization = null;
	protected String _project = null;
	protected String _locker = null;

	protected String _creationDate = null;
	protected String _modifyDate = null;
	protected String _cestamp = null;
	protected String _updateStamp = null;

	protected String _reservedby = null;
	protected String _reservedcomment = null;
	protected boolean _reserved = false;

	/**
	 * Bit mask of the parts already read. isloaded compares requested bits against it, and
	 * setloadMode replaces the whole mask rather than adding bits to it.
	 */
	protected int _nLoadedMode = 0;

	protected Map<String, ENOVersioningAttribute> _attributeValueMap = null;

	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning"); // NO18N

	public ENOVersioningContent(String _sId) {
		_physicalId = _sId;
	}

	public ENOVersioningContent(String _sType, String _sId) {
		this._type = _sType;
		this._physicalId = _sId;
	}

	public void setloadMode(int _nMode) {
		this._nLoadedMode = _nMode;
	}

	public boolean isloaded(int _nMode) {
		// True only when every bit of _nMode is also set in the loaded mask: the AND keeps the
		// shared bits and the XOR leaves any requested bit that is missing. With a loaded mask of
		// 0x11, mode 0x01 gives 0x01 ^ 0x01 = 0 (true) and mode 0x02 gives 0 ^ 0x02 = 2 (false). A
		// mode of 0 always tests true.
		boolean _bResult = (((this._nLoadedMode & _nMode) ^ _nMode) == 0);
		_log.trace("--  ENOVersioningContent::isloaded({}) on pid: {} ==> current: {} & result {}", _nMode, this._physicalId, this._nLoadedMode, _bResult); // NO18N
		return _bResult;
	}

	public boolean isloaded() {
		// Applies the same all-bits test to a fixed combined mask.
		return isloaded(10271);
	}

	public String getPhysicalId() {
		return _physicalId;
	}

	public String getLogicalId() {
		return _logicalId;
	}

	public String getMajorId() {
		return _majorId;
	}

	public String getReservedBy() {
		// Reservation data is reported only while the reserved flag is set, so the stored name is
		// hidden whenever the flag is false.
		if (_reserved == false)
			return null;
		return _reservedby;
	}

	public String getReservedComment() {
		if (_reserved == false)
			return null;
		return _reservedcomment;
	}

	public String getType() {
		return _type;
	}

	public String getOwner() {
		return _owner;
	}

	public String getOrganization() {
		return _organization;
	}

	public String getProject() {
		return _project;
	}

	public String getLocker() {
		return _locker;
	}

	public String getCreationDate() {
		return _creationDate;
	}

	public String getModificationDate() {
		return _modifyDate;
	}

	public String getCESTAMP() {
		return _cestamp;
	}

	public String getUpdateStamp() {
		return _updateStamp;
	}

	public void setOwner(String _sOwner) {
		_owner = _sOwner;
	}

	public void setOrganization(String _sOrganization) {
		_organization = _sOrganization;
	}

	public void setProject(String _sProject) {
		_project = _sProject;
	}

	public void setLocker(String _sLocker) {
		_locker = _sLocker;
	}

	public void setLogicalId(String _sId) {
		_logicalId = _sId;
	}

	public void setMajorId(String _sId) {
		_majorId = _sId;
	}

	public void setType(String _sType) {
		_type = _sType;
	}

	public void setReservedBy(String _sUser) {
		// A non-empty user marks the item reserved, and null or an empty string clears the
		// reservation. Both branches reset the comment to null.
		if ((_sUser != null) && !_sUser.isEmpty()) {
			_reserved = true;
			_reservedby = _sUser;
			_reservedcomment = null;
		} else {
			_reserved = false;
			_reservedby = null;
			_reservedcomment = null;
		}
	}

	public void setCreationDate(String _sDate) {
		_creationDate = _sDate;
	}

	public void setCESTAMP(String _sCestamp) {
		_cestamp = _sCestamp;
	}

	public void setUpdateStamp(String _sUpdateStamp) {
		_updateStamp = _sUpdateStamp;
	}

	public void setModificationDate(String _sDate) {
		_modifyDate = _sDate;
	}

	public Map<String, ENOVersioningAttribute> getAttributeValues() {
		return _attributeValueMap;
	}

	public void setAttributeValues(Map<String, ENOVersioningAttribute> _attributeValues) {
		_attributeValueMap = _attributeValues;
	}

	/**
	 * Initialize the list of attribute values from an AttributeList
	 * 
	 * @param _attributes: the attribute list read from the generic presentation
	 */
	public void setAttributeValues(AttributeList _attributes) {
		// Creates the map on first use, so even a null or empty list leaves a non-null, empty map
		// behind. A direct call to updateAttributeValues with such a list does not.
		if (_attributeValueMap == null) {
			_attributeValueMap = new HashMap<>();
		}
		updateAttributeValues(_attributes);
	}

	/**
	 * Update the list of attribute values from an AttributeList
	 * 
	 * @param _attributes: the attribute list read from the generic presentation
	 */
	public void updateAttributeValues(AttributeList _attributes) {
		// A null or empty list changes nothing, and the stored map may then remain null.
		if ((_attributes != null) && !_attributes.isEmpty()) {

			// Entries are first collected into a fresh map and merged afterwards. Names already
			// stored but absent from this list keep their old values, and if the list repeats a
			// name, its last entry wins.
			HashMap<String, ENOVersioningAttribute> _updated_attributeValueMap = new HashMap<>();
			_attributes.forEach(a -> {
				ENOVersioningAttribute _oldValue = _updated_attributeValueMap.put(a.getName(), new ENOVersioningAttribute(a.getName(), a.getType(), a.getValue()));
			});

			if (_log.isTraceEnabled()) {
				_log.trace("ENOVersioningContent::updated attributes:"); // NO18N
				_attributes.forEach(a -> {
					_log.trace(" * {} = {}, type = {}", a.getName(), a.getValue(), a.getType()); // $NON-NLS-1$
				});
			}

			if (_attributeValueMap == null) {
				_attributeValueMap = new HashMap<>();
			}
			_attributeValueMap.putAll(_updated_attributeValueMap);
		}
	}

	/**
	 * Builds the list of items data that must be loaded on a relationship generic presentation
	 * 
	 * @param _nMode: the mode for expansion definition = combination of mode bit flags
	 * @return the list of generic expansion parts requested for the mode.
	 */
	public static StringList buildSelectableForRelationship(int _nMode) {
		_log.trace("--  ENOVersioningContent::buildSelectableForRelationship({})", _nMode); // NO18N

		StringList _listSelectables = new StringList();

		// Bit 0x1 requests the identity, stamp, relationship-end, version-id and generic date
		// selectables. Bit 0x10 adds the ownership and reservation selectables. Mode 0x11 yields
		// 17 names in this order, and mode 0 yields an empty list.
		if ((_nMode & 1) != 0) {
			_listSelectables.add("physicalid");
			_listSelectables.add("type");

			_listSelectables.add("cestamp");
			_listSelectables.add("updatestamp");

			_listSelectables.add("to.physicalid");
			_listSelectables.add("from.physicalid");

			_listSelectables.add("logicalid");
			_listSelectables.add("majorid");

			_listSelectables.add("originated.generic");
			_listSelectables.add("modified.generic");
		}

		if ((_nMode & 0x10) != 0) {
			_listSelectables.add("owner");
			_listSelectables.add("organization");
			_listSelectables.add("project");
			_listSelectables.add("locker");
		}

		if ((_nMode & 0x10) != 0) {
			_listSelectables.add("reserved");
			_listSelectables.add("reservedby");
			_listSelectables.add("reservedcomment");
		}

		return _listSelectables;
	}

	public Map<String, ENOVersioningAttribute> fillAttributes(Map<String, ENOVersioningAttribute> _attributes, int flags) {
		// The caller's map is filled in place and returned. A new map is created only when null is
		// passed.
		Map<String, ENOVersioningAttribute> _attributeValues = _attributes;

		if (_attributeValues == null) {
			_attributeValues = new HashMap<>();
		}

		// Flag bit 2 adds the non-empty basic fields and flag bit 4 adds the non-empty logical and
		// major ids. Null or empty fields are skipped, so they never overwrite entries already in
		// the map.
		if ((flags & 2) != 0) {
			if ((_type != null) && !_type.isEmpty()) {
				_attributeValues.put("type", new ENOVersioningAttribute((short) 1, _type));
			}
			if ((_owner != null) && !_owner.isEmpty()) {
				_attributeValues.put("owner", new ENOVersioningAttribute((short) 1, _owner));
			}
			if ((_organization != null) && !_organization.isEmpty()) {
				_attributeValues.put("organization", new ENOVersioningAttribute((short) 1, _organization));
			}
			if ((_project != null) && !_project.isEmpty()) {
				_attributeValues.put("project", new ENOVersioningAttribute((short) 1, _project));
			}
			if ((_cestamp != null) && !_cestamp.isEmpty()) {
				_attributeValues.put("cestamp", new ENOVersioningAttribute((short) 5, _cestamp));
			}
			if ((_locker != null) && !_locker.isEmpty()) {
				_attributeValues.put("locker", new ENOVersioningAttribute((short) 1, _locker));
			}
		}

		if ((flags & 4) != 0) {
			if ((_logicalId != null) && !_logicalId.isEmpty()) {
				_attributeValues.put("logicalid", new ENOVersioningAttribute((short) 6, _logicalId));
			}
			if ((_majorId != null) && !_majorId.isEmpty()) {
				_attributeValues.put("majorid", new ENOVersioningAttribute((short) 6, _majorId));
			}
		}

		// merge the stored attribute values into the map
		if (_attributeValueMap != null) {
			// Stored attribute values are merged last, so a stored entry with the same key as a
			// basic field replaces the value put above.
			_attributeValues.putAll(_attributeValueMap);
		}

		return _attributeValues;
	}

	@Override
	public int compareTo(ENOVersioningContent o) {
		// Orders by physical id alone. Both instances need a non-null id, since String.compareTo
		// is called on it directly.
		return _physicalId.compareTo(o.getPhysicalId());
	}
}
