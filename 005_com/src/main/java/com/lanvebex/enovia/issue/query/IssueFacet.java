/*
 * Holds one issue search facet as a plain value object. The first constructor copies every field
 * from a federated-search HitFacet and traces each value. The second builds a facet from only a
 * refine id, a value list, a type and a field. Each getter traces its stored field and returns it
 * unchanged, so nothing is recomputed after construction.
 */
package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.issue.interfaces.IIssueFacet;
import com.lanvebex.federated_search.search_utils.answer.HitFacet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class IssueFacet implements IIssueFacet,IXIssueFacet{

	//Logger 4j
	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	private String _sixw=null;
	/**
	 * Both constructors replace this initial empty list, so getObject returns the exact list
	 * reference passed in by the hit facet or the caller.
	 */
	private List<String> _object=new ArrayList<String>();
	private String _concatenateObject=null;
	private long _count;
	private String _enoviaRefineId=null;
	private String _field=null;
	private long _globalCount;
	private String _type=null;

	/**
	 * Copies every value from the hit facet, including both counts, and writes the trace lines
	 * only after all fields are set.
	 */
	public IssueFacet(HitFacet facet) {
		_sixw=facet.getSixw();
		_object=facet.getObject();
		_concatenateObject=facet.getConcatenateObject();
		_count = facet.getCount();
		_enoviaRefineId=facet.getENOVIARefineId();
		_field = facet.getField();
		_globalCount = facet.getGlobalCount();
		_type = facet.getType();

		_log.trace("_sixw: {}",_sixw);
		_log.trace("_object: {}",_object);
		_log.trace("_concatenateObject: {}",_concatenateObject);
		_log.trace("_count: {}",_count);
		_log.trace("_enoviaRefineId: {}",_enoviaRefineId);
		_log.trace("_field: {}",_field);
		_log.trace("_globalCount: {}",_globalCount);
		_log.trace("_type: {}",_type);
	}

	/**
	 * The refine id goes into _sixw, not _enoviaRefineId, so getSixw returns it and
	 * getEnoviaRefineId returns null. Both counts stay 0 and the concatenated value stays null.
	 */
	public IssueFacet (String refineId, List<String> object, String type, String field) {
		_sixw=refineId;
		_object=object;
		_type=type;
		_field=field;
	}

	@Override
	public String getSixw() {
		_log.trace("getSixw start {}",_sixw);
		return _sixw;
	}

	@Override
	public String getConcatenateObject() {
		_log.trace("getConcatenateObject start {}",_concatenateObject);
		return _concatenateObject;
	}

	@Override
	public long getCount() {
		_log.trace("getCount start {}",_count);
		return _count;
	}

	@Override
	public String getEnoviaRefineId() {
		_log.trace("getEnoviaRefineId start {}",_enoviaRefineId);
		return _enoviaRefineId;
	}

	@Override
	public String getField() {
		_log.trace("getField start {}",_field);
		return _field;
	}

	@Override
	public long getGlobalCount() {
		_log.trace("getGlobalCount start {}",_globalCount);
		return _globalCount;
	}

	@Override
	public String getType() {
		_log.trace("getType start {}",_type);
		return _type;
	}

	@Override
	public List<String> getObject() {
		_log.trace("getObject start {}",_object);
		return _object;
	}

}
