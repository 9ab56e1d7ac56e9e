/*
 * Gathers the extra objects that a versioning operation must carry along with the objects selected
 * for it. getDataCompletion groups the requests by completion mode and passes them on. Modeler
 * requests go to modelerCompletion, which runs the named completion command through the lifecycle
 * extension service, checks the JSON outcome with decodeCompletionrRequestResult and stores each
 * object's origin ids on the request. Once-instantiable requests go to onceInstanciableCompletion,
 * which expands the first source object to its flagged representations and keeps those that match
 * its minor order. getComposees and getBOFromExpand are separate lookups that return physical ids
 * grouped by type. No state is kept between calls: results are written into the request objects or
 * into the returned maps.
 */
package com.lanvebex.enovia.versioning.core.completion;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningQueryBuilder;
import com.lanvebex.enovia.versioning.core.util.ExprOp;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.interfaces.IRequestCompletion;
import com.lanvebex.enovia.versioning.util.CompletionCmd;
import com.lanvebex.enovia.versioning.util.CompletionMode;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.federated_search.utils.StringUtils;
import com.lanvebex.lifecycle.itf.CompletionData;
import com.lanvebex.lifecycle.itf.CompletionObject;
import com.lanvebex.lifecycle.itf.LifecycleExtensionServices;
import com.calnera.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.QueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Utility class for completion processing
 *
 */
public class CompletionServices {

	/**
	 * String definition for completion result
	 */
	private static final String VERSIONING_COMPLETION_RESULT = "result";
	/**
	 * String definition for completion result
	 */
	private static final String VERSIONING_COMPLETION_SUCCESS = "success";
	/**
	 * String definition for completion result
	 */
	private static final String VERSIONING_COMPLETION_PARTIAL = "partial";
	/**
	 * String definition for completion result
	 */
	private static final String VERSIONING_COMPLETION_FAILURE = "failure";
	/**
	 * String definition for completion result
	 */
	private static final String VERSIONING_COMPLETION_MESSAGE = "message";
	/**
	 * Constant string
	 */
	private static final String VERSIONING_UNKNOWN_ERROR = "Unknown reason";


