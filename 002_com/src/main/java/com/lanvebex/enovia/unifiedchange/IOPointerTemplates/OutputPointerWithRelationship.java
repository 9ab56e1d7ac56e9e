package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.interfaces.IOutputPointerWithRelationship;

/**
 * Template class for IOutputPointerWithRelationship that use Relationship id.
 */
@Deprecated
public abstract class OutputPointerWithRelationship extends OutputPointer implements IOutputPointerWithRelationship {

    protected String              _physicalId = null;
    protected String              _logicalId  = null;
    protected String              _majorId    = null;
    protected String              _type       = null;
    protected IInputPointer.PointedElementKindOf _kindOf     = null;

    /**
     * empty constructor for OutputPointerWithRelationship
     */
    public OutputPointerWithRelationship() {

    }

    /**
     * constructor to be used when initializing the data through a query
     *
     * @param physicalId
     * @param logicalId
     * @param majorId
     * @param type
     * @param kind
     */
    public OutputPointerWithRelationship(String physicalId, String logicalId, String majorId, String type,
            IInputPointer.PointedElementKindOf kind) {
        _physicalId = physicalId;
        _logicalId = logicalId;
        _majorId = majorId;
        _type = type;
        _kindOf = kind;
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

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if ((object == null) || (object.getClass() != this.getClass())) { return false; }
        // equals returns false when the other pointer's physical id is null, and it
        // ignores logical id, major id, type and kind.
        OutputPointerWithRelationship castObject = (OutputPointerWithRelationship) object;
        String otherPhysicalId = castObject.getPhysicalId();
        return (otherPhysicalId != null) && otherPhysicalId.equals(this.getPhysicalId());
    }

    @Override
    public int hashCode() {
        return (_physicalId == null) ? 0 : _physicalId.hashCode();
    }

}
