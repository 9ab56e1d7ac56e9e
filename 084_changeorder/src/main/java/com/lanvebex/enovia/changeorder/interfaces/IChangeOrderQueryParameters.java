package com.lanvebex.enovia.changeorder.interfaces;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import matrix.db.Context;

/**
 * Builder for a Change Order query. The same parameters can drive an index search or a real-time
 * database query, chosen by setSource.
 */
public interface IChangeOrderQueryParameters {

    /**
     * Each constant carries two keys: a database select expression for real-time queries and a
     * field name for index queries.
     */
    public enum ChangeOrderSelectables {
        /**
         * M1ID uses "id" in real time but "mxid" in the index, so the two keys are not always
         * equal.
         */
        PHYSICALID("physicalid", "physicalid"), M1ID("id", "mxid"), TYPE("type", "type"), NAME("name", "name"), TITLE("attribute[Title]", "label"),
        POLICY("policy", "policy_tag"), CURRENT("current", "current"), ORGANIZATION("organization", "organization"), PROJECT("project", "project"),
        ON_HOLD("interface[Change On Hold]", "ecm_chg_on_hold"), ORIGINATED("originated.generic", "originated"), MODIFIED("modified.generic", "modified"),
        DESCRIPTION("description", "description"), SEVERITY("attribute[Severity]", "ecm_chg_severity"),
        ESTIMATED_START_DATE("attribute[Estimated Start Date].generic", "ecm_chg_estimated_start_date"),
        ESTIMATED_COMPLETION_DATE("attribute[Estimated Completion Date]", "ecm_chg_estimated_completion_date"),
        ACTUAL_START_DATE("attribute[Actual Start Date]", "ecm_chg_actual_start_date"),
        ACTUAL_COMPLETION_DATE("attribute[Actual Completion Date]", "ecm_chg_actual_completion_date"),
        DUE_DATE("attribute[Estimated Completion Date]", "ecm_chg_due_completion_date"),
        REASON_FOR_CANCEL("attribute[Reason for Cancel]", "ecm_chg_reason_for_cancel"),
        RESOLVED_ISSUE_ID("to[Resolved To].from[Issue].physicalid", "ecm_chg_resolved_issue_id"),
        RESOLVED_ISSUE_NAME("to[Resolved To].from[Issue].name", "ecm_chg_resolved_issue_name"),
        RESOLVED_ISSUE_LABEL("to[Resolved To].from[Issue].attribute[Title]", "ecm_chg_resolved_issue_label"),

        OWNER("owner", "owner"),
        ORIGINATOR("attribute[Originator]", "originator"),
        COORDINATOR("from[Change Coordinator].to.name", "ecm_co_change_coordinator_name"),
        /**
         * Constants with an empty real-time key have no database select, so they can only be
         * filled from the index.
         */
        COORDINATOR_FULL_NAME("", "ecm_co_change_coordinator_full_name"),
        COORDINATOR_THROUGH_GROUP("from[Change Coordinator].to[Group Proxy].from[Group Member].to[Person].name",
                "ecm_co_change_coordinator_through_group_name"),
        COORDINATOR_THROUGH_GROUP_FULL_NAME("", "ecm_co_change_coordinator_through_group_full_name"),
        COORDINATOR_GROUP_TITLE("from[Change Coordinator].to[Group Proxy].attribute[Title]", "ecm_co_change_coordinator_group_title"),
        ASSIGNEE("from[Technical Assignee].to[Person].name", "ecm_co_assignees"),
        ASSIGNEE_FULL_NAME("", "ecm_co_assignees_full_name"),
        ASSIGNEE_THROUGH_GROUP("from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name",
                "ecm_co_assignees_through_group"),
        ASSIGNEE_THROUGH_GROUP_FULL_NAME("", "ecm_co_assignees_through_group_full_name"),
        ASSIGNEE_GROUP_TITLE("from[Technical Assignee].to[Group Proxy].attribute[Title]", "ecm_co_assignees_group_title"),
        FOLLOWER("from[Change Follower].to[Person].name", "ecm_co_followers"),
        FOLLOWER_FULL_NAME("", "ecm_co_followers_full_name"),
        FOLLOWER_THROUGH_GROUP("from[Change Follower].to[Group Proxy].from[Group Member].to[Person].name",
                "ecm_co_followers_through_group"),
        FOLLOWER_THROUGH_GROUP_FULL_NAME("", "ecm_co_followers_through_group_full_name"),
        FOLLOWER_GROUP_TITLE("from[Change Follower].to[Group Proxy].attribute[Title]", "ecm_co_followers_group_title"),

