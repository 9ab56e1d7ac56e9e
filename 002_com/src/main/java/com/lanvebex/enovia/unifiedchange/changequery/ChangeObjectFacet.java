/*
 * Holds one search facet as a plain value object. It is filled either by copying every field of a
 * HitFacet or from the four values a caller passes directly. There are no setters, and the
 * constructors store the given object list reference without copying it.
 */
package com.lanvebex.enovia.unifiedchange.changequery;

import com.lanvebex.federated_search.search_utils.answer.HitFacet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeObjectFacet {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeObjectFacet.class);

	private String _sixw = null;
	private List<String> _object = new ArrayList<String>();
	private String _concatenateObject = null;
	private long _count;
	private String _enoviaRefineId = null;
	private String _field = null;
	private long _globalCount;
	private String _type = null;
	
	public ChangeObjectFacet() {
	}
	
	public ChangeObjectFacet(HitFacet hitFacet) {
		this._sixw = hitFacet.getSixw();
		this._object = hitFacet.getObject();
		this._concatenateObject = hitFacet.getConcatenateObject();
		this._count = hitFacet.getCount();
		this._enoviaRefineId = hitFacet.getENOVIARefineId();
		this._field = hitFacet.getField();
		this._globalCount = hitFacet.getGlobalCount();
		this._type = hitFacet.getType();
	}

	/**
	 * Leaves the concatenated object and refine id null and both counts at zero.
	 */
	public ChangeObjectFacet(String sixw, List<String> object, String type, String field) {
		this._sixw = sixw;
		this._object = object;
		this._type = type;
		this._field = field;
	}
	
	public String getSixw() {
		return this._sixw;
	}

	public List<String> getObject() {
		return this._object;
	}

	public String getConcatenateObject() {
		return this._concatenateObject;
	}

	public long getCount() {
		return this._count;
	}

	public String getEnoviaRefineId() {
		return this._enoviaRefineId;
	}

	public String getField() {
		return this._field;
	}

	public long getGlobalCount() {
		return this._globalCount;
	}

	public String getType() {
		return this._type;
	}
	
}
