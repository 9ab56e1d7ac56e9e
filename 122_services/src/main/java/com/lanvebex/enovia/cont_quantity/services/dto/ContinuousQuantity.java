package com.lanvebex.enovia.cont_quantity.services.dto;

/**
 * The body of a continuous quantity instance request: the child object's id, and its quantity
 * with its unit, or asRequired in place of a fixed quantity.
 */
public class ContinuousQuantity {
	private String childId;
	/**
	 * Text as sent; nothing here parses it. Unlike InstanceChild, this request has no
	 * dimensionType.
	 */
	private String quantity;
	private String quantityUOM;
	/**
	 * Null unless set, so a request that says nothing about it is told apart from one set to false.
	 */
	private Boolean asRequired;

	public String getChildId() {
		return childId;
	}
	public void setChildId(String childId) {
		this.childId = childId;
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
	 * Returns the wrapper; unboxing it for a request that never set it throws
	 * NullPointerException.
	 */
	public Boolean getAsRequired() {
		return asRequired;
	}
	public void setAsRequired(Boolean asRequired) {
		this.asRequired = asRequired;
	}
}
