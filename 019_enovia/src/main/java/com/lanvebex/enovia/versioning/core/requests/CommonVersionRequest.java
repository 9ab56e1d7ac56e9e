/*
 * Serves as the shared base for versioning requests. It holds one request's status, its error key
 * and messages, the attribute values to set, the names to publish, the options, the source
 * information and the collected client tasks. It also supplies the static JSON decoding and
 * writing helpers that subclasses use. Subclasses supply getRequestName, validate and writeJson.
 * The methods fit this order: decode options, attribute values and source information from the
 * incoming JSON; record failures through the setError overloads; turn values and selected names
 * into attribute requests with prepareAttributesAccess; then write status, options, attributes,
 * updated objects and client tasks to a JsonWriter. Once a setError overload has run, isOKStatus
 * is false until reset or setStatus changes the status.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningRelationship;
import com.lanvebex.enovia.versioning.core.kernel.MQLRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningAttributeDefinition;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningAttributeRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningConversionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.transaction.ENOVersioningTransaction;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestStatus;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningAuthoringOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOutput;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseException;
import com.lanvebex.plm.config.expression.exception.CfgException;
import com.calnera.ipml.IPMLException;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.AttributeList;
import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.util.ErrorMessage;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Internal super class to implement an intent request.
*/
public abstract class CommonVersionRequest implements IRequestStatus
{

	/*
	 ** Enumeration operation type
	 */
	public enum EventOperation {

		/**
		 * None is the starting value and the one reset() restores. It adds no text in
		 * _addExecutedOperationToString and writes a null oper value in appendExecutedOperation.
		 */
		None,
		ReviseMajor,
		ReviseMinor,
		Revise,
		Duplicate,
		Create,
		Delete,
	}
	
	/*
	 ** Request global status
	 */
	protected Set<String>													_attributesSet		= null;
	/**
	 * Only setSelectedAttributesSet and its getter touch this set. Unlike _attributesSet, it
	 * drives no select request and no JSON output here.
	 */
	protected Set<String>													_selectedAttributesSet	= null;
	/**
	 * Three states matter here. Null means no interface access was requested, an empty set means
	 * access was requested but nothing was found, and a non-empty set lists the names.
	 * _attributeSelectToString, appendSelectAttributeInJson and appendAttributeResultInJson each
	 * branch on these states.
	 */
	protected Set<String>													_interfacesToPublish	= null;
	/**
	 * Holds the values sent by the caller, keyed by attribute name. It stays null until the first
	 * put method runs. prepareAttributesAccess turns each entry into an update request, and
	 * reset() leaves it untouched.
	 */
	protected Map<String,ENOVersioningAttribute>							_attributesValues	= null;
	/**
	 * Kernel attribute list filled by addAttributes. It stays null until the first call, so
	 * getAttributes can return null.
	 */
	protected AttributeList													_attributesForUpdate = null;
	protected ENOVersioningOptions												_options				= null;
	/**
	 * Holds one request per attribute name, built lazily by getAttributeRequest. Each request
	 * carries the update and select flags that prepareAttributesAccess sets. reset() empties the
	 * map but keeps the map object.
	 */
	protected Map<String,ENOVersioningAttributeRequest>						_attributesRequest	= null;
	/**
	 * 'R' is both the initial value and the value reset() puts back.
	 */
	protected char															_oReason			= 'R';
	protected char															_oType				= '?';			// '?' as initialisation state
	protected EventOperation												_oEvent = CommonVersionRequest.EventOperation.None;
	/**
	 * Holds the identifier this request completes. It is set by setForCompletionOf and cleared
	 * back to null by reset().
	 */
	protected String														_completionOfId		= null;
	/**
	 * Key/value pairs decoded from the JSON source object. putSourceValue creates the map lazily,
	 * and reset() drops it.
	 */
	protected Map<String,String>											_sourceInformation	= null;
	/**
	 * Client tasks gathered for this request. addClientTasks creates the list on first use, and
	 * appendClientTasks appends the filtered tasks to it through that method.
	 */
	private ClientTaskList													_clientTaskList		= null;
	// Macro definition
	public static final String												START_ATTR				= " . \"";
	public static final String												END_ATTR				= "\"";
	public static final String												START_EQUAL				= "\"=\"";
	public static final String												END_STRING				= "\"";
	public static final String												UNSET					= "\" unset"; // Attribute with no value
	public static final String												START_INTENT			= " + ";
	public static final String												SEPARATOR_INTENT		= " -- ";
	public static final String												S_TYPE_REL				= "R";
	/**
	 * Delimiters that transformStringInListOfString uses to tell a bracketed list from a plain
	 * single value.
	 */
	public static final char 												START_ARRAY				= '[';
	public static final char 												END_ARRAY				= ']';
	/**
	 * Used for missing items: for null or empty input and empty list slots in
	 * transformStringInListOfString, and for JSON null array elements in decodeAttributeValue.
	 */
	public static final String												EMPTY_VALUE				= "";
	/**
	 * Holds the single message text. When _errorMsges is not empty, appendNotificationsAndErrors
	 * writes that list instead, and this field does not appear in the output.
	 */
	protected String														_errorMsg				= null;
	/**
	 * Only the IPMLException overload adds to this list, and only when its collected parameter
	 * count is not exactly one. reset() clears it; without a reset, lists from successive calls
	 * pile up.
	 */
	protected List<String>													_errorMsges = new ArrayList<>();
	/*
	 ** Status of the current request
	 */
	protected String														_errorKey		= null;
	/**
	 * Starts at STARTED, which isOKStatus already treats as OK. Only ERROR makes that check fail.
	 */
	protected Status 														_status			= Status.STARTED;
	/**
	 * Labels written as the reason of each client task in appendClientTasks, chosen by comparing
	 * the task's reason with the ClientTask constants.
	 */
	public static final String												CLIENT_TASK_REASON_NOTICETASK		= "NOTICETASK";
	public static final String												CLIENT_TASK_REASON_ERRORTASK			= "ERRORTASK";
	public static final String												CLIENT_TASK_REASON_WARNINGTASK			= "WARNINGTASK";
	public static final String												CLIENT_TASK_REASON_EXTERNALTASK		= "EXTERNALTASK";
	public static final String												CLIENT_TASK_REASON_APPLTASK			= "APPLTASK";
	public static final String												CLIENT_TASK_REASON_OPENVIEWTASK		= "OPENVIEWTASK";
	public static final String												CLIENT_TASK_REASON_OPENEDITTASK		= "OPENEDITTASK";
	public static final String												CLIENT_TASK_REASON_CHECKINTASK			= "CHECKINTASK";
	public static final String												CLIENT_TASK_REASON_CHECKOUTTASK		= "CHECKOUTTASK";
	public static final String												CLIENT_TASK_REASON_NOTASK			= "NOTASK";
	public static final String												CLIENT_TASK_REASON_UPDATECLIENTTASK			= "UPDATECLIENTTASK";
	public static final String												CLIENT_TASK_REASON_POPCONTEXTTASK			= "POPCONTEXTTASK";
	public static final String												CLIENT_TASK_REASON_PUSHCONTEXTTASK			= "PUSHCONTEXTTASK";
	public static final String												CLIENT_TASK_REASON_ERRORAFTERCOMMITTASK			= "ERRORAFTERCOMMITTASK";
	
	
	/**
	 * Static logger shared by every instance and by the static helpers. Nearly all calls here are
	 * trace level, so they cost little when tracing is off.
	 */
	protected static final XLogger											_log				= XLoggerFactory.getXLogger("ENOVersioning");

	/*
	 ** Reason
	 */
	public char getReason()
	{
		return this._oReason;
	}

	/**
	 * The Character is unboxed into the char field, so passing null throws NullPointerException.
	 */
	public void setReason(Character sReason)
	{
		this._oReason = sReason;
	}

	public char getType()
	{
		// Returns '?' until _checkObjectId runs. Each call to _checkObjectId overwrites this
		// value, including with '?' on failure.
		return this._oType;
	}
	
	/**
	 * Unboxed like setReason, so null is not accepted. A later _checkObjectId call replaces the
	 * value set here.
	 */
	public void setType(Character sType)
	{
		this._oType = sType;
	}
	
	/*
	 ** Executed request operation
	 */
	public EventOperation getExecutedOperation()
	{
		return this._oEvent;
	}

	public void setExecutedOperation(EventOperation sEvent)
	{
		this._oEvent = sEvent;
	}

	/**
	 * Appends a fragment such as " / Oper: Create" for the current event and returns the same
	 * builder for chaining. None adds nothing.
	 */
	protected StringBuilder _addExecutedOperationToString(StringBuilder sb)
	{
		switch (this._oEvent) {
			case ReviseMajor:		sb.append(" / Oper: Major revise");	break;
			case ReviseMinor:		sb.append(" / Oper: Minor revise");	break;
			case Revise:			sb.append(" / Oper: Revise");		break;
			case Duplicate:			sb.append(" / Oper: Duplicate");	break;
			case Create:			sb.append(" / Oper: Create");		break;
			case Delete:			sb.append(" / Oper: Delete");		break;
			case None:
			default:
				break;
		}
		return sb;
	}

	/**
	 * Appends a line break, " ==> Execution result: " with the status name, and a line break. Key
	 * and message are added together once either is set, and the missing one prints as the text
	 * null. For example, key K with no message gives / key: K / message: null.
	 */
	protected StringBuilder _addNotificationsAndErrors(StringBuilder sb)
	{
		String sStatus = null;
		switch (this._status) {
			case ERROR:			sStatus = "ERROR";		break;
			case STARTED:		sStatus = "STARTED";	break;
			case SUCCEEDED:		sStatus = "SUCCEEDED";	break;
			default:
				break;
		}
		if (null != sStatus) {
			sb.append(System.lineSeparator()).append(" ==> Execution result: ").append(sStatus);
			if (this._errorMsg != null || this._errorKey != null) {
				sb.append(" / key: ").append(this._errorKey);
				sb.append(" / message: ").append(this._errorMsg);
			}
			sb.append(System.lineSeparator());
		}
		return sb;
	}

	/*
	 ** To and From revise
	 */
	public String getForCompletionOf()
	{
		return this._completionOfId;
	}

	public void setForCompletionOf(String sCompleteId)
	{
		this._completionOfId = sCompleteId;
	}

	/*
	 ** Needed to attach the current request to the execution result of the bus function
	 */
	public abstract String getRequestName();

	/*
	 ** Reset operation for a new execution.
	 ** Only simple per-object information is reset; request information such as ENOVersioningOptions is kept.
	 */
	public void reset()
	{
		// Kept across runs: _options, _oType, _attributesSet, _selectedAttributesSet,
		// _interfacesToPublish, _attributesValues, _attributesForUpdate and _clientTaskList. A
		// caller that needs a clean set of values or tasks must clear them separately.
		_log.trace("<--> CommonVersionRequest::reset({},{},{})");
		this._oReason			= 'R';
		// Only emptied, not dropped, so once the map has been built getAttributeRequests returns
		// an empty map after reset rather than null.
		if (null != this._attributesRequest) this._attributesRequest.clear();
		// Source information is dropped rather than emptied. putSourceValue recreates the map on
		// its next call.
		if (null != this._sourceInformation) this._sourceInformation = null;
		this._status = Status.STARTED;
		this._errorMsg = null;
		this._errorKey = null;
		// This clear matters because the IPMLException overload only ever appends to this list,
		// and appendNotificationsAndErrors prefers the list over _errorMsg.
		this._errorMsges.clear();
		this._oEvent = EventOperation.None;
		this._completionOfId = null;
		if (null != this._sourceInformation) this._sourceInformation.clear();
	}

	/*
	 ** All validations are done here, no more useless control during the execution!
	 */
	public abstract Status validate(Context ctx);

	/*
	 ** Test if the ID is a M1 one or a cloud one
	 */
	protected char _checkObjectId(Context ctx, String pid, String sContext)
	{
		// Classifies pid by form. A cid:, branch: or bid: prefix gives 'M', and any other
		// 32-character string gives 'B'. Null, empty or other lengths record an error and return
		// '?'. For example, a 31-character id reports PidFormat with the id, the request name and
		// sContext as parameters.
		_log.trace("--> CommonVersionRequest::_checkObjectId({},{})", pid, sContext);
		// The result is also stored in _oType, so the field is reset first. A failed check
		// therefore leaves '?' for later getType calls instead of the previous object's type.
		this._oType = '?';
		if (null == pid || pid.isEmpty()) {
			this.setError(ctx, "NonLinearVersioning.Error.VersionNull");
		} else if (pid.startsWith("cid:") || pid.startsWith("branch:") || pid.startsWith("bid:")) {
			this._oType = 'M'; // branch id or cid
		} else if (pid.length() == 32) {
			this._oType = 'B'; // standard ecosystem ID
		} else {
			this.setError(ctx, "NonLinearVersioning.Error.PidFormat", pid, this.getRequestName(), sContext);
		}
		_log.trace("<-- CommonVersionRequest::_checkObjectId() --> {}", this._oType);
		return this._oType;
	}

