package com.lanvebex.enovia.versioning.core.integration;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.transaction.ENOVersioningTransaction;
import com.lanvebex.enovia.versioning.core.transaction.TRANSMODE;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningQueryBuilder;
import com.lanvebex.enovia.versioning.core.util.ExprOp;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemGeneric;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningSemanticRelationship;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.TransactionListener;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Transaction listener attaching the versions created or modified in a transaction to their items on commit
 */
public class ENOVersioningImportTransactionListener extends ENOVersioningTransaction implements TransactionListener {

	static final String ERROR_EXCEPTION_CATCHED		= "ENOVersioningImportTransactionListener failed";
	
	public ENOVersioningImportTransactionListener() {
	}

	public ENOVersioningImportTransactionListener(TRANSMODE transmode) {
		// The mode argument is ignored; this listener always runs in IMPORT mode.
		super(TRANSMODE.IMPORT);
	}

	/**
	 * Traces the transaction stamp and parameters
	 */
	@Override
	public void onStart(Context context) 
	{
        if(_log.isTraceEnabled())
        {    
    		_log.trace( "--> ENOVersioningImportTransactionListener::onStart()");
    		// get CE_STAMP
    		String str = null;
    		try {
        		str = context.getCEStamp();
    		}
    		catch (Exception ex) {
        		_log.trace("Listener ENOVersioningImportTransactionListener failed: No access to transaction CESTAMP");
    		}
    		_log.trace(" Transaction CESTAMP: {}", str);
    		Map data = context.getTransactionParams().getData();
    		if (data != null && !data.isEmpty()) {
    			_log.trace(" Parameters: ");
    	        for (Entry<Object, Object> param : ((Set<Entry<Object, Object>>) data.entrySet())) 
    	        {
        			_log.trace(" {} --> {}", param.getKey(), param.getValue());
    	        }
    		}
        	Exception exc = new Exception();
        	exc.printStackTrace();
    		_log.trace( "<-- ENOVersioningImportTransactionListener::onStart()");    		
        }
	}

	/**
	 * Attaches the versions created or modified in the transaction to their items and updates the Semantic Version graph
	 */
	@Override
	public void onCommit(Context context)
	{
		_log.trace( "--> ENOVersioningImportTransactionListener::onCommit()");
		
		ENOVersioningCache cache = new ENOVersioningItemVersionServices().getCache();
		
		// collect the objects tracked in the current transaction
		try {
			// If analysis of the transaction fails, processing still continues with whatever the
			// tracker map holds.
			super.analyzedCurrentTransaction(context);
		} catch (Exception ex) {
			_log.trace( ERROR_EXCEPTION_CATCHED);
		}

		List<String>	listGenericPlm =  new ArrayList<>();
		Set<String> 	listOther = new HashSet<>();
		
        for (Entry<String,ENOVersioningVersion> entry : super.getObjectTrackerMap().entrySet()) 
        {
        	ENOVersioningVersion ver = entry.getValue();
        	String phyId = ver.getId();
        	// Objects of type GenericPLMItem are processed as items; every other tracked object is
        	// treated as a candidate version.
        	if (ver.getType().equals("GenericPLMItem")){
        		listGenericPlm.add(phyId);
        		_log.trace( "One GenericPLMItem found as created/modified ==> phyId: {} / name: {}", phyId, ver.getName());
        	}
        	else
        		listOther.add(phyId);
        }
        
		// optimization: read "other" objects en-masse to cache them
        ENOVersioningBatchRead batchRead = new ENOVersioningBatchRead(cache);
		// Loading all non-item objects in one batch fills the cache that the factory lookup and
		// getContentBO read from below.
		batchRead.loadBOs(context, new StringList(listOther.toArray(new String[0])), Selectable.FACTORY);

		// optimization: get handler factories
		Map<String,ENOVersioningItemVersionHandlerFactory>	res = new  HashMap<>();
		Map<String,ENOVersioningVersionImpl>	mapVers = new  HashMap<>();
		try {
			ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, cache, listOther, res);
			
			for (Entry<String, ENOVersioningItemVersionHandlerFactory> entry : res.entrySet()) {
				String nodeId = entry.getKey();
				ENOVersioningItemVersionHandlerFactory factory = entry.getValue();
				// only factories working in version mode 2
				if (factory == null || factory.getVersionMode() != 2)
					continue;
				// create a version implementation for the current object
				ENOVersioningVersionImpl version = factory.createVersion(nodeId);
				mapVers.put(nodeId, version);
				version.setVersionFromContent(context, cache.getContentBO(nodeId));
			}

		} catch (ENOVersioningException e) {
			e.printStackTrace();
			return;
		}

