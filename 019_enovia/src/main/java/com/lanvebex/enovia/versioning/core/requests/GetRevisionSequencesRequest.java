/*
 * Holds a request for a revision sequence, given by exact name or by search pattern, together with
 * the sequence resolved for it. The static decoder turns a JSON "sequences" array into a map of
 * such requests, keyed by name or pattern. The static builder turns that map back into JSON once
 * callers have attached sequences with setRevisionSequence. A non-null global status replaces all
 * per-request output. reset clears the attached sequence so the request can be resolved again.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestGetRevisionSequences;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.Map;

import matrix.db.Context;

/**
 * Request to get a RevisionSequence (matching a name or a search pattern)
 */
public class GetRevisionSequencesRequest extends CommonVersionRequest implements IRequestGetRevisionSequences
{
	/**
	 * Exact sequence name, or the pattern when _lSearch is true.
	 */
	protected String _name = null;
	protected boolean _lSearch = false;
	/**
	 * Stays null until a caller resolves the request; the builder writes only requests whose
	 * sequence is set.
	 */
	protected ENOVersioningRevisionSequence _seq = null;
	
	public GetRevisionSequencesRequest(String iName, boolean ilSearch)
	{
		super();
		_name = iName;
		_lSearch = ilSearch;
		_log.trace("<--> GetRevisionSequencesRequest::GetRevisionSequencesRequest( \"{}\" - ilSearch: {} )",iName,ilSearch);
	}
	@Override
	public String getRequestName() {
		return "getRevisionSequencesRequests" ;
	}
	@Override
	public void reset()
	{
		super.reset();
		_seq = null;
	}
	@Override
	public Status validate(Context context) {return _status;}

	public String getName() {return _name;}
	public Boolean isSearchPattern() {return _lSearch;}

	public void setRevisionSequence(ENOVersioningRevisionSequence ipSequence) {_seq = ipSequence;}
	public ENOVersioningRevisionSequence getRevisionSequence() {return _seq;}
	
	
	public static boolean isNullOrEmptyMap(Map<?,?> map) {
        return map == null || map.isEmpty();
    }
	/**
	 * Returns the global status decoded from the top-level object when isFromService is true,
	 * otherwise null.
	 */
	public static ENOVersioningGlobalStatus decodeGetRevisionSequenceJson(Context context, boolean isFromService, String iJson, ENOVersioningOptions iOpt, Map<String, IRequestGetRevisionSequences> oRequests) throws ENOVersioningException
	{
		_log.trace("--> GetRevisionSequencesRequest::decodeGetRevisionSequenceJson");
		if(oRequests == null || oRequests == null)
			throw new ENOVersioningCheckException(context,"NonLinearVersioning.Error.AddVersionRequestNull");
		// Any previous contents of the output map are dropped. Elements are added in array order.
		// A later element with the same name replaces an earlier one, so {"name":"A"} followed by
		// {"search":"A"} leaves one search request.
		oRequests.clear();
		ENOVersioningGlobalStatus iReturn = null;
		JsonArray iArray = null, iErrors = null;
		JsonObject iObject = null, iNotif = null;
		try
		{
			if(iJson == null || iJson.isEmpty() || iJson.equals("{}"))
				throw new ENOVersioningCheckException(context,"NonLinearVersioning.Error.JSONFormatUnexpected");

			iObject = Json.createReader(new StringReader(iJson)).readObject();
			iArray = iObject.getJsonArray("sequences");
		} 
		catch(Exception e) 
		{
			throw new ENOVersioningJsonException(context);
		}

		// getJsonArray gives null when the key is absent, so that case gets its own missing-key
		// error.
		if(iArray == null)
			throw new ENOVersioningJsonException(context,"NonLinearVersioning.Error.JSONMissingKey","sequences");

		if(iArray.isEmpty())
			throw new ENOVersioningJsonException(context,"NonLinearVersioning.Error.JSONNoRequestDefined","sequences");
		
		if(isFromService)
		{
			iReturn = ENOVersioningGlobalStatus.decodeGlobalError(context, iObject);
		}

		JsonObject iElem  = null;
		String iName = null;
		for (JsonValue iVal : iArray)
		{
			// One non-object element rejects the whole payload, even after earlier elements were
			// added to the map.
			if (iVal.getValueType() != JsonValue.ValueType.OBJECT)
				throw new ENOVersioningJsonException(context);

			iElem = (JsonObject) iVal;
			boolean lSearchOption =  false;
			// When an element holds both keys, "name" wins and the request is an exact lookup.
			if(iElem.containsKey("name"))
			{
				iName = iElem.getString("name");
			}
			else if(iElem.containsKey("search"))
			{
				iName = iElem.getString("search");
				lSearchOption = true;
			}
			else
			{
				throw new ENOVersioningJsonException(context,"NonLinearVersioning.Error.JSONMissingKey","name");
			}
			
			GetRevisionSequencesRequest newReq = new GetRevisionSequencesRequest(iName,lSearchOption);
			oRequests.put(iName, newReq);
			if(isFromService)
				newReq.decodeNotificationsAndErrors(context, iElem);
		}
		_log.trace("<-- GetRevisionSequencesRequest::decodeGetRevisionSequenceJson()");
		return iReturn;
	}