	/*
	 ** Test if the ID is a M1 one or a cloud one
	 */
	protected char _checkRelationshipId(Context ctx, String pid, String sContext)
	{
		// Differs from _checkObjectId in three ways: only the cid: prefix is accepted, a
		// 32-character id returns 'R', and _oType is left untouched. A branch: or bid: id whose
		// length is not 32 falls through to the PidFormat error.
		_log.trace("--> CommonVersionRequest::_checkRelationshipId({},{})", pid, sContext);
		char cResult = '?';
		if (null == pid || pid.isEmpty()) {
			this.setError(ctx, "NonLinearVersioning.Error.VersionNull");
			return cResult;
		}
		else {
			if (pid.startsWith("cid:")) {
				cResult = 'M'; // cid
			} else if (pid.length() == 32) {
				cResult = 'R'; // standard ecosystem ID
			} else {
				this.setError(ctx, "NonLinearVersioning.Error.PidFormat", pid, this.getRequestName(),
						sContext);
				return cResult;
			}
		}
		_log.trace("<-- CommonVersionRequest::_checkRelationshipId() --> {}",
				this._status);
		return cResult;
	}

	/*
	 ** Execution status
	 */
	public boolean isOKStatus()
	{
		// STARTED and SUCCEEDED both count as OK; only ERROR does not.
		return Status.ERROR != this._status;
	}

	public String getErrorMessage()
	{
		// Reads the message as stored; it may be null, empty or an already built NLS text
		// depending on which overload ran.
		return this._errorMsg;
	}

	public String getErrorNumber()
	{
		// Despite the name, this returns the error key, such as an NLS key or, on the IPML path, a
		// catalog.code string.
		return this._errorKey;
	}

	public Status getStatus()
	{
		return this._status;
	}

	/**
	 * Overwrites only the status. Key and message are kept, so setting SUCCEEDED after an error
	 * still leaves the old error text readable.
	 */
	public void setStatus(Status sStatus)
	{
		this._status = sStatus;
		_log.trace("<--> CommonVersionRequest::setStatus() --> {}", sStatus);
	}

	/**
	 * The NLS-based overloads end in this core setter. It stores key and message and forces ERROR,
	 * then returns that status so callers can write return setError(...).
	 */
	public Status setError(String nls, String msg)
	{
		_log.trace("<--> CommonVersionRequest::setError nlsKey: {} ==> message {}", nls, msg);
		this._errorKey = nls;
		this._errorMsg = msg;
		this._status = Status.ERROR;
		return this._status;
	}

	/**
	 * Takes the key and the error text held by the MQL request. With three arguments, the call
	 * resolves to the varargs overload, so the text becomes a parameter of BuildNlsMessage for
	 * that key.
	 */
	public Status setError(Context ctx, MQLRequest mql)
	{
		return this.setError(ctx, mql.getNlsKey(), mql.getError());
	}

	/**
	 * Builds the message from the NLS key alone, with no substitution parameters.
	 */
	public Status setError(Context ctx, String nls)
	{
		return this.setError(nls, ENOVersioningException.BuildNlsMessage(ctx, nls));
	}

	/**
	 * Passes arg to BuildNlsMessage as substitution parameters. _checkObjectId, for example,
	 * passes the id, the request name and the context label.
	 */
	public Status setError(Context ctx, String nls, String... arg) {
		return this.setError(nls, ENOVersioningException.BuildNlsMessage(ctx, nls, arg));
	}

	/**
	 * Uses the exception's message as the NLS key and its optional parameter as the single
	 * argument. With no parameter, the key-only overload runs.
	 */
	public void setError(Context ctx, ENOVersioningCoreException evChk)
	{
		String sMsg = evChk.getMessage();
		String sAttr = evChk.getParam();
		if (null == sAttr) this.setError(ctx, sMsg);
		else this.setError(ctx, sMsg, sAttr);
	}
	
	/**
	 * Walks the kernel messages in order and returns on the first recognized code. When none
	 * matches, the loop ends and the exception's own message is stored under an empty key.
	 */
	public Status setError(Context ctx, MatrixException me) {
		_log.trace("--> CommonVersionRequest::setError withException");
		this._status = Status.ERROR;

		String errorCause = me.getMessage();
		String updtError="";
		_log.trace(" + MatrixException");
		Vector<ErrorMessage> msgs = me.getMessages();

		// The first recognized error code decides the reported error
		for (ErrorMessage msg :msgs) {

			switch (msg.getErrorCode() ) {
			
				case 1500028:
				{
					updtError = msg.getMessage(); 
					// Takes the text between the first pair of single quotes as the parameter. For
					// branch 'B1' denied, the first quote sits at 7, so indexOfBranch is 8, the
					// closing quote is at 10, and substring(8,10) gives B1.
					int indexOfBranch = 1 + updtError.indexOf("'");
					int indexOfB2 = updtError.indexOf("'", indexOfBranch);
					String nomBranch = updtError.substring(indexOfBranch,indexOfB2);
					String sKey = "NonLinearVersioning.Error.MakeCloneAccess";
					return this.setError(sKey, ENOVersioningException.BuildNlsMessage(ctx, sKey, new String[]{nomBranch}));
				}

				// Maps this code to NoRequiredAccess, with no parameters.
				case 1500249: 
				{
					return this.setError(ctx, "NonLinearVersioning.Error.NoRequiredAccess");
				}

				case 1500836: 
				{
					String sKey = "NonLinearVersioning.Error.MakeCloneMultipleDelimiters";
					return this.setError(sKey, ENOVersioningException.BuildNlsMessage(ctx, sKey));
				}

				// DS exception
				case 5000001 : 
				{
					// Keeps the kernel text as the message verbatim, under an empty key.
					return this.setError("", msg.getMessage());
				}

				default:
					break;
			}
		}
		
		// Reached only when no message carries one of the four handled codes. The status was
		// already forced to ERROR above, and setError sets it again.
		this.setError("", errorCause);
		if(_log.isTraceEnabled()) me.printStackTrace();
		_log.trace("<-- CommonVersionRequest::setError withException");
		return this._status;
	}
	
	/**
	 * The exception category picks the key. The name derived from the failing object's id is
	 * passed as parameter to the last two keys only. Key and message are assigned directly here,
	 * not through setError(String,String).
	 */
	public Status setError(Context ctx, I3DXCloneReviseException exc) {
		_log.trace("--> CommonVersionRequest::setError withException");
		this._status = Status.ERROR;
		String errorCause = exc.getMessage();
		String updtError="";
		_log.trace(" + I3DXCloneReviseException");
		
		String sCat = exc.getCategory();
		
		// The name is derived before the switch for every category, even for MakeDuplicateAccess,
		// whose message does not use it.
		String sParam = ENOVersioningItemVersionServices.getNameFromM1Id(ctx, exc.getObject().getName());
		switch (sCat) 
		{
			case "ERR006:WSP_CHECK_REL_OWNER_BELONGING" :
			case "ERR015:CHILD_OBJECT_NOT_FOUND" :
			{
				_errorKey		= "NonLinearVersioning.Error.MakeDuplicateAccess";
				_errorMsg		= ENOVersioningException.BuildNlsMessage(ctx, _errorKey);
				break;
			}
			case "ERR013:NOT_VERSIONABLE_BECAUSE_NOT_LAST":
			{
				_errorKey		= "NonLinearVersioning.Error.ReviseFromNotLast";
				_errorMsg		= ENOVersioningException.BuildNlsMessage(ctx, _errorKey, new String[]{sParam});
				break;
			}
			default:
			{
				_errorKey		= "NonLinearVersioning.Error.MakeCloneParam";
				_errorMsg		= ENOVersioningException.BuildNlsMessage(ctx, _errorKey, new String[]{sParam});
				break;
			}
		}	
		
		if(_log.isTraceEnabled()) exc.printStackTrace();
		_log.trace("<-- CommonVersionRequest::setError withException");
		return this._status;
	}
	
	
	/**
	 * The exception's error number becomes the key and its message the text, taken verbatim
	 * without any NLS building.
	 */
	public Status setError(Context ctx, ENOVersioningCheckException evChk) {
		_log.trace("<--> CommonVersionRequest::setError withException");
		if(_log.isTraceEnabled()) evChk.printStackTrace();
		this._status = Status.ERROR;
		String errorCause = evChk.getMessage();
		String updtError="";
		_log.trace(" + ENOVersioningCheckException");
		this.setError(evChk.getErrorNumber(), evChk.getMessage());
		return this._status;
	}

	/**
	 * Same mapping as the check-exception overload, applied to the broader ENOVersioningException
	 * type.
	 */
	public Status setError(Context ctx, ENOVersioningException evChk) {
		_log.trace("<--> CommonVersionRequest::setError withException");
		if(_log.isTraceEnabled()) evChk.printStackTrace();
		this._status = Status.ERROR;
		String errorCause = evChk.getMessage();
		String updtError="";
		_log.trace(" + ENOVersioningJsonException");
		this.setError(evChk.getErrorNumber(), evChk.getMessage());
		return this._status;
	}

	/**
	 * Reports any runtime failure under the DontExist key, with the exception message as its
	 * parameter; a null message is passed along as null.
	 */
	public Status setError(Context ctx, RuntimeException evChk) {
		_log.trace("--> CommonVersionRequest::setError withException");
		this._status = Status.ERROR;
		String errorCause = evChk.getMessage();
		String updtError="";
		_log.trace(" + RuntimeException");
		this._errorKey = "NonLinearVersioning.Error.DontExist";
		this._errorMsg = ENOVersioningException.BuildNlsMessage(ctx, this._errorKey, new String[]{errorCause});
		if(_log.isTraceEnabled()) evChk.printStackTrace();
		_log.trace("<-- CommonVersionRequest::setError withException");
		return this._status;
	}

	/**
	 * Maps every configuration failure to ResetConfiguration, with the exception message as its
	 * parameter.
	 */
	public Status setError(Context ctx, CfgException csgEvChk) {
		_log.trace("--> CommonVersionRequest::setError withException");
		this._status = Status.ERROR;
		String errorCause = csgEvChk.getMessage();
		String updtError="";
		_log.trace(" + CfgException");
		this._errorKey = "NonLinearVersioning.Error.ResetConfiguration";
		this._errorMsg = ENOVersioningException.BuildNlsMessage(ctx, this._errorKey, new String[]{errorCause});
		if(_log.isTraceEnabled()) csgEvChk.printStackTrace();
		_log.trace("<-- CommonVersionRequest::setError withException");
		return this._status;
	}
	
    /**
     * Starts from the generic PLM_RuleValidationFailed key with an empty message. The key is
     * replaced by catalog.code only when both parts are non-null and non-empty.
     */
    public Status setError(final Context ctx, IPMLException ipmlEvChk) {
		_log.trace("--> CommonVersionRequest::setError withException");
		this._status = Status.ERROR;
		String errorCause = ipmlEvChk.getMessage();
		String updtError="";
		_log.trace(" + IPMLException");
		
		String errorCatalog = ipmlEvChk.getErrorCatalog();
		String errorCode = ipmlEvChk.getErrorCode();
		String  messageSeverity = ipmlEvChk.getSeverityName();
		List < String> errorDetails = ipmlEvChk.getDiagnosticParams();
		List < String> errorAdvice = ipmlEvChk.getAdviceParams();
		List < String> errorReq = ipmlEvChk.getRequestParams();
		
		_log.trace("[DEBUG] ErrorCatalog:     {}", errorCatalog);
		_log.trace("[DEBUG] ErrorCode:        {}", errorCode);
		_log.trace("[DEBUG] DiagnosticParams: {}", errorDetails);
		_log.trace("[DEBUG] Severity:         {}", messageSeverity);
		_log.trace("[DEBUG] adviceParams:     {}", errorAdvice);
		_log.trace("[DEBUG] requestParams:    {}", errorReq);
		
		
		
		this._errorKey = "PLMServerActionErrors.PLM_RuleValidationFailed";
		this._errorMsg = "";
		if(errorCatalog!=null && !errorCatalog.isEmpty() && errorCode!=null && !errorCode.isEmpty()) {
			
			this._errorKey =errorCatalog+"."+errorCode;

			// Merges diagnostic, advice and request parameters in that order, skipping any list
			// that is null.
			List < String> errorMsges = new ArrayList<>();

			if (errorDetails != null) errorMsges.addAll(errorDetails);
			if (errorAdvice != null) errorMsges.addAll(errorAdvice);
			if (errorReq != null) errorMsges.addAll(errorReq);
			// Exactly one parameter becomes _errorMsg. Zero parameters add nothing, and two or
			// more are appended to _errorMsges while _errorMsg stays empty. For example, catalog
			// C, code 42 and parameters a and b give key C.42, message "" and list [a, b].
			if(!errorMsges.isEmpty() && errorMsges.size()==1){
				this._errorMsg = errorMsges.get(0);
			}else {
				// Details accumulate across calls until reset() clears the message list.
				this._errorMsges.addAll(errorMsges);
			}
		}
		
		if(_log.isTraceEnabled()) {
			_log.trace(" + Error Key     : {}", this._errorKey);
			_log.trace(" + Error Message : {}", this._errorMsg);
		}
		
		if(_log.isTraceEnabled()) ipmlEvChk.printStackTrace();
		_log.trace("<-- CommonVersionRequest::setError withException");
		return this._status;
    }

