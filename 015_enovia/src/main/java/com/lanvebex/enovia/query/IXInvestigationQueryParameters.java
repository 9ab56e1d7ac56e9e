/*
 * Gathers the criteria for an investigation request search and then runs it. Physical ids, roles,
 * status, date limits, selectables and order-by clauses are added using the enums of the clause
 * package, through overloads that take varargs or a Collection; out-of-scope selectables are plain
 * strings instead. Paging is set through page size, skip and top. query takes a matrix Context and
 * returns an IXInvestigationQuery whose results are read page by page.
 */
package com.lanvebex.enovia.query;

import com.lanvebex.enovia.query.clause.XInvestigationRequestOrderByClauses;
import com.lanvebex.enovia.query.clause.XInvestigationRequestRoles;
import com.lanvebex.enovia.query.clause.XInvestigationRequestSelectables;
import com.lanvebex.enovia.query.clause.XInvestigationRequestStatusClauses;
import com.lanvebex.enovia.query.clause.XInvestigationRequestWhereDateClauses;

import java.util.Collection;
import java.util.Date;

import matrix.db.Context;

public interface IXInvestigationQueryParameters {
	void addPhysicalIds(String... value);

	void addPhysicalIds(Collection<String> value);

	void addRole(XInvestigationRequestRoles value);

	void addStatus(XInvestigationRequestStatusClauses value);

	void addWhereDateClause(XInvestigationRequestWhereDateClauses value, Date date);

	void addSelectable(XInvestigationRequestSelectables... value);

	void addSelectable(Collection<XInvestigationRequestSelectables> value);

	void addOutOfScopeSelectables(String... value);

	void addOutOfScopeSelectables(Collection<String> value);

	void addOrderByClause(XInvestigationRequestOrderByClauses value);

	void addOrderByClause(XInvestigationRequestOrderByClauses value, boolean ascending);

	void setPageSize(short max) throws Exception;

	void setSkip(int skip);

	void setTop(int top);

	IXInvestigationQuery query(Context context) throws Exception;
}
