/*
 * Exposes the versioning operations as string-in, string-out entry points. Most public services
 * check the context and input, decode the JSON body into request objects, run them through a new
 * ENOVersioningItemVersionServices inside a read or update transaction, and encode those same
 * request objects back into a JSON answer. Each service keeps success in a local status flag. When
 * the flag is still false in the finally block, the answer is rebuilt from the request objects
 * plus an ENOVersioningGlobalStatus made from the caught exception, so callers usually get JSON
 * rather than an exception. Most services then abort any transaction still open and shut the
 * context down, and manageCache and resetCache also act on caches through static cache methods.
 */
package com.lanvebex.enovia.versioning.services;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequenceManager;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningDBException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningHttpException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningSequenceException;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.AllowedSemanticIntentsRequest;
import com.lanvebex.enovia.versioning.core.requests.AssociateRevisionSequencesRequest;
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
import com.lanvebex.enovia.versioning.core.requests.VersionInformationRequest;
import com.lanvebex.enovia.versioning.core.requests.VersionNumberRequest;
import com.lanvebex.enovia.versioning.core.requests.VersionPathRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningAttributeDefinition;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.services.ExceptionTranslator;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.core.services.VersioningJsonWriter;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestDeleteVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestEditIntent;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestAssociateRevisionSequences;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestEditRevisionSequences;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestGetRevisionSequences;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOutput;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonObject;

import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The versioning services POJO.
 * 
 * Each service decodes a JSON request, executes it through ENOVersioningItemVersionServices
 * inside a transaction on the given context, and encodes the JSON answer (with a global status on error).
 * The context is shut down at the end of each service.
 */
@SuppressWarnings (
{ "unchecked", "rawtypes" })
public class VersioningServices {

	// = = = = = = = Constants = = = = = = =

	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning_WS");
	// Second logger, used only to decide SQL tracing on the context. addVersions and
	// createFamilies switch verbose SQL traces on before their update work when this logger
	// traces. Most services switch the traces off again in their cleanup under the same test.
	private static final XLogger _logMql = XLoggerFactory.getXLogger("ENOVersioning_MQL");

	// Empty JSON object literal. The services set the same text inline as the placeholder answer
	// before their try blocks, and replace it once the encoders run.
	public static final String EMPTY_JSON = "{}";

	// SLF4J format with one placeholder. It traces a MatrixException raised while aborting or
	// shutting down the context; such failures are only logged, so the answer already computed is
	// still returned.
	private static final String _Debug_ExceptionInShutdown = "+ Exception detected during context shutdown: {}";

	// Public request parameter names. Inside this class, options are read through
	// ENOVersioningOptions and its format option flags, not through these strings.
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
	public static final String PARAM_COPY_FILES = "copyFiles";
	public static final String PARAM_INITIALIZATION_BL = "initializationBL";
	public static final String PARAM_RESET_CACHE = "withCacheReset";

	public static final String PARAM_PID = "pid";
	public static final String PARAM_ANYID = "anyid";

	public static final String PARAM_WITH_UPDATED_TASKS = "updatedtasks";
	public static final String PARAM_WITH_UX_MESSAGE = "uxmessage";

	public static final String VALUE_GRAPH_FORMAT = "graph";

	public static final String VALUE_ATTRIBUTES_FORMAT = "attributes";

	// Intent list for every intent. addVersions, getVersionNumberProposal and createFamilies turn
	// it into a mask with SetSemanticIntentMaskFromIntentList, so the error-path encoder has a
	// mask even if decoding fails before options are applied.
	public static final String VALUE_ALL = "ALL";

	// A two-entry, comma-separated intent list.
	public static final String VALUE_E_AND_I = "E,I";

	public static final String VALUE_EMPTY = "";

	// Boolean flags are carried as the strings "0" and "1". resetCache applies the same exact "1"
	// test to its force argument.
	public static final String VALUE_FALSE = "0";
	public static final String VALUE_TRUE = "1";

	// = = = = = = = Services = = = = = = =

	public static final String ADD_VERSION_SERVICE = "addversions";

	// Lower-case service identifiers. Each one corresponds by name to one public operation of this
	// class.
	public static final String DELETE_VERSION_SERVICE = "deleteversion";

	public static final String GET_GRAPH_SERVICE = "versiongraph";

	public static final String GET_BRANCH_FILTER = "getbranchfilter";

	public static final String GET_LAST_VERSION_SERVICE = "getlastversions";
	public static final String GET_NUMBER_SERVICE = "getversionnumberproposal";
	public static final String GET_INTENTS_SERVICE = "getallowedsemantics";

	public static final String GET_INFORMATION = "getinformation";

	public static final String GET_VERSION_PATH_SERVICE = "getsemanticversionpath";
	public static final String GET_NUMBER_FROM_PATH_SERVICE = "getversionnumberfromsemanticversionpath";

	public static final String EDIT_GRAPH_SERVICE = "editintent";

	public static final String MANAGE_CACHE_SERVICE = "managecache";

	// Identifiers of the three extended revision sequence operations, handled by
	// getExtendedRevisionSequences, editExtendedRevisionSequences and
	// associateExtendedRevisionSequences.
	public static final String REVISION_SEQUENCE_GET = "getrevisionsequences";
	public static final String REVISION_SEQUENCE_EDIT = "editrevisionsequences";
	public static final String REVISION_SEQUENCE_ASSOCIATE = "associaterevisionsequences";

	public static final String CONFIGURATION_REVISION_GET = "getcomposition";
	public static final String CONFIGURATION_REVISION_EDIT = "editcomposition";
	// = = = = = = = = MIB specific = = = = = = = = = =
	public static final String MIB_CREATE_FAMILY = "createfamilies";
	public static final String MIB_ITERATION_RESTORE = "restoreversioniteration";

	//  = = = = = = = = Debug constants:
	protected static final String DEBUG_START_JSON = "+ Start encoding JSON:";
	// Trace header used by every error-path rebuild in the finally blocks, whatever format the
	// rebuilt answer has.
	protected static final String DEBUG_START_JSON_ATT = "+ Start encoding JSON with attribute in flat mode:";

	// Belongs with the MIB identifiers above even though it sits after the debug constants; it
	// corresponds to getIterationsGraph.
	public static final String MIB_ITERATION_GRAPH = "iterationgraph";

	// = = = = = = = Add versions = = = = = = =

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String addVersions(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Creates versions in one update transaction. It decodes the add and delete requests,
		// derives the attribute loading mode, and optionally tracks modified objects and client
		// tasks. It then runs versioningServices.addVersions, commits, and encodes either the
		// graphs of the new versions or the per-request answer. A failed commit check or any
		// ENOVersioningException still yields JSON built from the same two request maps, with a
		// global status.
		_log.trace("--> VersioningServices::addVersions({})", request);

		// A null options object is replaced by defaults, so none of the option reads below need a
		// null check.
		if (options == null) options = new ENOVersioningOptions();

		// Returns the prepared error answer at once when the body is null or empty or the context
		// is null. Nothing has been started yet at that point, so no cleanup is needed.
		String response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}
		// globalStatus stays null on the success path. Only the catch blocks fill it, and the same
		// variable is handed to the encoder in both the normal and the finally-block calls.
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";
		boolean status = false;

		boolean privacy = true;
		// Defaults for the error path. If decoding throws before options are applied, the
		// finally-block encoder still receives the all-intents mask and privacy true.
		int validIntents = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(VALUE_ALL);

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();
		// Both maps are filled by the decoder. LinkedHashMap keeps insertion order, and that order
		// drives the graph loop, the client task loop and the encoders.
		Map<String, IRequestAddVersion> addVersionRequests = new LinkedHashMap<>();
		LinkedHashMap deleteVersionRequestMap = new LinkedHashMap<>();

