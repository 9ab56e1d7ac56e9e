/*
 * Chooses between reading from the index and reading in real time, and translates from the
 * deprecated query source enum.
 */
package com.lanvebex.enovia.changerequestitf.query.clause;

import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQueryParameters;

public enum XChangeRequestQuerySource {
	INDEX,
	REALTIME;
	
	@Deprecated
	public static XChangeRequestQuerySource translateFromOldEnum(IChangeRequestQueryParameters.ChangeRequestQuerySource querySource) throws Exception {
		switch (querySource) {
		case INDEX:
			return XChangeRequestQuerySource.INDEX;
		case REALTIME:
			return XChangeRequestQuerySource.REALTIME;
		// An unmapped old value throws here instead of getting a default.
		default:
			throw new Exception("invalid clause");
		}
	}
}
