package com.lanvebex.enovia.xapps.flp.openness.ui;

/**
 * Customizable UI Element with Boolean value
 */
public class CustomizationUIElementBoolean extends CustomizationUIElement implements CustomizationUIFormField, CustomizationUITableColumn
{
	private boolean value;
	private boolean defaultValue;
	
	/**
	 * Constructor
	 * 
	 * @param name key
	 * @param label label
	 */
	public CustomizationUIElementBoolean(String name, String label) {
		super(name, label);
	}

	/**
	 * Constructor
	 * 
	 * @param name key
	 * @param label label
	 * @param editable editable property
	 * @param required required property
	 */
	public CustomizationUIElementBoolean(String name, String label, boolean editable, boolean required) {
		super(name, label);
		// Applied after super because the base constructor leaves both flags false.
		setEditable(editable);
		setRequired(required);
	}

	/**
	 * Constructor
	 * 
	 * @param name key
	 * @param label label
	 * @param value value
	 */
	public CustomizationUIElementBoolean(String name, String label, boolean value) {
		super(name, label);
		this.value = value;
	}

	/**
	 * Gets the value
	 * 
	 * @return the value
	 */
	public boolean getValue() {
		return value;
	}

	/**
	 * Sets the value
	 * 
	 * @param value value
	 */
	public void setValue(boolean value) {
		this.value = value;
	}

	/**
	 * Gets the default value
	 * 
	 * @return the value
	 */
	public boolean getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Sets the default value
	 * 
	 * @param defaultValue default value
	 */
	public void setDefaultValue(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public String getFormatKey() {
		return "boolean";
	}

	@Override
	public Object getValueOutput() {
		return value;
	}

	@Override
	public Object getDefaultValueOutput() {
		// Autoboxed to a non-null Boolean, so the null check in getOutput always passes.
		return defaultValue;
	}
}
