package com.lanvebex.enovia.changeaction.interfaces;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import matrix.db.Context;

/**
 * This interface gives signatures for getting ChangeAction Query Parameters Initialisation Apis
 * 
 */
@Deprecated
public interface IChangeActionQueryParameters {

	/**
	 * Description : This method sets the source of data for the search query
	 * 
	 * @param source
	 *            Value can be REALTIME/INDEX
	 * @throws Exception
	 */
	public void setSource(ChangeActionQuerySource source) throws Exception;

	/**
	 * Description : This method adds roles to query
	 * 
	 * @param roles
	 *            Value is an enumerator type of ChangeActionRoles.
	 * @throws Exception
	 */
	public void addRole(ChangeActionRoles roles) throws Exception;

	/**
	 * Description: This method adds the state to query
	 * 
	 * @param state
	 *            Value is defined by ChangeActionStatusClauses enum
	 * @throws Exception
	 */
	public void addStatus(ChangeActionStatusClauses state) throws Exception;

	/**
	 * Description: This method adds the physicalid for WHERE clause in query
	 * 
	 * @param physicalId
	 */
	public void addWherePhysicalIdClause(String physicalId);

	/**
	 * Description: This method adds the date and type to WHERE clause in query
	 * 
	 * @param type
	 *            Value is defined by ChangeActionWhereDateClauses enum
	 * @param date
	 * @throws Exception
	 */
	public void addWhereDateClause(ChangeActionWhereDateClauses type, Date date) throws Exception;

	/**
	 * Description: This method adds Cr id to WHERE clause in query
	 * 
	 * @param Crid
	 * @throws Exception
	 */
	public void addImplementingChangeRequestWhereClause(String Crid) throws Exception;

	/**
	 * Description: This method adds CO id to WHERE clause in query
	 * 
	 * @param Coid
	 * @throws Exception
	 */
	public void addGoverningChangeWhereClause(String Coid) throws Exception;

	/**
	 * Description: This method adds orderby clause in query
	 * 
	 * @param clause
	 *            Value is defined by ChangeActionOrderByClauses enum
	 * @throws Exception
	 */
	public void addOrderByClause(ChangeActionOrderByClauses clause) throws Exception;

	/**
	 * Description: This method adds orderby clause in query
	 * 
	 * @param clause
	 *            Value is defined by ChangeActionOrderByClauses enum
	 * @param descending
	 *            True for descending order false for ascending
	 * @throws Exception
	 */
	public void addOrderByClause(ChangeActionOrderByClauses clause, boolean descending) throws Exception;

	/**
	 * Description : This method adds the sort clause to index query
	 * 
	 * @param orderBy
	 *            Non-mql attribute, index attribute to add sort clause
	 */
	public void addIndexOrderByClause(String orderBy);

	/**
	 * Description : This method adds the sort clause to index query
	 * 
	 * @param orderBy
	 *            Non-mql attribute, index attribute to add sort clause
	 * @param descending
	 *            True for descending order false for ascending
	 */
	public void addIndexOrderByClause(String orderBy, boolean descending);

	/**
	 * Description: This method sets the pagesize to query object
	 * 
	 * @param pageSize
	 * @throws Exception
	 */
	public void setPageSize(short pageSize) throws Exception;

	/**
	 * Description: This method gets the pagesize set in the query object
	 * 
	 * @return The pagesize
	 * @throws Exception
	 */
	public int getPageSize() throws Exception;

	/**
	 * Description: This method gets whether index is used as the source or not
	 * 
	 * @return True for index query , else false
	 * @throws Exception
	 */
	public boolean isQueryIndex() throws Exception;

	/**
	 * Description: This method gets whether owner role is used in query vs related objects or not
	 * 
	 * @return True when current user has role as per query criteria , else false
	 * @throws Exception
	 */
	public boolean isOwnerRole() throws Exception;

	/**
	 * Description: This method gets whether follower role is used in query vs related objects or not
	 * 
	 * @return True when current user has role as per query criteria , else false
	 * @throws Exception
	 */
	public boolean isFollowerRole() throws Exception;

