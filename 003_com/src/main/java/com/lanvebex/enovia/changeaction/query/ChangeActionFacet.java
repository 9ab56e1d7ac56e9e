/*
 * Holds one search facet for change-action queries as read-only values. One constructor copies
 * every attribute from a federated-search HitFacet. The other sets only the sixw value, the object
 * list, the type and the field, which leaves both counts at 0 and the concatenated object and
 * refine id null.
 */
package com.lanvebex.enovia.changeaction.query;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionFacet;
import com.lanvebex.federated_search.search_utils.answer.HitFacet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionFacet implements IChangeActionFacet, IXChangeActionFacet {
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private String _sixw = null;
	/**
	 * Replaced by either constructor; the four-argument one stores the passed list as given, so a
	 * null argument is kept as null.
	 */
	private List<String> _object = new ArrayList<String>();
	private String _concatenateObject = null;
	private long _count;
	private String _enoviaRefineId = null;
	private String _field = null;
	private long _globalCount;
	private String _type = null;

	public ChangeActionFacet(HitFacet facet){
		_sixw =facet.getSixw();
		_object =facet.getObject();
		_concatenateObject = facet.getConcatenateObject();
		_count = facet.getCount();
		_enoviaRefineId = facet.getENOVIARefineId() ;
		_field = facet.getField();
		_globalCount = facet.getGlobalCount();
		_type = facet.getType();
	}

	public ChangeActionFacet(String sixw, List<String> object, String type, String field){
		_sixw = sixw;
		_object = object;
		_type = type;
		_field = field;
	}

	public String getSixw() {
		return _sixw;
	}

	public List<String> getObject() {
		return _object;
	}

	public String getConcatenateObject() {
		return _concatenateObject;
	}

	public long getCount() {
		return _count;
	}

	public String getEnoviaRefineId() {
		return _enoviaRefineId;
	}

	public String getField() {
		return _field;
	}

	public long getGlobalCount() {
		return _globalCount;
	}

	public String getType() {
		return _type;
	}

}
