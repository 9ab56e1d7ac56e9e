/*
 * Response shape for one ingredient instance in quantity terms: id, type and title, a quantityType
 * and quantityUOM, target, min and max quantities, a loss percentage, the isQS flag, the parentId
 * and a nested child details object. It mirrors ResponseForIngredientInstance but swaps target,
 * min and max percentages for quantities with units; everything is stored exactly as passed, with
 * no conversion or validation.
 */
package com.lanvebex.enovia.formulated_products.dto;

public class ResponseForIngredientInstanceWithUnits {
    private String instanceId;
    private BaseNode instanceType;
    /**
     * Starts as an empty string, so the getter returns "" rather than null when never set; the
     * other String fields stay null.
     */
    private String instanceTitle = "";
    /**
     * Both type and unit are BaseNode objects, so each carries a dbName plus an nlsLabel instead
     * of a bare String.
     */
    private BaseNode quantityType;
    private BaseNode quantityUOM;
    /**
     * targetQuantity and targetQuantityBaseValue are separate Strings; nothing here computes one
     * from the other or keeps them consistent, so whoever fills the response must set both.
     */
    private String targetQuantity;
    private String targetQuantityBaseValue;
    private String minQuantity;
    private String maxQuantity;
    /**
     * Loss stays a percentage even though the other amounts are quantities.
     */
    private String lossPercent;
    /**
     * Primitive, so it reads false unless setIsQS is called.
     */
    private boolean isQS;
    private String parentId;
    /**
     * Stored by reference as passed to setChild; null until set.
     */
    private ResponseBasicDetails child;
    public String getInstanceId() {
        return instanceId;
    }
    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }
    public BaseNode getInstanceType() {
        return instanceType;
    }
    public void setInstanceType(BaseNode instanceType) {
        this.instanceType = instanceType;
    }
    public String getInstanceTitle() {
        return instanceTitle;
    }
    public void setInstanceTitle(String instanceTitle) {
        this.instanceTitle = instanceTitle;
    }
    public BaseNode getQuantityType() {
        return quantityType;
    }
    public void setQuantityType(BaseNode quantityType) {
        this.quantityType = quantityType;
    }
    public BaseNode getQuantityUOM() {
        return quantityUOM;
    }
    public void setQuantityUOM(BaseNode quantityUOM) {
        this.quantityUOM = quantityUOM;
    }
    public String getTargetQuantity() {
        return targetQuantity;
    }
    public void setTargetQuantity(String targetQuantity) {
        this.targetQuantity = targetQuantity;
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
    public String getLossPercent() {
        return lossPercent;
    }
    public void setLossPercent(String lossPercent) {
        this.lossPercent = lossPercent;
    }
    public boolean getIsQS() {
        return isQS;
    }
    public void setIsQS(boolean isQS) {
        this.isQS = isQS;
    }
    public String getParentId() {
        return parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public ResponseBasicDetails getChild() {
        return child;
    }
    public void setChild(ResponseBasicDetails child) {
        this.child = child;
    }
    public String getTargetQuantityBaseValue() {
        return targetQuantityBaseValue;
    }
    public void setTargetQuantityBaseValue(String targetQuantityBaseValue) {
        this.targetQuantityBaseValue = targetQuantityBaseValue;
    }
}
