/*
 * Describes one item that an issue points at through a database relationship. It keeps the pointer
 * lists inherited from OutputPointerWithPath together with the relationship id, the owning issue
 * and two balloon positions, one in the target reference and one from the assembly origin. The
 * public constructor copies a single-element input pointer. The balloon setters write X, Y and Z
 * attributes onto the relationship and then refresh the cached Coordinate3D. Static accessors
 * supply the business-object and relationship selectable lists. Pointer identity is decided on
 * physical ids alone.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.utils.Coordinate3D;
import com.lanvebex.enovia.issue.IOpointer.InputPointerAffectedItem;
import com.lanvebex.enovia.issue.interfaces.IAffectedItem;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.OutputPointerWithPath;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.StringList;

public class AffectedItemWithRelationship extends OutputPointerWithPath implements IAffectedItem{
	protected Issue _issue;
	protected String _relationshipId;
	
	protected Coordinate3D _balloonPositionTargetReference; //Position in the target reference
	protected Coordinate3D _balloonPositionRootReference; //Position from the assembly origin
	
	private static StringList affectedItemBusSelectables;
	/**
	 * Built lazily on the first call while holding the class lock; after that the same StringList
	 * instance goes to every caller. The context argument is not read.
	 */
	public static synchronized StringList getAffectedItemBusSelectables(Context context) {
		if(affectedItemBusSelectables == null){
			affectedItemBusSelectables = new StringList();
			affectedItemBusSelectables.add("physicalid");
			affectedItemBusSelectables.add("logicalid");
			affectedItemBusSelectables.add("majorid");
			affectedItemBusSelectables.add("type");
		}
		return affectedItemBusSelectables;
	}
	
	private static StringList affectedItemRelSelectables;
	/**
	 * Built once and shared in the same way as the bus list. It holds the relationship's physical
	 * id and the six balloon coordinate attributes: three relative to the target reference and
	 * three from the assembly origin. These are the same attributes the two setters write.
	 */
	public static synchronized StringList getAffectedItemRelSelectables(Context context) {
		if(affectedItemRelSelectables == null){
			affectedItemRelSelectables = new StringList();
			affectedItemRelSelectables.add("physicalid");
			affectedItemRelSelectables.add("attribute[Issue 3D Location.X Axis]");
			affectedItemRelSelectables.add("attribute[Issue 3D Location.Y Axis]");
			affectedItemRelSelectables.add("attribute[Issue 3D Location.Z Axis]");
			affectedItemRelSelectables.add("attribute[Issue 3D Location.X Axis From Assembly Origin]");
			affectedItemRelSelectables.add("attribute[Issue 3D Location.Y Axis From Assembly Origin]");
			affectedItemRelSelectables.add("attribute[Issue 3D Location.Z Axis From Assembly Origin]");
		}
		return affectedItemRelSelectables;
	}

	/**
	 * Currently does nothing.
	 * @param context
	 * @param issue
	 * @throws Exception
	 */
	public static void importAffectedItemFromDatabase(Context context, Issue issue) throws Exception{
	}
	
	
		
	/**
	 * Accepts only an input pointer that holds exactly one physical id. With zero or several ids
	 * it throws before any field is assigned. The path, id, type and kind lists and both balloon
	 * positions are taken from the input pointer as they are.
	 */
	public AffectedItemWithRelationship(InputPointerAffectedItem affectedItem, Issue issue, String relationshipId) throws Exception {
		if(affectedItem.getPhysicalId().size() == 1){
            _pathId          = affectedItem.getPathId();
			_physicalId      = affectedItem.getPhysicalId();
            _logicalId       = affectedItem.getLogicalId();
            _majorId         = affectedItem.getMajorId();
            _type            = affectedItem.getType();
            _kindOf          = affectedItem.getKindOf();
            
            _balloonPositionTargetReference 	= affectedItem.getBalloonPositionInTargetReference();
            _balloonPositionRootReference 		= affectedItem.getBalloonPositionInRootReference(); 
            
			_relationshipId = relationshipId;
			_issue = issue;
		} else {
			throw new Exception("Input pointer must contain only one element");
		}
	}
	
	
	/**
	 * Builds a single-object pointer from plain strings. Each id list gets one entry and the kind
	 * is OBJECT. The path, relationship id, issue and balloon positions are left unset here.
	 */
	private AffectedItemWithRelationship(String physicalId, String logicalId, String majorId, String type) {
		_physicalId		= new ArrayList<String>();
        _logicalId      = new ArrayList<String>();
        _majorId        = new ArrayList<String>();
        _type        	= new ArrayList<String>();
        _kindOf       	= new ArrayList<IInputPointer.PointedElementKindOf>();
        
		_physicalId.add(physicalId);
		_logicalId.add(logicalId);
		_majorId.add(majorId);
		_type.add(type);
		_kindOf.add(IInputPointer.PointedElementKindOf.OBJECT);
	}


	/**
	 * Getter for the balloon position in target reference
	 * @return
	 */
	public Coordinate3D getBalloonPositionTargetReference(){
		return _balloonPositionTargetReference;
	}
	
	/**
	 * Setter for the balloon position in target reference
	 * @param context
	 * @param x
	 * @param y
	 * @param z
	 * @throws Exception
	 */
	public void setBalloonPositionTargetReference(Context context, double x, double y, double z) throws Exception{
		_log.trace("setBalloonPositionTargetReference start {}, {}, {}", x, y, z);
		// The write goes directly to the relationship identified by _relationshipId. Each
		// attribute type is opened in the given context before its value is built.
		Relationship relationshipData = new Relationship(_relationshipId);
		AttributeList attributes = new AttributeList();
		

		AttributeType xAxisAttrType = new AttributeType("Issue 3D Location.X Axis");
		xAxisAttrType.open(context);
		AttributeType yAxisAttrType = new AttributeType("Issue 3D Location.Y Axis");
		yAxisAttrType.open(context);
		AttributeType zAxisAttrType = new AttributeType("Issue 3D Location.Z Axis");
		zAxisAttrType.open(context);

		Attribute xAttr = new Attribute(xAxisAttrType, Double.toString(x));
		Attribute yAttr = new Attribute(yAxisAttrType, Double.toString(y));
		Attribute zAttr = new Attribute(zAxisAttrType, Double.toString(z));

		attributes.add(xAttr);
		attributes.add(yAttr);
		attributes.add(zAttr);
		// All three coordinates go out in one setAttributes call. The cached position is replaced
		// only after that call returns, so a throwing write leaves the old in-memory value. Values
		// are stored through Double.toString, so 1.5 becomes "1.5".
		relationshipData.setAttributes(context, attributes);
		_balloonPositionTargetReference = new Coordinate3D(x,y,z);
		_log.trace("setBalloonPositionTargetReference ends");
		
	}
	
	/**
	 * Getter for the balloon position in root reference
	 */
	public Coordinate3D getBalloonPositionRootReference() {
		return _balloonPositionRootReference;
	}

	/**
	 * This function is to be implemented here because we need the relationship id
	 */
	public void setBalloonPositionRootReference(Context context, double x, double y, double z) throws Exception {
		_log.trace("setBalloonPositionRootReference start {}, {}, {}", x, y, z);
		// Same steps as the target-reference setter, but it writes the From Assembly Origin
		// attributes and updates the root-reference cache.
		Relationship relationshipData = new Relationship(_relationshipId);
		AttributeList attributes = new AttributeList();
		

		AttributeType xAxisAttrType = new AttributeType("Issue 3D Location.X Axis From Assembly Origin");
		xAxisAttrType.open(context);
		AttributeType yAxisAttrType = new AttributeType("Issue 3D Location.Y Axis From Assembly Origin");
		yAxisAttrType.open(context);
		AttributeType zAxisAttrType = new AttributeType("Issue 3D Location.Z Axis From Assembly Origin");
		zAxisAttrType.open(context);

		Attribute xAttr = new Attribute(xAxisAttrType, Double.toString(x));
		Attribute yAttr = new Attribute(yAxisAttrType, Double.toString(y));
		Attribute zAttr = new Attribute(zAxisAttrType, Double.toString(z));

		attributes.add(xAttr);
		attributes.add(yAttr);
		attributes.add(zAttr);
		relationshipData.setAttributes(context, attributes);
		_balloonPositionRootReference = new Coordinate3D(x,y,z);
		_log.trace("_balloonPositionRootReference ends");
	}


	@Override
	public void delete(Context context) throws Exception {
	}

	@Override
	public boolean checkIsSamePointer(List<String> physicalIds, Coordinate3D balloonPositionTarget, Coordinate3D balloonPositionRoot) {
		return checkIsSamePointer(physicalIds);
	}

	@Override
	public boolean checkIsSamePointer(List<String> physicalIds) {
		// The lists must have equal length and match position by position, so the same ids in
		// another order do not match; for example [a, b] against [b, a] returns false.
		if(physicalIds.size() != _physicalId.size()){
			return false;
		}
		for(int i=0; i<physicalIds.size(); i++){
			if(!physicalIds.get(i).equals(_physicalId.get(i))){
				return false;
			}
		}
		return true;
	}

	@Override
	public availability getAvailability() {
		_log.trace("Get availability on AffectedItemWithRelationship");
		return availability.EXIST;
	}

}
