/*
 * Roles a logged-in person can hold on an investigation request, used to filter queries. Each
 * constant gives the relationship type that links the request to a person, plus an index search
 * filter built from the person's name.
 */
package com.lanvebex.enovia.query.clause;

public enum XInvestigationRequestRoles {
	OWNER {
		@Override
		public String getRelationshipType() {
			// OWNER has no relationship type, so callers must handle null here.
			return null;
		}
		
	    @Override
		public String getIndexFilter(String loggedPersonName) {
			return "[owner]:\"" + loggedPersonName + "\"";
		}
	},
	COORDINATOR {
		@Override
		public String getRelationshipType() {
			return "Change Coordinator";
		}

	    @Override
		public String getIndexFilter(String loggedPersonName) {
			return "[ecm_ir_change_coordinator_name]:\"" + loggedPersonName + "\"";
		}
	},
	ASSIGNEE {
		@Override
		public String getRelationshipType() {
			return "Technical Assignee";
		}

	    // Matches people assigned directly or through a group. For the name p1 the filter is
	    // [ecm_ir_assignees]:"p1" OR [ecm_ir_assignees_through_group]:"p1".
	    @Override
	    public String getIndexFilter(String loggedPersonName) {
			return "[ecm_ir_assignees]:\"" + loggedPersonName + "\""
					+ " OR [ecm_ir_assignees_through_group]:\"" + loggedPersonName + "\"";
	    }
	},
	CONTRIBUTOR {
		@Override
		public String getRelationshipType() {
			return "Change Contributor";
		}

		@Override
		public String getIndexFilter(String loggedPersonName) {
			return "[ecm_ir_contributors]:\"" + loggedPersonName + "\""
					+ " OR [ecm_ir_contributors_through_group]:\"" + loggedPersonName + "\"";
		}
	},
	FOLLOWER {
		@Override
		public String getRelationshipType() {
			return "Change Follower";
		}

		@Override
		public String getIndexFilter(String loggedPersonName) {
			return "[ecm_ir_followers]:\"" + loggedPersonName + "\""
					+ " OR [ecm_ir_followers_through_group]:\"" + loggedPersonName + "\"";
		}
	};

	/**
	 * Only OWNER returns null; every other role returns a relationship name.
	 */
	public abstract String getRelationshipType();
	
	public abstract String getIndexFilter(String loggedPersonName);
}
