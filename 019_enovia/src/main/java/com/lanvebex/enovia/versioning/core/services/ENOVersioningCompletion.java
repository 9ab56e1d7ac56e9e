/*
 * Extends sets of versioning requests with the extra objects that must be versioned, replaced or
 * deleted along with the objects already requested. Completions come from two sources: the
 * lifecycle service's preprocessing commands (Revise, Duplicate, NewBranch, New Revision From,
 * Delete) and the handler factories' buildSystemCompletion. Each public method mutates the request
 * map it is given in place. It adds requests with reason 'C' or 'S' that copy intent, options,
 * version code and duplication string from the request that pulled them in, and it records that
 * request through setForCompletionOf. Completion objects are mapped onto counterparts by physical
 * id, version id, logical id, copy-from ancestry or version graph, all read through the shared
 * version cache.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.batch.ENOVersioningRequestProcessor;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningRelationship;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.DeleteVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.ReplaceObjectRequest;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningQueryBuilder;
import com.lanvebex.enovia.versioning.core.util.ExprOp;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestDeleteVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.federated_search.utils.StringUtils;
import com.lanvebex.lifecycle.itf.CompletionData;
import com.lanvebex.lifecycle.itf.CompletionObject;
import com.lanvebex.lifecycle.itf.LifecycleExtensionServices;
import com.calnera.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds only the version cache, so one instance can serve several calls; every lookup of a
 * version, relationship or content object by id goes through that cache.
 */
public class ENOVersioningCompletion {

	/**
	 * Shared version cache, used by the batch reader, computeMainIntent, factory resolution and
	 * every getVersionFromCache lookup in this class.
	 */
	private ENOVersioningCache _cache = null;
	
	/**
	 * Key of the status text in the JSON returned by callPreprocessing; both decode methods switch
	 * on its value against the three status constants below.
	 */
	private static final String VERSIONING_COMPLETION_RESULT = "result";
	private static final String VERSIONING_COMPLETION_SUCCESS = "success";
	private static final String VERSIONING_COMPLETION_PARTIAL = "partial";
	private static final String VERSIONING_COMPLETION_FAILURE = "failure";
	/**
	 * Optional key of the global message in the same JSON; when it is missing, the decode methods
	 * fall back to a per-entry message or to the unknown-reason text.
	 */
	private static final String VERSIONING_COMPLETION_MESSAGE = "message";
	/**
	 * Fallback message used when the result key is absent, or when a failure or partial status
	 * comes without any message.
	 */
	private static final String VERSIONING_UNKNOWN_ERROR = "Unknown reason";

    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
    
	/**
	 * Stores the given cache reference; all later calls on this instance read and fill that same
	 * cache.
	 */
	public ENOVersioningCompletion(ENOVersioningCache cache) {
		_cache = cache;	
	}

	/**
	 * Applicative completion on add revision
	 * 
	 * @param context
	 * @param requestMap the list of requests to add
	 * @param factoryMap the handler factories list
	 * @throws ENOVersioningException
	 */
	public void applicativeAddCompletion(Context context, Map<String, ? super AddVersionRequest> requestMap, Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap) throws ENOVersioningException {

		_log.trace("--> ENOVersioningCompletion::applicativeAddCompletion");
		
		// The returned start value is passed back to setOperationEnd at the end of the method to
		// close the APPLICATIVE_COMP operation.
		long start = Literals.setOperationStart("APPLICATIVE_COMP");

		String completionName = null;
		// One service instance is used for all four completion calls below.
		LifecycleExtensionServices commandWrapperPLC = LifecycleExtensionServices.getInstance();

		// Keyed by the source id of each revise-into-family request; each set later collects the
		// ids that the New Revision From completion adds for that source.
		Map<String, Set<String>> mainIntent_Revise_Process = new HashMap<String, Set<String>>();
		// Keyed by the main add-version id of each revise-into-family request; filled the same way
		// and used by mappingForAddCompletion as the set of candidate targets.
		Map<String, Set<String>> mainIntent_Revise_OldId = new HashMap<String, Set<String>>();

		// One id list per completion command; each request id lands in one list, except that a
		// revise-into-family request also adds its main add-version id to the Revise From list.
		List<String> id_Revise_List = new ArrayList<String>();
		List<String> id_Duplicate_List = new ArrayList<String>();
		List<String> id_NewBranch_List = new ArrayList<String>();
		List<String> id_Revise_From_List = new ArrayList<String>();

		// We classify computation according to intent
		Iterator<? extends Entry<String, ? super AddVersionRequest>> itRequest = requestMap.entrySet().iterator();

		while (itRequest.hasNext()) {
			final Map.Entry<String, ? super AddVersionRequest> pairs = itRequest.next();
			String addedFromId = pairs.getKey();
			// The wildcard map type allows supertypes of AddVersionRequest as values; the cast
			// assumes every value is an AddVersionRequest and throws ClassCastException otherwise.
			AddVersionRequest avr = (AddVersionRequest) pairs.getValue();
			
			// Only Business Object
			if (avr.getType() != 'B')
				continue;

			// The main intent selects the command. Example: FIX goes to NewBranch, SPINOFF to
			// Duplicate, SECONDARY to Revise, and any intent not listed reaches the default case.
			ENOVersioningSemanticRelationType mainIntent = avr.getMainAddVersionIntent();

			switch (mainIntent) {

				case STUDY:
				case DERIVATIVE:
				case FIX:
					id_NewBranch_List.add(addedFromId); // On Branch Completion
					break;
				case NEW:
				case DUPLICATE:
				case SPINOFF:
				case NONE:
					id_Duplicate_List.add(addedFromId); // On Duplicate Completion
					break;
				case SECONDARY:
				case LAST_SECONDARY:
					id_Revise_List.add(addedFromId); // On Revise Completion
					break;
				default: {
					// Revise into family sends both the source id and its main add-version id to
					// the Revise From command, and creates empty sets for them so the later loop
					// can record what the service adds for each.
					if (avr.isReviseIntoFamily()) {
						id_Revise_From_List.add(addedFromId); // On Revise From Completion
						mainIntent_Revise_Process.put(addedFromId, new HashSet<String>());

						String mainAddVersionId = avr.getMainAddVersionId();
						id_Revise_From_List.add(mainAddVersionId);

						// When several requests share the same main add-version id, the id is
						// added to the list once per request and its set is replaced by a fresh
						// empty one each time.
						mainIntent_Revise_OldId.put(mainAddVersionId, new HashSet<String>());

					}
					else 
						id_Revise_List.add(addedFromId); // On Revise Completion
					break;
					
				}	
			}	
		}

		_log.trace("Completion commands: Revise: {} / Branch: {} / Duplicate: {} / Revise Into: {}", 
				id_Revise_List.size(), id_NewBranch_List.size(), id_Duplicate_List.size(), id_Revise_From_List.size());

		// Always apply revise before branch
		
		// Revise
		if (!id_Revise_List.isEmpty()) {

			completionName = "Revise";
			CompletionObject completionObject = new CompletionObject();

			// Packs the ids into a table keyed by object id; after preprocessing, the code below
			// treats an entry whose key has no request and whose source list is not empty as an
			// object added by the service.
			Hashtable<String, CompletionData> originCompletionTable = commandWrapperPLC.packInitialCompletionTable(id_Revise_List, null, false, completionObject);

			completionObject.setCompletionTable(originCompletionTable);
			// Every completion call in this class uses the same origin value.
			completionObject.setOrigin("Web");

			JSONObject workResult = null;

			// ***************************************************************** //
			// ********** Call to the specific REVISE Lifecycle Service ******** //
			// ***************************************************************** //
			try {
				// Any exception from the service becomes a check exception carrying its message,
				// so nothing is added to requestMap when the call fails.
				workResult = commandWrapperPLC.callPreprocessing(context, completionName, false, completionObject);
			} catch (Exception e) {
				_log.trace("Revise completion failed..." + e);
				e.printStackTrace();
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String[] {e.getMessage()});
			}

			// Returns only on a success status and throws otherwise, so the passes below run only
			// on a successful completion.
			decodeAddCompletionResult( context, completionName, completionObject, originCompletionTable, workResult, requestMap );

			if (_log.isTraceEnabled()) {
				// Find the others objects completed with REVISE
				List<String> l = commandWrapperPLC.unpackAddedObjectsCompletionTable(originCompletionTable, completionObject);
				_log.trace("{} Object(s) completion for REVISE ({})", originCompletionTable.size(), l.size());
				_log.trace(" ==> Analyze completion result for REVISE:");
			}
			
			// First pass: creates a bare request for each new key with origins. Intent, options
			// and the origin link are filled by later passes, since an origin may be one of the
			// requests created in this pass.
			Iterator<Map.Entry<String, CompletionData>> it = originCompletionTable.entrySet().iterator();

			while (it.hasNext()) {

				Map.Entry<String, CompletionData> pairs = (Map.Entry<String, CompletionData>) it.next();
				String completionKeyId = (String) pairs.getKey();
				CompletionData value = (CompletionData) pairs.getValue();

				List<String> listOfObjectData = (List<String>) value.getObjectSource();
				
				if (_log.isTraceEnabled()) {
					_log.trace(" ==> Id: {} / Valid cmd: {} / Msg: <{}> / for WebCore: {} / Success: {} / Type: {} / Origin: {} / Order group: {} / Order: {}",
							completionKeyId, value.getValidForCommand(), value.getValidForCommandMessage(), value.getProcessedByWebcore(),
							value.getPostProcessedSuccessfully(), value.getObjectType(), value.getObjectOrigin(), value.getObjectOrderGroup(),
							value.getObjectOrder());
					if (listOfObjectData != null && !listOfObjectData.isEmpty()) _log.trace("   + Origin(s) ==> {}", listOfObjectData); else _log.trace("   + No Origin object");
				}
	                
				// Keys already in requestMap keep their request; keys with no source list are not
				// completion objects and get nothing.
				if ((!requestMap.containsKey(completionKeyId)) && listOfObjectData != null && !listOfObjectData.isEmpty()) {

					// Only the id, type 'B' and reason 'C' are set; the null intents are replaced
					// in the fourth pass when an origin request is found.
					AddVersionRequest avr = new AddVersionRequest(completionKeyId, null, null, 'B', 'C');
					requestMap.put(completionKeyId, avr);
				}

			}
			
			// second iterator because there are interwoven relationship for completion objects
			it = originCompletionTable.entrySet().iterator();

			while (it.hasNext()) {
				
				Map.Entry<String, CompletionData> pairs = (Map.Entry<String, CompletionData>) it.next();
				String completionKeyId = (String) pairs.getKey();
				CompletionData value = (CompletionData) pairs.getValue();

				List<String> listOfObjectData = (List<String>) value.getObjectSource();
				
				// Skips entries whose source list is null or empty, the same test as the first
				// pass.
				if (((null != listOfObjectData) && !listOfObjectData.isEmpty()) == false) continue;
					
				// A request exists for every entry reaching this line, since the first pass
				// created one for each missing key with origins.
				AddVersionRequest avrCompletion = (AddVersionRequest) requestMap.get(completionKeyId);

				Iterator<String> iterator = listOfObjectData.iterator();
				while (iterator.hasNext()) {
					String originObjectId = (String) iterator.next();
					
					AddVersionRequest avrOrigin = (AddVersionRequest) requestMap.get(originObjectId);
					
					if (null != avrOrigin) {
						// When no origin has a request, the link keeps its previous value, which
						// is null for the requests built in the first pass.
						avrCompletion.setForCompletionOf(originObjectId);
						_log.trace("completion object {} origin {}", completionKeyId, originObjectId);
						break;
					}	
				}
			}
			
			// third iterator because there are completion of completion
			it = originCompletionTable.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry<String, CompletionData> pairs = it.next();
				String completionKeyId = (String) pairs.getKey();
				CompletionData value = (CompletionData) pairs.getValue();

				List<String> listOfObjectData = (List<String>) value.getObjectSource();
				
				if (((null != listOfObjectData) && !listOfObjectData.isEmpty()) == false) continue;
					
				_log.trace("Reroute comp of comp for {}", completionKeyId);
					
				AddVersionRequest avrCompletion = (AddVersionRequest) requestMap.get(completionKeyId);
				AddVersionRequest avrOrigin = (AddVersionRequest) requestMap.get(avrCompletion.getForCompletionOf());
				
				// The loop stops on a non-'C' origin or when the next id has no request; in the
				// latter case the link stays on the last 'C' origin reached.
				while ( ( null != avrOrigin ) && ( 'C' == avrOrigin.getReason() ) ) {
					// the object is also a completion revise replace it by its origin
					String originObjectId = avrOrigin.getForCompletionOf();
					avrOrigin = (AddVersionRequest) requestMap.get(originObjectId);
					if ( null != avrOrigin ) {
						avrCompletion.setForCompletionOf(originObjectId);
					}
				}	
			}

