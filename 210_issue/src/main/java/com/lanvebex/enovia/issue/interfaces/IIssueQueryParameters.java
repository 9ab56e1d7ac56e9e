package com.lanvebex.enovia.issue.interfaces;

import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * Includes all parameters to execute an Issue query.
 */
@Deprecated
public interface IIssueQueryParameters
{
	
	/**
	 * Enum of the order by clause to perform query.
	 * 
	 **/
	enum IssueOrderByClauses {
		/** order by title */
		TITLE("ds6w:label"),
		/** order by Current State */
		CURRENT_STATE("ds6w:status"),
		/** order by Project */
		PROJECT("ds6w:project"),
		/** order by Organization */
		ORGANIZATION("ds6w:organizationresponsible"),
		/** order by Originator */
		ORIGINATOR("ds6w:originator"),
		/** order by Created Date */
		ORIGINATEDDATE("ds6w:created"),
		/** order by Modified Date */
		MODIFIEDDATE("ds6w:modified");
		
		/**
		 * Set once in the constructor and never reassigned, so each constant's tag is fixed for
		 * the life of the enum.
		 */
		private String ds6wTag;
		
		/**
		 * Private Enum constructor for 6W tag definition transcoding between 6W Tag and enum value
		 * @param ds6w6Tag transcoding value for the Enum values, corresponding to the 6W Tags values.
		 */
		private IssueOrderByClauses(String ds6w6Tag)
		{
			ds6wTag = ds6w6Tag;
		}
		
		/**
		 * Get enum value whose name matches the given value.
		 * @param ds6wTagName name of the enum value to look up.
		 * @return the ordered by enum value with that name, or null if none matches.
		 */
		public static IssueOrderByClauses getIssueOrderBy6WTag(String ds6wTagName)
		{
			// The match is on the constant name, such as "TITLE", not on the 6W tag it carries;
			// passing "ds6w:label" returns null.
			for ( IssueOrderByClauses val : IssueOrderByClauses.values())
			{
				// Comparison is case sensitive, and a null argument returns null because equals on
				// a constant name with null is false.
				if ( val.name().equals(ds6wTagName))
				{
					return val;
				}
			}
			
			// Callers must handle null here; unlike the selectable enums there is no NA fallback
			// for an unknown order-by value.
			return null;
		}
		
		/**
		 * Get 6WTag corresponding to Enum value
		 * @return the enum tag associated to this enum value.
		 */
		public String get6WTag()
		{
			// This is the index field the order-by clause sorts on, for example "ds6w:created" for
			// ORIGINATEDDATE.
			return ds6wTag;
		};
		
	};
	
	
	/**
	 * Enum of the where date clause to perform query.
	 * 
	 **/
	enum IssueWhereDateClauses {
		/** Created After date */
		CREATEDAFTER,
		/** Modified after date*/
		MODIFIEDAFTER
	};
	

	/**
	 * Enum for status of the object
	 * Active or Inactive
	 **/
	enum IssueStatusClauses {
		/** Search for object in non final state*/
		ACTIVE,
		/** Search for object in Final (inactive) state*/
		INACTIVE
	};
	
	
	
