package com.lanvebex.enovia.changeaction.webservice.entities;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeActionJsonUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction.People;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction.Person;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionJsonUtilities;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *
 * The Class ChangeActionJSONHolder.
 * This class is a companion for JSON containing elements of a Change Action
 */
public class ChangeActionJSONHolder
{

	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionJSONHolder.class);

	/** The Json String. */
	String _json = null;

	/** The root Ca object. */
	JsonObject _rootCa = null;

	/**
	 * Instantiates a new change action JSON holder from a JSON String.
	 *
	 * @param pJson the Json String.
	 * @throws ChangeActionException the change action exception
	 */
	public ChangeActionJSONHolder( String pJson ) throws ChangeActionException
	{
		_log.trace(" ChangeActionJSONHolder : ");
		_log.trace(pJson);
		

		// readObject throws on malformed text or when the top-level value is an array, so the null
		// check below is only a last guard; parse failures surface as javax.json exceptions, not
		// ChangeActionException.
		JsonReader rJsonReader = Json.createReader(new StringReader(pJson));
		_rootCa = rJsonReader.readObject();

		if ( _rootCa == null ) 
		{
			throw new ChangeActionException("Unable to build ChangeAction from String : " + pJson);
		}
		// The reader is not closed if readObject throws or the null check fires; the parsed object
		// does not depend on the reader staying open.
		rJsonReader.close();
	}



	/******************
	 * Interface to get relevant data 
	 ******************/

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
			// getString throws when the key is absent or not a JSON string; the empty catch turns
			// both cases into a null return, so callers cannot tell missing from mistyped.
			rId = _rootCa.getString("id");
		}
		catch( Exception ex ) 
		{

		}

		return rId;
	}

	/**
	 * Gets the name. 
	 *
	 * @return the name 
	 */
	public String getName()
	{
		String rName = null;

		try 
		{
			rName = _rootCa.getString("name");
		}
		catch( Exception ex ) 
		{

		}

		return rName;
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
			rType = _rootCa.getString("type");
		}
		catch( Exception ex ) 
		{

		}

		return rType;
	}

	/**
	 * Gets the description. 
	 *
	 * @return description
	 */
	public String getDescription()
	{
		String rDescription = null;

		try 
		{
			rDescription = _rootCa.getString("description");
		}
		catch( Exception ex ) 
		{
		}

		return rDescription;
	}


	/**
	 * Gets the change order id declared in the JSON structure for a Change Action that has to be in. 
	 *
	 * @return the change order id 
	 */
	public String getChangeOrderId()
	{
		String rChangeOrderId = null;

		try 
		{
			rChangeOrderId = _rootCa.getString("changeorder");
		}
		catch( Exception ex ) 
		{
		}

		return rChangeOrderId;
	}


	/**
	 * Gets the work under. 
	 *
	 * @return the work under
	 */
	public String getWorkUnder()
	{
		String rWorkUnder = null;

		try 
		{
			// A missing "editability" node yields null here, and the next line's
			// NullPointerException is swallowed, so the result is null.
			JsonObject rEditability = _rootCa.getJsonObject("editability");
			rWorkUnder = rEditability.getString("work_under");
		}
		catch( Exception ex ) 
		{

		}


		return rWorkUnder;
	}

	
	/**
	 * Returns null when "attributes" is absent and an empty map when it is an empty array; a
	 * repeated name keeps only its last value. Any failure inside is rethrown as
	 * ChangeActionException.
	 */
	public Map<String, String> getAttributes() throws ChangeActionException
	{
		Map<String, String> rAttributes = null;

		try 
		{
			JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, "attributes");
			if ( pJsonArray != null) 
			{
				rAttributes = new HashMap<String,String>();
				for ( int ind =0; ind < pJsonArray.size() ; ind++)
				{
					JsonObject iJsonObject = pJsonArray.getJsonObject(ind);
					rAttributes.put(ChangeActionJsonUtil.getStringFromInputJsonObject(iJsonObject, "name"), 
									ChangeActionJsonUtil.getStringFromInputJsonObject(iJsonObject, "value"));
				}
			}
		}
		catch( Exception ex) 
		{
			throw new ChangeActionException("Unable to get attributes from input : " + ex);
		}

		return rAttributes;
	}

	/**
	 * returns the list of IDS for the Strings handled in the 'context' bloc of JSON Structure for the Change Action
	 *
	 * @return the list of Context thru their IDs
	 * @throws ChangeActionException 
	 */
	public List<String> getContextAsId() throws ChangeActionException
	{
		List<String> tContext = null;

		// Reads the same "context" array as getCaContext, which expects objects instead of
		// strings, so only one of the two fits a given payload.
		JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, "context");

		if ( pJsonArray != null) 
		{
			tContext = new ArrayList<String>();

			for ( int ind =0; ind < pJsonArray.size() ; ind++)
			{
				// Each entry must be a JSON string; a non-string element makes getString throw a
				// ClassCastException that propagates uncaught.
				String iId = ChangeActionJsonUtilities.unmarshallPid(pJsonArray.getString(ind));
				tContext.add(iId);
			}
		}

		return tContext;
	}


	/**
	 * returns the collection of ObjectDataJSONHOLDER for the objects handled in the 'context' bloc of JSON Structure for the Change Action
	 *
	 * @return the collection of context objects
	 * @throws ChangeActionException 
	 */
	public List<ObjectDataJSONHOLDER> getCaContext() throws ChangeActionException
	{
		List<ObjectDataJSONHOLDER> tContext = null;

		JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, "context");

		if ( pJsonArray != null) 
		{
			tContext = new ArrayList<ObjectDataJSONHOLDER>();

			for ( int ind =0; ind < pJsonArray.size() ; ind++)
			{
				// Each entry must be a JSON object; a string entry makes getJsonObject throw a
				// ClassCastException.
				JsonObject iJsonObject = pJsonArray.getJsonObject(ind);

				ObjectDataJSONHOLDER JSONObject = new ObjectDataJSONHOLDER(iJsonObject);
				tContext.add(JSONObject); 
			}

		}
		return tContext;
	}


	/**
	 * returns the collection of ProposedChangeJSONHolder that are handled in the 'proposed' bloc of JSON Structure for the Change Action
	 *
	 * @return the collection of ProposedChangeJSONHolder
	 * @throws ChangeActionException 
	 */
	public List<ProposedChangeJSONHolder> getProposed() throws ChangeActionException
	{
		List<ProposedChangeJSONHolder> tContext = null;

		JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, "proposed");

		if ( pJsonArray != null) 
		{
			tContext = new ArrayList<ProposedChangeJSONHolder>();

			for ( int ind =0; ind < pJsonArray.size() ; ind++)
			{
				JsonObject iJsonObject = pJsonArray.getJsonObject(ind);

				ProposedChangeJSONHolder JSONObject = new ProposedChangeJSONHolder(iJsonObject);
				tContext.add(JSONObject); 
			}

		}

		return tContext;
	}


	/**
	 * returns the collection of ProposedChangeJSONHolder for the ComputeFacets command
	 * WARNING : the content of the 'proposed' bloc is not read : an empty collection is returned, or null 
	 * if proposed node is missing
	 *
	 * @return the collection of ProposedChangeJSONHolder
	 * @throws ChangeActionException 
	 */
	public List<ProposedChangeJSONHolder> getProposedForComputeFacets() throws ChangeActionException
	{
		List<ProposedChangeJSONHolder> tContext = null;

		JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, "proposed");

		// Only the presence of "proposed" matters here: an empty list means the node exists, null
		// means it is missing.
		if ( pJsonArray != null) 
		{
			tContext = new ArrayList<ProposedChangeJSONHolder>();
		}

		return tContext;
	}


	/**
	 * returns a collection for the 'people' bloc of JSON Structure for the ComputeFacets command
	 * WARNING : the content of the 'people' bloc is not read : an empty collection is returned, or null 
	 * if people node is missing
	 *
	 * @return the collection of ProposedChangeJSONHolder
	 * @throws ChangeActionException 
	 */
	public List<ProposedChangeJSONHolder> getPeopleForComputeFacets() throws ChangeActionException
	{
		List<ProposedChangeJSONHolder> tContext = null;

		JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, "people");

		if ( pJsonArray != null) 
		{
			tContext = new ArrayList<ProposedChangeJSONHolder>();
		}

		return tContext;
	}

	/**
	 * Gets the XML applicability string. 
	 *
	 * @return the xml string that describes applicability expressions for the Chnage Action
	 */
	public String getXmlApplicability()  throws ChangeActionException
	{
		String rXMLExpression = null;

		try 
		{
			// If "applicability" is absent the null object makes the next line throw, which the
			// catch turns into a null return despite the declared exception.
			JsonObject pJsonObject = _rootCa.getJsonObject("applicability");
			rXMLExpression = pJsonObject.getString("xml");
		}
		catch( Exception ex ) 
		{

		}

		return rXMLExpression;
	}


	/**
	 * Gets the display applicability string. 
	 *
	 * @return the display applicability string that can be displayed / used as it is 
	 */
	public String getDisplayApplicability() throws ChangeActionException
	{
		String rDisplayApplicability = null;

		try 
		{
			JsonObject pJsonObject = _rootCa.getJsonObject("applicability");
			rDisplayApplicability = pJsonObject.getString("display");
		}
		catch( Exception ex ) 
		{

		}

		return rDisplayApplicability;
	}

	/**
	 * Gets the proposed list that might Need to be deleted thru their IDs
	 *
	 * @return the deleted proposed changes
	 */
	public List<String> getProposedForDelete() throws ChangeActionException
	{
		List<String> rDeletedProposed = null;
		JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, "proposed");

		if ( pJsonArray != null) 
		{
			rDeletedProposed = new ArrayList<String>();

			for ( int ind =0; ind < pJsonArray.size() ; ind++)
			{
				// Entries are taken as raw strings without unmarshallPid, unlike getContextAsId,
				// so they come back in whatever form the payload holds.
				rDeletedProposed.add(pJsonArray.getString(ind));
			}
		}

		return rDeletedProposed;
	}

	/**
	 * returns the collection of RealizedChangeJSONHolder that are handled in the 'realized' bloc of JSON Structure for the Change Action
	 *
	 * @return the collection of RealizedChangeJSONHolder
	 * @throws ChangeActionException 
	 */
	public List<RealizedChangeJSONHolder> getRealized() throws ChangeActionException
	{
		List<RealizedChangeJSONHolder> rRealized = null;
		JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, "realized");

		if ( pJsonArray != null) 
		{
			rRealized = new ArrayList<RealizedChangeJSONHolder>();

			for ( int ind =0; ind < pJsonArray.size() ; ind++)
			{
				JsonObject iJsonObject = pJsonArray.getJsonObject(ind);

				RealizedChangeJSONHolder JSONobject = new RealizedChangeJSONHolder(iJsonObject);
				rRealized.add(JSONobject); 
			}

		}
		return rRealized;
	}


	/**
	 * Gets the People structure handled in the 'people' bloc of the JSON Structure for the Change Action (input side)
	 *
	 * @return the people Structure, or null if the people node is missing
	 */
	public People getPeopleIn() 
	{
		People rPeople = null;
		JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, "people");

		if ( pJsonArray != null) 
		{
			rPeople = new People();

			for ( int ind =0; ind < pJsonArray.size() ; ind++)
			{
				JsonObject iJsonObject = pJsonArray.getJsonObject(ind);

				// get the role that should be within {contributor | reviewer | follower | owner | all }
				// get the name of the person
				String iName = ChangeActionJsonUtil.getStringFromInputJsonObject(iJsonObject, "role");
				String iPerson = ChangeActionJsonUtil.getStringFromInputJsonObject(iJsonObject, "name");

				if ( iName.equals("contributor") ) 
				{
					if (rPeople.contributors==null) rPeople.contributors = new HashMap<String,Person>();

					Person pPerson = new Person();
					pPerson.name = iPerson;
					// Maps are keyed by person name, so a repeated name in one role keeps a single
					// entry.
					rPeople.contributors.put(iPerson, pPerson);
				}
				else if ( iName.equals("reviewer") ) 
				{
					if (rPeople.reviewers==null) rPeople.reviewers = new HashMap<String,Person>();

					Person pPerson = new Person();
					pPerson.name = iPerson;
					rPeople.reviewers.put(iPerson, pPerson);
				}
				else if ( iName.equals("follower") ) 
				{
					if (rPeople.followers==null) rPeople.followers = new HashMap<String,Person>();
					Person pPerson = new Person();
					pPerson.name = iPerson;
					rPeople.followers.put(iPerson, pPerson);
				}

				else if ( iName.equals("owner") ) 
				{
					Person pPerson = new Person();
					pPerson.name = iPerson;
					// Only one owner is kept; a later owner entry replaces an earlier one.
					rPeople.owner = pPerson;

				}
			   else if ( iName.equals("all") ) 
				{
					// "all" adds the person to contributors, reviewers and followers as three
					// distinct Person objects, but never makes them owner.
					if (rPeople.contributors==null) rPeople.contributors = new HashMap<String,Person>();
					Person tPerson1 = new Person();
					tPerson1.name = iPerson;
					rPeople.contributors.put(iPerson, tPerson1);

					if (rPeople.reviewers==null) rPeople.reviewers = new HashMap<String,Person>();
					Person tPerson2 = new Person();
					tPerson2.name = iPerson;
					rPeople.reviewers.put(iPerson, tPerson2);

					if (rPeople.followers==null) rPeople.followers = new HashMap<String,Person>();
					Person tPerson3 = new Person();
					tPerson3.name = iPerson;
					rPeople.followers.put(iPerson, tPerson3);

				}
			}
		}
		return rPeople;
	}

	/**
	 * Gets the People structure handled in the 'people' bloc of the JSON Structure for the Change Action (output side)
	 *
	 * @return the people Structure, or null if the people node is missing
	 */
	public People getPeopleOut() 
	{
		// Same parsing as getPeopleIn, entry for entry; a change to one must be mirrored in the
		// other to keep them consistent.
		People rPeople = null;
		JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, "people");

		if ( pJsonArray != null) 
		{
			rPeople = new People();

			for ( int ind =0; ind < pJsonArray.size() ; ind++)
			{
				JsonObject iJsonObject = pJsonArray.getJsonObject(ind);

				// get the role that should be within {contributor | reviewer | follower | owner | all }
				// get the name of the person
				String iName = ChangeActionJsonUtil.getStringFromInputJsonObject(iJsonObject, "role");
				String iPerson = ChangeActionJsonUtil.getStringFromInputJsonObject(iJsonObject, "name");

				if ( iName.equals("contributor") ) 
				{
					if (rPeople.contributors==null) rPeople.contributors = new HashMap<String,Person>();

					Person pPerson = new Person();
					pPerson.name = iPerson;
					rPeople.contributors.put(iPerson, pPerson);
				}
				else if ( iName.equals("reviewer") ) 
				{

					if (rPeople.reviewers==null) rPeople.reviewers = new HashMap<String,Person>();
					Person pPerson = new Person();
					pPerson.name = iPerson;
					rPeople.reviewers.put(iPerson, pPerson);
				}
				else if ( iName.equals("follower") ) 
				{
					if (rPeople.followers==null) rPeople.followers = new HashMap<String,Person>();
					Person pPerson = new Person();
					pPerson.name = iPerson;
					rPeople.followers.put(iPerson, pPerson);
				}

				else if ( iName.equals("owner") ) 
				{
					Person pPerson = new Person();
					pPerson.name = iPerson;
					rPeople.owner = pPerson;

				}
				else if ( iName.equals("all") ) 
				{
					if (rPeople.contributors==null) rPeople.contributors = new HashMap<String,Person>();
					Person tPerson1 = new Person();
					tPerson1.name = iPerson;
					rPeople.contributors.put(iPerson, tPerson1);

					if (rPeople.reviewers==null) rPeople.reviewers = new HashMap<String,Person>();
					Person tPerson2 = new Person();
					tPerson2.name = iPerson;
					rPeople.reviewers.put(iPerson, tPerson2);

					if (rPeople.followers==null) rPeople.followers = new HashMap<String,Person>();
					Person tPerson3 = new Person();
					tPerson3.name = iPerson;
					rPeople.followers.put(iPerson, tPerson3);
				}
			}
		}
		return rPeople;
	}



	/**
	 * returns the list of IDS for the Strings handled in the 'referential' bloc of JSON Structure for the Change Action
	 *
	 * @return the list of referentials thru their IDs
	 * @throws ChangeActionException 
	 */
	public List<String> getReferentialsAsId() throws ChangeActionException
	{

		List<String> tContext = null;

		// The node read is "referentials" (plural); entries are string ids passed through
		// unmarshallPid.
		JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, "referentials");

		if ( pJsonArray != null) 
		{
			tContext = new ArrayList<String>();

			for ( int ind =0; ind < pJsonArray.size() ; ind++)
			{
				String iId = ChangeActionJsonUtilities.unmarshallPid(pJsonArray.getString(ind));
				tContext.add(iId);
			}
		}
		return tContext;
	}

	/**
	 * returns the collection of ObjectDataJSONHOLDER for the objects handled in the 'referential' bloc of JSON Structure for the Change Action
	 *
	 * @return the collection of referential objects
	 * @throws ChangeActionException 
	 */
	public List<ObjectDataJSONHOLDER> GetReferentialsAsObjects() throws ChangeActionException
	{

		List<ObjectDataJSONHOLDER> tContext = null;

		JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, "referentials");

		if ( pJsonArray != null) 
		{
			tContext = new ArrayList<ObjectDataJSONHOLDER>();

			for ( int ind =0; ind < pJsonArray.size() ; ind++)
			{
				JsonObject iJsonObject = pJsonArray.getJsonObject(ind);

				ObjectDataJSONHOLDER JSONObject = new ObjectDataJSONHOLDER(iJsonObject);
				tContext.add(JSONObject); 
			}

		}
		return tContext;
	}



	/**
	 * returns the list of Strings handled as a bloc of JSON Structure for the input node name
	 *
	 * @param pNodeName string that of the node
	 * @return the list of vaules for the Json Array under the node
	 */
	private List<String> GetArrayFromName(String pNodeName)
	{
		// Returns null when the node is missing and an empty list when the array is empty; entries
		// must be JSON strings.
		List<String> rArray = null;
		JsonArray pJsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(_rootCa, pNodeName);

		if ( pJsonArray != null) 
		{
			rArray = new ArrayList<String>();

			for ( int ind =0; ind < pJsonArray.size() ; ind++)
			{
				rArray.add(pJsonArray.getString(ind));
			}
		}
		return rArray;
	}




}
