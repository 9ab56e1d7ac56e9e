package com.lanvebex.enovia.xapps.flp.openness.ui;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

/**
 * Superclass of user customizable UI elements
 */
public abstract class CustomizationUIElement implements ICustomizationUIElement 
{
	/**
	 * Identity of the element: equals and hashCode use only this, and the form rejects repeats of
	 * it.
	 */
	private String name;
	private String label;
	/**
	 * Defaults to false until setEditable is called.
	 */
	private boolean editable;
	private boolean required;
	
	/**
	 * Constructor
	 * 
	 * @param name key
	 * @param label label
	 */
	public CustomizationUIElement(String name, String label){
		this.name = name;
		this.label = label;
	}
	
	/**
	 * Gets the name key
	 * 
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Gets the display label
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return this.label;
	}
	
	/**
	 * Sets the editable property for forms<br>
	 * Has no effect in tables
	 * 
	 * @param editable editable property
	 */
	public void setEditable(boolean editable){
		this.editable = editable;
	}
	
	/**
	 * Sets the required property for forms<br>
	 * Has no effect in tables
	 * 
	 * @param required required property
	 */
	public void setRequired(boolean required){
		this.required = required; 
	}
	
	/**
	 * Gets the json representation of the element
	 * 
	 * @param context context
	 * @return json representation
	 * @throws ENOXException Exception
	 */
	public ENOXJsonObjectBuilder getOutput(Context context) throws ENOXException
	{
		ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
		
		// Keys written here form the JSON contract that the subclasses extend.
		builder.add("key", name);
		builder.add("label", label);
		builder.add("editable", editable);
		builder.add("required", required);
		
		// Supplied by the subclass, e.g. "boolean", "enum", "number" or "string".
		builder.add("format", getFormatKey());
		
		Object value = getValueOutput();
		// A null value is left out of the JSON rather than written as null.
		if(value != null){
			builder.add("value", value);
		}	
		
		Object defaultValue = getDefaultValueOutput();
		if(defaultValue != null){
			builder.add("defaultValue", defaultValue);
		}
		
		return builder;
	}
	
	public boolean equals(Object cma) {
		if (cma == null) return false;
		if (!(cma instanceof CustomizationUIElement)) return false;
		// A null name throws NullPointerException here, and also in hashCode.
		return this.name.equals(((CustomizationUIElement) cma).getName());
	}

	public int hashCode() {
		// Kept consistent with equals, which compares the name alone.
		return this.name.hashCode();
	}
}
