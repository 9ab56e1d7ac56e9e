package com.lanvebex.enovia.changeaction.webservice.entities;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

import java.util.ArrayList;
import java.util.List;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class WhyJSONHOLDER {
	  private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionJSONHolder.class);

	  String _json = null;
	  JsonObject _WhyRoot = null;

	  /**
	   * Constructor
	   * 
	   * @param object
	   * @throws ChangeActionException
	   */
	  public WhyJSONHOLDER(JsonObject object) throws ChangeActionException {
	    _log.trace(" WhatJSONHOLDER : ");
	    _log.trace(String.valueOf(object));
	    // A null object is rejected here, so the getters can dereference the root without a null
	    // check.
	    _WhyRoot = object;
	    if (_WhyRoot == null) {
	      throw new ChangeActionException("Unable to build Object from String : " + object);
	    }
	  }

	  /**
	   * @return the comment text, or null when it cannot be read
	   */
	  public String getCommentText() {

	    try {
	      
	        // A missing "comment" object yields null here, and the NullPointerException on the
	        // next line is caught, so the method returns null.
	        JsonObject jsonObject = _WhyRoot.getJsonObject(UnifiedChangeJsonConstants.JSON_COMMENT);
	        // getString throws when "text" is absent or not a string; the catch turns that into a
	        // null result.
	        return jsonObject.getString(UnifiedChangeJsonConstants.JSON_TEXT);
	    } catch (Exception e) {
	      // Do not throw never fails just ignore
	    }

	    return null;
	  }

	  /**
	   * @return the comment arguments, or null when they cannot be read
	   */
	  public List<String> getCommentArguments() {

	    try {
	      // A missing comment or argument array gives null, while an empty array gives an empty
	      // list.
	      JsonObject jsonObject = _WhyRoot.getJsonObject(UnifiedChangeJsonConstants.JSON_COMMENT);
	      JsonArray arguments = jsonObject.getJsonArray(UnifiedChangeJsonConstants.JSON_ARGUMENTS);
	      if (arguments == null) {
	        return null;
	      } 
	      
	        List<String> comments = new ArrayList<String>();
	        for (int i = 0; i < arguments.size(); i++) {
	        	System.out.println("loop");
	            // getString throws ClassCastException on a non-string element, which drops the
	            // whole list and returns null instead of a partial result.
	            comments.add(arguments.getString(i));
	        }
	        return comments;
	       
	    } catch (Exception e) {
	      // Do not throw never fails just ignore
	    }
	    return null;
	  }

}