	/**
	 * Retrieve the composees objects related to the preceding id:
	 * connections and ports are always kept,
	 * representation instances only if they are once instantiable.
	 * @param context
	 * @param preceding  the logical composer Object id
	 * @param newIdsList receives the ids of the once instantiable representation instances
	 * @param ignoreList not used
	 * @return           the result for completion:
	 *                       key: type
	 *                       value: Set of physicalid
	 * @throws MatrixException
	 */
	public Map<String, Set<String>> getComposees(Context context, String preceding, Set<String> newIdsList, final Set<String> ignoreList) throws MatrixException {
		Trace.methodIn(this, "getComposees", preceding);
		Map<String, Set<String>> composeesObjects = new HashMap<String, Set<String>>();
		// A null newIdsList is replaced by a local set, so the kept instance ids are then simply
		// not handed back to the caller.
		if (newIdsList == null) {
			newIdsList = new HashSet<String>();
		}

		// Connections and ports are reached through owner relationships leaving the composer.
		// Representation instances are reached through VPMRepInstance, whose target carries the
		// once-instantiable flag.
		final String connectionID_select = "from[VPLMrel/PLMConnection/V_Owner].to.physicalid";
		final String connectionType_select = "from[VPLMrel/PLMConnection/V_Owner].to.type";
		final String portID_select = "from[VPLMrel/PLMPort/V_Owner].to.physicalid";
		final String portType_select = "from[VPLMrel/PLMPort/V_Owner].to.type";
		final String RepInstance_PID_select = "from[VPMRepInstance].to.physicalid";
		final String RepInstance_T_select = "from[VPMRepInstance].to.type";
		final String RepInstance_OITen_select = "from[VPMRepInstance].to.attribute[PLMCoreRepReference.V_isOnceInstantiable]";

		// Select list
		StringList busSelects = new StringList();
		busSelects.add( connectionID_select );
		busSelects.add( connectionType_select );
		busSelects.add( portID_select );
		busSelects.add( portType_select );
		busSelects.add( RepInstance_PID_select );
		busSelects.add( RepInstance_T_select );
		busSelects.add( RepInstance_OITen_select );


		// One select on the composer fetches all seven multi-value lists in a single round trip.
		// Each id list and its matching type or flag list are read by the same index in the loops
		// below, so they are expected to be aligned.
		BusinessObjectWithSelect bo = new BusinessObject(preceding).select(context, busSelects);
		StringList connectionIDRetrieved     = bo.getSelectDataList( connectionID_select );
		StringList connectionTypeRetrieved   = bo.getSelectDataList( connectionType_select );
		StringList portIDRetrieved           = bo.getSelectDataList( portID_select );
		StringList portTypeRetrieved         = bo.getSelectDataList( portType_select );
		StringList repInstancePIDRetrieved   = bo.getSelectDataList( RepInstance_PID_select );
		StringList repInstanceTypeRetrieved  = bo.getSelectDataList( RepInstance_T_select );
		StringList repInstanceOITenRetrieved = bo.getSelectDataList( RepInstance_OITen_select );

		Trace.print("connectionPidRetrieved    : {}", connectionIDRetrieved);
		Trace.print("connectionTypeRetrieved   : {}", connectionTypeRetrieved);
		Trace.print("portPidRetrieved          : {}", portIDRetrieved);
		Trace.print("portTypeRetrieved         : {}", portTypeRetrieved);
		Trace.print("repInstancePidRetrieved   : {}", repInstancePIDRetrieved);
		Trace.print("repInstanceTypeRetrieved  : {}", repInstanceTypeRetrieved);
		Trace.print("repInstanceOIRetrieved    : {}", repInstanceOITenRetrieved);

		int i;

		// Connection
		if (connectionIDRetrieved != null && !connectionIDRetrieved.isEmpty()) {
			for (i=0; i<connectionIDRetrieved.size(); i++) {
				// computeIfAbsent creates the set for a type the first time that type is seen. For
				// example, two connections of type A and one of type B give {A:[c1,c2], B:[c3]},
				// and an id repeated within one type is kept once.
				composeesObjects.computeIfAbsent(connectionTypeRetrieved.get(i),k->new HashSet<String>()).add(connectionIDRetrieved.get(i));
			}
		}
		
		// Port
		if (portIDRetrieved != null && !portIDRetrieved.isEmpty()) {
			// Ports are grouped by the same rule into the same map, so a connection and a port of
			// the same type share one set.
			for (i=0; i<portIDRetrieved.size(); i++) {
				composeesObjects.computeIfAbsent(portTypeRetrieved.get(i),k->new HashSet<String>()).add(portIDRetrieved.get(i));
			}
		}
		
		 // Instances ..
		if (repInstancePIDRetrieved != null && !repInstancePIDRetrieved.isEmpty()) {
			for (i=0; i<repInstancePIDRetrieved.size(); i++) {
				// only once instantiable representations are kept
				if ("TRUE".equalsIgnoreCase(repInstanceOITenRetrieved.get(i))) {
					newIdsList.add(repInstancePIDRetrieved.get(i));

					composeesObjects.computeIfAbsent(repInstanceTypeRetrieved.get(i),k->new HashSet<String>()).add(repInstancePIDRetrieved.get(i));
				}
			}
		}
		
		Trace.methodOut(this, "getComposees");
		return composeesObjects;
	}

	/**
	 * Overload with no type pattern, so every type reached by the expansion is returned.
	 */
	public Map<String, Set<String>> getBOFromExpand(Context context, String boId, int recurseLvl) throws MatrixException {
		return getBOFromExpand(context, boId, recurseLvl, null);
	}

