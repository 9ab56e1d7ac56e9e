/* Stand-in for the PLM platform's change governance services: here only its user group handle. */
package com.lanvebex.changegovernance.interfaces;

public interface IChangeGovernanceServices {

    /** A user group that a change names as assignee or follower, known by its object id. */
    class UserGroup {

        private final String groupId;

        public String _title;
        public String _uri;
        public String _physicalid;

        public UserGroup(String groupId) {
            this.groupId = groupId;
            this._physicalid = groupId;
        }
    }
}