	/*
	 * register in state an error running out of CAD server
	 */
	public Status checkOrSetError(Context ctx, ContentBO bo)
	{
		// Only the three failure states record an error. Any other state leaves the status
		// unchanged, so an ERROR set earlier is still returned.
		switch (bo.getStatus()) {
			case UNEXIST:
				this.setError(ctx, "NonLinearVersioning.Error.DontExist");
				break;
			case NOACCESS:
				this.setError(ctx, "NonLinearVersioning.Error.AccessRights");
				break;
			case MALFORMED:
				this.setError(ctx, "NonLinearVersioning.Error.MalformedId");
				break;
			default:
				break;
		}
		return this._status;
	}

	/*
	 ** Attribute publication override
	 */

	public Set<String> getSelectedAttributesSet()
	{
		return this._selectedAttributesSet;
	}

	public void setSelectedAttributesSet(Set<String> sSelect)
	{
		this._selectedAttributesSet = sSelect;
	}
	
	public Set<String> getAttributesToPublish()
	{
		return this._attributesSet;
	}

	/**
	 * The set is created on the first add. Being a HashSet, it drops duplicates and keeps no
	 * order, so the select output does not follow insertion order.
	 */
	public void addAttributeToPublish(String sAttrName)
	{
		if (null == this._attributesSet) {
			this._attributesSet = new HashSet<>();
		}
		this._attributesSet.add(sAttrName);
	}

	/**
	 * sLstAttr must not be null, because addAll is called on it.
	 */
	public void addAttributesToPublish(Set<String> sLstAttr)
	{
		if (null == this._attributesSet) {
			this._attributesSet = new HashSet<>();
		}
		this._attributesSet.addAll(sLstAttr);
	}

	public void removeAttributeToPublish(String sAttrName)
	{
		// Does nothing when no set exists yet.
		if (null != this._attributesSet) {
			this._attributesSet.remove(sAttrName);
		}
	}

	/*
	 ** Interfaces publication override
	 */

	public Set<String> getInterfacesOnObject()
	{
		return this._interfacesToPublish;
	}

	public void addInterfacesToPublish(Set<String> sIntName)
	{
		this._interfacesToPublish = new HashSet<>();
	}

	public void removeInterfaceToPublish(String sIntName)
	{
		// TODO Create array
	}
	
	
	/*
	 ** Update client tasks.
	 */
	public void setClientTaskList(ClientTaskList client)
	{
		this._clientTaskList = client;
	}

	/**
	 * Creates the list on first use and appends the given tasks after any already held.
	 * setClientTaskList, by contrast, replaces the whole list.
	 */
	public void addClientTasks(ClientTaskList client)
	{
		if (null == this._clientTaskList) {
			this._clientTaskList = new ClientTaskList();
		}
		this._clientTaskList.addAll(client);
	}
	
	public ClientTaskList getClientTaskList()
	{
		return this._clientTaskList;
	}

	/*
	 ** Result value publication upon request 
	 */
	public Map<String, ENOVersioningAttribute> getAttributeValuesPublished()
	{
		// Builds a new map on every call. It holds only requests that are marked for select and
		// have a value, so update-only requests are left out.
		Map<String, ENOVersioningAttribute> pubValues = new HashMap<>(); 
		if (null != this._attributesRequest) { 
			for (Map.Entry<String,ENOVersioningAttributeRequest> attrOnly : this._attributesRequest.entrySet()) { 
				String sPub = attrOnly.getKey();
				ENOVersioningAttributeRequest clAttOnly = attrOnly.getValue(); 
				ENOVersioningAttribute clAttrValue =clAttOnly.getAttributeValue(); 
				if (clAttOnly.isForSelect() && null != clAttrValue) {
					pubValues.put(sPub, clAttrValue);
				}
			} 
		}
		return pubValues;
	}

	/**
	 * Null until getAttributeRequest first runs, so callers must check before iterating.
	 */
	public Map<String, ENOVersioningAttributeRequest> getAttributeRequests()
	{
		return this._attributesRequest;
	}

	// Behavior is a bit field
	public ENOVersioningAttributeRequest isAttributeRequest(String sAttrName, int sBehavior)
	{
		// Returns the request only when isForBehaviors accepts the sBehavior bits. An unknown name
		// or a non-matching behavior gives null, and nothing is created, unlike
		// getAttributeRequest.
		ENOVersioningAttributeRequest clRequest = null;
		if (null != this._attributesRequest) {
			clRequest = this._attributesRequest.get(sAttrName);
			if (null != clRequest) {
				if (!clRequest.isForBehaviors(sBehavior))
					clRequest = null;
			}
		}
		return clRequest;
	}

	public ENOVersioningAttributeRequest getAttributeRequest(Context ctx, String sAttrName)
	{
		// Works as lookup-or-create: the map is made on the first call, an existing request is
		// returned, and otherwise a new one is built and stored. If construction throws,
		// QueryAttributes is recorded as the error, nothing is stored and null is returned, so
		// callers must test for null.
		ENOVersioningAttributeRequest clRequest = null;
		if (null == this._attributesRequest)
			this._attributesRequest = new HashMap<>();
		else
			clRequest = this._attributesRequest.get(sAttrName);
		if (null == clRequest) {
			try {
				clRequest = new ENOVersioningAttributeRequest(ctx, sAttrName);
				this._attributesRequest.put(sAttrName, clRequest);
				_log.trace("<--> CommonVersionRequest::getAttributeRequest({}) --> Added",
						sAttrName);
			} catch (ENOVersioningException e) {
				this.setError(ctx, "NonLinearVersioning.Error.QueryAttributes");
			}
		}
		return clRequest;
	}

	/*
	 ** Access to set attribute values
	 */
	public Map<String, ENOVersioningAttribute> getAttributeValues()
	{
		_log.trace("<--> CommonVersionRequest::getAttributeValues()");
		return this._attributesValues;
	}

	/*
	 ** Remove setting an attribute value. Anyway, to reset the value use putAttributeValue()
	 */
	public void removeAttributeValue(String sAttrName)
	{
		_log.trace("<--> CommonVersionRequest::removeAttributeValue()");
		if (null != this._attributesValues) {
			this._attributesValues.remove(sAttrName);
		}
	}

	public boolean isAttributeValueSet(String sAttrName)
	{
		_log.trace("<--> CommonVersionRequest::isAttributeValueSet({})", sAttrName);
		// Returns false while no value map exists, without creating one.
		return null != this._attributesValues ? this._attributesValues.containsKey(sAttrName) : false;
	}

	public void putAttributeValue(String sAttrName, short sType, String sValue)
	{
		_log.trace("<--> CommonVersionRequest::putAttributeValue({}, {})", sAttrName,sValue);
		if (null == this._attributesValues) {
			this._attributesValues = new HashMap<>();
		}
		// Replaces any earlier value for the same name. The map is created on first use.
		this._attributesValues.put(sAttrName, new ENOVersioningAttribute(sType, sValue));
	}

	public void putAttributeValue(String sAttrName, short sType, List<String> lstValues)
	{
		_log.trace("<--> CommonVersionRequest::putAttributeValue()");
		if (null == this._attributesValues) {
			this._attributesValues = new HashMap<>();
		}
		// Multi-value variant of the method above. It also creates the map on first use and
		// replaces any earlier value for the name.
		this._attributesValues.put(sAttrName, new ENOVersioningAttribute(sType, lstValues));
	}

	public void putAttributeValues(Map<String, ENOVersioningAttribute> values)
	{
		_log.trace("<--> CommonVersionRequest::putAttributeValues()");
		// The first map sizes the new HashMap. Later calls merge into it, with incoming entries
		// overriding same-named ones, and values must not be null.
		if (null == this._attributesValues)
			this._attributesValues = new HashMap<>(values.size());
		this._attributesValues.putAll(values);
	}

	public void addAttributes(AttributeList attributes)
	{
		// Merges into the update list, creating it on the first call.
		if(null == this._attributesForUpdate) {
			this._attributesForUpdate = new AttributeList();
		}
		this._attributesForUpdate.addAll(attributes);
	}
	
	public AttributeList getAttributes()
	{
		return this._attributesForUpdate;
	}

	
	/*
	 ** Method called to prepare publication of attributes using either select callable or set.
	 */
	public void prepareAttributesAccess(Context ctx,ENOVersioningOptions sOption) {
		// Runs two passes in a fixed order. First, every sent value becomes a request flagged for
		// update and carrying that value. Then every name in _attributesSet is flagged for select.
		// A name present in both ends up as one request marked for update and select.
		_log.trace("--> CommonVersionRequest::prepareAttributesAccess()");
		if (null != this._attributesValues && !this._attributesValues.isEmpty()) {
			for (Map.Entry<String, ENOVersioningAttribute> update : this._attributesValues.entrySet()) {
				String sUpdate = update.getKey();
				ENOVersioningAttribute clAttr = update.getValue();
				// Value has been sent, so the attribute request is created with this value
				_log.trace(" + {}: {} update clause", sUpdate, clAttr);
				ENOVersioningAttributeRequest clRequest = this.getAttributeRequest(ctx, sUpdate);
				// A null request means creation failed and an error is already recorded. That
				// value is skipped and the loop carries on with the rest.
				if (null == clRequest) continue;
				clRequest.setForUpdate(true);
				clRequest.setAttributeValue(clAttr);
				// If requested upon WITH_UPDATE_INPUT_ATTRIBUTES then request will be published 
				if (null != sOption) {
					// With WITH_UPDATE_INPUT_ATTRIBUTES on, updated values are also flagged for
					// select, so appendAttributeResultInJson echoes them.
					if (sOption.getFormatOptionValue(
							ENOVersioningOptions.ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES)) {
						clRequest.setForSelect(true);
					}
				}
			}
		}
		if (null != this._attributesSet && !this._attributesSet.isEmpty()) {
			for (String sSelect : this._attributesSet) {
				_log.trace(" + {} for select clause",sSelect);
				// If null it create the new request 
				ENOVersioningAttributeRequest clSel = this.getAttributeRequest(ctx, sSelect);
				// Requests created or found here keep any update flag from the first pass. Only
				// the select flag is added.
				if (null != clSel) clSel.setForSelect(true);
			}
		}
		if(_log.isTraceEnabled()) {
			if (null == this._attributesRequest) {
				_log.trace("<-- CommonVersionRequest::prepareAttributesAccess() --> No record");
			} else {
				_log.trace("<-- CommonVersionRequest::prepareAttributesAccess() --> {} record(s)",
						this._attributesRequest.size());
			}
		}
	}

	/*
	 ** Transform a string in a list of string
	 */
	public static List<String> transformStringInListOfString(String sValue, char cSep)
	{
		// Turns a bracketed value such as [a,b] into items split on cSep. Input that is not
		// bracketed comes back as a single item, untrimmed.
		_log.trace("--> AddVersionRequest::transformStringInListOfString(<{}>,'{}')", sValue, cSep);
		List<String> lstStr = new ArrayList<>();
		if (null == sValue || sValue.isEmpty()) {
			// No value: creating list with only one empty string
			lstStr.add(EMPTY_VALUE);
		} else {
			// Check if it is a multiple string (starts with '[' and with ']')
			int iMinChar = 0;
			int iMaxChar = sValue.length();
			// Both ends are trimmed of whitespace only to detect the brackets. Items keep their
			// own spaces, so [a, b] gives a and " b".
			while (iMinChar < iMaxChar && Character.isWhitespace(sValue.charAt(iMinChar))) {
				iMinChar += 1;
			}
			while (iMaxChar - 1 > iMinChar && Character.isWhitespace(sValue.charAt(iMaxChar - 1))) {
				iMaxChar -= 1;
			}
			// Examples: [a,b] gives a and b; [a,] gives a and an empty item; [,b] gives an empty
			// item and b; [,] gives two empty items; [] gives an empty list.
			if (iMaxChar > iMinChar && sValue.charAt(iMinChar) == START_ARRAY && sValue.charAt(iMaxChar - 1) == END_ARRAY) {
				// It is an array, so each item separated by cSep is added
				iMaxChar -= 1;
				iMinChar += 1;
				while (iMinChar < iMaxChar) {
					if (sValue.charAt(iMinChar) == cSep) {
						// Case of empty string inserted between '[' and ']'
						lstStr.add(EMPTY_VALUE);
						iMinChar += 1;
					} else {
						// Search the separator
						int iEndWord = iMinChar + 1;
						while (iEndWord < iMaxChar && sValue.charAt(iEndWord) != cSep) {
							iEndWord += 1;
						}
						lstStr.add(sValue.substring(iMinChar, iEndWord));
						// Moving past the separator lets the next round start on the next item.
						// After the last item, iMinChar goes beyond iMaxChar and the loop stops.
						iMinChar = iEndWord + 1;
					}
					// Landing exactly on the closing bracket means the last character consumed was
					// a separator just before it, so one trailing empty item is added. In [a,],
					// iMinChar reaches 3, the index of ].
					if (iMinChar == iMaxChar && sValue.charAt(iMinChar) == END_ARRAY) {
						// Trailing separator: a last empty value
						lstStr.add(EMPTY_VALUE);
					}
				}
			} else {
				// It is a unique string
				lstStr.add(sValue);
			}
		}
		_log.trace("<-- AddVersionRequest::transformStringInListOfString() --> {}", lstStr);
		return lstStr;
	}
	/*
	 ** Information relative to the request
	 */
	public Map<String, String> getSourceValues()
	{
		return this._sourceInformation;
	}

