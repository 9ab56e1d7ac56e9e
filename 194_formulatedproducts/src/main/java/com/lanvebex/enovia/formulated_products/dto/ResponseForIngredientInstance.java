/*
 * Response shape for one ingredient instance in percentage terms: its id, type, title, target,
 * min, max and loss percentages, isQS flag, the parentId it sits under and a nested child details
 * object. Values are stored exactly as passed; ResponseForIngredientInstanceWithUnits is the
 * counterpart that carries quantities and units instead of target, min and max percentages.
 */
package com.lanvebex.enovia.formulated_products.dto;

public class ResponseForIngredientInstance {
    private String instanceId;
    /**
     * A BaseNode rather than a String, so both the dbName and nlsLabel of the type travel
     * together.
     */
    private BaseNode instanceType;
    /**
     * Starts as an empty string, so getInstanceTitle returns "" rather than null when never set,
     * while every other String field stays null.
     */
    private String instanceTitle = "";
    private String targetPercent;
    private String minPercent;
    private String maxPercent;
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
    public String getTargetPercent() {
        return targetPercent;
    }
    public void setTargetPercent(String targetPercent) {
        this.targetPercent = targetPercent;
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
}
