package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.interfaces.IRequestEditIntent;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.List;

import matrix.db.Context;

/**
 * Request to edit the structure of semantic versioning relationship
 * Contains all the input to allow to add or remove relationship on the matrix
 */
public class EditIntentRequest extends CommonVersionRequest implements IRequestEditIntent
{
	// operator codes: 0 = none, 1 = add, 2 = remove
	private int _iOper = 0;
	/**
	 * Ancestor and successor are stored after bidToBranch, so the getters and JSON return the
	 * converted IDs, not the raw input.
	 */
	private String _iAncestorId = null;
	private String _iSuccessorId = null;
	private ENOVersioningSemanticRelationType _iIntent = null;
	
	/**
	 * The _o fields are outputs filled in after processing; reset() clears them so a reused
	 * request does not report a stale edge or item.
	 */
	private String _oAncestorFamId = null;
	private String _oSuccessorFamId = null;
	private String _oItemId = null;

	public EditIntentRequest(int pOper, String pIdAncestor, String pIdSuccessor, ENOVersioningSemanticRelationType pIntent){
		super();
		_iOper = pOper;
		_iAncestorId = bidToBranch(pIdAncestor);
		_iSuccessorId = bidToBranch(pIdSuccessor);
		_iIntent = pIntent;
	}

	@Override
	public String getRequestName(){
		return "edges";
	}

	@Override
	public void reset() {
		_log.trace("<--> EditIntentRequest::reset()");
		super.reset();
		// Only the output fields are cleared; the input operator, IDs and semantic are kept so the
		// request can be run again.
		_oAncestorFamId = null;
		_oSuccessorFamId = null;
		_oItemId = null;
	}

	/**
	 * Check that IDs provided are correct.
	 * @param ctx
	 */
	@Override
	public Status validate(Context ctx) {
	_log.trace("<--> EditIntentRequest::validate()");
	//-- call basic checks
	_checkObjectId(ctx, _iAncestorId, "ancestor");
	// Both IDs are checked before the reflexive test, so errors on each ID are recorded
	// independently.
	_checkObjectId(ctx, _iSuccessorId , "successor");
	
	//-- checks that X<>Y
	if (_iAncestorId!=null && _iSuccessorId!=null){
		// An edge from an object to itself is refused, but only when both IDs are non-null.
		if(_iSuccessorId.equals(_iAncestorId))
			return setError(ctx, "NonLinearVersioning.Error.NoReflexiveSemanticEdge");
		}
	
	
	return _status;
	}
	
	//-- Attribute accessors
	
	public int getOperation(){
		return _iOper;
	}
	public String getAncestorId(){
		return _iAncestorId;
	}
	public String getSuccessorId(){
		return _iSuccessorId;
	}
	public ENOVersioningSemanticRelationType getIntent(){
		return _iIntent;
	}
	
	/**
	 * Both family IDs are set together; setting them does not touch the item ID.
	 */
	public void setIntentEdgeInformation(String pAncestorFamId,String pSuccessorFamId){
		_oAncestorFamId = pAncestorFamId;
		_oSuccessorFamId = pSuccessorFamId;
	}
	public void setIntentEdgeItem(String pItemId){
		_oItemId= pItemId;
	}
	