	/**
	 * Description: This method gets whether contributor role is used in query vs related objects or not
	 * 
	 * @return True when current user has role as per query criteria , else false
	 * @throws Exception
	 */
	public boolean isContributorRole() throws Exception;

	/**
	 * Description: This method gets whether Reviewer role is used in query vs related objects or not
	 * 
	 * @return True when current user has role as per query criteria , else false
	 * @throws Exception
	 */
	public boolean isReviewerRole() throws Exception;

	/**
	 * Description : This method allows user to add a single selectable. When added a new selectable value is appended to old
	 * 
	 * @param selectable
	 *            Non-mql attribute
	 */
	public void addUserSelectable(String selectable);

	/**
	 * Description : This method allows user to add a collection selectable. When added a new selectable value is appended to
	 * old
	 * 
	 * @param selectables
	 *            Array list of non-mql attributes
	 */
	public void addUserSelectable(Collection<String> selectables);

	/**
	 * Description : This method allows user to add a single selectable. When added a new selectable value is appended to old
	 * 
	 * @param selectable
	 *            Non-mql attribute
	 */
	public void addSelectable(ChangeActionSelectables selectable);

	/**
	 * Description : This method allows user to add a collection selectable. When added a new selectable value is appended to
	 * old
	 * 
	 * @param selectables
	 *            Array list of non-mql attributes
	 */
	public void addSelectable(Collection<ChangeActionSelectables> selectables);

	/**
	 * Description : This method allows user to set custom list of selectables
	 * 
	 * @param selectables
	 *            Array list of non-mql attributes
	 */
	@Deprecated
	public void setSelectables(List<String> selectables);

	/**
	 * Description : This method adds a search string to query
	 * 
	 * @param searchString
	 *            The string to searchable
	 * @throws Exception
	 */
	public void addSearchString(String searchString) throws Exception;

	/**
	 * Description : This method appends the skip clause in query
	 * 
	 * @param skip
	 *            The skip value of the search result
	 * @throws Exception
	 */

	public void setSkip(int skip) throws Exception;

	/**
	 * Description : This method appends top clause in query
	 * 
	 * @param top
	 *            the result count
	 * @throws Exception
	 */
	public void setTop(int top) throws Exception;

	/**
	 * Description : This method gets where clause query string based on the input filters provided
	 * 
	 * @param context
	 *            the IEF context
	 * @return The where clause string
	 * @throws Exception
	 */
	public String getWhereClause(Context context) throws Exception;

	/**
	 * Description : This method sets the facet values for filters to be applied
	 * 
	 * @param _changeActionFacet
	 *            The facet values to filter the search result
	 * @throws Exception
	 */
	public void setFacetsForFiltering(List<IChangeActionFacet> _changeActionFacet) throws Exception;

	/**
	 * Description: This method is used to switch On/Off the APPLICABILTY info retrieval
	 * 
	 * @param retrieved
	 *            value can be true or false
	 */
	public void setRetrieveApplicabilities(boolean retrieved);

	/**
	 * Enumerator for roles can be OWNER / FOLLOWER / CONTRIBUTOR / REVIEWER
	 * 
	 * 
	 */
	enum ChangeActionRoles {
		/**
		 * Roles passed to addRole; the is...Role getters report which of these four were
		 * requested, so a new constant needs its own getter to be observable.
		 */
		OWNER(), FOLLOWER(), CONTRIBUTOR(), REVIEWER()
	}

	/**
	 * Enumerator for query source type which is either REALTIME or INDEX
	 * 
	 * 
	 */
	enum ChangeActionQuerySource {
		/**
		 * Source chosen by setSource; isQueryIndex reports true for INDEX. Index-only sort and
		 * selectable forms apply when INDEX is chosen.
		 */
		INDEX(), REALTIME();
	}

	/**
	 * Enumerator for query where clause which is either CREATEDAFTER or MODIFIEDAFTER
	 * 
	 * 
	 */
	enum ChangeActionWhereDateClauses {
		/**
		 * Date filters taken by addWhereDateClause together with a Date; both constants mean
		 * strictly after the given date.
		 */
		CREATEDAFTER(), MODIFIEDAFTER()
	}

