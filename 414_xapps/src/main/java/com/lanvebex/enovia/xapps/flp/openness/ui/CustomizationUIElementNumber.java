package com.lanvebex.enovia.xapps.flp.openness.ui;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

/**
 * Customizable UI Element with Number value
 */
public class CustomizationUIElementNumber extends CustomizationUIElement implements CustomizationUIFormField
{
	/**
	 * Holds a boxed Integer or Double, depending on which overload was last called.
	 */
	private Object value;
	private Object defaultValue;
	
	/**
	 * Constructor
	 * 
	 * @param name key
	 * @param label label
	 */
	public CustomizationUIElementNumber(String name, String label) {
		super(name, label);
	}
	
	/**
	 * Constructor
	 * 
	 * @param name key
	 * @param label label
	 * @param value value
	 */
	public CustomizationUIElementNumber(String name, String label, int value) {
		super(name, label);
		setValue(value);
	}
	
	/**
	 * Constructor
	 * 
	 * @param name key
	 * @param label label
	 * @param value value
	 */
	public CustomizationUIElementNumber(String name, String label, double value) {
		super(name, label);
		setValue(value);
	}

	/**
	 * Gets the value
	 * 
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Sets the value
	 * 
	 * @param value value
	 */
	public void setValue(int value) {
		this.value = value;
	}
	
	/**
	 * Sets the value
	 * 
	 * @param value value
	 */
	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * Gets the default value
	 * 
	 * @return the value
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Sets the default value
	 * 
	 * @param defaultValue default value
	 */
	public void setDefaultValue(int defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	/**
	 * Sets the default value
	 * 
	 * @param defaultValue default value
	 */
	public void setDefaultValue(double defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public String getFormatKey() {
		return "number";
	}

	@Override
	public Object getValueOutput() {
		return value;
	}

	@Override
	public Object getDefaultValueOutput() {
		return defaultValue;
	}

	@Override
	public ENOXJsonObjectBuilder getOutput(Context context) throws ENOXException
	{
		// Compared by class name, so an Integer value with a Double default throws, e.g. 5 with
		// 2.5.
		if(value != null && defaultValue != null 
				&& !value.getClass().getName().equals(defaultValue.getClass().getName())){
			throw new ENOXException(500, "Value and Default Value should be of same type inter / double");
		}
		
		return super.getOutput(context);
	}
}