	/**
	 * Enum (List) containing all type of additional index query selectable.
	 */
	enum IssueAdditionalIndexSelectables
	{
		/** request for additional related Priority */
		PRIORITY("ecm_iss_priority"),
		/** request for additional released Estimated Start Date */
		ESTIMATED_START_DATE("ecm_iss_estimated_start_date"),
		/** request for additional released Estimated End Date */
		ESTIMATED_END_DATE("ecm_iss_estimated_end_date"),
		/** request for additional related Resolution Date */
		RESOLUTION_DATE("ecm_iss_resolution_date"),
		/** request for additional related Actual Start Date */
		ACTUAL_START_DATE("ecm_iss_actual_start_date"),
		/** request for additional related Actual End Date */
		ACTUAL_END_DATE("ecm_iss_actual_end_date"),
		/** request for additional related Escalation Required */
		ESCALATION_REQUIRED("ecm_iss_escalation_required"),
		/** request for additional related Resolution Recommendation */
		RESOLUTION_RECOMMENDATION("ecm_iss_resolution_recommendation"),
		/** request for additional related Resolution Statement */
		RESOLUTION_STATEMENT("ecm_iss_resolution_statement"),
		/** request for additional related Action Taken */
		ACTION_TAKEN("ecm_iss_action_taken"),
		/** request for additional related Coordinator */
		COORDINATOR("ecm_iss_coordinator"),
		/** request for additional related Coordinator through protected group*/
		COORDINATOR_THROUGH_GROUP("ecm_iss_coordinator_through_group"),
		/** request for additional related Coordinator Full Name */
		COORDINATOR_FULL_NAME("ecm_iss_coordinator_full_name"),
		/** request for additional related Coordinator through protected group full name */
		COORDINATOR_THROUGH_GROUP_FULL_NAME("ecm_iss_coordinator_through_group_full_name"),
		/** request for additional related Coordinator protected Group title */
		COORDINATOR_GROUP_TITLE("ecm_iss_coordinator_group_title"),
		/** request for additional related Assignee */
		ASSIGNEE("ecm_iss_assignee"),
		/** request for additional related Assignee through protected group*/
		ASSIGNEE_THROUGH_GROUP("ecm_iss_assignee_through_group"),
		/** request for additional related Assignee Full Name */
		ASSIGNEE_FULL_NAME("ecm_iss_assignee_full_name"),
		/** request for additional related Assignee through protected group full name */
		ASSIGNEE_THROUGH_GROUP_FULL_NAME("ecm_iss_assignee_through_group_full_name"),
		/** request for additional related Assignee protected Group title */
		ASSIGNEE_GROUP_TITLE("ecm_iss_assignee_group_title"),
		/** request for additional related Contributor */
		CONTRIBUTOR("ecm_iss_contributor"),
		/** request for additional related Contributor through protected group*/
		CONTRIBUTOR_THROUGH_GROUP("ecm_iss_contributor_through_group"),
		/** request for additional related Contributor Full Name */
		CONTRIBUTOR_FULL_NAME("ecm_iss_contributor_full_name"),
		/** request for additional related Contributor through protected group full name */
		CONTRIBUTOR_THROUGH_GROUP_FULL_NAME("ecm_iss_contributor_through_group_full_name"),
		/** request for additional related Contributor protected Group title */
		CONTRIBUTOR_GROUP_TITLE("ecm_iss_contributor_group_title"),
		/** request for additional related Follower */
		FOLLOWER("ecm_iss_follower"),
		/** request for additional related Follower through protected group*/
		FOLLOWER_THROUGH_GROUP("ecm_iss_follower_through_group"),
		/** request for additional related Follower Full Name */
		FOLLOWER_FULL_NAME("ecm_iss_follower_full_name"),
		/** request for additional related Follower through protected group full name */
		FOLLOWER_THROUGH_GROUP_FULL_NAME("ecm_iss_follower_through_group_full_name"),
		/** request for additional related Follower protected Group title */
		FOLLOWER_GROUP_TITLE("ecm_iss_follower_group_title"),
		/** request for additional related Has Additional Context */
		HAS_CONTEXT("ecm_iss_has_context"),
		/** request for additional related Additional Context Id */
		CONTEXT_ID("ecm_iss_context_id"),
		/** request for additional context Label */
		CONTEXT_LABEL("ecm_iss_context_label"),
		/** request for additional related Has Resolved By */
		HAS_RESOLVED_BY("ecm_iss_has_resolved_by"),
		/** request for additional related Resolved By Id */
		RESOLVED_BY_ID("ecm_iss_resolved_by_id"),
		/** request for additional resolved by Label */
		RESOLVED_BY_LABEL("ecm_iss_resolved_by_label"),
		/** request for additional related Has Resolution Item */
		HAS_RESOLUTION("ecm_iss_has_resolution"),
		/** request for additional related Resolution Root ID */
		RESOLUTION_ROOT_ID("ecm_iss_resolution_root_id"),
		/** request for additional related Has Affected Item */
		HAS_AFFECTED("ecm_iss_has_affected"),
		/** request for additional related Affected Root ID */
		AFFECTED_ROOT_ID("ecm_iss_affected_root_id"),
		/** request for additional related Reporting Organization */
		REPORTING_ORGANIZATION("ecm_iss_reporting_organization"),
		/** request for additional related Reporting Organization Label */
		REPORTING_ORGANIZATION_LABEL("ecm_iss_reporting_organization_label"),
		/** request for additional related Responsible Organization */
		RESPONSIBLE_ORGANIZATION("ecm_iss_responsible_organization"),
		/** request for additional related Responsible Organization Label */
		RESPONSIBLE_ORGANIZATION_LABEL("ecm_iss_responsible_organization_label"),

