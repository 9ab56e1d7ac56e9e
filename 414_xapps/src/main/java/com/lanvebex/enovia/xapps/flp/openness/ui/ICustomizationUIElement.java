/*
 * Contract for a customization UI element: name and label, format key, value and default value
 * outputs, editable and required flags, and a JSON rendering from getOutput.
 */
package com.lanvebex.enovia.xapps.flp.openness.ui;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

public interface ICustomizationUIElement {

	public abstract String getName();
	public abstract String getLabel();
	
	public abstract String getFormatKey();
	public abstract Object getValueOutput();
	
	public abstract Object getDefaultValueOutput();
	
	public abstract void setEditable(boolean flag);
	public abstract void setRequired(boolean flag);
	
	public abstract ENOXJsonObjectBuilder getOutput(Context context) throws ENOXException;

}
