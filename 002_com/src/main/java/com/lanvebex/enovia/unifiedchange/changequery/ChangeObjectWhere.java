/*
 * Builds one index query clause that restricts objects by type, by values of the [current] field,
 * or by both. setType and addState collect the criteria, and getWhereClause renders them fresh on
 * each call.
 */
package com.lanvebex.enovia.unifiedchange.changequery;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeObjectWhere {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	private String _objectType = null;
	private List<String> _states = null;

	private static final String andOperandIndexQuery = " AND ";
	private static final String orOperandIndexQuery = " OR ";

	public ChangeObjectWhere() {

	}

	// type for pid query
	public void setType(String type) {
		this._objectType = type;
	}

	// states for pid query
	public void addState(String state) {
		if (_states == null) {
			_states = new ArrayList<>();
		}
		this._states.add(state);
	}

	public String getWhereClause() {
		_log.trace("getWhereClause start for _objectType: {} and _states: {}", _objectType, _states);

		StringBuilder queryClause = new StringBuilder();
		// Each part is optional, so with neither a type nor states set the result is an empty
		// string.
		if (_objectType != null && !_objectType.isEmpty()) {
			queryClause.append("[flattenedtaxonomies]:\"types/");
			queryClause.append(_objectType);
			queryClause.append("\"");
		}
		
		// The states are OR-ed inside parentheses and AND-ed to the type part. Example: type T
		// with states A and B gives [flattenedtaxonomies]:"types/T" AND ([current]:"A" OR
		// [current]:"B").
		if (_states != null && !_states.isEmpty()) {
			StringBuilder orQuery = new StringBuilder();
			for (String state : _states) {
				if(orQuery.length() == 0) {
					orQuery.append("(");
				} else {
					orQuery.append(orOperandIndexQuery);
				}
				orQuery.append("[current]:\"");
				orQuery.append(state);
				orQuery.append("\"");
			}
			orQuery.append(")");
			
			if (queryClause.length() != 0) {
				queryClause.append(andOperandIndexQuery);
			}
			queryClause.append(orQuery);
			
		}

		return queryClause.toString();
	}
}
