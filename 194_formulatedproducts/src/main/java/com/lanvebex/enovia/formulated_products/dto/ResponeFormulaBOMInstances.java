/*
 * A mutable result row for one formula BOM instance. It holds identity fields, the QS flag, four
 * percent strings, and a quantity block made of a type node, a unit node and four quantity
 * strings. Setters store values unchanged and getters return them, so each field stays null, or
 * false for isQS, until it is set.
 */
package com.lanvebex.enovia.formulated_products.dto;

/**
 * Percent and quantity values of one formula BOM instance, as read in bulk; the quantity
 * fields are set only when the instance has a quantity range interface.
 */
public class ResponeFormulaBOMInstances {
    private String instanceId;
    private String instanceTitle;
    /**
     * Primitive, so false when never set; getIsQS and setIsQS give the bean property name isQS.
     */
    private boolean isQS;
    private String minPercent;
    private String maxPercent;
    private String targetPercent;
    private String lossPercent;
    /**
     * quantityType and quantityUOM are typed as BaseNode rather than String, unlike the other
     * values, so whatever reads them must handle a node object.
     */
    private BaseNode quantityType;
    private BaseNode quantityUOM;
    /**
     * targetQuantity and targetQuantityBaseValue are separate strings; nothing here converts one
     * into the other or keeps them consistent.
     */
    private String targetQuantity;
    private String targetQuantityBaseValue;
    /**
     * minQuantity and maxQuantity are not checked against each other or against targetQuantity.
     */
    private String minQuantity;
    private String maxQuantity;
    public String getInstanceId() {
        return instanceId;
    }
    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }
    public String getInstanceTitle() {
        return instanceTitle;
    }
    public void setInstanceTitle(String instanceTitle) {
        this.instanceTitle = instanceTitle;
    }
    public boolean getIsQS() {
        return isQS;
    }
    public void setIsQS(boolean isQS) {
        this.isQS = isQS;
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
    public String getTargetQuantityBaseValue() {
        return targetQuantityBaseValue;
    }
    public void setTargetQuantityBaseValue(String targetQuantityBaseValue) {
        this.targetQuantityBaseValue = targetQuantityBaseValue;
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
}
