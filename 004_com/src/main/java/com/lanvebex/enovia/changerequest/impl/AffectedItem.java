/*
 * Holds one affected item: the ids and type of the element it points to, whether that element is a
 * business object or a relationship, its reason for change and the change analyses linked to it.
 * The reason changes only through setWhy, which writes it to the path in the database before
 * updating the cached copy, while the linked analyses are kept only in memory. objectExists checks
 * the database for the pointed element, choosing the lookup by kind.
 */
package com.lanvebex.enovia.changerequest.impl;

import com.lanvebex.enovia.changerequest.interfaces.IAffectedItem;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.PointedElementKindOf;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.Relationship;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AffectedItem implements IAffectedItem {

	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	private String _pathId = null;
	private String _physicalId = null;
	private String _logicalId = null;
	private String _majorId = null;
	
	private String _type = null;
	private PointedElementKindOf _kindOf = null;
	private String _reasonForChange = null;
	/**
	 * Links are kept only in memory, and add does not reject duplicates.
	 */
	private List<IChangeAnalysis> _associatedChangeAnalysises = new ArrayList<IChangeAnalysis>();

	public AffectedItem(String pathId, String physicalId, String logicalId, String majorId, String type, String kindOf, String whyChange){
		_pathId = pathId;
		_physicalId = physicalId;
		_logicalId = logicalId;
		_majorId = majorId;
		_type = type;
		// Only "businessobject", in any letter case, gives OBJECT; any other value, such as
		// "connection", gives RELATIONSHIP, and a null kindOf throws NullPointerException.
		if(kindOf.equalsIgnoreCase("businessobject"))
			_kindOf = PointedElementKindOf.OBJECT;
		else
			_kindOf = PointedElementKindOf.RELATIONSHIP;
		// A null reason is stored as an empty string, here and in setWhy, so getWhy never returns
		// null.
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
	
	public PointedElementKindOf getKindOf() {
		return _kindOf;
	}
	
	public String getWhy(){
		return _reasonForChange;
	}

	@Override
	public List<IChangeAnalysis> getAssociatedChangeAnalysises() {
		// Returns a copy, so callers changing the returned list do not change this item's links;
		// the analyses themselves are shared.
		return new ArrayList<IChangeAnalysis>(_associatedChangeAnalysises);
	}
	
	public void addChangeAnalysis(IChangeAnalysis changeAnalysis) {
		_associatedChangeAnalysises.add(changeAnalysis);
	}

	public void removeChangeAnalysis(IChangeAnalysis changeAnalysis) {
		_associatedChangeAnalysises.remove(changeAnalysis);
	}
	public void clearChangeAnalysisList() {
		_associatedChangeAnalysises.clear();
	}

	@Override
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
		_log.trace("AffectedItem setWhy starts on _pathId: {}, _physicalId: {}, why: {}", _pathId, _physicalId, why);
		Path path = new Path(_pathId);
		AttributeList attrs = new AttributeList();
		AttributeType reasonForChangeAttr = null;
		// The attribute is written on the path named by _pathId, not on the pointed element
		// itself.
		reasonForChangeAttr = new AttributeType("Reason for Change");
		reasonForChangeAttr.open(ctx);
		if(why == null) {
			attrs.add(new Attribute(reasonForChangeAttr, ""));
		}
		else {
			attrs.add(new Attribute(reasonForChangeAttr, why));
		}
		path.setAttributes(ctx, attrs);
		// The cached reason is updated only after setAttributes returns; if the write throws,
		// getWhy keeps the old value.
		if(why == null) {
			_reasonForChange = "";
		}
		else {
			_reasonForChange = why;
		}
		_log.trace("AffectedItem setWhy ends");
	}
}
