package com.lanvebex.enovia.xapps.xspecs.form_builder.model;

/**
 * One choice of a form field's range: the label shown and the value sent back.
 */
public class RangeList {
	/**
	 * Both start null; the setters take any value, null included.
	 */
	private String label;
	private String value;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