	public String getAncestorFamId(){
		return _oAncestorFamId;
	}
	public String getSuccessorFamId(){
		return _oSuccessorFamId;
	}
	public String getItemId(){
		return _oItemId;
	}
	
	
	//---------------------------------------------------------------------------
	// DECODE INPUT JSON
	//---------------------------------------------------------------------------
	/**
	 * Read the JSON encoded Edit Intent and add the corresponding request to the list
	 * 
	 * Expected structure is:
	 * { "edges": [
	 * 		{"operator":"ADD","semantic":"continuous","ancestor":"xxxxx","successor":"yyyy"} ] }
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
	public static ENOVersioningGlobalStatus decodeEditIntentJson(Context ctx,boolean withGlobalStatus, String iJson, ENOVersioningOptions pOptions, List<IRequestEditIntent> outList) throws ENOVersioningException{
		_log.trace("--> EditIntentRequest::decodeEditIntentJson");
		// The list is emptied first; on any later exception it holds only the requests decoded so
		// far.
		if (outList==null ||outList==null)
			throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.AddVersionRequestNull");

		//-- Create and empty result list
		outList.clear();
		
		String ancId = null;
		String sucId = null;
		//-- Open Json object from string
		JsonObject root = null;
		JsonArray listIntents = null;

		//-- Open the JsonObject and retrieve the array
		try{
			// Unreadable text, a non-object root or a non-array "edges" value all surface as the
			// same generic JSON error.
			JsonReader reader = Json.createReader(new StringReader(iJson));
			root = reader.readObject();
			//-- store intent edit request
			listIntents = root.getJsonArray("edges");
		}catch(Exception e){
			throw new ENOVersioningJsonException(ctx);
		}
		if (listIntents==null) 	throw new ENOVersioningJsonException(ctx,"NonLinearVersioning.Error.JSONMissingKey","edges");
		// An empty "edges" array is an error, so success always yields at least one request.
		if (listIntents.isEmpty())   throw new ENOVersioningJsonException(ctx,"NonLinearVersioning.Error.JSONNoRequestDefined","edges");
		
		ENOVersioningGlobalStatus globalStatus = null;
		if (withGlobalStatus)
			globalStatus= ENOVersioningGlobalStatus.decodeGlobalError(ctx, root);
		// Update options based on format options found in JSON
		updateFormatOptionsFromJson(ctx, root, pOptions);		

		
		
		//-- Loop on all elements to decode them
		for (JsonValue jsonValue : listIntents) {
			//-- reject the current element if it does not respect expected format
			if(jsonValue.getValueType()!=JsonValue.ValueType.OBJECT){
				// One malformed entry aborts the whole batch; nothing after it is decoded.
				throw new ENOVersioningJsonException(ctx);
			}
			//-- Get the element as a JSON Object
			JsonObject loJsonObject = (JsonObject) jsonValue;

			//-- reject the current request if mandatory attributes are missing
			if(!loJsonObject.containsKey("operator"))  throw new ENOVersioningJsonException(ctx,"NonLinearVersioning.Error.JSONMissingKey","operator");
			if(!loJsonObject.containsKey("semantic"))  throw new ENOVersioningJsonException(ctx,"NonLinearVersioning.Error.JSONMissingKey","semantic");
			if(!loJsonObject.containsKey("ancestor"))     throw new ENOVersioningJsonException(ctx,"NonLinearVersioning.Error.JSONMissingKey","ancestor");
			// All four keys must be present; a missing one throws before any request is built for
			// that entry.
			if(!loJsonObject.containsKey("successor"))     throw new ENOVersioningJsonException(ctx,"NonLinearVersioning.Error.JSONMissingKey","successor");
			
			//-- Get Ancestor and Successor IDs
			ancId = loJsonObject.getString("ancestor");
			// getString throws if the value is not a string, and that exception passes through
			// unwrapped.
			sucId = loJsonObject.getString("successor");

			//-- Get the operator
			String operatorString = loJsonObject.getString("operator").trim().toUpperCase();
			int oper = 0 ;
			if (operatorString.equalsIgnoreCase("ADD")) oper = 1;
			else if (operatorString.equalsIgnoreCase("REMOVE"))	oper = 2;
			
			//-- Get the semantic
			String semanticString = loJsonObject.getString("semantic");
			// An unrecognised semantic gives UNKNOWN rather than an exception; it is rejected
			// below after the request is added.
			ENOVersioningSemanticRelationType semantic = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(semanticString);
			
			//-- Create the requests
			EditIntentRequest newRequest= new EditIntentRequest(oper, ancId, sucId,semantic);

			_log.trace("* Operator: {} / Ancestor: {} / Successor: {} / Semantic: {} ({}/{})",oper , ancId, sucId, semantic, semanticString,operatorString);
			
			// The request is added before validation, so an invalid semantic or operator leaves it
			// last in the list with its error set.
			outList.add(newRequest);
			if (withGlobalStatus)
				newRequest.decodeNotificationsAndErrors(ctx, loJsonObject);


			//-- Check Errors
			//-- Check that the semantic is existing
			if(semantic == ENOVersioningSemanticRelationType.UNKNOWN){
				newRequest.setError(ctx,"NonLinearVersioning.Error.JSONInvalidValue","semantic",semanticString);
				throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.JSONInvalidValue","semantic",semanticString);
			}
			
			// Operator code 0 means the text was neither ADD nor REMOVE.
			if(oper == 0){
				newRequest.setError(ctx,"NonLinearVersioning.Error.JSONInvalidValue","operator",operatorString);
				throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.JSONInvalidValue","operator",operatorString);
			}
			
		}
		_log.trace("<-- EditIntentRequest::decodeEditIntentJson()");
		
		return globalStatus;
	}//End decodeEditIntent

	////////////////////////////////////////////////////////////////////
	// ENCODE OUTPUT JSON
	///////////////////////////////////////////////////////////////////
	public static String buildJsonFromEditIntent(Context ctx, ENOVersioningGlobalStatus globalStatus,List<IRequestEditIntent> outList, ENOVersioningOptions pOptions,ENOVersioningCache pCache,int pNlsFlags,boolean writeFormatOptions) throws ENOVersioningException{
		_log.trace(" -- EditIntentRequest::buildJsonFromEditIntent()");
		JsonWriter writer = new JsonWriter();
		//-- call generic method to add the global Error 
		if (globalStatus !=null) 
			globalStatus.addGlobalServiceResultJson(writer);
		//-- start array for edges
		writer.openArray("edges");
		EditIntentRequest request = null;
		for (IRequestEditIntent iRequestEditIntent : outList) {
			// Every element must be an EditIntentRequest; other implementations of the interface
			// make this cast throw.
			request = (EditIntentRequest)iRequestEditIntent;
			request.writeJson(ctx, writer, pOptions,pCache,false);
		}
		//-- close all
		writer.closeArray();
		// Add to output json either the format options or the NLS infos
		if (writeFormatOptions)
			appendFormatOptions(ctx, pOptions, writer);
		else if (pOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS))
			computeIntentsJson(ctx, writer, pNlsFlags);

		// complete() must run after all blocks are appended, since toString() returns the finished
		// text.
		writer.complete();
		return writer.toString();
	}
	

	/**
	 * Add to the provided writer a JSON string expected for input format and output
	 */
	@Override
	public void writeJson(Context ctx, JsonWriter writer, ENOVersioningOptions pOptions,ENOVersioningCache pCache,boolean isRequest) throws ENOVersioningException {
		_log.trace("--> EditIntentRequest::writeJson(For input: {} )",isRequest);

		if (getCurrentOptions()==null) {
			ENOVersioningOptions requestOptions = pOptions;
		}
		//-- Initialize format options
		boolean displayFullObjectInfos=false;
		// Object details are written only for responses and only when WITH_OBJECT_DETAIL is set.
		if (!isRequest)
			displayFullObjectInfos= pOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_OBJECT_DETAIL);
		//-- open object
		writer.openObject();
		
