/*
 * Holds one branch-info entry and converts lists of such entries to and from JSON. An entry is a
 * version id resolved to its physical id, plus a title, comment, filter and inherited
 * notifications and errors. decodeBranchInfoRequestJson parses the "branchInfoRequests" array into
 * the caller's list, creating one BranchInfoRequest per element and optionally decoding per-entry
 * and global errors. buildJsonFromBranchInfoRequest walks such a list and has each entry write
 * itself through writeJson, after any global errors and before optional format options. The
 * builder casts every list element back to this class, so the list must hold only
 * BranchInfoRequest instances.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBranch;
import com.lanvebex.enovia.versioning.interfaces.IRequestBranchInfo;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;

public class BranchInfoRequest extends CommonVersionRequest implements IRequestBranchInfo
{

	
	private String _title = null ;
	private String _comment = null ;
	private String _filter = null ;
	/**
	 * Holds the physical id derived in the constructor, not the raw id given to it, and is what
	 * writeJson emits as "id".
	 */
	private String _versionId = null ;
	private String _rootId = null ;
	private String _relId = null ;


	public BranchInfoRequest(String versionId)
	
	{
		super();
		_log.trace("<--> BranchInfoRequest::({})",versionId);		
		// The incoming id is wrapped in an ENOVersioningVersionBranch with a null second argument,
		// and only its physical id is kept, so getVersionId and the JSON output report that form.
		_versionId = new ENOVersioningVersionBranch(versionId,null).getPhysicalId();
	}
	
	public void setBranchTitle(String title)
	{
		_title = title ;
	}
	
	public String getBranchTitle()
	{
		return _title ;
	}
	
	
	public String getVersionId()
	{
		return _versionId;
	}
	
	
	/*******************************************************************************************************
	 * 
	 * decodeBranchInfoRequestJson
	 * 
	 * {
	 *   "branchInfoRequests": [
	 *   	   {
	 *            "id": "40598.31161.16702.24327.32427.24785",
	 *            "title": "tralala",
	 *            "warnings": [],
	 *            "errors":
	 *            [
	 *                {
	 *                  "title" : "AddVersionCore.Error.VersionNotFound",
	 *                  "description", "" Further details
	 *                }
	 *            ],
	 *        }
	 *     ],
	 *   * "globalErrors" : [
	 *        {
	 *          "title" : "NonLinearVersioning.InputError.SourceObjectNotFound",
	 *          "details": "from versionedObjectId"
	 *        }
	 *   ] optional
	 *   
	 *
	 * --> one BranchInfoRequest per entry, added to the result list
	 * --> global errors (only when errors are decoded)
	 * 
	 *******************************************************************************************************/
	
	public  static ENOVersioningGlobalStatus decodeBranchInfoRequestJson(Context ctx,boolean withErrors, String jsonString,ENOVersioningOptions options,
			List<IRequestBranchInfo> assyResult)
			throws ENOVersioningException
	{

		_log.trace("--> BranchInfoRequest::decodeBranchInfoJson");
		if (assyResult == null || assyResult == null) throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.AddVersionRequestNull");
		// The caller's list is emptied here and reused as the output, so its earlier content is
		// lost even when parsing fails further on.
		assyResult.clear();
		JsonObject jsonObject = null;
		JsonArray jsonArray = null;

		try
		{

			// Any failure here, such as a null or malformed string, a top-level value that is not
			// an object, or a "branchInfoRequests" value that is not an array, becomes a generic
			// ENOVersioningJsonException. getJsonArray gives null only when the key is absent,
			// which the next check reports with the key name.
			jsonObject 	= Json.createReader(new StringReader(jsonString)).readObject();
			jsonArray   = jsonObject.getJsonArray("branchInfoRequests");                    
		}
		catch (Exception e) 
		{
			throw new ENOVersioningJsonException(ctx);
		} 
		if( jsonArray == null)	{				
			throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONMissingKey","branchInfoRequests" );	
		}

		// An empty array is rejected, so a successful decode always yields at least one entry.
		if (jsonArray.isEmpty())
		{
			throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONNoRequestDefined","branchInfoRequests") ;
		}	

		ENOVersioningGlobalStatus globalError = null ;
		
		// Global errors are decoded only when withErrors is set; otherwise the method returns
		// null.
		if (withErrors)
		{

			globalError = ENOVersioningGlobalStatus.decodeGlobalError(ctx, jsonObject);   
		}
	
		//-----------------------------------------------------------------------------------
		// Parcours des branch info Request 
		//-----------------------------------------------------------------------------------
		for (Iterator<JsonValue> iterator = jsonArray.iterator(); iterator.hasNext();) {

			String title = null ;
			JsonValue value = (JsonValue) iterator.next();

			// Every element must be a JSON object; any other element aborts the decode and leaves
			// in the list the entries already added.
			if(value.getValueType() != JsonValue.ValueType.OBJECT  ) throw new ENOVersioningJsonException(ctx);

			JsonObject addVersion 	= (JsonObject) value;
			if(!addVersion.containsKey("id")) throw new ENOVersioningJsonException(ctx, "NonLinearVersioning.Error.JSONMissingKey","id" );

			// getString throws a ClassCastException if "id" is present but not a string, and that
			// exception is not wrapped by this method.
			String versionId 	= addVersion.getString("id"); 

			// The title is optional and stays null when the key is absent.
			if(addVersion.containsKey("title"))  title = addVersion.getString("title"); 
			
			
			BranchInfoRequest branch = new BranchInfoRequest(versionId);
			_log.trace("* versionId:" + "{} / title: {} / comment: {} / filter: {} ({}/{})",versionId,title) ;
			
			branch.setBranchTitle(title);
			assyResult.add(branch) ;
			
			// Per-entry warnings and errors are read from the same element object, after the entry
			// is already in the list.
			if (withErrors) branch.decodeNotificationsAndErrors(ctx, addVersion);
			
			// The guard avoids building the toString text when tracing is off.
			if (_log.isTraceEnabled() ) _log.trace("   . {}",branch.toString());
		}

		_log.trace("<-- BranchInfoRequest::decodeBranchInfoJson()");
		return (globalError) ;
	}

	
	/*******************************************************************************************************
	 * 
	 * buildJsonFromBranchInfoRequest
	 * 
	 * 
	 * {
	 *  "globalErrors": [...{
	 *      "title" : "NonLinearVersioning.InputError.SourceObjectNotFound",
	 *      "details" : "from versionedObjectId"
	 * }], ...
	 *  
	 *  "branchInfoRequests" : [
			{
				"id": "40598.31161.60659.24347.11230.4998",
				"title": ...,
				"comment": ...,
				"filter": ...,
				"warnings": [],
				"errors": [
					{
						"title": "IndusObjectManager.InputError.CannotDisplayPLMInstance",
						"description": "64664.19443.29272.30681"
					}
				]
			}
		]
	 * }
	 *******************************************************************************************************/
	
	public static String buildJsonFromBranchInfoRequest(Context ctx, ENOVersioningGlobalStatus globalErrors, List<IRequestBranchInfo> branchInfoRequest, ENOVersioningOptions requestOpts, 
			ENOVersioningCache cache, boolean withOptions) 
	{
		_log.trace(" -- BranchInfoRequest::buildJsonFromBranchInfo()");

		JsonWriter jsonWriter = new JsonWriter();
		// Global errors, when given, are written before the array, so they come first in the
		// output object.
		if (globalErrors != null) globalErrors.addGlobalServiceResultJson(jsonWriter);
		jsonWriter.openArray("branchInfoRequests");


		for (IRequestBranchInfo branch : branchInfoRequest)
		{
			BranchInfoRequest branchRequest = (BranchInfoRequest) branch;
		
			// forInput is passed as false; writeJson uses it only in its trace message.
			branchRequest.writeJson(ctx,jsonWriter, requestOpts, cache,false);
		}
		jsonWriter.closeArray();
		// Format options follow the array only when withOptions is set; complete runs last so that
		// toString returns the finished JSON.
		if (withOptions) appendFormatOptions(ctx, requestOpts, jsonWriter) ;
		jsonWriter.complete();
		return jsonWriter.toString();
	}

	@Override
	public void writeJson(Context ctx,JsonWriter writer, ENOVersioningOptions options, ENOVersioningCache cache, boolean forInput) {

		_log.trace("--> BranchInfoRequest::writeJson(For input: {} )", forInput);		

		writer.openObject();
		
		//  "id": "40598.31161.60659.24347.11230.4998",
		writer.addVal("id",_versionId); 
		
		// Null title, comment or filter values are passed to addVal as they are, and JsonWriter
		// decides how a null is written.
		writer.addVal("title", _title);
		writer.addVal("comment", _comment);
		writer.addVal("filter", _filter);
		

		// "errors": [
		appendNotificationsAndErrors(ctx, writer);
		
		writer.closeObject();
		_log.trace("<-- BranchInfoRequest::writeJson()") ;
	}

	@Override
	public String getRequestName() { return null ; }

	/*****************************************************************************
	 * 
	 * toString (for logging in debug mode).
	 * 
	 *****************************************************************************/
	@Override
	public String toString() 
	{

		StringBuilder sb = new StringBuilder(200) ;
		// Only the notifications and errors are rendered; the version id and title are not part of
		// this text.
		_addNotificationsAndErrors(sb);

		return sb.toString();
	}

	@Override
	public Status validate(Context ctx) {
		return null;
	}

	public String getRoot() {
		return _rootId;
	}

	public String getFilter() {
		return _filter;
	}
}