			// fourth iterator carry over parameters
			it = originCompletionTable.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry<String, CompletionData> pairs = it.next();
				String completionKeyId = (String) pairs.getKey();
				CompletionData value = (CompletionData) pairs.getValue();

				List<String> listOfObjectData = (List<String>) value.getObjectSource();
				
				if (((null != listOfObjectData) && !listOfObjectData.isEmpty()) == false) continue;
					
				_log.trace("Carry over for {}", completionKeyId);
					
				//
				// OK the object is a revise completion, we take intent, options, major order target, new version code
				//
				AddVersionRequest avrCompletion = (AddVersionRequest) requestMap.get(completionKeyId);
				AddVersionRequest avrOrigin = (AddVersionRequest) requestMap.get(avrCompletion.getForCompletionOf());
				
				String duplicationString = null;
				String newVersionCode = null;
				ENOVersioningOptions rverOptions = null;
				int rveMajorOrderTarget = -1;
				
				if ( null != avrOrigin ) {
					// Takes the first value of the origin's intent map and rekeys it to the
					// completion object's own id; when the origin holds several intents, which one
					// comes first depends on that map's iteration order.
					Map<String, ENOVersioningSemanticRelationType> versionIntents = avrOrigin.getVersionIntents();
					ENOVersioningSemanticRelationType mainIntent = versionIntents.values().iterator().next();
					versionIntents = new HashMap<String, ENOVersioningSemanticRelationType>();
					versionIntents.put(completionKeyId, mainIntent);
					avrCompletion.setVersionIntents(versionIntents);
					duplicationString = avrOrigin.getDuplicationString();
					newVersionCode = avrOrigin.getNewVersionCode();
					rverOptions = avrOrigin.getCurrentOptions();
					rveMajorOrderTarget = avrOrigin.getMajorOrderTarget();
				}
				avrCompletion.setOptions(rverOptions);
				avrCompletion.setMajorOrderTarget(rveMajorOrderTarget);
				avrCompletion.setNewVersionCode(newVersionCode);
				if (null != duplicationString) avrCompletion.setDuplicationString(duplicationString);
				// computeMainIntent runs after the intents and options are set, so it works from
				// the copied values.
				avrCompletion.computeMainIntent(context, rverOptions, _cache);
			}

		}

		// Duplicate
	    if (!id_Duplicate_List.isEmpty() ) {

			completionName = "Duplicate";
	    	CompletionObject completionObject = new CompletionObject();

	    	Hashtable<String, CompletionData> originCompletionTable = commandWrapperPLC.packInitialCompletionTable(id_Duplicate_List, null, false, completionObject);
	    	completionObject.setCompletionTable(originCompletionTable);
	    	completionObject.setOrigin("Web");

	    	JSONObject workResult = null;

			try {
	    		workResult = commandWrapperPLC.callPreprocessing(context, completionName, false, completionObject);
			} catch (Exception e) {
				_log.trace("Duplicate completion failed..." + e);
				e.printStackTrace();
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String[] {e.getMessage()});
			}

			decodeAddCompletionResult( context, completionName, completionObject, originCompletionTable, workResult, requestMap );

			if (_log.isTraceEnabled()) {
				// Find the others objects completed with DUPLICATE
				List<String> l = commandWrapperPLC.unpackAddedObjectsCompletionTable(originCompletionTable, completionObject);
				_log.trace("{} Object(s) completion for DUPLICATE ({})", originCompletionTable.size(), l.size());
				_log.trace(" ==> Analyze completion result for DUPLICATION:");
			}

			Iterator<Map.Entry<String, CompletionData>> it = originCompletionTable.entrySet().iterator();

			while (it.hasNext()) {

				Map.Entry<String, CompletionData> pairs = (Map.Entry<String, CompletionData>) it.next();
				String completionKeyId = (String) pairs.getKey();
				CompletionData value = (CompletionData) pairs.getValue();
				List<String> listOfObjectData = (List<String>) value.getObjectSource();
				
				if (_log.isTraceEnabled()) {
					_log.trace(" ==> Valid id: {} / cmd: {} / Msg: <{}> / for WebCore: {} / Success: {} / Type: {} / Origin: {} / Order group: {} / Order: {}",
						completionKeyId, value.getValidForCommand(), value.getValidForCommandMessage(), value.getProcessedByWebcore(), value.getPostProcessedSuccessfully(),
						value.getObjectType(), value.getObjectOrigin(), value.getObjectOrderGroup(), value.getObjectOrder());
					if (listOfObjectData != null && !listOfObjectData.isEmpty())  _log.trace("   + Origin(s) ==> {}", listOfObjectData); else _log.trace("   + No Origin object");
				}
				
				if ( (!requestMap.containsKey(completionKeyId)) && listOfObjectData != null && !listOfObjectData.isEmpty()) {
					
					// NEW remains the intent when no origin in the source list has a request; the
					// link is then null, options null and the target -1.
					ENOVersioningSemanticRelationType mainIntent = ENOVersioningSemanticRelationType.NEW;

					Iterator<String> iterator = listOfObjectData.iterator();
					
					String duplicationString = null;
					String newVersionCode = null;
					String mainAddVersionId = null;
					ENOVersioningOptions rverOptions = null;
					int rveMajorOrderTarget = -1;
					
					while (iterator.hasNext()) {
						String originObjectId = (String) iterator.next();

						AddVersionRequest avrOrigin = (AddVersionRequest) requestMap.get(originObjectId);

						if (null != avrOrigin) {
							mainIntent = avrOrigin.getMainAddVersionIntent();
							mainAddVersionId = originObjectId;
							duplicationString = avrOrigin.getDuplicationString();
							newVersionCode = avrOrigin.getNewVersionCode();
							rverOptions = avrOrigin.getCurrentOptions();
							rveMajorOrderTarget = avrOrigin.getMajorOrderTarget();
							_log.trace("   + Found completion object origin {} ==> intent {} (duplicate: {})", originObjectId, mainIntent, duplicationString);
							break;
						}	
					}
					
					// The single intent is keyed by the completion object's own id, so it is
					// versioned with its origin's main intent.
					Map<String, ENOVersioningSemanticRelationType> versionIntents = new HashMap<String, ENOVersioningSemanticRelationType>();
					versionIntents.put(completionKeyId, mainIntent);

					AddVersionRequest avr = new AddVersionRequest(completionKeyId, null, versionIntents, 'B', 'C');
					avr.setForCompletionOf(mainAddVersionId);
					avr.setOptions(rverOptions);
					avr.computeMainIntent(context, rverOptions, _cache);
					avr.setMajorOrderTarget(rveMajorOrderTarget);
					avr.setNewVersionCode(newVersionCode);
					if (null != duplicationString) avr.setDuplicationString(duplicationString);

					// Inserting into requestMap is fine here because the loop iterates the
					// completion table, not requestMap.
					requestMap.put(completionKeyId, avr);

					_log.trace(" For 'Duplicate' completion adding {} with intent {}", completionKeyId, mainIntent);
				}
			}

		}

		// New Branch
		
		if (!id_NewBranch_List.isEmpty() ) {

			completionName = "NewBranch";
			CompletionObject completionObject = new CompletionObject();

			Hashtable<String, CompletionData> originCompletionTable = commandWrapperPLC.packInitialCompletionTable(id_NewBranch_List, null, false, completionObject);
			completionObject.setCompletionTable(originCompletionTable);
			completionObject.setOrigin("Web");

			JSONObject workResult = null;

			try {
				workResult = commandWrapperPLC.callPreprocessing(context, completionName, false, completionObject);
			} catch (Exception e) {

				_log.trace("Duplicate completion failed..." + e); 
				e.printStackTrace();
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String[] {e.getMessage()});
			} 

			decodeAddCompletionResult(context, completionName, completionObject,	originCompletionTable, workResult, requestMap);

			if (_log.isTraceEnabled()) {
				// Find the others objects completed with NewBranch
				List<String> l = commandWrapperPLC.unpackAddedObjectsCompletionTable(originCompletionTable, completionObject);
				_log.trace("{} Object(s) completion for New Branch ({})", originCompletionTable.size(), l.size());
				_log.trace(" ==> Analyze completion result for New Branch:");
			}

			Iterator<Map.Entry<String, CompletionData>> it = originCompletionTable.entrySet().iterator();

			while (it.hasNext()) {

				Map.Entry<String, CompletionData> pairs = (Map.Entry<String, CompletionData>) it.next();
				String completionKeyId = (String) pairs.getKey();
				CompletionData value = (CompletionData) pairs.getValue();

				List<String> listOfObjectData = (List<String>) value.getObjectSource();
				
				if (_log.isTraceEnabled()) {
					_log.trace(" ==> Valid id: {} / cmd: {} / Msg: <{}> / for WebCore: {} / Success: {} / Type: {} / Origin: {} / Order group: {} / Order: {}",
							completionKeyId, value.getValidForCommand(), value.getValidForCommandMessage(), value.getProcessedByWebcore(), value.getPostProcessedSuccessfully(),
							value.getObjectType(), value.getObjectOrigin(), value.getObjectOrderGroup(), value.getObjectOrder());
					if (listOfObjectData != null && !listOfObjectData.isEmpty()) _log.trace("   + Origin(s) ==> {}", listOfObjectData); else _log.trace("   + No Origin object");
				}
				
				if ((!requestMap.containsKey(completionKeyId)) && listOfObjectData != null && !listOfObjectData.isEmpty()) {
					
					ENOVersioningSemanticRelationType mainIntent = ENOVersioningSemanticRelationType.NEW;

					Iterator<String> iterator = listOfObjectData.iterator();
					
					String duplicationString = null;
					String newVersionCode = null;
					String mainAddVersionId = null;
					ENOVersioningOptions rverOptions = null;
					int rveMajorOrderTarget = -1;
					
					while (iterator.hasNext()) {
						
						String originObjectId = (String) iterator.next();
						AddVersionRequest avrOrigin = (AddVersionRequest) requestMap.get(originObjectId);
						
						if (null != avrOrigin) {
							mainIntent = avrOrigin.getMainAddVersionIntent();
							mainAddVersionId = originObjectId;
							duplicationString = avrOrigin.getDuplicationString();
							newVersionCode = avrOrigin.getNewVersionCode();
							rverOptions = avrOrigin.getCurrentOptions();
							rveMajorOrderTarget = avrOrigin.getMajorOrderTarget();
							_log.trace("   + Found completion object origin {} ==> intent {} (New branch: {})", originObjectId, mainIntent, duplicationString);
							break;
						}	
					}
					
					Map<String, ENOVersioningSemanticRelationType> versionIntents = new HashMap<String, ENOVersioningSemanticRelationType>();
					versionIntents.put(completionKeyId, mainIntent);

					AddVersionRequest avr = new AddVersionRequest(completionKeyId, null, versionIntents, 'B', 'C');
					avr.setForCompletionOf(mainAddVersionId);
					avr.setOptions(rverOptions);
					avr.computeMainIntent(context, rverOptions, _cache);
					avr.setMajorOrderTarget(rveMajorOrderTarget);
					avr.setNewVersionCode(newVersionCode);
					if (null != duplicationString) avr.setDuplicationString(duplicationString);
					
					requestMap.put(completionKeyId, avr);

					_log.trace(" For 'New Branch' completion adding {} with intent {}", completionKeyId, mainIntent);
				}

			}

		}
		
		// Revise From
		
		if (!id_Revise_From_List.isEmpty() ) {

			completionName = "New Revision From";
			CompletionObject completionObject = new CompletionObject();

			Hashtable<String, CompletionData> originCompletionTable = commandWrapperPLC.packInitialCompletionTable(id_Revise_From_List, null, false, completionObject);

			completionObject.setCompletionTable(originCompletionTable);
			completionObject.setOrigin("Web");

			JSONObject workResult = null;

			try {
				workResult = commandWrapperPLC.callPreprocessing(context, completionName, false, completionObject);
			} catch (Exception e) {
				
				_log.trace("Revise Into completion failed..." + e); 
				e.printStackTrace();
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String[] {e.getMessage()});
			} 

			decodeAddCompletionResult( context, completionName, completionObject, originCompletionTable, workResult, requestMap );

			if (_log.isTraceEnabled()) {
				// Find the others objects completed with REVISE FROM
				List<String> l = commandWrapperPLC.unpackAddedObjectsCompletionTable(originCompletionTable, completionObject);
				_log.trace("{} Object(s) completion for NEW REVISION FROM ({})", originCompletionTable.size(), l.size());
				_log.trace(" ==> Analyze completion result for NEW REVISION FROM:");
			}

			Iterator<Map.Entry<String, CompletionData>> it = originCompletionTable.entrySet().iterator();

			// for each object completion
			Set<String> idsToLoad = new HashSet<String>();

			while (it.hasNext()) {

				Map.Entry<String, CompletionData> pairs = (Map.Entry<String, CompletionData>) it.next();
				String completionKeyId = (String) pairs.getKey();
				CompletionData value = (CompletionData) pairs.getValue();

				List<String> listOfObjectData = (List<String>) value.getObjectSource();
				
				if (_log.isTraceEnabled()) {
					_log.trace(" ==> Valid id: {} / cmd: {} / Msg: <{}> / for WebCore: {} / Success: {} / Type: {} / Origin: {} / Order group: {} / Order: {}",
							completionKeyId, value.getValidForCommand(), value.getValidForCommandMessage(), value.getProcessedByWebcore(), value.getPostProcessedSuccessfully(),
							value.getObjectType(), value.getObjectOrigin(), value.getObjectOrderGroup(), value.getObjectOrder());
					if (listOfObjectData != null && !listOfObjectData.isEmpty()) _log.trace("   + Origin(s) ==> {}", listOfObjectData); else _log.trace("   + No Origin object");
				}
				
				// Only new keys with origins are recorded; existing requests are not mapped again.
				if ((!requestMap.containsKey(completionKeyId)) && listOfObjectData != null && !listOfObjectData.isEmpty()) {
					
					Iterator<String> iterator = listOfObjectData.iterator();

					while (iterator.hasNext()) {
						String originObjectId = (String) iterator.next();

						// Only origins registered above as revise-into-family sources or main ids
						// record the id; other origins are ignored.
						Set<String> setOfCompletion = mainIntent_Revise_Process.get(originObjectId);
						if (setOfCompletion != null) {
							setOfCompletion.add(completionKeyId);
							idsToLoad.add(completionKeyId);
						}
						
						setOfCompletion = mainIntent_Revise_OldId.get(originObjectId);
						if (setOfCompletion != null) {
							setOfCompletion.add(completionKeyId);
							idsToLoad.add(completionKeyId);
						}
					}
				}

			}

			// Load all above objects
			ENOVersioningBatchRead batchRead = new ENOVersioningBatchRead(_cache);
			// Loads every recorded id in one batch through the shared cache, with FACTORY
			// selectables, before the per-id checks below read their content objects.
			batchRead.loadBOs(context, new StringList(idsToLoad.toArray(new String[] {})), Selectable.FACTORY);
			
			// Check command
			Iterator<String> iterator = idsToLoad.iterator();

			while (iterator.hasNext()) {
				String objId = (String) iterator.next();
				AddVersionRequest avr = (AddVersionRequest) requestMap.get(objId);
				if (null == avr)
					continue; // Nothing to be done
				
				avr.checkOrSetError(context, _cache.getContentBO(objId));
			}

			// Statuses are checked once all per-id checks are done and before any mapping request
			// is added.
			ENOVersioningRequestProcessor.checkStatuses(requestMap);
			// Fills factoryMap for the recorded ids; mappingForAddCompletion reads factoryMap.get
			// for each id it maps.
			ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, idsToLoad, factoryMap);

			// The two maps now hold, per source and per ancestor, the ids the service added; the
			// mapping adds one reason 'C' request per id not yet requested.
			mappingForAddCompletion(context, mainIntent_Revise_Process, mainIntent_Revise_OldId, requestMap, factoryMap);
		}
		
		// Closes the APPLICATIVE_COMP operation opened at the start with the same start value.
		Literals.setOperationEnd("APPLICATIVE_COMP", start);

		_log.trace("<-- ENOVersioningCompletion::applicativeAddCompletion()");
	}

	/**
	 * Compute system completion
	 * @param context
	 * @param requestMap map of requests to add
	 * @param handlerFactoriesMap map of factories by box 
	 * @param options the options
	 * @throws ENOVersioningException
	 */
	@SuppressWarnings("unchecked")
	public void systemAddCompletion(Context context, Map<String, ? super AddVersionRequest> requestMap, Map<String, ENOVersioningItemVersionHandlerFactory> handlerFactoriesMap, ENOVersioningOptions options) throws ENOVersioningException {

		// Size before completion; the exit trace reports the difference as the number of requests
		// this call added.
		int added = requestMap.size();

		long start = Literals.setOperationStart("ADD_SYSTEM_COMP");
		// Partial and legacy partial clone restrict which completion objects get requests in the
		// straight case below, and partial also changes the relationship handling.
		boolean isPartial = options.isPartialClone();
		boolean isPartialLegacy = options.isPartialCloneLegacy();

		_log.trace("--> ENOVersioningCompletion::systemAddCompletion({}, partial {} partialLegacy {})", added, isPartial, isPartialLegacy);

		// Browse all object
		ArrayList<String> listObjectId = new ArrayList<String>(requestMap.keySet());

		for (String objectId : listObjectId) {
			AddVersionRequest originRequest = (AddVersionRequest) requestMap.get(objectId);

			// Only Business Object
			if (originRequest.getType() != 'B') continue;

			// Each business-object request is expected to have a factory in the map; that factory
			// is also assigned to every object it completes.
			ENOVersioningItemVersionHandlerFactory handlerFactory = handlerFactoriesMap.get(objectId);
			boolean isOnceInstantiable = false;
			
			try {
				
				// Reads the flag from the database; an empty value counts as false, and
				// Boolean.valueOf treats any text other than "true" in any case as false.
				String attribute = new BusinessObject(objectId).select(context, "attribute[PLMCoreRepReference.V_isOnceInstantiable]"); 
				isOnceInstantiable  =  ! StringUtils.isNullOrEmpty(attribute) && Boolean.valueOf(attribute);
			} catch (MatrixException e) {
				// A database failure while reading the flag stops the whole completion with a
				// check exception.
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.SystemCompletion", e);
			}
			
			List<String> listIdObjectCompletion = new ArrayList<String>();
			Map<String, String> subTypeRelIds = new HashMap<String, String>();

			// Retrieve the objects and relations of the system completion using the handler factory
			handlerFactory.buildSystemCompletion(context, objectId, listIdObjectCompletion, subTypeRelIds);
			
			// For a once-instantiable object, the composer found by getComposerOfOnceInstantiable
			// and its instance are added to the completion; that map holds at most one entry, so
			// findFirst takes it.
			if (isOnceInstantiable) {
				Map<String, String> instanceIdByComposerId = getComposerOfOnceInstantiable(context, objectId);
				Optional<Entry<String,String>> firstComposer = instanceIdByComposerId.entrySet().stream().findFirst();
				if (firstComposer.isPresent()) {
					String composerId = firstComposer.get().getKey();
					String instanceId = firstComposer.get().getValue();
					// The composer is added only if it has no request and is not already in the
					// completion list, which keeps the list free of duplicates.
					if (! requestMap.containsKey(composerId) 
							&& ! listIdObjectCompletion.contains(composerId)) {
						Trace.print("composer {} is added", composerId);
						listIdObjectCompletion.add(composerId);
					}
					// The instance is stored under the composer id, so the straight branch reads
					// it as the composer's relationship.
					if ( ! requestMap.containsKey(instanceId)) {
						Trace.print("rel {} is added", instanceId);
						subTypeRelIds.put(composerId, instanceId);
					}
				}
			}
			
			// Objects whose completion is empty get no new requests and no factory entries.
			if (listIdObjectCompletion.isEmpty()) continue; // Nothing to do

			// Every completion object inherits the factory of the object that pulled it in, so
			// later factory lookups by its id succeed.
			for (String idCompletion : listIdObjectCompletion) {
				_log.trace("Adding factory for {}", idCompletion);
				handlerFactoriesMap.put(idCompletion, handlerFactory);
			}
			
			//
			// We need to "duplicate" now the object from its own completion onto same intent as object itself
			//
			ENOVersioningSemanticRelationType mainIntent = originRequest.getMainAddVersionIntent();
			// When the main add-version id differs from the object, new completion objects are
			// mapped onto the main object's completion; otherwise the straight branch keeps each
			// object on its own id.
			String mainAddVersionId = originRequest.getMainAddVersionId(); 
			String duplicationString = originRequest.getDuplicationString();
			
			String newVersionCode = originRequest.getNewVersionCode();
			ENOVersioningOptions rverOptions = originRequest.getCurrentOptions();
			int rveMajorOrderTarget = originRequest.getMajorOrderTarget();
			
			_log.trace(" For Object {} Main intent is on {} with {} (duplication string: {})", objectId, mainAddVersionId, mainIntent, duplicationString);

			if ((null != mainAddVersionId) && ( ! mainAddVersionId.equals(objectId))) {
				
				List<String> listIdMainCompletion = new ArrayList<String>();
				HashMap<String, String> subTypeRelIdsMain = new HashMap<String, String>();
				// Indexes of the main completion by physical, version and logical id; physical ids
				// are removed once matched, so cases 2 and 3 cannot claim the same target twice.
				Map<String, ENOVersioningVersionImpl> versionPerPId = new HashMap<String, ENOVersioningVersionImpl>();
				Map<String, ENOVersioningVersionImpl> versionPerLId = new HashMap<String, ENOVersioningVersionImpl>();
				Map<String, ENOVersioningVersionImpl> versionPerVId = new HashMap<String, ENOVersioningVersionImpl>();

				handlerFactory.buildSystemCompletion(context, mainAddVersionId, listIdMainCompletion, subTypeRelIdsMain);
				for (String idObjectMain : listIdMainCompletion) {
					_log.trace("Adding factory for {}", idObjectMain);
					handlerFactoriesMap.put(idObjectMain, handlerFactory);
					
					// Every main completion object must already be in the cache, otherwise the
					// call fails with an unexpected-error check exception; load fills the ids
					// indexed just below.
					ENOVersioningVersionImpl p = _cache.getVersionFromCache(idObjectMain);
					if (null == p) throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Unexpected");
					p.load(context);
					
					versionPerPId.put(p.getPhysicalId(), p);
					versionPerVId.put(p.getVersionId(), p);
					versionPerLId.put(p.getLogicalId(), p);
				}

				// UC2 Cas where a single id in top completion ...
				if ( listIdObjectCompletion.size() == 1) {
					String idObjectCompletion = listIdObjectCompletion.get(0);
					AddVersionRequest systemAdded = (AddVersionRequest) requestMap.get(idObjectCompletion);
					
					if (systemAdded != null) {
						// The newly added item is already in request list
						systemAdded.setIsReviseIntoFamily(true);
						if (null != newVersionCode) systemAdded.setNewVersionCode(newVersionCode);
						_log.trace(" Object {} added by System completion of {} is already in Add Version request list:\n{}", idObjectCompletion, objectId, systemAdded);
					}	
					else {

						_log.trace(" Object {} added by System completion of {} need to be inserted in Add Version request list UC2", idObjectCompletion, objectId);
						
						//
						// The newly added item must be inserted
						//
						String idObjectMap; 
						ENOVersioningSemanticRelationType intent;

						idObjectMap = idObjectCompletion; // the same ...
						intent = ENOVersioningSemanticRelationType.NEW;

						// Example: one completion object of type T and one main completion object
						// of type T gives the key of the main object with the main intent; two
						// main objects or a type mismatch gives the completion object's own key
						// with NEW.
						if (listIdMainCompletion.size() == 1) {
							idObjectMap = listIdMainCompletion.get(0);

							ENOVersioningVersionImpl objectMap = _cache.getVersionFromCache(idObjectMap);
							ENOVersioningVersionImpl objectSource = _cache.getVersionFromCache(idObjectCompletion);
							
							_log.trace(" ==> Unique Object from system completion of main intent: {} ({})"
									+ "\n     for unique object from copy {} ({})", idObjectMap, objectMap, idObjectCompletion, objectSource);
					
							if (objectMap.getType().equals(objectSource.getType())) {
								intent = mainIntent;
							}
							else {
								idObjectMap = idObjectCompletion;
							}
						}
						
						Map<String, ENOVersioningSemanticRelationType> versionIntents = new HashMap<String, ENOVersioningSemanticRelationType>();
						versionIntents.put(idObjectMap, intent);
						// Created with reason 'S' and linked to the object that pulled it in;
						// computeMainIntent runs after the options and intents are set.
						systemAdded = new AddVersionRequest(idObjectCompletion, null, versionIntents, 'B', 'S');
						systemAdded.setIsReviseIntoFamily(true);
						systemAdded.setOptions(rverOptions);
						systemAdded.setForCompletionOf(objectId);
						systemAdded.computeMainIntent(context, rverOptions, _cache);
						systemAdded.setMajorOrderTarget(rveMajorOrderTarget);
						if (null != duplicationString) systemAdded.setDuplicationString(duplicationString);
						if (null != newVersionCode) systemAdded.setNewVersionCode(newVersionCode);
						
						requestMap.put(idObjectCompletion, systemAdded);
						
					}
					// In partial clone, the relationship linking the object to this completion
					// object is kept as an only-instance of the origin request, and the completion
					// request gets an empty set plus the origin's out-subclause types through
					// setRelsToDuplicate.
					if (isPartial) {
						String instanceId = subTypeRelIds.get(idObjectCompletion); 
						if (null != instanceId) {
							// duplicate this instance if partial
							_log.trace(" + Force rep instance to be preserved: {}", instanceId);
							originRequest.addOnlyInstance(instanceId);
						}
						systemAdded.setRelsToDuplicate(new HashSet<>(), originRequest.getTypesOutSubclauses());
					}
				}

				// classic way ...
				else {
					// Maps each completion object by preference: same physical id, same version
					// id, same logical id, then shared copy-from ancestry; the first three require
					// the target to still be unclaimed in versionPerPId.
					for (String idObjectCompletion : listIdObjectCompletion) {
						
						_log.trace("Looking forward to map object {} added by System completion of {}", idObjectCompletion, objectId);
						AddVersionRequest systemAdded = (AddVersionRequest) requestMap.get(idObjectCompletion);
						
						if (systemAdded != null) {
							// The newly added item is already in request list
							systemAdded.setIsReviseIntoFamily(true);
							_log.trace(" Object {} added by System completion of {} is already in Add Version request list:\n{}", idObjectCompletion, objectId, systemAdded);
						}	
						else {

							_log.trace(" Object {} added by System completion of {} need to be inserted in Add Version request list UC3", idObjectCompletion, objectId);

							//
							// The newly added item must be inserted (from packaged content) to same destination as it's completion
							//
							
							String idObjectMap; 
							ENOVersioningSemanticRelationType intent;

							// Case 1: the completion object is itself part of the main completion,
							// so it maps onto itself with the main intent and that physical id is
							// claimed.
							ENOVersioningVersionImpl obj = versionPerPId.get(idObjectCompletion);
							if ( null != obj) { 
								// Cas 1. Map to same physical
								idObjectMap = idObjectCompletion;
								intent = mainIntent; 
								_log.trace(" ==> Object {} mapped on {} based on physical id for System completion of {}", idObjectCompletion, idObjectMap, objectId);
								versionPerPId.remove(idObjectMap);
							}
							else {
								// Cas 2. Map to same version family
								ENOVersioningVersionImpl source = _cache.getVersionFromCache(idObjectCompletion);
								
								// The completion object is expected in the cache; its version id
								// is looked up among the main completion versions.
								obj = versionPerVId.get(source.getVersionId());
								// The physical-id check rejects a target already claimed by an
								// earlier completion object of this loop.
								if ((obj != null) && versionPerPId.containsKey(obj.getPhysicalId())) {
									idObjectMap = obj.getPhysicalId(); 
									intent = mainIntent; 
									_log.trace(" ==> Object {} mapped on {} based on family id for System completion of {}", idObjectCompletion, idObjectMap, objectId);
									versionPerPId.remove(idObjectMap);
								}
								else {
									// Cas 3. Map to same logical family
									obj = versionPerLId.get(source.getLogicalId());
									if ((obj != null) && versionPerPId.containsKey(obj.getPhysicalId())) {
										idObjectMap = obj.getPhysicalId(); 
										intent = mainIntent; 
										_log.trace(" ==> Object {} mapped on {} based on logical id for System completion of {}", idObjectCompletion, idObjectMap, objectId);
										versionPerPId.remove(idObjectMap);
									}
									else {
										// Cas 4. Map to the most similar copyfrom ancestor
										String idOfRef = idObjectCompletion;
										// Case 4 intersects the copy-from family of the completion
										// object with that of each main completion object in list
										// order; the first non-empty intersection wins. Example: C
										// copied from A and M copied from A share {A}, so C maps
										// onto M with the main intent.
										Set<String> setRef = getCopyFromFamily(context, idObjectCompletion);
										
										// With no shared ancestor, the completion object maps onto
										// itself with NEW.
										idObjectMap = idObjectCompletion;
										intent = ENOVersioningSemanticRelationType.NEW;
										
										Iterator<String> iterator = listIdMainCompletion.iterator();

										while (iterator.hasNext()) {

											String idMainCompletion = (String) iterator.next();
											Set<String> setMain = getCopyFromFamily(context, idMainCompletion);

											setMain.retainAll(setRef);
											if ( ! setMain.isEmpty()) {
												idObjectMap = idMainCompletion;
												intent = mainIntent;
												_log.trace("   + Found mapping for {} by copyFrom ==> ({},{})", idOfRef, idMainCompletion, intent);
												break;
											}	
										}
									}
								}
							}

							// The intent map has a single entry keyed by the chosen target;
							// computeMainIntent derives the main intent from it.
							Map<String, ENOVersioningSemanticRelationType> versionIntents = new HashMap<String, ENOVersioningSemanticRelationType>();
							versionIntents.put(idObjectMap, intent);

							systemAdded = new AddVersionRequest(idObjectCompletion, null, versionIntents, 'B', 'S');
							systemAdded.setIsReviseIntoFamily(true);
							systemAdded.setOptions(rverOptions);
							systemAdded.setForCompletionOf(objectId); // Traceability
							systemAdded.computeMainIntent(context, rverOptions, _cache);
							systemAdded.setMajorOrderTarget(rveMajorOrderTarget);
							if (null != duplicationString) systemAdded.setDuplicationString(duplicationString);
							if (null != newVersionCode) systemAdded.setNewVersionCode(newVersionCode);

							requestMap.put(idObjectCompletion, systemAdded);

							_log.trace(" ==> Add version request added for system completion of {}:\n{}", objectId, systemAdded);
						}
						// Same partial handling as in the single-object case, applied to each
						// completion object, whether its request already existed or was just
						// created.
						if (isPartial) {
							String instanceId = subTypeRelIds.get(idObjectCompletion); 
							if (null != instanceId) {
								// duplicate this instance if partial
								_log.trace(" + Force rep instance to be preserved: {}", instanceId);
								originRequest.addOnlyInstance(instanceId);
							}
							systemAdded.setRelsToDuplicate(new HashSet<>(), originRequest.getTypesOutSubclauses());
						}
					}	
				}
			}
			else {
				
				// Straight cases system completion are done by origin objectId
				for (String completionObjectId : listIdObjectCompletion) {

					// All parameters as main
					boolean isToBeAddedFromCompletion = (!isPartial && !isPartialLegacy);	
					
					// Outside the partial modes every completion object gets a request; in the
					// partial modes only those that pass the usage, policy and type tests below
					// do.
					String instanceId = subTypeRelIds.get(completionObjectId);
					
					// Read from the cache for its type, which the partial modes use, and its
					// logical id.
					ENOVersioningRelationship instanceRel = 
					_cache.getRelationshipFromCache(context, instanceId, true);
					String relType = instanceRel.getType();
					
					if (isPartial || isPartialLegacy) {
						
						// we will add type of the completion rel for a PARTIAL
						if (isPartial) {
							_log.trace("adding {} rel type for partial dup to be excluded", relType);
							// Mutates the options object passed by the caller, so the excluded
							// relationship type applies to every request that uses those options
							// afterwards.
							options.getRelTypesOutSubclauses().add(relType);
						}
						
						// A version is created through the factory to read usage, type and policy.
						// The object qualifies when its first usage value is 3DPart, its policy is
						// VPLM_PRIVATE, or its type is one of the two listed view types.
						ENOVersioningVersionImpl obj = handlerFactory.createVersion(completionObjectId);
						ENOVersioningAttribute usage = obj.retrieveAttribute(context, "PLMEntity.V_usage");
						String objectType = obj.getType();
						boolean objectIsPrivate = "VPLM_PRIVATE".equals(obj.getPolicy());

						
						isToBeAddedFromCompletion = null != usage && "3DPart".equals(usage.getFirstValue());
						isToBeAddedFromCompletion = isToBeAddedFromCompletion
								|| objectIsPrivate;
						isToBeAddedFromCompletion = isToBeAddedFromCompletion || 
								"DIFViewStream".equals(objectType);
						isToBeAddedFromCompletion = isToBeAddedFromCompletion || 
								"DIFBackgroundViewRep".equals(objectType);

						
						_log.trace("toBeAdddedCompletion: {}", isToBeAddedFromCompletion);
						
					}

					
					
					// A once-instantiable origin gives requests to all of its completion objects,
					// including in the partial modes.
					if (isOnceInstantiable || isToBeAddedFromCompletion) {
						_log.trace("inputIsOnceInstanciable {} toBeAdddedCompletion {}", isOnceInstantiable, isToBeAddedFromCompletion);
						
						//
						// The newly added item must be inserted (from packaged content)
						//
						_log.trace(" Object {} added by System completion of {} need to be inserted in Add Version request list", completionObjectId, objectId);

						// In the partial modes the linking relationship is kept on the origin and
						// gets its own request keyed by the relationship id; an existing one is
						// reused. Its type and logical id are set as attribute values, and it is
						// linked to the origin object.
						if (isPartial || isPartialLegacy) {
							// add even if this instance may be preserved on system completion dup
							
							_log.trace(" + Force rep instance to be preserved: {}", instanceId);
							originRequest.addOnlyInstance(instanceId);
							
							AddVersionRequest completionReq = (AddVersionRequest) requestMap.get(instanceId);
							if (null == completionReq) {
								completionReq = new AddVersionRequest(instanceId, null, 'S',
										'R', mainIntent);
								requestMap.put(instanceId, completionReq);
							}	
							completionReq.putAttributeValue("type", (short) 1, relType);
							String objectLogicalId = instanceRel.getLogicalId();
							// The logical id attribute is set only when the relationship has one.
							if (null != objectLogicalId) completionReq.putAttributeValue("logicalid", (short) 1, objectLogicalId);
							completionReq.setForCompletionOf(objectId);

						}
						
						
						AddVersionRequest systemAdded = (AddVersionRequest) requestMap.get(completionObjectId);

						// An existing request keeps its intents and options; only its origin link
						// and, when given, the version code change.
						if (systemAdded != null) {
							systemAdded.setForCompletionOf(objectId);
							// The newly added item is already in request list
							if (null != newVersionCode) systemAdded.setNewVersionCode(newVersionCode);

							_log.trace(" Object {} for System completion of {} is already added", completionObjectId, objectId);
						
							_log.trace("{}", systemAdded);
						}	
						else {

							_log.trace(" Adds object {} as System completion of {}", completionObjectId, objectId);

							//
							// The newly added item must be inserted
							//
							Map<String, ENOVersioningSemanticRelationType> versionIntents = new HashMap<String, ENOVersioningSemanticRelationType>();
							// A new request takes the origin's main intent keyed by its own id,
							// with the origin's options, major order target, duplication string
							// and version code.
							versionIntents.put(completionObjectId, mainIntent);

							systemAdded = new AddVersionRequest(completionObjectId, null, versionIntents, 'B', 'S');
							systemAdded.setForCompletionOf(objectId);
							systemAdded.setOptions(rverOptions);
							systemAdded.computeMainIntent(context, rverOptions, _cache);
							systemAdded.setMajorOrderTarget(rveMajorOrderTarget);
							if (null != duplicationString) systemAdded.setDuplicationString(duplicationString);
							if (null != newVersionCode) systemAdded.setNewVersionCode(newVersionCode);

							requestMap.put(completionObjectId, systemAdded);

							_log.trace("{}", systemAdded);
						}
					}
				}	
				
			}	
		
		}

		// The closing call also records the final request count, and it runs only when debug
		// logging is enabled.
		if (_log.isDebugEnabled()) Literals.setOperationEnd("ADD_SYSTEM_COMP", start, requestMap.size());
		
		_log.trace("<-- ENOVersioningCompletion::systemAddCompletion(+{} reqs)", (requestMap.size() - added));

	}
	
	
	/**
	 * Returns at most one entry, the composer id mapped to the instance id that links it to the
	 * object; the map is empty when the object lacks the IRPC tag or when no link is found.
	 */
	private Map<String,String> getComposerOfOnceInstantiable(Context context, String objectId) throws ENOVersioningException {

		Trace.methodIn(this, "getComposerOfOnceInstantiable", objectId);

		HashMap<String,String> mapReponseComposerInstanceId = new HashMap<String, String>();
		
		// The object must be in the cache; the tags of its content object decide how the composer
		// is looked up.
		ENOVersioningVersionImpl version = _cache.getVersionFromCache(objectId);
		
		if ( version.getContentBO().tags.contains(DataTag.IRPC)) {
			Trace.print("object is IRPC");
			// With the MajorMinor tag, the incoming instance whose composer has the same minor
			// order as this object is chosen among all incoming instances.
			if (version.getContentBO().tags.contains(DataTag.MajorMinor)) {
				int minorOrder = version.getMinorOrder();
				String pid = objectId;
				Trace.print("object is major minor. minororder: {} ", minorOrder);
				QueryIterator queryIterator = null;
				
				try {
					Trace.print("object is not BSF");
					
					// get the bsf : 
					queryIterator = new ENOVersioningQueryBuilder()

					.whereExpr(ExprOp.EQ, "majorid", version.getMajorId())
					.and().whereExpr(ExprOp.EQ, "isbestsofar", "TRUE")
					.getIterator(context, new StringList(List.of("physicalid")), (short) 0);
					
					// Only the first row of the query is read; the iterator is closed in finally
					// on every path.
					BusinessObjectWithSelect bos = (BusinessObjectWithSelect) queryIterator.next();
					
					String bsfPid = bos.getSelectData("physicalid");
					
					Trace.print("pid of BSF : {} ", bsfPid);
					
					String sCmd = "print bus $1 select $2 $3 $4 dump";
					// The object id and three selectables are bound to $1 to $4; the output is
					// split on commas below.
					String sOut = ENOVersioningMQL.run(context, sCmd, objectId, "to[PLMCoreRepInstance].from.minororder", "to[PLMCoreRepInstance].physicalid", "to[PLMCoreRepInstance].from.physicalid");

					// minor orders, then instance ids, then composer ids
					String[] tabStr = sOut.split(",");
					// The values are read as three equal blocks. Example: m0,m1,i0,i1,c0,c1 gives
					// mid = 2, and i = 1 reads m1, i1 and c1. When several instances match, the
					// last one wins. An empty output gives one value, so mid is 0 and nothing is
					// read.
					int mid = tabStr.length / 3;
					String composerInstanceId = null;
					String composerObjectId = null;
					for (int i = 0; i < mid; i++) {

						if (Integer.parseInt(tabStr[i]) == minorOrder) {
							composerInstanceId = tabStr[i + mid];
							composerObjectId = tabStr[i + 2*mid];
							Trace.print("composer id : {} / instance id : {} / composee id : {}", composerObjectId,composerInstanceId, objectId);
						}

					}

					// The entry is added only when both ids are non-empty, so a partial match
					// leaves the map empty.
					if ( ! StringUtils.isNullOrEmpty(composerInstanceId) && ! StringUtils.isNullOrEmpty(composerObjectId)) {
						mapReponseComposerInstanceId.put(composerObjectId,composerInstanceId);
					}
				} catch (MatrixException e) {
					// Database failures in the query or MQL call become a versioning exception for
					// system completion.
					throw new ENOVersioningException(context, "NonLinearVersioning.Error.SystemCompletion", e);
				}finally {
					if (queryIterator != null) queryIterator.close();
				}

			}
			else  {
				Trace.print("object is major or minor only");
				
				String sCmd = "print bus $1 select $2 $3 dump";
				String sOut = ENOVersioningMQL.run(context, sCmd, objectId, "to[PLMCoreRepInstance].physicalid", "to[PLMCoreRepInstance].from.physicalid");

				// Only the first pair is read: value 0 is the instance id and value 1 is the
				// composer id. An output with fewer than two values gives no composer.
				String[] tabStr = sOut.split(",");
				String composerInstanceId = tabStr.length > 1 ? tabStr[0] : null;
				String composerObjectId = tabStr.length > 1 ? tabStr[1] : null;
				Trace.print("composer id : {} / instance id : {} / composee id : {}", composerObjectId,composerInstanceId, objectId);

				if ( ! StringUtils.isNullOrEmpty(composerInstanceId) && ! StringUtils.isNullOrEmpty(composerObjectId)) {
					mapReponseComposerInstanceId.put(composerObjectId,composerInstanceId);
				}
			}
		}
	

		Trace.methodOut(this, "getComposerOfOnceInstantiable");
		return mapReponseComposerInstanceId;
		
	}
	
	/**
	 * System completion on replace 
	 * 
	 * @param context
	 * @param replaceRequestMap the list of requests to replace
	 * @param factoryMap the handler factories list
	 * @return the number of objects mapped by the completion
	 * @throws ENOVersioningException
	 */
	public int systemReplaceCompletion(Context context, Map<String, ? super ReplaceObjectRequest> replaceRequestMap, Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap) throws ENOVersioningException {

		// For each replace request, the system completions of its source and its target are built,
		// and each source completion object is paired with a target completion object.
		// Relationship requests follow the object pairs.
		_log.trace("--> ENOVersioningCompletion::systemReplaceCompletion({})", replaceRequestMap.size());
		
		// Opens the REP_SYSTEM_COMP operation; it is closed with the same start value near the end
		// of the method.
		long start = Literals.setOperationStart("REP_SYSTEM_COMP");

		// Collects the source completion objects that received an object replace request; its size
		// is the return value, and relationship requests do not count.
		Set<String> oldCompleted = new HashSet<String>();
		List<String> listDest = new ArrayList<String>();
		HashMap<String, String> subTypeRelIdsDest = new HashMap<String, String>();
		List<String> listSource = new ArrayList<String>();
		// These lists and maps are reused for each object; buildSystemCompletion clears them
		// before filling, so completions of earlier requests are not matched again.
		HashMap<String, String> subTypeRelIdsSource = new HashMap<String, String>();
		
		Map<String, ENOVersioningVersionImpl> versionPerPId = new HashMap<String, ENOVersioningVersionImpl>();
		Map<String, ENOVersioningVersionImpl> versionPerLId = new HashMap<String, ENOVersioningVersionImpl>();
		Map<String, ENOVersioningVersionImpl> versionPerVId = new HashMap<String, ENOVersioningVersionImpl>();

		// Snapshot of the keys, since the loop inserts new requests into replaceRequestMap.
		List<String> listObjectId = new ArrayList<String>(replaceRequestMap.size());
		replaceRequestMap.forEach((k, v) -> {
			listObjectId.add(k);
		});

		for (String objectId : listObjectId) {
			// The map key identifies the request, which carries separate source and target ids;
			// completion is built for both.
			ReplaceObjectRequest originRequest = (ReplaceObjectRequest) replaceRequestMap.get(objectId);
			String sourceId = originRequest.getSourceId();
			String destId = originRequest.getTargetId();

			_log.trace(" Replace from {} by to {} ({})", sourceId, destId, objectId);
			
			// We catch the handler
			ENOVersioningItemVersionHandlerFactory factory = factoryMap.get(objectId);
			// A missing factory fails the whole call, not only this request.
			if (null == factory) {
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] {objectId});
			}
			
			// System completion on source object ...
			factory.buildSystemCompletion(context, sourceId, listSource, subTypeRelIdsSource);
			
			// Without completion objects on either side there is nothing to pair, so the request
			// is skipped.
			if (listSource.isEmpty()) continue;

			// System completion on target object ...
			factory.buildSystemCompletion(context, destId, listDest, subTypeRelIdsDest);
			
			if (listDest.isEmpty()) continue;

			// The indexes are rebuilt for each request from its own target completion, so claims
			// never carry over between requests.
			versionPerPId.clear();
			versionPerLId.clear();
			versionPerVId.clear();
			for (String sDest : listDest) {
				ENOVersioningVersionImpl p = _cache.getVersionFromCache(sDest);
				// Each target completion object must already be in the cache; load fills the ids
				// indexed just below.
				if (null == p) throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Unexpected");
				p.load(context);
				versionPerPId.put(p.getPhysicalId(), p);
				versionPerVId.put(p.getVersionId(), p);
				versionPerLId.put(p.getLogicalId(), p);
            }
			
			// UC1 Cas where a single id in top completion ...
			if ( listSource.size() == 1) {
				String objectSource = listSource.get(0);
				
				ENOVersioningVersionImpl p = _cache.getVersionFromCache(objectSource);
				
				ReplaceObjectRequest systemReplaced = (ReplaceObjectRequest) replaceRequestMap.get(objectSource);

				if (systemReplaced != null) {
					_log.trace(" Object {} added by System completion of {} is already in Replace request list:\n{}", objectSource, objectId, systemReplaced);
					continue;
				}	
				
				if (listDest.size() == 1) {
					String objectDest = listDest.get(0);
				
					ENOVersioningVersionImpl d = _cache.getVersionFromCache(objectDest);
					
					// Example: source completion {S} of type T and target completion {D} of type T
					// give a replace request S to D with reason 'S', plus one for their
					// relationships.
					if (d.getType().equals(p.getType())) {
						
						_log.trace(" One Object in both completions with the same type by System completion: add ({},{}) in Replace request list", objectSource, objectDest);
						oldCompleted.add(objectSource);

						systemReplaced = new ReplaceObjectRequest(objectSource, objectDest);
						systemReplaced.setReason('S');
						systemReplaced.setForCompletionOf(objectId);
						replaceRequestMap.put(objectSource, systemReplaced);

	                    // relation too
	                    String fromRel = subTypeRelIdsSource.get(objectSource);
	                    // The relationship request is added only when both sides recorded a
	                    // relationship for their completion object.
	                    String toRel = subTypeRelIdsDest.get(objectDest);
	                    if ((null != fromRel) && (null != toRel)) {
	                        systemReplaced = new ReplaceObjectRequest(fromRel, toRel);
	                        systemReplaced.setReason('S');
	                        systemReplaced.setType('R');
	                        systemReplaced.setForCompletionOf(objectId);
							// The relationship request is stored under its own relationship id,
							// so the object request just above stays in the map.
							replaceRequestMap.put(fromRel, systemReplaced);
	                    }

	                    
					}	
					else {
						_log.trace(" One Object in both completions but with different types by System completion: ({},{}) will skip by the mapping", objectSource, objectDest);

					}
					// Finishes this request without reaching the classic mapping; only a target
					// completion of several objects gets there.
					continue;
				}
				// Many or zero objects in target completion: go on with the mapping below
			}
			
			// Classic way of doing things
			for (String objectSource : listSource) {

				_log.trace("Looking forward to map object {} added by System completion of {}", objectSource, objectId);

				ENOVersioningVersionImpl s = _cache.getVersionFromCache(objectSource);

				ReplaceObjectRequest systemReplaced = (ReplaceObjectRequest) replaceRequestMap.get(objectSource);

				if (systemReplaced != null) {
					_log.trace(" Object {} added by System completion of {} is already in Replace request list:\n{}", objectSource, objectId, systemReplaced);
				}	
				else {

					// A source object that is also in the target completion stays as it is, so
					// only a relationship request is considered, and it is not counted in
					// oldCompleted.
					ENOVersioningVersionImpl obj = versionPerPId.get(objectSource);
					if (null != obj) {
						_log.trace(" ==> Source object {} found in target completion, we need only to map instances", objectSource);

					    String fromRel = subTypeRelIdsSource.get(objectSource);
	                    String toRel = subTypeRelIdsDest.get(destId);
	                    if ((null != fromRel) && (null != toRel)) {
	                        systemReplaced = new ReplaceObjectRequest(fromRel, toRel);
	                        systemReplaced.setReason('S');
	                        systemReplaced.setType('R');
	                        systemReplaced.setForCompletionOf(objectId);
	                        replaceRequestMap.put(objectSource, systemReplaced);
	                    }
					}
					else {
						
						// Version-id match; the physical-id check rejects targets already claimed
						// for this request.
						obj = versionPerVId.get(s.getVersionId());
						
						if ((obj != null) && versionPerPId.containsKey(obj.getPhysicalId())) {

							_log.trace(" ==> Source object {} has an equivalent {} through version Id {} mapping ", objectSource, destId, s.getVersionId());
							
							oldCompleted.add(objectSource);
							
							destId = obj.getPhysicalId();

							systemReplaced = new ReplaceObjectRequest(objectSource, destId);
							systemReplaced.setReason('S');
							systemReplaced.setForCompletionOf(objectId);

							replaceRequestMap.put(objectSource, systemReplaced);
							
							// Claims the target so later source objects cannot take it through the
							// version-id or logical-id cases.
							versionPerPId.remove(destId);
							
							// relation too
		                    String fromRel = subTypeRelIdsSource.get(objectSource);
		                    String toRel = subTypeRelIdsDest.get(destId);
		                    if ((null != fromRel) && (null != toRel)) {
		                        systemReplaced = new ReplaceObjectRequest(fromRel, toRel);
		                        systemReplaced.setReason('S');
		                        systemReplaced.setType('R');
		                        systemReplaced.setForCompletionOf(objectId);
								replaceRequestMap.put(fromRel, systemReplaced);
		                    }

						}
						else {
							
							// a second check through logical id mapping
							obj = versionPerLId.get(s.getLogicalId());
							
							if ((obj != null) && versionPerPId.containsKey(obj.getPhysicalId())) {

								_log.trace(" ==> Source object {} has an equivalent {} through logical Id {} mapping ", objectSource, destId, s.getVersionId());
								oldCompleted.add(objectSource);
								
								destId = obj.getPhysicalId();

								systemReplaced = new ReplaceObjectRequest(objectSource, destId);
								systemReplaced.setReason('S');
								systemReplaced.setForCompletionOf(objectId);

								replaceRequestMap.put(objectSource, systemReplaced);
								versionPerPId.remove(destId);
								// relation too
			                    String fromRel = subTypeRelIdsSource.get(objectSource);
			                    String toRel = subTypeRelIdsDest.get(destId);
			                    if ((null != fromRel) && (null != toRel)) {
			                        systemReplaced = new ReplaceObjectRequest(fromRel, toRel);
			                        systemReplaced.setReason('S');
			                        systemReplaced.setType('R');
			                        systemReplaced.setForCompletionOf(objectId);
									replaceRequestMap.put(fromRel, systemReplaced);
			                    }
							}	
							
							else {
								
								// Last resort: candidates are taken from listDest in order, and
								// the first one that shares a copy-from ancestor with the source
								// is chosen and claimed.
								Set<String> originSet = getCopyFromFamily(context, objectSource);
								
								Iterator<String> iterator = listDest.iterator();

								while (iterator.hasNext()) {

									String idObjectDest = (String) iterator.next();

									Set<String> setRef = getCopyFromFamily(context, idObjectDest);

									setRef.retainAll(originSet);

									if (!setRef.isEmpty()) {
									
										_log.trace(" ==> Source object {} has an equivalent {} through Copy from", objectSource, idObjectDest);
										oldCompleted.add(objectSource);
										
										destId = idObjectDest;

										systemReplaced = new ReplaceObjectRequest(objectSource, destId);
										systemReplaced.setReason('S');
										systemReplaced.setForCompletionOf(objectId);

										replaceRequestMap.put(objectSource, systemReplaced);
										versionPerPId.remove(destId);
										// relation too
					                    String fromRel = subTypeRelIdsSource.get(objectSource);
					                    String toRel = subTypeRelIdsDest.get(destId);
					                    if ((null != fromRel) && (null != toRel)) {
					                        systemReplaced = new ReplaceObjectRequest(fromRel, toRel);
					                        systemReplaced.setReason('S');
					                        systemReplaced.setType('R');
					                        systemReplaced.setForCompletionOf(objectId);
											replaceRequestMap.put(fromRel, systemReplaced);
					                    }

										break;

									}	
								}
							}
						}
					}
					
				}
				
			}	

			
		}

		// Closes the operation with the final request count, only when debug logging is enabled.
		if (_log.isDebugEnabled()) Literals.setOperationEnd("REP_SYSTEM_COMP", start, replaceRequestMap.size());
		
		
		_log.trace("<-- ENOVersioningCompletion::systemReplaceCompletion()"
				 + " --> {}", oldCompleted.size());
		
		// Example: three source completion objects, one found in the target, one matched by
		// version id and one unmatched, give 1.
		return oldCompleted.size();

	}

	/**
	 * Applicative completion on Delete revision
	 * @param context
	 * @param requestDeleteMap
	 * @throws ENOVersioningException
	 */
	public void applicativeDeleteCompletion(Context context, Map<String, IRequestDeleteVersion> requestDeleteMap) throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningCompletion::applicativeDeleteCompletion");
		
		String completionName = null;
		// Ids sent to the Delete completion command.
		List<String> listIDs = new ArrayList<String>();
		

		Iterator<Entry<String, IRequestDeleteVersion>> itRequest = requestDeleteMap.entrySet().iterator();

		while (itRequest.hasNext()) {
			final Map.Entry<String, IRequestDeleteVersion> pairs = itRequest.next();
			String deletedObjectId = pairs.getKey();
			IRequestDeleteVersion vr = (IRequestDeleteVersion) pairs.getValue();

			// Requests of type 'M' are not sent to the command; all others are.
			if (vr.getType() != 'M') {
				listIDs.add(deletedObjectId);
			}	
		}

		// When no request qualifies, the method returns without calling the service.
		if (listIDs.isEmpty()) {
			_log.trace("<-- ENOVersioningCompletion::applicativeDeleteCompletion(no completion needed)");
			return;
		}
		
		completionName = "Delete";
		CompletionObject completionObject = new CompletionObject();
		
		LifecycleExtensionServices commandWrapperPLC = LifecycleExtensionServices.getInstance();

		Hashtable<String, CompletionData> originCompletionTable = commandWrapperPLC.packInitialCompletionTable(listIDs, null, false, completionObject);

		completionObject.setCompletionTable(originCompletionTable);
		completionObject.setOrigin("Web");

		JSONObject workResult = null;
		
		try {
			
			// Any exception from the service becomes a check exception, so no delete request is
			// added on failure.
			workResult = commandWrapperPLC.callPreprocessing(context, completionName, false, completionObject);
			_log.trace("Delete completion result: {}", workResult);
			
		} catch (Exception e) {
			_log.trace("Duplicate completion failed..." + e); 
			
			e.printStackTrace();
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String[] {e.getMessage()});
		} 
		
		// Returns only on a success status and throws otherwise.
		decodeDeleteCompletionResult( context, completionName, completionObject, originCompletionTable, workResult, requestDeleteMap );

		// Here the added ids come from unpackAddedObjectsCompletionTable, not from per-entry
		// source lists; they are used below as well as in the trace.
		List<String> l = commandWrapperPLC.unpackAddedObjectsCompletionTable(originCompletionTable, completionObject);

		if (_log.isTraceEnabled()) {
			_log.trace("{} Object(s) completion for DELETE ({})", originCompletionTable.size(), l.size());
			_log.trace(" ==> Analyze completion result for DELETION:");
			
			Iterator<Map.Entry<String, CompletionData>> it = originCompletionTable.entrySet().iterator();
			while (it.hasNext()) {

				Map.Entry<String, CompletionData> pairs = (Map.Entry<String, CompletionData>) it.next();
				String completionKeyId = (String) pairs.getKey();
				CompletionData value = (CompletionData) pairs.getValue();

				_log.trace(" For Revise object {} ==> valid cmd:{} / Msg:{} / for WebCore: {} / Success: {}, Type: {} / Origin: {} / Order group: {} / Order: {}",
							completionKeyId, value.getValidForCommand(), value.getValidForCommandMessage(), value.getProcessedByWebcore(), value.getPostProcessedSuccessfully(),	
							value.getObjectType(), value.getObjectOrigin(), value.getObjectOrderGroup(), value.getObjectOrder());

				List<String> listOfObjectData = value.getObjectSource();

				if (listOfObjectData != null && !listOfObjectData.isEmpty())
					_log.trace("   + Origin(s) ==> {}", listOfObjectData);
				else
					_log.trace("   + No Origin object");
			}	
		}
		
		// Each added id without a request gets a delete request with reason 'C'; existing requests
		// are left unchanged, and no origin link is set.
		Iterator<String> i = l.iterator();
		while (i.hasNext()) {
			String idAdded = (String) i.next();
			if (!requestDeleteMap.containsKey(idAdded)) {
				
				DeleteVersionRequest dvr = new DeleteVersionRequest(idAdded);
				dvr.setReason('C');
				requestDeleteMap.put(idAdded, dvr);
				
				_log.trace(" Added for Delete completion {}", idAdded);
			}	
		}

		_log.trace("<-- ENOVersioningCompletion::applicativeDeleteCompletion()");
	}

	/**
	 * Analyze the completion result for ADD
	 * 
	 * @param context
	 * @param completionName
	 * @param completionObject
	 * @param originCompletionTable
	 * @param workResult
	 * @param requestMap
	 * @throws ENOVersioningException
	 */
	private void decodeAddCompletionResult(Context context, String completionName, CompletionObject completionObject, 
			Hashtable<String, CompletionData> originCompletionTable, JSONObject workResult, Map<String, ? super AddVersionRequest> requestMap) throws ENOVersioningException {

		// Turns the service status into a normal return on success or a check exception otherwise;
		// the request of a rejected entry can also get the error.
		_log.trace("--> ENOVersioningCompletion::decodeAddCompletionResult({}) ==> {}", completionName, workResult);
		
		// A non-null result without the result key fails at once with the unknown-reason message.
		if ((workResult != null) && ( !  workResult.contains(VERSIONING_COMPLETION_RESULT))) {
			_log.trace("Revise completion result: {}", workResult);
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String[] {VERSIONING_UNKNOWN_ERROR});
		}

		String status = "";
		String completionMessage = null;
		
		// A null workResult makes get throw NullPointerException, which is caught here; status
		// then stays empty and the switch falls to the failure case.
		try {
			status = workResult.get(VERSIONING_COMPLETION_RESULT).toString();
			if (workResult.contains(VERSIONING_COMPLETION_MESSAGE)) completionMessage =	workResult.get(VERSIONING_COMPLETION_MESSAGE).toString();
		} catch (Exception e) {
			_log.trace("Error in decoding JSON completion result... {}", e);
		}	
		
		// Only success returns; the partial and failure branches always end in a throw, so an
		// unknown status is also a failure.
		switch (status) {
			
			case VERSIONING_COMPLETION_SUCCESS:

				_log.trace("{} completion completed with success", completionName);
				break;
			
			case VERSIONING_COMPLETION_PARTIAL:
				
				_log.trace("{} completion partially done: {}", completionName);

				Iterator<Map.Entry<String, CompletionData>> it = originCompletionTable.entrySet().iterator();
				while (it.hasNext()) {

					Map.Entry<String, CompletionData> pairs = (Map.Entry<String, CompletionData>) it.next();
					String completionKeyId = (String) pairs.getKey();
					CompletionData value = (CompletionData) pairs.getValue();

					if (_log.isTraceEnabled()) {
						_log.trace("{} ==> Valid cmd: {} / Msg: <{}> / for WebCore: {} / Success: {} / Type: {} / Origin: {} / Order group: {} / Order: {}",
							completionKeyId, value.getValidForCommand(), value.getValidForCommandMessage(), value.getProcessedByWebcore(), value.getPostProcessedSuccessfully(),
							value.getObjectType(), value.getObjectOrigin(), value.getObjectOrderGroup(), value.getObjectOrder());
					}
					
					// An entry rejected by the command that has a request stores the error on it
					// and throws at once with the global message, which may be null. An entry
					// without a request only provides a fallback message.
					if (value.getValidForCommand() == false) {
						String objectMessage = value.getValidForCommandMessage();
						
						AddVersionRequest avr = (AddVersionRequest) requestMap.get(completionKeyId);
						if (avr != null) {
							avr.setError(context, "NonLinearVersioning.Error.Dedicated", completionMessage);

							throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Dedicated", new String[] {completionMessage});
						}	
						
						if (completionMessage == null) completionMessage = objectMessage;
					}
					
				}

				// Reached when no rejected entry had a request; the first available message is
				// reported, or the unknown-reason text.
				if (completionMessage != null) {
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Dedicated", new String[] {completionMessage});
				} else {
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String[] {VERSIONING_UNKNOWN_ERROR});
				}	
			// Failure and any other status throw with the global message or the unknown-reason
			// text.
			case VERSIONING_COMPLETION_FAILURE:
			default:

				if (completionMessage == null)
					completionMessage = VERSIONING_UNKNOWN_ERROR;

				_log.trace("{} completion failed with error message: {}", completionName, completionMessage);

				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String[] {completionMessage});
		}

		_log.trace("<-- ENOVersioningCompletion::decodeAddCompletionResult()");

	}

	/**
	 * Analyze the completion result for Delete
	 * 
	 * @param context
	 * @param completionName
	 * @param completionObject
	 * @param originCompletionTable
	 * @param workResult
	 * @param requestDeleteMap
	 * @throws ENOVersioningException
	 */
	private void decodeDeleteCompletionResult(Context context, String completionName, CompletionObject completionObject, Hashtable<String, CompletionData> originCompletionTable,
			JSONObject workResult, Map<String, IRequestDeleteVersion> requestDeleteMap) throws ENOVersioningException {

		// Same decoding as the add case, except that an entry counts as rejected when its
		// per-entry message is non-empty, whatever its valid flag says.
		_log.trace("--> ENOVersioningCompletion::decodeDeleteCompletionResult({}) ==> {}", completionName, workResult);

		if ((workResult != null) && ( !  workResult.contains(VERSIONING_COMPLETION_RESULT))) {
			_log.trace("Delete completion result: {}", workResult);
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String[] {VERSIONING_UNKNOWN_ERROR});
		}

		String status = "";
		String completionMessage = null;
		
		try {
			status = workResult.get(VERSIONING_COMPLETION_RESULT).toString();
			if (workResult.contains(VERSIONING_COMPLETION_MESSAGE)) completionMessage = workResult.get(VERSIONING_COMPLETION_MESSAGE).toString();
		} catch (Exception e) {
			_log.trace("Error in decoding JSON completion result... {}", e);
		}	
		
		switch (status) {
			case VERSIONING_COMPLETION_SUCCESS:

				_log.trace("{} completion completed with success", completionName);
				
				break;
			
			case VERSIONING_COMPLETION_PARTIAL:
				
				_log.trace("{} completion partialy done: {}", completionName);

				Iterator<Map.Entry<String, CompletionData>> it = originCompletionTable.entrySet().iterator();
				while (it.hasNext()) {

					Map.Entry<String, CompletionData> pairs = (Map.Entry<String, CompletionData>) it.next();
					String completionKeyId = (String) pairs.getKey();
					CompletionData value = (CompletionData) pairs.getValue();

					if (_log.isTraceEnabled()) {
						_log.trace(" ==> Valid cmd: {} / Msg: <{}> / for WebCore: {} / Success: {} / Type: {} / Origin: {} / Order group: {} / Order: {}",
							completionKeyId, value.getValidForCommand(), value.getValidForCommandMessage(), value.getProcessedByWebcore(), value.getPostProcessedSuccessfully(),
							value.getObjectType(), value.getObjectOrigin(), value.getObjectOrderGroup(), value.getObjectOrder());
					}
					
					String objectMessage = value.getValidForCommandMessage();

					// A rejected entry that has a delete request gets the error and the method
					// throws at once; otherwise its message becomes the fallback.
					if (objectMessage != null  && !objectMessage.isEmpty()) {
						DeleteVersionRequest dvr = (DeleteVersionRequest) requestDeleteMap.get(completionKeyId);
						
						if (dvr != null) {
							dvr.setError(context, "NonLinearVersioning.Error.Dedicated", completionMessage);
							throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Dedicated", new String[] {completionMessage});
						}	
						if (completionMessage == null) completionMessage = objectMessage;
					}
					
				}

				if (completionMessage != null) {
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Dedicated", new String[] {completionMessage});
				} else {
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String[] {VERSIONING_UNKNOWN_ERROR});
				}	
			// Failure and any unknown status throw with the global message or the unknown-reason
			// text.
			case VERSIONING_COMPLETION_FAILURE:
			default:

				if (completionMessage == null)
					completionMessage = VERSIONING_UNKNOWN_ERROR;

				_log.trace("{} completion failed with error message: {}", completionName, completionMessage);

				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String[] {completionMessage});
		}

		_log.trace("<-- ENOVersioningCompletion::decodeDeleteCompletionResult()");

	}

	/**
	 * get the copy from family for an object ...
	 * 
	 * @param context
	 * @param objectId
	 * @return objects copy from set ( always contains the entry point object id)
     * @throws ENOVersioningException
	 */
	private Set<String> getCopyFromFamily( Context context, String objectId ) throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningCompletion::getCopyFromFamily({})", objectId);
		
		// The result always holds objectId, then every id reached through the copy-from links.
		// Example: C copied from B, B copied from A, and A from nothing, gives {C, B, A}.
		Set<String> result = new HashSet<>();
		result.add(objectId);
		String copyFromId = null;
		ENOVersioningItemVersionHandlerFactory factory = null;
		
		ENOVersioningVersionImpl version = _cache.getVersionFromCache(objectId);
		if (null == version) {
			// A version missing from the cache is created through a factory resolved for the first
			// missing id; that factory is reused for later missing ids in the chain.
			factory = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(context, _cache, objectId);
			if (factory == null) {
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] {objectId});
			}
			version = factory.createVersion(objectId);
		}

		// setCopyFrom is used here for the copy-from id it returns.
		copyFromId = version.setCopyFrom(context);
		// The chain ends when setCopyFrom returns null or an empty string.
		while ((copyFromId != null) && ( ! copyFromId.isEmpty())) {
			result.add(copyFromId);
			
			ENOVersioningVersionImpl versionFrom = _cache.getVersionFromCache(copyFromId);
			if (null == versionFrom) {
				if (factory == null) {
					factory = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(context, _cache, copyFromId);
				}
				if (factory == null) {
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] {copyFromId});
				}
				versionFrom = factory.createVersion(copyFromId);
			}
			copyFromId = versionFrom.setCopyFrom(context);
		}
		

		if (_log.isTraceEnabled()) {
			
			_log.trace("CopyFrom Family: {}",objectId);
		
			Iterator<String> i = result.iterator();
			while (i.hasNext()) {
				_log.trace("----> {}", (String) i.next());
			}
			
			_log.trace("<-- ENOVersioningCompletion::getCopyFromFamily() --> {} object(s)", result.size());
			
		}

		// A new set is built on each call, so callers can call retainAll on it without affecting
		// other results.
		return result;
		
	}
	
	/**
	 * Do mapping for those radical cases of revise ==> branch through version id, copyfrom or graph
	 * @param context
	 * @param completionSourceKeyAddId objects added by completion, per source object
	 * @param completionAncestorKeyAddId objects added by completion, per ancestor object
	 * @param requests the map of add revisions requests
	 * @param factoryMap the map of handler factories
	 * @throws ENOVersioningException
	 */
	private void mappingForAddCompletion(Context context, Map<String, Set<String>> completionSourceKeyAddId, Map<String, Set<String>> completionAncestorKeyAddId,
			Map<String, ? super AddVersionRequest> requests, Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap) throws ENOVersioningException {

		// For each revise-into-family source, each added id without a request gets a reason 'C'
		// request mapped onto an ancestor-side object, through version id, then copy-from
		// ancestry, then the version graph.
		_log.trace("--> ENOVersioningCompletion::mappingForAddCompletion");

		// Trace-only walk of both maps; it computes copy-from families only for logging, and
		// getCopyFromFamily can create versions while doing so.
		if (_log.isTraceEnabled()) {
			Iterator<Entry<String, Set<String>>> it = completionSourceKeyAddId.entrySet().iterator();

			while (it.hasNext()) {
				Entry<String, Set<String>> pairs = it.next();

				String sourceId = (String) pairs.getKey();
				Set<String> setCompletedIds = (Set<String>) pairs.getValue();

				_log.trace("source {} is completed with:", sourceId);

				Iterator<String> iterator = setCompletedIds.iterator();

				while (iterator.hasNext()) {
					String objCompleted = (String) iterator.next();
					_log.trace("--> {}", objCompleted);

					getCopyFromFamily(context, objCompleted);
				}
			}
			it = completionAncestorKeyAddId.entrySet().iterator();

			while (it.hasNext()) {
				Entry<String, Set<String>> pairs = it.next();

				String oldId = (String) pairs.getKey();
				Set<String> setCompletedIds = (Set<String>) pairs.getValue();

				_log.trace("ancestor {} is completed with:", oldId);

				Iterator<String> iterator = setCompletedIds.iterator();

				while (iterator.hasNext()) {
					String objCompleted = (String) iterator.next();
					_log.trace("--> {}", objCompleted);

					getCopyFromFamily(context, objCompleted);
				}
			}
			
		}
		
		Iterator<Entry<String, Set<String>>> it = completionSourceKeyAddId.entrySet().iterator();

		while (it.hasNext()) {

			Entry<String, Set<String>> pairs = it.next();
			String sourceId = (String) pairs.getKey();
			
			// Sources without a request are skipped, together with all ids recorded for them.
			AddVersionRequest originRequest = (AddVersionRequest) requests.get(sourceId);
			if (null == originRequest) {
				continue;
			}
			
			ENOVersioningSemanticRelationType mainIntent = originRequest.getMainAddVersionIntent();
			String mainAddVersionId = originRequest.getMainAddVersionId();
			String duplicationString = originRequest.getDuplicationString();
			ENOVersioningOptions options = originRequest.getCurrentOptions();
			
			_log.trace("   + Origin Add version request Source {} / intent {} / Ancestor {}", sourceId, mainIntent, mainAddVersionId);

			// intentSource is the intent the origin request stores under its own source id, or
			// NONE when it has no such entry.
			Map<String, ENOVersioningSemanticRelationType> intentList = originRequest.getVersionIntents();

			ENOVersioningSemanticRelationType intentSource = ENOVersioningSemanticRelationType.NONE;
			
			Iterator<Entry<String, ENOVersioningSemanticRelationType>> iteratorI = intentList.entrySet().iterator();
			while (iteratorI.hasNext()) {
				Entry<String, ENOVersioningSemanticRelationType> pairsI = iteratorI.next();

				if (((String) pairsI.getKey()).equals(sourceId)) {
					intentSource = (ENOVersioningSemanticRelationType) pairsI.getValue();
					_log.trace("   + Additional intent {} to be registered", intentSource);
					break;
				}
			}
			
			Set<String> setCompletedIds = (Set<String>) pairs.getValue();
			// The ids the service added for the source's main add-version id serve as candidate
			// targets in all three searches below.
			Set<String> setAncestor = completionAncestorKeyAddId.get(mainAddVersionId);

			// Compute specific mapping with below data ...
			Iterator<String> iterator = setCompletedIds.iterator();

			while (iterator.hasNext()) {

				String objectCompletionId = (String) iterator.next();
				
				// Request already registered
				if (requests.containsKey(objectCompletionId)) continue;
				
				// Defaults used when no search finds a target: intent NEW with a null target key.
				ENOVersioningSemanticRelationType intent = ENOVersioningSemanticRelationType.NEW;
				String idItemToBeMapped = null;

				ENOVersioningVersionImpl v = _cache.getVersionFromCache(objectCompletionId);
				ENOVersioningItemVersionHandlerFactory factory = factoryMap.get(objectCompletionId);

				// Without a cached version none of the searches run, and the request keeps the
				// null target with intent NEW.
				if (null != v) {

					if (factory.getVersionMode() != 2
							|| (factory.getVersionMode() != 3)) {

						// Version-id search: the first ancestor-side object in the cache with the
						// same version id becomes the target with the main intent.
						String versionId = v.getVersionId();

						// Map on an ancestor of the same version family
						Iterator<String> iteratorA = setAncestor.iterator();
						while (iteratorA.hasNext()) {
							String objIdA = (String) iteratorA.next();
							ENOVersioningVersionImpl vA = _cache.getVersionFromCache(objIdA);
							if (vA == null)
								continue;
	
							if (versionId.equals(vA.getVersionId())) {
								intent = mainIntent;
								idItemToBeMapped = objIdA;
	
								_log.trace("   + Found mapping for {} by versionid ==> ({},{})", objectCompletionId, idItemToBeMapped, intent);
								break;
							}
						}
					}

					// Checking CopyFrom

					if (idItemToBeMapped == null) {
						// Copy-from search: the first ancestor-side object whose copy-from family
						// shares an id with that of the completion object becomes the target.
						Set<String> originSet = getCopyFromFamily(context, objectCompletionId);

						Iterator<String> iteratorAA = setAncestor.iterator();
						while (iteratorAA.hasNext()) {
							String objIdAA = (String) iteratorAA.next();

							Set<String> setRef = getCopyFromFamily(context, objIdAA);

							setRef.retainAll(originSet);

							if (!setRef.isEmpty()) {
								intent = mainIntent;
								idItemToBeMapped = objIdAA;

								_log.trace("   + Found mapping for {} by copyFrom ==> ({},{})", objectCompletionId, idItemToBeMapped, intent);

								break;

							}
						}
					}

					// In case of completed by graph
					if (idItemToBeMapped == null) {
						// Graph search: builds the version graph of the completion object with its
						// factory and takes the first version whose physical id is among the
						// ancestor-side ids.
						ENOVersioningItemVersionHandlerGraph graph = factory.createGraphHandler();
						graph.makeGraph(context, objectCompletionId, false);

						List<ENOVersioningVersionImpl> l = graph.getVersionItemList(context, false);

						Iterator<ENOVersioningVersionImpl> iteratorG = l.iterator();
						while (iteratorG.hasNext()) {
							ENOVersioningVersionImpl objG = (ENOVersioningVersionImpl) iteratorG.next();
							String objIdG = objG.getPhysicalId();

							if ((objIdG != null) && setAncestor.contains(objIdG)) {
								intent = mainIntent;
								idItemToBeMapped = objIdG;

								_log.trace("   + Found mapping for {} by graph ==> ({},{})", objectCompletionId, idItemToBeMapped, intent);
								break;
							}
						}
					}
				}
				Map<String, ENOVersioningSemanticRelationType> versionIntents = new HashMap<String, ENOVersioningSemanticRelationType>();
				versionIntents.put(idItemToBeMapped, intent); // which can be null
			
				// For version mode 2, when the source carries its own intent, the source id is
				// added as a second key: SPINOFF when no target was found, else the source's
				// intent. Example: target T found and source S with intent X give {T: main intent,
				// S: X}.
				if ((factory.getVersionMode() == 2) && 
						(intentSource != ENOVersioningSemanticRelationType.NONE)) {
					if (null == idItemToBeMapped) {
						versionIntents.put(sourceId, ENOVersioningSemanticRelationType.SPINOFF);							
					}
					else {
						versionIntents.put(sourceId, intentSource);							
					}
				}
				// Reason 'C', linked to the source; options and the duplication string come from
				// the origin request, and computeMainIntent runs after the options are set.
				AddVersionRequest completionAddVersionRequest = new AddVersionRequest(objectCompletionId, null, versionIntents, 'B', 'C');
				
				completionAddVersionRequest.setForCompletionOf(sourceId);
				completionAddVersionRequest.setOptions(options);
				completionAddVersionRequest.computeMainIntent(context, options, _cache);
				if (null != duplicationString) completionAddVersionRequest.setDuplicationString(duplicationString);

				requests.put(objectCompletionId, completionAddVersionRequest);

				_log.trace(" For 'Revise From' completion adding {} with ({},{})", objectCompletionId, idItemToBeMapped, intent);
			}
		}
		_log.trace("<-- ENOVersioningCompletion::mappingForAddCompletion()");
		
	}

}