		List<ENOVersioningVersionImpl>		addedVersions = new ArrayList<>();
		Map<String,ENOVersioningVersionImpl> mapFamilyVersions = new HashMap<>();
		Map<String,ENOVersioningVersionImpl> mapExistVersions = new HashMap<>();

		// variables used for naming objects
		ENOVersioningVersionImpl	versionImpl = null;
		String						versionType = null;
		String						itemPhysicalId = null;
		// variables to store Item properties and attributes
		boolean						isModelIRPC = false;
		boolean						isModelMinorOnly = false;
		boolean						isShallowCloneModel = false;
		String						versionId = null;
    	String						copyfrom = null;
    	// variables to store ID of versions existing in Version graph
    	Set<String>					phyIdsFromVersionGraph = new HashSet<>();
    	int							numbOfEdges = 0;
    	String						currentMajorOrMinorId = null;
    	StringList 					slResultsFromSemanticVersionGraph = new StringList();
    	slResultsFromSemanticVersionGraph.add("to[hasSemanticVersion].attribute[hasSemanticVersion.fromFamilyId]");
    	slResultsFromSemanticVersionGraph.add("to[hasSemanticVersion].attribute[hasSemanticVersion.toFamilyId]");
    	slResultsFromSemanticVersionGraph.add("to[hasSemanticVersion].attribute[hasSemanticVersion.intentVersionType]");
		BusinessObjectWithSelect 	bow = null;
		StringList 					slBuildSelectForSystematicID = ENOVersioningItemMinor.buildSelectableForVersionloading();
		slBuildSelectForSystematicID.add("physicalid");

		// Graph and item updates run under a pushed context; if the push fails nothing is
		// attached, and the pop in the finally block must balance every successful push.
		try {
			ContextUtil.pushContext(context, null, null, null);
		} catch (FrameworkException e1) {
			return;
		}
		
