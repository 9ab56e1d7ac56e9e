package com.lanvebex.enovia.raw_materials.dto;

import java.util.List;

/**
 * Attribute definition.
 *
 */
public class Attribute implements Cloneable {

    /**
     * Identifier.
     * type - data type of the attribute.<br>
     * isMultiline - defines if this attribute is multiline or not.<br>
     * isMultiValue - defines if this attribute is multi value or not.<br>
     */
    TypeNode identifier;
    String type;
    String defaultValue;
    boolean isMultiline;
    boolean isMultiValue;
    /**
     * Null until set; neither constructor assigns it, and clone() leaves the clone sharing this
     * same list.
     */
    List<String> rangevalue;     // this holds the list of range values associated
    String maxlength;
    BaseNode dimension;
    /**
     * Neither constructor assigns units or dimension; clone() leaves both shared with the
     * original.
     */
    List<BaseNode> units;
    String preferredUnit;

    public BaseNode getDimension() {
        return dimension;
    }

    public void setDimension(BaseNode dimension) {
        this.dimension = dimension;
    }

    public List<BaseNode> getUnits() {
        return units;
    }

    public void setUnits(List<BaseNode> units) {
        this.units = units;
    }

    public String getPreferredUnit() {
        return preferredUnit;
    }

    public void setPreferredUnit(String preferredUnit) {
        this.preferredUnit = preferredUnit;
    }

    public TypeNode getIdentifier() {
        return identifier;
    }

    public void setIdentifier(TypeNode identifier) {
        this.identifier = identifier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isMultiline() {
        return isMultiline;
    }

    public void setMultiline(boolean multiline) {
        isMultiline = multiline;
    }

    public boolean isMultiValue() {
        return isMultiValue;
    }

    public void setMultiValue(boolean multiValue) {
        isMultiValue = multiValue;
    }

    public Attribute() {}

    /**
     * Constructor attribute instance.
     * @param identifier
     *        Identifier for the attribute type<br>
     * @param type
     *        type of attribute
     * @param defaultValue
     *        Default value for this attribute as String.
     * @param isMultiline
     *        isMultiline - defines if this attribute is multiline or not.<br>
     * @param maxlength
     *        maximum length allowed for value during input.<br>
     */
    public Attribute(TypeNode identifier, String type, String defaultValue, boolean isMultiline, String maxlength) {
        // Calls the empty constructor first; it sets nothing, so isMultiValue stays false and the
        // list fields stay null.
        this();
        this.identifier = identifier;
        this.type = type;
        this.defaultValue = defaultValue;
        this.isMultiline = isMultiline;
        this.maxlength = maxlength;
    }

    public List<String> getRangevalue() {
        return rangevalue;
    }

    public void setRangevalue(List<String> rangevalue) {
        this.rangevalue = rangevalue;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    @Override
    public Object clone() {
        Attribute clonedObject = null;
        try {
            // Object.clone copies every field by reference, so rangevalue, dimension and units end
            // up shared with the original.
            clonedObject = (Attribute) super.clone();
        } catch (CloneNotSupportedException e) {
            //should not come into this scenario, defensive coding
            clonedObject = new Attribute(this.getIdentifier(),
                    this.getType(),
                    this.getDefaultValue(),
                    this.isMultiline,
                    this.getMaxlength()
            );
        }
        // Only the identifier gets its own copy, so renaming the clone's identifier leaves the
        // original unchanged. Throws NullPointerException when identifier is null.
        clonedObject.identifier = (TypeNode) this.identifier.clone();
        return clonedObject;
    }
}
