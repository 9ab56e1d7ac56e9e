/*
 * Holds one impact basis: the ids and type of the element it points to, whether that element is a
 * business object or a relationship, and its reason for change. Only the reason can change,
 * through setWhy, which writes it to the path in the database and then updates the cached copy.
 * objectExists opens the pointed element by physical id as a business object or a relationship to
 * check that it exists.
 */
package com.lanvebex.enovia.changerequest.impl;

import com.lanvebex.enovia.changerequest.interfaces.IImpactBasis;
import com.lanvebex.enovia.changerequest.interfaces.PointedElementKindOf;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.Relationship;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ImpactBasis implements IImpactBasis {
	
	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	private String _pathId = null;
	private String _physicalId = null;
	private String _logicalId = null;
	private String _majorId = null;
	
	private String _type = null;
	private PointedElementKindOf _kindOf = null;
	private String _reasonForChange = null;


	public ImpactBasis(String pathId, String physicalId, String logicalId, String majorId, String type, String kindOf, String whyChange){
		_pathId = pathId;
		_physicalId = physicalId;
		_logicalId = logicalId;
		_majorId = majorId;
		_type = type;
		// Only "businessobject", in any letter case, gives OBJECT; other values give RELATIONSHIP,
		// and a null kindOf throws NullPointerException.
		if(kindOf.equalsIgnoreCase("businessobject"))
			_kindOf = PointedElementKindOf.OBJECT;
		else
			_kindOf = PointedElementKindOf.RELATIONSHIP;
		// Null becomes an empty string, here and in setWhy, so getWhy never returns null.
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

	public boolean objectExists(Context ctx) throws Exception {
		switch(_kindOf) {
		case OBJECT:
			BusinessObject bo = new BusinessObject(_physicalId);
			return bo.exists(ctx);
		case RELATIONSHIP:
			Relationship rel = new Relationship(_physicalId);
			return rel.exists(ctx);
		default:
			throw new Exception("Affected Item is neither object or relationship");
		}
	}

	public void setWhy(Context ctx, String why) throws Exception{
		_log.trace("ImpactBasis setWhy starts on _pathId: {}, _physicalId: {}, why: {}", _pathId, _physicalId, why);
		Path path = new Path(_pathId);
		AttributeList attrs = new AttributeList();
		AttributeType reasonForChangeAttr = null;
		// The attribute is set on the path named by _pathId, not on the pointed element.
		reasonForChangeAttr = new AttributeType("Reason for Change");
		reasonForChangeAttr.open(ctx);
		if(why == null) {
			attrs.add(new Attribute(reasonForChangeAttr, ""));
		}
		else {
			attrs.add(new Attribute(reasonForChangeAttr, why));
		}
		path.setAttributes(ctx, attrs);
		// Updated only after setAttributes returns, so a failed write leaves getWhy unchanged.
		if(why == null) {
			_reasonForChange = "";
		}
		else {
			_reasonForChange = why;
		}
		_log.trace("AffectedItem setWhy ends");
	}
}
