package com.lanvebex.enovia.query.disposition;

import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.query.disposition.clause.XDispositionKindClauses;
import com.lanvebex.enovia.query.disposition.clause.XDispositionOrderByClauses;
import com.lanvebex.enovia.query.disposition.clause.XDispositionRefinementClauses;
import com.lanvebex.enovia.query.disposition.clause.XDispositionRoles;
import com.lanvebex.enovia.query.disposition.clause.XDispositionSelectables;
import com.lanvebex.enovia.query.disposition.clause.XDispositionStatusClauses;
import com.lanvebex.enovia.query.disposition.clause.XDispositionWhereDateClauses;

import java.util.Collection;
import java.util.Date;

import matrix.db.Context;

/**
 * This collects the criteria for a disposition query. All the add and set calls must come before
 * query(), which runs them.
 */
public interface IXDispositionQueryParameters {

	/**
	 * The physical ids limit the query to the given dispositions.
	 */
	void addPhysicalIds(String... physicalIds);

	void addPhysicalIds(Collection<String> physicalIds);

	void addRole(XDispositionRoles role);

	void addStatus(XDispositionStatusClauses dispositionStatus);

	void addWhereDateClause(XDispositionWhereDateClauses whereDateClause, Date date);

	void addKind(XDispositionKindClauses dispositionKindClause);

	void addRefinement(XDispositionRefinementClauses dispositionRefinementClause);

	/**
	 * This limits the query to dispositions whose pointer of the given type relates to one of the
	 * ids.
	 */
	void addPointerClause(InvestigationPointerType investigationPointerType, Collection<String> relatedIds);

	void addSelectable(XDispositionSelectables... selectableFields);

	void addSelectable(Collection<XDispositionSelectables> selectableFieldList);

	/**
	 * These are raw selectable strings taken outside the enum, for example a custom attribute.
	 */
	void addOutOfScopeSelectables(String... selectableFields);

	void addOutOfScopeSelectables(Collection<String> selectableFieldList);

	void addOrderByClause(XDispositionOrderByClauses clause);

	/**
	 * This overload lets the caller set the sort direction.
	 */
	void addOrderByClause(XDispositionOrderByClauses clause, boolean ascending);

	/**
	 * The page size is a short and may be rejected with an exception. A value of 0 or less gives a
	 * single page with the whole result.
	 */
	void setPageSize(short pageSize) throws Exception;

	/**
	 * This is the number of leading results to skip before the returned window begins.
	 */
	void setSkip(int skip);

	/**
	 * This caps the number of results returned.
	 */
	void setTop(int top);

	/**
	 * Launches the query. Note that its execution can be very long depending on the parameters it is configured with.
	 * 
	 * @param context the context in which the query is run.
	 * 
	 * @return The paged query result of IXBrowseDisposition with the selectable fields in.
	 * 
	 * @throws Exception If the query fails.
	 */
	IXDispositionQuery query(Context context) throws Exception;

}