	/**
	 * Walks outgoing relationships from preceding down to recurseLvl levels and files each reached
	 * object's physical id under its type. Relationship ids and names are selected only for
	 * tracing. A null or empty typePatternParam leaves the type filter unset.
	 */
	public Map<String, Set<String>> getBOFromExpand(Context context, String preceding, int recurseLvl, String typePatternParam) throws MatrixException {
		Trace.methodIn(this, "getBOFromExpand", preceding, recurseLvl, typePatternParam);
		Map<String, Set<String>> composeesObjects = new HashMap<String, Set<String>>();

		//output vars
		ExpansionIterator boItr = null;

		try {
			BusinessObject busObj = new BusinessObject(preceding); 
			// The statements to be retrieved for each object in the result.
			StringList objSelects = new StringList();
			objSelects.add("physicalid");
			objSelects.add("type");
			objSelects.add("name");
			objSelects.add("policy");

			StringList relSelects = new StringList();
			relSelects.add("physicalid");
			relSelects.add("type");
			relSelects.add("name");

			// Prepare the expand params.
			ExpandParams expandParams = ExpandParams.getParams();
			// Only relationships leaving each object are followed. preventDuplicates asks the
			// expansion not to repeat objects, and the set kept per type also absorbs any repeat.
			expandParams
					.setBusSelects(objSelects)
					.setRelSelects(relSelects)
					.setGetTo(false)
					.setGetFrom(true)
					.setRecurse((short) recurseLvl)
					.setLimit((short)0)
					.setPreventDuplicates(true)
					.setPageSize((short)0);

			if (!StringUtils.isNullOrEmpty(typePatternParam)) {					
				expandParams.setTypePattern(typePatternParam);
			} 
			
			// Expand on object until all relationships are traveled.
			boItr = (ExpansionIterator) busObj.getExpansionIterator(context, expandParams);

			while (boItr.hasNext()) {
				// Get the Relationship with Selectables.
				RelationshipWithSelect relWithSel = (RelationshipWithSelect) boItr.next();
				if (relWithSel == null)	continue;

				// These per-relationship selects feed only the trace line; the result uses nothing
				// but the target object's id and type.
				String elemRelId = relWithSel.select(context, "physicalid");
				String elemRelType = relWithSel.select(context, "type");
				String elemRelName = relWithSel.select(context, "name");
				Trace.print(" * relation found: {} / type: {} / name: {}", elemRelId, elemRelType, elemRelName);

				// Get the related object of the relationship.
				BusinessObjectWithSelect busObjWithSel = relWithSel.getTarget();
				String elemBusId = busObjWithSel.select(context, "physicalid");
				String elemBusType = busObjWithSel.select(context, "type");
				String elemBusName = busObjWithSel.select(context, "name");
				Trace.print(" * object found: {} / type: {} / name: {}", elemBusId, elemBusType, elemBusName);

		    	composeesObjects.computeIfAbsent(elemBusType,k->new HashSet<String>()).add(elemBusId);
			}

			// Because the return sits inside try, the finally still runs, so the iterator is
			// closed and the method-out trace is written on both normal and exceptional exit.
			return composeesObjects;
		} finally {
			//output vars closure
			if (null != boItr)
				boItr.close();
			Trace.methodOut(this, "getBOFromExpand");
		}
	}

