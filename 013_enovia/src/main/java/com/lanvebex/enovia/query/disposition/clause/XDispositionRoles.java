/*
 * Describes each role a user can hold on a disposition by two things: the relationship type to
 * follow in live queries, and an index filter built around a user name.
 */
package com.lanvebex.enovia.query.disposition.clause;

/**
 * X Clauses (eXpert-mode) : OOTB Role Clauses
 */
public enum XDispositionRoles {
    /**
     * OWNER returns null for its relationship type, and its index filter matches the owner field
     * directly rather than a role field.
     */
    OWNER{
        @Override
        public String getRelationshipType(){
            return null;
        }

        @Override
        public String getIndexFilter(String user){
            return "[owner]:\"" + user +"\"";
        }
    },
    ASSIGNEE{
        @Override
        public String getRelationshipType(){
            return "Technical Assignee";
        }

        // For a user "u" this yields [ecm_dsp_assignees]:"u" OR
        // [ecm_dsp_assignees_through_group]:"u", matching either direct assignment or assignment
        // through a group.
        @Override
        public String getIndexFilter(String user){
            return "[ecm_dsp_assignees]:\"" + user +"\" OR [ecm_dsp_assignees_through_group]:\"" + user +"\"";
        }
    },
    REVIEWER{
        @Override
        public String getRelationshipType(){
            return "Change Reviewer";
        }

        @Override
        public String getIndexFilter(String user){
            return "[ecm_dsp_direct_reviewer]:\"" + user +"\" OR [ecm_dsp_direct_reviewer_through_group]:\"" + user +"\"";
        }
    },
    FOLLOWER{
        @Override
        public String getRelationshipType(){
            return "Change Follower";
        }

        @Override
        public String getIndexFilter(String user){
            return "[ecm_dsp_followers]:\"" + user +"\" OR [ecm_dsp_followers_through_group]:\"" + user +"\"";
        }
    }
    ;

	/**
	 * Get real time connection type
	 * 
	 * @return relationship type
	 */
    public abstract String getRelationshipType();

	/**
	 * Get where clause Index Filter
	 * 
	 * @return the index filter
	 */
    public abstract String getIndexFilter(String userName);
}
