package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.issue.query.clause.XIssueAdditionalIndexSelectables;
import com.lanvebex.enovia.issue.query.clause.XIssueAdditionalRealTimeSelectables;
import com.lanvebex.enovia.issue.query.clause.XIssueOrderByClauses;
import com.lanvebex.enovia.issue.query.clause.XIssueQuerySource;
import com.lanvebex.enovia.issue.query.clause.XIssueRoles;
import com.lanvebex.enovia.issue.query.clause.XIssueStatusClauses;
import com.lanvebex.enovia.issue.query.clause.XIssueWhereDateClauses;

import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * Collect the query criteria.
 */
public interface IXIssueQueryParameters {
/**
 * Adds the status clause for this query, several enum can be specified in the same time.
 */
    void addStatus(XIssueStatusClauses status) throws Exception;

    /**
     * Adds the date clause you want to add to the query.
     */
    void addWhereDateClause(XIssueWhereDateClauses whereDateClause, Date date) throws Exception;

    /**
     * Adds the ORDER BY clause you want to add to the query.
     */
    void addOrderByClause(XIssueOrderByClauses orderByClause);

    /**
     * Adds the ORDER BY clause you want to add to the query.
     */
    void addOrderByClause(XIssueOrderByClauses orderByClause, boolean ascSort);

    /**
     * Adds the ORDER BY clause on an indexed attribute you want to add to the query.
     */
    void addIndexOrderByClause(String attribut) ;

    /**
     * Adds the ORDER BY clause on an indexed attribute you want to add to the query.
     */
    void addIndexOrderByClause(String attribut, boolean ascSort) ;
    /**
     * Specifies the role you want to add to the query, several enum can be specified in the same time.<br>
     */
    void addRole(XIssueRoles role) throws Exception;

    /**
     * Only one source!
     */
    void setSource(XIssueQuerySource source) throws Exception;

    /**
     * Search string used to find the objects in the index.
     */
    void addSearchString(String requestString) throws Exception;

    /**
     * Indexing results retrieved per page.
     */
    void setPageSize(short result_per_page) throws Exception;

    /**
     * Sets the facets used to filter the query.
     */
    void setFacetListsForFiltering(Collection<IXIssueFacet> facetList) throws Exception;

    /**
     * List of the physical ids to query
     */
    void addPhysicalIds(List<String> physicalIds);

    /**
     * List of the physical ids of the affected items to query
     */
    void addAffectedItemPhysicalIdsSequence(List<String> physicalIdSegments);

    /**
     * Number of results to skip
     */
    void setSkip(int skip) throws Exception;

    /**
     * Maximum number of results to return
     */
    void setTop(int top) throws Exception;

    /**
     * Specifies a list of (additional) fields to return for the raw select
     */
    void addSelectablesListForIndex(EnumSet<XIssueAdditionalIndexSelectables> fieldsList) throws Exception ;
    /**
     * Specifies a list of (additional) fields to return for the expand select.
     */
    void addSelectablesListForRealTime(EnumSet<XIssueAdditionalRealTimeSelectables> fieldsList) throws Exception ;

    /**
     * Add an optional list of out of scope selectables
     */
    void addOutOfScopeSelectables(List<String> fieldsList) throws Exception ;

    /**
     * Will ask to retrieve a complete list response of object associated to Ids found into AffectedItem list
     * @param complete true to retrieve the complete affected items
     * @throws Exception
     */
    void setRetrieveCompleteAffectedItems(boolean complete)throws Exception;

    /**
     * These flags mirror setRetrieveCompleteAffectedItems for contexts, resolutions and
     * resolved-by items. Each declares Exception, so callers must handle or rethrow it.
     */
    void setRetrieveContextItem(boolean complete)throws Exception;
    void setRetrieveResolution(boolean complete)throws Exception;
    void setRetrieveResolvedBy(boolean complete)throws Exception;

    /**
     * The three organization clauses take lists of values, and each may throw Exception.
     */
    void setReportingOrganizationsClause(List<String> reportingOrganizationsQueryClause)throws Exception;
    void setResponsibleOrganizationsClause(List<String> responsibleOrganizationsQueryClause)throws Exception;
    void setOrganizationsClause(List<String> organizationQueryClause)throws Exception;

    /**
     * The filtering lists are set per relation kind: affected items, resolutions and contexts.
     */
    void setFilteringObjectsForAffectedItems(List<String> filteringObjects)throws Exception;
    void setFilteringObjectsForResolution(List<String> filteringObjects)throws Exception;
    void setFilteringObjectsForContexts(List<String> filteringObjects)throws Exception;
    /**
     * Declares Exception like the other setters, so even a boolean switch needs handling.
     */
    void setIssueTemplateQuery(boolean issueTemplateQuery) throws Exception;


}
