package com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

/**
 * Filter of a path step. It holds no criterion: its JSON is an empty object, and all path filters are equal.
 */
public class PathFilter extends PrimitiveFilter {

	@Override
	public ChangeJsonObjectBuilder getJsonInput() {
		return new ChangeJsonObjectBuilder();
	}

	@Override
	public int hashCode() {
		return PathFilter.class.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Any two instances of the same class are equal, so the constant hash keeps hashCode
		// consistent with equals.
		return obj != null && getClass() == obj.getClass();
	}
}
