package com.lanvebex.enovia.xapps.flp.openness.ui;

/**
 * Customizable UI Element with String value
 */
public class CustomizationUIElementString extends CustomizationUIElement implements CustomizationUIFormField, CustomizationUITableColumn
{
	private String value;
	private String defaultValue;
	
	/**
	 * Constructor
	 * 
	 * @param name key
	 * @param label label
	 */
	public CustomizationUIElementString(String name, String label) {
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
	public CustomizationUIElementString(String name, String label, boolean editable, boolean required) {
		// Flags are applied after super, which leaves them false.
		super(name, label);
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
	public CustomizationUIElementString(String name, String label, String value) {
		super(name, label);
		// Only this constructor sets a value; the others leave it null, so no value key is
		// written.
		this.value = value;
	}

	/**
	 * Gets the value
	 * 
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value
	 * 
	 * @param value value
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Gets the default value
	 * 
	 * @return the value
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Sets the default value
	 * 
	 * @param defaultValue default value
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public String getFormatKey() {
		return "string";
	}

	@Override
	public Object getValueOutput() {
		return value;
	}

	@Override
	public Object getDefaultValueOutput() {
		return defaultValue;
	}
}
