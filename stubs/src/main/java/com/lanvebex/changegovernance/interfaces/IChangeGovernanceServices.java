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

        private final java.util.Set<String> associatedUsers = new java.util.LinkedHashSet<>();

        /** Reads the group (a group proxy object of the store) again: its title, URI and member persons. */
        public void checkAndReloadUserGroup(matrix.db.Context context) throws matrix.util.MatrixException {
            String members = "from[Group Member].to[Person].name";
            matrix.db.BusinessObjectWithSelect group = new matrix.db.BusinessObject(groupId).select(context,
                    new matrix.util.StringList(java.util.List.of("attribute[Title]", "attribute[Group URI]", members)), false);
            _title = group.getSelectData("attribute[Title]");
            _uri = group.getSelectData("attribute[Group URI]");
            associatedUsers.clear();
            if (group.getSelectDataList(members) != null) {
                associatedUsers.addAll(group.getSelectDataList(members));
            }
        }

        /** The names of the group's member persons, as last read by checkAndReloadUserGroup. */
        public java.util.List<String> getAssociatedUsers() {
            return new java.util.ArrayList<>(associatedUsers);
        }
    }
}
