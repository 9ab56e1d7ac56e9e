package com.lanvebex.enovia.unifiedchange.queryutils;

import java.util.List;

import matrix.db.PathWithSelect;

/** results of a path query,
 * for fast access to element to Select, values are indexed by pid and m1id
 */
public class SinglePathQueryWithResults extends SingleQueryWithResults<PathWithSelect> {
	
	/**
	 * Indexing happens here, so a path without "id" or "physicalid" ends up in neither map.
	 */
	public SinglePathQueryWithResults(List<PathWithSelect> listPathWS) {
		super(listPathWS);
	}
	
	/**
	 * @deprecated use getElementWithSelect instead
	 */
	@Deprecated
	public PathWithSelect getPathWithSelect(String pidOrM1id) {
		// Same lookup rule as getElementWithSelect: pid first, then m1id.
		return getElementWithSelect(pidOrM1id);
	}

	/**
	 * @deprecated replace by getListElementWithSelect
	 */
	@Deprecated
	public List<PathWithSelect> getListPathWithSelect() {
		return getListElementWithSelect();		
	}		
	
}
