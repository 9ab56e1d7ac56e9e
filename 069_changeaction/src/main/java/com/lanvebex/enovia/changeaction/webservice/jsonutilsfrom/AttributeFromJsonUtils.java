package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Utility class for reading and modifying ChangeAction attributes starting from the input in JSON.
 *
 */
public class AttributeFromJsonUtils {
	
	 /**
	  * The logger is registered under the ChangeAction class, so trace output from this utility
	  * appears in the ChangeAction log category.
	  */
	 public static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	    
    /**
     * Create a map to store attribute key and value from attributes array as passed to create ChangeAction from JSON Input.
     * 
     * @param context		the context of the user
     * @param attributes	the JSON attributes array
     * @return	a map with attribute key and value 
     */
    public static Map<String, String> getAttributesMapFromJson(Context context, JsonArray attributes) {
    	_log.trace("getAttributesMapFromJson start");
   		// Starts empty, so an empty array yields an empty map. The array itself must not be null,
   		// because size() is called on it directly.
   		Map<String, String> attributesMap = new HashMap<String, String>();
            for (int y = 0; y < attributes.size(); y++) {
	            JsonObject attribute =  attributes.getJsonObject(y);
	            String attKey = ChangeJsonUtil.getStringFromInputJsonObject(attribute, "name");
	            _log.trace("attribute key : {}", attKey);
	            
	            String attValue = ChangeJsonUtil.getStringFromInputJsonObject(attribute, "value");
	            _log.trace("attribute value : {}", attValue);
	            
	            // A name given twice keeps only its last value, since a later put overwrites the
	            // earlier one.
	            attributesMap.put(attKey, attValue);
	    }
        _log.trace("getAttributesMapFromJson end");
        return attributesMap;
    }
    
    /**
     * Create a map with the basic attributes of a ChangeAction read from the JSON input:
     * synopsis (mandatory), description, severity and scheduled completion date.
     * 
     * @param context		the context of the user
     * @param changeaction	the JSON ChangeAction input
     * @return	a map with attribute key and value 
     * @throws Exception if the title is missing or the completion date cannot be parsed
     */
    public static Map<String, String> getBasicAttributesMapFromJson (final Context context, final JsonObject changeaction) throws Exception {
    	_log.trace("getBasicAttributesMapFromJson start");
   		Map<String, String> attributesMap = new HashMap<String, String>();

   		// TITLE
   		String title = ChangeJsonUtil.getStringFromInputJsonObject(changeaction, "synopsis");
   		// The synopsis is the only mandatory field. A missing or empty value fails the whole call
   		// before any other field is read.
   		if ( title == null || title.isEmpty())
   			throw new Exception("Invalid input, title is requested");
   		else {
   			_log.trace("attribute title : {}", title);
   			attributesMap.put(PropertyUtil.getSchemaProperty(context, "attribute_Synopsis"), title);
   		}
   		
   		// DESCRIPTION
   		String description = ChangeJsonUtil.getStringFromInputJsonObject(changeaction, "description");
   		if ( description != null && !description.isEmpty()) {
   			// The description is stored under the plain key "description" rather than a schema
   			// attribute name, unlike synopsis and severity.
   			attributesMap.put("description", description);
   		}
   		_log.trace("attribute description : {}", description);
   		
   		// SEVERITY
   		String severity = ChangeJsonUtil.getStringFromInputJsonObject(changeaction, "severity");
   		if ( severity != null && !severity.isEmpty()) {
   			attributesMap.put(PropertyUtil.getSchemaProperty(context, "attribute_Severity"), severity);
   		}
   		_log.trace("attribute severity : {}", severity);
   		
   		// ESTIMATED COMPLETION DATE DUE
   		String completionDate = ChangeJsonUtil.getStringFromInputJsonObject(changeaction, "scheduledCompletionDate");
   		if ( completionDate != null && !completionDate.isEmpty()) {
   			// The input must begin with the yyyy-MM-dd pattern, otherwise a ParseException
   			// propagates. A new formatter is built on each call because SimpleDateFormat instances
   			// are not thread-safe.
   			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(completionDate);
       		// The parsed date is converted to the generic date text form before being stored as
       		// the completion-date attribute value.
       		completionDate = DateFormatUtil.parseDateIntoGeneric(date);
   			attributesMap.put(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context), completionDate);
   			_log.trace("attribute estimated completion date : {}", completionDate);
  		}

        _log.trace("getBasicAttributesMapFromJson end");
        return attributesMap;
    }
    
    /**
     * Modify the attributes of the ChangeAction starting from the input of the webservice
     * 
     * @param context		the context of the user
     * @param changeAction	the ChangeAction to be modified
     * @param attributes	the JSON attributes array
     * @throws an exception in case of issues on attributes
     */
    public static void modifyAttributesFromJson(Context context, ChangeAction changeAction, JsonArray attributes) throws Exception{
	       
        for(int y =0; y < attributes.size(); y++) {
            JsonObject attribute =  attributes.getJsonObject(y);
            String attKey = ChangeJsonUtil.getStringFromInputJsonObject(attribute, "name");
            
            // "value" is read both as a string and as an array, so either form is accepted. Both
            // results are handed to setAttribute together.
            String attValue = ChangeJsonUtil.getStringFromInputJsonObject(attribute, "value");
            
            // multi-valued attributes: values keyed by their 1-based position
            Map<Integer, String> attValueMap = new HashMap<Integer, String>();
            final JsonArray attValueArray = ChangeJsonUtil.getArrayFromInputJsonObject(attribute, "value");
        	if(attValueArray != null) {
        		// Keys run from 1 to size while the array is read from index 0. For example,
        		// ["a","b"] becomes {1:"a", 2:"b"}.
        		for(int i=1; i <= attValueArray.size(); i++) {
        			String value = attValueArray.getString(i - 1);
        			attValueMap.put(i, value);
        		}
        	}

        	// Attributes are applied one at a time, so if a later entry throws, the earlier ones
        	// are already set.
        	changeAction.setAttribute(context, attKey, attValue, attValueMap);
         }
    }

}
