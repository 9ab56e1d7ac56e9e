/*
 * Holds one impacted item: the ids and type of the element it points to, whether that element is a
 * business object or a relationship, its reason for change, and whether it is marked impacted. The
 * reason and the status change only through setWhy and setStatus, each of which writes one
 * attribute to the path in the database and then updates the cached value. setStatus writes "Not
 * Impacted" or "Impacted", the same text the constructor maps back to a status. objectExists
 * checks for the pointed element and finds relationships through a query by physical id.
 */
package com.lanvebex.enovia.changerequest.impl;

import com.lanvebex.enovia.changerequest.interfaces.IImpactedItem;
import com.lanvebex.enovia.changerequest.interfaces.PointedElementKindOf;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ImpactedItem implements IImpactedItem {

	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	private String _pathId = null;
	private String _physicalId = null;
	private String _logicalId = null;
	private String _majorId = null;
	
	private String _type = null;
	private PointedElementKindOf _kindOf = null;
	private String _reasonForChange = null;
	private ImpactedItemStatus _impactedItemStatus = null;
	
	public ImpactedItem(String pathId, String physicalId, String logicalId, String majorId, String type, String kindOf, String whyChange, String status){
		_pathId = pathId;
		_physicalId = physicalId;
		_logicalId = logicalId;
		_majorId = majorId;
		_type = type;
		// Only "businessobject", in any letter case, gives OBJECT; other values give RELATIONSHIP,
		// and null throws NullPointerException.
		if(kindOf.equalsIgnoreCase("businessobject"))
			_kindOf = PointedElementKindOf.OBJECT;
		else
			_kindOf = PointedElementKindOf.RELATIONSHIP;
		// This is an exact, case-sensitive match: only "Not Impacted" gives NOTIMPACTED, so "not
		// impacted" or any other text gives IMPACTED, and a null status throws
		// NullPointerException.
		if(status.equals("Not Impacted")) {
			_impactedItemStatus = ImpactedItemStatus.NOTIMPACTED;
		}
		else {
			_impactedItemStatus = ImpactedItemStatus.IMPACTED;
		}
		// A null reason becomes an empty string, as in setWhy, so getWhy never returns null.
		if(whyChange == null) {
			_reasonForChange = "";
		}
		else {
			_reasonForChange = whyChange;
		}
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
	
	@Override
	public PointedElementKindOf getKindOf() {
		return _kindOf;
	}
	
	@Override
	public String getWhy(){
		return _reasonForChange;
	}
	
	public ImpactedItemStatus getImpactedItemStatus() {
		return _impactedItemStatus;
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
				// Existence means the query returns at least one relationship; the iterator and
				// the query are closed in finally even if hasNext throws.
				if(queryIt != null && queryIt.hasNext()) {
					exists = true;
				}
			}
			finally {
				if(queryIt != null)
					queryIt.close();
				query.close(ctx);
			}
			return exists;
		default:
			throw new Exception("Affected Item is neither object or relationship");
		}
	}
	

	public void setWhy(Context ctx, String why) throws Exception{
		_log.trace("ImpactedItem setWhy starts on _pathId: {}, _physicalId: {}, why: {}", _pathId, _physicalId, why);
		Path path = new Path(_pathId);
		AttributeList attrs = new AttributeList();
		AttributeType reasonForChangeAttr = null;
		// The attribute is set on the path named by _pathId, not on the pointed element, and the
		// cache is updated only after the write returns.
		reasonForChangeAttr = new AttributeType("Reason for Change");
		reasonForChangeAttr.open(ctx);
		if(why == null) {
			attrs.add(new Attribute(reasonForChangeAttr, ""));
		}
		else {
			attrs.add(new Attribute(reasonForChangeAttr, why));
		}
		path.setAttributes(ctx, attrs);
		if(why == null) {
			_reasonForChange = "";
		}
		else {
			_reasonForChange = why;
		}
		_log.trace("ImpactedItem setWhy ends");
	}


	public void setStatus(Context ctx, ImpactedItemStatus status) throws Exception {
		_log.trace("ImpactedItem setStatus starts on _pathId: {}, _physicalId: {}, status: {}", _pathId, _physicalId, status);
		Path path = new Path(_pathId);
		AttributeList attrs = new AttributeList();
		AttributeType statusAttr = null;
		statusAttr = new AttributeType("Impacted Item Status");
		statusAttr.open(ctx);
		// Any status other than NOTIMPACTED is written as "Impacted".
		if(status == ImpactedItemStatus.NOTIMPACTED) {
			attrs.add(new Attribute(statusAttr, "Not Impacted"));
		}
		else {
			attrs.add(new Attribute(statusAttr, "Impacted"));
		}
		path.setAttributes(ctx, attrs);

		// The status is cached only after setAttributes returns, so a failed write keeps the
		// previous status.
		_impactedItemStatus = status;
		_log.trace("ImpactedItem setStatus ends");
		
	}

}
