package com.lanvebex.enovia.unifiedchange.queryutils;

import java.util.List;

import matrix.db.RelationshipWithSelect;

/** results of a relationship query,
 * for fast access to element to Select, values are indexed by pid and m1id
 */
public class SingleRelationshipQueryWithResults extends SingleQueryWithResults<RelationshipWithSelect> {
	
	/**
	 * Relationships are indexed by "physicalid" and "id", which query always selects.
	 */
	public SingleRelationshipQueryWithResults(List<RelationshipWithSelect> listRelationshipWS) {
		super(listRelationshipWS);
	}

	/**
	 * @deprecated use getElementWithSelect instead
	 */
	@Deprecated
	public RelationshipWithSelect getRelationshipWithSelect(String pidOrM1id) {
		// Same lookup rule as getElementWithSelect: pid first, then m1id.
		return getElementWithSelect(pidOrM1id);
	}
	
	/**
	 * @deprecated replace by getListElementWithSelect
	 */
	@Deprecated
	public List<RelationshipWithSelect> getListRelationshipWithSelect() {
		// Returns the m1id-indexed elements, which may differ from the pid-indexed ones used by
		// iteration.
		return getListElementWithSelect();		
	}
	
}