	/**
	 * Enumerator for states which can be ACTIVE / DRAFT / INWORK / INAPPROVAL / APPROVED / COMPLETE / CANCELLED / INACTIVE
	 * 
	 * 
	 */
	enum ChangeActionStatusClauses {

		/**
		 * States accepted by addStatus. ACTIVE and INACTIVE sit beside the concrete states, so a
		 * caller can mix them with individual states.
		 */
		ACTIVE(), DRAFT(), INWORK(), INAPPROVAL(), APPROVED(), COMPLETE(), CANCELLED(), INACTIVE();

	}

	/**
	 * Enumerator for orderby clauses which can be TITLE / CURRENT STATE / PROJECT / ORGANIZATION / ORIGINATOR / ORIGINATEDDATE /
	 * MODIFIEDDATE
	 * 
	 * 
	 */
	enum ChangeActionOrderByClauses {

		/**
		 * Each sort key carries the ds6w index tag it maps to; the tags must stay distinct,
		 * because the reverse lookup returns the first constant whose tag matches.
		 */
		TITLE("ds6w:label"), CURRENT_STATE("ds6w:status"), PROJECT("ds6w:project"), ORGANIZATION("ds6w:organizationresponsible"),
		ORIGINATOR("ds6w:originator"), ORIGINATEDDATE("ds6w:created"), MODIFIEDDATE("ds6w:modified");

		/**
		 * Set once in the constructor and never reassigned in the shown code.
		 */
		private String ds6wTag;

		/**
		 * Enum constructors are implicitly private; the tag given here is what get6WTag returns.
		 */
		private ChangeActionOrderByClauses(String ds6wTag) {
			this.ds6wTag = ds6wTag;
		}

		/**
		 * Reverse lookup from an index tag to its sort key by exact, case-sensitive string
		 * comparison. A null argument simply fails every equals test and yields null.
		 */
		public static ChangeActionOrderByClauses getChangeActionOrderBy6WTag(String s) {
			for (ChangeActionOrderByClauses orderByClause : ChangeActionOrderByClauses.values()) {
				if (orderByClause.get6WTag().equals(s)) {
					return orderByClause;
				}
			}
			// No match, including null or an unknown tag, returns null rather than throwing, so
			// callers must check the result.
			return null;
		}

		public String get6WTag() {
			return ds6wTag;
		}

	}

	/**
	 * Enumeration for changeaction selectables attributes. defines the selectables based on user input
	 * 
	 * 
	 */
	enum ChangeActionSelectables {

