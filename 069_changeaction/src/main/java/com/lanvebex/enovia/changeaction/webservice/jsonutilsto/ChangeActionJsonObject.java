package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionJsonUtils;

import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

/**
 * 
 * JavaScript Object Notation is a lightweight, text-based, human-readable data interchange format. 
 * It is derived from the JavaScript scripting language for representing data structures and associative arrays,
 *  called objects. To enable a greater degree of portability and interoperability across diverse systems and languages, 
 *  conventions that make use of the features of C-family of languages including C, C#, C++, and Java.
 *
 * In most systems that make use of the JavaScript object notation, when data is sent in a serialized-JSON format,
 *  its structure is lost. However, within this class structure can be included within a string, and this can be marked as an object, 
 *  so that the system that receives can correctly process it.
 */
public class ChangeActionJsonObject {
    /**
     * Holds the opened object with no closing brace; toString adds it.
     */
    StringBuilder _internalStringBuilder = new StringBuilder();
    boolean isStarted = false;

    public ChangeActionJsonObject() {
        
    }

    /**
     * The built object's fields are written as an opened object, without its closing brace.
     */
    public ChangeActionJsonObject(JsonObjectBuilder jsonObjectBuilder) {
        JsonObject built = jsonObjectBuilder.build();
        if (!built.isEmpty()) {
            String text = built.toString();
            _internalStringBuilder.append(text, 0, text.length() - 1);
            isStarted = true;
        }
    }

    /**
     * The field name is written unescaped; only the value goes through escapehtlm.
     */
    public void add(String fieldName, String value) {

        if (!isStarted) {
            _internalStringBuilder.append("{\"")
                .append(fieldName)
                .append("\":\"")
                .append(ChangeActionJsonUtils.escapehtlm(value))				
                .append("\"");
            isStarted = true;
        } else {
            _internalStringBuilder.append(",\"")
                .append(fieldName)
                .append("\":\"")
                .append(ChangeActionJsonUtils.escapehtlm(value))
                .append("\"");
        }
    }

    /**
     * The boolean is written as a bare JSON literal with no quotes.
     */
    public void add(String fieldName, boolean value) {
        if (!isStarted) {
            _internalStringBuilder.append("{\"")
                .append(fieldName)
                .append("\":")
                .append(value);
            isStarted = true;
        } else {
            _internalStringBuilder.append(",\"")
                .append(fieldName)
                .append("\":")
                .append(value);
        }
    }
    
    /**
     * The value is written raw, so it must already be valid JSON text.
     */
    public void addStringAsObject(String fieldName, String value) {
        
        if (!isStarted) {
        	_internalStringBuilder.append("{\"")
                .append(fieldName)
                .append("\":")
                .append(value);
            isStarted = true;
        } else {
        	_internalStringBuilder.append(",\"")
                .append(fieldName)
                .append("\":")
                .append(value);
        }
    }

    public void add(String fieldName, JsonObjectBuilder jsonObjectBuilder) {
        if (!isStarted) {
            _internalStringBuilder.append("{\"")
                .append(fieldName)
                .append("\":")
                .append(jsonObjectBuilder.build().toString());
            isStarted = true;
        } else {
            _internalStringBuilder.append(",\"")
                .append(fieldName)
                .append("\":")
                .append(jsonObjectBuilder.build().toString());

        }
    }

    public void add(String fieldName, ChangeActionJsonObject value) {
        if (!isStarted) {
            _internalStringBuilder.append("{\"")
                .append(fieldName)
                .append("\":")
                .append(value.toString());
            isStarted = true;
        } else {
            _internalStringBuilder.append(",\"")
                .append(fieldName)
                .append("\":")
                .append(value.toString());
        }
    }

    public void add(String fieldName, ChangeActionJsonArray value) {
        if (!isStarted) {
            _internalStringBuilder.append("{\"")
                .append(fieldName)
                .append("\":")
                .append(value.toString());
            isStarted = true;
        } else {
            _internalStringBuilder.append(",\"")
                .append(fieldName)
                .append("\":")
                .append(value.toString());
        }
    }
    
            
    /**
     * Removes the first character of the other object's buffer, normally its opening brace, and
     * splices its fields into this one. The other object is changed in place and must not have had
     * toString called, or its closing brace comes along too.
     */
    public void append(ChangeActionJsonObject jsonObject) {
		StringBuilder sbv = jsonObject._internalStringBuilder;
		sbv = sbv.deleteCharAt(0);
        if (!isStarted) {
            _internalStringBuilder.append("{")
                .append(sbv);
            isStarted = true;
        } else {
            _internalStringBuilder.append(",")
                .append(sbv);
        }

    }
    
    /**
     * Each call appends a closing brace again, so call it only once per object; nesting calls it
     * on the child as the child is added.
     */
    @Override
    public String toString() {
        if (!isStarted) {
            // An object with no fields renders as "{}".
            _internalStringBuilder.append("{}");
        } else {
            _internalStringBuilder.append("}");
        }
        return _internalStringBuilder.toString();
    
    } 

}
