package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import jakarta.json.Json;
import jakarta.json.JsonException;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.Arrays;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/** The GlobalStatus is the global status of a service call: HTTP error code, severity, error key and message.
 * <ul>
 * <li> It can be decoded from the Json content of a request
 * <li> It can be built from scratch, from a versioning NLS message or from an exception
 * </ul>
 */
public class ENOVersioningGlobalStatus {

	/** Logger for the class */
	protected static final XLogger _log = XLoggerFactory.getXLogger ("ENOVersioning");

	/** Http error code (100..5** for true error, 200 otherwise */
	protected int     _httpError;

	/** Severity of this error. Default is STARTED */
	protected Status        _nStatus;

	/** Global Error Number as defined in resource. NULL if no global error */
	protected String        _errorNumber;

	/** Global Error message according to language and resource
	 * @see com.lanvebex.enovia.versioning.util.ENOVersioningException#BuildNlsMessage
	 *	 */
	protected String        _errorMsg;

	/** Creates a generic global status STARTED */
	public ENOVersioningGlobalStatus() {
		_httpError= 200;
		_nStatus= Status.STARTED;
		_errorNumber= null;
		_errorMsg   = null;
	}
	
	
	/** Built a global error from a versioning NLS message which details its severity too
	 * @param iContext
	 * @param errorLevel  the severity for this error
	 * @param errorId description for localization
	 * @param msgArgs the args if they are needed in the message
	 */
	public ENOVersioningGlobalStatus(Context iContext, Status errorLevel, String errorId, String... msgArgs) {

		_log.trace("==> Standard Global Error: Severity: {} / Error: {}", errorLevel, errorId);

		// A business error is deliberately carried with HTTP 200; only the severity and key signal
		// the failure.
		_httpError=  200; // a business error leads to 200 
		_nStatus=    errorLevel;
		_errorNumber= errorId;					
		_errorMsg= ENOVersioningException.BuildNlsMessage(iContext,errorId, msgArgs);

	}

	/** Builds a global error from a ENOVersioningException 
	 * The HTTP error code is 400 for a Json exception, 101 otherwise
	 *  
	 */
	public ENOVersioningGlobalStatus(ENOVersioningException eue) {
		if (_log.isTraceEnabled()) {
			_log.trace("==> Global Error from  ENOVersioningException: {}",eue.getMessage());
		}
		// The stack trace is printed every time a status is built from an exception, whatever the
		// log level.
		eue.printStackTrace();

		_nStatus     = Status.ERROR;
		_errorNumber = eue.getErrorNumber();
		_errorMsg    = eue.getLocalizedMessage();
		// Example: a JSON exception gives errorID 400, and any other versioning exception gives
		// 101.
		_httpError= eue instanceof ENOVersioningJsonException ? 400 : 101;
	}

	/**
	 * Create a global Status from scratch
	 * @param httpError  the http error code
	 * @param level of the error
	 * @param errorId  the versioning key
	 * @param msg associated message
	 */
	public ENOVersioningGlobalStatus(int httpError, Status level, String errorId, String msg) {
		_log.trace("==> HTTP Global Error:  HTTP error: {} / Sevrity: {} / Error: {}",httpError, level, errorId);

		_httpError=  httpError;
		_nStatus=    level;
		_errorNumber= errorId;					
		_errorMsg= msg;
	}


	/** Returns the HTTP error code 
	 *  (100..5** for true error, 200 otherwise */
	public int getErrorCode() {return _httpError;}

	/** Returns the global status of the service execution */
	public Status getStatus() {return _nStatus;}

	/** Error number to be used in the requests or during the completion phase */
	public String getErrorNumber(){return _errorNumber;}
    public void setErrorNumber(String key) {_errorNumber=key;}
	
	/** Error message  associated to the error number */
	public String getErrorMessage(){return _errorMsg;}



	/** Adds a global notification to the global error. An error replaces the stored
	 * error id and message and sets the status to ERROR; any other level only replaces the status.
	 * @param iContext
	 * @param level Error or Warning
	 * @param errorId when error is ERROR => error id is set, message is stored (technical) 
	 * @param errorMessage Resulting error message
	 */
	public void AddNotification(Context iContext,Status level,String errorId, String errorMessage) {

		_log.trace("<--> ENOVersioningGlobalStatus::addNotification severity {} error {} message: {}",level,errorId,errorMessage);

		// An ERROR overwrites any earlier id and message, so only the last error is kept. A lower
		// level passed afterwards overwrites the ERROR status but leaves its id and message in
		// place.
		if (Status.ERROR.equals(level)) { // the error replaces the stored one
			_errorMsg = errorMessage;   
			_errorNumber = errorId;
			_nStatus = Status.ERROR;

		}   else 
			_nStatus = level; // other levels only replace the status
	}


	//--------------------------------------------------------------------------------
	//                         JSON SERVICES
	//--------------------------------------------------------------------------------	

