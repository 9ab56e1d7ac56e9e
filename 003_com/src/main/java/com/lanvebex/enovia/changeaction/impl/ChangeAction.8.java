package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.PathWithSelectList;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Change Action Implementation
 *
 */
public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {

	protected static final XLogger _log = XLoggerFactory
			.getXLogger(ChangeAction.class);

	// core info
	private String _objectPhysicalId = null;
	private String _ceStamp = null;
	private String _inputStamp = null;

	// Ignored Flowdown Elements
	private String _ignoredFlowDownsStamp = null;

	protected List<FlowDownElement> _ignoredFlowDowns = new ArrayList<>();

	// Flowdown Activities
	private String _flowdownStamp = null;

	protected List<FlowDownActivity> _flowDownActivities = new ArrayList<>();

	@Override
	public synchronized List<FlowDownElement> getIgnoredFlowDownElements(Context ctx, boolean withPopulation) throws Exception {

		_log.trace("getIgnoredFlowDowns start loadFully : {}", withPopulation);

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);

		// Check if the Ignored Flowdown Elements are loaded and up-to-date or not
		boolean isIgnoredUpToDate = false;
		// If the Ignored Flowdown Elements stamp OR ce stamp by the Core API is null,
		// it means that the flowdown elements & internal elements has never been
		// loaded
		if ( _ignoredFlowDownsStamp!=null && _ceStamp!=null ) {

			// The cache is current only when it was built for the same input stamp and the change
			// action's CE stamp in the database still matches the cached one; any mismatch forces
			// a full reload of the paths.
			isIgnoredUpToDate = _ignoredFlowDownsStamp.equals(_inputStamp) && ChangeActionChecks.checkIfCEStampIsUpToDate(ctx, changeActionBO, _ceStamp);
		}
		_log.trace("isUpToDate : {}", isIgnoredUpToDate);

		if (!isIgnoredUpToDate) {

			// Cleared only on reload so a cached list is kept intact between calls whose stamps
			// still match.
			_ignoredFlowDowns.clear();

			// According to the path type "Flowdown" get the path id, the physical id and proxystamp
			// of the first element of the path, and the flowdown identifier and status of the path
			StringList selectList = new StringList();
			String pathsPathIdSelect = "paths[" + ChangeActionUtil.getFlowdownPathType(ctx) + "].path.id";
			String pathsPathElementPhysicalIdSelect = "paths[" + ChangeActionUtil.getFlowdownPathType(ctx) + "].path.element[0].physicalid";
			String pathsPathElementProxyStampSelect = "paths[" + ChangeActionUtil.getFlowdownPathType(ctx) + "].path.element[0].proxystamp";
			String pathsPathFlowdownIdentifierSelect = "paths[" + ChangeActionUtil.getFlowdownPathType(ctx) + "].path.attribute[" + ChangeActionUtil.getAttribute_FlowdownIdentifier(ctx) + "]";
			String pathsPathFlowdownStatusSelect = "paths[" + ChangeActionUtil.getFlowdownPathType(ctx) + "].path.attribute[" + ChangeActionUtil.getAttribute_FlowdownStatus(ctx) + "]";

			selectList.add(pathsPathIdSelect);
			selectList.add(pathsPathElementPhysicalIdSelect);
			selectList.add(pathsPathElementProxyStampSelect);
			selectList.add(pathsPathFlowdownIdentifierSelect);
			selectList.add(pathsPathFlowdownStatusSelect);

			/* Get the "Flowdown" paths of the Change Action */
			BusinessObjectWithSelect changeActionWithSelect = changeActionBO.select(ctx, selectList, false);

			StringList pathIds = changeActionWithSelect.getSelectDataList(pathsPathIdSelect);
			_log.trace("pathIds : {}", pathIds);
			StringList pathPointedPhysicalIds = changeActionWithSelect.getSelectDataList(pathsPathElementPhysicalIdSelect);
			_log.trace("pathPointedPhysicalIds : {}", pathPointedPhysicalIds);
			StringList pathPointedProxyStamps = changeActionWithSelect.getSelectDataList(pathsPathElementProxyStampSelect);
			_log.trace("pathPointedProxyStamps : {}", pathPointedProxyStamps);
			StringList pathIdentifiers = changeActionWithSelect.getSelectDataList(pathsPathFlowdownIdentifierSelect);
			_log.trace("pathIdentifiers : {}", pathIdentifiers);
			StringList pathStatuses = changeActionWithSelect.getSelectDataList(pathsPathFlowdownStatusSelect);
			_log.trace("pathStatuses : {}", pathStatuses);

			// A null id list means the change action has no Flowdown paths, which leaves the cache
			// empty.
			if(pathIds!=null) {
				for (int i = 0; i < pathIds.size(); i ++) {

					// The five select lists are read index by index as parallel lists, so the i-th
					// entry of each belongs to the same Flowdown path; this relies on each list
					// having one value per path, in the same order.
					_ignoredFlowDowns.add(new FlowDownElement(pathIds.get(i), pathIdentifiers.get(i), pathPointedPhysicalIds.get(i), pathPointedProxyStamps.get(i), pathStatuses.get(i)));
				}
			}
		}

		// Population runs on every call, cached or not, because the pointed objects' status and
		// stamps can change without the change action's own stamp changing. With population, the
		// full detail set and the paths of the realized activities are read; otherwise only status
		// and update stamp.
		if(!_ignoredFlowDowns.isEmpty() && withPopulation) {
			List<String> logicalIds = new ArrayList<>();

			for(FlowDownElement ignoredFlowDown : _ignoredFlowDowns) {
				logicalIds.add(ignoredFlowDown.getPointedElementPhysicalId());
			}

			StringList amoSelectList = new StringList();
			String amoAttributeRealizedActivityStatus = "attribute[" + ChangeActionUtil.getProperty(ctx, "attribute_RealizedActivityStatus") + "]";
			String amoAttributeOperationSummary = "attribute[" + ChangeActionUtil.getProperty(ctx, "attribute_OperationSummary") + "]";
			String amoType = "type";
			String amoDescription = "description";
			String amoPhysicalIdSelect = "physicalid";
			String amoLogicalIdSelect = "logicalid";
			String amoMajorId = "majorid";
			String amoId = "id";
			String amoCeStamp = "cestamp";
			String amoUpdateStamp = "updatestamp";
			String amoModifiedGeneric = "modified.generic";
			String amoRaActivityChangeAction = "to["+ChangeActionUtil.getRel_RealizedActivities(ctx)+"].from."+amoPhysicalIdSelect;

			String amoPathsPathWhereIdSelect = "paths[" + ChangeActionUtil.getRealizedWherePathType(ctx) + "].path.id";
			String amoPathsPathBeforeIdSelect = "paths[" + ChangeActionUtil.getRealizedBeforePathType(ctx) + "].path.id";
			String amoPathsPathAfterIdSelect = "paths[" + ChangeActionUtil.getRealizedAfterPathType(ctx) + "].path.id";
			String amoPathsPathTransferredIdSelect = "paths[" + ChangeActionUtil.getRealizedTransferredPathType(ctx) + "].path.id";

			amoSelectList.add(amoAttributeRealizedActivityStatus);
			amoSelectList.add(amoAttributeOperationSummary);
			amoSelectList.add(amoType);
			amoSelectList.add(amoDescription);
			amoSelectList.add(amoPhysicalIdSelect);
			amoSelectList.add(amoLogicalIdSelect);
			amoSelectList.add(amoMajorId);
			amoSelectList.add(amoId);
			amoSelectList.add(amoCeStamp);
			amoSelectList.add(amoUpdateStamp);
			amoSelectList.add(amoModifiedGeneric);
			amoSelectList.add(amoRaActivityChangeAction);
			amoSelectList.add(amoPathsPathWhereIdSelect);
			amoSelectList.add(amoPathsPathBeforeIdSelect);
			amoSelectList.add(amoPathsPathAfterIdSelect);
			amoSelectList.add(amoPathsPathTransferredIdSelect);

			// One batched query for all pointed objects; the result is keyed by physical id below
			// so each element can be matched to its own object regardless of result order.
			BusinessObjectWithSelectList amoWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, logicalIds.toArray(new String [logicalIds.size()]), amoSelectList, false);

			Map<String, BusinessObjectWithSelect> idToAmoWithSelect = new HashMap<>();

			for(BusinessObjectWithSelect amoWithSelect : amoWithSelectList) {

				idToAmoWithSelect.put(amoWithSelect.getSelectData(amoPhysicalIdSelect), amoWithSelect);
			}

			// A set, so a path shared by several realized activities is queried only once. Ids
			// from the Where, Before, After and Transferred path types all go into the same query
			// and map.
			Set<String> pathIds = new HashSet<>();
			
			for(BusinessObjectWithSelect ra : amoWithSelectList) {
				
				String raPhysicalId = ra.getSelectData("physicalid");
				_log.trace("raPhysicalid : {} ", raPhysicalId);
				
				String raWherePathId = ra.getSelectData(amoPathsPathWhereIdSelect);
				_log.trace("raWherePathId : {} ", raWherePathId);
				
				String raBeforePathId = ra.getSelectData(amoPathsPathBeforeIdSelect);
				_log.trace("raBeforePathId : {} ", raBeforePathId);
				
				String raAfterPathId = ra.getSelectData(amoPathsPathAfterIdSelect);
				_log.trace("raAfterPathId : {} ", raAfterPathId);
				
				String raTransferredPathId = ra.getSelectData(amoPathsPathTransferredIdSelect);
				_log.trace("raTransferredPathId : {} ", raTransferredPathId);
				
				// Null or empty selects mean the activity has no path of that type and are left
				// out of the batch query.
				if(raWherePathId!=null && !raWherePathId.isEmpty()) {
					
					pathIds.add(raWherePathId);
				}

				if(raBeforePathId!=null && !raBeforePathId.isEmpty()) {
					
					pathIds.add(raBeforePathId);
				}
				
				if(raAfterPathId!=null && !raAfterPathId.isEmpty()) {
					
					pathIds.add(raAfterPathId);
				}
				
				if(raTransferredPathId!=null && !raTransferredPathId.isEmpty()) {
					
					pathIds.add(raTransferredPathId);
				}
			}
			
			Map<String, PathWithSelect> idToTransferredPathWithSelect = new HashMap<>();
			
			// The path query is skipped when there are no ids; an empty map is still passed on.
			if(!pathIds.isEmpty()) {
				
				StringList pathSelectList = new StringList();
				String pathIdSelect = "id";
				String pathElement0PhysicalId = "element[0].physicalid";
				String pathElement0Type = "element[0].type";
				String pathElement0Kind = "element[0].kind";
				String pathReasonForTransfer = "attribute["+ChangeActionUtil.getAttribute_ReasonForTransfer(ctx)+"].value";
				
				pathSelectList.add(pathIdSelect);
				pathSelectList.add(pathElement0PhysicalId);
				pathSelectList.add(pathElement0Type);
				pathSelectList.add(pathElement0Kind);
				pathSelectList.add(pathReasonForTransfer);
				
				PathWithSelectList transferredPathWithSelectList = Path.getSelectPathData(ctx, pathIds.toArray(new String [pathIds.size()]), pathSelectList,  false);

				for(PathWithSelect transferredPathWithSelect : transferredPathWithSelectList) {

					idToTransferredPathWithSelect.put(transferredPathWithSelect.getSelectData(pathIdSelect), transferredPathWithSelect);
				}
			}
			
			for(FlowDownElement ignoredFlowDown : _ignoredFlowDowns) {

				// The lookup is by the pointed element's physical id; an element whose object was
				// not returned receives null here.
				ignoredFlowDown.fillAMODetails(ctx, idToAmoWithSelect.get(ignoredFlowDown.getPointedElementPhysicalId()), idToTransferredPathWithSelect);
			}
		}
		else {

			// Partial fill: only physical id, realized activity status, update stamp and the
			// owning change action are read, which is the minimum needed to refresh state without
			// the path details.
			List<String> logicalIds = new ArrayList<>();

			for(FlowDownElement ignoredFlowDown : _ignoredFlowDowns) {
				logicalIds.add(ignoredFlowDown.getPointedElementPhysicalId());
			}

			StringList amoSelectList = new StringList();
			String amoPhysicalIdSelect = "physicalid";
			String amoAttributeRealizedActivityStatus = "attribute[" + ChangeActionUtil.getProperty(ctx, "attribute_RealizedActivityStatus") + "]";
			String amoUpdateStamp = "updatestamp";
			String amoRaActivityChangeAction = "to["+ChangeActionUtil.getRel_RealizedActivities(ctx)+"].from."+amoPhysicalIdSelect;

			amoSelectList.add(amoPhysicalIdSelect);
			amoSelectList.add(amoAttributeRealizedActivityStatus);
			amoSelectList.add(amoUpdateStamp);
			amoSelectList.add(amoRaActivityChangeAction);
			
			BusinessObjectWithSelectList amoWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, logicalIds.toArray(new String [logicalIds.size()]), amoSelectList, false);

			Map<String, BusinessObjectWithSelect> idToAmoWithSelect = new HashMap<>();

			for(BusinessObjectWithSelect amoWithSelect : amoWithSelectList) {

				idToAmoWithSelect.put(amoWithSelect.getSelectData(amoPhysicalIdSelect), amoWithSelect);
			}

			for(FlowDownElement ignoredFlowDown : _ignoredFlowDowns) {

				ignoredFlowDown.fillAMODetailsPartially(ctx, idToAmoWithSelect.get(ignoredFlowDown.getPointedElementPhysicalId()));
			}
		}


		// Get the core info
		loadChangeActionBasics(ctx);

		// The stamp is recorded only after a complete load, so an exception earlier in the method
		// leaves the old stamp and the next call reloads. An empty or null input stamp is never
		// stored, so a later call whose input stamp matches it still takes the reload path.
		if (_inputStamp != null && !_inputStamp.isEmpty()) {
			_ignoredFlowDownsStamp = _inputStamp;
		}

		_log.trace("getIgnoredFlowDowns end");

		// A copy is returned so callers cannot change the cached list; the elements themselves are
		// shared.
		return new ArrayList<>(_ignoredFlowDowns);
	}

	@Override
	public synchronized List<FlowDownActivity> getFlowDownActivities(Context ctx, boolean loadFully) throws Exception {

		_log.trace("getFlowDowns start loadFully: {}", loadFully);

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);

		// Check if the Flowdown activities are loaded and up-to-date or not
		boolean isFlowdownUpToDate = false;

		// If the Flowdown activities stamp OR ce stamp by the Core API is null,
		// it means that the flowdown activities & internal elements has never been
		// loaded
		if (_flowdownStamp != null && _ceStamp != null) {

			// Same rule as for ignored flowdowns: the cached activities are reused only when they
			// were built for the current input stamp and the stored CE stamp still matches.
			isFlowdownUpToDate = _flowdownStamp.equals(_inputStamp)  && ChangeActionChecks.checkIfCEStampIsUpToDate(ctx, changeActionBO, _ceStamp);
		}
		_log.trace("isUpToDate : {}", isFlowdownUpToDate);

		if (! isFlowdownUpToDate) {

			// Cleared only on reload; when stamps match the cached activities and their internal
			// elements are reused and only their pointed-object details are refreshed.
			_flowDownActivities.clear();

			// Get the "Flowdown Activities" expansion
			StringList selectList = new StringList();
			selectList.add(ChangeActionConstants.PHYSICALID_SELECTABLE);

			String relPattern = ChangeActionUtil.getRel_FlowdownActivities(ctx);
			String objectPattern = "*";

			// The expansion below needs a transaction, so one is started only when the caller has
			// none; the flag is kept so the finally block aborts only that transaction and never
			// one the caller owns.
			boolean active = ctx.isTransactionActive();
			if (!active) {
				_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
				ctx.start(false);
			}

			ExpansionIterator itr = null;
			try {
				// One-level expansion over the Flowdown Activities relationship with any target
				// type, fetching only each target's physical id; every target becomes one
				// FlowDownActivity in expansion order.
				itr = changeActionBO.getExpansionIterator(ctx, relPattern, objectPattern, selectList, new StringList(), false, true, (short) 1, "", "", (short) 0, false, true, (short) 1024, false);
				while ((itr != null) && itr.hasNext()) {
					RelationshipWithSelect rel = (RelationshipWithSelect)itr.next();
					BusinessObjectWithSelect target = rel.getTarget();

					String flowdownPhysicalId = target.getSelectData(ChangeActionConstants.PHYSICALID_SELECTABLE);
					_log.trace("flowdownPhysicalId : {}", flowdownPhysicalId);

					_flowDownActivities.add(new FlowDownActivity(flowdownPhysicalId));
				}
			} 
			finally {
				// The iterator is closed before the abort so it is released while the transaction
				// it was opened in still exists; both run even when the expansion throws.
				if (itr != null)
					itr.close();
				// Abort only the transaction started here
				if (!active)
					ctx.abort();
			}

			List<String> logicalIds = new ArrayList<>();

			for(FlowDownActivity flowDownActivity : _flowDownActivities) {
				logicalIds.add(flowDownActivity.getPhysicalId());
			}

			StringList aoSelectList = new StringList();
			String aoPhysicalIdSelect = "physicalid";

			String aoPaths = "paths.path.type";
			String aoPathsPathIds = "paths.path.id";

			aoSelectList.add(aoPhysicalIdSelect);
			aoSelectList.add(aoPaths);
			aoSelectList.add(aoPathsPathIds);

			// Reads every path of every activity as two lists, type and id, which are paired by
			// index below.
			BusinessObjectWithSelectList flowdownActivityWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, logicalIds.toArray(new String [logicalIds.size()]), aoSelectList, false);

			/**
			 * Map with physical id as key and map for pathType as value
			 */
			Map<String, Map<String, List<String>>> idToPathTypesMap = new HashMap<>();

			for(BusinessObjectWithSelect flowdownActivityWithSelect : flowdownActivityWithSelectList) {

				String physicalId = flowdownActivityWithSelect.getSelectData("physicalid");
				_log.trace("physicalid : {}", physicalId);

				StringList pathTypes = flowdownActivityWithSelect.getSelectDataList(aoPaths);
				_log.trace("pathTypes : {}", pathTypes);

				StringList pathIds = flowdownActivityWithSelect.getSelectDataList(aoPathsPathIds);
				_log.trace("pathIds : {}", pathIds);

				// Groups the activity's path ids by path type, for example types [Where, Flowdown,
				// Where] with ids [p1, p2, p3] give Where -> [p1, p3] and Flowdown -> [p2].
				Map<String, List<String>> typeToPathIds = new HashMap<>();

				for(int i = 0; i < pathTypes.size(); i++) {

					String pathType = pathTypes.get(i);
					_log.trace("pathType : {}", pathType);

					String pathId = pathIds.get(i);
					_log.trace("pathId : {}", pathId);

					if(typeToPathIds.get(pathType) == null) {
						List<String> pathIdsOfType = new ArrayList<>();
						pathIdsOfType.add(pathId);
						typeToPathIds.put(pathType, pathIdsOfType);
					}
					else {

						typeToPathIds.get(pathType).add(pathId);
					}

				}

				// A later duplicate physical id in the result replaces the earlier entry.
				idToPathTypesMap.put(physicalId, typeToPathIds);			
			}

			List<String> wherePathIds = new ArrayList<>();
			List<String> resolutionPathIds = new ArrayList<>();
			List<String> flowdownPathIds = new ArrayList<>();

			for(Map.Entry<String, Map<String, List<String>>> physicalIdToPathTypeAndPathIds : idToPathTypesMap.entrySet()) {
				
				for(Map.Entry<String, List<String>> pathTypeWithPathIds : physicalIdToPathTypeAndPathIds.getValue().entrySet()) {
										
					String pathType = pathTypeWithPathIds.getKey();
					_log.trace("pathType : {}", pathType);

					List<String> pathIds = pathTypeWithPathIds.getValue();
					_log.trace("pathIds : {}", pathIds);

					// Only the Where, Resolution and Flowdown path types are queried further; ids
					// of other types stay only in the per-activity map.
					if(pathType.equals("Where")) {

						wherePathIds.addAll(pathIds);
					}
					else if(pathType.equals("Resolution")) {

						resolutionPathIds.addAll(pathIds);
					}
					else if(pathType.equals("Flowdown")) {
						
						flowdownPathIds.addAll(pathIds);
					}
				}

			}
			
			_log.trace("wherePathIds : {}", wherePathIds);
			_log.trace("resolutionPathIds : {}", resolutionPathIds);
			_log.trace("flowdownPathIds : {}", flowdownPathIds);

			Map<String, PathWithSelect> idToWherePathWithSelect = new HashMap<>();

			// Each path type is queried only when it has ids, and with the selects its own element
			// needs: Where only the pointed object, Resolution also type and the flowdown and
			// rejected identifiers, Flowdown also proxy stamp and status.
			if(!wherePathIds.isEmpty()) {

				StringList wherePathSelectList = new StringList();
				String wherePathIdSelect = "id";
				String wherePathElement0PhysicalId = "element[0].physicalid";

				wherePathSelectList.add(wherePathIdSelect);
				wherePathSelectList.add(wherePathElement0PhysicalId);

				PathWithSelectList wherePathWithSelectList = Path.getSelectPathData(ctx, wherePathIds.toArray(new String [wherePathIds.size()]), wherePathSelectList,  false);

				for(PathWithSelect wherePathWithSelect : wherePathWithSelectList) {

					idToWherePathWithSelect.put(wherePathWithSelect.getSelectData(wherePathIdSelect), wherePathWithSelect);
				}
			}
			
			Map<String, PathWithSelect> idToResolutionPathWithSelect = new HashMap<>();

			if(!resolutionPathIds.isEmpty()) {
				
				StringList pathSelectList = new StringList();
				String pathIdSelect = "id";
				String pathElement0PhysicalId = "element[0].physicalid";
				String pathElement0Type = "element[0].type";
				String pathFlowdownIdentifier = "attribute["+ChangeActionUtil.getAttribute_FlowdownIdentifier(ctx)+"]";
				String pathFlowdownRejectedIdentifier = "attribute["+ChangeActionUtil.getAttribute_FlowdownRejectedIdentifier(ctx)+"]";
				
				pathSelectList.add(pathIdSelect);
				pathSelectList.add(pathElement0PhysicalId);
				pathSelectList.add(pathElement0Type);
				pathSelectList.add(pathFlowdownIdentifier);
				pathSelectList.add(pathFlowdownRejectedIdentifier);
				
				PathWithSelectList resolutionPathWithSelectList = Path.getSelectPathData(ctx, resolutionPathIds.toArray(new String [resolutionPathIds.size()]), pathSelectList,  false);

				for(PathWithSelect resolutionPathWithSelect : resolutionPathWithSelectList) {

					idToResolutionPathWithSelect.put(resolutionPathWithSelect.getSelectData(pathIdSelect), resolutionPathWithSelect);
				}
			}
			
			Map<String, PathWithSelect> idToFlowdownPathWithSelect = new HashMap<>();

			if(!flowdownPathIds.isEmpty()) {

				StringList pathSelectList = new StringList();
				String pathIdSelect = "id";
				String pathElement0PhysicalId = "element[0].physicalid";
				String pathElement0ProxyStamp = "element[0].proxystamp";
				String pathFlowdownIdentifier = "attribute["+ChangeActionUtil.getAttribute_FlowdownIdentifier(ctx)+"]";
				String pathFlowdownStatus = "attribute["+ChangeActionUtil.getAttribute_FlowdownStatus(ctx)+"]";
				
				pathSelectList.add(pathIdSelect);
				pathSelectList.add(pathElement0PhysicalId);
				pathSelectList.add(pathElement0ProxyStamp);
				pathSelectList.add(pathFlowdownIdentifier);
				pathSelectList.add(pathFlowdownStatus);
				
				PathWithSelectList flowdownPathWithSelectList = Path.getSelectPathData(ctx, flowdownPathIds.toArray(new String [flowdownPathIds.size()]), pathSelectList,  false);

				for(PathWithSelect flowdownPathWithSelect : flowdownPathWithSelectList) {

					idToFlowdownPathWithSelect.put(flowdownPathWithSelect.getSelectData(pathIdSelect), flowdownPathWithSelect);
				}
			}
			
			_log.trace("idToWherePathWithSelect : {}", idToWherePathWithSelect);
			_log.trace("idToResolutionPathWithSelect : {}", idToResolutionPathWithSelect);
			_log.trace("idToFlowdownPathWithSelect : {}", idToFlowdownPathWithSelect);
					
			for(FlowDownActivity flowDownActivity : _flowDownActivities) {
				
				// Each activity builds its internal flowdown elements from these maps; the full or
				// partial fill below depends on those elements being present.
				flowDownActivity.fillPointedElements(ctx, idToPathTypesMap, idToWherePathWithSelect, idToResolutionPathWithSelect, idToFlowdownPathWithSelect);
			}

		}

		if(loadFully) {

			// The pointed objects of all internal elements of all activities are read in one batch
			// rather than per activity.
			List<String> logicalIds = new ArrayList<>();

			for(FlowDownActivity flowDownActivity : _flowDownActivities) {

				List<FlowDownElement> internalFlowDownElements = flowDownActivity.getInternalFlowDownElements();

				for(FlowDownElement internalFlowDownElement : internalFlowDownElements) {

					logicalIds.add(internalFlowDownElement.getPointedElementPhysicalId());
				}
			}

			StringList amoSelectList = new StringList();
			String amoAttributeRealizedActivityStatus = "attribute[" + ChangeActionUtil.getProperty(ctx, "attribute_RealizedActivityStatus") + "]";
			String amoAttributeOperationSummary = "attribute[" + ChangeActionUtil.getProperty(ctx, "attribute_OperationSummary") + "]";
			String amoType = "type";
			String amoDescription = "description";
			String amoPhysicalIdSelect = "physicalid";
			String amoLogicalIdSelect = "logicalid";
			String amoMajorId = "majorid";
			String amoId = "id";
			String amoCeStamp = "cestamp";
			String amoUpdateStamp = "updatestamp";
			String amoModifiedGeneric = "modified.generic";
			String amoRaActivityChangeAction = "to["+ChangeActionUtil.getRel_RealizedActivities(ctx)+"].from."+amoPhysicalIdSelect;

			String amoPathsPathWhereIdSelect = "paths[" + ChangeActionUtil.getRealizedWherePathType(ctx) + "].path.id";
			String amoPathsPathBeforeIdSelect = "paths[" + ChangeActionUtil.getRealizedBeforePathType(ctx) + "].path.id";
			String amoPathsPathAfterIdSelect = "paths[" + ChangeActionUtil.getRealizedAfterPathType(ctx) + "].path.id";
			String amoPathsPathTransferredIdSelect = "paths[" + ChangeActionUtil.getRealizedTransferredPathType(ctx) + "].path.id";

			amoSelectList.add(amoAttributeRealizedActivityStatus);
			amoSelectList.add(amoAttributeOperationSummary);
			amoSelectList.add(amoType);
			amoSelectList.add(amoDescription);
			amoSelectList.add(amoPhysicalIdSelect);
			amoSelectList.add(amoLogicalIdSelect);
			amoSelectList.add(amoMajorId);
			amoSelectList.add(amoId);
			amoSelectList.add(amoCeStamp);
			amoSelectList.add(amoUpdateStamp);
			amoSelectList.add(amoModifiedGeneric);
			amoSelectList.add(amoRaActivityChangeAction);
			amoSelectList.add(amoPathsPathWhereIdSelect);
			amoSelectList.add(amoPathsPathBeforeIdSelect);
			amoSelectList.add(amoPathsPathAfterIdSelect);
			amoSelectList.add(amoPathsPathTransferredIdSelect);

			BusinessObjectWithSelectList amoWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, logicalIds.toArray(new String [logicalIds.size()]), amoSelectList, false);

			Map<String, BusinessObjectWithSelect> idToAmoWithSelect = new HashMap<>();

			for(BusinessObjectWithSelect amoWithSelect : amoWithSelectList) {

				idToAmoWithSelect.put(amoWithSelect.getSelectData(amoPhysicalIdSelect), amoWithSelect);
			}

			// Deduplicated for the same reason as with ignored flowdowns: one path may be reached
			// from several realized activities.
			Set<String> pathIds = new HashSet<>();
			
			for(BusinessObjectWithSelect ra : amoWithSelectList) {
				
				String raPhysicalId = ra.getSelectData("physicalid");
				_log.trace("raPhysicalid : {} ", raPhysicalId);
				
				String raWherePathId = ra.getSelectData(amoPathsPathWhereIdSelect);
				_log.trace("raWherePathId : {} ", raWherePathId);
				
				String raBeforePathId = ra.getSelectData(amoPathsPathBeforeIdSelect);
				_log.trace("raBeforePathId : {} ", raBeforePathId);
				
				String raAfterPathId = ra.getSelectData(amoPathsPathAfterIdSelect);
				_log.trace("raAfterPathId : {} ", raAfterPathId);
				
				String raTransferredPathId = ra.getSelectData(amoPathsPathTransferredIdSelect);
				_log.trace("raTransferredPathId : {} ", raTransferredPathId);
				
				if(raWherePathId!=null && !raWherePathId.isEmpty()) {
					
					pathIds.add(raWherePathId);
				}

				if(raBeforePathId!=null && !raBeforePathId.isEmpty()) {
					
					pathIds.add(raBeforePathId);
				}
				
				if(raAfterPathId!=null && !raAfterPathId.isEmpty()) {
					
					pathIds.add(raAfterPathId);
				}
				
				if(raTransferredPathId!=null && !raTransferredPathId.isEmpty()) {
					
					pathIds.add(raTransferredPathId);
				}
			}
			
			Map<String, PathWithSelect> idToTransferredPathWithSelect = new HashMap<>();
			
			if(!pathIds.isEmpty()) {
				
				StringList pathSelectList = new StringList();
				String pathIdSelect = "id";
				String pathElement0PhysicalId = "element[0].physicalid";
				String pathElement0Type = "element[0].type";
				String pathElement0Kind = "element[0].kind";
				String pathReasonForTransfer = "attribute["+ChangeActionUtil.getAttribute_ReasonForTransfer(ctx)+"].value";
				
				pathSelectList.add(pathIdSelect);
				pathSelectList.add(pathElement0PhysicalId);
				pathSelectList.add(pathElement0Type);
				pathSelectList.add(pathElement0Kind);
				pathSelectList.add(pathReasonForTransfer);
				
				PathWithSelectList transferredPathWithSelectList = Path.getSelectPathData(ctx, pathIds.toArray(new String [pathIds.size()]), pathSelectList,  false);

				for(PathWithSelect transferredPathWithSelect : transferredPathWithSelectList) {
					
					idToTransferredPathWithSelect.put(transferredPathWithSelect.getSelectData(pathIdSelect), transferredPathWithSelect);
				}
			}

			for(FlowDownActivity flowDownActivity : _flowDownActivities) {

				// The whole map is passed, so each activity picks its own elements' objects by
				// physical id.
				flowDownActivity.fillAMODetails(ctx, idToAmoWithSelect, idToTransferredPathWithSelect);
			}
		}
		else {

			// Light refresh of the internal elements' pointed objects: status, update stamp and
			// owning change action only.
			List<String> logicalIds = new ArrayList<>();

			for(FlowDownActivity flowDownActivity : _flowDownActivities) {

				List<FlowDownElement> internalFlowDownElements = flowDownActivity.getInternalFlowDownElements();

				for(FlowDownElement internalFlowDownElement : internalFlowDownElements) {

					logicalIds.add(internalFlowDownElement.getPointedElementPhysicalId());
				}
			}

			StringList amoSelectList = new StringList();
			String amoPhysicalIdSelect = "physicalid";
			String amoAttributeRealizedActivityStatus = "attribute[" + ChangeActionUtil.getProperty(ctx, "attribute_RealizedActivityStatus") + "]";
			String amoUpdateStamp = "updatestamp";
			String amoRaActivityChangeAction = "to["+ChangeActionUtil.getRel_RealizedActivities(ctx)+"].from."+amoPhysicalIdSelect;

			amoSelectList.add(amoPhysicalIdSelect);
			amoSelectList.add(amoAttributeRealizedActivityStatus);
			amoSelectList.add(amoUpdateStamp);
			amoSelectList.add(amoRaActivityChangeAction);
			
			BusinessObjectWithSelectList amoWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, logicalIds.toArray(new String [logicalIds.size()]), amoSelectList, false);

			Map<String, BusinessObjectWithSelect> idToAmoWithSelect = new HashMap<>();

			for(BusinessObjectWithSelect amoWithSelect : amoWithSelectList) {

				idToAmoWithSelect.put(amoWithSelect.getSelectData(amoPhysicalIdSelect), amoWithSelect);
			}

			for(FlowDownActivity flowDownActivity : _flowDownActivities) {

				flowDownActivity.fillAMODetailsPartially(ctx, idToAmoWithSelect);
			}
		}


		// Get the core info
		loadChangeActionBasics(ctx);

		// Recorded last, after loading succeeded, so a failed load is retried on the next call; a
		// null or empty input stamp is not stored.
		if (_inputStamp != null && !_inputStamp.isEmpty()) {
			_flowdownStamp = _inputStamp;
		}

		_log.trace("getFlowDowns end");

		// A copy of the cached list; the activity objects are shared with the cache.
		return new ArrayList<>(_flowDownActivities);
	}

}