	public static String buildJsonFromGetRevisionSequences(Context context, ENOVersioningGlobalStatus iGlobalStatus,
			Map<String, IRequestGetRevisionSequences> iVerReq, ENOVersioningOptions iOptionsOverride, boolean lgetHistory, boolean lResponse)
	{
		_log.trace("--> GetRevisionSequencesRequest::buildJsonFromGetRevisionSequencesRequest()");
		JsonWriter iWriter = null;
		// With a global status, the request map is ignored and only the global result is written.
		if(iGlobalStatus != null)
		{
			iWriter = new JsonWriter();
			iGlobalStatus.addGlobalServiceResultJson(iWriter);
			iWriter.complete();
		}
		else
		{
			iWriter = new JsonWriter(true);
			if(!isNullOrEmptyMap(iVerReq)) 
			{
				for (Map.Entry<String, IRequestGetRevisionSequences> iEntry : iVerReq.entrySet())
				{ 
					// The test runs on the entry's string form, not on the key alone.
					if(!iEntry.toString().contains("*"))	// skip wildcard entries
					{
						// Every map value must be this class, or the cast fails.
						GetRevisionSequencesRequest iVal = (GetRevisionSequencesRequest) iEntry.getValue();
						if( iVal!=null)
						{
							// template type 4 is not written out
							if (iVal.getRevisionSequence() != null && !iVal.getRevisionSequence().isRevisionTemplateOfType(4))
							{
								//Fill jsonWriter
								iVal.writeJson(context, iWriter,iOptionsOverride,null,lgetHistory);		
							}
						}
					}
				}
			}
			// Runs even when the map is null or empty, so an empty list is still produced.
			iWriter.closeArray();
		}
		_log.trace("<-- GetRevisionSequencesRequest::buildJsonFromGetRevisionSequencesRequest({})",iWriter.toString());
		return iWriter.toString();
	}
	public void writeJsonOLD(Context context, JsonWriter oWriter, ENOVersioningOptions iOpt, ENOVersioningCache iCache,boolean iClearSource) throws ENOVersioningException
	{
		_log.trace("--> GetRevisionSequencesRequest::writeJson(For input: {} )",iClearSource);

		ENOVersioningOptions iOpenOption =  (getCurrentOptions() == null) ?  iOpt : getCurrentOptions();
		oWriter.openObject();
		// With clear-source, or without a resolved sequence, only the request key and value are
		// written.
		if (iClearSource)
		{
			if(_lSearch)
				oWriter.addVal("search", _name);
			else
				oWriter.addVal("name", _name);
		}
		else if ( _seq == null)
		{
			if(_lSearch)
				oWriter.addVal("search", _name);
			else
				oWriter.addVal("name", _name);
		}
		else
		{
			// Unless the reason is 'R', a boolean search flag is written instead of the name.
			if (getReason() != 'R')
				oWriter.addVal("search", true);
			else
				oWriter.addVal("name", _name);
			// The sequence is nested under "sequence", and then notifications and errors follow
			// inside the same object.
			oWriter.openObject("sequence");
			_seq.writeJson(context, oWriter, null, null, iClearSource, false);
			oWriter.closeObject();

			appendNotificationsAndErrors(context, oWriter);
		}
		oWriter.closeObject();
		_log.trace("<-- GetRevisionSequencesRequest::writeJson()");
	}
	/**
	 * The three branches write different shapes: a wrapped key, a bare key, or an object holding
	 * the sequence.
	 */
	@Override
	public void writeJson(Context context, JsonWriter oWriter, ENOVersioningOptions iOpt, ENOVersioningCache iCache,boolean iClearSource)
	{
		_log.trace("--> GetRevisionSequencesRequest::writeJson(For input: {} )",iClearSource);
		ENOVersioningOptions iOpenOption =  (getCurrentOptions() == null) ?  iOpt : getCurrentOptions();
		// With the clear-source flag, only the key and value are written, in their own object.
		// Without a resolved sequence, the bare key and value are written, with no enclosing
		// object.
		if (iClearSource)
		{
			oWriter.openObject();
			if(_lSearch)
				oWriter.addVal("search", _name);
			else
				oWriter.addVal("name", _name);
			oWriter.closeObject();
		}
		else if ( _seq == null)
		{
			if(_lSearch)
				oWriter.addVal("search", _name);
			else
				oWriter.addVal("name", _name);
		}
		else
		{
			oWriter.openObject();
			_log.trace("     .{} - Revision Name: {} / Type: {} "
					, _seq.toString()
					, _seq.getName()
					,_seq.getRevisionTemplateType());
			// A type-4 template gives an empty object here; the builder filters such sequences out
			// before calling, so they never reach its output.
			if (!_seq.isRevisionTemplateOfType(4))
			{
				_seq.writeJson(context, oWriter, null, null, iClearSource, false);
			}
			oWriter.closeObject();
		}
		_log.trace("<-- GetRevisionSequencesRequest::writeJson()");
	}
}
