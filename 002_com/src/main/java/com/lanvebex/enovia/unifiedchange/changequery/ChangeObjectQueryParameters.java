/*
 * Collects what a change object search needs: selectables, paging values and a list of
 * ChangeObjectWhere filters that are joined into one index query. getWhereClause rebuilds the
 * clause from the current filters on every call, so filters added after an earlier call are
 * included. Skip and top default to 0 and the page size to 1000; nothing here changes them.
 */
package com.lanvebex.enovia.unifiedchange.changequery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeObjectQueryParameters {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	private static final String orOperandIndexQuery = " OR ";

	/**
	 * A set, so repeated selectables collapse into one, and getSelectables returns a copy.
	 */
	private Set<String> _selectables = new HashSet<>();
	private String _whereClause = "";
	private List<ChangeObjectWhere> _changeObjectsWhere = new ArrayList<>();
	private int _skip = 0;
	private int _top = 0;
	private short _pageSize = 1000;

	public ChangeObjectQueryParameters() {
		// Nothing to do here
	}

	/**
	 * A null collection is ignored.
	 */
	public void addSelectables(Collection<String> selectables) {
		if (selectables != null) {
			this._selectables.addAll(selectables);
		}
	}

	public Set<String> getSelectables() {
		_log.trace("_selectables: {}", _selectables);
		return new HashSet<>(_selectables);
	}

	public int getSkip() throws Exception {
		return _skip;
	}
	
	public int getTop() throws Exception {
		return _top;
	}
	
	public short getPageSize() throws Exception {
		return _pageSize;
	}

	public void addChangeObjectWhereClause(ChangeObjectWhere changeObjectWhere) {
		this._changeObjectsWhere.add(changeObjectWhere);
	}

	public String getWhereClause(Context context) throws Exception {
		_log.trace("getWhereClause start");

		buildClause(context);

		_log.trace("_whereClause: {}", _whereClause);
		return _whereClause;
	}

	private void buildClause(Context context) throws Exception {
		_log.trace("buildClause start");

		// combine the clauses of all registered change object filters with OR
		buildClauseIndexQuery(context);

		_log.trace("buildClauses end: {}", _whereClause);
	}

	private void buildClauseIndexQuery(Context context) throws Exception {
		StringList orList = new StringList();
		// Each filter's clause becomes one OR branch. With no filters, the query falls back to
		// every object classified under types/Change. Example: filters giving A and B produce (A
		// OR B).
		if (_changeObjectsWhere != null && !_changeObjectsWhere.isEmpty()) {
			for (ChangeObjectWhere child : _changeObjectsWhere) {
				String childClause = child.getWhereClause();
				orList.add(childClause);
			}
		} else {
			orList.add("[flattenedtaxonomies]:\"types/Change\"");
		}
		_whereClause = aggregateClausesList(orList, orOperandIndexQuery);
	}

	/**
	 * Joins the items with the operand inside one pair of parentheses; a single item X gives (X).
	 * The null return for an empty list is not reached from buildClauseIndexQuery, which always
	 * adds at least one item.
	 */
	private String aggregateClausesList(StringList sl, String logicalOperandQuery) {
		if (sl.size() == 0) {
			return null;
		}
		StringBuilder orQuery = new StringBuilder();
		orQuery.append("(");
		for (int i = 0; i < sl.size() - 1; i++) {
			orQuery.append(sl.get(i));
			orQuery.append(logicalOperandQuery);
		}
		orQuery.append(sl.get(sl.size() - 1));
		orQuery.append(")");

		return orQuery.toString();
	}
}