		// loop on all generic PLM items
        try {
        	// create versions of not yet registered objects
	        for (Entry<String,ENOVersioningVersionImpl> entry : mapVers.entrySet()) 
	        {
	        	ENOVersioningVersionImpl version = entry.getValue();
	        	// persist version object
	        	version.getFactory().createItem(context, version);
	        }
	        // loop on all PLM objects of Item family (baseline) type
	        for (String phyId : listGenericPlm)
	        {
	        	addedVersions.clear();
	        	ENOVersioningItemGeneric genericItem = (ENOVersioningItemGeneric) cache.getItemFromCache(phyId);
	        	// load Versions of current version if already exist in Matrix
	        	genericItem.loadItemVersionsWithAncestors(context);
	        	genericItem.loadItemVersions(context, null);
	        	List<ENOVersioningVersionImpl> itemVersions =  genericItem.getItemVersions();
				// load into brain used labels from concerned Genericitem
	        	genericItem.load(context);
	        	// get properties
		    	isModelIRPC = genericItem.isIRPC();
		    	isModelMinorOnly = genericItem.isMinorOnly();
		    	isShallowCloneModel = genericItem.isDoubleIndex();
		    	// get ID
		    	String genericFamilyId = genericItem.getFamilyId();

		    	ENOVersioningItemVersionHandlerFactory ivhf = null;
		    	_log.trace( "\n--> GenericPLMItem: phyId {} / versionId {} / IRPC {} / isDoubleIndex {} / Minor {}\n", 
		    			phyId, genericFamilyId,isModelIRPC, isShallowCloneModel,isModelMinorOnly);

		    	// Every version already attached is recorded in mapExistVersions so that later
		    	// steps never attach it twice; this map is never cleared, so it also spans items
		    	// and the second pass.
		    	if (!itemVersions.isEmpty()) {
		    		_log.trace( "+++ Marked all versions ({}) already attached to Item as not to be analyzed\n", itemVersions.size());
		    		itemVersions.forEach((v) -> {
		    			mapExistVersions.put(v.getPhysicalId(), v);
		    		});
		    		ENOVersioningVersionImpl versionifAlreadyAttachedToItem = itemVersions.get(0);
		    		versionifAlreadyAttachedToItem.getType();
		    		// Once the item already has versions, the family id of its first attached
		    		// version replaces the item's own family id for the attachment step below.
		    		genericFamilyId = versionifAlreadyAttachedToItem.getVersionId();
		    		versionifAlreadyAttachedToItem.getLogicalId();
		    		versionifAlreadyAttachedToItem.getVault();
		    	}
		    	
		    	// get phIds presents in SemanticVersioning graph present in GenericItem 
		    	BusinessObjectWithSelect bowGenericPlm = genericItem.getItemBO().select(context, slResultsFromSemanticVersionGraph);
		    	StringList slFromNode =bowGenericPlm.getSelectDataList("to[hasSemanticVersion].attribute[hasSemanticVersion.fromFamilyId]");
		    	StringList slToNode = bowGenericPlm.getSelectDataList("to[hasSemanticVersion].attribute[hasSemanticVersion.toFamilyId]");
		    	StringList slIntent =bowGenericPlm.getSelectDataList("to[hasSemanticVersion].attribute[hasSemanticVersion.intentVersionType]");
		    	phyIdsFromVersionGraph.clear();
		    	// The three select lists are read in parallel by index, so they are assumed to
		    	// have the same length as the from-list; a null from-list means the item has no
		    	// incoming edge and the loop is skipped.
		    	numbOfEdges = null == slFromNode ? 0 : slFromNode.size();
		    	_log.trace( " + Number of version current in the Version Graph: {}", numbOfEdges);
		    	for (int count = 0; count < numbOfEdges; count++) {
		    		String fromNodeId = (String) slFromNode.get(count);
		    		String toNodeId = (String) slToNode.get(count);
		    		int tempTypeVersion = Integer.parseInt((String) slIntent.get(count));
		    		// The stored intent attribute is used as an ordinal into the relation type
		    		// enum, so reordering that enum changes how existing edges are read; a
		    		// non-numeric value throws NumberFormatException and an out-of-range value
		    		// throws ArrayIndexOutOfBoundsException, both caught by the outer handler,
		    		// which then skips all remaining items.
		    		ENOVersioningSemanticRelationType resultAsEnum = ENOVersioningSemanticRelationType.values()[tempTypeVersion];
		    		_log.trace( " + Semantic Version Edge: from <{}> to <{}> type: {}", fromNodeId, toNodeId, resultAsEnum);
		    		phyIdsFromVersionGraph.add(fromNodeId);
		    		// A SPINOFF edge contributes only its origin family id, so the target of a
		    		// spin-off is never attached to this item from the graph.
		    		if(resultAsEnum != ENOVersioningSemanticRelationType.SPINOFF)
			    		phyIdsFromVersionGraph.add(toNodeId);
				}
		    	
		    	Iterator<String> iterator = phyIdsFromVersionGraph.iterator();
				while (iterator.hasNext()) {
					String phIdVersionFamilyId =  iterator.next();  
					// Minor only models: attach the version directly, without querying its major
					if (isModelMinorOnly == true) {
						// In minor-only models graph node ids are version physical ids, so they
						// can be attached directly without a major id query.
						if  (!mapExistVersions.containsKey(phIdVersionFamilyId)) {
							versionImpl = genericItem.createOrUpdateIsVersionOf(context, phIdVersionFamilyId, null);
							mapExistVersions.put(phIdVersionFamilyId, versionImpl);
						}
						continue;
					}


					// Major Only: get all BOs sharing the major id
					ENOVersioningQueryBuilder qbGetBOsInTransaction = new ENOVersioningQueryBuilder().whereExpr(ExprOp.EQ, "majorid", phIdVersionFamilyId);
					_log.trace( "Where clause to get all BOs having a certain Major id current transaction: {}", qbGetBOsInTransaction.getWhereExpression());

					QueryIterator qiGetBOsInTransaction = null; 
					try {
						_log.trace( "Run query to get all BOs modified in the transaction...");
						qiGetBOsInTransaction = qbGetBOsInTransaction.getIterator(context, slBuildSelectForSystematicID, (short) 0);
						if (qiGetBOsInTransaction != null) {
							int indexOfVersionFound = 0;
							while (qiGetBOsInTransaction.hasNext()) {
								indexOfVersionFound = indexOfVersionFound + 1;
								_log.trace( "Analyze result {}", indexOfVersionFound);
								bow = (BusinessObjectWithSelect) qiGetBOsInTransaction.next();
								if (bow != null) {
									String phId_Object = bow.getSelectData("physicalid");
									if (phId_Object != null && !phId_Object.isEmpty()) {
										// check if id exist in item minors
										if  (!mapExistVersions.containsKey(phId_Object))	{
											// not found in item bucket. therefore, need to cache version
											
											ENOVersioningVersionImpl ver = cache.getVersionFromCache(phId_Object);
											if (ver == null) {
												// The first unknown version of an item resolves the
												// handler factory, which fills the cache; the model
												// flags are then refreshed from that version and
												// override the ones read from the item.
												if (null == ivhf) {
													// the factory of the GenericPLMItem has not been used until here: GET ITS FACTORY
													ivhf = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(context, cache, phId_Object, false);
													ver = cache.getVersionFromCache(phId_Object);
													// If the factory lookup does not cache this id, ver
													// stays null and this line throws, which ends the
													// whole item loop through the outer catch.
													isModelIRPC = ver.isIRPC();
													isModelMinorOnly = ver.isMinorOnly();
													isShallowCloneModel = ver.isDoubleIndex();
												} 
												else { 
													// factory already known: build the version from the selected data
													ver = ivhf.createVersion(phId_Object);
													ver.setVersionFromSelect(context, bow);
												}
	
											}
											
											// add major of versions from BOW modified in the current transaction
											versionImpl = genericItem.createOrUpdateIsVersionOf(context, phId_Object, null);
											// The cached or newly built version is recorded, not
											// the value returned by the attach call.
											mapExistVersions.put(phId_Object, ver);
											if (_log.isTraceEnabled()) {
												_log.trace( "Add one version on the Version Graph from Semantic Version Graph ==> phyId: {} / Name: {} {} ", phId_Object, ver.getLabel(), ver.getCode());
											}									
										}
									}
								}
							}
						}
						// The query builder is closed only on success, while the iterator is
						// always closed in the finally block.
						qbGetBOsInTransaction.close(context);
					} catch (Exception ex) {
						ex.printStackTrace();
						_log.trace( ERROR_EXCEPTION_CATCHED);
					} finally {
						if (null != qiGetBOsInTransaction) {
							qiGetBOsInTransaction.close();
							qiGetBOsInTransaction = null;
						}
					}
				}
				_log.trace( "+++ Attach all versions having the good migration criteria\n");
				// scan all versions planned for the current baseline	        	
				if (null != genericFamilyId && !genericFamilyId.isEmpty()) 
				{
					// create all required version (just bind them to Item)
					genericItem.loadItemVersionsWithAncestors(context);
		        	List<ENOVersioningVersionImpl> itemVersionsList =  genericItem.getItemVersions();
					mapFamilyVersions.clear();
		        	// create mappings corresponding to versions 
		        	for (ENOVersioningVersionImpl v : itemVersionsList) {
		        		String versionPhyId = v.getPhysicalId();
		        		// bind created version to Item
		        		if (!mapExistVersions.containsKey(versionPhyId)) {
		        			mapExistVersions.put(versionPhyId, v);
		        			// For IRPC models the version's copy-from origin is passed so the
		        			// attach call also creates the edge to that origin; otherwise no
		        			// origin edge is made.
		        			if (isModelIRPC)
			        			copyfrom = v.setCopyFrom(context);
			        		else
			        			copyfrom = null;
		        			genericItem.createOrUpdateIsVersionOf(context, versionPhyId, copyfrom);
			        		if (_log.isTraceEnabled()) {
			        			_log.trace( "--> Version {} ({} {}) has been added to Item", versionPhyId, v.getLabel(), v.getCode());
			        		}
			        		// keep track of new items
			        		addedVersions.add(v);
		        		}
		        		else
		        		{
			        		if (_log.isTraceEnabled()) {
			        			_log.trace( "--> Version {} ({} {}) already known by Item", versionPhyId, v.getLabel(), v.getCode());
			        		}
		        		}
		        		// The family map is keyed by physical id in minor-only models and by major
		        		// id otherwise, matching the node ids of the semantic graph; two versions
		        		// with the same major id keep only the last one.
		        		if (isModelMinorOnly == true)
		        			currentMajorOrMinorId = v.getPhysicalId();
		        		else
		        			currentMajorOrMinorId = v.getMajorId();
			        	mapFamilyVersions.put(currentMajorOrMinorId, v);
		        	}
		        	
		        	// add all added versions to Version Graph
		        	for (ENOVersioningVersionImpl v : addedVersions) {
						// Update the Version Graph
			        	updateVersionGraphAfterVersionAdd(context, genericItem, v, mapFamilyVersions);
		        	}
				}
	        }
		} catch (Exception ex) {
			ex.printStackTrace();
			_log.trace( ERROR_EXCEPTION_CATCHED);
		} finally {
			try {
				ContextUtil.popContext(context);
			} catch (MatrixException e) {
				_log.trace( "Error at popContext");
			}
		}

