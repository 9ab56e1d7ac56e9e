/*
 * Collects the criteria of a change order search before it runs: source, roles, status, date and
 * relationship clauses, ordering, selectables, search text, paging and facet filters. The role
 * flags and isQueryIndex read this state back. getWhereClause needs a Context to produce the final
 * clause text.
 */
package com.lanvebex.enovia.changeorder.query;

import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderOrderByClauses;
import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderQuerySource;
import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderRoles;
import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderSelectables;
import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderStatusClauses;
import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderWhereDateClauses;

import java.util.Collection;
import java.util.Date;

import matrix.db.Context;

/**
 * 
 * Change Order Browsing API - Query Parameters Builder API
 *
 */
public interface IXChangeOrderQueryParameters {

    void setSource(XChangeOrderQuerySource xEnumChangeOrderQuerySource) throws Exception;

    void addRole(XChangeOrderRoles xEnumChangeOrderRoles) throws Exception;

    void addStatus(XChangeOrderStatusClauses xEnumChangeOrderStatusClauses) throws Exception;

    void addWhereDateClause(XChangeOrderWhereDateClauses xEnumChangeOrderWhereDateClauses, Date durationDate) throws Exception;

    void addImplementingChangeRequestWhereClause(String implementingChangeRequestId) throws Exception;

    void addGoverningChangeWhereClause(String governingChangeActionOrChangeOrderId) throws Exception;

    void addOrderByClause(XChangeOrderOrderByClauses orderBy);

    /**
     * Ordering comes in two forms, enum-based or an index field name as a string; each has an
     * overload that takes a descending flag.
     */
    void addOrderByClause(XChangeOrderOrderByClauses orderBy, boolean descending);

    void addIndexOrderByClause(String orderBy);

    void addIndexOrderByClause(String orderBy, boolean descending);

    /**
     * setPageSize takes a short, so sizes above 32767 cannot be passed, while getPageSize returns
     * an int.
     */
    void setPageSize(short pageSize) throws Exception;

    int getPageSize() throws Exception;

    boolean isQueryIndex() throws Exception;

    boolean isOwnerRole() throws Exception;

    boolean isCoordinatorRole() throws Exception;

    boolean isOriginatorRole() throws Exception;

    boolean isApproverRole() throws Exception;

    boolean isAssigneeRole() throws Exception;

    boolean isFollowerRole() throws Exception;

    String getWhereClause(Context context) throws Exception;

    void setFacetListsForFiltering(Collection<IXChangeOrderFacet> facetlist) throws Exception;

    /**
     * Selectables come either as raw strings through addUserSelectable or as
     * XChangeOrderSelectables enums, each singly or as a collection.
     */
    void addUserSelectable(String selectableToAdd);

    void addUserSelectable(Collection<String> selectableListToAdd);

    void addSelectable(XChangeOrderSelectables selectableRequest);

    void addSelectable(Collection<XChangeOrderSelectables> selectableRequestList);

    void addSearchString(String searchString) throws Exception;

    /**
     * Skip and top take int counts, separate from the short page size.
     */
    void setSkip(int skip) throws Exception;

    void setTop(int top) throws Exception;

    void setRetrieveApplicabilities(boolean retrieveApplicabilities);
}