        HAS_RELATED_SCOPE("from[Reported Against Change]", "ecm_co_has_related_scope"),
        RELATED_SCOPE_ID("from[Reported Against Change].to.physicalid", "ecm_co_related_scope_id"),
        RELATED_SCOPE_LABEL("", "ecm_co_related_scope_label"),
        HAS_ATTACHMENT("from[Reference Document]", "ecm_co_has_attachment"),
        ATTACHMENT_ID("from[Reference Document].to.physicalid", "ecm_co_attachment_id"),
        ATTACHMENT_LABEL("", "ecm_co_attachment_label"),

        IS_IMPLEMENTING_CR("to[Change Implementation]", "ecm_co_is_implementing_cr"),
        IMPLEMENTING_CR_ID("to[Change Implementation].from[Change Request].physicalid", "ecm_co_is_implementing_cr_id"),
        IMPLEMENTING_CR_NAME("to[Change Implementation].from[Change Request].name", "ecm_co_is_implementing_cr_name"),
        IMPLEMENTING_CR_LABEL("to[Change Implementation].from[Change Request].attribute[Title]", "ecm_co_is_implementing_cr_label"),
        IMPLEMENTING_CR_BY_IA_ID("to[Change Implementation].from[Abstract Change Analysis].to[Change Analysis].from.physicalid",
                "ecm_co_is_implementing_cr_by_ia_id"),
        IMPLEMENTING_CR_BY_IA_NAME("to[Change Implementation].from[Abstract Change Analysis].to[Change Analysis].from.name",
                "ecm_co_is_implementing_cr_by_ia_name"),
        IMPLEMENTING_CR_BY_IA_LABEL("to[Change Implementation].from[Abstract Change Analysis].to[Change Analysis].from.attribute[Title]",
                "ecm_co_is_implementing_cr_by_ia_label"),
        IMPLEMENTING_IA_ID("to[Change Implementation].from[Abstract Change Analysis].physicalid", "ecm_co_is_implementing_ia_id"),
        IMPLEMENTING_IA_NAME("to[Change Implementation].from[Abstract Change Analysis].name", "ecm_co_is_implementing_ia_name"),
        IMPLEMENTING_IA_LABEL("to[Change Implementation].from[Abstract Change Analysis].attribute[Title]", "ecm_co_is_implementing_ia_label"),
        HAS_GOVERNING_CO("to[Change Breakdown]", "ecm_co_has_governing_co"),
        GOVERNING_CO_ID("to[Change Breakdown].from[Change Order].physicalid", "ecm_co_governing_co_id"),
        GOVERNING_CO_NAME("to[Change Breakdown].from[Change Order].name", "ecm_co_governing_co_name"),
        GOVERNING_CO_LABEL("to[Change Breakdown].from[Change Order].attribute[Title]", "ecm_co_governing_co_label"),
        HAS_GOVERNED_CO("from[Change Breakdown]", "ecm_co_has_governed_co"),
        GOVERNED_CO_ID("from[Change Breakdown].to[Change Order].physicalid", "ecm_co_governed_co_id"),
        GOVERNED_CO_NAME("from[Change Breakdown].to[Change Order].name", "ecm_co_governed_co_name"),
        GOVERNED_CO_LABEL("from[Change Breakdown].to[Change Order].attribute[Title]", "ecm_co_governed_co_label"),
        HAS_GOVERNED_CA("from[Change Action]", "ecm_co_has_governed_ca"),
        GOVERNED_CA_ID("from[Change Action].to[Change Action].physicalid", "ecm_co_governed_ca_id"),
        GOVERNED_CA_NAME("from[Change Action].to[Change Action].name", "ecm_co_governed_ca_name"),
        /**
         * The label for governed Change Actions reads Synopsis, not Title.
         */
        GOVERNED_CA_LABEL("from[Change Action].to[Change Action].attribute[Synopsis]", "ecm_co_governed_ca_label"),

        /**
         * NA has both keys empty. getEnum returns it as the "no match" value.
         */
        INDEX_TYPE_ICON_URL("", "type_icon_url"), INDEX_PREVIEW_URL("", "preview_url"), NA("", "");

        private String _realTimeSelectable;
        private String _indexSelectable;

        private ChangeOrderSelectables(String realtime, String index) {
            this._realTimeSelectable = realtime;
            this._indexSelectable = index;
        }

        /**
         * @return the realTimeSelectable eg: name, attribute[Title] , owner
         */
        public String getRealTimeSelectable() {
            return _realTimeSelectable;
        }

