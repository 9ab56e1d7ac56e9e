package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.interfaces.IRequestDeleteVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;

/**
 * The DeleteVersionRequest is used for both
 * <ul>
 * 	<li> a request to delete an existing version
 * 	<li> the output of version deletion
 * </ul>
 * General attributes are inside the parent class {@link CommonVersionRequest}
 * Specific features are
 * <ul>
 * 	<li> The physical id of the version to delete
 * 	<li> Optionally, the physical Id of another version remaining in the family
 * 	<li> label, code, type, name, logical id and major id of the deleted version
 * </ul>
 * Either a logical delete (default) or a physical delete is requested.
 */
public class DeleteVersionRequest extends CommonVersionRequest implements IRequestDeleteVersion {


	//------------------------------- Properties customed for the DeleteVersionRequest
	
	/** Physical Id of the version to be deleted */
	private String _iObjectPhyId;
	/** Physical id of another version remaining in the family, if any */
	private String _oOtherPhyId;

	/** For logging only : Label of version to be deleted */
	private String _oObjectLabel;
	/** Name of version to be deleted */
	private String _oObjectName;
	/** For logging only : Code of version to be deleted */
	private String _oObjectCode;
	/** For logging only : Revision chain logical id of the deleted version */
	private String _oObjectLogicalId;
	/** For logging only : Revision chain major id of the deleted version */
	private String _oObjectMajorId;
	/** For logging only : Type of the object  (as found in the Business Object)  */
	private String _oObjectType; 

	/** Client tasks updated */
	private String _updatedClientTasks ;

	/** true for a logical delete (default), false for a physical delete */
	private boolean logicalDelete = true;

	/** 
	 * Constructor
	 * @param iSuppPhyId Physical Id of the version to be deleted  
	 */
	public DeleteVersionRequest(String iSuppPhyId) {
		// build the requests as a virtual Branch
		_iObjectPhyId = bidToBranch(iSuppPhyId);
	}

	/** 
	 * Constructor
	 * @param iSuppPhyId Physical Id of the version to be suppressed 
	 * @param reason reason of the request
	 * @param type type of the version
	 */
	public DeleteVersionRequest(String iSuppPhyId, char reason, char type) {
		// build the requests as a virtual Branch
		_iObjectPhyId = bidToBranch(iSuppPhyId);

		// Reason and type are only stored here; the one-argument constructor leaves them at
		// whatever the parent class initialises them to.
		_oReason = reason;
		_oType = type;
	}


	/**
	 * Returns the id as converted by bidToBranch in the constructor, not the raw id that was
	 * passed in.
	 */
	public String getVersionPhysicalId() {
		return _iObjectPhyId;
	}


	/** returns the JSON Root name associated to the considered Object Type */
	@Override
	public String getRequestName() {
		return "deleteRequests";
	}


	/** Returns the request to its inital state for further loop processing  (keep name) */
	@Override
	public void reset() {
		// The id of the version to delete and the logical/physical delete mode are left untouched,
		// so the same request can be processed again in a further loop.
		_log.trace("<--> DeleteVersionRequest::reset()");

		super.reset();

		_oOtherPhyId = null;

		_oObjectLabel = null;
		_oObjectName = null ;
		_oObjectCode = null;
		_oObjectLogicalId = null;
		_oObjectMajorId = null;
		_oObjectType = null;
	}


	/**
	 * Checks the well formedness of the request, especially if ids are existing
	 * @param iContext
	 * @return the status of the request
	 */
	@Override
	public Status validate(Context iContext) {
		_log.trace("<--> DeleteVersionRequest::validate()");
		// "deleteRequests" is passed as the context of the check; the outcome is recorded in
		// _status rather than thrown from here.
		_checkObjectId(iContext, _iObjectPhyId, "deleteRequests");

		return _status;
	}

	/**
	 * @return true if no other version id is defined for the family
	 */
	public boolean isLastVersion() {
		// Both null and an empty string count as "no other version", so either form marks the
		// deleted version as the last of its family.
		return (_oOtherPhyId ==null ||_oOtherPhyId.isEmpty());
	}


	public String getAnotherVersionId() {
		return _oOtherPhyId;
	}
	public void setAnotherVersionId(String iObjectId) {
		_oOtherPhyId = iObjectId;
	}

