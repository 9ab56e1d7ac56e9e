/*
 * Active and inactive status filters for investigation requests, each given as a real-time
 * expression and as an index query.
 */
package com.lanvebex.enovia.query.clause;

public enum XInvestigationRequestStatusClauses {
	ACTIVE {
		@Override
		public String getRealTimeFilter() {
			// The real-time form looks up state names through policy properties; the index form
			// uses literal state names.
			return "current==policy.property[state_Open].value || current==policy.property[state_InWork].value";
		}

		@Override
		public String getIndexFilter() {
			return "[current]:\"Open\" OR [current]:\"In Work\"";
		}
	},
	INACTIVE {
		@Override
		public String getRealTimeFilter() {
			return "current==policy.property[state_Close].value";
		}

		@Override
		public String getIndexFilter() {
			return "[current]:\"Close\"";
		}
	};

	public abstract String getRealTimeFilter();

	public abstract String getIndexFilter();
}