        /**
         * @return the indexSelectable eg : physicalid, mxid
         */
        public String getIndexSelectable() {
            return _indexSelectable;
        }

        @Override
        public String toString() {
            // Includes both keys, which helps when debugging a selectable that maps differently
            // per source.
            return "ChangeOrderSelectables : " + this.name() + " real time selectable : " + this.getRealTimeSelectable() + " index selectable : "
                    + this.getIndexSelectable();
        }

        /**
         * Returns the ChangeOrderSelectables enum
         *
         * @param value clause
         * @return ChangeOrderSelectables enum
         */
        public static ChangeOrderSelectables getEnum(String value) {
            // Check if value is null or empty
            if (value == null || value.isEmpty())
                return NA;

            // Iterate over all Selectables values and return the one that matches
            for (ChangeOrderSelectables selectables : ChangeOrderSelectables.values()) {
                // Matches either key, in declaration order. The first matching constant wins, so a
                // key shared by two constants always resolves to the earlier one. For example,
                // "name" resolves to NAME. An empty value never reaches this loop, so the empty
                // keys cannot falsely match.
                if (selectables.getRealTimeSelectable().equals(value) || selectables.getIndexSelectable().equals(value)) {
                    return selectables;
                }
            }
            // Unknown values return NA, never null.
            return NA;
        }
    }

    /**
     * ENUM Class for allowed roles
     */
    enum ChangeOrderRoles {
        OWNER, COORDINATOR, ORIGINATOR, ASSIGNEE, FOLLOWER, APPROVER
    }

    /**
     * ENUM Class for allowed Status conditions
     */
    enum ChangeOrderStatusClauses {
        ACTIVE, DRAFT, INWORK, INAPPROVAL, APPROVED, COMPLETE, CANCELLED, INACTIVE
    }

    /**
     * ENUM Class for allowed Where date clauses
     */
    enum ChangeOrderWhereDateClauses {
        CREATEDAFTER, MODIFIEDAFTER
    }

    /**
     * ENUM Class for allowed orderBy clauses
     */
    enum ChangeOrderOrderByClauses {
        /**
         * Each sort clause maps to a ds6w index tag, used as the sort key.
         */
        TITLE("ds6w:label"), CURRENT_STATE("ds6w:status"), PROJECT("ds6w:project"), ORGANIZATION("ds6w:organizationresponsible"),
        ORIGINATOR("ds6w:originator"), ORIGINATEDDATE("ds6w:created"), MODIFIEDDATE("ds6w:modified");

        private String ds6wTag;

        ChangeOrderOrderByClauses(String ds6wTag) {
            this.ds6wTag = ds6wTag;
        }

        /**
         * Returns the orderby enum for respective orderby clause name
         * @param clauseName
         * @return
         */
        public static ChangeOrderOrderByClauses getChangeOrderOrderBy6WTag(String clauseName) {
            // Matches on the exact enum name, case-sensitive. For example, "TITLE" matches but
            // "Title" or the tag "ds6w:label" do not.
            for (ChangeOrderOrderByClauses clauses : ChangeOrderOrderByClauses.values()) {
                if (clauses.name().equals(clauseName))
                    return clauses;
            }
            // Returns null, not an exception, for unknown or null names, so callers must
            // null-check.
            return null;

        }

        /**
         * Gets the 6w Tag for Orderby clause
         * @return
         */
        public String get6WTag() {
            return ds6wTag;
        }
    }

    /**
     * Setter for ChangeOrderQuery source type.ChangeOrderQuerySource should be INDEX or REALTIME
     * 
     * @param source
     * @throws Exception
     */
    void setSource(ChangeOrderQuerySource source) throws Exception;

    /**
     * Adds the role clause of where clause
     * 
     * @param role
     * @throws Exception
     */
    void addRole(ChangeOrderRoles role) throws Exception;

    /**
     * Adds the status clause of where clause
     * 
     * @param status
     * @throws Exception
     */
    void addStatus(ChangeOrderStatusClauses status) throws Exception;

    /**
     * Adds the where date clause to WHERE clause
     * 
     * @param clause
     * @param date
     * @throws Exception
     */
    void addWhereDateClause(ChangeOrderWhereDateClauses clause, Date date) throws Exception;

    /**
     * Add implementing Change request id
     * 
     * @param implementedChangeRequestId
     * @throws Exception
     */
    void addImplementingChangeRequestWhereClause(String implementedChangeRequestId) throws Exception;

    /**
     * Add governing Change order Id
     * 
     * @param governingChangeId
     * @throws Exception
     */
    void addGoverningChangeWhereClause(String governingChangeId) throws Exception;