		/** not an Achievable selectable */
		NA("Undefined");

		/**
		 * Holds the index field name sent to the query; getEnum maps results back by this exact
		 * string, so values must stay distinct across constants.
		 */
		private String _selectableValue;

		IssueAdditionalIndexSelectables(String value)
		{
			this._selectableValue = value;
		}

		public String getValue()
		{
			return this._selectableValue;
		}

		/**
		 * toString returns the index field name rather than the constant name, so string
		 * concatenation of a constant yields, for example, "ecm_iss_priority".
		 */
		public String toString()
		{
			return this.getValue();
		}

		/**
		 * Looks up by field value, not by constant name: "ecm_iss_priority" gives PRIORITY while
		 * "PRIORITY" gives NA.
		 */
		public static IssueAdditionalIndexSelectables getEnum(String value)
				throws Exception
		{

			// Null and empty input map to NA instead of throwing, even though the method declares
			// Exception.
			if (value == null || value.isEmpty())
				return IssueAdditionalIndexSelectables.NA;

			for (IssueAdditionalIndexSelectables v : IssueAdditionalIndexSelectables
					.values())
			{
				// Matching is exact and case sensitive; the loop walks every constant, so NA
				// itself is matched by the value "Undefined".
				if (v.getValue().equals(value))
				{
					return v;
				}
			}
			// Unknown values fall back to NA, so callers cannot distinguish an unrecognised field
			// from an explicit "Undefined".
			return IssueAdditionalIndexSelectables.NA;
		}

	}