	public void putSourceValue(String sAttrName, String sValue)
	{
		if (null == this._sourceInformation)
			this._sourceInformation = new HashMap<>();
		// A later put for the same key replaces the earlier value.
		this._sourceInformation.put(sAttrName, sValue);
		_log.trace("<--> CommonVersionRequest::putSourceValue({},{})", sAttrName,sValue);
	}

	protected StringBuilder _addSourceValues(StringBuilder sb)
	{
		if (null != this._sourceInformation && ! this._sourceInformation.isEmpty()) {
			sb.append("Source Information: ").append(System.lineSeparator());
			int iIx = 0;
			// Entries are numbered from 0 in map iteration order, for example + 0: from='x', one
			// per line.
			for (Map.Entry<String, String> update : this._sourceInformation.entrySet()) {
				sb.append("+ ").append(iIx++).append(": ").append(update.getKey()).append("='").append(update.getValue()).append("'").append(System.lineSeparator());
			}
		}
		return sb;
	}

	/*
	 ** Options use 
	 */

	public void setOptions(ENOVersioningOptions sOption)
	{
		this._options = sOption;
	}

	public ENOVersioningOptions getCurrentOptions()
	{
		return this._options;
	}

	public ENOVersioningOptions getOptions()
	{
		// Creates default options on first access, so this getter never returns null, unlike
		// getCurrentOptions.
		if (null == this._options)
			this._options = new ENOVersioningOptions();
		return this._options;
	}

	// Set current options to NULL
	public void resetOptions()
	{
		this._options = null;
	}

	/*
	 ** Convert version types toString (for debug and advanced output for instance). It does not match with Nls which are
	 ** the end user labels
	 */
	public static String versionModeToString(short sVersionMode)
	{
		// Maps 1 to none, 2 to graph, 3 to specific and 4 to linear. Any other number returns
		// null.
		String sVerMode = null;
		switch (sVersionMode) {
			case 1:		sVerMode = "none"; break;
			case 2:		sVerMode = "graph"; break;
			case 3:		sVerMode = "specific"; break;
			case 4:		sVerMode = "linear"; break;
		}
		return sVerMode;
	}
	 
	public static String versionLevelToString(short sVersionLevel)
	{
		// Maps 5 to none, 6 to primary and 7 to both. Other numbers, including 1 to 4, return
		// null.
		String sVerLevel = null;
		switch (sVersionLevel) {
			case 5:		sVerLevel = "none"; break;
			case 6:		sVerLevel = "primary"; break;
			case 7:		sVerLevel = "both"; break;
		}
		return sVerLevel;
	}

	public static String configuredInformationToString(short sConfInfo)
	{
		// Maps 0 to none, 1 to baseline and 2 to baselineRevision; anything else gives null.
		String sConfiguredInfo = null;
		switch (sConfInfo) {
			case 0:		sConfiguredInfo = "none"; break;
			case 1:		sConfiguredInfo = "baseline"; break;
			case 2:		sConfiguredInfo = "baselineRevision"; break;
		}
		return sConfiguredInfo;
	}

	protected StringBuilder _attributeValuesToString(StringBuilder sb) {
		StringBuilder sbLocal = sb;
		// Writes into sb when given, else into a new builder that is returned. A multi-value list
		// prints in List form, for example  . "A"="[x, y]".
		if (null == sbLocal) sbLocal = new StringBuilder(1000);
		if (null != this._attributesValues && !this._attributesValues.isEmpty()) {
			sbLocal.append(System.lineSeparator()).append(" Attribute list:").append(System.lineSeparator());
			for (Map.Entry<String, ENOVersioningAttribute> update : this._attributesValues.entrySet()) {
				String sAttrName = update.getKey();
				if (null != sAttrName) {
					List<String> lstValues = update.getValue()._values;
					if (null == lstValues) {
						sbLocal.append(CommonVersionRequest.START_ATTR).append(sAttrName).append(CommonVersionRequest.UNSET).append(System.lineSeparator());	// " unset" = null value
					} else if (lstValues.size() == 1) {
						sbLocal.append(CommonVersionRequest.START_ATTR).append(sAttrName).append(CommonVersionRequest.START_EQUAL).append(lstValues.get(0)).append(END_STRING).append(System.lineSeparator());
					} else {
						// Display in one line
						sbLocal.append(CommonVersionRequest.START_ATTR).append(sAttrName).append(CommonVersionRequest.START_EQUAL).append(lstValues).append(END_STRING).append(System.lineSeparator());
					}
				}
			}
		}
		return sbLocal;
	}

	protected StringBuilder _attributeRequestToString(StringBuilder sb) {
		StringBuilder sbLocal = sb;
		if (null == sbLocal) sbLocal = new StringBuilder(1000);
		if (null != this._attributesRequest && !this._attributesRequest.isEmpty()) {
			// The header gives the request count, for example 3 attribute request(s):, followed by
			// each request's toString on its own line.
			sbLocal.append(System.lineSeparator()).append(this._attributesRequest.size()).append(" attribute request(s):").append(System.lineSeparator());
			for (Map.Entry<String, ENOVersioningAttributeRequest> update : this._attributesRequest.entrySet()) {
				String sName = update.getKey();
				if (null != sName) {
					ENOVersioningAttributeRequest clAttr = update.getValue();
					sbLocal.append(clAttr.toString()).append(System.lineSeparator());
				}
			}
		}
		return sbLocal;
	}

	protected StringBuilder _attributeSelectToString(StringBuilder sb) {
		StringBuilder sbLocal = sb;
		if (null == sbLocal) sbLocal = new StringBuilder(1000);
		if (null != this._attributesSet && !this._attributesSet.isEmpty()) {
			sbLocal.append(" Select clause: ").append(this._attributesSet).append(System.lineSeparator());
		}
		// The printed line follows the three states of _interfacesToPublish: null, empty, or
		// listing names.
		if (null == this._interfacesToPublish) {
			sbLocal.append(System.lineSeparator()).append("No access to interfaces requested").append(System.lineSeparator());
		} else if (this._interfacesToPublish.isEmpty()) {
			sbLocal.append(System.lineSeparator()).append("Access to interfaces requested").append(System.lineSeparator());
		} else {
			sbLocal.append(System.lineSeparator()).append("Some interfaces has been found:").append(System.lineSeparator());
			for (String sName : this._interfacesToPublish) {
				sbLocal.append(" * ").append(sName).append(System.lineSeparator());
			}
		}
		return sbLocal;
	}

	/*
	 ** This function decodes Global status and eventually deal with errors
	 */
	public static ENOVersioningGlobalStatus decodeGlobalNotificationsAndErrors(Context ctx, String sContent)
			throws ENOVersioningException
	{
		// Returns null when the content reports success, meaning errorID is absent or 200 and
		// there is no key. For example, {"errorID":404} gives a status of 404, ERROR and a null
		// key, while {"key":"K"} gives 200 with ERROR.
		_log.trace("--> CommonVersionRequest::decodeGlobalNotificationsAndErrors()");
		ENOVersioningGlobalStatus clGlbStatus = null;
		// Starting at 200 means a missing errorID counts as success.
		int iErrorId	= 200;
		String sKey		= null;
		String sErrorMsg= null;
		try{
			// Check errorID code which follows http standard: 200 OK or not (no notification with 200)
			JsonObject jObj = Json.createReader(new StringReader(sContent)).readObject();
			if (jObj.containsKey("errorID")) {
				try {
					// A non-numeric errorID falls back to 200, so only a key can then mark a
					// failure.
					iErrorId = jObj.getInt("errorID");
				} catch (Exception exc) {
					iErrorId = 200;
				}
			}
			if (jObj.containsKey("key")) {
				sKey = jObj.getString("key");
			}
			if (jObj.containsKey("errorMessage")) {
				sErrorMsg = jObj.getString("errorMessage");
			}
			// Either a non-200 code or any key is enough to report an error. The message may still
			// be null.
			if (iErrorId != 200 || null != sKey) {
				clGlbStatus = new ENOVersioningGlobalStatus(iErrorId, Status.ERROR, sKey, sErrorMsg);
			}
		}catch(Exception exc){
			// Any failure inside, such as unparsable content or a key or errorMessage that is not
			// a string, becomes ENOVersioningJsonException.
			throw new ENOVersioningJsonException(ctx);
		}
		_log.trace("<-- CommonVersionRequest::decodeGlobalNotificationsAndErrors() --> {}", clGlbStatus);
		return clGlbStatus;
	}

	/*
	 ** Decode Notifications analysis
	 */
	public void decodeNotificationsAndErrors(Context ctx, JsonObject obj) throws ENOVersioningException
	{
		// Copies status, errorNumber and errorMessage from obj when they are JSON strings. Values
		// of other types are ignored, and absent fields leave the current state as it is.
		_log.trace("--> CommonVersionRequest::decodeNotificationsAndErrors()");
		JsonValue jValue;
		if (obj.containsKey("status")) {
			jValue = obj.get("status");
			if (jValue.getValueType() == ValueType.STRING) {
				String sStatus = ((JsonString) jValue).getString();
				// Status.valueOf needs an exact constant name such as ERROR. Any other text throws
				// IllegalArgumentException, which is not caught here.
				this._status = Status.valueOf(sStatus);
				_log.trace("	Request status: {}", sStatus);
			}
		}
		if (obj.containsKey("errorNumber")) {
			jValue = obj.get("errorNumber");
			if (jValue.getValueType() == ValueType.STRING) {
				this._errorKey = ((JsonString) jValue).getString();
				_log.trace("	Error Number: {}", this._errorKey);
			}
		}
		if (obj.containsKey("errorMessage")) {
			jValue = obj.get("errorMessage");
			if (jValue.getValueType() == ValueType.STRING) {
				this._errorMsg = ((JsonString) jValue).getString();
				_log.trace("	Error message: {}", this._errorMsg);
			}
		}
		_log.trace("<-- CommonVersionRequest::decodeNotificationsAndErrors()");
	}

