package com.lanvebex.enovia.versioning.core.version;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Lightweight version that only holds values given through its setters; it loads nothing from the
 * database.
 */
public class ENOVersioningVersionTracker extends ENOVersioningVersionImpl {


	/**
	 * Minimal constructor
	 * @param physicalId
	 */
	public ENOVersioningVersionTracker(String physicalId) {
		super(physicalId, null);
		
		// An id containing a dot is refused, so only a plain physical id can build a tracker.
		if( _physicalId.indexOf('.')>-1) {
			throw new RuntimeException("constructor without physical ID");
		}
	}

	@Override
	public String getFamilyId() {
		return _physicalId;
	}

	@Override
	public String setCopyFrom(Context context) {
		
		// A tracker has no copy source and no item; both getters return null.
		return null;
	}

	@Override
	public String getItemId(Context context) {
		
		return null;
	}

	
	@Override
	public StringList buildSelectableForVersionloading() {
		
		// Null selectables: a tracker is never loaded through a select.
		return null;
	}

	@Override
	public void setVersionFromSelect(Context ctx, BusinessObjectWithSelect bws) {
		
	}

	/**
	 * override the default setter, only sets the field
	 */
	@Override
	public void setType(String type) { _type = type; 	}
	/**
	 * override the default setter, only sets the field
	 */
	@Override
	public void setPolicy(String policy) { _policy = policy; }
	/**
	 * Minimal setter
	 */
	public void setName(String name) { _name = name; }
	/**
	 * override the default setter, only sets the field
	 */
	@Override
	public void setCode(String code) { _code = code; }

	/**
	 * Minimal setter
	 */
	public void setCESTAMP(String cestamp) { _cestamp = cestamp; }
}
