package com.lanvebex.enovia.versioning.services;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningRequestProcessor;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequenceManager;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningIllegalInputException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.AllowedSemanticIntentsRequest;
import com.lanvebex.enovia.versioning.core.requests.AssociateRevisionSequencesRequest;
import com.lanvebex.enovia.versioning.core.requests.BranchInfoRequest;
import com.lanvebex.enovia.versioning.core.requests.CodeOrdersRequest;
import com.lanvebex.enovia.versioning.core.requests.CreateFamilyRequest;
import com.lanvebex.enovia.versioning.core.requests.DeleteVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.ENOVersioningGlobalStatus;
import com.lanvebex.enovia.versioning.core.requests.EditCompositionRequest;
import com.lanvebex.enovia.versioning.core.requests.EditIntentRequest;
import com.lanvebex.enovia.versioning.core.requests.EditRevisionSequencesRequest;
import com.lanvebex.enovia.versioning.core.requests.GetBranchFilterRequest;
import com.lanvebex.enovia.versioning.core.requests.GetCompositionRequest;
import com.lanvebex.enovia.versioning.core.requests.GetRevisionSequencesRequest;
import com.lanvebex.enovia.versioning.core.requests.GraphVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.LastVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.ManageCacheRequest;
import com.lanvebex.enovia.versioning.core.requests.RestoreVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.Status;
import com.lanvebex.enovia.versioning.core.requests.VersionInformationRequest;
import com.lanvebex.enovia.versioning.core.requests.VersionNumberRequest;
import com.lanvebex.enovia.versioning.core.requests.VersionPathRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningAttributeDefinition;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.transaction.ENOVersioningTransaction;
import com.lanvebex.enovia.versioning.core.transaction.TRANSMODE;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestDeleteVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestEditIntent;
import com.lanvebex.enovia.versioning.interfaces.IRequestReplaceObject;
import com.lanvebex.enovia.versioning.interfaces.IRequestAllowedSemanticIntents;
import com.lanvebex.enovia.versioning.interfaces.IRequestLastVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestVersionInformation;
import com.lanvebex.enovia.versioning.interfaces.IRequestRestoreVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestVersionPath;
import com.lanvebex.enovia.versioning.interfaces.IRequestVersionNumber;
import com.lanvebex.enovia.versioning.interfaces.IRequestGraphVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestGetBranchFilter;
import com.lanvebex.enovia.versioning.interfaces.IRequestCodeOrders;
import com.lanvebex.enovia.versioning.interfaces.IRequestGetComposition;
import com.lanvebex.enovia.versioning.interfaces.IRequestCompositionEdit;
import com.lanvebex.enovia.versioning.interfaces.IRequestCreateFamily;
import com.lanvebex.enovia.versioning.interfaces.IRequestBranchInfo;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestGetRevisionSequences;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestEditRevisionSequences;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestAssociateRevisionSequences;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOutput;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Entry points of the versioning services: each method decodes a JSON request,
 * processes it and returns a JSON answer.
 */

public class VersioningServices {
	
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning_WS");
	private static final XLogger _logMql = XLoggerFactory.getXLogger("ENOVersioning_MQL");
	/**
	 * Returned unchanged when a service fails before any answer is built.
	 */
	public static final String EMPTY_JSON = "{}";
	private static final String _Debug_ExceptionInShutdown = "+ Exception detected during context shutdown: {}";
	
	/****************************************************
	 **** PARAM Definitions for the Json Request ********
	 ****************************************************/
	public static final String PARAM_ANSWER_FORMAT = "answerFormat";
	public static final String PARAM_WITH_COPY = "withCopyFrom";
	public static final String PARAM_WITH_THUMBNAIL = "withThumbnail";
	public static final String PARAM_WITH_LAST_VERSION = "withIsLastVersion";
	public static final String PARAM_VALID_INTENTS = "validIntents";
	public static final String PARAM_WITH_ATTRIBUTES = "withAttributes";
	public static final String PARAM_WITH_SYSTEM_ATTRIBUTES = "withSystemAttributes";
	public static final String PARAM_WITH_INPUT_ATTRIBUTES = "withInputAttributes";
	public static final String PARAM_WITH_ADJACENT_VERSION = "withAdjacentVersion";
	public static final String PARAM_WITH_PREFIX = "clonePrefix";
	public static final String PARAM_WITH_MODIFIED_OBJECTS = "withModifiedObjects";
	public static final String PARAM_WITH_NLS_INFORMATION = "withNLS";
	public static final String PARAM_WITH_VERSION_CONTENTS = "withVersionContents";
	public static final String PARAM_WITH_COUNT = "withCount";
	public static final String PARAM_COPY_FILES = "copyFiles";
	public static final String PARAM_INITIALIZATION_BL = "initializationBL";
	public static final String PARAM_SUBSET_MODE = "subsetMode";
	public static final String PARAM_SCOPE = "scope";
	public static final String PARAM_RESET_CACHE = "withCacheReset";
	public static final String PARAM_PID = "pid";
	public static final String PARAM_ANYID = "anyid";
	public static final String PARAM_WITH_UPDATED_TASKS = "clientTasks";
	// Parameter values
	public static final String VALUE_GRAPH_FORMAT = "graph";
	public static final String VALUE_ATTRIBUTES_FORMAT = "attributes";
	public static final String VALUE_ALL = "ALL";
	/**
	 * Comma-separated intent list, in the same form as VALUE_ALL, for building an intent mask.
	 */
	public static final String VALUE_E_AND_I = "E,I";
	public static final String VALUE_E = "E";
	public static final String VALUE_EMPTY = "";
	/**
	 * Flags use "0" and "1". resetCache compares its input against VALUE_TRUE exactly.
	 */
	public static final String VALUE_FALSE = "0";
	public static final String VALUE_TRUE = "1";
	public static final String VALUE_BRANCH = "branch";
	public static final String VALUE_NONE = "NONE";
	public static final String VALUE_ANCESTOR = "ANCESTOR";
	public static final String VALUE_SUCCESSORS = "SUCCESSORS";
	public static final String VALUE_DESCENDANT = "DESCENDANT";
	public static final String VALUE_ASCENDANT = "ASCENDANT";
	public static final String VALUE_FULL_BRANCH = "FULL_BRANCH";
	public static final String VALUE_ROOTS = "ROOTS";
	public static final String VALUE_MAIN_ROOT = "MAIN_ROOT";
	public static final String VALUE_DICO_CONFIG = "DICO_CONFIG";
	// Service names
	public static final String ADD_VERSION_SERVICE = "addversions";
	public static final String DELETE_VERSION_SERVICE = "deleteversion";
	public static final String RESTORE_VERSION_SERVICE = "restoreversion";
	public static final String GET_GRAPH_SERVICE = "versiongraph";    
	public static final String GET_BRANCH_FILTER= "getbranchfilter";
	public static final String GET_LAST_VERSION_SERVICE = "getlastversions";
	public static final String GET_NUMBER_SERVICE = "getversionnumberproposal";
	public static final String GET_INTENTS_SERVICE = "getallowedsemantics";
	public static final String GET_INFORMATION= "getinformation";  
	public static final String GET_VERSION_PATH_SERVICE = "getsemanticversionpath";  
	public static final String GET_NUMBER_FROM_PATH_SERVICE = "getversionnumberfromsemanticversionpath";  
	public static final String EDIT_GRAPH_SERVICE = "editintent";  
	public static final String MANAGE_CACHE_SERVICE = "managecache";
	public static final String REVISION_SEQUENCE_GET = "getrevisionsequences";
	public static final String REVISION_SEQUENCE_EDIT = "editrevisionsequences";
	public static final String REVISION_SEQUENCE_ASSOCIATE = "associaterevisionsequences";
	public static final String CONFIGURATION_REVISION_GET = "getcomposition";	
	public static final String CONFIGURATION_REVISION_EDIT = "editcomposition";
	public static final String MIB_CREATE_FAMILY = "createfamilies";
	public static final String MIB_ITERATION_RESTORE = "restoreversioniteration";
	public static final String MIB_ITERATION_GRAPH = "iterationgraph";
	public static final String MIB_BRANCH_INFO = "branchinfo";
	//global return code for transactional service
	private static final String IGNORE_GLOBAL_ERROR = "PLMServerActionErrors.OperationError";



	/***************************************************************
	 ****											****
	 **** 		Debugging parameters 						****
	 ****											****
	 **************************************************************/
	private boolean _isNativeFlag = false;

	protected static final String DEBUG_START_JSON = "+ Start encoding JSON:";
	protected static final String DEBUG_START_JSON_ATT = "+ Start encoding JSON with attribute in flat mode:";

	/**
	 * Default constructor
	 */
	public VersioningServices() {
		super();
		// The native flag starts from the global forced-ids flag and can be overridden per
		// instance with setNativeFlag.
		this._isNativeFlag = Flags.ODT_FORCE_OPENINGIDS;
	}//VersioningServices

	/**
	 * 	Debug method
	 * @param flag native mode flag passed to each add version request
	 */
	public void setNativeFlag(boolean flag){
		_log.trace("-- VersioningServices::setNativeFlag({})", flag);
		this._isNativeFlag = flag;
	}//setNativeFlag
	
	/**
	 * 	Debug method
	 * @return the native mode flag
	 */
	public boolean isNativeFlag(){
		_log.trace("-- VersioningServices::isNativeFlag({})", this._isNativeFlag);
		return this._isNativeFlag;
	}//isNativeFlag