		/**
		 * Each constant pairs a realtime (database) selectable with an index field name. Realtime
		 * expressions such as "to[...].from[...].physicalid" walk relationships; the index side is
		 * a flat field name.
		 */
		PHYSICALID("physicalid", "physicalid"), M1ID("id", "mxid"), TYPE("type", "type"), NAME("name", "name"),
		TITLE("attribute[Synopsis]", "ds6w:label"), POLICY("policy", "policy_tag"), CURRENT("current", "current"),
		ORGANIZATION("organization", "organization"), PROJECT("project", "project"),
		ON_HOLD("interface[Change On Hold]", "ecm_chg_on_hold"), ORIGINATED("originated.generic", "originated"),
		MODIFIED("modified.generic", "modified"), DESCRIPTION("description", "description"),
		SEVERITY("attribute[Severity]", "ecm_chg_severity"),
		ESTIMATED_START_DATE("attribute[Estimated Start Date].generic", "ecm_chg_estimated_start_date"),
		ESTIMATED_COMPLETION_DATE("attribute[Estimated Completion Date].generic", "ecm_chg_estimated_completion_date"),
		ACTUAL_START_DATE("attribute[Actual Start Date].generic", "ecm_chg_actual_start_date"),
		ACTUAL_COMPLETION_DATE("attribute[Actual Completion Date].generic", "ecm_chg_actual_completion_date"),
		/**
		 * DUE_DATE reuses the same realtime expression as ESTIMATED_COMPLETION_DATE but has its
		 * own index field, so getEnum on that realtime string returns ESTIMATED_COMPLETION_DATE,
		 * the earlier constant.
		 */
		DUE_DATE("attribute[Estimated Completion Date].generic", "ecm_chg_due_completion_date"),
		REASON_FOR_CANCEL("attribute[Reason for Cancel]", "ecm_chg_reason_for_cancel"),
		RESOLVED_ISSUE_ID("to[Resolved To].from[Issue].physicalid", "ecm_chg_resolved_issue_id"),
		RESOLVED_ISSUE_NAME("to[Resolved To].from[Issue].name", "ecm_chg_resolved_issue_name"),
		RESOLVED_ISSUE_LABEL("to[Resolved To].from[Issue].attribute[Title]", "ecm_chg_resolved_issue_label"),
		COMPILED_EXPRESSION("attribute[Compiled Expression]", "ecm_chg_compiled_expression"),
		HAS_GOVERNING_CO("to[Change Action]", "ecm_ca_has_governing_co"),
		GOVERNING_CO_ID("to[Change Action].from[Change Order].physicalid", "ecm_ca_governing_co_id"),
		GOVERNING_CO_NAME("to[Change Action].from[Change Order].name", "ecm_ca_governing_co_name"),
		GOVERNING_CO_LABEL("to[Change Action].from[Change Order].attribute[Title]", "ecm_ca_governing_co_label"),
		IS_IMPLEMENTING_CR("to[Change Implementation]", "ecm_ca_is_implementing_cr"),
		IMPLEMENTING_CR_ID("to[Change Implementation].from[Change Request].physicalid", "ecm_ca_is_implementing_cr_id"),
		IMPLEMENTING_CR_NAME("to[Change Implementation].from[Change Request].name", "ecm_ca_is_implementing_cr_name"),
		IMPLEMENTING_CR_LABEL("to[Change Implementation].from[Change Request].attribute[Title]",
				"ecm_ca_is_implementing_cr_label"),
		IMPLEMENTING_CR_BY_IA_ID(
				"to[Change Implementation].from[Abstract Change Analysis].to[Change Analysis].from.physicalid",
				"ecm_ca_is_implementing_cr_by_ia_id"),
		IMPLEMENTING_CR_BY_IA_NAME(
				"to[Change Implementation].from[Abstract Change Analysis].to[Change Analysis].from.name",
				"ecm_ca_is_implementing_cr_by_ia_name"),
		IMPLEMENTING_CR_BY_IA_LABEL(
				"to[Change Implementation].from[Abstract Change Analysis].to[Change Analysis].from.attribute[Title]",
				"ecm_ca_is_implementing_cr_by_ia_label"),
		IMPLEMENTING_IA_ID("to[Change Implementation].from[Abstract Change Analysis].physicalid",
				"ecm_ca_is_implementing_ia_id"),
		IMPLEMENTING_IA_NAME("to[Change Implementation].from[Abstract Change Analysis].name",
				"ecm_ca_is_implementing_ia_name"),
		IMPLEMENTING_IA_LABEL("to[Change Implementation].from[Abstract Change Analysis].attribute[Title]",
				"ecm_ca_is_implementing_ia_label"), HAS_CONTEXT("paths[Change Action.Context]", "ecm_ca_has_context"),
		CONTEXT_ID("paths[Change Action.Context].path.element[0].physicalid", "ecm_ca_context_id"),
		HAS_PROPOSED("from[Proposed Activities]", "ecm_ca_has_proposed"),
		HAS_REALIZED("from[Realized Activities]", "ecm_ca_has_realized"),
		HAS_FLOWDOWN("from[Flowdown Activities]", "ecm_ca_has_flow_down"),
		FLOWDOWN_IGNORED_ID("paths[Flowdown].path.element[0].physicalid", "ecm_ca_flowdown_ignored_id"),
		IS_GROUPED("from[Change Action Group]", "ecm_change_action_is_grouped"),
		GROUP_NAME("from[Change Action Group].to.name", "ecm_change_action_group_name"),
		GROUP_PHYSICALID("from[Change Action Group].to.physicalid", "ecm_change_action_group_physicalid"),
		HAS_ATTACHMENT("from[Reference Document]", "ecm_ca_has_attachment"),
		ATTACHMENT_ID("from[Reference Document].to.physicalid", "ecm_ca_attachment_id"),
		/**
		 * An empty realtime selectable marks a value that exists only on the index side. getEnum
		 * skips empty names, so it never resolves these through their realtime half.
		 */
		ATTACHMENT_LABEL("", "ecm_ca_attachment_label"), OWNER("owner", "owner"),
		ORIGINATOR("attribute[Originator]", "originator"),
		ASSIGNEE("from[Technical Assignee].to[Person].name", "ecm_ca_assignee"),
		ASSIGNEE_FULL_NAME("", "ecm_ca_assignee_full_name"),
		ASSIGNEE_THROUGH_GROUP("from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name",
				"ecm_ca_assignee_through_group"), ASSIGNEE_THROUGH_GROUP_FULL_NAME("",
						"ecm_ca_assignee_through_group_full_name"),
		ASSIGNEE_GROUP_TITLE("from[Technical Assignee].to[Group Proxy].attribute[Title]",
				"ecm_ca_assignee_group_title"),
		DIRECT_REVIEWER("from[Change Reviewer].to[Person].name", "ecm_ca_direct_reviewer"),
		DIRECT_REVIEWER_FULL_NAME("", "ecm_ca_direct_reviewer_full_name"),
		DIRECT_REVIEWER_THROUGH_GROUP("from[Change Reviewer].to[Group Proxy].from[Group Member].to[Person].name",
				"ecm_ca_direct_reviewer_through_group"), DIRECT_REVIEWER_THROUGH_GROUP_FULL_NAME("",
						"ecm_ca_direct_reviewer_through_group_full_name"),
		DIRECT_REVIEWER_GROUP_TITLE("from[Change Reviewer].to[Group Proxy].attribute[Title]",
				"ecm_ca_direct_reviewer_group_title"),
		FOLLOWERS("from[Change Follower].to[Person].name", "ecm_ca_followers"),
		FOLLOWERS_FULL_NAME("", "ecm_ca_followers_full_name"),
		FOLLOWERS_THROUGH_GROUP("from[Change Follower].to[Group Proxy].from[Group Member].to[Person].name",
				"ecm_ca_followers_through_group"), FOLLOWERS_THROUGH_GROUP_FULL_NAME("",
						"ecm_ca_followers_through_group_full_name"),
		FOLLOWERS_GROUP_TITLE("from[Change Follower].to[Group Proxy].attribute[Title]",
				"ecm_ca_followers_group_title"), INDEX_TYPE_ICON_URL("", "type_icon_url"),
		/**
		 * NA is the fallback returned by getEnum and has both selectables empty. It must stay
		 * declared last so no real constant is shadowed during lookup.
		 */
		INDEX_PREVIEW_URL("", "preview_url"), NA("", "");