		// The second pass gets its own push and pop so that a failure in the first pass does not
		// leave the context pushed.
		try {
			ContextUtil.pushContext(context, null, null, null);
		} catch (FrameworkException e1) {
			return;
		}

		// loop on the versions created for the objects handled in version mode 2
        try {
	        for (Entry<String,ENOVersioningVersionImpl> entry : mapVers.entrySet()) 
	        {
	        	String nodeId = entry.getKey();
	        	ENOVersioningVersionImpl version = entry.getValue();
	        	
				// get Version properties
	        	versionId = version.getVersionId();
	        	version.getLogicalId();
	        	versionType = version.getType();
	        	version.getVault();
	        	
				if (_log.isTraceEnabled()) {
					_log.trace( "\n--> Version: physicalId {} ({} {})\n", nodeId, version.getLabel(), version.getCode());
				}
				// Versions already attached by the item pass, or earlier in this pass, are skipped
				// so each version is attached to an item at most once.
				if (mapExistVersions.containsKey(nodeId)) {
					if (_log.isTraceEnabled()) {
						_log.trace( "--> Version {} ({}) already found on previous operations...", nodeId, version.getCode());
					}
                    continue;
				}
				try {
		        	// check if an GenericPLMItem has this version as member
		        	List<String>	itemIds;
		        	if (_log.isTraceEnabled()) {
						_log.trace( "--> Need to search if Version (phyId: {} / Code: {} / versionid: {}) need to be attached to an existing Item ...", nodeId, version.getCode(), versionId);
					}
		        	// Only the first item found for this type and family id is used; any others
		        	// are ignored.
		        	itemIds = ENOVersioningItemGeneric.getItemByFamilyId(context, versionType, versionId);
		        	if (itemIds != null && !itemIds.isEmpty()) {
			        	isModelIRPC = version.isIRPC();
						isModelMinorOnly = version.isMinorOnly();
						isShallowCloneModel = version.isDoubleIndex();
		        		itemPhysicalId = itemIds.get(0);
		        		_log.trace( "   * Found one Item relying on versionid search: {}", itemPhysicalId);
		        		// OK we found one: add current version to found Item. First check if it has not already been added.
		        		// instantiate relevant class
		        		ENOVersioningItemGeneric genericItem = (ENOVersioningItemGeneric) version.getFactory().createItem(itemPhysicalId);
						// load baseline: already added versions & Version Graph
		        		genericItem.load(context);
		        		genericItem.loadItemVersions(context, version);
		        		List<ENOVersioningVersionImpl> itemVersions =  genericItem.getItemVersions();
		        		itemVersions.forEach((v) -> {
		        			mapExistVersions.put(v.getPhysicalId(), v);
		        		});

		        		// mapExistVersions was just filled from this item's versions, so this
		        		// check detects a version that is already attached to the found item.
		        		if (!mapExistVersions.containsKey(nodeId)) {
		        			mapExistVersions.put(nodeId, version);
			        		// version not present in Item, need to add it
			        		// Create the edge to current origin (copyfrom)
			        		if (isModelIRPC)
			        			copyfrom = version.setCopyFrom(context);
			        		else
			        			copyfrom = null;
		                	genericItem.createOrUpdateIsVersionOf(context, nodeId, copyfrom);
			        		if (_log.isTraceEnabled()) {
			        			_log.trace( "   * Version {} ({} {}) has been added to Item", nodeId, version.getLabel(), version.getCode());
			        		}
		        		}
		        		else
		        		{
			        		_log.trace( "   * Version {} already attached to an Item...", nodeId);
		        			continue;
		        		}
		        		
		        		// Update Version Graph
		        		genericItem.loadItemVersionsWithAncestors(context);
		        		itemVersions =  genericItem.getItemVersions();
			        	mapFamilyVersions.clear();
			        	// create mappings corresponding to versions attached to GenericItem
			        	
			        	for (ENOVersioningVersionImpl v : itemVersions) {
			        		if (isModelMinorOnly == true) {
				        		String pId = v.getPhysicalId();
			        			mapFamilyVersions.put(pId, v);
			        			currentMajorOrMinorId = v.getPhysicalId();
			        		}
			        		else
			        		{
				        		String mId = v.getMajorId();
			        			mapFamilyVersions.put(mId, v);
			        			currentMajorOrMinorId = v.getMajorId();
			        		}
			        	}
			        	updateVersionGraphAfterVersionAdd(context, genericItem, version, mapFamilyVersions);
			        }
				} catch (Exception ex) {
					ex.printStackTrace();
					_log.trace( ERROR_EXCEPTION_CATCHED);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			_log.trace( ERROR_EXCEPTION_CATCHED);
		} finally {
			try {
				ContextUtil.popContext(context);
			} catch (MatrixException e) {
				_log.trace( "Error at popContext");
			}
		}
		_log.trace( "<-- ENOVersioningImportTransactionListener::onCommit()");
	}

	/**
	 * Only traces the abort
	 */
	@Override
	public void onAbort(Context context)
	{
		// nothing
		_log.trace( " --  ENOVersioningImportTransactionListener::onAbort()");
	}
	
	
	/** Update Version Semantic graph after new version is added
	 * 
	 * @param context 	Matrix context
	 * @param item		Item to which added version is attached
	 * @param newVersion New version just added
	 * @param mapExistingVersions known versions
	 * @throws ENOVersioningException in case of any error
	 */
	private void updateVersionGraphAfterVersionAdd(Context context, ENOVersioningItemGeneric item, ENOVersioningVersionImpl newVersion, Map<String,ENOVersioningVersionImpl>	mapExistingVersions) throws ENOVersioningException {
		_log.trace( "--> ENOVersioningImportTransactionListener::updateVersionGraphAfterVersionAdd()");
    	String migratedId = newVersion.getPhysicalId();
    	String version =newVersion.getVersionId();

		boolean	isModelMinorOnly = newVersion.isMinorOnly();
		int orderOfVersionBeingAdded;
		String currentNodeFamilyId = null;
		// Minor-only models compare minor orders and use physical ids as node ids; other models
		// use major orders and major ids.
		if (isModelMinorOnly == true) {
			orderOfVersionBeingAdded =newVersion.getMinorOrder();
			currentNodeFamilyId =newVersion.getPhysicalId();
		}
		else {
			orderOfVersionBeingAdded =newVersion.getMajorOrder();
			currentNodeFamilyId =newVersion.getMajorId();
		}
		_log.trace( "--> Update Semantic Version graph for {} / code: {} / order: {} / family Id: {}", migratedId, newVersion.getCode(), orderOfVersionBeingAdded, currentNodeFamilyId);
		// first check if an EVOLUTION edge of the graph already places the version being added
    	boolean okToAdd = true;
    	String skipAncestorFamilyId = null;
    	int skipAncestorFamilyOrder = -1;
    	String skipSuccessorFamilyId = null;
    	int skipSuccessorFamilyOrder = -1;
		// get the current graph...
		List<ENOVersioningSemanticRelationship> items = item.GetSemanticGraph(context);
		for(ENOVersioningSemanticRelationship x : items) {
			// is version being added part of this relation?
			String ancestorFamilyId = x.getAncestorFamilyId();
			String sucessorFamilyId = x.getSuccessorFamilyId();
			// Only edges whose two ends are both known versions of this item are considered; all
			// others are ignored.
			if (mapExistingVersions.containsKey(ancestorFamilyId)
					&& mapExistingVersions.containsKey(sucessorFamilyId)) {
				// yes
				ENOVersioningVersionImpl ancestor = mapExistingVersions.get(ancestorFamilyId);
				// check id that ancestor is same as current version family
				if (version.equals(ancestor.getVersionId()) == true) {
					// version being added and ancestor belong to same family. Now check if relation is EVOLUTION
					if (x.getType() == ENOVersioningSemanticRelationType.EVOLUTION) {
						// let's see if version of ancestor is older than version being added 
						int ancestorFamilyOrder = -1;
						if (isModelMinorOnly == true)
							ancestorFamilyOrder =ancestor.getMinorOrder();
						else
							ancestorFamilyOrder =ancestor.getMajorOrder();
						
						if (ancestorFamilyOrder < orderOfVersionBeingAdded) {
							// we have to check the child of this link
							ENOVersioningVersionImpl successor = mapExistingVersions.get(sucessorFamilyId);
							int sucessorFamilyOrder = -1;
							if (isModelMinorOnly == true)
								sucessorFamilyOrder =successor.getMinorOrder();
							else
								sucessorFamilyOrder =successor.getMajorOrder();
							
							if (sucessorFamilyOrder > orderOfVersionBeingAdded) {
								// then we need to insert the required link -- it will automatically remove existing one
								_log.trace( "   * Need to insert an EVOLUTION before EVOLUTION with ancestor order {} & successor order {}", ancestorFamilyOrder, sucessorFamilyOrder);
								// The insert call is expected to replace the enclosing edge, and
								// the local list is patched to match so later checks see the new
								// shape.
								item.InsertSemanticVersionRelationship(context, currentNodeFamilyId, sucessorFamilyId);
								// remove the overlapping link (helps for local analysis below)
								x.modifyEdge(currentNodeFamilyId, sucessorFamilyId, ENOVersioningSemanticRelationType.EVOLUTION);
								
								//add the new link (helps for local analysis below)
								items.add(new ENOVersioningSemanticRelationship(null, ancestorFamilyId, currentNodeFamilyId, ENOVersioningSemanticRelationType.EVOLUTION));
								okToAdd = false;
								break;
							} // end of successor check
							else
								if (sucessorFamilyOrder < orderOfVersionBeingAdded) {
									// keep the closest older successor as future ancestor
									if(skipAncestorFamilyOrder < sucessorFamilyOrder) {
										skipAncestorFamilyOrder = sucessorFamilyOrder;
										skipAncestorFamilyId = sucessorFamilyId;
										_log.trace( "   * Skip EVOLUTION with ancestor order {} & successor order {}", ancestorFamilyOrder, sucessorFamilyOrder);
									}
								}
								else {
									_log.trace( "   * Found  EVOLUTION with ancestor order {} & successor order {} that we are trying to add", ancestorFamilyOrder, sucessorFamilyOrder);
									// An equal order means the new version's place in the chain
									// already exists, so no edge is added.
									okToAdd = false; // found! -- no need to add
									break;
								}
						} // end of successor check
						else
							if (ancestorFamilyOrder > orderOfVersionBeingAdded) {
								// keep the closest newer ancestor as future successor
								if (skipSuccessorFamilyOrder < 0 || ancestorFamilyOrder < skipSuccessorFamilyOrder) {
									skipSuccessorFamilyOrder = ancestorFamilyOrder;
									skipSuccessorFamilyId = ancestorFamilyId;
									_log.trace( "   * Skip EVOLUTION with ancestor order: {} ", ancestorFamilyOrder);
								}
							}
							else {
								_log.trace( "   * Found  EVOLUTION with ancestor order {} that we are trying to add", ancestorFamilyOrder);
								okToAdd = false; // found! -- no need to add
								break;
							}// end of ancestor check
					} // end of edge type 
				} // end of ancestor brief valid check
			} // end of ancestor or successor filter
		} // end of relation loop

		if (okToAdd == true) {
			// check if we need to add a successor or an ancestor
			List<ENOVersioningVersionImpl> versions =  item.getItemVersions();
			// With no usable edge, the nearest lower and higher orders among all item versions are
			// searched; -1 means none found yet, so orders are assumed to be non-negative.
			if (skipSuccessorFamilyId == null && skipAncestorFamilyId == null) {
				_log.trace( "   * No Version Semantic Edge found to insert version with order {}", orderOfVersionBeingAdded);
				int betterAncestorOrder = -1;
				int betterSuccessorOrder = -1;
				// no link: insert current version with Semantic Version Graph
				for(ENOVersioningVersionImpl ver :  versions) {
					int tmpOrder = 0;
					if (isModelMinorOnly == true)
						tmpOrder = ver.getMinorOrder();
					else
						tmpOrder = ver.getMajorOrder();
					if(tmpOrder > orderOfVersionBeingAdded && (tmpOrder < betterSuccessorOrder || betterSuccessorOrder < 0)) {
						_log.trace( "   * We found one version with order higher to version to insert {}", tmpOrder, orderOfVersionBeingAdded);
						betterSuccessorOrder = tmpOrder;
						if (isModelMinorOnly == true)
							skipSuccessorFamilyId = ver.getPhysicalId();
						else
							skipSuccessorFamilyId = ver.getMajorId();
					}
					else
						if(tmpOrder < orderOfVersionBeingAdded && tmpOrder > betterAncestorOrder) {
							_log.trace( "   * Found one version with order lower {} than version to insert {}", tmpOrder, orderOfVersionBeingAdded);
							betterAncestorOrder = tmpOrder;
							if (isModelMinorOnly == true)
								skipAncestorFamilyId = ver.getPhysicalId();
							else
								skipAncestorFamilyId = ver.getMajorId();
						}
						else
							_log.trace( "   * Found version to insert with order {}", orderOfVersionBeingAdded);
				}
			}
	
			// insert missing edge: towards the successor if any, else from the ancestor
			ENOVersioningSemanticRelationship insertEdge = null;
			// A successor is preferred: the edge goes from the new version to it; otherwise an
			// edge from the closest ancestor is added; with neither, the graph is left unchanged.
			if (skipSuccessorFamilyId != null)
				insertEdge = new ENOVersioningSemanticRelationship(null, currentNodeFamilyId, skipSuccessorFamilyId, ENOVersioningSemanticRelationType.EVOLUTION);
			else
				if (skipAncestorFamilyId != null)
					insertEdge = new ENOVersioningSemanticRelationship(null, skipAncestorFamilyId, currentNodeFamilyId, ENOVersioningSemanticRelationType.EVOLUTION);

			if (insertEdge != null) {
				// save overall added vertices
				List<ENOVersioningSemanticRelationship>	listEdges = new ArrayList<>();
				listEdges.add(insertEdge);
				item.addSemanticVersionRelationships(context, listEdges, null);
			}
		} // end of import graph analysis from existing one
        _log.trace( "<-- ENOVersioningImportTransactionListener::updateVersionGraphAfterVersionAdd()");
		
	}

	    
}
