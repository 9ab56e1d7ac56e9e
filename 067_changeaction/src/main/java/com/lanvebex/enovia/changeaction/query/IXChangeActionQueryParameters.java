package com.lanvebex.enovia.changeaction.query;

import com.lanvebex.enovia.changeaction.query.clause.XChangeActionOrderByClauses;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionQuerySource;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionRoles;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionSelectables;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionStatusClauses;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionWhereDateClauses;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import matrix.db.Context;

/**
 * Interface to encapsulate the user parameters for the change action search.
 */
public interface IXChangeActionQueryParameters
{
    /**
     * Set the source for search
     *
     * @throws Exception
     */
    public void setSource(XChangeActionQuerySource source) throws Exception;

    /**
     * Add the role to search of the change action object
     *
     * @throws Exception
     */
    public void addRole(XChangeActionRoles role) throws Exception;

    /**
     * Add any status to the search
     *
     * @throws Exception
     */
    public void addStatus(XChangeActionStatusClauses status) throws Exception;

    /**
     * Add the where clause in the query using the physical ids.
     */
    public void addWherePhysicalIdClause(String physicalId);

    /**
     * Add the where clause on the object's date.
     *
     * @throws Exception
     */
    public void addWhereDateClause(XChangeActionWhereDateClauses criterion, Date date) throws Exception;

    /**
     * Add where clause implementing change request id based.
     *
     * @throws Exception
     */
    public void addImplementingChangeRequestWhereClause(String changeRequestId) throws Exception;

    /**
     * Add the where clause using the id of the governing change.
     *
     * @throws Exception
     */
    public void addGoverningChangeWhereClause(String changeId) throws Exception;

    /**
     * Add an order by clause to the query
     */
    public void addOrderByClause(XChangeActionOrderByClauses sortParameter);

    /**
     * With updateSortConfigOrder the sort configuration order is also updated; the one-argument
     * form leaves that choice to the implementation.
     */
    public void addOrderByClause(XChangeActionOrderByClauses sortParameter, boolean updateSortConfigOrder);

    /**
     * Sorts on a raw index field name instead of an enum value, for fields that
     * XChangeActionOrderByClauses does not list; it only applies when the source is INDEX.
     */
    public void addIndexOrderByClause(String sortParameter);

    /**
     * Raw index sort as above, with the same choice of updating the sort configuration order.
     */
    public void addIndexOrderByClause(String sortParameter, boolean updateSortConfigOrder);

    /**
     * Set the number of search result to be on each page
     *
     * @throws Exception
     */
    public void setPageSize(short pageSize) throws Exception;

    /**
     * Get the page size
     *
     * @return size of the page
     * @throws Exception
     */
    public int getPageSize() throws Exception;

    /**
     * Returns whether the query source is the INDEX or not
     *
     * @return true if source is INDEX else false
     * @throws Exception
     */
    public boolean isQueryIndex() throws Exception;

    /**
     * Returns whether the role to query is the owner or not
     *
     * @return true if query has to be performed on role Owner else false
     * @throws Exception
     */
    public boolean isOwnerRole() throws Exception;

    /**
     * Returns whether the role to query is the follower or not
     *
     * @return true if query has to be performed on role Follower else false
     * @throws Exception
     */
    public boolean isFollowerRole() throws Exception;

    /**
     * Returns whether the role to query is the contributor or not
     *
     * @return true if query has to be performed on role Contributor else false
     * @throws Exception
     */
    public boolean isContributorRole() throws Exception;

    /**
     * Returns whether the role to query is the reviewer or not
     *
     * @return true if query has to be performed on role Reviewer else false
     * @throws Exception
     */
    public boolean isReviewerRole() throws Exception;

    /**
     * Add Selectable to the Query.
     *
     * @param selectable - should be proper custom selectable for Action
     **/
    public void addUserSelectable(String selectable);

    /**
     * Add Selectables to the Query.
     *
     * @param selectables - should be proper custom selectable for Action
     **/
    public void addUserSelectable(Collection<String> selectables);

    /**
     * Add the selectable present in the enum that needs to be fetched as output
     */
    public void addSelectable(XChangeActionSelectables selectable);

    /**
     * Add the selectables present in the enum that needs to be fetched as output
     */
    public void addListSelectable(Collection<XChangeActionSelectables> selectables);

    /**
     * Adds the search string
     *
     * @throws Exception
     */
    public void addSearchString(String keywords) throws Exception;

    /**
     * Set the skip value to allow pagination for server based query
     *
     * @throws Exception
     */
    public void setSkip(int skip) throws Exception;

    /**
     * Sets the top value to allow pagination for server based query
     *
     * @throws Exception
     */
    public void setTop(int top) throws Exception;

    /**
     * Gets the where clause of the query, with appropriate code-set filters applied, if any.
     *
     * @return - where clause corresponding to the query
     * @throws Exception
     */
    public String getWhereClause(Context context) throws Exception;

    /**
     * Set facet list as value for refinement.
     *
     * @throws Exception
     **/
    public void setFacetListForFiltering(List<IXChangeActionFacet> inputFacetList) throws Exception;

    /**
     * Set the flag to retrieve applicabilities
     */
    public void setRetrieveApplicabilities(boolean to);
}