		/**
		 * Both fields are fixed by the constructor; neither is null for any constant declared
		 * here.
		 */
		private String _realTimeSelectable, _indexSelectable;

		private ChangeActionSelectables(final String realTimeSelectable, final String indexSelectable) {
			_realTimeSelectable = realTimeSelectable;
			_indexSelectable = indexSelectable;
		}

		public String getRealTimeSelectable() {
			return _realTimeSelectable;
		}

		public String getIndexSelectable() {
			return _indexSelectable;
		}

		/**
		 * Includes both selectables in the text, for example "ChangeActionSelectables : NAME real
		 * time selectable : name index selectable : name".
		 */
		@Override
		public String toString() {
			return "ChangeActionSelectables : " + this.name() + " real time selectable : " + this.getRealTimeSelectable()
					+ " index selectable : " + this.getIndexSelectable();
		}

		/**
		 * Resolves a name against either the realtime or the index selectable, checking constants
		 * in declaration order, so the first match wins when a string appears twice.
		 */
		public static ChangeActionSelectables getEnum(String selectableName) {
			// A null or empty name is rejected up front. Otherwise the empty strings carried by
			// index-only constants would match an empty input.
			if (null != selectableName && !selectableName.isEmpty()) {
				for (ChangeActionSelectables _selectable : values()) {
					if (_selectable.getRealTimeSelectable().equals(selectableName)
							|| _selectable.getIndexSelectable().equals(selectableName)) {
						return _selectable;
					}
				}
				// An unknown name returns NA rather than null, unlike the order-by lookup, so
				// callers test for NA instead.
				return NA;
			}
			return NA;
		}
	}

}