	/**
	 * Adds the global error to the writer unless the status is STARTED
	 * @param ioJwr Json Writer already opened within an object
	 */
	public void addGlobalServiceResultJson(JsonWriter ioJwr)   {

		_log.trace("<--> ENOVersioningGlobalStatus::addGlobalServiceResultJson({})", this._nStatus);

		// STARTED means no error, so nothing at all is written. Example: the default constructor
		// produces no global-result fields.
		if (_nStatus  != Status.STARTED) {
			ioJwr.addVal("errorID"   ,  this._httpError );
			ioJwr.addVal("severity"    , this._nStatus.name());

			_log.trace("Error Message: {}",_errorMsg);

			// A message in list form is written as a list: the items of a JSON array ["a b", "c"]
			// as they are, those of plain text [a b, c] split on commas, trimmed and quoted. The
			// stored message is left as it is.
			if (null!= _errorMsg && _errorMsg.startsWith("[") && _errorMsg.endsWith("]")) {
				// Extract messages list
				String[] messageList;
				try {
					messageList = Json.createReader(new StringReader(_errorMsg)).readArray().stream().map(JsonValue::toString).toArray(String[]::new);
				} catch (JsonException plainText) {
					messageList = Arrays.stream(_errorMsg.substring(1, _errorMsg.length() - 1).split(",")).map(message -> Json.createValue(message.trim()).toString()).toArray(String[]::new);
				}

				ioJwr.openArray("errorMessages");
				
				for (String message : messageList)
				{
					// Each item is valid JSON by itself, so it is written as it is.
					ioJwr.addValNoQuote(message);
				}
				ioJwr.closeArray();

			} else {
				ioJwr.addVal("errorMessage",  this._errorMsg);
			}
			ioJwr.addVal("key" ,  this._errorNumber);
		}
	}


	/**
	 * Exports global Error in single object global error mode
	 * @return the JSON GLobal error Status
	 */ 
	public  String buildJsonGlobalServiceResult()    {

		_log.trace("<--> ENOVersioningGlobalStatus::buildJsonGlobalServiceResult()");

		JsonWriter jwr = new JsonWriter();
		this.addGlobalServiceResultJson(jwr);

		jwr.complete();
		return jwr.toString();	

	}


	/** 
	 * Checks (if present) the global error from the global options map of the Json request
	 * @param inputParameters the options map
	 * @return a Version Global Status object with the details, null if no error key is defined
	 * @throws ENOVersioningException 
	 */
	public static  ENOVersioningGlobalStatus decodeGlobalError(Context iContext, JsonObject inputParameters) throws ENOVersioningException {

		_log.trace("--> ENOVersioningGlobalStatus::decodeGlobalError()");

		ENOVersioningGlobalStatus globalError = null;

		// errorID defaults to 200 when it is absent, blank or of a type other than number or
		// string.
		int errorId = 200;
		String eKey= null ;
		String eMessage= null; 
		Status severity = Status.STARTED;

		if (inputParameters.containsKey("errorID")) {

			JsonValue.ValueType errorType = inputParameters.get("errorID").getValueType();
			if (errorType == JsonValue.ValueType.NUMBER) {
				errorId = inputParameters.getInt("errorID");
				_log.trace("\tGlobal Error Id: {}",errorId);

			} else if (errorType == JsonValue.ValueType.STRING) {
				// A string that is not numeric makes Integer.parseInt throw NumberFormatException,
				// which is not converted to a versioning exception.
				String errorIdTxt = inputParameters.getString("errorID").trim();
				if (errorIdTxt!= null && !errorIdTxt.isEmpty()) {errorId= Integer.parseInt(errorIdTxt );}
				_log.trace("\tGlobal Error Id: {} with input strin {}",errorId,errorIdTxt);
			}

		}


		if (inputParameters.containsKey("key")) {

			JsonValue.ValueType jvt = inputParameters.get("key").getValueType();
			if (jvt != JsonValue.ValueType.STRING) {throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONInvalidValue", "key", jvt.toString());}

			eKey = inputParameters.getString("key");
			_log.trace("\tGlobal Error Key: {}",eKey);

		}
		if (inputParameters.containsKey("errorMessage")) {

			JsonValue.ValueType jvt = inputParameters.get("errorMessage").getValueType();
			if (jvt != JsonValue.ValueType.STRING) {throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONInvalidValue", "errorMessage", jvt.toString());}

			eMessage = inputParameters.getString("errorMessage");
			_log.trace("\tGlobal Error message: {}",eMessage);

		}
		if (inputParameters.containsKey("severity")) {

			JsonValue.ValueType jvt = inputParameters.get("severity").getValueType();
			if (jvt != JsonValue.ValueType.STRING) {throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONInvalidValue", "severity", jvt.toString());}

			String severityTxt = inputParameters.getString("severity");
			// Status.valueOf is case-sensitive, and an unknown name throws
			// IllegalArgumentException.
			severity = Status.valueOf(severityTxt );
			_log.trace("\tGlobal Error severity: {}",severityTxt);

		}

		// A status is built only when a non-empty key is present; an errorID, message or severity
		// without a key yields null.
		if (eKey != null && !eKey.isEmpty()) {
			globalError = new ENOVersioningGlobalStatus(errorId, severity, eKey, eMessage);
		}

		_log.trace("<-- ENOVersioningGlobalStatus::decodeGlobalError() --> {}",globalError);
		return globalError;

	}

	/** 
	 * Writes the error in a StringBuilder (for logging mainly)
	 * 
	 */
	@Override
	public String toString() {

		StringBuilder message = new StringBuilder(1000);

		message.append("ENOVersioningGlobalStatus--> Status: ").append(this._nStatus.name());

		// The key and message are printed together when either one is set, so the other may print
		// as "null".
		if (_errorMsg != null || _errorNumber != null) message.append(" / key: ").append(_errorNumber).append(" / message: ").append(_errorMsg);

		message.append(System.lineSeparator());
		return message.toString();
	}

}
