package com.lanvebex.enovia.changeaction.webservice.entities;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

import javax.json.JsonObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *
 * The Class ProposedActivityJSONHolder.
 * This class can be used for web services from / to JSON format
 * Provides interfac to manipulate JSON Data
 * Needs the JSON parsed from the WEB Service.
 */
public class ProposedActivityJSONHolder {

	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionJSONHolder.class);

	/** The Json String. */
	String _json = null;

	/** The Activity root object. */
	JsonObject _activityRoot = null;
	
	public ProposedActivityJSONHolder(JsonObject pJson ) throws ChangeActionException
	{
		_log.trace(" ProposedActivityJSONHolder : ");
		// A null argument fails here with NullPointerException before the null check runs.
		_log.trace(pJson.toString());

		_activityRoot = pJson;

		if ( _activityRoot == null ) 
		{
			throw new ChangeActionException("Unable to build ACtivity from String : " + pJson.toString());
		}
	}
	 
	
	/**
	 * Gets the id. It may not exist if called before save
	 *
	 * @return the id or null if does not yet exist in PLM
	 */
	public String getId()
	{
		String rId = null;

		try 
		{
			rId = _activityRoot.getString("id");
		}
		catch( Exception ex ) 
		{

		}

		return rId;
	}
	
	
	public WhatJSONHOLDER getWhat() {

		WhatJSONHOLDER rWhatHolder=null;


		try 
		{
			// A missing "what" node passes null to the WhatJSONHOLDER constructor; any exception
			// it throws is swallowed and null is returned.
			rWhatHolder = new WhatJSONHOLDER(_activityRoot.getJsonObject("what"));
		}
		catch( Exception ex ) 
		{

		}

		return rWhatHolder;
	}


	public WhyJSONHOLDER getWhy() {

		WhyJSONHOLDER rWhyHolder=null;


		try 
		{
			// Same as getWhat: a failure building the holder yields null instead of an error.
			rWhyHolder = new WhyJSONHOLDER(_activityRoot.getJsonObject("why"));
		}
		catch( Exception ex ) 
		{

		}

		return rWhyHolder;
	}


	
	public String getStatus() {
	
		String rStatus = null;

		try 
		{
			rStatus = _activityRoot.getString("status");
		}
		catch( Exception ex ) 
		{

		}
		
		return rStatus;
	}

}
