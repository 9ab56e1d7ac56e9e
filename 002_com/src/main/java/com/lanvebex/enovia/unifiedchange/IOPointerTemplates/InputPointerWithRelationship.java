/*
 * Holds a single pointed element, either a business object or a relationship, in the inherited
 * pointed list, and reads its physical id, major id, logical id and type from the database. Either
 * setter replaces whatever was pointed at before, so at most one element is held after a set.
 * buildElementParams must run after a setter and before the id getters, which otherwise return
 * null. Nothing in this class assigns _kindOf, so getKindOf returns whatever a subclass stores
 * there.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointerWithRelationshipToBusinessObject;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointerWithRelationshipToRelationship;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

/**
 * Template class for IInputPointerWithRelationshipToRelationship and IInputPointerWithRelationshipToBusinessObject. When end points of a relationship is
 * used, You do not have to take part into the finding of the physical id, business type, logical id and major id.
 */
@Deprecated
public abstract class InputPointerWithRelationship extends InputPointer implements IInputPointerWithRelationshipToRelationship,
        IInputPointerWithRelationshipToBusinessObject {

    /**
     * These public fields are overwritten on each buildElementParams call, so they describe the
     * element pointed at during the last build, not necessarily the current one.
     */
    public String                  _physicalId = null;
    public String                  _logicalId  = null;
    public String                  _majorId    = null;
    public String                  _type       = null;
    public IInputPointer.PointedElementKindOf _kindOf     = null;

    /**
     * responsible for calling the right retrieval function for specific subclass information defined in the element(relationship or business
     * object)
     *
     * @param context
     * @throws Exception
     */
    @Override
    public void buildElementParams(Context context) throws Exception {
        // An empty list is rejected; when several elements are present only the first is read.
        if (pointed.size() == 0) { throw new Exception("No element specified in the input pointer"); }
        Object elem = pointed.get(0);
        // Any element that is not a BusinessObject is cast to Relationship, so an element of
        // another type throws ClassCastException here.
        if (elem instanceof BusinessObject) {
            getBusinessObjectElementParams(context, (BusinessObject) pointed.get(0));
        } else {
            getRelationshipElementParams(context, (Relationship) pointed.get(0));
        }
    }

    public void setPointedRelationship(Context context, Relationship relationship) throws Exception {

        // Clearing first keeps at most one element, which is what the size() == 1 test in both
        // getters relies on.
        if (pointed.size() > 0) {
            pointed.clear();
        }

        pointed.add(relationship); 
    }

    public Relationship getPointedRelationship() throws Exception {

        Relationship rel = null;

        // Returns null when nothing is pointed; if the element is a business object the cast
        // throws ClassCastException instead.
        if (pointed.size() == 1) {
            rel = ((Relationship) pointed.get(0));
        }
        return rel;
    }

    private void getRelationshipElementParams(Context context, Relationship relationship) throws Exception {

        StringList slSelects = new StringList();
        slSelects.add("physicalid");
        slSelects.add("majorid");
        slSelects.add("logicalid");
        slSelects.add("type");
        // One select call reads all four values; each getSelectData below picks its value by the
        // same key added to slSelects.
        RelationshipWithSelect relData = relationship.select(context, slSelects, false);

        _physicalId = relData.getSelectData("physicalid");
        _log.trace("physicalid : {}", (Object) _physicalId);

        _majorId = relData.getSelectData("majorid");
        _log.trace("majorid : {}", (Object) _majorId);

        _logicalId = relData.getSelectData("logicalid");
        _log.trace("logicalid : {}", (Object) _logicalId);

        _type = relData.getSelectData("type");
        _log.trace("type : {}", (Object) _type);

    }

    @Override
    public void setPointedBusinessObject(Context context, BusinessObject busObject) throws Exception {

        if (pointed.size() > 0) {
            pointed.clear();
        }

        pointed.add(busObject);
    }

    @Override
    public BusinessObject getPointedBusinessObject() throws Exception {

        BusinessObject busObj = null;

        // Returns null when nothing is pointed; a pointed relationship makes this cast throw
        // ClassCastException.
        if (pointed.size() == 1) {
            busObj = ((BusinessObject) pointed.get(0));
        }

        return busObj;
    }

    /**
     * Uses the same four selectables as the relationship variant, so both element kinds fill the
     * fields identically.
     */
    private void getBusinessObjectElementParams(Context context, BusinessObject bo) throws Exception {

        StringList slSelects = new StringList();
        slSelects.add("physicalid");
        slSelects.add("majorid");
        slSelects.add("logicalid");
        slSelects.add("type");
        BusinessObjectWithSelect boData = bo.select(context, slSelects, false);

        _physicalId = boData.getSelectData("physicalid");
        _log.trace("physicalid : {}", (Object) _physicalId);

        _majorId = boData.getSelectData("majorid");
        _log.trace("majorid : {}", (Object) _majorId);

        _logicalId = boData.getSelectData("logicalid");
        _log.trace("logicalid : {}", (Object) _logicalId);

        _type = boData.getSelectData("type");
        _log.trace("type : {}", (Object) _type);

    }

    @Override
    public String getPhysicalId() {
        return _physicalId;
    }

    @Override
    public String getLogicalId() {
        return _logicalId;
    }

    @Override
    public String getMajorId() {
        return _majorId;
    }

    @Override
    public String getType() {
        return _type;
    }

    @Override
    public IInputPointer.PointedElementKindOf getKindOf() {
        return _kindOf;
    }

}