	/**
	 * WS implementation of the command: add versions <br>
	 * 
	 * Based on the items provided in the JSON request, this method computes the future version number depending of the intent and adds new versions.
	 * A JSON decoding error is thrown back to the caller.
	 * 
	 * @param context
	 * @param options
	 * @param json
	 * @return a JSON message containing the service result(s) and requests status
	 * @throws ENOVersioningException
	 */
	public String addVersions(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException {

		_log.trace("--> VersioningServices::addVersions({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		// The intent mask is read from the options before decoding. Changes the decoder makes to
		// the mask do not reach the graph or JSON encoding.
		int value = options.getIntentMask();
		boolean withUpdatedInformation = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_INFORMATION);

		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		ENOVersioningTransaction _listener = null;
		Map<String,IRequestAddVersion> requests = new LinkedHashMap<String, IRequestAddVersion>();
		Map<String, IRequestReplaceObject> obsoleteRequests = new LinkedHashMap<String, IRequestReplaceObject>();
		
		// Request output format needs the system attributes
		ENOVersioningOptions.ENOVersioningFormatOutput outputFormat = options.getOuputFormat();
		// Request output needs system attributes. The flag is set once before decoding and again
		// after, because decoding can change the output format.
		if( outputFormat == ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT ) 
			options.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
		// The flag starts true so that a failure before the commit, such as a decoding error, does
		// not reset request statuses. Only a real commit failure or a database error sets it to
		// false.
		boolean committed = true;
		try {
			//Read the JSON payload to identify the input of the request
			AddVersionRequest.decodeAddVersionJson(context, services.getCache().getFormatConvertor(context), false, json, options, requests, obsoleteRequests);

			// The decoded request may have changed the output format
			outputFormat = options.getOuputFormat();
			// Same rule as before decoding, applied again in case the decoded payload switched the
			// output format.
			if( outputFormat == ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT ) 
				options.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
			Boolean attributeAccess = withUpdatedInformation;
			_log.trace("+ Activate mode to track created & modified objects (attribute access: {})",attributeAccess);

			// on Input flags withModifiedObjects => true
			boolean withUpdatedObjects = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_OBJECTS);
			if (withUpdatedObjects) {
				if(_logMql.isTraceEnabled()) {
					ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, true);
				}
				// The listener must be registered before context.start so that it sees every
				// object created or modified inside this transaction. It is also handed to the
				// answer builder to list those objects.
				_listener = new ENOVersioningTransaction(TRANSMODE.MODIFIED);
				context.registerTransactionListener(_listener);
			}
			
			_log.trace(" ++ Check if updated tasks option is enabled : {}",options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_TASKS));			
			// Begins transactional service version
			context.start(true);
			// Client tasks are cleared right after the transaction starts, so only tasks raised by
			// this call can be reported back.
			context.clearClientTasks();
			
			// Propagate the native flag to each request
			Iterator<Entry<String, IRequestAddVersion>> itRequests = requests.entrySet().iterator();
			while (itRequests.hasNext()) {
				Entry<String, IRequestAddVersion> entryReq = itRequests.next();
				((AddVersionRequest) entryReq.getValue()).setIsNativeFlag(isNativeFlag());
				if(_log.isTraceEnabled()) 
					_log.trace("[DEBUG] Native Mode set ? : {}", ((AddVersionRequest) entryReq.getValue()).isNative());
			}
			

			services.addVersions(context, options, requests, obsoleteRequests);

