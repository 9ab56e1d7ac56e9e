/*
 * Builds single-element inputs for the scope-link helpers: a ScopeRef list from one reference id,
 * or one from/to ScopeRef pair.
 */
package com.lanvebex.enovia.xapps.flp.util.db.impllinks;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.ScopeRef;

import java.util.Collections;
import java.util.List;

import matrix.util.Pair;

/**
 * Factory class
 */
public class ScopeLinksInput {

	public static List<ScopeRef> referenceIDToScopeRefList(String refID) throws ENOXException {
		return Collections.singletonList(new ScopeRef(refID));
	}

	/**
	 * The returned list comes from Collections.singletonList, so it is immutable and holds exactly
	 * one pair.
	 */
	public static List<Pair<ScopeRef, ScopeRef>> fromToScopeRefPairs(String fromID, String toID) {
		return Collections.singletonList(Pair.make(new ScopeRef(fromID), new ScopeRef(toID)));
	}

}
