package com.lanvebex.enovia.unifiedchange.changeutils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Construct a WHERE clause to fetch change objects based on their type & current state  
 *
 */
public class ChangeObjectWhere {
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	
	/**
	 * Null or empty means no type filter.
	 */
	private String _objectType = null;
	
	private List<String> _states = null;
	
	// Constants
	private static final String andOperandIndexQuery = " AND ";
	/**
	 * Joins state alternatives inside the parenthesised group.
	 */
	private static final String orOperandIndexQuery = " OR ";
	
	/**
	 * Set the type for the Change Object
	 * @param aObjectType the type of the Change Object
	 */
	public void setType(String aObjectType) {
		this._objectType = aObjectType;
	}
	
	/**
	 * Add a state for the Change Object
	 * @param aState a state of the Change Object
	 */
	public void addState(String aState) {
		// The list is created lazily, so a state filter exists only after the first addState call.
		if (this._states == null) {
			this._states = new ArrayList<>();
		}
		
		this._states.add(aState);
	}
	
	/**
	 * Build a WHERE clause using Type & States associated to the the Change Object
	 * @return the WHERE clause, empty if neither type nor states are set
	 */
	public String getWhereClause() {
		
		// With type "T" and states "A","B", the result is [flattenedtaxonomies]:"types/T" AND
		// ([current]:"A" OR [current]:"B").
		_log.trace("getWhereClause start for _objectType: {} and _states: {}",_objectType, this._states);
		
		StringBuilder theWhereClause = new StringBuilder();
		
		if (this._objectType != null && !this._objectType.isEmpty()) {
			theWhereClause.append("[flattenedtaxonomies]:\"types/");
			// The type and state values are inserted verbatim, with no escaping of quotes.
			theWhereClause.append(_objectType);
			theWhereClause.append("\"");
		}
		if (this._states != null && !this._states.isEmpty()) {
			
			StringBuilder theStatesWhereClause = new StringBuilder();
			
			for (String aState : this._states) {
				
				// An empty buffer marks the first state, which opens the group instead of adding
				// OR.
				if (theStatesWhereClause.length() == 0) {
					theStatesWhereClause.append("(");
				}
				else {
					theStatesWhereClause.append(orOperandIndexQuery);
				}
				
				theStatesWhereClause.append("[current]:\"");
				theStatesWhereClause.append(aState);
				theStatesWhereClause.append("\"");
			}
			
			theStatesWhereClause.append(")");
			
			// AND is only added when a type filter precedes the state group, so the result never
			// starts with an operator.
			if (theWhereClause.length() != 0) {
				theWhereClause.append(andOperandIndexQuery);
			}
			
			theWhereClause.append(theStatesWhereClause);
		}
		
		return theWhereClause.toString();
	}
}
