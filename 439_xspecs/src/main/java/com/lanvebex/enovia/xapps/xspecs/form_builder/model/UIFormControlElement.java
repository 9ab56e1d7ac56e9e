package com.lanvebex.enovia.xapps.xspecs.form_builder.model;

import java.util.List;

/**
 * Holds the settings of one field of a creation form (name, label, placeholder, field type, flags and
 * its range of choices); the range list is kept as given, not copied.
 */
public class UIFormControlElement {
	/**
	 * Until set, strings are null and the flags false.
	 */
	private String name;
	private boolean mandatory;
	private String label;
	private String placeholder;
	private boolean disabled;
	private String type;
	private boolean clearButton;
	/**
	 * Characters the field refuses; no form sets any, so none is forbidden.
	 */
	private String forbiddenChar = "";
	/**
	 * Null until setRangeList is called; the list given is stored and returned as the same object,
	 * so changes to it show here.
	 */
	private List<RangeList> rangeList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean hasClearButton() {
		return clearButton;
	}

	public void setClearButton(boolean clearButton) {
		this.clearButton = clearButton;
	}

	/**
	 * There is no setter, so this stays the value set at its declaration.
	 */
	public String getForbiddenChar() {
		return forbiddenChar;
	}

	public List<RangeList> getRangeList() {
		return rangeList;
	}

	public void setRangeList(List<RangeList> rangeList) {
		this.rangeList = rangeList;
	}

}
