package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.interfaces.IRequestCompositionEdit;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.List;

import matrix.db.Context;

/**
 * Request to edit the structure of composition values
 * Contains all the input to allow to add or remove relationship on the composition
 */
public class EditCompositionRequest extends CommonVersionRequest implements IRequestCompositionEdit
{
	// operator codes: 0 = none, 1 = add, 2 = remove
	private int _iOper = 0;
	private String _iFatherId = null;
	private String _iChildId = null;

	public EditCompositionRequest(int pOper, String pIdFather, String pIdChild){
		super();
		_iOper = pOper;
		_iFatherId = pIdFather;
		_iChildId = pIdChild;
	}

	@Override
	public String getRequestName(){
		return "instances";
	}

	@Override
	public void reset() {
		_log.trace("<--> EditCompositionRequest::reset()");
		super.reset();
	}

	/**
	 * Check that IDs provided are correct.
	 * @param ctx
	 */
	@Override
	public Status validate(Context ctx) {
	// Both IDs are checked even if the first fails, so errors for both can be recorded before the
	// reflexive check.
	_log.trace("<--> EditCompositionRequest::validate()");
	//-- call basic checks
	_checkObjectId(ctx, _iFatherId, "father");
	_checkObjectId(ctx, _iChildId , "child");
	
	//-- checks that father <> child
	if (_iFatherId!=null && _iChildId!=null){
		// A request that links an object to itself is refused; the check is skipped when either ID
		// is null.
		if(_iChildId.equals(_iFatherId))
			return setError(ctx, "NonLinearVersioning.Error.NoReflexiveComposition");
		}
	// Returns whatever status the ID checks left, which may already be an error.
	return _status;
	}
	
	//-- Attribute accessors
	
	public int getOperation(){
		return _iOper;
	}
	public String getFatherId(){
		return _iFatherId;
	}
	public String getChildId(){
		return _iChildId;
	}
	
	
	//---------------------------------------------------------------------------
	// DECODE INPUT JSON
	//
	// Typically
	// { "instances": [{"operator":"ADD", "father":"xxxxx", "child":"yyyy"} ] }
	//---------------------------------------------------------------------------
	/**
	 * Read the JSON encoded Edit Composition intent and add the corresponding request to the list
	 * 
	 * Expected structure is:
	 * { "instances": [
	 * 		{"operator":"ADD", "father":"xxxxx", "child":"yyyy"} ] }
	 * 
	 * @param ctx
	 * @param withGlobalStatus
	 * @param iJson  the JSON encoded edit intent
	 * @param pOptions the options to be updated from the format options found in the JSON
	 * @param outList the request list to be populated
	 * 
	 * @return null or the global error status found in the input JSON
	 * 
	 * @throws ENOVersioningException may be triggered if Json format is wrong
	 * @throws ENOVersioningJsonException 
	 * @throws ENOVersioningCheckException 
	 */
	public static ENOVersioningGlobalStatus decodeEditIntentJson(Context ctx,boolean withGlobalStatus, String iJson, ENOVersioningOptions pOptions, List<IRequestCompositionEdit> outList) throws ENOVersioningException{
		_log.trace("--> EditCompositionRequest::decodeEditIntentJson");
		// The list is cleared before any parsing, so if parsing fails the caller sees it empty or
		// holding only the requests decoded before the failure.
		if (outList==null ||outList==null)
			throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.AddVersionRequestNull");

		//-- Create and empty result list
		outList.clear();
		
		String fatherId = null;
		String childId = null;
		//-- Open Json object from string
		JsonObject root = null;
		JsonArray listIntents = null;

		//-- Open the JsonObject and retrieve the array
		try{
			// Any failure to read the text or to find an array under "instances" is caught and
			// rethrown as a generic JSON error, so the cause is not kept.
			JsonReader reader = Json.createReader(new StringReader(iJson));
			root = reader.readObject();
			//-- store intent edit request
			listIntents = root.getJsonArray("instances");
		}catch(Exception e){
			throw new ENOVersioningJsonException(ctx);
		}
		if (listIntents==null) 	throw new ENOVersioningJsonException(ctx,"NonLinearVersioning.Error.JSONMissingKey","instances");
		// An empty array is rejected, so a successful decode always returns at least one request.
		if (listIntents.isEmpty())   throw new ENOVersioningJsonException(ctx,"NonLinearVersioning.Error.JSONNoRequestDefined","instances");
		
		ENOVersioningGlobalStatus globalStatus = null;
		// The global status is decoded only when asked for; otherwise null is returned.
		if (withGlobalStatus)
			globalStatus= ENOVersioningGlobalStatus.decodeGlobalError(ctx, root);
		// Update options based on format options found in JSON
		updateFormatOptionsFromJson(ctx, root, pOptions);		

		
		
		//-- Loop on all elements to decode them
		for (JsonValue jsonValue : listIntents) {
			//-- reject the current element if it does not respect expected format
			if(jsonValue.getValueType()!=JsonValue.ValueType.OBJECT){
				// A non-object entry aborts the whole decode; the requests already added stay in
				// the list.
				throw new ENOVersioningJsonException(ctx);
			}
			//-- Get the element as a JSON Object
			JsonObject loJsonObject = (JsonObject) jsonValue;

			//-- reject the current request if mandatory attributes are missing
			if(!loJsonObject.containsKey("operator"))  throw new ENOVersioningJsonException(ctx,"NonLinearVersioning.Error.JSONMissingKey","operator");
			if(!loJsonObject.containsKey("father"))    throw new ENOVersioningJsonException(ctx,"NonLinearVersioning.Error.JSONMissingKey","father");
			if(!loJsonObject.containsKey("child"))     throw new ENOVersioningJsonException(ctx,"NonLinearVersioning.Error.JSONMissingKey","child");
			
			//-- Get Father and Children IDs
			fatherId = loJsonObject.getString("father");
			// getString throws if the key holds a non-string value; that exception is not wrapped
			// here.
			childId = loJsonObject.getString("child");

			//-- Get the operator
			String operatorString = loJsonObject.getString("operator");
			int oper = 0 ;
			// Matching ignores case but not spaces: " ADD" maps to 0 and fails below.
			if (operatorString.equalsIgnoreCase("ADD")) oper = 1;
			else if (operatorString.equalsIgnoreCase("REMOVE"))	oper = 2;
			
			//-- Create the requests
			EditCompositionRequest newRequest= new EditCompositionRequest(oper, fatherId, childId);

			_log.trace("* Operator: {} / Ancestor: {} / Successor: {} / Semantic: {}", oper , fatherId, childId, operatorString);
			
			// The request is added before the operator is checked, so on an invalid operator the
			// list ends with that request carrying its error before the exception is thrown.
			outList.add(newRequest);
			if (withGlobalStatus)
				newRequest.decodeNotificationsAndErrors(ctx, loJsonObject);

			

			//-- Check Errors
			//-- Check that the operator is valid
			if(oper == 0){
				// The error is stored on the request as well as thrown, so a caller holding the
				// list can still encode it in the response.
				newRequest.setError(ctx,"NonLinearVersioning.Error.JSONInvalidValue","operator",operatorString);
				throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.JSONInvalidValue","operator",operatorString);
			}
		}
		_log.trace("<-- EditCompositionRequest::decodeEditIntentJson()");
		
		return globalStatus;
	}//End decodeEditIntent

