package com.lanvebex.enovia.changerequestitf.query;

import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestOrderByClauses;
import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestQuerySource;
import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestRoles;
import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestSelectables;
import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestStatusClauses;
import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestWhereDateClauses;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import matrix.db.Context;

@SuppressWarnings("deprecation")
public interface IXChangeRequestQueryParameters {

	/**
	 * Selects index or real-time querying, which isQueryIndex reports.
	 */
	public void setSource(XChangeRequestQuerySource source) throws Exception;

	public void addRole(XChangeRequestRoles roles) throws Exception;

	public void addStatus(XChangeRequestStatusClauses statusClause) throws Exception;

	public void addWhereDateClause(XChangeRequestWhereDateClauses dateClause, Date date) throws Exception;

	public void addOrderByClause(XChangeRequestOrderByClauses orderByClause);

	/**
	 * Orders on the 6W tag of the given clause, in the given direction.
	 */
	public void addOrderByClause(XChangeRequestOrderByClauses orderByClause, boolean ascending);

	/**
	 * Orders on an index field named directly instead of through an enum clause.
	 */
	public void addIndexOrderByClause(String indexOrderBy);

	public void addIndexOrderByClause(String indexOrderBy, boolean ascending);
	
	/**
	 * set pageSize
	 * 
	 * @param pageSize
	 * @throws Exception
	 */
	public void setPageSize(short pageSize) throws Exception;

	public int getPageSize() throws Exception;

	/**
	 * return if mode set to index
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean isQueryIndex() throws Exception;

	/**
	 * return if OWNER is set
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isOwnerRole() throws Exception;

	/**
	 * return if COORDINATOR is set
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isCoordinatorRole() throws Exception;

	/**
	 * return if ORIGINATOR is set
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isOriginatorRole() throws Exception;

	/**
	 * return if FOLLOWER is set
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isFollowerRole() throws Exception;

	/**
	 * return if ASSIGNEE is set
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isAssigneeRole() throws Exception;

	/**
	 * return if APPROVER is set
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isApproverRole() throws Exception;

	/**
	 * return if IMPACT_ANALYSIS_OWNER is set
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isImpactAnalysisOwnerRole() throws Exception;

	/**
	 * return if IMPACT_ANALYSIS_ASSIGNE is set
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isImpactAnalysisAssigneRole() throws Exception;

	/**
	 * return splitted where clause to get changerequest according to properties set
	 * 
	 * @return A string representing the where clause to launch in business object
	 * @throws Exception
	 */
	public String getWhereClause(Context context) throws Exception;

	/**
	 * Facets returned by an earlier query, passed back here to narrow the next search.
	 */
	public void setFacetListsForFiltering(Collection<IXChangeRequestFacet> facetList) throws Exception;

	public void addUserSelectable(String userSelectable);

	public void addUserSelectable(Collection<String> userSelectableList);

	/**
	 * Values asked for here can be read back through getAttributeValueAsList on each result.
	 */
	public void addSelectable(XChangeRequestSelectables selectable);

	public void addSelectable(Collection<XChangeRequestSelectables> selectableList);

	public void addPhysicalIds(List<String> physicalIdList);

	public void addAffectedItemId(String affectedItemId);

	public void addSearchString(String search) throws Exception;

	/**
	 * Number of results to pass over before the first one returned.
	 */
	public void setSkip(int skip) throws Exception;

	/**
	 * Largest number of results to return.
	 */
	public void setTop(int top) throws Exception;

	public void setRetrieveApplicabilities(boolean retrieveApplicabilities);
	
}