	/**
	 * Groups the completion requests by completion mode,
	 * then runs the modeler completion and the once instanciable completion.
	 *
	 * @param context
	 * @param completionListParam : completion requests
	 * @throws ENOVersioningException
	 */
	public void getDataCompletion(Context context, List<IRequestCompletion> completionListParam) throws ENOVersioningException {
		Trace.methodIn(this, "getDataCompletion");
		Map<CompletionMode, List<IRequestCompletion>> completionMap = new HashMap<CompletionMode, List<IRequestCompletion>>();

		// Requests are bucketed by mode. A mode with no request yields null from get below, and
		// both completion methods treat null as nothing to do.
		for (IRequestCompletion completion : completionListParam) {
			completionMap.computeIfAbsent(completion.getCompletionMode(), k -> new ArrayList<IRequestCompletion>()).add(completion);
		}

		// *********** 1 - Modeler completion ************
		// ***********************************************
		modelerCompletion(context, completionMap.get(CompletionMode.MODELER));

		// *********** 2 - Once instanciable completion using expand ***********
		// *********************************************************************
		try {

			// Modeler completion has already run by this point. Only database exceptions from this
			// second step are wrapped into the versioning system-completion error.
			onceInstanciableCompletion(context, completionMap.get(CompletionMode.ONCE_INSTANCIABLE));
		} catch (MatrixException e) {
			throw new ENOVersioningException(context, "NonLinearVersioning.Error.SystemCompletion", e);
		}
		Trace.methodOut(this, "getDataCompletion");
	}
	
	
	
	/**
	 * Runs the completion command of each request and stores the origin objects found.
	 *
	 * @param context
	 * @param completionListParam   : Initial selected objects ...
	 * @throws ENOVersioningException
	 */
	public void modelerCompletion(Context context, List<IRequestCompletion> completionListParam) throws ENOVersioningException {

		// Null or empty input is a no-op; this covers the case where getDataCompletion found no
		// MODELER request.
		if(null ==completionListParam || completionListParam.isEmpty()) {
			Trace.methodInOut(this, "modelerCompletion", " null or empty list");
			return;
		}
		Trace.methodIn(this, "modelerCompletion", completionListParam.size());

		Map<CompletionCmd, List<IRequestCompletion>> completionMap = new HashMap<CompletionCmd, List<IRequestCompletion>>();

		for(IRequestCompletion completion : completionListParam) {
			CompletionCmd command = completion.getCompletionCommand();
			// Grouping finishes before any command runs, so one request without a command aborts
			// the whole batch before any completion is attempted.
			if (command == null) throw new ENOVersioningException("completion command undefined");
			completionMap.computeIfAbsent(command, k -> new ArrayList<IRequestCompletion>()).add(completion);
		}

		// HashMap iteration gives no fixed order between commands, while requests sharing a
		// command are handled in their list order.
		for (Map.Entry<CompletionCmd, List<IRequestCompletion>> entry : completionMap.entrySet()) {
			String command = entry.getKey().getName();
			List<IRequestCompletion> completionList = entry.getValue();

			Trace.print("dealing with {} {} command requests", completionList.size(), command);

			for (IRequestCompletion completion : completionList) {
				CompletionObject completionObject = new CompletionObject();
				LifecycleExtensionServices res = LifecycleExtensionServices.getInstance();
				// Each request gets its own CompletionObject and its own table, built from its
				// source ids and its ordering flag. The table is attached to the object before
				// preprocessing, and that same table instance is read afterwards for the results.
				Hashtable<String, CompletionData> completionTable = res.packInitialCompletionTable(completion.getSourceObjectIds(), null, completion.isDataOrdered(), completionObject);

				completionObject.setCompletionTable(completionTable);
				completionObject.setOrigin("Web");

				JSONObject completionRequestRe;

				try {
					// Any exception from preprocessing is printed and rethrown as a completion
					// check error carrying its message, which stops the requests not yet handled.
					completionRequestRe = res.callPreprocessing(context, command, false, completionObject);
				} catch (Exception e) {
					e.printStackTrace();
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String [] {e.getMessage()} );
				}

				// This throws unless the JSON result is success, so origins are read from the
				// table only after a fully successful run.
				decodeCompletionrRequestResult(context, command, completionObject, completionTable, completionRequestRe);
				for (Map.Entry<String, CompletionData> myEntry : completionTable.entrySet()) {	
					String id = myEntry.getKey();
					CompletionData myData = myEntry.getValue();

					ArrayList<String> successOriginsID = myData.getObjectSource();

					// Only entries with a non-empty origin list are stored. For example, an entry
					// A with origins [O1] becomes A -> [O1] in the request's result map, while an
					// entry with no origin is only traced.
					if (successOriginsID != null && !successOriginsID.isEmpty()) {
						Trace.print(" ==> Id: {} / Valid cmd: {} / Msg: <{}> / for WebCore: {} / Success: {} / Type: {} / Origin: {} / Order group: {} / Order: {}",
								id, myData.getValidForCommand(), myData.getValidForCommandMessage(), myData.getProcessedByWebcore(), myData.getPostProcessedSuccessfully(),
								myData.getObjectType(), myData.getObjectOrigin(), myData.getObjectOrderGroup(), myData.getObjectOrder());

						Trace.print("   + Origin(s) ==> {}", successOriginsID);
						
						// Add into the resultFromModelerCompletion list:
						//        { key: the object id; value: list of its origin object ids }
						completion.getResultFromModelerCompletion().put(id, successOriginsID);					
					} else {
						Trace.print("   + No Origin object");
					}
				}

			}
		}
		