	/**
	 * Enum (List) containing all type of additional real-time query selectable. These selectable
	 * corresponds to attribute that are not indexed in the system.
	 */
	enum IssueAdditionalRealTimeSelectables
	{
		/** request for additional related Priority */
		PRIORITY("attribute[Priority]"),
		/** request for additional related Estimated Start Date */
		ESTIMATED_START_DATE("attribute[Estimated Start Date]"),
		/** request for additional related Estimated End Date */
		ESTIMATED_END_DATE("attribute[Estimated End Date]"),
		/** request for additional related Resolution Date */
		RESOLUTION_DATE("attribute[Resolution Date]"),
		/** request for additional related Actual Start Date */
		ACTUAL_START_DATE("attribute[Actual Start Date]"),
		/** request for additional related Actual End Date */
		ACTUAL_END_DATE("attribute[Actual End Date]"),
		/** request for additional related Escalation Required */
		ESCALATION_REQUIRED("attribute[Escalation Required]"),
		/** request for additional related Resolution Recommendation */
		RESOLUTION_RECOMMENDATION("attribute[Resolution Recommendation]"),
		/** request for additional related Resolution Statement */
		RESOLUTION_STATEMENT("attribute[ResolutionStatement]"),
		/** request for additional related Action Taken */
		ACTION_TAKEN("attribute[Action Taken]"),
		/** request for additional related Coordinator */
		COORDINATOR("from[Change Coordinator].to[Person].name"),
		/** request for additional related Coordinator through protected group*/
		COORDINATOR_THROUGH_GROUP("from[Change Coordinator].to[Group Proxy].from[Group Member].to[Person].name"),
		/** request for additional related Coordinator Group title */
		COORDINATOR_GROUP_TITLE("from[Change Coordinator].to[Group Proxy].attribute[Title]"),
		/** request for additional related Assignee */
		ASSIGNEE("from[Technical Assignee].to[Person].name"),
		/** request for additional related Assignee through protected group*/
		ASSIGNEE_THROUGH_GROUP("from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name"),
		/** request for additional related Assignee Group title */
		ASSIGNEE_GROUP_TITLE("from[Technical Assignee].to[Group Proxy].attribute[Title]"),
		/** request for additional related Contributor */
		CONTRIBUTOR("from[Change Contributor].to[Person].name"),
		/** request for additional related Contributor through protected group*/
		CONTRIBUTOR_THROUGH_GROUP("from[Change Contributor].to[Group Proxy].from[Group Member].to[Person].name"),
		/** request for additional related Contributor Group title */
		CONTRIBUTOR_GROUP_TITLE("from[Change Contributor].to[Group Proxy].attribute[Title]"),
		/** request for additional related Follower */
		FOLLOWER("from[Change Follower].to[Person].name"),
		/** request for additional related Follower through protected group*/
		FOLLOWER_THROUGH_GROUP("from[Change Follower].to[Group Proxy].from[Group Member].to[Person].name"),
		/** request for additional related Follower Group title */
		FOLLOWER_GROUP_TITLE("from[Change Follower].to[Group Proxy].attribute[Title]"),
		/** request for additional related Has Additional Context */
		HAS_CONTEXT("from[Additional Context]"),
		/** request for additional related Additional Context Id */
		CONTEXT_ID("from[Additional Context].to.physicalid"),
		/** request for additional related Has Resolved By */
		HAS_RESOLVED_BY("from[Resolved To]"),
		/** request for additional related Resolved By Id */
		RESOLVED_BY_ID("from[Resolved To].to.physicalid"),
		/** request for additional related Has Resolution Item */
		HAS_RESOLUTION("paths[Issue.Resolution Item]"),
		/** request for additional related Resolution Root ID */
		RESOLUTION_ROOT_ID("paths[Issue.Resolution Item].path.element[0].physicalid"),
		/** request for additional related Has Affected Item */
		HAS_AFFECTED("paths[Issue.Affected Item]"),
		/** request for additional related Affected Root ID */
		AFFECTED_ROOT_ID("paths[Issue.Affected Item].path.element[0].physicalid"),
		/** request for additional related Reporting Organization */
		REPORTING_ORGANIZATION("to[Reporting Organization].from.name"),
		/** request for additional related Responsible Organization */
		RESPONSIBLE_ORGANIZATION("to[Design Responsibility].from.name"),
		/** not an Achievable selectable */
		NA("Undefined");
		

		/**
		 * Holds the database select expression for a real-time query, for example
		 * "attribute[Priority]" or a relationship path such as "from[Technical
		 * Assignee].to[Person].name".
		 */
		private String _selectableValue;

		IssueAdditionalRealTimeSelectables(String value)
		{
			this._selectableValue = value;
		}

		public String getValue()
		{
			return this._selectableValue;
		}

		/**
		 * toString returns the select expression, so the constant can be passed directly where a
		 * selectable string is expected.
		 */
		public String toString()
		{
			return this.getValue();
		}

		/**
		 * Reverse lookup from a select expression to its constant; the string must match the
		 * stored expression exactly, including brackets and spaces.
		 */
		public static IssueAdditionalRealTimeSelectables getEnum(String value)
				throws Exception
		{

			// Null and empty input return NA rather than raising, although Exception is declared.
			if (value == null || value.isEmpty())
				return IssueAdditionalRealTimeSelectables.NA;

			for (IssueAdditionalRealTimeSelectables v : IssueAdditionalRealTimeSelectables
					.values())
			{
				// Because the lookup compares full expressions, the same logical field written
				// with different spacing, such as "attribute[ResolutionStatement]" against
				// "attribute[Resolution Statement]", does not match.
				if (v.getValue().equals(value))
				{
					return v;
				}
			}
			// Anything unrecognised becomes NA, the same value returned for "Undefined", so NA
			// marks both an unknown and an explicitly undefined selectable.
			return IssueAdditionalRealTimeSelectables.NA;
		}

	}

	/**
	 * Define all type of role with which person has to be checked in the query.
	 **/
	enum IssueRoles {
		/** check if the person has the role of owner */
		OWNER,
		/** check if the perso has the role of co-owner */
		COOWNER,
		/** check if the person has the role of assignees */
		ASSIGNEE,
		/** check if the person has the role of contributor */
		CONTRIBUTOR,
		/** check if the person has the role of follower */
		FOLLOWER
	}
	