	////////////////////////////////////////////////////////////////////
	// ENCODE OUTPUT JSON
	// Typically
	// {"instances":[{"operator":"ADD", "father":"xxxxx", "child":"yyyy"} ] }
	///////////////////////////////////////////////////////////////////
	public static String buildJsonFromEditComposition(Context ctx, ENOVersioningGlobalStatus globalStatus,List<IRequestCompositionEdit> outList, ENOVersioningOptions pOptions,ENOVersioningCache pCache,boolean writeFormatOptions) throws ENOVersioningException{
		_log.trace("<--> EditCompositionRequest::buildJsonFromEditComposition()");
		JsonWriter writer = new JsonWriter();
		//-- call generic method to add the global Error 
		if (globalStatus !=null) 
			globalStatus.addGlobalServiceResultJson(writer);
		//-- start array for instances
		writer.openArray("instances");
		// Every element must be an EditCompositionRequest; any other implementation of the
		// interface makes this cast throw.
		EditCompositionRequest request = null;
		for (IRequestCompositionEdit lrequestIntent : outList) {
			request=(EditCompositionRequest)lrequestIntent;
			// Passing false writes each entry in response form, with object details (if enabled)
			// and its errors.
			request.writeJson(ctx, writer, pOptions,pCache,false);
		}
		//-- close all
		writer.closeArray();
		// Add to output json either the format options or the NLS infos
		if (writeFormatOptions)
			appendFormatOptions(ctx, pOptions, writer);
		else if (pOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS))
			computeIntentsJson(ctx, writer, 16777215);
		
		// complete() must come after the array and the optional trailing blocks, since toString()
		// reads the finished text.
		writer.complete();
		return writer.toString();
	}
	
	
	
	/**
	 * build a Json from the request
	 */
	@Override
	public void writeJson(Context ctx, JsonWriter writer, ENOVersioningOptions pOptions,ENOVersioningCache pCache,boolean isRequest) throws ENOVersioningException {
		_log.trace("--> EditCompositionRequest::writeJson(For input: {} )",isRequest);

		if (getCurrentOptions()==null) {
			ENOVersioningOptions requestOptions = pOptions;
		}
		//-- Initialize format options
		boolean displayFullObjectInfos=false;
		// Object details depend on WITH_OBJECT_DETAIL only for responses; request encoding always
		// writes plain IDs.
		if (!isRequest)
			displayFullObjectInfos= pOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_OBJECT_DETAIL);
		//-- open object
		writer.openObject();
		
		//-- write operation
		switch (getOperation()) {
			case 1:
				writer.addVal("operator", "ADD");
				break;
			case 2:
				writer.addVal("operator", "REMOVE");
				break;
			// Any code other than 1 or 2 is written as "NONE", which the decoder rejects as an
			// invalid operator.
			default:
				writer.addVal("operator", "NONE");
			break;
		}
		// Father is written before child, matching the key order of the input format.
		addObjectIdInJson(ctx, pCache, displayFullObjectInfos, writer, "father" ,getFatherId());
		addObjectIdInJson(ctx, pCache, displayFullObjectInfos, writer, "child"  ,getChildId());

		//-- for response, append the errors
		if (!isRequest)
			appendNotificationsAndErrors(ctx,writer);
			
		//-- Closed Object
		writer.closeObject();
		_log.trace("<-- EditCompositionRequest::writeJson()");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(200);
		//-- intent
		switch (_iOper) {
		case 1:
			sb.append("EditIntent --> ADD from ");
			break;
		case 2:
			sb.append("EditIntent --> REMOVE from ");
		break;
		default:
			sb.append("EditIntent --> NONE from ");
		break;
		}
		//-- father
		sb.append(_iFatherId);
		// Null IDs print as "null" through StringBuilder.
		sb.append(" to ").append(_iChildId);
		sb.append(System.lineSeparator());
		//-- status
		_addNotificationsAndErrors(sb);
		return sb.toString();
	}
}
