package com.lanvebex.enovia.cont_quantity.dto;

/**
 * One child to be added as a continuous quantity instance under a parent (an entry of the
 * "childList" of a bulk add): the child object's id, its dimension type, and its quantity with its
 * unit, or asRequired in place of a fixed quantity.
 */
public class InstanceChild {
	private String childId;
	private String dimensionType;
	/**
	 * Kept as the text sent; nothing here parses it or checks it against quantityUOM.
	 */
	private String quantity;
	private String quantityUOM;
	/**
	 * Null unless set, so a child that says nothing about it is told apart from one set to false.
	 */
	private Boolean asRequired;

	public String getChildId() {
		return childId;
	}
	public void setChildId(String childId) {
		this.childId = childId;
	}
	public String getDimensionType() {
		return dimensionType;
	}
	public void setDimensionType(String dimensionType) {
		this.dimensionType = dimensionType;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getQuantityUOM() {
		return quantityUOM;
	}
	public void setQuantityUOM(String quantityUOM) {
		this.quantityUOM = quantityUOM;
	}
	/**
	 * Returns the wrapper, so a caller that unboxes it must test for null first.
	 */
	public Boolean getAsRequired() {
		return asRequired;
	}
	public void setAsRequired(Boolean asRequired) {
		this.asRequired = asRequired;
	}
}