		// In request output format, system attributes are forced on. This check runs before
		// decoding and again after it, because the decoder receives this same options object and
		// the second check sees the format it holds afterwards.
		if (options.getOuputFormat() == ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT) options.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);

		try {
			// Parse Json input & create matching Request java structures
			AddVersionRequest.decodeAddVersionJson(context, versioningServices.getCache().getFormatConvertor(context), false, request, options,
					addVersionRequests, deleteVersionRequestMap);

			// These values are read only after decoding, since the decoder receives options
			// together with the body. outputFormat, validIntents and privacy replace the defaults
			// set above.
			ENOVersioningFormatOutput outputFormat = options.getOuputFormat();
			validIntents = options.getIntentMask();
			privacy = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_INFORMATION);

			// Allow force to load system variable in REQUEST_OUTPUT_FORMAT mode.
			if (outputFormat == ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT) options.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);

			// Attribute loading mode bit mask
			int attributeLoadingMode = 2053;
			// The loading mode is a bit mask built with OR. The base is 2053; graph format adds 2,
			// giving 2055; system attributes add 0x10. Example: graph format with system
			// attributes gives 2053 | 2 | 16 = 2071.
			if (options.getOuputFormat() == ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT) attributeLoadingMode = attributeLoadingMode | 2;
			if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES)) attributeLoadingMode = attributeLoadingMode | 0x10;

			// Set on the cache before any execution, so the loads done by addVersions and by the
			// encoders below run with this mode.
			versioningServices.getCache().setDefaultLoadingMode(attributeLoadingMode);
			if (_log.isTraceEnabled()) {
				_log.trace("+ Output option selected:\n{}\n Attribute loading options:\n{}\n", options.toString(),
						Literals.displayAttributeLoadRequest(attributeLoadingMode));
				_log.trace("+ Activate mode to track created & modified objects (attribute access: {})", privacy);
			}

			// Object tracking. Both tracker maps are emptied, then versioningServices is
			// registered as a transaction listener before the transaction starts. The finally
			// block clears all listeners again, so the registration does not outlive this call.
			if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_OBJECTS)) {
				versioningServices.resetObjectTrackerMap();
				versioningServices.resetRelationshipTrackerMap();
				if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, true);
				context.registerTransactionListener(versioningServices);
			}

			// WITH_UPDATED_TASKS decides whether client tasks are fetched after commit and copied
			// onto every request in the non-graph answer.
			_log.trace(" ++ Check if updated tasks option is enabled : {}", options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_TASKS));
			// clientTabMode is a 0/1 flag for that option. Any nonzero value enables both the
			// fetch and the attachment below.
			int clientTabMode = 0;
			if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_TASKS)) clientTabMode = 1;

			/* START TRANSACTION */
			context.start(true);

			// start(true) above opens an update transaction. The client tasks are cleared right
			// after it starts, so the tasks analyzed and fetched after commit come only from this
			// call's work.
			context.clearClientTasks();

			// All add and delete requests run in the single transaction. Their outcomes stay on
			// the request objects, such as the new version id read below, which is why the finally
			// block can still encode per-request results after a failure.
			versioningServices.addVersions(context, options, addVersionRequests, deleteVersionRequestMap);

			/* COMMIT TRANSACTION */
			boolean commitSucceeded = context.commitWithCheck();

			// Client tasks are read after the commit and before any encoding, so the trace shows
			// what the business logic reported during the transaction.
			_log.trace(" + Analyze client task log during add version requests execution:");
			// analyzedClientTask traces each task and decodes the notice, warning and error
			// messages recorded since the clear above.
			analyzedClientTask(context);

			List clientTask = null;
			// The fetch happens only when clientTabMode was set. Otherwise clientTask stays null
			// and the attachment loop below is skipped.
			if (clientTabMode != 0) clientTask = versioningServices.getClientTask(context);

			/* Compute JSON output based on outputFormat option */
			if (outputFormat == ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT) {
				// Graph answer. Only requests whose reason is 'R' add an entry, keyed by the new
				// version id, with the set of attributes to publish as value. Example: three
				// requests of which one has reason 'R' give a one-entry map, so one graph is
				// encoded.
				Map createdVersionMap = new HashMap<>();
				for (Map.Entry<String, IRequestAddVersion> entry : addVersionRequests.entrySet()) {
					IRequestAddVersion currentRequest = entry.getValue();
					Set versionPublication = currentRequest.getAttributesToPublish();
					if (currentRequest.getReason() == 'R') {
						createdVersionMap.put(currentRequest.getNewVersionId(), versionPublication);
					}
				}

				// Encodes the graphs for the collected ids with the intent mask from options and
				// the NLS flag. If no request had reason 'R', an empty map is passed.
				response = versioningServices.getJsonVersionGraphs(context, createdVersionMap, true, options, validIntents, null, options.getFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS));
				status = true;
			} else {
				// Non-graph answer: every request gets the full client task list with the filter
				// "all".
				if (_log.isTraceEnabled()) _log.trace(DEBUG_START_JSON_ATT);

				// The cast needs the decoder to have stored AddVersionRequest objects. Each
				// request receives the same list, not a per-request subset.
				if (clientTabMode != 0 && clientTask != null) {
					for (Map.Entry<String, IRequestAddVersion> entry : addVersionRequests.entrySet()) {
						IRequestAddVersion currentRequest = entry.getValue();
						_log.trace("[DEBUG] Analyze updated CA client task log during add version requests execution: {}", clientTask);
						((AddVersionRequest) currentRequest).setUpdatedClientTasks(clientTask, "all");
					}
				}
				// Per-request answer built from both request maps. globalStatus is still null
				// here, so this answer has no global error unless the commit check below sends
				// control to the catch.
				response = AddVersionRequest.buildJsonFromAddVersion(context, globalStatus, addVersionRequests, deleteVersionRequestMap, options, versioningServices, validIntents, false, privacy);
				status = true;
			}

			if (_log.isTraceEnabled()) {
				_log.trace("<-- OK answer: {}\nVersioningServices::addVersions", response);
			}

			// Check the commit result after Json encoding
			if (!commitSucceeded) {
				// The commit result is checked only after the answer is encoded; on a failed
				// commit the answer is rebuilt in finally with the per-request details and the
				// global status.
				status = false;
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed");
			}

		} catch (MatrixException matrixExc) {
			// A MatrixException from starting, committing or other database calls is wrapped as a
			// CommitFailed database error. Decode and execution failures arrive as
			// ENOVersioningException in the next catch instead.
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.CommitFailed", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			// status is false after a caught exception, after a failed commit check, or after an
			// uncaught runtime exception. In the last case this answer is built but the exception
			// still propagates, so the answer is lost.
			if (!status) {
				if (_log.isTraceEnabled()) _log.trace(DEBUG_START_JSON_ATT);
				response = AddVersionRequest.buildJsonFromAddVersion(context, globalStatus, addVersionRequests, deleteVersionRequestMap, options, versioningServices, validIntents, false, privacy);
			}
			// Cleanup order: SQL traces off, abort any transaction still open in read or update
			// state, remove the transaction listeners, then shut the context down. The abort runs
			// only if the context still reports an open transaction, for example when execution
			// failed before the commit.
			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.clearTransactionListeners();
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}

		if (_log.isTraceEnabled()) {
			_log.trace("<-- VersioningServices::addVersions() ==> {})", response);
		}
		return response;
	}

	// Reads extended revision sequences without starting a transaction. It decodes the body into a
	// map, lets versioningServices return the map to encode, and picks the first entry not in OK
	// status as global status. options is always a new default object here, so no caller option
	// reaches the encoder.
	public String getExtendedRevisionSequences(Context context, String param) throws ENOVersioningException {
		_log.trace("--> VersioningServices::getExtendedRevisionSequences()");

		String response = checkInputContextAndMessage(context, param);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus validation = null;
		ENOVersioningOptions options = new ENOVersioningOptions();
		response = "{}";

		boolean status = false;
		// HashMap iteration order is hash order. The "first" failing entry found below therefore
		// depends on hashing, not on the order of the body.
		Map<String, IRequestGetRevisionSequences> requestMap = new HashMap<>();

		try {
			GetRevisionSequencesRequest.decodeGetRevisionSequenceJson(context, false, param, null, requestMap);

			ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();
			// The returned map replaces the decoded one. If the service throws, the finally block
			// encodes the map as it was decoded.
			requestMap = versioningServices.getExtendedRevisionSequences(context, requestMap);

			// The first request in error gives the global status
			Optional<Map.Entry<String, IRequestGetRevisionSequences>> anyNotOK = requestMap.entrySet().stream().filter(seq -> !seq.getValue().isOKStatus()).findFirst();
			if (anyNotOK.isPresent() && validation == null) {
				GetRevisionSequencesRequest revisionSequencesRequest = (GetRevisionSequencesRequest) anyNotOK.get().getValue();
				// The global status copies the failing request's severity, error number and
				// message. validation is still null at this point, so only the presence test
				// decides.
				validation = new ENOVersioningGlobalStatus(101, revisionSequencesRequest.getSeverityAsStatus(), revisionSequencesRequest.getErrorNumber(), revisionSequencesRequest.getErrorMessage());
			}

			response = GetRevisionSequencesRequest.buildJsonFromGetRevisionSequences(context, validation, requestMap, options, false, false);

			status = true;
		} catch (ENOVersioningException VersioningExc) {
			validation = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) _log.trace(DEBUG_START_JSON_ATT);
				response = GetRevisionSequencesRequest.buildJsonFromGetRevisionSequences(context, validation, requestMap, options, false, false);
			}
			// This cleanup has no SQL trace step and no listener removal, since this service
			// enables neither.
			if (null != context) {
				try {
					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::getExtendedRevisionSequences( {} ) ", response);
		return response;
	}

	// Runs edit requests on extended revision sequences without starting a transaction. It
	// declares throws Exception, but only ENOVersioningException is turned into JSON; any other
	// exception passes through after the cleanup. The answer is encoded from the request list,
	// with the first request's failure, if any, as global status.
	public String editExtendedRevisionSequences(Context context, String param) throws Exception {
		_log.trace("--> VersioningServices::editExtendedRevisionSequences()");

		String response = checkInputContextAndMessage(context, param);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus validation = null;
		ENOVersioningOptions options = new ENOVersioningOptions();
		response = "{}";

		boolean status = false;
		// ArrayList keeps the decoded order, so findFirst below takes the first request of the
		// body.
		List<IRequestEditRevisionSequences> requestList = new ArrayList<>();

		try {
			EditRevisionSequencesRequest.decodeEditRevisionSequenceJson(context, false, param, null, requestList);

			ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

			versioningServices.editExtendedRevisionSequences(context, requestList);

			// Only the first request is checked for the global status
			Optional<IRequestEditRevisionSequences> anyNotOK = requestList.stream().findFirst().filter(seq -> !seq.isOKStatus());
			// A later failing request never sets validation; its own status stays on the request
			// object for the encoder.
			if (anyNotOK.isPresent() && validation == null) {
				EditRevisionSequencesRequest revisionSequencesRequest = (EditRevisionSequencesRequest) anyNotOK.get();
				validation = new ENOVersioningGlobalStatus(101, revisionSequencesRequest.getSeverityAsStatus(), revisionSequencesRequest.getErrorNumber(), revisionSequencesRequest.getErrorMessage());
			}

			// The same arguments, including the null, are given to the encoder in the success and
			// failure paths, so both answers have the same shape.
			response = EditRevisionSequencesRequest.buildJsonFromEditRevisionSequences(context, validation, requestList, options, null, false, false);

			status = true;
		} catch (ENOVersioningException VersioningExc) {
			validation = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) _log.trace(DEBUG_START_JSON_ATT);
				response = EditRevisionSequencesRequest.buildJsonFromEditRevisionSequences(context, validation, requestList, options, null, false, false);
			}
			if (null != context) {
				try {
					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::editExtendedRevisionSequences( {} ) ", response);
		return response;
	}

	// Runs association requests on extended revision sequences. The flow is the same as
	// editExtendedRevisionSequences: decode into a list, execute, check only the first request for
	// the global status, encode. On an ENOVersioningException, the list is encoded as decoded with
	// the exception as global status.
	public String associateExtendedRevisionSequences(Context context, String param) throws ENOVersioningException {
		_log.trace("--> VersioningServices::associateExtendedRevisionSequences()");

		String response = checkInputContextAndMessage(context, param);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus validation = null;
		ENOVersioningOptions options = new ENOVersioningOptions();
		response = "{}";

		boolean status = false;
		List<IRequestAssociateRevisionSequences> requestList = new ArrayList<>();

		try {
			AssociateRevisionSequencesRequest.decodeAssociateRevisionSequenceJson(context, false, param, null, requestList);

			ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();
			versioningServices.associateExtendedRevisionSequences(context, requestList);

			// Only the first request is checked for the global status
			Optional<IRequestAssociateRevisionSequences> anyNotOK = requestList.stream().findFirst().filter(seq -> !seq.isOKStatus());
			if (anyNotOK.isPresent() && validation == null) {
				AssociateRevisionSequencesRequest associateRevisionSequenceRequest = (AssociateRevisionSequencesRequest) anyNotOK.get();
				validation = new ENOVersioningGlobalStatus(101, associateRevisionSequenceRequest.getSeverityAsStatus(), associateRevisionSequenceRequest.getErrorNumber(), associateRevisionSequenceRequest.getErrorMessage());
			}
			// Encoded before the method returns; there is no transaction here to commit or check.
			response = AssociateRevisionSequencesRequest.buildJsonFromAssociatetRevisionSequences(context, validation, requestList, options, false, false);
			status = true;
		} catch (ENOVersioningException VersioningExc) {
			validation = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) _log.trace(DEBUG_START_JSON_ATT);
				response = AssociateRevisionSequencesRequest.buildJsonFromAssociatetRevisionSequences(context, validation, requestList, options, false, false);
			}
			if (null != context) {
				try {
					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::associateExtendedRevisionSequences( {} ) ", response);
		return response;
	}

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String getVersionNumberProposal(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Proposes version numbers without creating anything. Requests are decoded as add-version
		// requests, computeVersionNumbers fills them in a read transaction, and the proposal
		// encoder writes them. Unlike addVersions, decoding happens inside the transaction and the
		// loading mode is fixed.
		_log.trace("--> VersioningServices::getVersionNumberProposal({})", request);
		boolean status = false;
		String response = null;
		if (options == null) options = new ENOVersioningOptions();

		response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}

		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		// privacy false and the all-intents mask stay fixed for this service. Unlike addVersions,
		// they are not replaced from options after decoding.
		boolean privacy = false;
		int validIntents = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(VALUE_ALL);

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();
		ENOVersioningCache versioningConfig = versioningServices.getCache();

		// Fixed base mode 2053, without the graph or system attribute bits that addVersions can
		// add.
		versioningConfig.setDefaultLoadingMode(2053);

		LinkedHashMap<String, IRequestAddVersion> addVersionRequests = new LinkedHashMap<>();
		LinkedHashMap deleteVersionRequests = new LinkedHashMap<>();

		try {
			// start(false) opens a read transaction. It is committed after encoding, and the
			// finally switch aborts it when a step fails first.
			context.start(false);

			AddVersionRequest.decodeAddVersionJson(context, versioningServices.getCache().getFormatConvertor(context), false, request, options, addVersionRequests, deleteVersionRequests);

			// Only the add requests take part in the computation. The proposal encoder below also
			// receives only that map.
			versioningServices.computeVersionNumbers(context, addVersionRequests, options, true);

			if (_log.isTraceEnabled()) {
				_log.trace("<-- VersioningServices::getVersionNumberProposalFromJson");
			}
			response = AddVersionRequest.buildJsonForVersionNumberProposal(context, globalStatus, addVersionRequests, options, versioningServices.getCache(), validIntents, true, privacy);
			status = true;
			// Committing the read transaction ends it before the cleanup, so the finally switch
			// usually finds nothing to abort.
			context.commit();
		} catch (MatrixException matrixExc) {
			// Database errors in read services are reported as UnableReadData rather than
			// CommitFailed. The same holds in the other read-only services below.
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.UnableReadData", matrixExc));

		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = AddVersionRequest.buildJsonForVersionNumberProposal(context, globalStatus, addVersionRequests, options, versioningServices.getCache(), validIntents, true, privacy);
			}
			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::getVersionNumberProposal() ==> {})", response);
		return response;
	}

	// = = = = = = = Get Allowed intents = = = = = = =

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String getAllowedSemantics(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Returns the allowed semantic intents for each decoded request. It decodes in a read
		// transaction, sets the loading mode from the options, asks versioningServices for the
		// authorized intents, and encodes the request map. On failure, that map is encoded with
		// the global status.
		_log.trace("--> VersioningServices::getAllowedSemantics({})", request);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();
		Map allowedIntentsRequests = new HashMap<>();

		// System attributes are forced on in request output format, both before decoding and after
		// it, as in addVersions.
		if (options.getOuputFormat() == ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT) options.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);

		try {
			context.start(false);
			AllowedSemanticIntentsRequest.decodeAllowedIntentsJson(context, false, request, options, allowedIntentsRequests);

			if (options.getOuputFormat() == ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT) options.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);

			// Base mode here is 2055, which is 2053 with bit 2 set. With system attributes it
			// becomes 2055 | 0x10 = 2071.
			int attributeLoadingMode = 2055;
			if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES)) attributeLoadingMode = attributeLoadingMode | 0x10;
			versioningServices.getCache().setDefaultLoadingMode(attributeLoadingMode);

			// Results are written into the same request map that both the success and the failure
			// encoder read.
			versioningServices.getAuthorizedSemanticVersionIntent(context, options, allowedIntentsRequests);

			if (_log.isTraceEnabled()) {
				_log.trace(DEBUG_START_JSON);
			}
			response = AllowedSemanticIntentsRequest.buildJsonFromAllowedSemanticIntents(context, globalStatus, allowedIntentsRequests, options, versioningServices.getCache(), false);
			status = true;
			if (_log.isTraceEnabled()) {
				_log.trace("<-- OK answer: {}\nVersioningServices::getAllowedSemantics", response);
			}
			context.commit();
		} catch (MatrixException matrixExc) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.UnableReadData", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = AllowedSemanticIntentsRequest.buildJsonFromAllowedSemanticIntents(context, globalStatus, allowedIntentsRequests, options, versioningServices.getCache(), false);
			}
			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::getAllowedSemantics() ==> {})", response);
		return response;
	}

	// = = = = = = = - Last version = = = = = = =

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String getLastVersions(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Resolves the last versions for the decoded requests in a read transaction. The cache
		// gets loading mode 2 while decoding, then a mode derived from the decoded options for
		// execution and encoding.
		_log.trace("--> VersioningServices::getLastVersions({})", request);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		if (_log.isTraceEnabled()) {
			// Runs only when tracing, on the mask the options hold before decoding.
			ENOVersioningSemanticRelationType.DisplayIntentInMask(options.getIntentMask());
		}

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

		// Mode 2 is in place while decoding, which receives a format convertor from this same
		// cache. It is replaced once decoding is done.
		versioningServices.getCache().setDefaultLoadingMode(2);

		Map requestGraphMap = new LinkedHashMap<>();

		try {
			context.start(false);
			LastVersionRequest.decodeLastVersionJson(context, versioningServices.getCache().getFormatConvertor(context), false, request, options, requestGraphMap);

			// 2055, or 2071 when system attributes are requested by the options after decoding.
			int attributeLoadingMode = 2055;
			if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES)) attributeLoadingMode = attributeLoadingMode | 0x10;

			versioningServices.getCache().setDefaultLoadingMode(attributeLoadingMode);

			versioningServices.getLastVersions(context, options, requestGraphMap);

			if (_log.isTraceEnabled()) {
				_log.trace(DEBUG_START_JSON);
			}
			// The encoder receives the cache, not the whole versioningServices, together with the
			// request map filled by getLastVersions.
			response = LastVersionRequest.buildJsonFromLastVersion(context, globalStatus, requestGraphMap, options, versioningServices.getCache(), false);
			status = true;
			if (_log.isTraceEnabled()) {
				_log.trace("OK answer: {}\nVersioningServices::getLastVersions <--", response);
			}
			context.commit();
		} catch (MatrixException matrixExc) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.UnableReadData", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = LastVersionRequest.buildJsonFromLastVersion(context, globalStatus, requestGraphMap, options, versioningServices.getCache(), false);
			}
			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::getLastVersions() ==> {})", response);
		return response;
	}

	// = = = = = = = - Version Information = = = = = = =

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String getVersionsInformation(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Returns version information for the decoded requests. The flow is the same as
		// getLastVersions, with the version-information decoder, service and encoder. validIntents
		// is read before decoding and is used here only for the trace display.
		_log.trace("--> VersioningServices::getVersionsInformation({})", request);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		int validIntents = options.getIntentMask();
		if (_log.isTraceEnabled()) {
			ENOVersioningSemanticRelationType.DisplayIntentInMask(validIntents);
		}

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();
		versioningServices.getCache().setDefaultLoadingMode(2);

		Map requestGraphMap = new LinkedHashMap<>();

		try {
			context.start(false);
			VersionInformationRequest.decodeVersionsInformationJson(context, false, request, options, requestGraphMap);

			// 2055 base, 2071 with system attributes, set after decoding so the options from the
			// body count.
			int attributeLoadingMode = 2055;
			if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES)) attributeLoadingMode = attributeLoadingMode | 0x10;

			versioningServices.getCache().setDefaultLoadingMode(attributeLoadingMode);

			versioningServices.getVersionsInformation(context, options, requestGraphMap);

			if (_log.isTraceEnabled()) {
				_log.trace(DEBUG_START_JSON);
			}
			response = VersionInformationRequest.buildJsonFromVersionInformation(context, globalStatus, requestGraphMap, options, versioningServices.getCache(), false);
			status = true;
			if (_log.isTraceEnabled()) {
				_log.trace("OK answer: {}\nVersioningServices::getLastVersions <--", response);
			}
			context.commit();
		} catch (MatrixException matrixExc) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.UnableReadData", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = VersionInformationRequest.buildJsonFromVersionInformation(context, globalStatus, requestGraphMap, options, versioningServices.getCache(), false);
			}
			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::getVersionsInformation() ==> {})", response);
		return response;
	}

	// = = = = = = = Delete version = = = = = = =

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String deleteVersions(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Deletes the versions listed in the body in one update transaction. It encodes either
		// remapped graphs or per-request results through buildJsonDeleteOutput. Unlike the other
		// services, its MatrixException catch throws ENOVersioningDBException to the caller
		// instead of encoding it; the finally block still runs first.
		_log.trace("--> VersioningServices::deleteVersions({})", request);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();
		String response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		int validIntents = options.getIntentMask();
		if (_log.isTraceEnabled()) {
			ENOVersioningSemanticRelationType.DisplayIntentInMask(validIntents);
		}

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

		// The mode starts at 2053. In graph format, 2053 | 0x806 = 0x807 = 2055, and with
		// attributes 0x10 more gives 2071. Outside graph format it stays 2053 whatever the
		// attribute options are.
		int attributeLoadingMode = 2053;
		if (options.getOuputFormat() == ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT) {
			attributeLoadingMode = attributeLoadingMode | 0x806;
			if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES)) attributeLoadingMode = attributeLoadingMode | 0x10;
		}

		versioningServices.getCache().setDefaultLoadingMode(attributeLoadingMode);

		ENOVersioningSemanticRelationType.DisplayIntentInMask(validIntents);
		if (_log.isTraceEnabled()) {
			// The trace shows the options and the decoded loading mode before anything is
			// executed.
			_log.trace(" Output option selected\n:{}\n Attribute loading options:\n{}\n", options.toString(), Literals.displayAttributeLoadRequest(attributeLoadingMode));
		}

		Map<String, IRequestDeleteVersion> deleteVersionRequests = new LinkedHashMap<>();

		try {
			// Update transaction, with the client tasks cleared right after start, as in
			// addVersions.
			context.start(true);

			context.clearClientTasks();

			// Decoding happens inside the transaction here. A decode error therefore leaves an
			// open update transaction, which the finally switch aborts.
			DeleteVersionRequest.decodeDeleteVersionJson(context, false, request, options, deleteVersionRequests);

			versioningServices.deleteVersions(context, options, deleteVersionRequests);

			if (_log.isTraceEnabled()) {
				_log.trace("+++ After Version deletion ==> {}", ENOVersioningItemVersionServices.DisplayTransactionState(context));
			}

			// Encoded before the commit, so the answer reflects the state inside the transaction.
			response = buildJsonDeleteOutput(context, globalStatus, versioningServices, options, validIntents, deleteVersionRequests);

			status = true;

			if (!context.commitWithCheck()) {
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed");
			}
		} catch (MatrixException e) {
			// The wrapped exception escapes this method. The finally block still runs; if status
			// is false there, it builds an answer that is then discarded.
			throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.CommitFailed", e);
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				// Failure answer: the per-request delete encoder, whatever the output format, with
				// the global status.
				response = DeleteVersionRequest.buildJsonFromDeleteVersion(context, globalStatus, deleteVersionRequests, options, versioningServices.getCache(), validIntents, false);
			}
			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::deleteVersions() ==> {})", response);
		return response;
	}

	// Single-id variant of deleteVersions. The id is checked for null or empty, wrapped by
	// newRequestDeleteVersion into a one-entry map, and deleted without any JSON decoding. A
	// MatrixException here becomes a global status in the answer instead of being thrown.
	public String deleteVersion(Context context, ENOVersioningOptions options, String versionID) throws ENOVersioningException {
		_log.trace("--> VersioningServices::deleteVersions({})", versionID);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextWithId(context, versionID);
		if (null != response) {
			return response;
		}

		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		int validIntents = options.getIntentMask();
		if (_log.isTraceEnabled()) {
			ENOVersioningSemanticRelationType.DisplayIntentInMask(validIntents);
		}

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

		int attributeLoadingMode = 2053;
		if (options.getOuputFormat() == ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT) {
			attributeLoadingMode = attributeLoadingMode | 0x806;
			if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES)) attributeLoadingMode = attributeLoadingMode | 0x10;
		}

		versioningServices.getCache().setDefaultLoadingMode(attributeLoadingMode);

		ENOVersioningSemanticRelationType.DisplayIntentInMask(validIntents);
		if (_log.isTraceEnabled()) {
			_log.trace(" Output option selected\n:{}\n Attribute loading options:\n{}\n", options.toString(), Literals.displayAttributeLoadRequest(attributeLoadingMode));
		}

		Map<String, IRequestDeleteVersion> deleteVersionRequests = new LinkedHashMap<>();
		// The request is built before the transaction, so the finally-block encoder has an entry
		// for the id even if start fails.
		deleteVersionRequests.put(versionID, versioningServices.newRequestDeleteVersion(versionID));

		try {
			context.start(true);

			context.clearClientTasks();

			versioningServices.deleteVersions(context, options, deleteVersionRequests);

			response = buildJsonDeleteOutput(context, globalStatus, versioningServices, options, validIntents, deleteVersionRequests);

			status = true;

			if (!context.commitWithCheck()) {
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed");
			}
		} catch (MatrixException e) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.CommitFailed", e));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = DeleteVersionRequest.buildJsonFromDeleteVersion(context, globalStatus, deleteVersionRequests, options, versioningServices.getCache(), validIntents, false);
			}
			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::deleteVersion() ==> {})", response);
		return response;
	}

	// Chooses the delete answer. In graph format, each deletion that did not remove the last
	// version adds its other version id, with a null value, to the map whose graphs are re-read;
	// otherwise the per-request delete encoder is used. Example: deleting V3 whose other version
	// id is V2 returns the graph around V2. Deleting a last version adds nothing, and repeated ids
	// collapse into one key.
	public String buildJsonDeleteOutput(Context context, ENOVersioningGlobalStatus globalStatus, ENOVersioningItemVersionServices versioningServices, ENOVersioningOptions options, int validIntents, Map<String, IRequestDeleteVersion> deleteVersionRequests) throws ENOVersioningException {
		_log.trace("--> VersioningServices::buildJsonDeleteOutput()");
		String response = "{}";
		String jsonString = null;

		if (options.getOuputFormat() == ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT) {

			Map versionsToRemap = new HashMap<>();

			for (Map.Entry<String, IRequestDeleteVersion> entry : deleteVersionRequests.entrySet()) {
				DeleteVersionRequest deleteRequest = (DeleteVersionRequest) entry.getValue();

				boolean islastVersion = deleteRequest.isLastVersion();
				if (!islastVersion) {
					String anotherVersionId = deleteRequest.getAnotherVersionId();
					// Null or empty ids are skipped, so no graph is requested for them.
					if (anotherVersionId != null && !anotherVersionId.isEmpty()) {
						versionsToRemap.put(anotherVersionId, null);
					}
				}
			}
			// When every deletion removed a last version, an empty map is passed. globalStatus is
			// not used on this branch.
			jsonString = versioningServices.getJsonVersionGraphs(context, versionsToRemap, true, options, validIntents, null, options.getFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS));

		} else {
			if (_log.isTraceEnabled()) {
				_log.trace(DEBUG_START_JSON_ATT);
			}

			jsonString = DeleteVersionRequest.buildJsonFromDeleteVersion(context, globalStatus, deleteVersionRequests, options, versioningServices.getCache(), validIntents, false);
		}

		response = jsonString;
		if (_log.isTraceEnabled()) {
			_log.trace("<-- VersioningServices::buildJsonDeleteOutput({})", jsonString);
		}

		return response;
	}

	// = = = = = = = Get Graph = = = = = = = 

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String getGraphs(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Loads version graphs for the requests in the body within a read transaction. The whole
		// versioningServices, not just its cache, is passed to the encoder. Adjacent versions are
		// collected only when the option asks for them.
		_log.trace("--> VersioningServices::getGraphs({})", request);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		int validIntents = options.getIntentMask();
		if (_log.isTraceEnabled()) {
			ENOVersioningSemanticRelationType.DisplayIntentInMask(validIntents);
		}

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

		// 2055 base. Here 0x10 is added for WITH_ATTRIBUTES, while addVersions and the read
		// services use WITH_SYSTEM_ATTRIBUTES for the same bit.
		int attributeLoadingMode = 2055;
		if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES)) attributeLoadingMode = attributeLoadingMode | 0x10;

		versioningServices.getCache().setDefaultLoadingMode(attributeLoadingMode);

		Map requestGraphMap = new LinkedHashMap<>();
		// The adjacent-version map exists only when WITH_ADJACENT_VERSION is set; otherwise null
		// is passed to getGraphs.
		Map adjacentVersionMap = null;
		if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ADJACENT_VERSION)) {
			adjacentVersionMap = new HashMap<>();
		}
		// Read once before the transaction and reused by both the success and the failure
		// encoding.
		boolean updateSyncInformation = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_INFORMATION);
		_log.trace("+ Extend information on object: {})", updateSyncInformation);

		_log.trace(" Start encoding JSON in full graph mode...");
		try {
			context.start(false);

			GraphVersionRequest.decodeVersionGraphJson(context, false, request, options, requestGraphMap);
			versioningServices.getGraphs(context, options, requestGraphMap, adjacentVersionMap);

			response = GraphVersionRequest.buildJsonFromGraphRequest(context, globalStatus, requestGraphMap, options, versioningServices, validIntents, false, updateSyncInformation);
			status = true;
			context.commit();
		} catch (MatrixException matrixExc) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.UnableReadData", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = GraphVersionRequest.buildJsonFromGraphRequest(context, globalStatus, requestGraphMap, options, versioningServices, validIntents, false, updateSyncInformation);
			}
			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::getGraphs() ==> {}", response);
		return response;
	}

	// Single-id graph read. It builds one GraphVersionRequest directly, copies the attribute flags
	// from the caller options onto the request's own options, loads, and encodes. On failure it
	// returns only the global status, with no per-request data.
	public String getGraph(Context context, ENOVersioningOptions options, String versionID) throws ENOVersioningException {
		_log.trace("--> VersioningServices::getGraph({})", versionID);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextWithId(context, versionID);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		int validIntents = options.getIntentMask();
		if (_log.isTraceEnabled()) {
			ENOVersioningSemanticRelationType.DisplayIntentInMask(validIntents);
		}

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

		int attributeLoadingMode = 2055;
		if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES)) attributeLoadingMode = attributeLoadingMode | 0x10;

		versioningServices.getCache().setDefaultLoadingMode(attributeLoadingMode);

		Map adjacentVersionMap = null;
		if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ADJACENT_VERSION)) {
			adjacentVersionMap = new HashMap<>();
		}

		try {
			context.start(false);

			// Built inside the try block, so the finally block cannot reach it; this is why the
			// failure answer carries no request data.
			Map requestGraphMap = new HashMap<>();
			GraphVersionRequest request = new GraphVersionRequest(versionID);
			requestGraphMap.put(versionID, request);

			ENOVersioningOptions versionOption = request.getOptions();
			// Flags are copied only when they are set on the caller options. This code turns
			// request flags on, never off.
			if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES)) versionOption.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
			if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES)) versionOption.setFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES, true);

			versioningServices.getGraphs(context, options, requestGraphMap, adjacentVersionMap);

			boolean updateSyncInformation = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_INFORMATION);
			_log.trace("+ Extend information on object: {})", updateSyncInformation);
			response = GraphVersionRequest.buildJsonFromGraphRequest(context, globalStatus, requestGraphMap, options, versioningServices, validIntents, false, updateSyncInformation);
			status = true;
			context.commit();
		} catch (MatrixException matrixExc) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.UnableReadData", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				// When status is false but no exception was caught, an error status (severity 13,
				// GraphNotLoaded) is created so the answer still carries a status.
				if (globalStatus == null) globalStatus = new ENOVersioningGlobalStatus(context, (short) 13, "NonLinearVersioning.Error.GraphNotLoaded", new String[0]);
				response = globalStatus.buildJsonGlobalServiceResult(); // No data 
			}
			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::getGraph() ==> {})", response);
		return response;
	}

	// = = = = = = = Get Branch filter = = = = = = =

	public String getbranchfilter(Context context, ENOVersioningOptions options, String param) throws ENOVersioningException {
		// Computes branch filters without starting a transaction. options is passed on as given,
		// with no null default, to both the service and the encoder.
		_log.trace("--> VersioningServices::getbranchfilter({})", param);

		String response = checkInputContextAndMessage(context, param);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus validation = null;
		response = "{}";
		boolean status = false;

		// Raw list filled by the decoder and read by both encoders, so a failure still reports the
		// decoded requests.
		List requestList = new ArrayList<>();

		try {
			GetBranchFilterRequest.decodeGetBranchFilterRequestJson(context, false, param, null, requestList);

			ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

			versioningServices.getBranchFilter(context, options, requestList);

			response = GetBranchFilterRequest.buildJsonFromGetBranchFilterRequest(context, validation, requestList, options, versioningServices.getCache(), false);
			status = true;
		} catch (ENOVersioningException VersioningExc) {
			validation = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) _log.trace(DEBUG_START_JSON_ATT);
				// The failure encoder gets the cache of a new ENOVersioningItemVersionServices,
				// because the instance created in the try block is out of scope here.
				response = GetBranchFilterRequest.buildJsonFromGetBranchFilterRequest(context, validation, requestList, options, new ENOVersioningItemVersionServices().getCache(), false);
			}
			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::getbranchfilter( {} ) ", response);
		return response;
	}

	// = = = = = = = - Composition  = = = = = = =

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String getCompositionInformation(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Reads composition information in a read transaction. It uses mode 2053 (2069 with
		// attributes), decodes, calls getCompositionInformation, and encodes with the whole
		// versioningServices. The failure path encodes the same request map with the global
		// status.
		_log.trace("--> VersioningServices::getCompositionInformation({})", request);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

		int attributeLoadingMode = 2053;
		if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES)) attributeLoadingMode = attributeLoadingMode | 0x10;

		versioningServices.getCache().setDefaultLoadingMode(attributeLoadingMode);

		Map requestMap = new LinkedHashMap<>();

		// Read before the transaction, so the failure encoding uses the same flag as the success
		// one.
		boolean updateSyncInformation = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_INFORMATION);
		_log.trace("+ Extend information on object: {})", updateSyncInformation);

		try {
			context.start(false);

			GetCompositionRequest.decodeChildrenRequestJson(context, false, request, options, requestMap);
			versioningServices.getCompositionInformation(context, options, requestMap);

			response = GetCompositionRequest.buildJsonFromChildrenRequest(context, globalStatus, requestMap, options, versioningServices, false, updateSyncInformation);
			status = true;
			context.commit();
		} catch (MatrixException matrixExc) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.UnableReadData", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = GetCompositionRequest.buildJsonFromChildrenRequest(context, globalStatus, requestMap, options, versioningServices, false, updateSyncInformation);
			}
			// This cleanup has no SQL trace step, since this service never enables SQL traces.
			if (null != context) {
				try {
					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::getCompositionInformation() ==> {})", response);
		return response;
	}

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String editCompositionInformation(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Edits composition in an update transaction. The answer is built before the commit check.
		// A failed check sets status false, and the finally block re-encodes the request list with
		// a CommitFailed status.
		_log.trace("--> VersioningServices::editCompositionInformation({})", request);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

		int attributeLoadingMode = 2053;
		if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES)) attributeLoadingMode = attributeLoadingMode | 0x10;
		versioningServices.getCache().setDefaultLoadingMode(attributeLoadingMode);

		List requestList = new ArrayList<>();

		try {
			context.start(true);

			// The decoder called here is EditCompositionRequest's decodeEditIntentJson, which
			// fills the raw request list.
			EditCompositionRequest.decodeEditIntentJson(context, false, request, options, requestList);
			versioningServices.editCompositionInformation(context, options, requestList);

			response = EditCompositionRequest.buildJsonFromEditComposition(context, globalStatus, requestList, options, versioningServices.getCache(), false);
			status = true;

			if (!context.commitWithCheck()) {
				status = false;
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed");
			}
		} catch (MatrixException matrixExc) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.CommitFailed", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = EditCompositionRequest.buildJsonFromEditComposition(context, globalStatus, requestList, options, versioningServices.getCache(), false);
			}
			if (null != context) {
				try {
					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::editCompositionInformation() ==> {})", response);
		return response;
	}

	// = = = = = = = Edit Graph = = = = = = =

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String editIntent(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Edits semantic version edges in an update transaction. In graph format the answer is the
		// graphs around each successor id; otherwise it is the per-request edit answer. After a
		// failed commit check, the finally block re-encodes with the per-request encoder, even in
		// graph format.
		_log.trace("--> VersioningServices::editIntent({})", request);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		int validIntents = options.getIntentMask();
		if (_log.isTraceEnabled()) {
			ENOVersioningSemanticRelationType.DisplayIntentInMask(validIntents);
		}

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

		int attributeLoadingMode = 2055;
		if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES)) attributeLoadingMode = attributeLoadingMode | 0x10;

		versioningServices.getCache().setDefaultLoadingMode(attributeLoadingMode);

		List<IRequestEditIntent> requestsList = new ArrayList<>();

		try {
			context.start(true);

			EditIntentRequest.decodeEditIntentJson(context, false, request, options, requestsList);

			versioningServices.editSemanticVersionEdges(context, requestsList);

			if (options.getOuputFormat() == ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT) {
				// Keys are successor ids with null values, so several edits on one successor
				// produce one graph. Example: edits A to B and C to B give the single key B.
				Map updatedVersionMap = new HashMap<>();
				for (IRequestEditIntent current : requestsList) {
					updatedVersionMap.put(current.getSuccessorId(), null);
				}

				response = versioningServices.getJsonVersionGraphs(context, updatedVersionMap, true, options, validIntents, null, options.getFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS));
				status = true;

			} else {
				response = EditIntentRequest.buildJsonFromEditIntent(context, globalStatus, requestsList, options, versioningServices.getCache(), validIntents, false);
				status = true;
			}

			// The commit is checked after encoding; a false result turns the success answer into
			// the CommitFailed answer built in finally.
			if (!context.commitWithCheck()) {
				status = false;
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed");
			}

		} catch (MatrixException matrixExc) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.CommitFailed", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = EditIntentRequest.buildJsonFromEditIntent(context, globalStatus, requestsList, options, versioningServices.getCache(), validIntents, false);
			}
			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::editIntent() ==> {})", response);
		return response;
	}

	// = = = = = = = get version paths = = = = = = =

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String getSemanticVersionPath(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Computes semantic version paths in a read transaction. No loading mode is set on the
		// cache here, so it keeps the one the new ENOVersioningItemVersionServices starts with.
		_log.trace("--> VersioningServices::getSemanticVersionPath({})", request);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

		// HashMap: path requests are encoded in hash order, not in the order of the body.
		Map versionPathMap = new HashMap<>();
		try {
			context.start(false);

			VersionPathRequest.decodeVersionPathJson(context, false, request, options, versionPathMap);

			versioningServices.computeSemanticVersionPaths(context, versionPathMap);

			if (_log.isTraceEnabled()) {
				_log.trace(DEBUG_START_JSON);
			}
			response = VersionPathRequest.buildJsonFromVersionPathRequests(context, globalStatus, versionPathMap, options, false);
			status = true;

			context.commit();
		} catch (MatrixException matrixExc) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.UnableReadData", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = VersionPathRequest.buildJsonFromVersionPathRequests(context, globalStatus, versionPathMap, options, false);
			}

			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::getSemanticVersionPath() ==> {})", response);
		return response;
	}

	// = = = = = = = get version number from version paths = = = = = = =

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String getVersionNumberFromSemanticVersionPath(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Computes version numbers from semantic version paths in a read transaction, then sorts
		// the requests before encoding. The failure path encodes the same list as decoded, without
		// sorting.
		_log.trace("--> VersioningServices::getVersionNumberFromSemanticVersionPath({})", request);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		List versionNumberRequests = new ArrayList<>();

		try {
			context.start(false);

			VersionNumberRequest.decodeVersionNumberJson(context, false, request, options, versionNumberRequests);

			ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();
			versioningServices.computeVersionNumberFromSemanticVersionPath(context, versionNumberRequests);

			// sort(null) uses natural ordering, so the request objects must be Comparable or a
			// ClassCastException is thrown. The answer lists requests in that order rather than in
			// body order.
			versionNumberRequests.sort(null);

			response = VersionNumberRequest.buildJsonFromVersionNumberRequests(context, globalStatus, versionNumberRequests, options, false);
			status = true;

			context.commit();
		} catch (MatrixException matrixExc) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.UnableReadData", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = VersionNumberRequest.buildJsonFromVersionNumberRequests(context, globalStatus, versionNumberRequests, options, false);
			}

			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::getVersionNumberFromSemanticVersionPath() ==> {})", response);
		return response;
	}

	// = = = = = = = - Create families  = = = = = = =

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param request		the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String createFamilies(Context context, ENOVersioningOptions options, String request) throws ENOVersioningException {
		// Creates families in one update transaction, following addVersions: decode, fixed loading
		// mode, optional object tracking, execute, commit, encode, then check the commit result.
		// It has no graph output and no client task attachment.
		_log.trace("--> VersioningServices::createFamilies({})", request);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextAndMessage(context, request);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		// Defaults for the finally-block encoder if decoding throws before options are read.
		boolean privacy = true;
		int validIntents = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(VALUE_ALL);

		ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();
		List createFamilyRequests = new ArrayList<>();

		try {
			// Parse Json input & create matching Request java structures
			ENOVersioningCache versioningConfig = versioningServices.getCache();

			CreateFamilyRequest.decodeCreateFamilyJson(context, versioningConfig.getFormatConvertor(context), false, request, options, createFamilyRequests);
			// Replaced from options after decoding, as in addVersions.
			validIntents = options.getIntentMask();
			privacy = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_INFORMATION);
			// Fixed 2053; neither the output format nor the attribute options change it here.
			int attributeLoadingMode = 2053;
			versioningConfig.setDefaultLoadingMode(attributeLoadingMode);

			if (_log.isTraceEnabled()) {
				_log.trace("+ Output option selected:\n{}\n Attribute loading options:\n{}\n", options.toString(), Literals.displayAttributeLoadRequest(attributeLoadingMode));
				_log.trace("+ Activate mode to track created & modified objects (attribute access: {})", privacy);
			}

			// Same tracking setup as addVersions. The listener is registered before start(true)
			// and removed in the finally block.
			if (options.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_OBJECTS)) {
				versioningServices.resetObjectTrackerMap();
				versioningServices.resetRelationshipTrackerMap();
				if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, true);
				context.registerTransactionListener(versioningServices);
			}

			/* START TRANSACTION */
			context.start(true);

			context.clearClientTasks();

			versioningServices.createFamilies(context, options, createFamilyRequests);

			// The commit result is held until the answer is encoded. A false result then sets
			// status false, and the finally block re-encodes with CommitFailed.
			boolean commitSucceeded = context.commitWithCheck();

			if (_log.isTraceEnabled()) {
				_log.trace(DEBUG_START_JSON_ATT);
			}

			response = CreateFamilyRequest.buildJsonFromCreateFamily(context, globalStatus, createFamilyRequests, options, versioningServices, validIntents, false, privacy);
			status = true;

			if (_log.isTraceEnabled()) {
				_log.trace("<-- OK answer: {}\nVersioningServices::createFamilies", response);
			}

			// Check the commit result after Json encoding
			if (!commitSucceeded) {
				status = false;
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CommitFailed");
			}

		} catch (MatrixException matrixExc) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.CommitFailed", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = CreateFamilyRequest.buildJsonFromCreateFamily(context, globalStatus, createFamilyRequests, options, versioningServices, validIntents, false, privacy);
			}

			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					// Listeners are removed after the abort and before shutdown, matching the
					// registration above.
					context.clearTransactionListeners();

					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::createFamilies() ==> {})", response);
		return response;
	}

	// Returns the iteration graph of one version. It reads versionid from the body with javax.json
	// and returns the service's answer string unchanged. No transaction is started or ended here,
	// and the finally block only builds the error answer; the context is not shut down.
	public String getIterationsGraph(Context context, String param) throws ENOVersioningException {
		_log.trace("--> VersioningServices::getIterationsGraph({})", param);

		String response = checkInputContextAndMessage(context, param);
		if (null != response) {
			return response;
		}

		ENOVersioningGlobalStatus globalStatus = null;
		boolean status = false;
		response = "{}";
		String versionID = null;

		try {

			JsonObject json = null;
			try {
				// Any parse failure, including a body that is not a JSON object, becomes an
				// ENOVersioningJsonException with no detail.
				json = Json.createReader(new StringReader(param)).readObject();
			} catch (Exception e) {
				throw new ENOVersioningJsonException(context);
			}

			if (!json.containsKey("versionid"))
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", new String[] { "versionid" });
			// getString throws ClassCastException when versionid is not a JSON string. That
			// exception is not caught here and propagates.
			versionID = json.getString("versionid");

			ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

			response = versioningServices.getIterationsGraph(context, versionID);
			status = true;
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				// Error answer: the global status, then versionid, which is null when the failure
				// came before it was read.
				VersioningJsonWriter jwriter = new VersioningJsonWriter();

				if (globalStatus != null) globalStatus.addGlobalServiceResultJson(jwriter);
				jwriter.addVal("versionid", versionID);

				jwriter.complete();
				response = jwriter.toString();
			}
		}
		_log.trace("<-- VersioningServices::getIterationsGraph() ==> {})", response);
		return response;
	}

	// Restores one iteration of a version from three keys in the body and returns the service's
	// answer string as is. As in getIterationsGraph, there is no transaction handling or context
	// shutdown here.
	public String restoreIteration(Context context, String param) throws ENOVersioningException {
		_log.trace("--> VersioningServices::restoreIteration({})", param);

		String response = checkInputContextAndMessage(context, param);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		boolean status = false;
		response = "{}";
		String versionID = null;
		String iterationID = null;
		boolean move = false;
		try {

			JsonObject json = null;
			try {
				json = Json.createReader(new StringReader(param)).readObject();
			} catch (Exception e) {
				throw new ENOVersioningJsonException(context);
			}

			// Keys are checked in the order versionid, iterationid, graph; the first missing one
			// is the one reported.
			if (!json.containsKey("versionid"))
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", new String[] { "versionid" });
			if (!json.containsKey("iterationid"))
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", new String[] { "iterationid" });
			if (!json.containsKey("graph"))
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", new String[] { "graph" });

			versionID = json.getString("versionid");
			iterationID = json.getString("iterationid");
			// graph must be a JSON true or false. getBoolean throws ClassCastException for other
			// types, and that is outside the caught exception type.
			move = json.getBoolean("graph");

			ENOVersioningItemVersionServices versioningServices = new ENOVersioningItemVersionServices();

			response = versioningServices.restoreIteration(context, versionID, iterationID, move);
			status = true;
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				VersioningJsonWriter jwriter = new VersioningJsonWriter();

				if (globalStatus != null) globalStatus.addGlobalServiceResultJson(jwriter);
				jwriter.addVal("versionid", versionID);
				jwriter.addVal("iterationid", iterationID);
				// graph is echoed in the error answer only when true. Values read before the
				// failure are echoed; the others stay null.
				if (move) jwriter.addVal("graph", move);
				jwriter.complete();
				response = jwriter.toString();
			}
		}
		_log.trace("<-- VersioningServices::restoreIteration() ==> {})", response);
		return response;
	}

	// = = = = = = = - Reset cache  = = = = = = =

	/**
	 * Displays the caches and resets them when bForce is "1".
	 * 
	 * @param context		initialize Context data (principal security context)
	 * @param options		not used
	 * @param bForce		"1" to reset the caches
	 * @return the JSON cache information before reset
	 * @throws ENOVersioningException 
	 */
	public String resetCache(Context context, ENOVersioningOptions options, String bForce) throws ENOVersioningException {
		// Writes the three caches into one information object, then resets them only when bForce
		// is exactly "1". The answer therefore always shows the state before any reset. Example:
		// "1" resets; "true" or null only display.
		if (_log.isTraceEnabled()) {
			_log.trace("--> VersioningServices::resetCache({})", bForce);
		}
		if (options == null) options = new ENOVersioningOptions();

		// Only the context is checked, because bForce may legitimately be null or empty.
		String response = checkInputContext(context);
		if (null != response) {
			return response;
		}
		response = "{}";

		// Reset only if bForce is "1"
		boolean reset = true;
		if (null == bForce || bForce.isEmpty()) reset = false;
		else if (!bForce.equals("1")) reset = false;

		VersioningJsonWriter jwriter = new VersioningJsonWriter();
		jwriter.openObject("information");

		// The policy cache, the non-linear status cache and the attribute definition cache are
		// written in this order inside "information".
		ENOVersioningCache.toJsonVersioningPolicyInformationCache(jwriter);
		ENOVersioningCache.toJsonNonLinearVersioningStatusCache(context, jwriter);
		ENOVersioningAttributeDefinition.toJsonAttributeDefinitionCache(jwriter);

		jwriter.closeObject();
		jwriter.complete();
		response = jwriter.toString();

		// The resets follow the encoding and run outside any transaction.
		if (reset) {
			ENOVersioningCache.ResetVersioningPolicyInformationCache();
			ENOVersioningCache.ResetNonLinearVersioningStatusCache();
			ENOVersioningAttributeDefinition.ResetAttributeDefinitionCache();
		}
		if (_log.isTraceEnabled()) {
			_log.trace("<-- VersioningServices::resetCache() ==> {})", response);
		}
		return response;
	}

	// = = = = = = = Manage cache = = = = = = =

	/**
	 * @param context		initialize Context data (principal security context)
	 * @param options		initialized output option on Object return (filter attribute, return graph...)
	 * @param requestJson	the Json request body data
	 * @return the JSON answer
	 * @throws ENOVersioningException 
	 */
	public String manageCache(Context context, ENOVersioningOptions options, String requestJson) throws ENOVersioningException {
		// Applies get, set and reset operations to revision sequences and revision generators held
		// on cached policies and types, or to the whole caches, one request at a time inside a
		// read transaction. Results are stored on each request. The first exception ends the loop,
		// and the answer is then encoded with that exception as global status.
		_log.trace("--> VersioningServices::manageCache({})", requestJson);
		boolean status = false;
		if (options == null) options = new ENOVersioningOptions();

		String response = checkInputContextAndMessage(context, requestJson);
		if (null != response) {
			return response;
		}
		ENOVersioningGlobalStatus globalStatus = null;
		response = "{}";

		List<ManageCacheRequest> manageCacheRequestList = new ArrayList<>();
		try {
			context.start(false);

			ManageCacheRequest.decodeManageCacheJson(context, false, requestJson, options, manageCacheRequestList);

			// i only numbers the trace lines.
			int i = 0;
			// validate is the left operand of the && below, so it runs for every request. Once
			// this variable holds the first failing request, later failures are no longer skipped
			// and go on to the operation switch.
			ManageCacheRequest OneCacheRequest = null;
			for (ManageCacheRequest currentRest : manageCacheRequestList) {
				// RESET previous error status
				currentRest.reset();

				_log.trace("{}: {}", i++, currentRest);

				// The first request failing validation is skipped
				if (currentRest.validate(context) > 12 && OneCacheRequest == null) {
					OneCacheRequest = currentRest;
					continue;
				}
				// mode: 1 = policy, 2 = type; domain: 0 = whole cache, 3 = revision sequence, 4 = revision generator
				int mode = currentRest.getMode();
				int domain = currentRest.getDomain();
				switch (currentRest.getOperation()) {
				case 6: // Set
					switch (domain) {
					case 0:
						// Set on the whole cache (domain 0) throws RevisionSequence.NotDefined.
						// That ends the loop, so later requests are not processed.
						throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
					case 3:
						if (mode == 1) {
							// Set sequence on a policy: the cached policy must exist. The compiled
							// sequence is looked up by the request name; an unknown name gives
							// null, which then sets a null primary sequence and records a null
							// template.
							ENOVersioningPolicy currentPolicy = ENOVersioningCache.getStaticPolicyInformation(context, currentRest.getTargetPolicy(), false);
							if (currentPolicy == null) {
								throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
							}
							ENOVersioningRevisionSequence template = ENOVersioningRevisionSequence.getFromCacheCompileSequence(currentRest.getName());
							String name = null;
							if (template != null)
								name = template.getName();
							currentPolicy.setPrimaryRevisionSequence(name);
							_log.trace("+ Set Revision Sequence {} on Policy {}", template, currentRest.getTargetPolicy());
							currentRest.setRevisionSequence(template);
							// Every successful branch of the switch sets status 3 on the request.
							currentRest.setStatus((short) 3);
						} else if (mode == 2) {
							// Type variant of the same set, applied to the non-linear versioning
							// status of the target type.
							ENOVersioningType currentStatusSemantics = ENOVersioningType.getNonLinearVersioningStatusFromType(context, currentRest.getTargetType());
							if (currentStatusSemantics == null) {
								throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
							}
							ENOVersioningRevisionSequence template = ENOVersioningRevisionSequence.getFromCacheCompileSequence(currentRest.getName());
							String name = null;
							if (template != null)
								name = template.getName();
							currentStatusSemantics.setPrimaryExtendedSequence(name);
							_log.trace("+ Set Revision Sequence mode {} on Type {}", template, currentRest.getTargetType());
							currentRest.setRevisionSequence(template);
							currentRest.setStatus((short) 3);
						} else {
							throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
						}
						break;
					case 4:
						if (mode == 1) {
							ENOVersioningPolicy currentPolicy = ENOVersioningCache.getStaticPolicyInformation(context, currentRest.getTargetPolicy(), false);
							if (currentPolicy == null) {
								throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
							}
							// Generator looked up by name. It is null when not cached, and that
							// null is set on the policy as is.
							ENOVersioningRevisionGenerator revGen = ENOVersioningRevisionGenerator.getFromCacheRevisionGenerator(currentRest.getName());
							currentPolicy.setRevisionGenerator(revGen);
							_log.trace("+ Set Revision Generator mode {} on Policy {}", revGen, currentRest.getTargetPolicy());
							currentRest.setRevisionNumberGenerator(revGen);
							currentRest.setStatus((short) 3);
						} else if (mode == 2) {
							ENOVersioningType currentStatusSemantics = ENOVersioningType.getNonLinearVersioningStatusFromType(context, currentRest.getTargetType());
							if (currentStatusSemantics == null) {
								throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
							}
							// Type variant: the generator is stored on the type's status object
							// and echoed on the request.
							ENOVersioningRevisionGenerator revGen = ENOVersioningRevisionGenerator.getFromCacheRevisionGenerator(currentRest.getName());
							currentStatusSemantics.setRevisionGenerator(revGen);
							_log.trace("+ Set Revision Generator mode {} on Type {}", revGen, currentRest.getTargetType());
							currentRest.setRevisionNumberGenerator(revGen);
							currentRest.setStatus((short) 3);
						} else {
							throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
						}
						break;
					default:
						break;
					}
					break;
				case 7: // Reset
					switch (domain) {
					case 0:
						// Reset all caches
						ENOVersioningCache.ResetVersioningPolicyInformationCache();
						ENOVersioningCache.ResetNonLinearVersioningStatusCache();
						ENOVersioningAttributeDefinition.ResetAttributeDefinitionCache();
						// Resetting the whole cache also marks the request handled. The cleared
						// caches are reloaded later by whatever reads them next.
						currentRest.setStatus((short) 3);
						break;
					case 3:
						if (mode == 1) {
							ENOVersioningPolicy currentPolicy = ENOVersioningCache.getStaticPolicyInformation(context, currentRest.getTargetPolicy(), false);
							if (currentPolicy == null) {
								throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
							}
							// Reset passes null. The cast fixes the parameter type of the null
							// argument.
							currentPolicy.setPrimaryRevisionSequence((String) null);
							_log.trace("+ Reset Revision Sequence on Policy {}", currentRest.getTargetPolicy());
							currentRest.setStatus((short) 3);
						} else if (mode == 2) {
							ENOVersioningType currentStatusSemantics = ENOVersioningType.getNonLinearVersioningStatusFromType(context, currentRest.getTargetType());
							if (currentStatusSemantics == null) {
								throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
							}
							currentStatusSemantics.setPrimaryExtendedSequence((String) null);
							_log.trace("+ Reset Revision Sequence on Type {}", currentRest.getTargetType());
							currentRest.setStatus((short) 3);
						} else {
							throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
						}
						break;
					case 4:
						if (mode == 1) {
							ENOVersioningPolicy currentPolicy = ENOVersioningCache.getStaticPolicyInformation(context, currentRest.getTargetPolicy(), false);
							if (currentPolicy == null) {
								throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
							}
							currentPolicy.setRevisionGenerator((ENOVersioningRevisionGenerator) null);
							_log.trace("+ Reset Revision Generator on Policy {}", currentRest.getTargetPolicy());
							currentRest.setStatus((short) 3);
						} else if (mode == 2) {
							ENOVersioningType currentStatusSemantics = ENOVersioningType.getNonLinearVersioningStatusFromType(context, currentRest.getTargetType());
							if (currentStatusSemantics == null) {
								throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
							}
							currentStatusSemantics.setRevisionGenerator((ENOVersioningRevisionGenerator) null);
							_log.trace("+ Reset Revision Generator on Type {}", currentRest.getTargetType());
							currentRest.setStatus((short) 3);
						} else {
							throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
						}
						break;
					default:
						break;
					}
					break;
				case 8: // Get
					switch (domain) {
					case 0:
						// Get on the whole cache only flags the request for cache display and
						// marks it handled.
						currentRest.setCacheDisplay(true);
						currentRest.setStatus((short) 3);
						break;
					case 3:
						if (mode == 1) {
							// Get sequence reads the name through the revision sequence manager,
							// not through the cache. When the name is null or empty, no template
							// is looked up and the name itself is set back on the request.
							String versionSequence = ENOVersioningRevisionSequenceManager.getFlexibleRevisionSequenceOnPolicy(context, currentRest.getTargetPolicy());
							ENOVersioningRevisionSequence template = null;
							if (versionSequence != null && !versionSequence.isEmpty()) {
								template = ENOVersioningRevisionSequenceManager.getRevisionTemplateByName(context, versionSequence);
							}
							currentRest.setRevisionSequence(template);
							if (template != null)
								currentRest.setName(template.getName());
							else
								currentRest.setName(versionSequence);
							currentRest.setStatus((short) 3);
						} else if (mode == 2) {
							String versionSequence = ENOVersioningRevisionSequenceManager.getFlexibleRevisionSequenceOnType(context, currentRest.getTargetType());
							ENOVersioningRevisionSequence template = null;
							if (versionSequence != null && !versionSequence.isEmpty()) {
								template = ENOVersioningRevisionSequenceManager.getRevisionTemplateByName(context, versionSequence);
							}
							currentRest.setRevisionSequence(template);
							if (template != null)
								currentRest.setName(template.getName());
							else
								currentRest.setName(versionSequence);
							currentRest.setStatus((short) 3);
						} else {
							throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
						}
						break;
					case 4:
						if (mode == 1) {
							// Get generator reads the generator stored on the cached policy, which
							// may be null.
							ENOVersioningPolicy currentPolicy = ENOVersioningCache.getStaticPolicyInformation(context, currentRest.getTargetPolicy(), false);
							if (currentPolicy == null) {
								throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
							}
							ENOVersioningRevisionGenerator generationMode = currentPolicy.getRevisionGenerator();
							currentRest.setRevisionNumberGenerator(generationMode);
							_log.trace("+ Get Revision Generator mode {} on Policy {}", generationMode, currentRest.getTargetPolicy());
							currentRest.setStatus((short) 3);
						} else if (mode == 2) {
							ENOVersioningType currentStatusSemantics = ENOVersioningType.getNonLinearVersioningStatusFromType(context, currentRest.getTargetType());
							if (currentStatusSemantics == null) {
								throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
							}
							ENOVersioningRevisionGenerator generationMode = currentStatusSemantics.getRevisionGenerator();
							currentRest.setRevisionNumberGenerator(generationMode);
							_log.trace("+ Get Revision Generator mode {} on Type {}", generationMode, currentRest.getTargetType());
							currentRest.setStatus((short) 3);
						} else {
							throw new ENOVersioningSequenceException(context, "NonLinearVersioning.Error.RevisionSequence.NotDefined", new String[0]);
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
			// Encoded only after every request ran. If a throw happens midway, the later requests
			// are encoded as decoded and reset.
			response = ManageCacheRequest.buildJsonFromManageCacheRequest(context, globalStatus, manageCacheRequestList, options, false);

			status = true;
			// Commit ends the read transaction before the cleanup.
			context.commit();
		} catch (MatrixException matrixExc) {
			globalStatus = new ENOVersioningGlobalStatus(new ENOVersioningDBException(context, "NonLinearVersioning.Error.UnableReadData", matrixExc));
		} catch (ENOVersioningException VersioningExc) {
			globalStatus = new ENOVersioningGlobalStatus(VersioningExc);
		} finally {
			if (!status) {
				if (_log.isTraceEnabled()) {
					_log.trace(DEBUG_START_JSON_ATT);
				}
				response = ManageCacheRequest.buildJsonFromManageCacheRequest(context, globalStatus, manageCacheRequestList, options, false);
			}
			if (null != context) {
				try {
					if (_logMql.isTraceEnabled()) ENOVersioningItemVersionServices.setSQLTraces(context, "verbose", null, false);

					switch (context.getTransactionInfo()) {
					case TRANSACTION_TYPE_READ:
					case TRANSACTION_TYPE_UPDATE:
						context.abort();
						break;
					default:
						break;
					}
					context.shutdown();
				} catch (MatrixException matrixException) {
					if (_log.isTraceEnabled()) _log.trace(_Debug_ExceptionInShutdown, matrixException);
				}
			}
		}
		_log.trace("<-- VersioningServices::manageCache() ==> {})", response);
		return response;
	}

	/**
	 * Check if the input is not null stop processing on error.
	 * 
	 * @param context
	 * @return the JSON error answer, or null if the context is valid
	 */
	private String checkInputContext(Context context) {
		// Returns null when the context exists. Otherwise it returns a JSON error answer with code
		// 415 and InvalidHttpContext, which the services return without any cleanup.
		_log.trace("--> VersioningServices::checkInputContext()");
		String response = null;
		if (context == null) {
			response = new ENOVersioningGlobalStatus(new ENOVersioningHttpException(context, 415, "NonLinearVersioning.Error.InvalidHttpContext")).buildJsonGlobalServiceResult();
		}
		_log.trace("<-- VersioningServices::checkInputContext() -->", response);
		return response;
	}

	/**
	 * Check if the input is not null stop processing on error.
	 * 
	 * @param context
	 * @param anyId
	 * @return the JSON error answer, or null if the inputs are valid
	 */
	private String checkInputContextWithId(Context context, String anyId) {
		// The context is checked before the id, so a null context wins over a missing id. An empty
		// id is treated like a null one.
		_log.trace("--> VersioningServices::checkInputContextWithId()");
		String response = null;
		if (context == null) {
			response = new ENOVersioningGlobalStatus(new ENOVersioningHttpException(context, 415, "NonLinearVersioning.Error.InvalidHttpContext")).buildJsonGlobalServiceResult();
		} else if (anyId == null || anyId.isEmpty()) {
			response = new ENOVersioningGlobalStatus(new ENOVersioningHttpException(context, 415, "NonLinearVersioning.Error.MissingObjectHttpInput")).buildJsonGlobalServiceResult();
		}
		_log.trace("<-- VersioningServices::checkInputContextWithId() --> {}", response);
		return response;
	}

	/**
	 * Check if the input is not null stop processing on error.
	 * @param context
	 * @param requestJson
	 * @return the JSON error answer, or null if the inputs are valid
	 */
	private String checkInputContextAndMessage(Context context, String requestJson) {
		// The body is checked first, so a null context with an empty body reports
		// MissingJsonHttpInput rather than InvalidHttpContext. Both answers use code 415.
		_log.trace("--> VersioningServices::checkInputContextAndMessage()");
		String response = null;
		if (requestJson == null || requestJson.isEmpty()) {
			response = new ENOVersioningGlobalStatus(new ENOVersioningHttpException(context, 415, "NonLinearVersioning.Error.MissingJsonHttpInput")).buildJsonGlobalServiceResult();
		} else if (context == null) {
			response = new ENOVersioningGlobalStatus(new ENOVersioningHttpException(context, 415, "NonLinearVersioning.Error.InvalidHttpContext")).buildJsonGlobalServiceResult();
		}
		_log.trace("<-- VersioningServices::checkInputContextAndMessage() -->", response);
		return response;
	}

	/**
	 * Analyzes the client tasks of the context to record the notice, warning and error messages
	 * reported by the business logic as notifications of a global status.
	 * 
	 * @param context
	 * @return the global status with the notifications, or null if none
	 * @throws ENOVersioningException 
	 */
	public static ENOVersioningGlobalStatus analyzedClientTask(Context context) throws ENOVersioningException {
		// Walks the context's client task list. Tasks whose reason is not notice, warning, error
		// or error-after-commit only feed the trace. For the others, a message that
		// decodeEKLProgramMessage can read adds a notification with severity 11, 12 or 13 and the
		// decoded msg text. The status object is created lazily, so null means nothing was
		// recorded.
		_log.trace("--> VersioningServices::analyzedClientTask()");
		ENOVersioningGlobalStatus globalStatus = null;
		short status = 0;
		_log.trace(" + Analyze client task log current transaction:");

		ClientTaskList clientTasks = context.getClientTasks();
		int i = 0;
		for (Iterator iterator = clientTasks.iterator(); iterator.hasNext();) {
			ClientTask currentTask = (ClientTask) iterator.next();
			int reason = currentTask.getReason();
			String message = currentTask.getTaskData();
			if (_log.isTraceEnabled()) {
				// Reason names are computed only when tracing and serve only the trace line.
				String reasonName = "?";
				if (reason == ClientTask.reasonExternal) reasonName = "External";
				else if (reason == ClientTask.reasonAppl) reasonName = "Appl";
				else if (reason == ClientTask.reasonNoticeMsg) reasonName = "NoticeMsg";
				else if (reason == ClientTask.reasonWarningMsg) reasonName = "WarningMsg";
				else if (reason == ClientTask.reasonErrorMsg) reasonName = "ErrorMsg";
				else if (reason == ClientTask.reasonOpenView) reasonName = "OpenView";
				else if (reason == ClientTask.reasonEditView) reasonName = "EditView";
				else if (reason == ClientTask.reasonCheckin) reasonName = "Checkin";
				else if (reason == ClientTask.reasonCheckout) reasonName = "Checkout";
				else if (reason == ClientTask.reasonNoTask) reasonName = "NoTask";
				else if (reason == ClientTask.reasonUpdateClientTask) reasonName = "UpdateClientTask";
				else if (reason == ClientTask.reasonPushContext) reasonName = "PushContext";
				else if (reason == ClientTask.reasonPopContext) reasonName = "PopContext";
				else if (reason == ClientTask.reasonErrorAfterCommit) reasonName = "ErrorAfterCommit";
				_log.trace("+ {}: Reason ==> {} ({}) / Data <{}>", i, reasonName, reason, message);
			}

			// Notification severity: 11 notice, 12 warning, 13 error
			if (reason == ClientTask.reasonNoticeMsg) status = 11;
			else if (reason == ClientTask.reasonWarningMsg) status = 12;
			else if (reason == ClientTask.reasonErrorMsg || reason == ClientTask.reasonErrorAfterCommit) status = 13;
			else continue;

			// Returns null for a message it cannot decode. Such a task leaves no notification,
			// even with an error reason.
			Map eklMap = ExceptionTranslator.decodeEKLProgramMessage(message);

			if (eklMap != null) {
				if (globalStatus == null) globalStatus = new ENOVersioningGlobalStatus();
				globalStatus.AddNotification(context, (short) status, "NonLinearVersioning.Error.BusinessLogic", (String) eklMap.get("msg"));

				if (_log.isTraceEnabled()) _log.trace(" ==> Record BL notification: Reason ==> {} - {} - {} - <{}>", eklMap.get("event"), eklMap.get("type"), eklMap.get("id"), eklMap.get("msg"));
			}
		}
		_log.trace("<-- VersioningServices::analyzedClientTask() --> {}", globalStatus);
		return globalStatus;
	}

}
