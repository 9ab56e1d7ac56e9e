package com.lanvebex.enovia.formulated_products.dto;

/**
 * Batch size of a formulated product: the quantity as entered, its unit with the unit's label,
 * the dimension, and whether the product's instances carry mass quantities.
 */
public class ResponseBatchSize {
    private String dimension;
    private String units;
    private String unitNLSLabel;
    /**
     * The quantity as entered, text and unconverted; units names the unit and unitNLSLabel its
     * display label.
     */
    private String quantity;
    private boolean unitsPresent;
    public String getDimension() {
        return dimension;
    }
    public void setDimension(String dimension) {
        this.dimension = dimension;
    }
    public String getUnits() {
        return units;
    }
    public void setUnits(String units) {
        this.units = units;
    }
    public String getUnitNLSLabel() {
        return unitNLSLabel;
    }
    public void setUnitNLSLabel(String unitNLSLabel) {
        this.unitNLSLabel = unitNLSLabel;
    }
    public String getQuantity() {
        return quantity;
    }
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
    /**
     * This name is both the getter and, with a boolean argument, the setter; bean tools looking
     * for setUnitsPresent find none.
     */
    public boolean isUnitsPresent() {
        return unitsPresent;
    }
    /**
     * Sets the flag; the batch-size query calls it in this form.
     */
    public void isUnitsPresent(boolean unitsPresent) {
        this.unitsPresent = unitsPresent;
    }
}
