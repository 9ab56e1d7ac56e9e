/*
 * Holds one context item: the ids and type of the element it points to and whether that element is
 * a business object or a relationship, all fixed at construction. objectExists checks the database
 * for that element, opening a business object directly by physical id but finding a relationship
 * through a query.
 */
package com.lanvebex.enovia.changerequest.impl;

import com.lanvebex.enovia.changerequest.interfaces.IContextItem;
import com.lanvebex.enovia.changerequest.interfaces.PointedElementKindOf;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;

public class ContextItem implements IContextItem {

	private String _pathId = null;
	private String _physicalId = null;
	private String _logicalId = null;
	private String _majorId = null;
	
	private String _type = null;
	private PointedElementKindOf _kindOf = null;

	public ContextItem(String pathId, String physicalId, String logicalId, String majorId, String type, String kindOf){
		_pathId = pathId;
		_physicalId = physicalId;
		_logicalId = logicalId;
		_majorId = majorId;
		_type = type;
		// Only "businessobject", in any letter case, gives OBJECT; any other value gives
		// RELATIONSHIP, and a null kindOf throws NullPointerException.
		if(kindOf.equalsIgnoreCase("businessobject"))
			_kindOf = PointedElementKindOf.OBJECT;
		else
			_kindOf = PointedElementKindOf.RELATIONSHIP;
	}
	
	public String getPathId(){
		return _pathId;
	}
	
	@Override
	public String getPhysicalId(){
		return _physicalId;
	}
	
	public String getLogicalId(){
		return _logicalId;
	}
	
	public String getMajorId(){
		return _majorId;
	}
	
	public String getType(){
		return _type;
	}
	
	public PointedElementKindOf getKindOf() {
		return _kindOf;
	}

	public boolean objectExists(Context ctx) throws Exception {
		switch(_kindOf) {
		case OBJECT:
			BusinessObject bo = new BusinessObject(_physicalId);
			return bo.exists(ctx);
		case RELATIONSHIP:
			// Relationships are looked up by physical id through a query
			RelationshipQuery query = new RelationshipQuery();
			query.setWhereExpression("physicalid==" + _physicalId);
			RelationshipQueryIterator queryIt = query.getIterator(ctx);
			boolean exists = false;
			try {
				// Existence means the query returns at least one relationship; no result is read.
				if(queryIt != null && queryIt.hasNext()) {
					exists = true;
				}
			}
			finally {
				// The iterator and then the query are closed whether or not hasNext throws.
				if(queryIt != null)
					queryIt.close();
				query.close(ctx);
			}
			return exists;
		default:
			throw new Exception("Affected Item is neither object or relationship");
		}
	}
}
