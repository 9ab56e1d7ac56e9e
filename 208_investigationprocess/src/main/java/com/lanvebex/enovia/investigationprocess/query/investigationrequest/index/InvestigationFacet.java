/*
 * Extends the facet filter with the refine id, concatenated object and the two counts that a
 * search facet carries. Each value is copied once from a HitFacet into a final field, so an
 * instance does not change after construction. The 6W tag, object, type and field come from the
 * superclass constructor, and toString prints all eight values.
 */
package com.lanvebex.enovia.investigationprocess.query.investigationrequest.index;

import com.lanvebex.federated_search.search_utils.answer.HitFacet;

public class InvestigationFacet extends InvestigationFacetFilter {

	protected final String _concatenateObject;
	protected final String _enoviaRefineId;
	protected final long _count;
	protected final long _globalCount;
	
	/**
	 * The superclass reads the shared facet values first; only the four values added here are read
	 * afterwards.
	 */
	public InvestigationFacet(HitFacet hf) {
		super(hf);
		_concatenateObject = hf.getConcatenateObject();
		_enoviaRefineId = hf.getENOVIARefineId();
		_count = hf.getCount();
		_globalCount = hf.getGlobalCount();
	}
	public String getConcatenateObject() {
		return _concatenateObject;
	}
	public String getEnoviaRefineId() {
		return _enoviaRefineId;
	}
	public long getCount() {
		return _count;
	}
	public long getGlobalCount() {
		return _globalCount;
	}
	@Override
	public String toString() {
		return "InvestigationFacet [_sixw=" + _sixw + ", _object=" + _object + ", _type=" + _type + ", _field=" + _field
				+ ", _concatenateObject=" + _concatenateObject + ", _enoviaRefineId=" + _enoviaRefineId + ", _count="
				+ _count + ", _globalCount=" + _globalCount + "]";
	}
	
	
}
