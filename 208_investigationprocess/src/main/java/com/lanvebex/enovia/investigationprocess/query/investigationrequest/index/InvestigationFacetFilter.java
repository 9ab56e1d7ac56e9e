/*
 * Holds one facet's 6W tag, object values, type and field, taken either from the caller or from a
 * HitFacet returned by the search. getRefineTagger turns these values into the RefineTagger list
 * that a search query uses to narrow its results. The list handed in as object is stored as given,
 * not copied.
 */
package com.lanvebex.enovia.investigationprocess.query.investigationrequest.index;

import com.lanvebex.federated_search.search_utils.answer.HitFacet;
import com.lanvebex.federated_search.search_utils.query.RefineTagger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class InvestigationFacetFilter {
	/**
	 * All classes of this query share one logger name, so their trace output appears under a
	 * single category.
	 */
	protected static final XLogger _log =  XLoggerFactory.getXLogger("InvestigationRequest");

	protected final String _sixw;
	protected final List<String> _object;
	protected final String _type;
	protected final String _field;
	public InvestigationFacetFilter(final String sixw, final List<String> object, final String type, final String field) {
		_sixw = sixw;
		_object = object;
		_type = type;
		_field = field;
	}
	
	public InvestigationFacetFilter(HitFacet hf) {
		_sixw = hf.getSixw();
		_object = hf.getObject();
		_type = hf.getType();
		_field = hf.getField();
	}
	public String getSixw() {
		return _sixw;
	}
	public List<String> getObject() {
		return _object;
	}
	public String getType() {
		return _type;
	}
	public String getField() {
		return _field;
	}
	
	/**
	 * Builds one tagger per object value, each with a one-element value list, the facet type and
	 * the same single-entry property list holding _field; object values [A, B] give two taggers. A
	 * null _object throws NullPointerException in the loop.
	 */
	public List<RefineTagger> getRefineTagger(){
		List<RefineTagger> refineTaggerList = new ArrayList<>();
		
		final List<String> multiTypeProperties = Arrays.asList(_field);
		for(String s : _object) {
			 refineTaggerList.add(new RefineTagger(null, Arrays.asList(s), _type, multiTypeProperties ,false));
		}
		return refineTaggerList;
	}
	@Override
	public String toString() {
		return "InvestigationFacetFilter [_sixw=" + _sixw + ", _object=" + _object + ", _type=" + _type + ", _field="
				+ _field + "]";
	}
	
	
	
	
}