	// for logging mainly
	public String   getVersionLabel() {return _oObjectLabel; }
	public void     setVersionLabel(String label) { _oObjectLabel=label; }
	public String   getVersionCode() {return _oObjectCode; }
	public void     setVersionCode(String code) { _oObjectCode=code; }
	public String getObjectName() {
		return _oObjectName;
	}
	public void setObjectName(String name) {
		_oObjectName = name;
	}
	public String getObjectType() {
		return _oObjectType;
	}
	public void setObjectType(String aObjectType) {
		_oObjectType = aObjectType;
	}
	public String getObjectLogicalId() {
		return _oObjectLogicalId;
	}
	public void setObjectLogicalId(String iObjectLogicalId) {
		_oObjectLogicalId = iObjectLogicalId;
	}
	public String getObjectMajorId() {
		return _oObjectMajorId;
	}
	public void setObjectMajorId(String iObjectMajorId) {
		_oObjectMajorId = iObjectMajorId;
	}


	//--------------------------------------------------------------------------------
	//
	//						JSON SERVICES
	//
	//--------------------------------------------------------------------------------	

	/**
	 * Decodes the set of Version Deletion messages provided as JSON string
	 * All requests are parsed and initialized. Errors are also parsed
	 * @param iContext
	 * @param detailedInfos provide extra info for the other side (label, code, reason, type, errors)
	 * @param iJSonMsg The JSON string must contain the field "deleteRequests"
	 * @param io_styleParms defines how data are returned, 
	 * @param io_onlyRequests is cleared, then filled with all requests found in the Json string
	 * @return the decoded global error, or null
	 * @throws ENOVersioningException 
	 */
	public static ENOVersioningGlobalStatus decodeDeleteVersionJson(Context iContext, boolean detailedInfos, String iJSonMsg, ENOVersioningOptions io_styleParms, Map<String, IRequestDeleteVersion> io_onlyRequests) throws ENOVersioningException {

		_log.trace("--> DeleteVersionRequest::decodeDeleteVersionJson");

		// the request map is mandatory
		if (io_onlyRequests == null) {
			// The map is checked before any parsing, so a null map fails even when the JSON itself
			// is valid.
			throw new ENOVersioningCheckException(iContext,"NonLinearVersioning.Error.AddVersionRequestNull");
		}

		// clean previous results
		io_onlyRequests.clear(); 
		ENOVersioningGlobalStatus anyError = null;		
		JsonArray reqJSONArray;
		JsonObject inputParameters;       

		try {

			JsonReader jsr = Json.createReader(new StringReader(iJSonMsg));

			inputParameters = jsr.readObject();

			//=======  Get the array of delete requests
			reqJSONArray = inputParameters.getJsonArray  ("deleteRequests");

		} catch (Exception e1) {
			// Any failure here, whether a syntax error, a root that is not an object, a null
			// message, or a "deleteRequests" value that is not an array, is reported as the same
			// generic JSON exception.
			throw new ENOVersioningJsonException(iContext);	
		}       

		// A missing key and an empty array are reported as distinct errors, so an empty request
		// list is never accepted.
		if(reqJSONArray == null) {throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONMissingKey","deleteRequests");}
		if(reqJSONArray.isEmpty()) {throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONNoRequestDefined","deleteRequests");}

		//----------------------   FIRST decode the failure if any

		if (detailedInfos) {
			// The global error is decoded only in detailed mode; otherwise this method always
			// returns null.
			anyError = ENOVersioningGlobalStatus.decodeGlobalError(iContext, inputParameters);
		}

		// Update the format options from the JSON content
		updateFormatOptionsFromJson(iContext, inputParameters, io_styleParms);

		// each entry of the array must be an object
		String objectOnError;    

		for (Iterator<JsonValue> iterator = reqJSONArray.iterator(); iterator.hasNext();) { 

			// Reset on every entry so that no id carries over from the previous element.
			objectOnError = null;
			JsonValue reqNode = (JsonValue) iterator.next(); 
			if (reqNode.getValueType() != JsonValue.ValueType.OBJECT) {throw new ENOVersioningJsonException(iContext);}
			JsonObject newRequest = (JsonObject) reqNode;


			//  mandatory fields for a request object: id	
			if (!newRequest.containsKey("id")) {throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONMissingKey", "id");}
			// getString throws if "id" is present but is not a JSON string; that exception is not
			// converted to a versioning exception.
			objectOnError= newRequest.getString ("id");

			//  optional fields for a request object: code, label, completion, t

			String previousCode = null;
			String previousVersionLabel = null;
			// Default values: 'R' means a plain request and '?' means an unknown type. They are
			// applied to the request only in detailed mode.
			char reason = 'R';
			char propType= '?';

			if (detailedInfos) {
				if (   newRequest.containsKey("code")) 
					previousCode = newRequest.getString("code");

				if (   newRequest.containsKey("label")) 
					previousVersionLabel = newRequest.getString("label");

				if (newRequest.containsKey("completion"))
					if (newRequest.getBoolean("completion")) reason = 'C';

				if(newRequest.containsKey ("t") ) {
					switch (newRequest.getString("t")) {
					case "M" : propType= 'M';break;
					case "B" : propType= 'B';break;
					case "R" : propType= 'R';break;
					case "P" : propType= 'P';break;    	
					// An unrecognised "t" value falls back to '?' rather than failing.
					default : propType= '?';
					}
				}    
			}
			// version to delete should not exist twice !
			if (io_onlyRequests.containsKey(objectOnError)  ){
				// A duplicate id aborts the whole decode, leaving the earlier requests already in
				// the map.
				throw new ENOVersioningCheckException      (iContext,"NonLinearVersioning.Error.OneSourceAtOnce");
			}

			// ------ fresh new new object (properties are reset to empty) 
			DeleteVersionRequest currentRequest = new DeleteVersionRequest(objectOnError);

			if (_log.isTraceEnabled()) {
				_log.trace("   . {}",currentRequest.toString());
			}
			//-------- decode the delete mode
			if (newRequest.containsKey("deleteMode")) {
				// Only the exact value "physical" selects a physical delete; any other value keeps
				// the default logical delete.
				if(newRequest.getString("deleteMode").equals("physical")){currentRequest.setPhysicalDelete();}
			}

			// Store it as new delete request
			io_onlyRequests.put(objectOnError, currentRequest);

			//Complete the info not included into constructor
			if (detailedInfos) {
				currentRequest.setVersionLabel(previousVersionLabel);
				currentRequest.setVersionCode(previousCode);
				// setReason/setType are called only in detailed mode; in plain mode the request
				// keeps the defaults set by the one-argument constructor.
				currentRequest.setReason(reason);
				currentRequest.setType(propType);

				if (detailedInfos) {
					currentRequest.decodeNotificationsAndErrors(iContext, newRequest);
				}

			}

		} //end for each version 


		_log.trace("<-- DeleteVersionRequest::decodeDeleteVersionJson()");

		return anyError;

	}







	/**
	 * Exports the requests to a JSON string
	 * @param iContext
	 * @param iError  the global error status to be serialized as service result
	 * @param iRequests  the deletion objects
	 * @param ioStyleParms the format options
	 * @param addedVersions the cache used when writing the object ids
	 * @param intents the intents written when NLS infos are requested
	 * @param withFormatOption true to append the format options
	 * @return the JSON String representative
	 * @throws ENOVersioningException 
	 */
	public static String buildJsonFromDeleteVersion(Context iContext, 
			ENOVersioningGlobalStatus iError,
			Map<String, IRequestDeleteVersion> iRequests, 
			ENOVersioningOptions ioStyleParms,			
			ENOVersioningCache addedVersions,
			int intents,
			boolean withFormatOption)
			 throws ENOVersioningException {


		_log.trace(" -- DeleteVersionRequest::buildJsonFromDeleteVersion()");

		JsonWriter jwr2 = new JsonWriter();


		//------------------------------  Global error info (if not null)
		if (iError!=null) {
			iError.addGlobalServiceResultJson(jwr2);
		}            		

		//------------------------------  All delete requests are exported		
		jwr2.openArray("deleteRequests");


		for (Map.Entry<String, IRequestDeleteVersion> entry : iRequests.entrySet())
		{        	  

			// The cast assumes every map value is a DeleteVersionRequest; any other implementation
			// of the interface throws ClassCastException.
			DeleteVersionRequest currentVersion = (DeleteVersionRequest) entry.getValue();

			// forInput is false, so every entry is written in output form, with label, code, type
			// and errors.
			currentVersion.writeJson(iContext,jwr2, ioStyleParms, addedVersions, false);	
		}

		jwr2.closeArray();

		// Format options and NLS intents are mutually exclusive: intents are written only when
		// format options are not appended and the NLS-infos option is set.
		if (withFormatOption) {
			appendFormatOptions(iContext, ioStyleParms, jwr2);
		} else {
			if (ioStyleParms.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS)) {
				computeIntentsJson(iContext, jwr2, intents);
			} 
		}

		jwr2.complete();

		return jwr2.toString();
	}

	/**
	 * Export a delete request to Json writer 
	 * @param ioJwr Json Writer already opened
	 * @param ioStyleParms style parameters 
	 * @param addedVersions
	 * @param forInput  force input format (for instance hides errors)
	 * @throws ENOVersioningException 
	 */
	@Override
	public void     writeJson(Context iContext, JsonWriter ioJwr, ENOVersioningOptions ioStyleParms, ENOVersioningCache addedVersions, boolean forInput) throws ENOVersioningException {
		_log.trace("--> DeleteVersionRequest::writeJson(For input: {} )", forInput);

		if (getCurrentOptions() == null) {ENOVersioningOptions currentOptions = ioStyleParms;}

		// For input, no object detail. For output, depends on the option
		boolean addObjDetail = false;
		// In input form the object-detail option is ignored and ids are always written without
		// detail.
		if (!forInput) {
			addObjDetail = ioStyleParms.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_OBJECT_DETAIL );
		} 

		ioJwr.openObject();
		//-------------- version id
		addObjectIdInJson(iContext, addedVersions, addObjDetail, ioJwr, "id",  this.getVersionPhysicalId());


		if (!forInput) { // always on output, option or not in details
			ioJwr.addVal("label", this.getVersionLabel());
			ioJwr.addVal("code", this.getVersionCode());	
			ioJwr.addVal("type", this.getObjectType());			
			ioJwr.addVal("name", this.getObjectName());			
			ioJwr.addVal("majorid", this.getObjectMajorId());			
			ioJwr.addVal("logicalid", this.getObjectLogicalId());			

			// "completion" is written for any reason other than 'R', including 'E' and 'S', not
			// only for 'C'. Decoding then turns it back into 'C'.
			if(this.getReason() != 'R') ioJwr.addVal("completion", true);

			// The type is always written as a one-character string, for example "?" when it was
			// never set.
			ioJwr.addVal("t", String.valueOf(this.getType()));

			appendNotificationsAndErrors(iContext, ioJwr);

		}
		ioJwr.closeObject();

		_log.trace("<-- DeleteVersionRequest::writeJson()");

	}

	/**
	 * Writes the requests and the answers to the request in StringBuilder  
	 * 
	 */
	@Override
	public String toString() {

		StringBuilder message = new StringBuilder(200);

		// The parent's _oReason and _oType are used directly; any reason other than E, C or S
		// prints as REQUEST.
		message.append("Version Delete Request--> for: ").append(this._iObjectPhyId).append(" / Type: ").append(_oType);

		switch (_oReason) {
		case 'E':message.append(" / Reason: ENGINE");break;
		case 'C': message.append(" / Reason: APPLICATIVE COMPLETION");break;
		case 'S': message.append(" / Reason: SYSTEM COMPLETION"); break;
		default: message.append(" / Reason: REQUEST");
		}

		if (_oObjectLabel != null && !_oObjectLabel.isEmpty()) message.append(" / Label: ").append(this._oObjectLabel);
		if (_oObjectCode != null && !_oObjectCode.isEmpty()) message.append(" / Code: ").append(this._oObjectCode);
		if (_oObjectName != null && !_oObjectName.isEmpty()) message.append(" / Name: ").append(this._oObjectName);

		if (_oObjectLogicalId != null && !_oObjectLogicalId.isEmpty()) message.append(" / logId: ").append(this._oObjectLogicalId);
		if (_oObjectMajorId != null && !_oObjectMajorId.isEmpty()) message.append(" / majId: ").append(this._oObjectMajorId);
		message.append(System.lineSeparator());

		if (_oOtherPhyId != null && !_oOtherPhyId.isEmpty()) message.append("Version family also contains also ").append(this._oOtherPhyId).append(System.lineSeparator());

		_addNotificationsAndErrors(message);

		return message.toString();
	}

	
	@Override
	public void setPhysicalDelete() {
		logicalDelete =false;
		
	}

	@Override
	public boolean isLogicalDelete() {
		return logicalDelete;
	}

}
