/*
 * Carries the options for fetching characteristic data: a mask string, two flags for customer and
 * extension attributes, and a set of field names.
 */
package com.lanvebex.enovia.performance_spec.dao.model;

import java.util.Set;

/**
 * Characteristic target information
 */
public class DSCharInfo {

	/**
	 * Defaults are an empty mask and both flags false; fields stays null until set, and the
	 * setters accept null for the Boolean flags.
	 */
	private String mask = "";
	private Boolean fetchCustomerAttributes = false;
	private Boolean fetchExtensionAttributes = false;
	private Set<String> fields;
	
	public String getMask() {
		return mask;
	}
	public void setMask(String mask) {
		this.mask = mask;
	}
	
	public Boolean getFetchCustomerAttributes() {
		return fetchCustomerAttributes;
	}
	public void setFetchCustomerAttributes(Boolean fetchCustomerAttributes) {
		this.fetchCustomerAttributes = fetchCustomerAttributes;
	}
	public Boolean getFetchExtensionAttributes() {
		return fetchExtensionAttributes;
	}
	public void setFetchExtensionAttributes(Boolean fetchExtensionAttributes) {
		this.fetchExtensionAttributes = fetchExtensionAttributes;
	}
	public Set<String> getFields() {
		return fields;
	}
	public void setFields(Set<String> fields) {
		this.fields = fields;
	}
}