	/*
	 ** Update authoring options using values contained in the JSON message.
	 ** <br>
	 ** \\param JsonObject represents options embedded in the JSON
	 ** \\param inherit inherits former options if any
	 ** \\throws ENOVersioningException in case of any issue checking options
	 */
	public static ENOVersioningOptions updateAuthoringOptionsFromJson(Context ctx, JsonObject obj, ENOVersioningOptions clOpt, boolean bInherits)
			throws ENOVersioningException
	{
		// With bInherits and a non-null clOpt, clOpt itself is changed and returned. Without
		// inheritance, a new options object is created and seeded from clOpt before the JSON
		// values apply. With no options object in obj, the result is clOpt when inheriting, else
		// null.
		_log.trace("--> CommonVersionRequest::updateAuthoringOptionsFromJson()");
		// Inherit former options if possible else create it
		ENOVersioningOptions clOption = null;
		// Inheriting means sharing: the caller's object is modified directly, not a copy.
		if ( bInherits && null != clOpt )clOption = clOpt;
		// Access to "options" object
		JsonObject jObj = null;
		try {
			// getJsonObject returns null when options is absent and throws when the value is not
			// an object. Both cases leave the options unchanged.
			jObj = obj.getJsonObject("options");
		} catch (Exception exc) {
			// "options" object does not exist so keep current options
			_log.trace(" * No access to 'global' object");
		}
		if (null != jObj) {
			if (null == clOption)
				clOption = new ENOVersioningOptions();
			// A new object is seeded with clOpt's authoring values only in this branch, so later
			// JSON keys override the seeded ones.
			if (!bInherits && null != clOpt) {
				clOption.updateAuthoringOptions(clOpt);
			}
			// prefix: String value
			if (jObj.containsKey("prefix")) {
				JsonValue jValue = jObj.get("prefix");
				// Any type other than a JSON string is rejected with JSONInvalidValue naming
				// prefix.
				if (jValue.getValueType() != ValueType.STRING) {
					throw new ENOVersioningJsonException(ctx, 
							"NonLinearVersioning.Error.JSONInvalidValue",
							"prefix", jValue.toString());
				} else {
					String sPrefix = jObj.getString("prefix");
					clOption.setPrefix(sPrefix);
					_log.trace("	Prefix option set to {}", sPrefix);
				}
			}
			// reserve: String value "inherit" or "reset" so boolean
			if (jObj.containsKey("reserve")) {
				JsonValue jValue = jObj.get("reserve");
				if (jValue.getValueType() != ValueType.STRING) {
					throw new ENOVersioningJsonException(ctx, 
							"NonLinearVersioning.Error.JSONInvalidValue",
							"reserve", jValue.toString());
				} else {
					String sReserve = jObj.getString("reserve");
					boolean bValue = false;
					// Matching ignores case, so Inherit or INHERIT sets KEEP_RESERVATION true and
					// reset sets it false. Any other text throws.
					if (sReserve.equalsIgnoreCase("inherit")) {
						bValue = true;
					} else if (sReserve.equalsIgnoreCase("reset")) {
						bValue = false;
					} else {
						throw new ENOVersioningJsonException(ctx, 
								"NonLinearVersioning.Error.JSONInvalidValue",
								"reserve", sReserve);
					}
					// "inherit" option set to the requested value
					clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_RESERVATION, bValue);
					_log.trace("	is Reservation will be inherited: {}", bValue);
				}
			}
			// fileCopy: Boolean value
			if (jObj.containsKey("fileCopy")) {
				JsonValue jValue = jObj.get("fileCopy");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				// Only JSON true or false is accepted. A string such as "true" is rejected with
				// the offending value in the message.
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"fileCopy", jValue.toString());
				}
				clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_FILE_COPY, bValue);
				_log.trace("	is File copy set: {}", bValue);
			}
			// ownership: Array (String)
			if (jObj.containsKey("ownership")) {
				JsonValue jValue = jObj.get("ownership");
				// The array lists the ownership traits to keep, and any trait not listed is set
				// false. So ["owner","sov"] keeps owner and sov and clears org and collabspace. A
				// value that is not an array is ignored without error.
				if (jValue.getValueType() == ValueType.ARRAY) {
					boolean isOwner= false;
					boolean isOrg= false;
					boolean isColl= false;
					boolean isSov= false;

					JsonArray newOwner= jObj.getJsonArray("ownership");
					Iterator<JsonValue> iter= newOwner.iterator();
					while(iter.hasNext()){
						jValue= iter.next();
						if (jValue.getValueType() == ValueType.STRING) {
							String sType= ((JsonString)jValue).getString();
							_log.trace("{} set to <{}>","ownership", sType);
							// Trait names are matched case-sensitively, unlike the keep/reset and
							// inherit/reset words elsewhere in this method.
							switch (sType) {
								case "owner": isOwner= true; break;
								case "org": isOrg= true; break;
								case "collabspace": isColl= true; break;
								case "sov": isSov= true; break;
								default:
									throw new ENOVersioningJsonException(ctx, 
											"NonLinearVersioning.Error.JSONInvalidValue",
											"ownership", sType);
							}
						} else {
							throw new ENOVersioningJsonException(ctx, 
									"NonLinearVersioning.Error.JSONInvalidValue",
									"ownership", jValue.toString());
						}
					}
					_log.trace("	 Inherited ==> Owner: {} / Organization: {} / CollabSpace: {} / SOV: {} ", isOwner, isOrg, isColl, isSov);
					clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, isOwner);
					clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, isOrg);
					clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, isColl);
					clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_EXPLICIT_SOV, isSov);
				}
			}
			// withInit: Boolean value
			if (jObj.containsKey("withInit")) {
				JsonValue jValue = jObj.get("withInit");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"withInit", jValue.toString());
				}
				clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL, bValue);
				_log.trace("	is Initialization BL usable: {}", bValue);
			}
			// configuration: String "keep" or "reset"
			if (jObj.containsKey("configuration")) {
				JsonValue jValue = jObj.get("configuration");
				if (jValue.getValueType() != ValueType.STRING) {
					throw new ENOVersioningJsonException(ctx, 
							"NonLinearVersioning.Error.JSONInvalidValue",
							"configuration", jValue.toString());
				} else {
					String sConfig = jObj.getString("configuration");
					boolean bValue = false;
					// keep maps to true and reset to false, ignoring case. The same pattern
					// repeats below for logicalid, maturity and updatestamp, each on its own
					// option.
					if (sConfig.equalsIgnoreCase("keep")) {
						bValue = true;
					} else if (sConfig.equalsIgnoreCase("reset")) {
						bValue = false;
					} else {
						throw new ENOVersioningJsonException(ctx, 
								"NonLinearVersioning.Error.JSONInvalidValue",
								"configuration", sConfig);
					}
					// "keep" option set to the requested value
					clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_CONFIGURATION, bValue);
					_log.trace("	is Configuration preserved: {}", bValue);
				}
			}
			// logicalid: String "keep" or "reset"
			if (jObj.containsKey("logicalid")) {
				JsonValue jValue = jObj.get("logicalid");
				if (jValue.getValueType() != ValueType.STRING) {
					throw new ENOVersioningJsonException(ctx, 
							"NonLinearVersioning.Error.JSONInvalidValue",
							"logicalid", jValue.toString());
				} else {
					String sConfig = jObj.getString("logicalid");
					boolean bValue = false;
					if (sConfig.equalsIgnoreCase("keep")) {
						bValue = true;
					} else if (sConfig.equalsIgnoreCase("reset")) {
						bValue = false;
					} else {
						throw new ENOVersioningJsonException(ctx, 
								"NonLinearVersioning.Error.JSONInvalidValue",
								"logicalid", sConfig);
					}
					// "keep" option set to the requested value
					clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_LOGICALID, bValue);
					_log.trace("	is Logical Id preserved: {}", bValue);
				}
			}
			// maturity: String "keep" or "reset"
			if (jObj.containsKey("maturity")) {
				JsonValue jValue = jObj.get("maturity");
				if (jValue.getValueType() != ValueType.STRING) {
					throw new ENOVersioningJsonException(ctx, 
							"NonLinearVersioning.Error.JSONInvalidValue",
							"maturity", jValue.toString());
				} else {
					String sConfig = jObj.getString("maturity");
					boolean bValue = false;
					if (sConfig.equalsIgnoreCase("keep")) {
						bValue = true;
					} else if (sConfig.equalsIgnoreCase("reset")) {
						bValue = false;
					} else {
						throw new ENOVersioningJsonException(ctx, 
								"NonLinearVersioning.Error.JSONInvalidValue",
								"maturity", sConfig);
					}
					// "maturity" option set to the requested value
					clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_MATURITY, bValue);
					_log.trace("	is maturity is inherited: {}", bValue);
				}
			}
			// updatestamp: String "keep" or "reset"
			if (jObj.containsKey("updatestamp")) {
				JsonValue jValue = jObj.get("updatestamp");
				if (jValue.getValueType() != ValueType.STRING) {
					throw new ENOVersioningJsonException(ctx, 
							"NonLinearVersioning.Error.JSONInvalidValue",
							"updatestamp", jValue.toString());
				} else {
					String sConfig = jObj.getString("updatestamp");
					boolean bValue = false;
					if (sConfig.equalsIgnoreCase("keep")) {
						bValue = true;
					} else if (sConfig.equalsIgnoreCase("reset")) {
						bValue = false;
					} else {
						throw new ENOVersioningJsonException(ctx, 
								"NonLinearVersioning.Error.JSONInvalidValue",
								"updatestamp", sConfig);
					}
					// "keep" option set to the requested value
					clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_UPDATE_STAMP, bValue);
					_log.trace("	is update stamp inherited: {}", bValue);
				}
			}
			// ein: String "inherit" or "reset"
			if (jObj.containsKey("ein")) {
				JsonValue jValue = jObj.get("ein");
				if (jValue.getValueType() != ValueType.STRING) {
					throw new ENOVersioningJsonException(ctx, 
							"NonLinearVersioning.Error.JSONInvalidValue",
							"updatestamp", jValue.toString());
				} else {
					String sConfig = jObj.getString("ein");
					boolean bValue = false;
					// ein uses the inherit/reset words rather than keep/reset.
					if (sConfig.equalsIgnoreCase("inherit")) {
						bValue = true;
					} else if (sConfig.equalsIgnoreCase("reset")) {
						bValue = false;
					} else {
						throw new ENOVersioningJsonException(ctx, 
								"NonLinearVersioning.Error.JSONInvalidValue",
								"ein", sConfig);
					}
					// "EIN" option set to the requested value
					clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER, bValue);
					_log.trace("	is EIN is inherited from ancestor: {}", bValue);
				}
			}
			// withPost: Boolean value
			if (jObj.containsKey("withPost")) {
				JsonValue jValue = jObj.get("withPost");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"withPost", jValue.toString());
				}
				clOption.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_POST_TREATMENT, bValue);
				_log.trace("	 Post treatment operation: {}", bValue);
			}
		}
		if (_log.isTraceEnabled()) {
			StringBuilder sb = new StringBuilder("Authoring options: ");
			if (null == clOption)
				sb.append("Nothing set");
			else
				clOption.toStringAuthoringOptions(sb);
			_log.trace("<-- CommonVersionRequest::updateAuthoringOptionsFromJson() --> {}",
					sb.toString());
		}
		// Can return null when obj has no options object and nothing was inherited.
		return clOption;
	}

	/*
	 ** Update options using values contained in the JSON message. Those options are the output ones !
	 ** <br>
	 ** \\param JsonObject represents options embedded in the JSON
	 ** \\throws ENOVersioningException in case of any issue checking options
	 */
	public static ENOVersioningOptions updateFormatOptionsFromJson(Context ctx, JsonObject obj, ENOVersioningOptions clOption)
			throws ENOVersioningException
	{
		// Unlike the authoring variant, a given clOption is always changed in place. A new object
		// is created only when clOption is null and an output object exists.
		_log.trace("--> CommonVersionRequest::updateFormatOptionsFromJson()");
		ENOVersioningOptions clOpt = clOption;
		// Access to "output" object
		JsonObject jObj = null;
		try {
			jObj = obj.getJsonObject("output");
		} catch (Exception exc) {
			// "output" option does not exist so keep current options
			_log.trace(" * No access to 'output' object");
		}
		if (null != jObj) {
			// When output is absent and clOption is null, this stays null and the method returns
			// null.
			if (null == clOpt) clOpt = new ENOVersioningOptions();
			// mode: String Value 
			if (jObj.containsKey("mode")) {
				JsonValue jValue = jObj.get("mode");
				if (jValue.getValueType() != ValueType.STRING) {
					throw new ENOVersioningJsonException(ctx, 
							"NonLinearVersioning.Error.JSONInvalidValue",
							"mode", jValue.toString());
				} else {
					// Mode names are matched exactly, graph or attributes. Any other string
					// throws, and the error names the mode key only.
					ENOVersioningFormatOutput sFormat = ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT;
					String sMode = jObj.getString("mode");
					switch (sMode) {
						case "graph": 	sFormat = ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT; break;
						case "attributes": sFormat = ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT; break;
						default:
							throw new ENOVersioningJsonException(ctx, 
									"NonLinearVersioning.Error.JSONInvalidValue",
									"mode");
					}
					// "mode" option set to the requested value
					clOpt.setOuputFormat(sFormat);
					_log.trace("	Output format: {}", sFormat);
				}
			}
			// adjacent: Boolean value
			if (jObj.containsKey("adjacent")) {
				JsonValue jValue = jObj.get("adjacent");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"adjacent", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ADJACENT_VERSION, bValue);
				_log.trace("	is Adjacent version requested: {}", bValue);
			}
			// copyFrom: Boolean value
			if (jObj.containsKey("copyFrom")) {
				JsonValue jValue = jObj.get("copyFrom");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"copyFrom", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_COPY_FROM, bValue);
				_log.trace("	is 'Copy from' requested: {}", bValue);
			}
			// icons: Boolean value
			if (jObj.containsKey("icons")) {
				JsonValue jValue = jObj.get("icons");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"icons", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_THUMBNAIL, bValue);
				_log.trace("	is thumbnail & icon requested: {}", bValue);
			}
			// islast: Boolean value
			if (jObj.containsKey("islast")) {
				JsonValue jValue = jObj.get("islast");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"islast", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ISLASTVERSION, bValue);
				_log.trace("	is 'is last version' requested: {}", bValue);
			}
			// system: Boolean value
			if (jObj.containsKey("system")) {
				JsonValue jValue = jObj.get("system");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"system", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, bValue);
				_log.trace("	are system attributes requested: {}", bValue);
			}
			// basic: Boolean value
			if (jObj.containsKey("basic")) {
				JsonValue jValue = jObj.get("basic");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"basic", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES, bValue);
				_log.trace("	are basic attributes requested: {}", bValue);
			}
			// update: Boolean value
			if (jObj.containsKey("update")) {
				JsonValue jValue = jObj.get("update");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"update", jValue.toString());
				}
				// This flag is the one prepareAttributesAccess checks to also publish updated
				// attribute values.
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES, bValue);
				_log.trace("	are atttributes in update clause requested: {}", bValue);
			}
			// nlsintents: Boolean value
			if (jObj.containsKey("nlsintents")) {
				JsonValue jValue = jObj.get("nlsintents");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"nlsintents", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS, bValue);
				_log.trace("	are NLS intents requested: {}", bValue);
			}
			// family: Boolean value
			if (jObj.containsKey("family")) {
				JsonValue jValue = jObj.get("family");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"family", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_FID, bValue);
				_log.trace("	is family id requested: {}", bValue);
			}
			
			// clienttaskreport: Boolean value
			if (jObj.containsKey("clienttaskreport")) {
				JsonValue jValue = jObj.get("clienttaskreport");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"clienttaskreport", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_UPDATED_TASKS, bValue);
				_log.trace("	updated CientTasks requested: {}", bValue);
			}

			// operator: Boolean value
			if (jObj.containsKey("operator")) {
				JsonValue jValue = jObj.get("operator");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"operator", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_REQUEST_INPUT, bValue);
				_log.trace("	is input operator requested: {}", bValue);
			}
			// allIds: Boolean value
			if (jObj.containsKey("allIds")) {
				JsonValue jValue = jObj.get("allIds");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"allIds", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_OBJECT_DETAIL, bValue);
				_log.trace("	is logical & major id added: {}", bValue);
			}
			// transaction: Boolean value
			if (jObj.containsKey("transaction")) {
				JsonValue jValue = jObj.get("transaction");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"transaction", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_UPDATED_OBJECTS, bValue);
				_log.trace("	is list of all objects involved in the transaction requested: {}", bValue);
			}
			// formats: String "kernel" or other stuff, so by default it will be false meaning version format
			if (jObj.containsKey("formats")) {
				JsonValue jValue = jObj.get("formats");
				if (jValue.getValueType() != ValueType.STRING) {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue", 
							"formats", jValue.toString());
				} else {
					String sMode = jObj.getString("formats");
					boolean bValue = false;
					// Any string other than kernel, in any case, sets the flag false rather than
					// failing.
					if (sMode.equalsIgnoreCase("kernel"))
						bValue = true;
					clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_KERNEL_FORMAT, bValue);
					_log.trace("	Attribute formating is set to {} (true means kernel result without translation)", bValue);
				}
			}
			// intents: String or Array of Strings. 
			if (jObj.containsKey("intents")) {
				JsonValue jValue = jObj.get("intents");

				ValueType sType = jValue.getValueType();
				// An array first resets the mask. ALL then sets the full mask, and every other
				// name adds its own intent. An unknown name or a non-string element throws
				// JSONInvalidValue.
				if (sType == ValueType.ARRAY) {
					clOpt.resetIntentMask();
					JsonValue jElem;
					JsonArray intents= jObj.getJsonArray("intents");
					Iterator<JsonValue> iter= intents.iterator();
					while(iter.hasNext()){
						jElem= iter.next();
						if (jElem.getValueType() == ValueType.STRING) {
							String sType_= ((JsonString)jElem).getString();
							_log.trace("{} set to <{}>","intents", sType_);
							if ( sType_.equalsIgnoreCase("ALL") )
							{
								// Adjust mask
								clOpt.setIntentMask(ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList("ALL"));
							}
							else
							{
								// Names are converted one by one; UNKNOWN is the conversion's
								// signal that the text matched no intent.
								ENOVersioningSemanticRelationType iType = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(sType_);
								if ( iType == ENOVersioningSemanticRelationType.UNKNOWN )
								{
									throw new ENOVersioningJsonException(ctx, 
											"NonLinearVersioning.Error.JSONInvalidValue",
											"intents", jElem.toString());
								}
								clOpt.UpdateSemanticIntentMask(iType,false);
							}
						}else {
							throw new ENOVersioningJsonException(ctx, 
									"NonLinearVersioning.Error.JSONInvalidValue",
									"intents", jElem.toString());
						}
					}
					_log.trace("	Version intents to be considered: {}  (Strings Array)", String.format("%X",clOpt.getIntentMask()));
				} else if (sType == ValueType.STRING) {
					// A string also resets the mask first, so intents from earlier calls do not
					// carry over.
					clOpt.resetIntentMask();
					// Get the string value an check all types
					String sTypesList = jObj.getString("intents");
					// String is directly translated to a selection mask 
					int iIntentMask = clOpt.setIntentMask(sTypesList);
					if (iIntentMask == 0) {
						throw new ENOVersioningJsonException(ctx,
								"NonLinearVersioning.Error.JSONInvalidValue",
								"intents", sTypesList);
					}
					_log.trace("	Version intents to be considered: {} (String)",
							String.format("%X", clOpt.getIntentMask()));
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"intents", jValue.toString());
				}
			}
			// infos option: String "version" or other stuff, so by default it will be false meaning data format
			if (jObj.containsKey("infos")) {
				JsonValue jValue = jObj.get("infos");
				if (jValue.getValueType() != ValueType.STRING) {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue", 
							"infos", jValue.toString());
				} else {
					String sMode = jObj.getString("infos");
					boolean bValue = false;
					// Only version, in any case, sets the flag; other strings clear it.
					if (sMode.equalsIgnoreCase("version"))
						bValue = true;
					clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_VERSION_MODE, bValue);
					_log.trace("	Additional version management is set to {} (true means add information)", bValue);
				}
			}
			// depth option: integer value which is the depth set by default in graph expand
			if (jObj.containsKey("depth")) {
				JsonValue jValue = jObj.get("depth");
				if (jValue.getValueType() != ValueType.NUMBER) {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue", 
							"depth", jValue.toString());
				} else {
					// Must be a JSON number. It becomes the default expand depth, which
					// appendFormatOptions writes back only when it is not 1.
					int iDepth = jObj.getInt("depth");
					clOpt.setDefaultExpandDepth(iDepth);
					_log.trace("	Default Expand assembly depth as an integer value: {}", iDepth);
				}
			}
			// paths: Boolean value
			if (jObj.containsKey("paths")) {
				JsonValue jValue = jObj.get("paths");
				boolean bValue = false;
				ValueType sType = jValue.getValueType();
				if (sType == ValueType.TRUE) {
					bValue= true;
				} else if (sType == ValueType.FALSE) {
					bValue= false;
				} else {
					throw new ENOVersioningJsonException(ctx,
							"NonLinearVersioning.Error.JSONInvalidValue",
							"paths", jValue.toString());
				}
				clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_VERSION_PATH, bValue);
				_log.trace("	is Semantic Version path is requested: {}", bValue);
			}
		}
		// Adjust options
		// - In case of basic value is true then system is enforce
		if (null != clOpt && clOpt.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES)) {
			clOpt.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
		}
		if (_log.isTraceEnabled() && null != clOpt) {
			StringBuilder sb = new StringBuilder();
			clOpt.toStringFormatOptions(sb);
			_log.trace("<-- CommonVersionRequest::updateFormatOptionsFromJson() --> {}",
					sb.toString());
		}
		return clOpt;
	}

	/*
	 ** Method which update the input attribute map according to values
	 **
	 */
	public static void decodeAttributeValue(Context ctx, String aName, JsonValue value, Map<String, ENOVersioningAttribute> mpAttr, ENOVersioningConversionServices conv) throws ENOVersioningException
	{
		// Builds one typed attribute from a JSON value and stores it in mpAttr under aName. The
		// attribute definition then overrides the guessed type and sets the multi-value and basic
		// flags.
		_log.trace("--> CommonVersionRequest::decodeAttributeValue({})",aName);
		// An array of values means multi values
		ENOVersioningAttribute clUpdate = null;
		// 0 means no element type guessed yet; 1 and 3 are the guesses made from array elements.
		int iArrType = 0;
		ValueType sType = value.getValueType();
		// In an array, the first boolean or number sets the guessed type to 1 or 3, and any string
		// or other element forces 1. So [1,2] gives type 3 with "1","2", [1,"a"] gives 1, and
		// [1,true] stays 3 with "1","TRUE".
		if (sType == ValueType.ARRAY) {
			List<String> lstValues = new ArrayList<>();
			Iterator<JsonValue> iter= value.asJsonArray().iterator();
			while(iter.hasNext()){
				JsonValue jELement= iter.next();
				String strValue = jELement.toString();
				ValueType sElType = jELement.getValueType();
				// Booleans inside an array are transferred as strings
				if (sElType.equals(ValueType.TRUE)) {
					if (iArrType == 0) {
						iArrType = 1;
					} 
					lstValues.add("TRUE");
				}
				else if (sElType.equals(ValueType.FALSE)) {
					if (iArrType == 0) {
						iArrType = 1;
					}
					lstValues.add("FALSE");
				}
				else if (sElType.equals(ValueType.NUMBER)) {
					// Number int: 123, double: 123.5, or big int: 123786968723768287687 or big decimal: 12376298376.1287618762817
					if (iArrType == 0) {
						iArrType = 3;
					}
					// Array numbers keep their JSON text, so 12.50 stays 12.50 here, while a
					// scalar number is reformatted below.
					lstValues.add(strValue);
				}
				else {
					// Strings are taken unescaped and a null element gives an empty value
					iArrType = 1;
					// For other values the JSON serialized form includes its delimiters. Only the first and
					// last characters are removed.
					if (sElType.equals(ValueType.STRING)) strValue = ((JsonString) jELement).getString();
					else if (sElType.equals(ValueType.NULL)) strValue = EMPTY_VALUE;
					else strValue = strValue.substring(1,strValue.length()-1);
					lstValues.add(strValue);
				}
			}
			// New attribute typed
			clUpdate = new ENOVersioningAttribute((short)iArrType, lstValues);
			_log.trace("	Array Attribute named {} of type {} with values {}",
					aName,
					ENOVersioningAttribute.convertTypeToName((short) iArrType),
					lstValues);
		}
		else if (sType == ValueType.STRING) {
			// The string value is taken without its quotes and escapes
			String strValue = ((JsonString) value).getString();
			// New attribute typed
			clUpdate = new ENOVersioningAttribute((short) 1, strValue);
			_log.trace("	Simple Attribute named {} of type String with value: {}",
					aName,
					strValue);
		}
		else if (sType == ValueType.TRUE) {
			// Only constant value is used: Boolean_value
			clUpdate = new ENOVersioningAttribute((short) 5, "TRUE");
			_log.trace("	Simple Attribute named {} of type boolean set to TRUE", aName);
		}
		else if (sType == ValueType.FALSE) {
			// Only constant value is used: Boolean_value
			clUpdate = new ENOVersioningAttribute((short) 5, "FALSE");
			_log.trace("	Simple Attribute named {} of type boolean set to FALSE", aName);
		}
		else if (sType == ValueType.NUMBER) {
			// Can be: 123 (int), 123874638726346287538 (big int), 12376298376.1287618762817 (double), or 176876487269316287687263.217387618762817 (big decimal)
			JsonNumber jNum = (JsonNumber)value; 
			// Big values are handled either as integral (long) or as double
			String strVal = null;
			int iType;
			// Integral numbers go through longValue and become type 2; others go through
			// doubleValue and become type 3. So 7 stays 7 and 12.50 becomes 12.5.
			if (jNum.isIntegral() ) {
				strVal = Long.toString(jNum.longValue());								
				iType = 2;
			}else{
				strVal = Double.toString(jNum.doubleValue());								
				iType = 3;
			}
			// New attribute typed
			clUpdate = new ENOVersioningAttribute((short) iType, strVal);
			_log.trace("	Simple Attribute named {} of type {} with values {}",
					aName,
					ENOVersioningAttribute.convertTypeToName((short) iType),
					strVal);
		}
		// Check if the attribute is an attribute multivalue or not.
		// Warning if the wrong information has been inserted it will be corrected here.
		ENOVersioningAttributeDefinition adDef = ENOVersioningAttributeDefinition.getAttributeDefinition(ctx, aName);
		// Multi/simple and basic come from the definition, not from whether an array was sent,
		// correcting a mismatched input.
		boolean bIsMulti = adDef.isMultipleValues();
		boolean bIsBasic = adDef.isBasicAttribute();
		short sServiceType = adDef.getValueType();
		if (null != clUpdate) {
			// The map holds this same object, so the adjustments below still apply to the stored
			// entry.
			mpAttr.put(aName,clUpdate);
			// Adjusting value multi/simple according to the attribute definition
			clUpdate.setAsBasicAttribute(bIsBasic);
			clUpdate.setSingleOrMultipleValues(bIsMulti);
			// The defined value type wins over the type guessed from JSON. A string "5" sent for a
			// type-2 attribute is stored with type 2, and unlisted types fall back to 1.
			switch (sServiceType) {
				case 2:
					clUpdate._type = 2;
					break;
				case 3:
					clUpdate._type = 3;
					break;
				case 4:
				case 7:
					// The attribute value is transformed into a MQL value
					if (sServiceType == 7)
						clUpdate._type = 7;
					else clUpdate._type = 4;
					// For types 4 and 7, each value is rewritten through TransformISO8601ToMqlDate
					// into a new list that replaces the old one.
					if (null != clUpdate._values && !clUpdate._values.isEmpty()) {
						List<String> newValues = new ArrayList<>(clUpdate._values.size());
						for (String value2 : clUpdate._values) {
							newValues.add(conv.TransformISO8601ToMqlDate(value2));
						}
						clUpdate._values = newValues;
					}
					break;
				case 5:
					clUpdate._type = 5;
					break;
				case 6:
					clUpdate._type = 6;
					break;
				case 8:
					clUpdate._type = 8;
					break;
				default:
					clUpdate._type = 1;
					break;
			}
			if (_log.isTraceEnabled()) {
				_log.trace("--> name: {} / type: {} / multi: {} / basic: {} / {}",aName, ENOVersioningAttribute.convertTypeToName(clUpdate._type),clUpdate._isMultiValue, clUpdate._basic, clUpdate._values)
					;
			}
		}
		else if (_log.isTraceEnabled()) {
			_log.trace("--> name: {} not set / value type: {} / multi: {} / basic: {}",aName, ENOVersioningAttribute.convertTypeToName(sServiceType),bIsMulti, bIsBasic);
		}
		_log.trace("<-- CommonVersionRequest::decodeAttributeValue()");
	}
	
	/*
	 ** Method call to set related information may be connected to a former request (eg: from to, where used, ...). This method should
	 ** look for the json object called "source" and decode each key/value pair. Information are used for output explanation.
	*/
	public void decodeSourceInformation(Context ctx, JsonObject obj) throws ENOVersioningException
	{
		// Values are stored in their JSON text form, so a string keeps its quotes:
		// {"source":{"from":"abc"}} stores from as "abc" with the quotes included. A number stays
		// as its digits.
		_log.trace("--> CommonVersionRequest::decodeSourceInformation()");
		// A missing source object yields null and nothing is stored. A value that is not an object
		// throws ClassCastException from getJsonObject.
		JsonObject jS = obj.getJsonObject("source");
		if(null != jS && ! jS.isEmpty()){
			Set<Map.Entry<String, JsonValue>> jAttrSet= jS.entrySet();
			Iterator<Map.Entry<String, JsonValue>> it= jAttrSet.iterator();
			while(it.hasNext()){
				Map.Entry<String, JsonValue> jEntry= it.next();
				this.putSourceValue(jEntry.getKey(), jEntry.getValue().toString());
			}
		}
		_log.trace("<-- CommonVersionRequest::decodeSourceInformation()");
	}
	
	public void appendExecutedOperation(JsonWriter sb)
	{
		// Writes oper with the readable operation name; for None the value passed is null.
		String operator = null;
		switch (this._oEvent) {
			case ReviseMajor:	operator = "Major revise"; break;
			case ReviseMinor:	operator = "Minor revise"; break;
			case Revise:		operator = "Revise"; break;
			case Duplicate:		operator = "Duplicate"; break;
			case Create:		operator = "Create"; break;
			case Delete:		operator = "Delete"; break;
			case None:
			default: break;
		}
		// Always writes the oper key, whatever the event.
		sb.addVal("oper", operator);
	}	

	protected void appendInputObjectInformation(Context ctx, JsonWriter sb, String id, ENOVersioningCache cache)
			throws ENOVersioningException
	{
		// Writes a source object with type, name, code and label only when the cache holds a
		// version for id. Otherwise nothing is written.
		ENOVersioningVersionImpl clLocal = null;
		if (null != cache) {
			/// Request version itself
			clLocal = cache.getVersionFromCache(id);
		}
		if (null != clLocal) {
			// The cached version is loaded before its fields are read.
			clLocal.load(ctx);
			// Creating all object
			sb.openObject("source");
			sb.addVal("type",clLocal.getType());
			sb.addVal("name",clLocal.getLabel());
			sb.addVal("code",clLocal.getCode());
			sb.addVal("label",clLocal.getDisplayName());
			sb.closeObject();
		}
		return;
	}	

	public void appendNotificationsAndErrors(Context ctx, JsonWriter sb)
	{
		Trace.methodIn(this, "appendNotificationsAndErrors()");
		// Writes status and errorNumber, then either an errorMessages array when the IPML path
		// collected several texts, or the single errorMessage.
		sb.addVal("status", this._status.name());
		sb.addVal("errorNumber", this._errorKey);
		if(null!=this._errorMsges && !this._errorMsges.isEmpty()){
			Trace.print("Error Messages: {}", this._errorMsges);
			sb.openArray("errorMessages");
			for(String msg : this._errorMsges){
				sb.addVal(msg);	
			}		
			sb.closeArray();
		}else{
			Trace.print("Error Message: {}", this._errorMsg);
			sb.addVal("errorMessage", this._errorMsg);
		}
		Trace.methodOut(this, "appendNotificationsAndErrors()");
	}
	
	public static JsonWriter computeIntentsJson(Context ctx, JsonWriter sb, int iTypeMask)
	{
		// Writes an intents array with one object per intent present in iTypeMask, in the order
		// evolution, derivative, study, fix, integrate, spinoff. The array is written even when
		// empty.
		_log.trace("<--> CommonVersionRequest::computeIntentsJson({})", iTypeMask);
		sb.openArray("intents");
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iTypeMask , ENOVersioningSemanticRelationType.EVOLUTION))
			addIntentsNlsInJson(ctx, sb,ENOVersioningSemanticRelationType.EVOLUTION);
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iTypeMask , ENOVersioningSemanticRelationType.DERIVATIVE))
			addIntentsNlsInJson(ctx, sb,ENOVersioningSemanticRelationType.DERIVATIVE);
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iTypeMask , ENOVersioningSemanticRelationType.STUDY))
			addIntentsNlsInJson(ctx, sb,ENOVersioningSemanticRelationType.STUDY);
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iTypeMask , ENOVersioningSemanticRelationType.FIX))
			addIntentsNlsInJson(ctx, sb,ENOVersioningSemanticRelationType.FIX);
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iTypeMask , ENOVersioningSemanticRelationType.INTEGRATE))
			addIntentsNlsInJson(ctx, sb,ENOVersioningSemanticRelationType.INTEGRATE);
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iTypeMask , ENOVersioningSemanticRelationType.SPINOFF))
			addIntentsNlsInJson(ctx, sb,ENOVersioningSemanticRelationType.SPINOFF);
		sb.closeArray();
		if(_log.isTraceEnabled()) _log.trace("<-- CommonVersionRequest::computeIntentsJson");
		return sb;
	}
	
	private static void addIntentsNlsInJson(Context ctx, JsonWriter sb, ENOVersioningSemanticRelationType iEnum)
	{
		// Each intent object carries its enum name plus three NLS texts read with the .Short,
		// .Title and .Description suffixes.
		sb.openObject();
			sb.addVal("id", iEnum.name());
			sb.addVal("short", iEnum.getNlsInformation(ctx,".Short"));
			sb.addVal("title", iEnum.getNlsInformation(ctx,".Title"));
			sb.addVal("detail", iEnum.getNlsInformation(ctx,".Description"));
		sb.closeObject();
	}

	public static void addObjectIdInJson(Context ctx, ENOVersioningCache cache, boolean bAllIds, JsonWriter sb, String sField, String pid)
			throws ENOVersioningException
	{
		// With bAllIds and a cached version, sField becomes an object with physical, logical and
		// major ids and the type. Otherwise sField is just pid, for example "version":"1".
		_log.trace("--> CommonVersionRequest::addObjectIdInJson({})", pid);
		ENOVersioningVersionImpl clLocal = null;
		if (bAllIds && null != cache) {
			/// Request version itself
			clLocal = cache.getVersionFromCache(pid);
		}
		// A cache miss falls through to the plain id output, so a missing version is not an error
		// here.
		if (null != clLocal) {
			_log.trace("version is not null");
			clLocal.load(ctx);
			// Creating all object
			sb.openObject(sField);
			sb.addVal("physicalid",clLocal.getPhysicalId());
			sb.addVal("logicalid",clLocal.getLogicalId());
			sb.addVal("majorid",clLocal.getMajorId());
			sb.addVal("type",clLocal.getType());
			sb.closeObject();
		}
		else {
			_log.trace("version is null");
			sb.addVal(sField,pid);
		}
		_log.trace("<-- CommonVersionRequest::addObjectIdInJson()");
		return;
	}

	/*
	 ** Get Operator name transform it in a readable string
	 */
	public static String getOperatorName(int op)
	{
		// Maps codes 1 to 8 to ADD through GET; anything else gives none.
		String name = "none";
    	switch (op) {
			case 1: name= "ADD";			break;
			case 2: name= "DELETE";			break;
			case 3: name= "UPDATE";			break;
			case 4: name= "ACTIVATE";		break;
			case 5: name= "DEACTIVATE";		break;
			case 6: name= "SET";			break;
			case 7: name= "RESET";			break;
			case 8: name= "GET";			break;
    	}
		return name;
	}

	protected void appendBasicAttributeInJson(Context ctx, JsonWriter sb, boolean clDataFormat, ENOVersioningConversionServices converter)
	{
		// Writes each sent value under its attribute name through the writer's typed addVal, with
		// clDataFormat passed on to the writer.
		if (null != this._attributesValues && !this._attributesValues.isEmpty()) {
			for (Map.Entry<String, ENOVersioningAttribute> pathOnly : this._attributesValues.entrySet()) {
				String physicalId = pathOnly.getKey();
				ENOVersioningAttribute clAttrValue = pathOnly.getValue();
				sb.addVal(ctx,converter,physicalId,clDataFormat, clAttrValue);
			}
		}
	}

	protected void appendSelectAttributeInJson(Context ctx, JsonWriter sb)
	{
		// The select array is written when names are listed or when interfaces were requested at
		// all. An empty interface set still adds the interface entry.
		if ( !( null == this._attributesSet || this._attributesSet.isEmpty() )
				|| null != this._interfacesToPublish) {
			sb.openArray("select");
			// select clause
			if (null != this._attributesSet && ! this._attributesSet.isEmpty()) {
				for (String sSelect : this._attributesSet) {
					sb.addVal(sSelect);
				}
			}
			if (null != this._interfacesToPublish) {
				sb.addVal("interface");
			}
			// end of attribute publication
			sb.closeArray();
		}
	}

	protected void appendAttributeResultInJson(Context ctx, JsonWriter sb, boolean clDataFormat, ENOVersioningConversionServices converter)
	{
		_log.trace("<--> CommonVersionRequest::appendAttributeResultInJson(Select: {} / Interfaces: {})", this._attributesRequest, this._interfacesToPublish);
		// The attributes object is opened whenever requests exist, so it can come out empty when
		// no request is both marked for select and holding a value.
		if (null != this._attributesRequest && !this._attributesRequest.isEmpty()) {
			sb.openObject("attributes");
			for (Map.Entry<String, ENOVersioningAttributeRequest> pathOnly : this._attributesRequest.entrySet()) {
				String physicalId = pathOnly.getKey();
				ENOVersioningAttributeRequest clAttrRecord = pathOnly.getValue();
				ENOVersioningAttribute clAttrValue =clAttrRecord.getAttributeValue(); 
				if (clAttrRecord.isForSelect() && null != clAttrValue) {
					sb.addVal(ctx,converter,physicalId,clDataFormat, clAttrValue);
				}
			}
			sb.closeObject();
		}
		if (null != this._interfacesToPublish && !this._interfacesToPublish.isEmpty()) {
			sb.openArray("interfaces");
			for (String sSelect : this._interfacesToPublish) {
				// Interface names are escaped before being added as values.
				sb.addVal(sb.escapeJSONString(sSelect));
			}
			sb.closeArray();
		}
	}

	/*
	 * PUBLIC service: transform options in a Map Json representation
	 */
	public static void appendAuthoringOptions(Context ctx, ENOVersioningOptions sAuthor, JsonWriter sb)
	{
		// Only options explicitly set are written. The keep/reset and inherit/reset words mirror
		// what updateAuthoringOptionsFromJson accepts, so the output can be decoded again.
		if (sAuthor != null) {
			sb.openObject("options");
			// reserve 
			if (sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.KEEP_RESERVATION)) {
				String sStatus = sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_RESERVATION)?"inherit":"reset"; 
				sb.addVal("reserve",sStatus);
			}
			// Configuration 
			if (sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_CONFIGURATION)) {
				String sStatus = sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION)?"keep":"reset"; 
				sb.addVal("configuration",sStatus);
			}
			// Maturity 
			if (sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.KEEP_MATURITY)) {
				String sStatus = sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_MATURITY)?"keep":"reset"; 
				sb.addVal("maturity",sStatus);
			}
			// Logical Id 
			if (sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.KEEP_LOGICALID)) {
				String sStatus = sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_LOGICALID)?"keep":"reset"; 
				sb.addVal("logicalid",sStatus);
			}
			// Update Stamp 
			if (sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.KEEP_UPDATE_STAMP)) {
				String sStatus = sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_UPDATE_STAMP)?"keep":"reset"; 
				sb.addVal("updatestamp",sStatus);
			}
			// WithInit 
			if (sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL)) {
				// withInit and fileCopy are written as JSON booleans, matching the boolean form
				// the decoder requires.
				sb.addVal("withInit",sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL));
			}
			// FileCopy 
			if (sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_FILE_COPY)) {
				sb.addVal("fileCopy",sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_FILE_COPY));
			}
			// Enterprise number
			if (sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER)) {
				String sStatus = sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER)?"inherit":"reset"; 
				sb.addVal("ein",sStatus);
			}
			// Ownership: owner, org, collab, sov
			if (sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.KEEP_OWNER) ||
					sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.KEEP_ORGANIZATION) ||
					sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE) ||
					sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.KEEP_EXPLICIT_SOV) ) {
				// Written when any of the four traits was set. It then lists only traits whose
				// value is true, so all four false gives an empty array.
				sb.openArray("ownership");
				if (sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_OWNER))
					sb.addVal("owner");
				if (sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_ORGANIZATION))
					sb.addVal("org");
				if (sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE))
					sb.addVal("collabspace");
				if (sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.KEEP_EXPLICIT_SOV))
					sb.addVal("sov");
				sb.closeArray();
			}
			// Post treatment
			if (sAuthor.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_POST_TREATMENT)) {
				sb.addVal("withPost",sAuthor.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT));
			}
			// Prefix
			sb.addVal("prefix",sAuthor.getPrefix());
			sb.closeObject();
		}
	}

	public static void appendFormatOptions(Context ctx, ENOVersioningOptions options, JsonWriter sb)
	{
		if (options == null) {
			return;
		}
		// Every format flag is written, set or not. Two keys differ from the input names:
		// WITH_THUMBNAIL is written as thumbnail though read from icons, and WITH_KERNEL_FORMAT as
		// kernel though read from formats.
		sb.openObject("output");
		sb.addVal("thumbnail",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_THUMBNAIL));
		sb.addVal("islast",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ISLASTVERSION));
		sb.addVal("basic",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES));
		sb.addVal("system",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES));
		sb.addVal("update",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES));
		sb.addVal("adjacent",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ADJACENT_VERSION));
		sb.addVal("family",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_FID));
		sb.addVal("operator",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_REQUEST_INPUT));
	    sb.addVal("allIds",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_OBJECT_DETAIL));
	    // get NLS self explicative data.
	    sb.addVal("nlsintents",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS));
	    // Transaction
	    sb.addVal("transaction",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_OBJECTS));
	    // CopyFrom
	    sb.addVal("copyFrom",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_COPY_FROM));
	    // kernel format
	    sb.addVal("kernel",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_KERNEL_FORMAT));
		// Display Client Task
		sb.addVal("clienttaskreport", options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_TASKS));
	    // Output format 
	    switch (options.getOuputFormat()) {
		    case REQUEST_OUTPUT_FORMAT: sb.addVal("mode", "attributes"); break;
		    case GRAPH_OUTPUT_FORMAT: sb.addVal("mode", "graph"); break;
		    default: break;
	    }
	    // Intent mask
	    int iIntentMask = options.getIntentMask();
	    // Intents are listed only when the mask differs from the ALL mask. The letters come in the
	    // order E, D, F, S, I.
	    if (iIntentMask != ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList("ALL") ) {
	    	sb.openArray("intents");
	    	if (ENOVersioningSemanticRelationType.CheckIntentMask( iIntentMask , ENOVersioningSemanticRelationType.EVOLUTION))
				sb.addVal("E");
	    	if ( ENOVersioningSemanticRelationType.CheckIntentMask( iIntentMask , ENOVersioningSemanticRelationType.DERIVATIVE) )
				sb.addVal("D");
	    	if ( ENOVersioningSemanticRelationType.CheckIntentMask(iIntentMask , ENOVersioningSemanticRelationType.FIX) )
				sb.addVal("F");
	    	if ( ENOVersioningSemanticRelationType.CheckIntentMask(iIntentMask , ENOVersioningSemanticRelationType.STUDY) )
				sb.addVal("S");
	    	if ( ENOVersioningSemanticRelationType.CheckIntentMask(iIntentMask , ENOVersioningSemanticRelationType.INTEGRATE) )
				sb.addVal("I");
	    	sb.closeArray();
	    }
	    // Expand depth, only when different from the default one
		int iDepth = options.getDefaultExpandDepth();
		// Depth 1 is treated as the default and left out of the output.
		if (iDepth != 1) sb.addVal("depth", iDepth);
    	sb.closeObject();
	}

	// output updated objects in transaction
	public static void appendUpdatedObjectInJson(Context ctx, ENOVersioningTransaction clTransaction, JsonWriter sb, boolean bAddId, boolean bAddDetail)
	{
		// Objects are written before relationships, each tagged by t as B or R. With bAddDetail,
		// objects add name, code and stamp, and relationships add from, to and stamp.
		if (null == clTransaction) return;
		// Both tracker maps are dereferenced right away, so the transaction must return non-null
		// maps.
		Map<String,ENOVersioningVersion> lstObjects = clTransaction.getObjectTrackerMap();
		Map<String,ENOVersioningRelationship> lstRelationships = clTransaction.getRelationshipTrackerMap();
		// Nothing is written when both trackers are empty.
		if (!lstObjects.isEmpty() || !lstRelationships.isEmpty()) {
			_log.trace("+++ Record in output created & modified objects");
			sb.openArray("updates");
				for (Map.Entry<String, ENOVersioningVersion> update : lstObjects.entrySet()) {
					ENOVersioningVersion vver = update.getValue();
					if (null != vver) {
						sb.openObject();
						sb.addVal("id", vver.getPhysicalId());
						sb.addVal("t", String.valueOf('B'));
						sb.addVal("type", vver.getType());
						if (bAddDetail) {
							sb.addVal("name",vver.getLabel());
							sb.addVal("code",vver.getCode());	
							sb.addVal("cestamp", vver.getCESTAMP());
						}
						sb.closeObject();
					}
				}
				for (Map.Entry<String, ENOVersioningRelationship> updateRel : lstRelationships.entrySet()) {
					ENOVersioningRelationship vrel = updateRel.getValue();
					if (null != vrel) {
						sb.openObject();
						sb.addVal("id", vrel.getPhysicalId());
						sb.addVal("t", String.valueOf('R'));
						sb.addVal("type", vrel.getType());
						if (bAddDetail) {
							sb.addVal("from", vrel.getObjectIdFrom());
							sb.addVal("to", vrel.getObjectIdTo());						
							sb.addVal("cestamp", vrel.getCESTAMP());						
						}
						sb.closeObject();
					}
				}
			sb.closeArray();
		}
		return;
	}
	protected void appendClientTasks(Context ctx, JsonWriter sb, boolean bDisplayClientTasks, ENOVersioningCache clCache)
			throws ENOVersioningException {
		// Refreshes the context's client tasks and keeps only those whose data contains #FSMP#. It
		// records those on this request and writes a clienttaskreport object holding a version
		// entry and a clienttasks array.
		_log.trace("--> CommonVersionRequest::appendClientTasks()");

		// Command to update client tasks at context level throwing exception in case of any issue
		try {
			ctx.updateClientTasks();
		} catch (MatrixException e) {
			// A kernel failure while refreshing is reported as a check exception under the
			// QueryIndexPolicy key.
			throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.QueryIndexPolicy");
		}
		// ClientTaskList from Context (modified by above) in local list
		ClientTaskList lstSent = ctx.getClientTasks();
		// Holds only the marked tasks. The context's own list is read but not changed.
		ClientTaskList lstFSMP = new ClientTaskList();

		if (lstSent != null)
		{
			if (lstSent.isEmpty())
			{
				_log.trace("-- Empty ClientTasks List --");
			}
			else
			{
				_log.trace(" {} ClientTasks to be processed", lstSent.size());

				// Loop over the list to add only the one relative to FSMP
				for (int issp = 0; issp < lstSent.size(); issp++) {
					int taskReason = ((ClientTask) lstSent.get(issp)).getReason();
					String taskMsg = (((ClientTask) lstSent.get(issp)).getTaskData()).toString();
					// Only need to take ClientTask MSG containing #FSMP#
					_log.trace(
							". taskReason : {} | Task Message {}", taskReason, taskMsg);
					// Only marked tasks are kept. When none match, nothing at all is written for
					// client tasks.
					if (taskMsg.contains("#FSMP#")) {
						lstFSMP.add(lstSent.get(issp));
					}
				}
				_log.trace("{} Parsed ClientTask List (the only ones with FSMP : {}", lstFSMP.size(), lstFSMP.toString());

				if (!lstFSMP.isEmpty()) {
					// Open ClientTaskReport object element 
					sb.openObject("clienttaskreport");
					// currently handled only for the root node
					addObjectIdInJson(ctx, clCache, bDisplayClientTasks, sb, "version", "1");

					// Open ClientTasks Array element
					sb.openArray("clienttasks");
					String taskMsg ;
					int taskReason ;
					// Declared outside the loop, so a reason matching none of the branches below
					// keeps the previous task's label. UNRECOGNIZED_REASON appears only when this
					// happens on the first task.
					String taskReasonName= "UNRECOGNIZED_REASON";

					// The filtered tasks are also appended to this request's client task list,
					// which is created if needed.
					addClientTasks(lstFSMP);
					for (int issp = 0; issp < lstFSMP.size(); issp++) {
						sb.openObject();
						taskReason = ((ClientTask) lstFSMP.get(issp)).getReason();
						taskMsg = ((ClientTask) lstFSMP.get(issp)).getTaskData();

						// Find Reason label
						if (taskReason == ClientTask.reasonNoticeMsg) {
							taskReasonName = CLIENT_TASK_REASON_NOTICETASK;
						}
						else if (taskReason == ClientTask.reasonWarningMsg) {
							taskReasonName = CLIENT_TASK_REASON_WARNINGTASK;
						}
						else if (taskReason == ClientTask.reasonErrorMsg) {
							taskReasonName = CLIENT_TASK_REASON_ERRORTASK;
						}
						else if (taskReason == ClientTask.reasonUpdateClientTask) {
							taskReasonName = CLIENT_TASK_REASON_UPDATECLIENTTASK;
						}
						else if (taskReason == ClientTask.reasonErrorAfterCommit) {
							taskReasonName = CLIENT_TASK_REASON_ERRORAFTERCOMMITTASK;
						}
						else if (taskReason == ClientTask.reasonExternal) {
							taskReasonName = CLIENT_TASK_REASON_EXTERNALTASK;
						}
						else if (taskReason == ClientTask.reasonAppl) {
							taskReasonName = CLIENT_TASK_REASON_APPLTASK;
						}
						else if (taskReason == ClientTask.reasonOpenView) {
							taskReasonName = CLIENT_TASK_REASON_OPENVIEWTASK;
						}
						else if (taskReason == ClientTask.reasonEditView) {
							taskReasonName = CLIENT_TASK_REASON_OPENEDITTASK;
						}
						else if (taskReason == ClientTask.reasonCheckin) {
							taskReasonName = CLIENT_TASK_REASON_CHECKINTASK;
						}
						else if (taskReason == ClientTask.reasonCheckout) {
							taskReasonName = CLIENT_TASK_REASON_CHECKOUTTASK;
						}
						else if (taskReason == ClientTask.reasonNoTask) {
							taskReasonName = CLIENT_TASK_REASON_NOTASK;
						}
						else if (taskReason == ClientTask.reasonPushContext) {
							taskReasonName = CLIENT_TASK_REASON_PUSHCONTEXTTASK;
						}
						else if (taskReason == ClientTask.reasonPopContext) {
							taskReasonName = CLIENT_TASK_REASON_POPCONTEXTTASK;
						}
						_log.trace(
								". taskReason : {} | Task Type : {} | Task Message {}", taskReason, taskReasonName, taskMsg);

						if ( taskMsg.contains("#FSMP#") )
						{
							// Element 1 of the split is the text between the first marker and the
							// next one, or up to the end. For example, a#FSMP#{...} yields {...}.
							String afterFSMP = taskMsg.split("#FSMP#")[1];
							_log.trace(". afterFSMP : {} ", afterFSMP);
							// JSON Parsing logic :
							JsonObject clientTaskMsgJsonObject = null;
							JsonValue clientTaskDataJsonValue = null;
							JsonObject clientTaskDataJsonObject = null;
							JsonArray clientTaskDataJsonArray = null;
							String msgType = null;

							try { // Attempt to Parse JSON file
								// The payload must parse as a JSON object. An array or plain text
								// throws and is turned into the error below.
								clientTaskMsgJsonObject = Json.createReader(new StringReader(afterFSMP)).readObject();
								if (clientTaskMsgJsonObject.containsKey("type")) {
									msgType = clientTaskMsgJsonObject.getString("type");
								}
								if (clientTaskMsgJsonObject.containsKey("data")) {
									clientTaskDataJsonValue = clientTaskMsgJsonObject.get("data");
									// If the data is an Object or an array we will not get it the same way in Java
									ValueType sType2 = clientTaskDataJsonValue.getValueType();
									_log.trace(
											"Type : {} - Data : {}", sType2, clientTaskDataJsonValue.toString());
									// Array data is written raw, with reason and msgtype. Object
									// data is handled the same way, except that a type of
									// UXMessage is written as UXMessages. Any other data type, or
									// no data, leaves the task object empty.
									if (sType2 == ValueType.ARRAY) {
										clientTaskDataJsonArray = clientTaskMsgJsonObject.getJsonArray("data");
										sb.addVal("reason", taskReasonName);
										sb.addVal("msgtype", msgType);
										sb.addValNoQuote("data", clientTaskDataJsonArray.toString());					 	
									} else if (sType2 == ValueType.OBJECT) {
										clientTaskDataJsonObject = clientTaskMsgJsonObject.getJsonObject("data");
										_log.trace("clientTaskData : {} ", clientTaskDataJsonObject.toString());
										sb.addVal("reason", taskReasonName);
										if(msgType!=null && msgType.equals("UXMessage")) {
											sb.addVal("msgtype", "UXMessages");
										}else {
											sb.addVal("msgtype", msgType);
										}
										
										sb.addValNoQuote("data", clientTaskDataJsonObject.toString());
									}

								}
							} catch ( Exception e ){ // Could not Parse the JSON File --> notify App Layer about the JSON format problem
								// Any parse or read failure, such as a non-object payload or a
								// type that is not a string, becomes JSONFormatUnexpected and
								// aborts the whole report.
								throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.JSONFormatUnexpected");
							}
						}

						sb.closeObject();
					}
					// close Array element ClientTasks Array
					sb.closeArray();
					// close ClientTaskReport object element
					sb.closeObject();
				}
			}
		}
		_log.trace("<-- CommonVersionRequest::appendClientTasks()");
		return;
	}

	/**
	 * Default execution of all requests. Abstract to be overloaded
	 */
	public abstract void writeJson(Context ctx, JsonWriter sb, ENOVersioningOptions clJsonOpt,
			ENOVersioningCache clCache, boolean bDisplayClientTasks) throws ENOVersioningException;

	/**
	 * Replaces the first bid: occurrence with branch:, so bid:X becomes branch:X. The pattern has
	 * no regex metacharacters, and null passes through as null.
	 */
	protected String bidToBranch(String sBID){
		return null==sBID ? null : sBID.replaceFirst("bid:", "branch:");
	}
}