		Trace.methodOut(this, "modelerCompletion");
	}
	



	/**
	 * For each request, expands the source object to its once instantiable representations
	 * and keeps the ones with the same minor order as the source.
	 * @param context
	 * @param completionListParam
	 * @throws MatrixException
	 */
	public void onceInstanciableCompletion(Context context, List<IRequestCompletion> completionListParam) throws MatrixException {
		// Null or empty input is a no-op, the same as when getDataCompletion found no
		// ONCE_INSTANCIABLE request.
		if(null ==completionListParam || completionListParam.isEmpty()) {
			Trace.print("<--> CompletionServices::onceInstanciableCompletion: null or empty list");
			return;
		}
		Trace.methodIn(this, "onceInstanciableCompletion", completionListParam.size());
		ExpansionIterator boItr = null;
		QueryIterator queryIterator = null;


		try {

			for (IRequestCompletion completion : completionListParam) {
				
				// Only the first source id of each request is expanded; any further ids are not
				// used here.
				String elemBusId = completion.getSourceObjectIds().get(0);

				BusinessObject bo = new BusinessObject(elemBusId);

				// The statements to be retrieved for each object in the result.
				StringList objSelects = new StringList();
				objSelects.add("physicalid");
				objSelects.add("type");
				objSelects.add("policy");
				objSelects.add("vault");
				objSelects.add("name");
				objSelects.add("revision");
				objSelects.add("logicalid");
				objSelects.add("versionid");
				objSelects.add("majorid");
				objSelects.add("cestamp");
				objSelects.add("updatestamp");
				objSelects.add("minororder");
				objSelects.add("current");
				objSelects.add("originated.generic");
				objSelects.add("modified.generic");
				objSelects.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
				
				StringList relSelects = new StringList();
				relSelects.add("physicalid");
				relSelects.add("type");

				// The source's minororder is parsed as an int. A null or empty value counts as 0,
				// and a non-numeric value makes Integer.parseInt throw NumberFormatException.
				String onceInstanciable = bo.select(context, objSelects).getSelectData("minororder");
				int nonceInstanciableInt = 0;
				if( !StringUtils.isNullOrEmpty(onceInstanciable)) {
					nonceInstanciableInt = Integer.parseInt(onceInstanciable);
				}

				// Prepare the expand params.
				ExpandParams expandParams = ExpandParams.getParams();
				
				String relWherePattern = "";
				// Children are limited to type PLMCoreRepReference with the once-instantiable
				// attribute TRUE, one level down along outgoing relationships. The relationship
				// where clause is empty, so relationships are not filtered.
				String objWherePattern = "attribute[PLMCoreRepReference.V_isOnceInstantiable] == 'TRUE'";
				
				expandParams
				.setTypePattern("PLMCoreRepReference") 
				.setBusSelects(objSelects)
				.setRelSelects(relSelects)
				.setGetTo(false)
				.setGetFrom(true)
				.setRecurse((short) 1)
				.setObjWhere(objWherePattern)
		 		.setRelWhere(relWherePattern)
				.setLimit((short)0)
				.setPreventDuplicates(true)
				.setPageSize((short)0);
	 		

			  // Expand on object until all relationships are traveled.
			  boItr = (ExpansionIterator) bo.getExpansionIterator(context, expandParams);

				while (boItr.hasNext()) {
					// Get the Relationship with Selectables.
					RelationshipWithSelect relWithSel = (RelationshipWithSelect) boItr.next();
					if (relWithSel == null)	continue;
					
					// Get the related object of the relationship.
			   	    BusinessObjectWithSelect busObjWithSel = relWithSel.getTarget();
					// The child's physical id is the direct candidate. Its majorid, read from the
					// expansion's select data, is used only when the minor orders differ.
					String repId        = 	busObjWithSel.select(context, "physicalid");
					
					// The same parsing rule as for the source applies: an empty minororder becomes
					// 0.
					String onceInstanciableRep = busObjWithSel.select(context, "minororder");
					int onceInstanciableRepInt = 0;

					if(!StringUtils.isNullOrEmpty(onceInstanciableRep)) {
						onceInstanciableRepInt = Integer.parseInt(onceInstanciableRep);
					}

					String instanceID = relWithSel.getSelectData("physicalid");
					Trace.print(" * One instance found: {} / type: {}", instanceID, relWithSel.getSelectData("type"));
					Trace.print(" * One composed Representation found: {} / Minor order: {}", repId, onceInstanciableRepInt);
					
					// Same minor order: the target representation is the result.
					// Otherwise, find the representation having the same minor order.
					if (onceInstanciableRepInt == nonceInstanciableInt) {
						// Example: a source with minor order 2 and a child with minor order 2 adds
						// the child directly. A child with minor order 1 triggers the search below
						// instead.
						completion.getResultFromOnceInstanciableCompletion().add(repId);
						continue;
					}
		 		
					// Searches the child's major version chain (same majorid) for the object whose
					// minororder equals the source's, restricted to the child's vault.
					ENOVersioningQueryBuilder tql = new ENOVersioningQueryBuilder()
							.whereExpr(ExprOp.EQ, "majorid", busObjWithSel.getSelectData("majorid"))
							.and()
							.whereExpr(ExprOp.EQ, "minororder", nonceInstanciableInt);

					
					Trace.print("Where clause to get Private Rep with the same minor order from: {}", tql.getWhereExpression());
					
					tql.setVaultPattern(busObjWithSel.select(context, "vault"));
					try {
						Trace.print(" * Execute search on a specific minor version...");
						queryIterator = tql.getIterator(context, objSelects, (short) 0);
						// Only the first match is taken; with no match, nothing is added for this
						// child.
						if (queryIterator != null && queryIterator.hasNext()) {
							
							BusinessObjectWithSelect mxObject = (BusinessObjectWithSelect) queryIterator.next();
							if (mxObject != null) {
								String RepNorInstanceID = mxObject.getSelectData("physicalid");
								Trace.print(" * representation found : {}", RepNorInstanceID);
								
								completion.getResultFromOnceInstanciableCompletion().add(RepNorInstanceID);
							}
						}
						// The builder is closed only when the search succeeds, while the iterator
						// is closed in the finally either way.
						tql.close(context);
					} finally {
						if (null != queryIterator)	queryIterator.close();
					}
				}
				// Each request's expansion is closed before the next request assigns boItr again.
				boItr.close();
			}
		} finally {
			//output vars closure
			if (null != boItr)			boItr.close();
			if (null != queryIterator) 	queryIterator.close();
		}
		Trace.methodOut(this, "onceInstanciableCompletion");
	}

	/**
	 * Turns the JSON outcome of a completion command into either a normal return, on success, or a
	 * check exception. A partial result reports the JSON message if there is one, otherwise the
	 * first invalid table entry's message. A failure, or any unrecognized result, reports the JSON
	 * message or the generic reason.
	 */
	private void decodeCompletionrRequestResult(Context context, String command, CompletionObject completionObject, Hashtable<String, CompletionData> completionTable, JSONObject resultObject) throws ENOVersioningException {
		Trace.methodIn(this, "decodeCompletionrRequestResult", command, resultObject);

		// result 
		// - VERSIONING_COMPLETION_SUCCESS  : global completion successfully completed
		// - VERSIONING_COMPLETION_PARTIAL  : at least 1 failed completion
		// - VERSIONING_COMPLETION_FAILURE  : failed completion

		if (resultObject != null && !resultObject.contains(VERSIONING_COMPLETION_RESULT)) {
			// A non-null object that lacks the result key is rejected at once with the generic
			// reason.
			Trace.print("Revise completion result: {}", resultObject);
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String [] {VERSIONING_UNKNOWN_ERROR} );
		}

		// result starts empty, so a null resultObject, or any decoding error caught below, falls
		// through to the default branch and is reported as a failure.
		String result = ""; 
		String message = null;

		try {
			// The switch compares the toString of the JSON value with the constants exactly,
			// including case.
			result = resultObject.get(VERSIONING_COMPLETION_RESULT).toString();
			if (resultObject.contains(VERSIONING_COMPLETION_MESSAGE)) {
				message = resultObject.get(VERSIONING_COMPLETION_MESSAGE).toString();
			}
		} catch (Exception ex) {
			Trace.print("Error in decoding JSON completion result... {}", ex);
			// ignore
		}

		// Exit OK only on success 
		switch (result) {
		case VERSIONING_COMPLETION_SUCCESS: {
			Trace.print("{} completion completed with success", command);
			Trace.methodOut(this, "decodeCompletionrRequestResult");
			return;
		}

		case VERSIONING_COMPLETION_PARTIAL: {		
			Trace.print("{} completion partially done: {}", command);
			// Log Messages 
			for (Map.Entry<String, CompletionData> myEntry : completionTable.entrySet()) {
				String id = myEntry.getKey();
				CompletionData myData = myEntry.getValue();
				
				Trace.print("{} ==> Valid cmd: {} / Msg: <{}> / for WebCore: {} / Success: {} / Type: {} / Origin: {} / Order group: {} / Order: {}",
						id, myData.getValidForCommand(), myData.getValidForCommandMessage(), myData.getProcessedByWebcore(), myData.getPostProcessedSuccessfully(),
						myData.getObjectType(), myData.getObjectOrigin(), myData.getObjectOrderGroup(), myData.getObjectOrder());
				
				// The first invalid entry's message is kept only when the JSON gave no message of
				// its own. For example, entry X (valid) and entry Y (invalid, "locked") with no
				// JSON message give "locked".
				if (! myData.getValidForCommand()) {
					String errorMsg = myData.getValidForCommandMessage();

					if (message == null)
					   message = errorMsg;
				}
			}		
			// When a message was found, the dedicated error key is used; otherwise the generic
			// completion key is used with the unknown reason.
			if (message != null) 
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Dedicated", new String [] {message});
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String [] {VERSIONING_UNKNOWN_ERROR} );
		}
		
		case VERSIONING_COMPLETION_FAILURE:
		// Any result string other than success or partial, including the empty starting value, is
		// treated as a failure.
		default: {
			if (message == null) message = VERSIONING_UNKNOWN_ERROR;
			Trace.print("{} completion failed with error message: {}", command, message);
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion", new String [] {message} );
		}
		}
		// End Switch 
	} 


}
