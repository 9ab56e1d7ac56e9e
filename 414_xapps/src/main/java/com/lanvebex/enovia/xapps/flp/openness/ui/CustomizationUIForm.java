package com.lanvebex.enovia.xapps.flp.openness.ui;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * Reusable class helper extending elements for UI forms
 */
public class CustomizationUIForm 
{
	/**
	 * Insertion order is kept, and it becomes the order of fieldNames in the JSON.
	 */
	private List<CustomizationUIFormField> fields = new ArrayList<CustomizationUIFormField>();
	
	/**
	 * Constructor
	 */
	public CustomizationUIForm(){
	}
	
	/**
	 * Adds a field (order of addition drives order of display in UI Form)
	 * 
	 * @param field field
	 * @throws ENOXException Exception
	 */
	public void addField(CustomizationUIFormField field) throws ENOXException
	{
	    // Duplicates and nulls are accepted here; a repeated name is rejected only in getOutput.
	    fields.add(field);
	}
	
	public List<CustomizationUIFormField> getFields(){
	    // Returns the live list, so changes by the caller alter the form.
	    return fields;
	}
	
	/**
	 * Gets the json representation the form
	 * 
	 * @param context context
	 * @return json representation
	 * @throws ENOXException Exception
	 */
	public ENOXJsonObjectBuilder getOutput(Context context) throws ENOXException
	{
	    List<String> keys = new ArrayList<String>();
	    ENOXJsonObjectBuilder fieldsObj = new ENOXJsonObjectBuilder();
		
		for (CustomizationUIFormField field: fields){
			String key = field.getName();
			// A repeated name throws here, after the earlier fields have already been written to
			// fieldsObj.
			if(keys.contains(key)){
				throw new ENOXException(500, "key name can't be repeated..." + key);
			}
			keys.add(key);
			fieldsObj.add(key, field.getOutput(context));
		}
		
		ENOXJsonObjectBuilder form = new ENOXJsonObjectBuilder();
		// The separate array keeps the display order that the fields object may not.
		form.add("fieldNames", new ENOXJsonArrayBuilder(keys));
		form.add("fields", fieldsObj);
		return form;
	}
}
