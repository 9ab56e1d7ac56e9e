/*
 * Declares the ten derived-output operations behind the class that the dsdo factory loads from
 * configuration; every method takes a database Context and reports failure as ENOXException.
 */
package com.lanvebex.enovia.xapps.dsdo.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.List;

import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.Context;

public interface IdsdoAuthoring {
	public List<String> getAllDerivedOutputsInfo(Context context, JsonObject json4In) throws ENOXException;
	public String addDerivedOutput(Context context, JsonObject json4In) throws ENOXException;
	/**
	 * Sync and removal name their target by parent object id plus file name, and the JSON argument
	 * carries the remaining details.
	 */
	public String syncDerivedOutput(Context context, String sParentobjectId,String sFilename, JsonObject json4In) throws ENOXException;
	/**
	 * Unlike the other JSON-taking methods, removal receives a JsonArray rather than a JsonObject.
	 */
	public ENOXJsonObjectBuilder removeDerivedOutput(Context context, String sParentobjectId,String sFilename, JsonArray json4In) throws ENOXException;
	public ENOXJsonObjectBuilder downloadDerivedOutput(Context context, String sparentobjectId, String sobjectname)throws ENOXException;
	public ENOXJsonObjectBuilder getCheckInTicket(Context context, JsonObject jsoninput)throws ENOXException ;
	/**
	 * Rule lookups take plain string identifiers instead of JSON and return string lists.
	 */
	public List<String> getAllDerivedOutputRules(Context context, String sEntityObjectId, String sCategoryNameFilter) throws ENOXException;
	public List<String> getDerivedOutputRule(Context context, String sDeviationRule) throws ENOXException;
	public ENOXJsonObjectBuilder createDerivedOutputJobs(Context context, JsonObject json4In) throws ENOXException;
	public ENOXJsonObjectBuilder fetchAllDerivedOutputsInfo(Context context, JsonObject json4In) throws ENOXException;

}