    /**
     * Adds ordering clause with ascending order
     * 
     * @param clause possible value are TITLE, CURRENT_STATE ,PROJECT,
     * ORGANIZATION,ORIGINATOR,ORIGINATEDDATE,MODIFIEDDATE.
     */
    void addOrderByClause(ChangeOrderOrderByClauses clause);

    /**
     * Sets the order by clause and its ascending condition , if ascending is <code>true</code>
     *
     * @param clause
     * @param ascending
     */
    void addOrderByClause(ChangeOrderOrderByClauses clause, boolean ascending);

    /**
     * Add orderby clause with attribute name and ascending by default.
     *
     * @param attributeName
     */
    void addIndexOrderByClause(String attributeName);

    /**
     * Add orderby clause with attribute name with ascending condition.
     *
     * @param attributeName
     * @param ascending
     */
    void addIndexOrderByClause(String attributeName, boolean ascending);

    /**
     * Setter for max number of results per page
     * 
     * @param maxNumber maximum number of results allowed per page. This is the maximum size of items in getPage() method
     * of IChangeOrderQuery.
     * @throws Exception
     */
    void setPageSize(short maxNumber) throws Exception;

    /**
     * Getter for max number of results per page
     * 
     * @return maximum number of results allowed per page. This is the maximum size of items in getPage() method of
     * IChangeOrderQuery.
     * @throws Exception 
     */
    int getPageSize() throws Exception;

    /**
     * @return <code>true</code> if the parameters instance is used for Index query else return <code>false</code>
     * @throws Exception
     */
    boolean isQueryIndex() throws Exception;

    /**
     * @return <code>true</code> if query parameters contains only owner role else return <code>false</code>
     * @throws Exception
     */
    boolean isOwnerRole() throws Exception;

    /**
     * @return <code>true</code> if query parameters contains only coordinator role else return <code>false</code>
     * @throws Exception
     */
    public boolean isCoordinatorRole() throws Exception;

    /**
     * @return <code>true</code> if query parameters contains only originator role else return <code>false</code>
     * @throws Exception
     */
    boolean isOriginatorRole() throws Exception;

    /**
     * @return <code>true</code> if query parameters contains only approver role else return <code>false</code>
     * @throws Exception 
     */
    boolean isApproverRole() throws Exception;

    /**
     * @return <code>true</code> if query parameters contains only assignee role else return <code>false</code>
     * @throws Exception 
     */
    boolean isAssigneeRole() throws Exception;

    /**
     * @return <code>true</code> if query parameters contains only follower role else return <code>false</code>
     * @throws Exception 
     */
    boolean isFollowerRole() throws Exception;

    /**
     * Returns the Where clause for the query
     * 
     * @param context the search base context
     * @return a valid Where Clause by using the user information inside the supplied context
     * @throws Exception
     */
    String getWhereClause(Context context) throws Exception;

    /**
     * Sets the facets used for filtering
     * 
     * @param facets list of facets
     * @throws Exception
     */
    void setFacetsForFiltering(List<IChangeOrderFacet> facets) throws Exception;

    /**
     * Add the user selectable
     * 
     * @param selectable
     */
    void addUserSelectable(String selectable);

    /**
     * Add the user selectables
     * 
     * @param selectables
     */
    void addUserSelectable(Collection<String> selectables);

    /**
     * Add the selectable from ChangeOrderSelectables enum
     * 
     * @param selectable
     */
    void addSelectable(ChangeOrderSelectables selectable);

    /**
     * Add the selectable from ChangeOrderSelectables enum
     * 
     * @param selectables
     */
    void addOldSelectable(Collection<ChangeOrderSelectables> selectables);

    /**
     * Sets the selectables
     * 
     * @param selectables
     * @throws Exception
     */
    void setSelectables(List<String> selectables) throws Exception;

    /**
     * Sets the searchString
     * 
     * @param searchString
     * @throws Exception
     */
    void addSearchString(String searchString) throws Exception;

    /**
     * Sets the skip for the search
     * 
     * @param skip
     * @throws Exception
     */
    void setSkip(int skip) throws Exception;

    /**
     * Sets the top for the search
     * 
     * @param top
     * @throws Exception
     */
    void setTop(int top) throws Exception;
    
    /**
     * Sets whether retrieve applicabilities or not.
     * 
     * @param retrieve
     */
    void setRetrieveApplicabilities(boolean retrieve);

    /**
     * Selects which selectable key of ChangeOrderSelectables is used.
     */
    public enum ChangeOrderQuerySource {
        INDEX, REALTIME
    }
}