		//-- write operation
		switch (getOperation()) {
			case 1:
				writer.addVal("operator","ADD");
				break;
			case 2:
				writer.addVal("operator","REMOVE");
				break;
			// Codes other than 1 and 2 are written as "NONE", which would not decode back into a
			// valid request.
			default:
				writer.addVal("operator","NONE");
			break;
		}
		addObjectIdInJson(ctx, pCache, displayFullObjectInfos, writer, "ancestor" ,getAncestorId());

		addObjectIdInJson(ctx, pCache, displayFullObjectInfos, writer, "successor" ,getSuccessorId());
		
		// Semantic is written after the two IDs; a null or UNKNOWN intent is written however the
		// conversion renders it.
		writer.addVal("semantic",ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(getIntent()));
		
		//-- for response, append the errors
		if (!isRequest)
			appendNotificationsAndErrors(ctx,writer);
			
		//-- Closed Object
		writer.closeObject();
		_log.trace("<-- EditIntentRequest::writeJson()");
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
		//-- ancestor
		sb.append(_iAncestorId);
		// The semantic is shown through the same conversion used for JSON, so the log text matches
		// the encoded value.
		sb.append(" to ").append(_iSuccessorId).append(" type ").append(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(_iIntent));
		sb.append(System.lineSeparator());
		//-- item
		if (_oItemId!=null && !_oItemId.isEmpty()){
			sb.append(" in Item: ").append(_oItemId).append(System.lineSeparator());
		}
		//-- status
		_addNotificationsAndErrors(sb);
		return sb.toString();
	}
	
	
}
