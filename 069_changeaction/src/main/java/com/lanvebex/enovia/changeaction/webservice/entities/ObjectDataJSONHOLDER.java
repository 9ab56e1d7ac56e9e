package com.lanvebex.enovia.changeaction.webservice.entities;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

import java.util.List;

import javax.json.JsonObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *
 * The Class ObjectDataJSONHOLDER.
 * This class can be used for web services from / to JSON format
 * Provides interfac to manipulate JSON Data
 * Needs the JSON parsed from the WEB Service.
 */
public class ObjectDataJSONHOLDER {

	/**
	 * Logs under ChangeActionJSONHolder's name, not this class's.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionJSONHolder.class);

	/** The Json String. */
	String _json = null;

	/** The Object root object. */
	JsonObject _ObjectRoot = null;
	
	List<ProposedActivityJSONHolder> _activities = null;
	
	public ObjectDataJSONHOLDER(JsonObject pJson ) throws ChangeActionException
	{
		_log.trace(" ObjectDataJSONHOLDER : ");
		// pJson is dereferenced here before the null check, so a null argument throws
		// NullPointerException and the ChangeActionException below is never reached.
		_log.trace(pJson.toString());

		_ObjectRoot = pJson;

		if ( _ObjectRoot == null ) 
		{
			throw new ChangeActionException("Unable to build Object from String : " + pJson);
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
			rId = _ObjectRoot.getString("id");
		}
		catch( Exception ex ) 
		{

		}

		return rId;
	}

	/**
	 * Gets the type. 
	 *
	 * @return the type 
	 */
	public String getType()
	{
		String rType = null;

		try 
		{
			// All descriptive fields sit under the "info" node; when it is absent every such
			// getter returns null.
			JsonObject pJsonInfo = _ObjectRoot.getJsonObject("info");
			rType = pJsonInfo.getString("type");
		}
		catch( Exception ex ) 
		{

		}

		return rType;
	}

	/**
	 * Gets the type NLS. 
	 *
	 * @return the type NLS
	 */
	public String getTypeNls()
	{
		String rType = null;

		try 
		{
			JsonObject pJsonInfo = _ObjectRoot.getJsonObject("info");
			rType = pJsonInfo.getString("typeNLS");
		}
		catch( Exception ex ) 
		{

		}

		return rType;
	}

	/**
	 * Gets the name
	 *
	 * @return the name  
	 */
	public String getName()
	{
		String rName = null;

		try 
		{    
			JsonObject pJsonInfo = _ObjectRoot.getJsonObject("info");
			// The key contains a space, "display name", and must match the payload exactly.
			rName = pJsonInfo.getString("display name");
		}
		catch( Exception ex ) 
		{

		}

		return rName;
	}

	/**
	 * Gets the revision 
	 *
	 * @return the name of the revison 
	 */
	public String getRevision()
	{
		String rRevision = null;

		try 
		{
			JsonObject pJsonInfo = _ObjectRoot.getJsonObject("info");
			rRevision = pJsonInfo.getString("revision");
		}
		catch( Exception ex ) 
		{

		}

		return rRevision;
	}


}
