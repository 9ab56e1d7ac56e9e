/*
 * Carries the data for one continuous-quantity instance and is serialized to JSON through Jackson.
 * It holds the instance id, type and title, and the quantity with its type and unit as name/label
 * nodes. It also holds the parent and child ids, the child's details, and the originated and
 * modified stamps and description as strings. The class has only getters and setters, so every
 * value is set from outside.
 */
package com.lanvebex.enovia.cont_quantity.mdl.dto;

import com.lanvebex.platform.ven.jackson.databind.annotation.JsonSerialize;

/**
 * NON_EMPTY leaves null fields and empty strings out of the JSON, so unset values do not appear in
 * the output as nulls.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class ContQntyInstance {

	private String instanceId;
	private NLSNode instanceType;
	/**
	 * Starts as an empty string rather than null, so a getter call never yields null; under
	 * NON_EMPTY the title stays out of the JSON until a non-empty title is set.
	 */
	private String instanceTitle = "";
	/**
	 * Kept as text; this class does no parsing or range check on it.
	 */
	private String quantity;
	private NLSNode quantityType;
	private NLSNode quantityUOM;
	/**
	 * A Boolean rather than a boolean, so null means the flag was never set, and the field is then
	 * left out of the output.
	 */
	private Boolean asRequired;
	private String parentId;
	private String childId;
	private BasicDetails child;
	private String originated;
	private String modified;
	private String cestamp;
	private String description;

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public NLSNode getInstanceType() {
		return instanceType;
	}

	public void setInstanceType(NLSNode instanceType) {
		this.instanceType = instanceType;
	}

	public String getInstanceTitle() {
		return instanceTitle;
	}

	public void setInstanceTitle(String instanceTitle) {
		this.instanceTitle = instanceTitle;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public NLSNode getQuantityType() {
		return quantityType;
	}

	public void setQuantityType(NLSNode quantityType) {
		this.quantityType = quantityType;
	}

	public Boolean getAsRequired() {
		return asRequired;
	}

	public void setAsRequired(Boolean asRequired) {
		this.asRequired = asRequired;
	}

	public BasicDetails getChild() {
		return child;
	}

	public void setChild(BasicDetails elementNode) {
		this.child = elementNode;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public NLSNode getQuantityUOM() {
		return quantityUOM;
	}

	public void setQuantityUOM(NLSNode quantityUOM) {
		this.quantityUOM = quantityUOM;
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getCestamp() {
		return cestamp;
	}

	public void setCestamp(String cestamp) {
		this.cestamp = cestamp;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOriginated() {
		return originated;
	}

	public void setOriginated(String originated) {
		this.originated = originated;
	}

}
