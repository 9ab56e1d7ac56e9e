/*
 * Holds the new values for one ingredient. It has a no-argument constructor and a getter and a
 * setter for each of its ten fields. Setters store what they receive without checks or conversion,
 * so a caller reads back exactly what was set, or the default if nothing was.
 */
package com.lanvebex.enovia.formulated_products.dto;

/**
 * New values for one ingredient instance; isWeightEnabled chooses between the quantity
 * fields (with quantityUOM) and the percent fields.
 */
public class FormulaIngredient {
    /**
     * Defaults to false, as primitive fields do, and it can never be null, so an unset flag and an
     * explicit false look the same.
     */
    private boolean isWeightEnabled;
    /**
     * All percent and quantity values are Strings kept as given; nothing here parses them, checks
     * their range or compares them, so a min of "60" with a max of "40" is stored as is.
     */
    private String minPercent;
    private String maxPercent;
    private String targetPercent;
    private String lossPercent;
    private String minQuantity;
    private String maxQuantity;
    private String targetQuantity;
    /**
     * Null until set; nothing here ties it to which quantity fields are filled.
     */
    private String quantityUOM;
    /**
     * False when never set, the same default as isWeightEnabled.
     */
    private boolean isQS;
    /**
     * Bean introspection derives the property name isWeightEnabled from getIsWeightEnabled and
     * setIsWeightEnabled, so renaming either accessor changes that name.
     */
    public boolean getIsWeightEnabled() {
        return isWeightEnabled;
    }
    public void setIsWeightEnabled(boolean isWeightEnabled) {
        this.isWeightEnabled = isWeightEnabled;
    }
    public String getMinPercent() {
        return minPercent;
    }
    public void setMinPercent(String minPercent) {
        this.minPercent = minPercent;
    }
    public String getMaxPercent() {
        return maxPercent;
    }
    public void setMaxPercent(String maxPercent) {
        this.maxPercent = maxPercent;
    }
    public String getTargetPercent() {
        return targetPercent;
    }
    public void setTargetPercent(String targetPercent) {
        this.targetPercent = targetPercent;
    }
    public String getLossPercent() {
        return lossPercent;
    }
    public void setLossPercent(String lossPercent) {
        this.lossPercent = lossPercent;
    }
    public String getMinQuantity() {
        return minQuantity;
    }
    public void setMinQuantity(String minQuantity) {
        this.minQuantity = minQuantity;
    }
    public String getMaxQuantity() {
        return maxQuantity;
    }
    public void setMaxQuantity(String maxQuantity) {
        this.maxQuantity = maxQuantity;
    }
    public String getTargetQuantity() {
        return targetQuantity;
    }
    public void setTargetQuantity(String targetQuantity) {
        this.targetQuantity = targetQuantity;
    }
    public String getQuantityUOM() {
        return quantityUOM;
    }
    public void setQuantityUOM(String quantityUOM) {
        this.quantityUOM = quantityUOM;
    }
    public boolean getIsQS() {
        return isQS;
    }
    public void setIsQS(boolean isQS) {
        this.isQS = isQS;
    }
}
