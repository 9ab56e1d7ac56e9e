package com.lanvebex.enovia.unitconversions.model;

import java.math.BigDecimal;

/**
 * Returns a representation of a 3DXperience Unit object.
 *
 */
public class Unit {

    // fields
    private String id;
    /**
     * Used only for import and export, separately from the whitelist id.
     */
    private String platformID;
    private String name;
    private String textName;
    private String platformName;
    private boolean baseUnit;
    /**
     * The divisor, factor and offset together describe conversion to the base unit of the
     * dimension; any of them may be null until set.
     */
    private BigDecimal divisor;
    private BigDecimal factor;
    /**
     * A nonzero offset means the conversion is affine, not a pure scale, so the order of scaling
     * and shifting matters.
     */
    private BigDecimal offset;

    /**
     * Links the unit to its parent dimension; units are only interchangeable within the same
     * dimension.
     */
    private String dimensionId;

    // getter methods

    /**
     * Get the WhiteList Unit's identifier.
     * @return the id
     */
    public String getId() {
    	return id;
    }

    /**
     * Get the platform ID for the unit - used only for import and export.
     * @return the platform id
     */
    public String getPlatformID() {
    	return platformID;
    }

    /**
     * Get the whitelist unit's name.
     * @return the name for the unit
     */
    public String getName() {
    	return name;
    }

    /**
     * Get the platform's textual identifier for the dimension.
     * @return the name in the platform for the dimension
     */
    public String getTextName() {
    	return textName;
    }

    /**
     * Get the whitelist unit's full name.
     * @return the full name for the unit
     */
    public String getPlatformName() {
    	return platformName;
    }

    /**
     * Get the whitelist unit's dimension identifier.
     * @return the id for the dimension
     */
    public String getDimensionId() {
    	return dimensionId;
    }

    /**
     * Get the whitelist unit's divisor.
     * @return the divisor
     */
    public BigDecimal getDivisor() {
    	return divisor;
    }

    /**
     * Get the whitelist unit's factor.
     * @return the factor
     */
    public BigDecimal getFactor() {
    	return factor;
    }

    /**
     * Get the whitelist unit's offset.
     * @return the offset
     */
    public BigDecimal getOffset() {
    	return offset;
    }

    /**
     * Test if this unit is a base unit (in a dimension).
     * @return true if baseUnit, false otherwise
     */
    public boolean isBaseUnit() {
    	return baseUnit;
    }

    // set methods

    /**
     * Set the whitelist Unit's identifier.
     * @param value the negotiable ID for the unit
     */
    public void setId(final String value) {
        // No check is done on the value; null or duplicate ids are stored as given.
        id = value;
    }

    /**
     * Set the platform id for unit - used only for import and export.
     * @param value the negotiable platform ID for the unit
     */
    public void setPlatformID(final String value) {
        platformID = value;
    }

    /**
     * Set the Unit's name.
     * @param value the readable name for the unit
     */
    public void setName(final String value) {
        name = value;
    }

    /**
     * Set the Unit's textual name.
     * @param value the readable name for the unit in the platform
     */
    public void setTextName(final String value) {
        textName = value;
    }

    /**
     * Set the Unit's full name.
     * @param value the readable full name for the unit
     */
    public void setPlatformName(final String value) {
        platformName = value;
    }

    /**
     * Set if this Unit is a base Unit within a dimension.
     * @param value true if this Unit is a base Unit, false otherwise
     */
    public void setBaseUnit(final boolean value) {
        // Only one unit per dimension should carry this flag, but nothing here enforces that.
        baseUnit = value;
    }

    /**
     * Set the whitelist unit's divisor.
     * @param divisorValue the value to use when converting this unit to a base unit
     */
    public void setDivisor(final BigDecimal divisorValue) {
    	// Stored as given; a zero divisor would fail later in any BigDecimal division that uses
    	// it.
    	divisor = divisorValue;
    }

    /**
     * Set the whitelist unit's factor.
     * @param factorValue the value to use when converting this unit to a base unit
     */
    public void setFactor(final BigDecimal factorValue) {
    	factor = factorValue;
    }

    /**
     * Set the whitelist unit's offset.
     * @param offsetValue the value to use when converting this unit to a base unit
     */
    public void setOffset(final BigDecimal offsetValue) {
    	offset = offsetValue;
    }

    /**
     * Set the whitelist Unit's parent dimension ID.
     * @param value the negotiatable ID for the parent dimension
     */
    public void setDimensionId(final String value) {
        dimensionId = value;
    }

}