			// Commit the transaction when all duplication/cloning operations are done
			committed = context.commitWithCheck();
			if (!committed)
				globalStatus = new ENOVersioningGlobalStatus(
						new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed"));

		} catch (MatrixException e) { // Take into account database error
			// A database error is handled like a failed commit: the requests are reset to started
			// in the finally block, and the commit-failed message wraps the cause.
			committed = false;
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed", e));

		} catch (ENOVersioningJsonException e) { // Expose decoder error
			// Setting globalStatus here makes the finally block take the flat-answer branch. This
			// keeps it away from the graph branch, which could otherwise run on half-decoded
			// requests.
			globalStatus = new ENOVersioningGlobalStatus(e);
			// The decoder error goes back to the caller as an exception. The finally block still
			// builds a JSON answer, but that answer is dropped because the exception takes over
			// the return.
			throw e;

		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
			globalStatus = new ENOVersioningGlobalStatus(e);
			// Processing errors are reported with this error number in place of the exception's
			// own one. committed stays true, so request statuses are left as the processing set
			// them.
			globalStatus.setErrorNumber(IGNORE_GLOBAL_ERROR);

		} finally {
			// Graph output without error: answer with the graphs of the new versions
			if (outputFormat == ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT && null == globalStatus) {
				Map<String, Set<String>> versionIds = new HashMap<>();

				Iterator<Entry<String, IRequestAddVersion>> iterator = requests.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, IRequestAddVersion> entry = iterator.next();
					IRequestAddVersion currentRequest = entry.getValue();
					Set<String> attributes = currentRequest.getAttributesToPublish();

					// Only requests whose reason is 'R' add their new version to the graph answer.
					// Requests with any other reason are absent from the graph output, though they
					// were processed.
					switch (currentRequest.getReason()) {
					case 'R':
						// Keys are new version ids. If two requests share a new version id, the
						// later request's attributes replace the earlier ones.
						versionIds.put(currentRequest.getNewVersionId(), attributes);
						break;	
					}
				}


				jsonOutput = services.getJsonVersionGraphs(context, versionIds, true, options, value, null, options.getFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS));
			} else { // Nominal/error case
				// On a failed or aborted commit, every request is put back to the started status.
				// The answer then does not report as done any work that was rolled back.
				if(!committed) {
					ENOVersioningRequestProcessor.setStatusStarted(requests);
					ENOVersioningRequestProcessor.setStatusStarted(obsoleteRequests);
				}
				// Build the JSON answer with all objects added/modified during the service
				_log.trace("+ Start encoding JSON with attribute in flat mode:");
				jsonOutput = AddVersionRequest.buildJsonFromAddVersion(context, globalStatus, requests, obsoleteRequests, options, _listener, services.getCache(), value, false, withUpdatedInformation);
			}
		}

		// Initiate the answer
		_log.trace("<-- VersioningServices::addVersions() ==> {})", jsonOutput);
		// -------------------------------------------------------------------------------------
		// DEBUG : Check that the new versions exist
		if( Trace.enabled() ) {
			// Runs only with tracing on. It checks that each new version id exists as a business
			// object ('B') or a relationship ('R'). Other types are not checked, and database
			// errors here do not change the answer.
			try {
				Iterator<Entry<String, IRequestAddVersion>> iterator = requests.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, IRequestAddVersion> entry = iterator.next();
					String versionId = entry.getValue().getNewVersionId();
					switch (entry.getValue().getType()) {
					case 'B':
						if (!BusinessObject.exists(context, versionId))
							_log.trace("UNEXISTING BO PID {}", versionId);
						break;
					case 'R':
						if (! Relationship.exists(context, versionId))
							_log.trace("UNEXISTING REL PID {}", versionId);
						break;
					}
				}
			}catch(MatrixException e) {
				e.printStackTrace();
			}
		}

		// ---------------------------------------------------------------
		// Return the JSON answer
		return jsonOutput;
	}// addVersion

	/**
	 * Retrieve the description of RevisionSequences from specified PolicyRevision, Type
	 * @param context the ENOVersioning Context
	 * @param json containing the request
	 * @return a JSON message containing an array of RevisionSequences extended description.
	 */
	public String getExtendedRevisionSequences(Context context, String json) throws ENOVersioningException {
		_log.trace("--> VersioningServices::getExtendedRevisionSequences()");
		
		// Only the message is checked. A null context is passed on to the decoder unchecked.
		if ( json == null || json.isEmpty() ) 
			return new ENOVersioningGlobalStatus( new ENOVersioningJsonException(context, "NonLinearVersioning.Error.MissingJsonHttpInput")).buildJsonGlobalServiceResult();
		
		// declaration of service parameter
		String jsonOutput = EMPTY_JSON;		
		ENOVersioningGlobalStatus globalStatus = null;

		ENOVersioningOptions options = new ENOVersioningOptions();
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		Map<String, IRequestGetRevisionSequences> requests = new HashMap<String, IRequestGetRevisionSequences>();

		try {
			//Read the JSON payload to identify the input of the request
			GetRevisionSequencesRequest.decodeGetRevisionSequenceJson(context, false, json, null, requests);
			
			// Compute the RevisionSequence extended description
			requests = services.getExtendedRevisionSequences(context, requests);
			
			//Check global status
			ENOVersioningRequestProcessor.checkStatuses(requests);
			
	    } catch (ENOVersioningJsonException e) { // Expose processing error in Globalstatus section
	    	globalStatus = new ENOVersioningGlobalStatus(e);
	    	
	    } catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	    	globalStatus = new ENOVersioningGlobalStatus(e);
	    	
	    } finally {
			// Build the JSON answer
			jsonOutput = GetRevisionSequencesRequest.buildJsonFromGetRevisionSequences(context, globalStatus, requests, options, false, false);
	    }
		
		_log.trace("<-- VersioningServices::getExtendedRevisionSequences( {} ) ", jsonOutput);
		return jsonOutput;
	} // getExtendedRevisionSequences

	/**
	 * Edit the description of RevisionSequences from specified JSON message.
	 * @param context the ENOVersioning Context
	 * @param json containing the request
	 * @return a JSON message containing an array of RevisionSequences extended description.
	 */
	public String editExtendedRevisionSequences(Context context, String json) throws ENOVersioningException {
		_log.trace("--> VersioningServices::editExtendedRevisionSequences()");
		
		if ( json == null || json.isEmpty() ) 
			return new ENOVersioningGlobalStatus( new ENOVersioningJsonException(context, "NonLinearVersioning.Error.MissingJsonHttpInput")).buildJsonGlobalServiceResult();
		
		// declaration of service parameter
		String jsonOutput = "";		
		ENOVersioningGlobalStatus globalStatus = null;

		ENOVersioningOptions options = new ENOVersioningOptions();
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		List<IRequestEditRevisionSequences> requests = new ArrayList<IRequestEditRevisionSequences>();

		try {
			//Read the JSON payload to identify the input of the request
			EditRevisionSequencesRequest.decodeEditRevisionSequenceJson(context, false, json, null, requests);
			
			// Edit the RevisionSequence extended description
			services.editExtendedRevisionSequences(context, requests);
			
			//Check global status
			ENOVersioningRequestProcessor.checkStatuses(requests);
			
	    } catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	    	globalStatus = new ENOVersioningGlobalStatus(e);
	    }

		// Built after the try, so it covers both outcomes. Requests decoded before an error still
		// appear with their statuses.
		jsonOutput = EditRevisionSequencesRequest.buildJsonFromEditRevisionSequences(context, globalStatus, requests, options, null, false, false);
		
		_log.trace("<-- VersioningServices::editExtendedRevisionSequences( {} ) ", jsonOutput);
		return jsonOutput;
	} // editExtendedRevisionSequences

	/**
	 * Associate the PolicyRevisions to RevisionSequences from specified JSON message.
	 * @param context the ENOVersioning Context
	 * @param json containing the request
	 * @return a JSON message containing an array of processed PolicyRevisions.
	 */
	public String associateExtendedRevisionSequences(Context context, String json) throws ENOVersioningException {
		_log.trace("--> VersioningServices::associateExtendedRevisionSequences()");
		
		if ( json == null || json.isEmpty() ) 
			return new ENOVersioningGlobalStatus( new ENOVersioningJsonException(context, "NonLinearVersioning.Error.MissingJsonHttpInput")).buildJsonGlobalServiceResult();
		
		// declaration of service parameter
		String jsonOutput = "";		
		ENOVersioningGlobalStatus globalStatus = null;

		ENOVersioningOptions options = new ENOVersioningOptions();
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		List<IRequestAssociateRevisionSequences> requests = new ArrayList<IRequestAssociateRevisionSequences>();

		try {
			//Read the JSON payload to identify the input of the request
			AssociateRevisionSequencesRequest.decodeAssociateRevisionSequenceJson(context, false, json, null, requests);
			
			// Associate the RevisionSequences
			services.associateExtendedRevisionSequences(context, requests);
			
			//Check global status
			ENOVersioningRequestProcessor.checkStatuses(requests);
			
	    } catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	    	globalStatus = new ENOVersioningGlobalStatus(e);
	    }

		// Same rule: the answer is built whatever happened, together with the global status if one
		// was recorded.
		jsonOutput = AssociateRevisionSequencesRequest.buildJsonFromAssociatetRevisionSequences(context, globalStatus, requests, options, false, false);
		
		_log.trace("<-- VersioningServices::associateExtendedRevisionSequences( {} ) ", jsonOutput);
		return jsonOutput;
	} // associateExtendedRevisionSequences

	/**
	 * This method do compute the next version number without creating a new version.<br>
	 * 
	 * @param context - the ENOVersioning Context
	 * @param options - A list of parameters given by a JSON format object
	 * @param json - the request in JSON format
	 * @return a JSON message containing the service result(s) and requests status
	 * @throws ENOVersioningException
	 */
	public String getVersionNumberProposal(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException {

		_log.trace("--> VersioningServices::getVersionNumberProposal({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;

		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		Map<String,IRequestAddVersion> requests = new LinkedHashMap<String, IRequestAddVersion>();
		
		Map<String, IRequestReplaceObject> deleteRequests = new LinkedHashMap<String, IRequestReplaceObject>();		
		try {
			//Read the JSON payload to identify the input of the request
			AddVersionRequest.decodeAddVersionJson(context, services.getCache().getFormatConvertor(context), false, json, options, requests, deleteRequests);

			// Process the request to get the version numbers          
			services.computeVersionNumbers(context, requests, options, true);

			_log.trace("<-- VersioningServices::getVersionNumberProposalFromJson");
	    } catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	    	globalStatus = new ENOVersioningGlobalStatus(e);

	    } finally {
			// Build the JSON answer with the proposed version numbers for all intents
			_log.trace("+ Start encoding JSON with attribute in flat mode:");
			// The proposal is always encoded with all intents, whatever mask the caller's options
			// carry.
			int value = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(VALUE_ALL);
			jsonOutput = AddVersionRequest.buildJsonForVersionNumberProposal(context, globalStatus, requests, options, services.getCache(), value, true, false);

		}

		// Initiate the answer
		_log.trace("<-- VersioningServices::getVersionNumberProposal() ==> {})", jsonOutput);

		return jsonOutput;
	}// getVersionNumberProposal
	
	/**
	 * This method do compute the authorized semantic relationships without creating a new version.<br>
	 * 
	 * @param context - the ENOVersioning Context
	 * @param options - A list of parameters given by a JSON format object
	 * @param json - the request in JSON format
	 * @return a JSON message containing the service result(s) and requests status
	 * @throws ENOVersioningException
	 */
	public String getAllowedSemantics(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException {

		_log.trace("--> VersioningServices::getAllowedSemantics({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;

		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		
		// A plain HashMap, so the order of the requests in the answer need not follow the payload.
		Map<String, IRequestAllowedSemanticIntents> requests = new HashMap<String, IRequestAllowedSemanticIntents>();
		
		// Request output format needs the system attributes
		ENOVersioningOptions.ENOVersioningFormatOutput outputFormat = options.getOuputFormat();
		// Request output needs system attributes. The flag is set again after decoding in case the
		// payload changed the format.
		if( outputFormat == ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT ) 
			options.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
		
	    try {
			//Read the JSON payload to identify the input of the request
			AllowedSemanticIntentsRequest.decodeAllowedIntentsJson(context,false, json, options, requests);

			// The decoded request may have changed the output format
			outputFormat = options.getOuputFormat();
			if( outputFormat == ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT ) 
				options.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
			// Process all requests to retrieve the allowed intents and valid future version number for each link  
			services.getAuthorizedSemanticVersionIntent(context, options, requests);
			
			_log.trace("+ Start encoding JSON:");
			// jsonOutput is still the empty object here, so this trace shows "{}" and not the
			// answer.
			_log.trace("<-- OK answer: {}\nVersioningServices::getAllowedSemantics", jsonOutput);
			
	    } catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	        globalStatus = new ENOVersioningGlobalStatus(e);

	    } finally {
			_log.trace("+ Start encoding JSON with attribute in flat mode:");
			jsonOutput = AllowedSemanticIntentsRequest.buildJsonFromAllowedSemanticIntents(context, globalStatus, requests, options, services.getCache(), false);
	    }

		_log.trace("<-- VersioningServices::getAllowedSemantics() ==> {})", jsonOutput);
		return jsonOutput;
	}// getAllowedSemantics
	
	/**
	 * This method is returning the last version(s) of the given items.<br>
	 * 
	 * @param context - the ENOVersioning Context
	 * @param options - A list of parameters given by a JSON format object
	 * @param json - the request in JSON format
	 * @return a JSON message containing the service result(s) and requests status
	 * @throws ENOVersioningException
	 */
	public String getLastVersions(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException{

		_log.trace("--> VersioningServices::getLastVersions({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter	
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;

		// The intent mask is printed only when tracing is on.
		if( _log.isTraceEnabled() ) 
			ENOVersioningSemanticRelationType.DisplayIntentInMask(options.getIntentMask());

		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();

		// LinkedHashMap keeps the payload order of the requests in the answer.
		Map<String, IRequestLastVersion> requests = new LinkedHashMap<String, IRequestLastVersion>();
		
		try {
			//Read the JSON payload to identify the input of the request
			LastVersionRequest.decodeLastVersionJson(context, services.getCache().getFormatConvertor(context), 
					false, json, options, requests);

			// Process all requests
			services.getLastVersions(context, options, requests);
			
		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	        globalStatus = new ENOVersioningGlobalStatus(e);
	    } finally {
		    // Build the JSON answer
            _log.trace("+ Start encoding JSON with attribute in flat mode:");
            jsonOutput = LastVersionRequest.buildJsonFromLastVersion(context, globalStatus, requests, options, services.getCache(), false);
	    }

		// Initiate the answer
		_log.trace("<-- VersioningServices::getLastVersions() ==> {})", jsonOutput);
		return jsonOutput;
	}// getLastVersions

	/**
	 * This method is returning the information of the given versions.<br>
	 * 
	 * @param context - the ENOVersioning Context
	 * @param options - A list of parameters given by a JSON format object
	 * @param json - the request in JSON format
	 * @return a JSON message containing the service result(s) and requests status
	 * @throws ENOVersioningException
	 */
	public String getVersionsInformation(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException{

		_log.trace("--> VersioningServices::getVersionsInformation({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter	
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;

		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();

		Map<String, IRequestVersionInformation> requests = new LinkedHashMap<String, IRequestVersionInformation>();
		
		try {
			//Read the JSON payload to identify the input of the request
			VersionInformationRequest.decodeVersionsInformationJson(context, false, json, options, requests);
			// Process all requests
			services.getVersionsInformation(context, options, requests);
			
		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	        globalStatus = new ENOVersioningGlobalStatus(e);
	    } finally {
		    // Build the JSON answer
            _log.trace("+ Start encoding JSON with attribute in flat mode:");
            jsonOutput = VersionInformationRequest.buildJsonFromVersionInformation(context, globalStatus, requests, options, services.getCache(), false);
	    }

		// Initiate the answer
		_log.trace("<-- VersioningServices::getVersionsInformation() ==> {})", jsonOutput);
		return jsonOutput;
	}// getVersionsInformation

	/**
	 * WS implementation of the command: delete versions <br>
	 * 
	 * Based on a list of physical id provided as a JSON array, this method deletes the versions. 
	 * @param context
	 * @param options
	 * @param json
	 * @return
	 */
	public String deleteVersions(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException {

		_log.trace("--> VersioningServices::deleteVersions({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		int intentCount = 0;
		int value = options.getIntentMask();
		if( _log.isTraceEnabled() ) {
			ENOVersioningSemanticRelationType.DisplayIntentInMask(value);
		}
		
		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		// This runs whether or not tracing is enabled, unlike the guarded call just above.
		ENOVersioningSemanticRelationType.DisplayIntentInMask(value);
		_log.trace(" Output option selected\n:{}\n ", options.toString() );
		
		Map<String,IRequestDeleteVersion> requests = new LinkedHashMap<String, IRequestDeleteVersion>();
		
		boolean committed = true;
		try {
			// Client tasks are cleared before decoding and before any transaction starts, unlike
			// the other write services, which clear them after the start.
			context.clearClientTasks();
			
			//Read the JSON payload to identify the input of the request
			DeleteVersionRequest.decodeDeleteVersionJson(context, false, json, options, requests);
			
			// check logical delete
			boolean onlyLogicalDelete = requests.values().stream().allMatch(d->!((DeleteVersionRequest) d).isLogicalDelete());
			
			// start a transaction only if at least one request is a logical delete
			if( !onlyLogicalDelete ) 
				context.start(true);

			// Delete old versions 
			services.deleteVersions(context, options, requests);
			if(_log.isTraceEnabled()) 
				_log.trace("+++ After Version deletion ==> {}",ENOVersioningItemVersionServices.DisplayTransactionState(context));

			// Commit the transaction
			if( !onlyLogicalDelete )
				committed = context.commitWithCheck();

			if (!committed)
				globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed"));

		} catch (MatrixException e) { // Take into account database error
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed", e));
			committed = false;

		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	    	globalStatus = new ENOVersioningGlobalStatus(e);
	    	 globalStatus.setErrorNumber(IGNORE_GLOBAL_ERROR);

		} finally {
			// Without a recorded status, the answer may be a graph of the remaining versions. Any
			// error takes the flat answer so that the status is included.
			if (null == globalStatus) {
				jsonOutput = buildJsonDeleteOutput(context, globalStatus, services, options, value, requests);
			} else {
				_log.trace("+ Start encoding JSON with attribute in flat mode:");
				// Statuses are reset to started only when the commit failed or the database raised
				// an error. A plain processing error leaves the statuses as the processing set
				// them.
				if(!committed){ // Set status started for each request
					ENOVersioningRequestProcessor.setStatusStarted(requests);
				}
				jsonOutput = DeleteVersionRequest.buildJsonFromDeleteVersion(context, globalStatus, requests, options, services.getCache(), value, false);
			}
		}

		// Initiate the answer
		_log.trace("<-- VersioningServices::deleteVersions() ==> {})", jsonOutput);
		return jsonOutput;
	}// deleteVersion

	/**
	 * WS implementation of the command: delete version <br>
	 * 
	 * Based on physical id provided, this method deletes the version.
	 * 
	 * @param context
	 * @param options the ENOVersioningOptions options to use
	 * @param PID
	 * @param deleteMode "physical" for a physical delete
	 * @return Json message 
	 */
	public String deleteVersion(Context context, ENOVersioningOptions options, String PID, String deleteMode) throws ENOVersioningException{
		
		_log.trace("--> VersioningServices::deleteVersions({})", PID);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextWithId(context, PID);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		int value = options.getIntentMask();
		if (_log.isTraceEnabled())
			ENOVersioningSemanticRelationType.DisplayIntentInMask(options.getIntentMask());

		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		ENOVersioningSemanticRelationType.DisplayIntentInMask(value);
		_log.trace(" Output option selected\n:{}\n", options.toString() );

		Map<String,IRequestDeleteVersion> requests = new LinkedHashMap<String, IRequestDeleteVersion>();
		// A single request is built directly from the id, keyed by that id, so no JSON decoding is
		// involved.
		IRequestDeleteVersion currentRequest = services.newRequestDeleteVersion(PID);
		// Only the exact value "physical" selects a physical delete. Any other value keeps the
		// request's default delete mode.
		if(deleteMode.equals("physical")) {
			// physical delete
			currentRequest.setPhysicalDelete();
		}
		requests.put(PID,currentRequest);
		
		boolean committed = true;
		try {
			// start the transaction
			context.start(true);
			context.clearClientTasks();

			// Delete old versions 
			services.deleteVersions(context, options, requests);

			// Commit the transaction
			committed = context.commitWithCheck();  
			if (!committed) {
				globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed"));
			}

		} catch (MatrixException e) { // Take into account database error
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed", e));
			committed = false;

		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	    	globalStatus = new ENOVersioningGlobalStatus(e);
	    	 globalStatus.setErrorNumber(IGNORE_GLOBAL_ERROR);
		} finally {
			_log.trace("+ Start encoding JSON with attribute in flat mode:");
			if (null == globalStatus) {
				jsonOutput = buildJsonDeleteOutput(context, globalStatus, services, options, value, requests);
			}else {
				// Set status started for each request
				if(!committed)
					ENOVersioningRequestProcessor.setStatusStarted(requests);	
				jsonOutput = DeleteVersionRequest.buildJsonFromDeleteVersion(context, globalStatus, requests, options, services.getCache(), value, false);
			}
		}

		// Initiate the answer
		_log.trace("<-- VersioningServices::deleteVersion() ==> {})", jsonOutput);
		return jsonOutput;
	}// deleteVersion
	
	/**
	 * This service builds an answer JSON for deleteVersion/deleteVersions. In graph output format, the graphs of the remaining versions are sent instead.
	 * 
	 * @param context
	 * @param globalStatus
	 * @param services
	 * @param options
	 * @param value
	 * @param requests
	 * @return
	 * @throws ENOVersioningException
	 */
	public String buildJsonDeleteOutput(Context context, ENOVersioningGlobalStatus globalStatus, ENOVersioningItemVersionServices services, ENOVersioningOptions options, int value, Map<String, IRequestDeleteVersion> requests) throws ENOVersioningException {

		_log.trace("--> VersioningServices::buildJsonDeleteOutput()");
		String jsonOutput = EMPTY_JSON;
		Map<String, Set<String>> versionIds = null;
		ENOVersioningOptions.ENOVersioningFormatOutput outputFormat = options.getOuputFormat();

		// Graph output holds only the versions that remain after the delete. Any other format
		// gives the flat per-request answer.
		if (outputFormat == ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT ) {
			// add version id of existing version 
			versionIds = new HashMap<>();
			// Shared null value for every entry: the remaining versions are published without
			// specific attributes.
			Set<String> attributes = null;
			Iterator<Entry<String, IRequestDeleteVersion>> iterator =  requests.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, IRequestDeleteVersion> entry = iterator.next();
				DeleteVersionRequest currentRequest = (DeleteVersionRequest) entry.getValue();

				// other version id in case of no last version 
				if( !currentRequest.isLastVersion() ){
					String otherVersionId = currentRequest.getAnotherVersionId();
					// A null or empty id is skipped. If all are skipped, the graph answer is built
					// from an empty map.
					if( otherVersionId != null && !otherVersionId.isEmpty() ) {
						// The attribute set is always null here, so no extra attributes are
						// requested for these graphs.
						versionIds.put(otherVersionId, attributes);
					}
				}
			}
			//Build the json with the graph based on identified versions
			jsonOutput = services.getJsonVersionGraphs(context, versionIds, true, options, value, null, options.getFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS));

		} else { // Nominal/error case
			// Build the JSON answer in flat mode
			_log.trace("+ Start encoding JSON with attribute in flat mode:");
			jsonOutput = DeleteVersionRequest.buildJsonFromDeleteVersion(context, globalStatus, requests, options, services.getCache(), value, false);
		}
		_log.trace("<-- VersioningServices::buildJsonDeleteOutput({})", jsonOutput);
		return jsonOutput;
	}

	/**
	 * WS implementation of the command: restore versions <br>
	 * 
	 * Based on a list of physical id provided as a JSON array, this method do restore the version provided in input.
	 * 
	 * @param context
	 * @param json
	 * @return String
	 */
	public String restoreVersions(Context context, String json) throws ENOVersioningException {
		Trace.methodIn(this, "restoreVersions", json);
		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;

		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();

		// LinkedHashMap keeps the payload order of the requests in the answer.
		Map<String, IRequestRestoreVersion> requests = new LinkedHashMap<String, IRequestRestoreVersion>();
		boolean committed = true;
		try {
			// start the transaction
			context.start(true);
			context.clearClientTasks();
			
			Trace.print("*** Transaction info before restore: {}", context.getTransactionInfo());

			//Read the JSON payload to identify the input of the request
			RestoreVersionRequest.decodeRequestJson(context, false, json, requests);

			// Restore the versions 
			services.restoreVersions(context, requests);
			if(_log.isTraceEnabled()) 
				Trace.print("+++ After Version deletion ==> {}",ENOVersioningItemVersionServices.DisplayTransactionState(context));

			// Commit the transaction            
			committed = context.commitWithCheck();  
			if (!committed) 
				globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed"));

		} catch (MatrixException e) { // Take into account database error
	    	globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed", e));
    		committed = false;

	    } catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	    	globalStatus = new ENOVersioningGlobalStatus(e);
	    	globalStatus.setErrorNumber(IGNORE_GLOBAL_ERROR);
	    } finally {
	    	// Both branches call the same builder. The error branch additionally resets statuses
	    	// to started after a failed commit.
	    	if (null == globalStatus) {
	    		jsonOutput = RestoreVersionRequest.buildJsonOutput(context, globalStatus, requests, services.getCache(), false);
	    	} else {
		    	// Build the JSON answer
	    		_log.trace("+ Start encoding JSON with attribute in flat mode:");
	    		//set status started for all requests
	    		if(!committed) ENOVersioningRequestProcessor.setStatusStarted(requests);
	    		jsonOutput = RestoreVersionRequest.buildJsonOutput(context, globalStatus, requests, services.getCache(), false);
	    	}
	    }

		// Initiate the answer
		Trace.methodOut(this, "restoreVersions() ==> {}", jsonOutput);
		return jsonOutput;
	}// restoreVersion
	
	/**
	 * This method do edit the semantic relations based on the requested semantic intent.
	 * 
	 * The treatment is done in 4 steps:
	 * 1. Decode the JSON request input
	 * 2. Edit the semantic edge depending of the request
	 * 3. Build the JSON output to be sent back to the requester
	 * 4. Commit the transaction
	 *  
	 * @param context
	 * @param options ENOVersioningOptions variable with all options
	 * @param json String containing the JSON of all edit requests
	 * @return String JSON containing all requests status
	 */
	public String editIntent(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException{
		
		_log.trace("--> VersioningServices::editIntent({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		boolean ok = false;
		int value = options.getIntentMask();
		if (_log.isTraceEnabled()) {
			ENOVersioningSemanticRelationType.DisplayIntentInMask(value);
		}

		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		List<IRequestEditIntent> requests = new ArrayList<IRequestEditIntent>();
		
		try {
			// Start the transaction
			context.start(true);

			//Read the JSON payload to identify the input of the request
			EditIntentRequest.decodeEditIntentJson(context, false, json, options, requests);
			
			// Compute and create critical semantic
			services.editSemanticVersionEdges(context, requests);

			// Do build the JSON output file
			if( options.getOuputFormat() == ENOVersioningOptions.ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT) {

				//Get all successor PIDs depending on the request
				Map<String, Set<String>> versionIds = new HashMap<String, Set<String>>();
				Iterator<IRequestEditIntent> reqIt = requests.iterator();
				// Keyed by successor id. Several edits on the same successor produce a single
				// graph.
				while( reqIt.hasNext() ) 
					versionIds.put(reqIt.next().getSuccessorId(), null);
				
				//Build the json with the graph based on identified versions
				jsonOutput = services.getJsonVersionGraphs(context, versionIds, true, options, value, null, options.getFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS));
				// ok is set before the commit. If the commit then fails, the answer is built again
				// below with the recorded status.
				ok = true;
			} else {
				// Flat answer built inside the transaction. globalStatus is still null at this
				// point.
				jsonOutput = EditIntentRequest.buildJsonFromEditIntent(context, globalStatus, requests, options, services.getCache(), value, false );
				ok = true;
			}

			// Commit the transaction            
			if (!context.commitWithCheck())
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed");
		} catch (MatrixException e) { // Take into account database error
	    	globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed", e));
	    } catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	    	globalStatus = new ENOVersioningGlobalStatus(e);
	    } finally {
	    	// Reached when decoding, editing, building the answer or the commit failed. The flat answer
	    	// then carries the error status.
	    	if (!ok || globalStatus != null) { 
	    		// Build the JSON answer in flat mode
	    		_log.trace("+ Start encoding JSON with attribute in flat mode:");
	    		jsonOutput = EditIntentRequest.buildJsonFromEditIntent(context, globalStatus, requests, options, services.getCache(), value, false );
	    	}
	    }

		// Initiate the answer
		_log.trace("<-- VersioningServices::editIntent() ==> {})", jsonOutput);
		return jsonOutput;
	} // editIntent

	/**
	 * Adds to the version PID the semantic links that the JSON body describes: {"edges":[{"ancestor":
	 * PID, "semantic": INTENT}, ...]}, one link from each ancestor.
	 *
	 * @param context
	 * @param options ENOVersioningOptions variable with all options
	 * @param PID physical id of the successor
	 * @param json String containing the JSON of the links
	 * @return the version graph of PID in the graph format, else "{}"
	 */
	public String addIntent(Context context, ENOVersioningOptions options, String PID, String json) throws ENOVersioningException {
		return editIntentsOfVersion(context, options, PID, json, true);
	}

	/**
	 * Removes from the version PID the semantic links that the JSON body describes (same form as addIntent).
	 *
	 * @param context
	 * @param options ENOVersioningOptions variable with all options
	 * @param PID physical id of the successor
	 * @param json String containing the JSON of the links
	 * @return the version graph of PID in the graph format, else "{}"
	 */
	public String removeIntent(Context context, ENOVersioningOptions options, String PID, String json) throws ENOVersioningException {
		return editIntentsOfVersion(context, options, PID, json, false);
	}

	private String editIntentsOfVersion(Context context, ENOVersioningOptions options, String PID, String json, boolean add) throws ENOVersioningException {
		_log.trace("--> VersioningServices::editIntentsOfVersion({}, {}, {})", PID, json, add);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context, id and message
		String errorJson = checkInputContextWithId(context, PID);
		if (null == errorJson)
			errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		String jsonOutput = EMPTY_JSON;
		int value = options.getIntentMask();
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		try {
			// Start the transaction
			context.start(true);

			// A Universal Id is exactly 32 characters; only the length is checked
			if (PID.length() != 32)
				throw new ENOVersioningIllegalInputException(context, "NonLinearVersioning.Error.PidFormat");

			// One call per ancestor, with no rollback of the earlier ones if a later call fails
			for (Entry<String, ENOVersioningSemanticRelationType> edge : getEdges(context, json).entrySet()) {
				if (add)
					services.addSemanticVersion(context, edge.getKey(), PID, edge.getValue());
				else
					services.removeSemanticVersion(context, edge.getKey(), PID, edge.getValue());
			}

			// Commit the transaction
			if (!context.commitWithCheck())
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed");
		} catch (MatrixException e) { // Take into account database error
			abortQuietly(context);
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed", e);
		} catch (ENOVersioningException e) {
			abortQuietly(context);
			throw e;
		} catch (RuntimeException e) {
			abortQuietly(context);
			throw e;
		}

		if( options.getOuputFormat() == ENOVersioningOptions.ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT) {
			Map<String, Set<String>> versionIds = new HashMap<String, Set<String>>();
			versionIds.put(PID, null);
			jsonOutput = services.getJsonVersionGraphs(context, versionIds, true, options, value, null, options.getFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS));
		}
		_log.trace("<-- VersioningServices::editIntentsOfVersion() ==> {})", jsonOutput);
		return jsonOutput;
	}

	private static void abortQuietly(Context context) {
		try {
			context.abort();
		} catch (MatrixException e) {
			_log.trace("+ Exception detected during Abort operation in treatment of another exception: {}", e);
		}
	}

	/**
	 * Reads the "edges" of an addintent/removeintent body: the semantic of each ancestor (the last one wins when
	 * an ancestor appears twice). A missing or empty list, an edge without ancestor or semantic, or the NONE
	 * semantic are refused.
	 */
	private static Map<String, ENOVersioningSemanticRelationType> getEdges(Context context, String json) throws ENOVersioningException {
		Map<String, ENOVersioningSemanticRelationType> result = new HashMap<String, ENOVersioningSemanticRelationType>();
		JsonArray requests = Json.createReader(new StringReader(json)).readObject().getJsonArray("edges");
		if (null == requests || requests.isEmpty())
			throw new ENOVersioningJsonException(context);
		for (JsonValue request : requests) {
			JsonObject edge = (JsonObject) request;
			if (!edge.containsKey("ancestor"))
				throw new ENOVersioningJsonException(context, "ancestor");
			if (!edge.containsKey("semantic"))
				throw new ENOVersioningJsonException(context, "semantic");
			String ancestorId = edge.getString("ancestor");
			if (ancestorId.length() != 32)
				throw new ENOVersioningIllegalInputException(context, "NonLinearVersioning.Error.PidFormat");
			ENOVersioningSemanticRelationType type = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(edge.getString("semantic"));
			if (type == ENOVersioningSemanticRelationType.NONE)
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.SemanticNONE");
			result.put(ancestorId, type);
		}
		return result;
	}

	/**
	 * This method is used to get the minimum version path to move from one item to another with a given Semantic Intent.
	 * 
	 * @param context the ENOVersioningContext
	 * @param options the ENOVersioningOptions
	 * @param json the string containing the request in JSON format
	 * @return a String containing the JSON answer describing the shortest path from one object to another
	 * @throws ENOVersioningException
	 */
	public String getSemanticVersionPath(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException{
		_log.trace("--> VersioningServices::getSemanticVersionPath({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		boolean ok = false;

		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		Map<String, IRequestVersionPath> requests = new HashMap<String, IRequestVersionPath>();
		
		try {
			//Read the JSON payload to identify the input of the request
			VersionPathRequest.decodeVersionPathJson(context, false, json, options, requests);

			// Process all requests to get the version path
			services.computeSemanticVersionPaths(context, requests);

			//Build the json answer from given request
			_log.trace("+ Start encoding JSON:");
			// Built inside the try, so that a failure in encoding is also reported through the
			// status answer.
			jsonOutput = VersionPathRequest.buildJsonFromVersionPathRequests(context, globalStatus, requests, options, false);
			ok = true;

		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	        globalStatus = new ENOVersioningGlobalStatus(e);

	    } finally {
	    	if (!ok) { 
	    		// Build the JSON answer with the error status
	    		_log.trace("+ Start encoding JSON with attribute in flat mode:");
	    		jsonOutput = VersionPathRequest.buildJsonFromVersionPathRequests(context, globalStatus, requests, options, false);
	    	}
	    }

		// Initiate the answer
		_log.trace("<-- VersioningServices::getSemanticVersionPath() ==> {})", jsonOutput);
		return jsonOutput;
	}// getSemanticVersionPath
	
	/**
	 * This method is used to get the version numbers from semantic version paths.
	 * 
	 * @param context the ENOVersioningContext
	 * @param options the ENOVersioningOptions
	 * @param json the string containing the request in JSON format
	 * @return a String containing the JSON answer with the sorted version numbers
	 */
	public String getVersionNumberFromSemanticVersionPath(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException {
		_log.trace("--> VersioningServices::getVersionNumberFromSemanticVersionPath({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;

		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		List<IRequestVersionNumber> requests = new ArrayList<IRequestVersionNumber>();
		try {
			//Read the JSON payload to identify the input of the request
			VersionNumberRequest.decodeVersionNumberJson(context, false, json, options, requests);

			// Process all requests to get the version number
			services.computeVersionNumberFromSemanticVersionPath(context, requests);
			
			// Sort the requests
			requests.sort(null);

		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	        globalStatus = new ENOVersioningGlobalStatus(e);
	    }

        // Build the JSON answer
        jsonOutput = VersionNumberRequest.buildJsonFromVersionNumberRequests(context, globalStatus, requests, options, false);


		// Initiate the answer
		_log.trace("<-- VersioningServices::getVersionNumberFromSemanticVersionPath() ==> {})", jsonOutput);
		return jsonOutput;
	}// getVersionNumberFromSemanticVersionPath
	
	/**
	 * This method displays the caches and resets them when requested
	 * @param context the ENOVersioningContext
	 * @param options the ENOVersioningOptions
	 * @param json "1" to reset the caches
	 * @return a String containing the JSON description of the caches before reset
	 */
	public String resetCache(Context context, ENOVersioningOptions options, String json) {
				
		_log.trace("--> VersioningServices::resetCache({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContext(context);
		if (null != errorJson)
			return errorJson;// error answer
		
		//Initialize the log message
		String jsonOutput = EMPTY_JSON;
		boolean reset = true;
		// Only the exact string "1" triggers the reset. A null, empty or any other value just
		// displays the caches.
		if (json != null && !json.isEmpty()) {			
			if( json.equals(VALUE_TRUE)) {
				reset=true;
			} else {
				reset=false;
			}
		} else {
			reset=false;
		}
		
		//Build sample json answer
		JsonWriter writer = new JsonWriter();
		// The caches are written into the answer before any reset, so the answer always shows
		// their state as it was when the call was made.
		writer.openObject("information");
		
		// Display the cache for interested classes
		ENOVersioningCache.toJsonVersioningPolicyInformationCache(writer);
		ENOVersioningCache.toJsonNonLinearVersioningStatusCache(context,writer);
		ENOVersioningAttributeDefinition.toJsonAttributeDefinitionCache(writer);
		writer.closeObject();
		writer.complete();
		jsonOutput = writer.toString();

		// The three caches are reset together, in the same order as the domain-0 reset in
		// manageCache.
		if(reset) {
			// Reset the cache for interested classes
			ENOVersioningCache.ResetVersioningPolicyInformationCache();
			ENOVersioningCache.ResetNonLinearVersioningStatusCache();
			ENOVersioningAttributeDefinition.ResetAttributeDefinitionCache();
		}
		
		// Initiate the answer
		_log.trace("<-- VersioningServices::resetCache() ==> {})", jsonOutput);
		return jsonOutput;
	}
	
	/**
	 * This method allow to manage the cache for revision sequence and revision number generators
	 * 
	 * @param context the ENOVersioningContext
	 * @param options the ENOVersioningOptions
	 * @param json the string containing the request in JSON format
	 * @return a String containing the JSON answer with the status of each request
	 */
	public String manageCache(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException {
		_log.trace("--> VersioningServices::manageCache({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer
		
		//Initialize the log message
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		List<ManageCacheRequest> requests = new ArrayList<ManageCacheRequest>();

		try {
			//Read the JSON payload to identify the input of the request
			ManageCacheRequest.decodeManageCacheJson(context, false, json, options, requests);
			// The index only numbers the requests in the trace.
			int index = 0;
			ManageCacheRequest errorRequest = null;
			for( ManageCacheRequest req : requests ) {
				// Each request is reset before it is validated, so a reused request object starts
				// clean.
				req.reset();
				_log.trace("{}: {}",index++, req);
				// Skip the first invalid request
				if( Status.ERROR == req.validate(context) && errorRequest == null) {
					errorRequest = req;
					continue;
				}
				
				//Retrieve key parameter
				int operation = req.getOperation();
				int domain = req.getDomain();
				
				// Operations: 6 = set, 7 = reset, 8 = display
				// Domains: 0 = caches, 3 = revision sequence, 4 = revision generator
				// Modes: 1 = policy, 2 = type
				switch( operation  ) {
					case 6:
			
						//Check domain
						switch( domain ) {
							// Setting a value on all caches at once is not supported and is
							// reported as an undefined revision sequence.
							case 0:
								throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");

							case 3: 
								if( req.getMode() == 1 ) {
									//1.1. Retrieve Policy information
									ENOVersioningPolicy VersioningPolicy = ENOVersioningCache.getStaticPolicyInformation(context, req.getTargetPolicy(), false);
									if( VersioningPolicy == null ) {
										throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
									}
									//1.2. Retrieve sequence
									ENOVersioningRevisionSequence sequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(req.getName());
									//1.3. Set the associated sequence
									String sequenceName = null;
									if( sequence != null )
										sequenceName = sequence.getName();
									// Changes the policy object returned by the cache, so the new
									// sequence lasts as long as that cached entry.
									VersioningPolicy.setPrimaryRevisionSequence(sequenceName);
									_log.trace("+ Set Revision Sequence {} on Policy {}", sequence, req.getTargetPolicy());
									req.setRevisionSequence(sequence);
									
								} else if ( req.getMode() == 2 ) {
									ENOVersioningType VersioningType = ENOVersioningType.getNonLinearVersioningStatusFromType(context, req.getTargetType());
									if( VersioningType == null ) {
										throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
									}
									//1.2. Retrieve sequence
									ENOVersioningRevisionSequence sequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(req.getName());
									//1.3. Set the associated sequence
									String sequenceName = null;
									if( sequence != null )
										sequenceName = sequence.getName();
									// Same rule as for policies: an unknown name clears the type's
									// extended sequence.
									VersioningType.setPrimaryExtendedSequence(sequenceName);
									_log.trace("+ Set Revision Sequence mode {} on Type {}", sequence, req.getTargetType());
									req.setRevisionSequence(sequence);
									
								} else {
									throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
								}
								break;
								
							case 4: 
								if( req.getMode() == 1 ) {
									//1.1. Retrieve Policy information
									ENOVersioningPolicy VersioningPolicy = ENOVersioningCache.getStaticPolicyInformation(context, req.getTargetPolicy(), false);
									if( VersioningPolicy == null ) {
										throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
									}
									//1.2. Retrieve generator
									ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getFromCacheRevisionGenerator(req.getName());
									//1.3. Set the associated generator
									VersioningPolicy.setRevisionGenerator(generator);
									_log.trace("+ Set Revision Generator mode {} on Policy {}", generator, req.getTargetPolicy());
									req.setRevisionNumberGenerator(generator);
									
								} else if ( req.getMode() == 2 ) {
									ENOVersioningType VersioningType = ENOVersioningType.getNonLinearVersioningStatusFromType(context, req.getTargetType());
									if( VersioningType == null ) {
										throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
									}
									//1.2. Retrieve generator
									ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getFromCacheRevisionGenerator(req.getName());
									//1.3. Set the associated generator
									VersioningType.setRevisionGenerator(generator);
									_log.trace("+ Set Revision Generator mode {} on Type {}", generator, req.getTargetType());
									req.setRevisionNumberGenerator(generator);
									
								} else {
									throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
								}
								break;
								
							// Unknown domains are ignored without any status being set on the
							// request.
							default: {
								break;
							}
						}
						break;
						
					case 7:
						//Check domain
						switch( domain ) {
							// Resets the three caches in one step, in the same order as
							// resetCache.
							case 0:
								// Reset all caches
								ENOVersioningCache.ResetVersioningPolicyInformationCache();
								ENOVersioningCache.ResetNonLinearVersioningStatusCache();
								ENOVersioningAttributeDefinition.ResetAttributeDefinitionCache();
								break;

							case 3: 
								if( req.getMode() == 1 ) {
									//1.1. Retrieve Policy information
									ENOVersioningPolicy VersioningPolicy = ENOVersioningCache.getStaticPolicyInformation(context, req.getTargetPolicy(), false);
									if( VersioningPolicy == null ) {
										throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
									}
									//1.2. Reset sequence
									VersioningPolicy.setPrimaryRevisionSequence(null);
									_log.trace("+ Reset Revision Sequence on Policy {}", req.getTargetPolicy());
									
								} else if ( req.getMode() == 2 ) {
									ENOVersioningType VersioningType = ENOVersioningType.getNonLinearVersioningStatusFromType(context, req.getTargetType());
									if( VersioningType == null ) {
										throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
									}
									//1.2. Reset sequence
									VersioningType.setPrimaryExtendedSequence(null);
									_log.trace("+ Reset Revision Sequence on Type {}", req.getTargetType());
									
								} else {
									throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
								}
								break;
								
							case 4: 
								if( req.getMode() == 1 ) {
									//1.1. Retrieve Policy information
									ENOVersioningPolicy VersioningPolicy = ENOVersioningCache.getStaticPolicyInformation(context, req.getTargetPolicy(), false);
									if( VersioningPolicy == null ) {
										throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
									}
									//1.2. Reset generator
									VersioningPolicy.setRevisionGenerator(null);
									_log.trace("+ Reset Revision Generator on Policy {}", req.getTargetPolicy());
									
								} else if ( req.getMode() == 2 ) {
									ENOVersioningType VersioningType = ENOVersioningType.getNonLinearVersioningStatusFromType(context, req.getTargetType());
									if( VersioningType == null ) {
										throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
									}
									//1.2. Reset generator
									VersioningType.setRevisionGenerator(null);
									_log.trace("+ Reset Revision Generator on Type {}", req.getTargetType());
									
								} else {
									throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
								}
								break;
							default:
								break;
						}
						break;
						
					case 8:
						//Check domain
						switch( domain ) {
							case 0:
								// Only marks the request. The cache content is written later by
								// the answer builder.
								req.setCacheDisplay(true);
								break;

							case 3: 
								
								// 0. Check mode and retrieve revision template
								String name = null;
								ENOVersioningRevisionSequence sequence = null;
								if( req.getMode() == 1 ) {
									name = ENOVersioningRevisionSequenceManager.getFlexibleRevisionSequenceOnPolicy(context, req.getTargetPolicy());
									// A revision template is looked up only for a non-empty name.
									// Otherwise the request keeps a null sequence.
									if( name != null && !name.isEmpty() )
										sequence = ENOVersioningRevisionSequenceManager.getRevisionTemplateByName(context, name);
									req.setRevisionSequence(sequence);
									// The template's own name is preferred. The raw name from the
									// policy or type is kept when no template matches it.
									if( sequence != null )
										req.setName(sequence.getName());
									else
										req.setName(name);
									
								} else if ( req.getMode() == 2 ) {
									//Get primary revision template
									name = ENOVersioningRevisionSequenceManager.getFlexibleRevisionSequenceOnType(context, req.getTargetType());
									if( name != null && !name.isEmpty() )
										sequence = ENOVersioningRevisionSequenceManager.getRevisionTemplateByName(context, name);
									req.setRevisionSequence(sequence);
									if( sequence != null )
										req.setName(sequence.getName());
									else
										req.setName(name);
									
								} else {
									throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
								}
								break;
								
							case 4: 
								if( req.getMode() == 1 ) {
									//1.1. Retrieve Policy information
									ENOVersioningPolicy VersioningPolicy = ENOVersioningCache.getStaticPolicyInformation(context, req.getTargetPolicy(), false);
									if( VersioningPolicy == null ) {
										throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
									}
									//1.2. Retrieve generator
									ENOVersioningRevisionGenerator generator = VersioningPolicy.getRevisionGenerator();
									req.setRevisionNumberGenerator(generator);
									_log.trace("+ Get Revision Generator mode {} on Policy {}", generator, req.getTargetPolicy());
									
								} else if ( req.getMode() == 2 ) {
									ENOVersioningType VersioningType = ENOVersioningType.getNonLinearVersioningStatusFromType(context, req.getTargetType());
									if( VersioningType == null ) {
										throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
									}
									//1.2. Retrieve generator
									ENOVersioningRevisionGenerator generator = VersioningType.getRevisionGenerator();
									req.setRevisionNumberGenerator(generator);
									_log.trace("+ Get Revision Generator mode {} on Type {}", generator, req.getTargetType());
									
								} else {
									throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined");
								}
								break;
								
							default:
							break;
						}
						break;
						
					default:
						break;
				}
			}
			//Check statuses
			ENOVersioningRequestProcessor.checkStatusesFinal(requests);
			
	    } catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	        globalStatus = new ENOVersioningGlobalStatus(e);
	    }

        // Build the JSON answer
        jsonOutput = ManageCacheRequest.buildJsonFromManageCacheRequest(context, globalStatus, requests, options, false);

		// Initiate the answer
		_log.trace("<-- VersioningServices::manageCache() ==> {})", jsonOutput);
		return jsonOutput;
	}

	/**
	 * This service creates the version graphs from a list of physical IDs, or a graph subset when a subset mode is given.
	 * 
	 * @param context
	 * @param options
	 * @param json
	 * @return
	 */
	public String getGraphs(Context context, ENOVersioningOptions options, String json)throws ENOVersioningException {
		_log.trace("--> VersioningServices::getGraphs({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		boolean ok = false;

		int value = options.getIntentMask();
		if( _log.isTraceEnabled() )
			ENOVersioningSemanticRelationType.DisplayIntentInMask(value);

		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		Map<String, IRequestGraphVersion> requests = new LinkedHashMap<String, IRequestGraphVersion>();
		boolean withUpdatedInformation = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_INFORMATION);
		_log.trace("+ Extend information on object: {})", withUpdatedInformation );
		
		_log.trace(" Start encoding JSON in full graph mode...");
		//Retrieve all request
		try {
			//Read the JSON payload to identify the input of the request
			GraphVersionRequest.decodeVersionGraphJson(context, false, json, options, requests);
			
			//Check the option for subset
			_log.trace(" Graph subset mode: {}", options.getGraphSubsetMode() );
			// A non-null subset mode switches to the subset computation, which receives the
			// requests as a list of their values rather than the id-keyed map.
			if( options.getGraphSubsetMode() != null) {
				services.getGraphSubset(context, options, requests.values().stream().toList());
			} else {
				services.getGraphs(context, options, requests);
			}
			// The graph answer is built inside the try, so a failure in encoding is reported
			// through the error branch in finally.
			jsonOutput = GraphVersionRequest.buildJsonFromGraphRequest(context, globalStatus, requests, options, services.getCache(), null, value, false, withUpdatedInformation);
			ok =true;

		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	        globalStatus = new ENOVersioningGlobalStatus(e);

	    } finally {
	    	// Error path: the same builder is called again with the recorded status. Requests
	    	// decoded before the failure still appear.
	    	if (!ok) { 
	    		// Build the JSON answer with the error status
	            _log.trace("+ Start encoding JSON with attribute in flat mode:");
	            jsonOutput = GraphVersionRequest.buildJsonFromGraphRequest(context, globalStatus, requests, options, services.getCache(), null, value, false, withUpdatedInformation);
	    	}
	    }

		// Initiate the answer
		_log.trace("<-- VersioningServices::getGraphs() ==> {}", jsonOutput);
		return jsonOutput;
	}// getGraphs

	/**
	 * This service will compute the representation of the graph for one object
	 * @param context ENOVersioningContext for the current transaction
	 * @param options the ENOVersioningOptions
	 * @param PID Physical id of the object to identify the graph
	 * @return String formated with JSON of the graph for the requested object
	 */
	public String getGraph(Context context, ENOVersioningOptions options, String PID) {
		
		_log.trace("--> VersioningServices::getGraph({})", PID);
		if ( options == null )
		options = new ENOVersioningOptions();
		
		//Check context
		String errorJson = checkInputContextWithId(context, PID);
		if (null != errorJson)
			return errorJson;// error answer
		
		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		boolean ok = false;

		int value = options.getIntentMask();
		if( _log.isTraceEnabled() )
			ENOVersioningSemanticRelationType.DisplayIntentInMask(value);

		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		try {
			 // A plain HashMap is enough because this map always holds a single entry.
			 Map<String, IRequestGraphVersion> requests = new HashMap<String, IRequestGraphVersion>();
			 // A single request built directly from the id. No JSON is decoded, so the options
			 // must come from the caller.
			 GraphVersionRequest request = new GraphVersionRequest(PID);
			 requests.put(PID, request);
			 
			// Add with system and attribute
			ENOVersioningOptions graphOptions = request.getOptions();
			// System attributes and attributes are copied onto the request's own options only when
			// the caller enabled them. Options the request already had are never cleared.
			if ( options.getFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES) ) {
				graphOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
			}
			if ( options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES) ) {
				graphOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES, true);
			}
			// Get the graph
			services.getGraphs(context, options, requests);
			// define if we have all extended info on objects (attributes ...)
			boolean withUpdatedInformation = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_INFORMATION);
			_log.trace("+ Extend information on object: {})", withUpdatedInformation );
			jsonOutput = GraphVersionRequest.buildJsonFromGraphRequest(context, globalStatus, requests, options, services.getCache(), null, value, false, withUpdatedInformation);
			ok =true;

		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
			globalStatus = new ENOVersioningGlobalStatus(e);
		} finally {
			if (!ok) {
				// Manage error message
				if(globalStatus == null)
					globalStatus = new ENOVersioningGlobalStatus(context, Status.ERROR,"NonLinearVersioning.Error.GraphNotLoaded");
				// Unlike getGraphs, the error answer holds only the global status and no request
				// content.
				jsonOutput = globalStatus.buildJsonGlobalServiceResult();
			}
		}
		
		// Initiate the answer
		_log.trace("<-- VersioningServices::getGraph() ==> {})", jsonOutput);
		return jsonOutput;
	}// getGraph

	/**
	 * Get the branch filter for the requested items
	 * @param context 
	 * @param options
	 * @param json
	 * @return
	 */
	public String getbranchfilter(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException{
		_log.trace("--> VersioningServices::getbranchfilter({})", json);


		// Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;

		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();

		List<IRequestGetBranchFilter> requests = new ArrayList<IRequestGetBranchFilter>();
		try {
			// Read the JSON payload to identify the input of the request
			GetBranchFilterRequest.decodeGetBranchFilterRequestJson(context, false, json, null, requests);
			// Compute the branch filter of the requested items
			services.getBranchFilter(context, options, requests);

		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
			globalStatus = new ENOVersioningGlobalStatus(e);

		}
		// Build the JSON answer in flat mode
            jsonOutput = GetBranchFilterRequest.buildJsonFromGetBranchFilterRequest(context, globalStatus, requests, options, services.getCache(), false );


		// Initiate the answer
		_log.trace("<-- VersioningServices::getbranchfilter( {} ) ", jsonOutput);

		return jsonOutput;
	}

	/**
	 * This service will get the orders from the given codes.
	 * @param context Context for the service call
	 * @param json the request in JSON format
	 * @return a JSON message containing the service result(s) and requests status
	 */
	public String getordersfromcode(Context context, String json){
	_log.trace("--> VersioningServices::getordersfromcode({})",json);
		
		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;

		List<IRequestCodeOrders> requests = new ArrayList<IRequestCodeOrders>();
		
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		try {
			//Read the JSON payload to identify the input of the request
			CodeOrdersRequest.decodeCodeOrdersRequestJson(context, false, json, null, requests);

			//Process all requests and fill the status for each elements of the request (OK or error)
			services.getOrdersFromCode(context,  requests);
			
		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	        globalStatus = new ENOVersioningGlobalStatus(e);
	    }

		// Build the JSON answer in flat mode
            jsonOutput = CodeOrdersRequest.buildJsonFromCodeOrdersRequest(context, 
					                                                  globalStatus, 
					                                                  requests, 
					                                                  services.getCache(), 
					                                                  false);
		
		// Initiate the answer
		_log.trace("<-- VersioningServices::getordersfromcode( {} ) ",jsonOutput);
		return jsonOutput;
	}
	
	/**
	 * This service will get the code orders path for the requested items.
	 * @param context
	 * @param json
	 * @return
	 */
	public String getCodeOrdersPath(Context context, String json){
		_log.trace("--> VersioningServices::getCodeOrdersPath({})",json);
		
		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;

		List<IRequestCodeOrders> requests = new ArrayList<IRequestCodeOrders>();
		
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		try {
			//Read the JSON payload to identify the input of the request
			CodeOrdersRequest.decodeRequestJson(context, false, json, null, requests);

			//Check intermediate results
			ENOVersioningRequestProcessor.checkStatuses(requests);
			
			//Process all requests and fill the status for each elements of the request (OK or error)
			services.getCodeOrdersPath(context,  requests);
			
		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	        globalStatus = new ENOVersioningGlobalStatus(e);
	    }

		// Build the JSON answer in flat mode
            jsonOutput = CodeOrdersRequest.buildJsonFromCodeOrdersPathRequest(context, 
					                                                  globalStatus, 
					                                                  requests, 
					                                                  services.getCache(), 
					                                                  false);
		
		// Initiate the answer
		_log.trace("<-- VersioningServices::getCodeOrdersPath({}) ",jsonOutput);
		return jsonOutput;
	}

	/**
	 * This service will get the information about composition of the version number
	 * @param context Context for the service call
	 * @param options Options of the request
	 * @param json the string containing the request in JSON format
	 * @return a JSON message containing the service result(s) and requests status
	 */
	public String getCompositionInformation(Context context, ENOVersioningOptions options, String json)throws ENOVersioningException {
		_log.trace("--> VersioningServices::getCompositionInformation({})",json);
		
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		boolean ok = false;
		
		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		// LinkedHashMap keeps the payload order of the requests in the answer.
		Map<String, IRequestGetComposition> requests = new LinkedHashMap<String, IRequestGetComposition>();
		
		boolean withUpdatedInformation = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_INFORMATION);
		_log.trace("+ Extend information on object: {})", withUpdatedInformation );
		
		try {
			//Read the JSON payload to identify the input of the request
			GetCompositionRequest.decodeChildrenRequestJson(context, false,json, options, requests);

			//Process all requests and fill the status for each elements of the request (OK or error)
			services.getCompositionInformation(context,  options, requests);
			
			// Build the JSON answer
            jsonOutput = GetCompositionRequest.buildJsonFromChildrenRequest(context, globalStatus, requests,  options, services, false, withUpdatedInformation);
			
			ok = true;
			
		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	        globalStatus = new ENOVersioningGlobalStatus(e);
	    } finally {
	    	// Error path: the answer is rebuilt with the status, listing the requests decoded so
	    	// far.
	    	if (!ok) { 
	    		// Build the JSON answer with the error status
	    		_log.trace("+ Start encoding JSON with attribute in flat mode:");
	    		jsonOutput = GetCompositionRequest.buildJsonFromChildrenRequest(context, globalStatus, requests, options, services, false, withUpdatedInformation);
	    	}
	    }
		
		// Initiate the answer
		_log.trace("<-- VersioningServices::getCompositionInformation() ==> {})", jsonOutput);
		return jsonOutput;
	}//getCompositionInformation
	
	/**
	 * This method do edit the composition information.
	 * 
	 * The treatment is done in 4 steps:
	 * 1. Decode the JSON request input
	 * 2. Edit the composition depending of the request
	 * 3. Build the JSON output to be sent back to the requester
	 * 4. Commit the transaction
	 *  
	 * @param context
	 * @param options ENOVersioningOptions variable with all options
	 * @param json String containing the JSON of all edit requests
	 * @return String JSON containing all requests status
	 */
	public String editCompositionInformation(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException{
		
		_log.trace("--> VersioningServices::editCompositionInformation({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		boolean ok = false;

		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		List<IRequestCompositionEdit> requests = new ArrayList<IRequestCompositionEdit>();
		
		try {
			// Start the transaction
			context.start(true);

			//Read the JSON payload to identify the input of the request
			EditCompositionRequest.decodeEditIntentJson(context, false, json, options, requests);
			
			// Edit the composition
			services.editCompositionInformation(context, options, requests);

			// Do build the JSON output file
			jsonOutput = EditCompositionRequest.buildJsonFromEditComposition(context, globalStatus, requests, options, services.getCache(), false );
			// As in editIntent, ok is set before the commit, and a failing commit builds the answer
			// again with the recorded status.
			ok = true;

			// Commit the transaction            
			if (!context.commitWithCheck())
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed");

		} catch (MatrixException e) { // Take into account database error
	    	globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed", e));
	    } catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	    	globalStatus = new ENOVersioningGlobalStatus(e);
	    } finally {
	    	if (!ok || globalStatus != null) { 
	    		// Build the JSON answer with the error status
	    		_log.trace("+ Start encoding JSON with attribute in flat mode:");
	    		jsonOutput = EditCompositionRequest.buildJsonFromEditComposition(context, globalStatus, requests, options, services.getCache(), false );
	    	}
	    }
		// Initiate the answer
		_log.trace("<-- VersioningServices::editCompositionInformation() ==> {})", jsonOutput);
		return jsonOutput;
	}//editCompositionInformation
	
	/**
	 * This method creates families from the requests provided in the JSON message.
	 * @param context
	 * @param options ENOVersioningOptions variable with all options
	 * @param json
	 * @return
	 */
	public String createFamilies(Context context, ENOVersioningOptions options, String json) throws ENOVersioningException {
		
		_log.trace("--> VersioningServices::createFamilies({})", json);
		if ( options == null )
			options = new ENOVersioningOptions();

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		// Defaults to true for the same reason. The decoded options override it after a successful
		// decode.
		boolean withUpdatedInformation = true;
		// Default mask with all intents. It is used when decoding fails before the options' own
		// mask can be read below.
		int value = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(VALUE_ALL);		
		
		// Instantiate the version services
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		// Create the list of request to process
		List<IRequestCreateFamily> requests = new ArrayList<IRequestCreateFamily>();
			  
		try {
			//Read the JSON payload to identify the input of the request
			CreateFamilyRequest.decodeCreateFamilyJson(context, services.getCache().getFormatConvertor(context), false, json, options, requests);
			value = options.getIntentMask();
			withUpdatedInformation = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_INFORMATION);
			if( _log.isTraceEnabled() ) {
				_log.trace("+ Output option selected:\n{}\n", options.toString() );
				_log.trace("+ Activate mode to track created & modified objects (attribute access: {})",withUpdatedInformation);
			}

			// on Input flags withModifiedObjects => true
			boolean withUpdatedObjects = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_OBJECTS);
			if (withUpdatedObjects) {
				if(_logMql.isTraceEnabled()) {
					ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, true);
				}
				// The listener is registered before the transaction starts. No reference is kept,
				// so the answer builder does not receive it.
				context.registerTransactionListener(new ENOVersioningTransaction(TRANSMODE.MODIFIED));
			}
			
			// start the transaction
			context.start(true);
			context.clearClientTasks();
			
			// Create family 
			services.createFamilies(context , options, requests);
			if ( !context.commitWithCheck() ) 
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed"); 

		} catch (MatrixException e) { // Take into account database error
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed", e));
	    } catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	        globalStatus = new ENOVersioningGlobalStatus(e);
	        // Processing errors are reported with this error number, as in the other write
	        // services.
	        globalStatus.setErrorNumber(IGNORE_GLOBAL_ERROR);
	    }

        // Build the JSON answer with family information
        _log.trace("+ Start encoding JSON with attribute in flat mode:");
        // The answer is always built, success or error. Requests that were processed before an
        // error keep their own statuses in it.
        jsonOutput = CreateFamilyRequest.buildJsonFromCreateFamily(context, globalStatus, requests, options, services, value, false, withUpdatedInformation);

		// Initiate the answer
		_log.trace("<-- OK answer: {}\nVersioningServices::createFamilies", jsonOutput);
		_log.trace("<-- VersioningServices::createFamilies() ==> {})", jsonOutput);
		return jsonOutput;
	}//createFamilies
	
	/**
	 * This service will get the iteration graph of the given version
	 * @param context
	 * @param json
	 * @return
	 */
	public String getIterationsGraph(Context context, String json) throws ENOVersioningException {
		_log.trace("--> VersioningServices::getIterationsGraph({})", json);
		
		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer
		
		// declaration of request parameter
		boolean ok = false;
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		String versionId = null;

		try {
			//Read the content of the JSON
			JsonObject doc = null;
			try {
			   // The payload must parse as a single JSON object. Any parser failure, including a
			   // top-level array, becomes a generic ENOVersioningJsonException, so the caller gets
			   // a status answer instead of a parser exception.
			   doc = Json.createReader(new StringReader(json)).readObject();
			} catch (Exception e) {
				throw new ENOVersioningJsonException(context);
			}
			//No request
			if (!doc.containsKey("versionid"))
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", new String[] {"versionid"} );
			versionId = doc.getString("versionid");
			
			// Instantiate the service an call the processing
			ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();			
			// The service returns the whole answer. This method builds its own JSON only on error.
			jsonOutput = services.getIterationsGraph(context, versionId);
			ok = true;
		} catch (ENOVersioningException e) {
			globalStatus = new ENOVersioningGlobalStatus(e);

		} finally {
			// Default json output
			if (!ok) {
				// Build the JSON answer with the error status
				_log.trace("+ Start encoding JSON with attribute in flat mode:");
				JsonWriter writer = new JsonWriter();
				if(globalStatus != null)
					globalStatus.addGlobalServiceResultJson(writer);
				// The versionid is echoed even on error. It stays null when parsing failed before
				// the key was read.
				writer.addVal("versionid", versionId);
				writer.complete();
				jsonOutput = writer.toString();
			}
		}
		
		// Initiate the answer
		_log.trace("<-- VersioningServices::getIterationsGraph() ==> {})", jsonOutput);
		return jsonOutput;
	}

	/**
	 * This service will restore one iteration of the given version
	 * @param context
	 * @param json
	 * @return
	 */
	public String restoreIteration(Context context, String json) throws ENOVersioningException {
		_log.trace("--> VersioningServices::restoreIteration({})", json);

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer
		
		// declaration of request parameter
		boolean ok = false;
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;
		String versionId = null;
		String iterationId = null;
		boolean withGraph = false;

		try {
			//Read the content of the JSON
			JsonObject doc = null;
			try {
			   // The payload must parse as a single JSON object. Any parser failure, including a
			   // top-level array, becomes a generic ENOVersioningJsonException, so the caller gets
			   // a status answer instead of a parser exception.
			   doc = Json.createReader(new StringReader(json)).readObject();
			} catch (Exception e) {
				throw new ENOVersioningJsonException(context);
			}
			//No request
			if (!doc.containsKey("versionid"))
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", new String[] {"versionid"} );
			// All three keys are checked before any value is read. A missing key is reported by
			// name, and a partly filled request never reaches the processing.
			if (!doc.containsKey("iterationid"))
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", new String[] {"iterationid"} );
			if (!doc.containsKey("graph"))
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", new String[] {"graph"} );
			versionId = doc.getString("versionid");
			iterationId = doc.getString("iterationid");
			// The key is present at this point, but getBoolean still fails if the value is not a
			// JSON boolean. That failure is not an ENOVersioningException, so it is not turned
			// into a status answer here.
			withGraph = doc.getBoolean("graph");
			
			// Instantiate the service an call the processing
			ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();			
			// The service returns the whole answer. The method's own JSON is built only on error.
			jsonOutput = services.restoreIteration(context, versionId, iterationId, withGraph);
			ok = true;
		} catch (ENOVersioningException e) {
			globalStatus = new ENOVersioningGlobalStatus(e);

		} finally {
			// Default json output
			if (!ok) {
				// Build the JSON answer with the error status
				_log.trace("+ Start encoding JSON with attribute in flat mode:");
				JsonWriter writer = new JsonWriter();
				if(globalStatus != null)
					globalStatus.addGlobalServiceResultJson(writer);
				writer.addVal("versionid", versionId);
				writer.addVal("iterationid", iterationId);
				// The "graph" flag is echoed only when it is true. An answer without the key
				// therefore means either false or that decoding failed before the flag was read.
				if( withGraph )
					writer.addVal("graph", withGraph);
				writer.complete();
				jsonOutput = writer.toString();
			}
		}

		// Initiate the answer
		_log.trace("<-- VersioningServices::restoreIteration() ==> {})", jsonOutput);
		return jsonOutput;
	}

	//---------------------------------------------------------------------------------------
	//
	// Tools to facilitate error management
	//
	//---------------------------------------------------------------------------------------
	/**
	 * Return an error message if the context is null
	 * @param context
	 * @return the error JSON message, or null
	 */
	private String checkInputContext(Context context) {
		_log.trace("--> VersioningServices::checkInputContext()");
		//Calls protected from exception with explicit error answer
		String errorJson = null;
		if( context == null) {
			// The context is null on this branch, so the exception is built without one, with
			// error code 415.
			errorJson = new ENOVersioningGlobalStatus( new ENOVersioningCheckException(context, 415,"NonLinearVersioning.Error.InvalidHttpContext")).buildJsonGlobalServiceResult();
		}
		_log.trace("<-- VersioningServices::checkInputContext() -->", errorJson);
		return errorJson;
	}
	
	/**
	 * Return an error message if the context is null or the id is missing
	 * @param context
	 * @param PID
	 * @return the error JSON message, or null
	 */
	private String checkInputContextWithId(Context context, String PID) {
		_log.trace("--> VersioningServices::checkInputContextWithId()");
		//Calls protected from exception with explicit error answer
		String errorJson = null;
		if( context == null) {
			errorJson = new ENOVersioningGlobalStatus( new ENOVersioningCheckException(context, 415,"NonLinearVersioning.Error.InvalidHttpContext")).buildJsonGlobalServiceResult();
		} else if (PID == null || PID.isEmpty()) {
			errorJson = new ENOVersioningGlobalStatus( new ENOVersioningCheckException(context, 415,"NonLinearVersioning.Error.MissingObjectHttpInput")).buildJsonGlobalServiceResult();
		}
		_log.trace("<-- VersioningServices::checkInputContextWithId() --> {}", errorJson);
		return errorJson;
	}
	
	/**
	 * Return an error message if the JSON message is missing or the context is null
	 * @param context
	 * @param json
	 * @return the error JSON message, or null
	 */
	private String checkInputContextAndMessage(Context context, String json) {
		_log.trace("--> VersioningServices::checkInputContextAndMessage()");
		//Calls protected from exception with explicit error answer
		String errorJson = null;
		// The message is checked before the context. A call with both missing reports the missing
		// JSON.
		if( json == null || json.isEmpty() ) {
			errorJson = new ENOVersioningGlobalStatus( new ENOVersioningJsonException(context, "NonLinearVersioning.Error.MissingJsonHttpInput")).buildJsonGlobalServiceResult();
		} else if( context == null) {
			// Unlike the other checks, this branch reports the invalid context through a JSON
			// exception, with no explicit code.
			errorJson = new ENOVersioningGlobalStatus( new ENOVersioningJsonException(context, "NonLinearVersioning.Error.InvalidHttpContext")).buildJsonGlobalServiceResult();
		}
		_log.trace("<-- VersioningServices::checkInputContextAndMessage() -->", errorJson);
		return errorJson;
	}
	
	//---------------------------------------------------------------------------------------
	//
	// Manage all branch info objects
	//
	//---------------------------------------------------------------------------------------
	/**
	 * Managing the branchInfo objects
	 * @param context
	 * @param json
	 * @return
	 */
	public String managebranchinfo(Context context, String json){
		_log.trace("--> VersioningServices::managebranchinfo({})",json);

		//Check context
		String errorJson = checkInputContextAndMessage(context, json);
		if (null != errorJson)
			return errorJson;// error answer

		// declaration of request parameter
		ENOVersioningGlobalStatus globalStatus = null;
		String jsonOutput = EMPTY_JSON;

		List<IRequestBranchInfo> requests = new ArrayList<IRequestBranchInfo>();
		ENOVersioningItemVersionServices services = new ENOVersioningItemVersionServices();
		//Read the JSON payload to identify the input of the request
		try {
			BranchInfoRequest.decodeBranchInfoRequestJson(context, false, json, null, requests);
			//Process all requests and fill the status for each elements of the request (OK or error)
			services.manageBranchInfo(context,  requests);
		} catch (ENOVersioningException e) { // Expose processing error in Globalstatus section
	        globalStatus = new ENOVersioningGlobalStatus(e);
	     
	    } finally {
		// Build the JSON answer in flat mode
		jsonOutput = BranchInfoRequest.buildJsonFromBranchInfoRequest(context,
				                                                  globalStatus, 
				                                                  requests,
				                                                  null, // no options
				                                                 services.getCache(),  
				                                                 false);
	    }
		// Initiate the answer
		_log.trace("<-- VersioningServices::managebranchinfo( {} ) ",jsonOutput);
		return jsonOutput;
	}	

}// VersioningServices
