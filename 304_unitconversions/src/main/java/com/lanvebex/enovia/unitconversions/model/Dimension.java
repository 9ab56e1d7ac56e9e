package com.lanvebex.enovia.unitconversions.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns a representation of a 3DXperience Dimension object and its units.
 *
 */
public class Dimension {

    // fields
    private String id;
    /**
     * Used only for import and export, separately from the whitelist id.
     */
    private String platformID;
    private String name;
    private String platformName;
    /**
     * The units of the dimension, in the order they were added.
     */
    private final List<Unit> units = new ArrayList<Unit>();

    // getter methods

    /**
     * Get the platform ID for the dimension - used only for import and export.
     * @return the platform id
     */
    public String getPlatformID() {
    	return platformID;
    }

    /**
     * Get the whitelist dimension's name.
     * @return the name for the dimension
     */
    public String getName() {
    	return name;
    }

    /**
     * Get the platform's name for the dimension.
     * @return the name in the platform for the dimension
     */
    public String getPlatformName() {
    	return platformName;
    }

    /**
     * Get the units of the dimension.
     * @return the units
     */
    public List<Unit> getUnits() {
    	// Returns the dimension's own list, not a copy, so adding or removing units through it
    	// changes the dimension. The order is the order of the addUnit calls.
    	return units;
    }

    // set methods

    /**
     * Set the whitelist Dimension's identifier.
     * @param value the negotiable ID for the dimension
     */
    public void setId(final String value) {
        id = value;
    }

    /**
     * Set the platform id for dimension - used only for import and export.
     * @param value the negotiable platform ID for the dimension
     */
    public void setPlatformID(final String value) {
        // Kept separate from the whitelist id set by setId; setting one never changes the other.
        platformID = value;
    }

    /**
     * Set the Dimension's name.
     * @param value the readable name for the dimension
     */
    public void setName(final String value) {
        name = value;
    }

    /**
     * Set the Dimension's name in the platform.
     * @param value the readable name for the dimension in the platform
     */
    public void setPlatformName(final String value) {
        platformName = value;
    }

    /**
     * Add a unit to the dimension.
     * @param unit a unit of this dimension
     */
    public void addUnit(final Unit unit) {
        // Null and duplicate units are kept as given; nothing here checks them.
        units.add(unit);
    }

}