	/**
	 * Source of the information to execute query
	 *
	 */
	enum IssueQuerySource {
		/** Query must execute on indexed information */
		INDEX, 
		/** Query must execute on non indexed information */
		REALTIME
	}

	/**
	 * This method add phase clause to the query.
	 * @param status - status value wanted for object.
	 * @throws Exception if modification failed.
	 */
	void addStatus(IssueStatusClauses status) throws Exception;
	
	/**
	 * Add a clause where and after a specific date.
	 * It can be both created afteras modified.
	 * @param wDateClause - Where Date clauses to apply.
	 * @param date - date value to apply the clause on.
	 * @throws Exception if the adding of selectable fails.
	 */
	void addWhereDateClause(IssueWhereDateClauses wDateClause, Date date) throws Exception;
	
	/**
	 * Add an order by clause (sort of the result based on 6tag value. After the first orderBy
	 * clause is added, the second one added is the next used in the index query.
	 * default behavior is ascending.
	 * @param orderClause - sort order.
	 */
	void addOrderByClause(IssueOrderByClauses orderClause);
	
	/**
	 * Add an order by clause (sort of the result based on 6tag value. After the first orderBy
	 * clause is added, the second one added is the next used in the index query.
	 * @param orderClause - sort order.
	 * @param ascending - true for ascending, false for descending.
	 */
	void addOrderByClause(IssueOrderByClauses orderClause, boolean ascending );
	
	/**
	 * Add an order by clause (sort of the result based on 6tag value. After the first orderBy
	 * clause is added, the second one added is the next used in the index query.
	 * default behavior is ascending.
	 * Use this method for indexed base query.
	 * @param selectable of index for sorting.
	 */
	void addIndexOrderByClause(String selectable);
	
	/**
	 * Add an order by clause (sort of the result based on 6tag value. After the first orderBy
	 * clause is added, the second one added is the next used in the index query.
	 * Use this method for indexed base query.
	 * @param selectable of index for sorting.
	 * @param ascending - true for ascending, false for descending.
	 */
	void addIndexOrderByClause(String selectable, boolean ascending );
	
	
	/**
	 * Add a role to the query.
	 * @param role to be added to the query
	 * @throws Exception is an incorrect value is found.
	 */
	void addRole(IssueRoles role) throws Exception;
	
	/**
	 * Define the source for the query.
	 * @param querySource - source of the query.
	 * @throws Exception if the setting of source fails.
	 */
	void setSource(IssueQuerySource querySource) throws Exception;
	
	/**
	 * add search strings to set of string for search.
	 * If this method is called multiple times, the result
	 * will be added one to to other (AND).
	 * A facet has to be provided in order to add some next time.
	 * @param searchString - to search for in the query.
	 * @throws Exception if the setting of search fails.
	 */
	void addSearchString(String searchString) throws Exception;
	
	/**
	 * Set the size of the page.
	 * @param pageSize wanted.
	 * @throws Exception if the setting of page size fails.
	 */
	void setPageSize(short pageSize) throws Exception;

	/**
	 * Set the Facet information to perform the query on.
	 * Order of facets for next pages will be done in the order of the facet list
	 * passed in the facet set.
	 * @param facets - list of facets selected by used.
	 * @throws Exception if the setting of facets fails.
	 */
	void setFacetsForFiltering(List<IIssueFacet> facets) throws Exception;
	
	/**
	 * Set the physical ids for which query must be restricted.
	 * In this case result are found only if a pointed by one out of the physical Ids 
	 * @param physicalIds - list of physical id.
	 */
	void addPhysicalIds(List<String> physicalIds);
	
	/**
	 * Set the physical ids sequence for which query must be restricted.
	 * In this case result are found only if a pointed by components list specified as sequence
	 * of physical ids separated by comma. Path to pointed by has to match the pointed by specified
	 * @param physicalIds - list of physical id.
	 */
	void addAffectedItemPhysicalIdsSequence(List<String> physicalIds);
	
	/**
	 * Define the first item to be returned in the current page.
	 * @param start - position of the first element in the current returned page.
	 * @throws Exception if the setting of start position fails.
	 */
	void setSkip(int start) throws Exception;
	
	/**
	 * Define the size of the page to be returned.
	 * @param top - number of object to be returned in the page.
	 * @throws Exception if the setting of page size fails.
	 */
	void setTop(int top) throws Exception;
	
	/**
	 * Add a list of info to be requested.
	 * SIMPLE query retrieves by default some additional information.
	 * This method is here to request for specific additional info.
	 * The logic is that a query is on a specific node and method has to 
	 * be used for the query.
	 * @param additionalInfoList - index selectables to request.
	 * @throws Exception if the adding of selectables fails.
	 */
	void addSelectablesForIndex(EnumSet<IssueAdditionalIndexSelectables> additionalInfoList) throws Exception;
	
	/**
	 * Add a list of info to be requested.
	 * SIMPLE query retrieves by default some additional information.
	 * This method is here to request for specific additional info.
	 * The logic is that a query is on a specific node and method has to 
	 * be used for the query.
	 * @param additionalInfoList - real-time selectables to request.
	 * @throws Exception if the adding of selectables fails.
	 */
	void addSelectablesForRealTime(EnumSet<IssueAdditionalRealTimeSelectables> additionalInfoList) throws Exception;
	
	/**
	 * Add a list of out of the scope additional selectable to be requested to be request by the query
	 * out of the predefined list of selectables.
	 * The logic is that we must find path on element of the query. Above selectable 
	 * cannot have special rule like out of filtering.
	 * @param outScopeSelectable - list of out of scope selectables.
	 * @throws Exception if a wrong out of scope selectable is set.
	 */
	void addOutOfScopeSelectables(List<String> outScopeSelectable) throws Exception;
	
	/**
	 * Retrieve the list of complete affected item information.
	 * If no specific return parameter is added, retrieve only affected item root
	 * unless this method is called.
	 * @param retrieveComplete - TRUE to return all information defined, FALSE will return only information defined for root (default).
	 * @throws Exception is the retrieve fails.
	 */
	void setRetrieveCompleteAffectedItems(boolean retrieveComplete) throws Exception;
	
	/**
	 * Set the value for the requested Organization.
	 * @param orgClause - list of organization.
	 * @throws Exception if the setting of organization fails.
	 */
	void setReportingOrganizationsClause(List<String> orgClause) throws Exception;
	
	/**
	 * Set the value for the requested Organization.
	 * @param orgClause - list of organization.
	 * @throws Exception if the setting of organization fails.
	 */
	void setResponsibleOrganizationsClause(List<String> orgClause) throws Exception;
	
	/**
	 * Set the value for the requested Organization.
	 * @param orgClause - list of organization.
	 * @throws Exception if the setting of organization fails.
	 */
	void setOrganizationsClause(List<String> orgClause) throws Exception;
	
	/**
	 * Set the object for filtering query on Affected items.
	 * Default is that no type filter is set. In such case all affected item 
	 * type are returned in the requested parameters.
	 * @param filteringObjects - the object to be added for filtering query on affected items.
	 * @throws Exception if the setting of filtering object fails.
	 */
	void setFilteringObjectsForAffectedItems(List<String> filteringObjects) throws Exception;
	
	/**
	 * Set the object for filtering query on Resolved items.
	 * Default is that no type filter is set. In such case all Resolution object item 
	 * type are returned in the requested parameters.
	 * @param filteringObjects - the object to be added for filtering query on Resolution items.
	 * @throws Exception if the setting of filtering object fails.
	 */
	void setFilteringObjectsForResolution(List<String> filteringObjects) throws Exception;
	
	/**
	 * Set the object for filtering query on Context items.
	 * Default is that no type filter is set. In such case all context object item 
	 * type are returned in the requested parameters.
	 * @param filteringObjects - the object to be added for filtering query on Context items
	 * @throws Exception if the setting of filtering object fails.
	 */
	void setFilteringObjectsForContexts(List<String> filteringObjects) throws Exception;
	
	
	/**
	 * Specify if a template query must be a specific query on Change Issue Template.
	 * @param isTemplate - TRUE for a template query 
	 * @throws Exception if the setting of setting the template query fails.
	 */
	void setIssueTemplateQuery(boolean isTemplate) throws Exception;
}
