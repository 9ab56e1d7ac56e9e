package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.graph.GraphCommon;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.requests.GraphVersionRequest;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestGraphVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.enovia.versioning.util.GraphSubsetParameters;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * 
 * computes a specific subset of a graph depending on its mode
 * results in a LinkedList<ENOVersioningVersionImpl>
 *
 */
public class GraphSubsetServices {

	private ENOVersioningCache _cache = null;

	public GraphSubsetServices(ENOVersioningCache _cache) {
		this._cache = _cache;
	}

	/**
	 * @param context
	 * @param refId   id of reference version
	 * @param params  subset mode, intents, attributes to load and versions to keep
	 * @return a list of versions of the subset computed from the specified reference, with requested attributes loaded
	 * @throws ENOVersioningException
	 */
	public LinkedList<ENOVersioningVersion> getGraphSubset(Context context, String refId, GraphSubsetParameters params)
			throws ENOVersioningException {
		return getGraphSubset(context, refId,params,null);
	}
	public LinkedList<ENOVersioningVersion> getGraphSubset(Context context, String refId, GraphSubsetParameters params, GraphVersionRequest request)
			throws ENOVersioningException {
		Trace.methodIn(this, "getGraphSubset",refId);
		StringList attributesList = params.getAttributesList();
		GraphSubsetMode subsetMode = params.getSubsetMode();
		List<ENOVersioningSemanticRelationType> intentsList = params.getIntentsList();
		// An empty or null reference id is rejected before any lookup.
		if (refId == null || refId.isEmpty()) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionNull");
		}
		if (subsetMode == null) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvalidGraphSubsetMode");
		}
		Trace.print("Graph subset mode : {}", subsetMode.toString());
		Trace.print("attribute requested : {}", attributesList);
		LinkedList<ENOVersioningVersionImpl> subset = new LinkedList<ENOVersioningVersionImpl>();
		ENOVersioningVersionImpl refObj;
		ENOVersioningItem item = null;
		// Forbidden intents are set on the cache before any handler or graph is built.
		_cache.setForbidIntents(context);
		// retrieve intents for the graph subset (updates the intents of the parameters)
		if (List.of(GraphSubsetMode.ROOTS, GraphSubsetMode.MAIN_ROOT, GraphSubsetMode.DICO_CONFIG).contains(subsetMode)) {
			// Root-based modes ignore intents, so the list is emptied. This changes the list held
			// by params, and later readers of params see the emptied list.
			intentsList.clear();
		} else if (intentsList.isEmpty()) {
			// With no intent given, the subset follows EVOLUTION links only. As with the other
			// branches, this writes into the params list.
			intentsList.add(ENOVersioningSemanticRelationType.EVOLUTION);
		} else if (intentsList.contains(ENOVersioningSemanticRelationType.ALL)) {
			// ALL is expanded in place into the full intent list, so downstream code never sees
			// the ALL marker itself.
			intentsList.clear();
			intentsList.addAll(ENOVersioningSemanticRelationType.getAllIntents());
		}
		Trace.print("selected intents: {}", intentsList);

		ENOVersioningItemVersionHandlerFactory factory = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(context, _cache, refId);
		if (factory == null) {
			// A reference with no matching handler factory cannot be versioned here.
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] {refId});
		}
		ENOVersioningItemVersionHandlerGraph gHandler = factory.createGraphHandler();
		// Dedicated path on the major/minor item. It is taken only for non-SUCCESSORS modes,
		// version mode 4 with IRPC, exactly the single EVOLUTION intent, and no request. Any other
		// combination, including every call with a request, goes through the generic graph path
		// below.
		if (! subsetMode.equals(GraphSubsetMode.SUCCESSORS) && 
				factory.getVersionMode() == 4 && factory.isIRPC() &&
				intentsList.size() == 1 && intentsList.contains(ENOVersioningSemanticRelationType.EVOLUTION)
				&& request == null) {
			// special functions: use dedicated building functions from ENOVersioningItemMajorAndMinor item

			refObj = factory.createVersion(refId);
			refObj.load(context);
			item = (ENOVersioningItemMajorAndMinor) factory.createItem(context, refObj);
			if (GraphSubsetMode.ANCESTOR.equals(subsetMode)) {
				List<ENOVersioningVersionImpl> list = new LinkedList<>();
				ENOVersioningVersionImpl first = ((ENOVersioningItemMajorAndMinor) item).getFirstAncestor(context, refId);
				if (first != null) {
					list.add(first);
				}
				// The cast holds because list was created as a LinkedList just above.
				subset = (LinkedList<ENOVersioningVersionImpl>) list;
			} else {
				subset = ((ENOVersioningItemMajorAndMinor) item).getVersionsFromBranch(context, refId, subsetMode);
			}

		} else {

			// generic functions
			refObj = factory.createVersion(refId);
			refObj.getId();
			// Initialize cache with the content of the item: this will retrieve all the
			// version objects of the graph
			item = factory.createItem(context, refObj);
			// Loads every version of the item together with its ancestor links. The subset
			// functions below need the whole graph, not only the reference.
			item.loadItemVersionsWithAncestors(context);
			// With a request, the graph handler is wired to the request before the subset is
			// computed, and it starts with an empty version graph list.
			if (request != null) {
				gHandler.setJsonOptions(request.getOptions());
				gHandler.setInVersion(refObj);
				gHandler.setItem(item);
				request.setGraphHandler(gHandler);
				gHandler.setVersionGraphList(new ArrayList<>());
			}
			List<ENOVersioningVersionImpl> versionList = item.getItemVersions();
			Trace.print("versions in graph : {}",versionList.size());
			if (Trace.enabled()) {
				Trace.print("Input Graph:");
				for (ENOVersioningVersionImpl version : versionList) {
					Trace.print("{}",version.toString(true));
				}
			}
			// retrieve only accessible versions in the graph
			List<ENOVersioningVersionImpl> accessibleVersions = ENOVersioningItemVersionHandlerGraph.getOnlyAccessibleVersionList(context, versionList);
			Trace.print("accessible versions in graph : {}",accessibleVersions.size());

			subset = retrieveGraphSubset(context, accessibleVersions, refObj, item, params );
		}

		// Load requested data
		LinkedList<ENOVersioningVersion> results = loadRequestedSelectables(context, subset, attributesList);

		Trace.methodOut(this, "getGraphSubset",results.size());

		return results;
	}

	/**
	 * invoke the functions to build the graph subset in order to return only wanted versions
	 * 
	 * @param context
	 * @param versions     : list of versions in the graph
	 * @param refObj       : input reference version
	 * @param item         : item of the reference version
	 * @param params       : subset mode, selected intents and versions to keep for dico config
	 * @return the graph as LinkedList<ENOVersioningVersionImpl>, empty
	 *         list if the mode is not handled
	 * @throws ENOVersioningException
	 */
	public LinkedList<ENOVersioningVersionImpl> retrieveGraphSubset(Context context, List<ENOVersioningVersionImpl> versions, ENOVersioningVersionImpl refObj, ENOVersioningItem item
			, GraphSubsetParameters params) throws ENOVersioningException {
		Trace.methodIn(this, "retrieveGraphSubset",refObj);
		GraphCommon graphCommon = new GraphCommon();
		LinkedList<ENOVersioningVersionImpl> graphSubset = new LinkedList<ENOVersioningVersionImpl>();
		switch (params.getSubsetMode()) {
		case DESCENDANT:
			graphSubset = graphCommon.getGraphSubsetDescendant(versions, refObj, params.getIntentsList());
			break;

		case ASCENDANT:
			graphSubset = graphCommon.getGraphSubsetAscendant(versions, refObj, params.getIntentsList());
			break;

		case FULL_BRANCH:
			graphSubset = graphCommon.getGraphSubsetFullBranch(versions, refObj, params.getIntentsList());
			break;

		case ANCESTOR:
			graphSubset = graphCommon.getGraphSubsetDirectAncestor(versions, refObj, params.getIntentsList());
			break;

		case SUCCESSORS:
			graphSubset = graphCommon.getGraphSubsetDirectSuccessors(versions, refObj, params.getIntentsList());
			break;

		case ROOTS:
			graphSubset = graphCommon.getGraphSubsetRoots(versions, refObj);
			break;

		case MAIN_ROOT:
			graphSubset = new LinkedList<ENOVersioningVersionImpl>();
			// MAIN_ROOT always yields a one-element list.
			graphSubset.add(graphCommon.getGraphSubsetMainRoot(versions));
			break;
		case DICO_CONFIG:
			graphSubset = this.getDicoConfigGraph(context, versions, refObj, params);
			break;

		default:
			// An unhandled mode returns an empty list.
			break;
		}
		Trace.methodOut(this, "retrieveGraphSubset");
		return graphSubset;

	}

	/**
	 * 
	 * @param context
	 * @param options : provides the graph subset mode
	 * @param requests:
	 *                   list of GraphVersionRequest containing all inputs and
	 *                   outputs
	 * @throws ENOVersioningException
	 */
	public void getGraphSubset(Context context, ENOVersioningOptions options, List<IRequestGraphVersion> requests) throws ENOVersioningException {

		String refId;
		StringList attributes;
		GraphSubsetMode mode;

		for (IRequestGraphVersion irequest : requests) {

			GraphVersionRequest request = (GraphVersionRequest) irequest;

			refId = request.getPhysicalId();
			Set<String> versionPids = request.getVersionIdsToKeep();
			Set<String> selectableSet = request.getAttributesToPublish();
			// limit lists to selects and properties requested in input
			attributes = selectableSet != null ? new StringList(new ArrayList<>(selectableSet)) : new StringList(new ArrayList<>());
			mode = options.getGraphSubsetMode();
			GraphSubsetParameters params = new GraphSubsetParameters.GraphSubsetParametersBuilder(mode)
					.setAttributesList(attributes).setVersionPidsToKeep(versionPids).build();
			LinkedList<ENOVersioningVersion> history = getGraphSubset(context, refId, params,request);
			// The results are appended only when the request carries a graph list. Otherwise they
			// are discarded.
			if(null != history && null!=request.getGraph())
				request.getGraph().addAll(history);

		}

	}

	/**
	 * @param context
	 * @param versions : list of versions in the graph
	 * @param refObj   : input reference version
	 * @param params   : provides the versions to keep
	 * @return the versions kept for dico config
	 * @throws ENOVersioningException
	 */
	public LinkedList<ENOVersioningVersionImpl> getDicoConfigGraph(Context context, List<ENOVersioningVersionImpl> versions, ENOVersioningVersionImpl refObj, GraphSubsetParameters params) throws ENOVersioningException{
		Trace.methodIn(this, "getDicoConfigGraph",refObj);
		GraphCommon graphCommon = new GraphCommon();
		ENOVersioningBatchRead batchRead = new ENOVersioningBatchRead(_cache);
		ENOVersioningPolicy policy = ENOVersioningCache.getStaticPolicyInformation(context, refObj.getPolicy(), false);
		
		Set<String> versionPids = params.getVersionPidsToKeep();
		LinkedList<ENOVersioningVersionImpl> result = new LinkedList<>();
		
		// Every id to keep must be a version of this graph. A single foreign id fails the whole
		// call before anything is loaded.
		Set<String> setOfPid = versions.stream().map(version -> version.getPhysicalId()).collect(Collectors.toSet());
		if(versionPids.stream().filter(pid -> !setOfPid.contains(pid)).findAny().isPresent())
			throw new ENOVersioningCheckException("version xxx does not belong to graph of input id");
			
		// Only the "current" state is batch-loaded for all versions. retrieveBranchForDicoConfig
		// reads it from the cache for each version it visits.
		batchRead.loadBOs(context, new StringList(new ArrayList<>(setOfPid)), new StringList(List.of("current")));
		
		List<ENOVersioningVersionImpl> versionsCopy = new ArrayList<>();
		versionsCopy.addAll(versions);
		
		// The result is keyed by physical id, and Collectors.toMap throws on a duplicate id. The
		// map holds the same version objects as versions, so the ancestor links rewritten later
		// are changed on those objects.
		Map<String, ENOVersioningVersionImpl> versionsByPid = versionsCopy.stream().collect(Collectors.toMap(ENOVersioningVersionImpl::getPhysicalId, version -> version));

		// mapping of successors keyed by id of origin
		Map<String, LinkedHashSet<String>> allSuccessors = graphCommon.getDirectSuccessors(versions, 16777215);
	
		// The dico config walk always starts at the main root of the graph, not at refObj. refObj
		// only supplies the policy.
		ENOVersioningVersionImpl mainRoot = graphCommon.getGraphSubsetMainRoot(versions);

		// successorsByParent and the versions' primary ancestor lists are rewritten during the
		// walk, so allSuccessors must not be reused afterwards.
		result = retrieveBranchForDicoConfig(policy, mainRoot, allSuccessors, versionsByPid, versionPids);
		Trace.methodOut(this, "getDicoConfigGraph",refObj);
		return result;
	}

	/**
	 * Loop to explore graph structure branch by branch and collect wanted versions
	 * from the graph
	 * 
	 * @param policy
	 * @param root
	 * @param successorsByParent
	 * @param versionsByPid
	 * @param versionPids
	 * @return the versions kept in the branch starting at root
	 */
	public LinkedList<ENOVersioningVersionImpl> retrieveBranchForDicoConfig(ENOVersioningPolicy policy, ENOVersioningVersionImpl root,
			Map<String, LinkedHashSet<String>> successorsByParent, Map<String, ENOVersioningVersionImpl> versionsByPid, Set<String> versionPids) {

		Trace.methodIn(this, "retrieveBranchForDicoConfig",
				"root = " + root,
				"policy = " + policy.getSymbolName());
		Trace.print("versions pid to keep : {}", versionPids);
		
		LinkedList<ENOVersioningVersionImpl> graphBranch = new LinkedList<>();
		ENOVersioningVersionImpl lastVersionAdded = null;
		ENOVersioningVersionImpl currentVersion = root;

		List<ENOVersioningAncestor> initialAncestors;
		boolean iterate = true; // we start from the root
		boolean frozen = false, currentKept = false;

		while (iterate) {

			// The loop only continues through the single-successor case. The terminal and fork
			// cases end it.
			iterate = false;

			Trace.print("current version is {}", currentVersion);
			LinkedHashSet<String> successors = successorsByParent.get(currentVersion.getPhysicalId());
			// Assumes every visited id is in versionsByPid, which holds when the walk starts from
			// a version of the same graph.
			initialAncestors = versionsByPid.get(currentVersion.getPhysicalId()).getPrimaryVersionGraph();
			
			boolean terminal = successors == null || successors.isEmpty();
			boolean noMoreAnc = initialAncestors == null || initialAncestors.isEmpty();

			// check if version is currently kept for dico config (retrieve its maturity)
			ContentBO v = _cache.getContentBO(currentVersion.getPhysicalId());
			String currentMaturityState = v.getSelectValue("current");
			// Frozen is decided by policy: for "Product" the Review, Obsolete and Release states
			// count as frozen. Otherwise the policy's FROZEN alias is used if it has one, and
			// failing that the literal "FROZEN" state.
			if ("Product".equals(policy.getSymbolName())) {
				frozen = List.of("Review", "Obsolete", "Release").contains(currentMaturityState);
			} else if (policy!=null && policy.getMaturityStateAlias("FROZEN")!= null) {
				frozen = policy.getMaturityStateAlias("FROZEN").equals(currentMaturityState);
			} else {
				frozen = "FROZEN".equals(currentMaturityState);
			}

			// Non-frozen versions are always kept. A frozen version is kept only when its id was
			// requested.
			currentKept = !frozen || versionPids.contains(currentVersion.getPhysicalId());

			Trace.print("Maturity : {} , toKeep: {}", v.getSelectValue("current"), currentKept);

			/*
			 * 1) if no successors, terminal
			 */
			if (terminal) {
				Trace.print("no successors");
				if (currentKept) {
					graphBranch.add(currentVersion);
				}
				// A leaf ends this branch. It is added only if kept, so a branch can come back
				// empty.
				break;
			}
			
			/*
			 * 2) if 1 successor, nominal
			 * 
			 */
			else if (successors.size() == 1 ) {
				iterate = true;

				Trace.print("1 successor");

				if (currentKept) {

					Trace.print("must be kept");
					// add current version if kept
					graphBranch.add(currentVersion);
					
					// if last version was kept (before a skipped one)
					// key step to change the graph subset to keep the input connection of an kept
					// version with a kept version 
					if (lastVersionAdded != null && ! noMoreAnc) {

						// for each ancestor with lower distance
						for (ENOVersioningAncestor ancestor : new ArrayList<>(initialAncestors)) {

							// not an integrate link and must not match
							// last version added
							if (! ENOVersioningSemanticRelationType.INTEGRATE.equals(ancestor.getType()) &&
								! ancestor.getAncestorPhyId().equals(lastVersionAdded.getPhysicalId())) {
																
								// retrieve ancestor version in graph
								ENOVersioningVersionImpl lowDistanceAncestor = versionsByPid.get(ancestor.getAncestorPhyId());
								

								// successor of last version added becomes current version
								successorsByParent.get(lastVersionAdded.getPhysicalId()).add(currentVersion.getPhysicalId());
								// Moves current from under its original non-INTEGRATE ancestor to
								// under the last kept version. Its primary ancestors are then
								// replaced by that single link, which keeps the original link
								// type.
								successorsByParent.get(lowDistanceAncestor.getPhysicalId()).remove(currentVersion.getPhysicalId());

								ENOVersioningAncestor newAnc = new ENOVersioningAncestor(lastVersionAdded.getFamilyId(), lastVersionAdded.getPhysicalId(), ancestor.getType()); 
								currentVersion.getPrimaryVersionGraph().clear();
								currentVersion.getPrimaryVersionGraph().add(newAnc);
							}
						}
					}

					// Only kept versions become the anchor for later relinking. Skipped versions
					// never do.
					lastVersionAdded = currentVersion;

				} else { // version removed : remove current as successor of last version added
					Trace.print("version no kept");

					if (lastVersionAdded != null) {
						// A skipped version is detached from the last kept one. Its successor is
						// attached later, when a kept version is found.
						successorsByParent.get(lastVersionAdded.getPhysicalId()).remove(currentVersion.getPhysicalId());
					}
				}

				// With exactly one successor, the walk moves to it iteratively, with no recursion.
				currentVersion = versionsByPid.get(successors.stream().findFirst().get());
			}

			/*
			 * more than one successor
			 * 
			 */
			else {
				Trace.print("many successors");
				
				LinkedList<ENOVersioningVersionImpl> branch;
				List<LinkedList<ENOVersioningVersionImpl>> branchList = new ArrayList<LinkedList<ENOVersioningVersionImpl>>();

				// descend in depth
				for (String succId: successors) {
					// Each successor is explored recursively as its own branch. Recursion depth
					// grows with the number of nested forks.
					branch = retrieveBranchForDicoConfig(policy, versionsByPid.get(succId), successorsByParent, versionsByPid,
							versionPids);
					// add sparse branch to the list
					if (!branch.isEmpty()) {
						branchList.add(branch);
					}
				}
				// versions were removed, however not any kept version in the branches below
				if (branchList.isEmpty() && !currentKept) {
					// A dropped fork with no kept version below adds nothing, so the branch is
					// empty.
					break;
				}
				// current version was kept, or several branches were kept
				else if (currentKept || branchList.size() > 1) {
					// The fork version is kept if it is kept itself or if two or more kept
					// branches need a common parent. With one kept branch and a dropped fork, that
					// branch is returned as-is and the caller attaches it.
					graphBranch.add(currentVersion); // add current version to the list
				} 
				// Same relinking as in the single-successor case: current is hung under the last
				// kept version of this branch.
				if (lastVersionAdded != null) {
					// in case last version added was kept, reorganize successor links to graph branch
					// successor of last version added becomes current version
					// key step to change the graph subset to keep the input connection of an kept
					// version with a kept version 

						// for each ancestor with lower distance
						for (ENOVersioningAncestor ancestor : new ArrayList<>(initialAncestors)) {

							// not an integrate link and must not match
							// last version added
							if (!ENOVersioningSemanticRelationType.INTEGRATE.equals(ancestor.getType()) &&
									ancestor.getAncestorPhyId().equals(lastVersionAdded.getPhysicalId()) == false) {

								// retrieve ancestor version in graph
								ENOVersioningVersionImpl lowDistanceAncestor = versionsByPid.get(ancestor.getAncestorPhyId());

								// add current version to successors of the last version
								successorsByParent.get(lastVersionAdded.getPhysicalId()).add(currentVersion.getPhysicalId());
								// remove current version from successors of low distance ancestor
								successorsByParent.get(lowDistanceAncestor.getPhysicalId()).remove(currentVersion.getPhysicalId());
								// create new link
								ENOVersioningAncestor newAnc = new ENOVersioningAncestor(lastVersionAdded.getFamilyId(), lastVersionAdded.getPhysicalId(), ancestor.getType()); 
								// set new ancestor of currentVersion = lastVersionAdded
								currentVersion.getPrimaryVersionGraph().clear();
								currentVersion.getPrimaryVersionGraph().add(newAnc);
							}
						}
				}

				// clear successors of current version
				successorsByParent.get(currentVersion.getPhysicalId()).clear();
				Trace.print("{} branchs to reconnect", branchList.size());

				// for all branch retrieved, 
				//		add them to the graph 
				// 		connect branches to current version
				for (LinkedList<ENOVersioningVersionImpl> subBranch : branchList) {

					// Branches are appended in successor order after current, so the result stays
					// in depth-first order.
					graphBranch.addAll(subBranch);
					// first version of the branch shall be connected to current version
					ENOVersioningVersionImpl firstBranch = subBranch.getFirst();

					// successor of current version becomes first version of the branch
					//		only if there is a new ancestor
					for (ENOVersioningAncestor ancestor : new ArrayList<>(firstBranch.getPrimaryVersionGraph())) {

						// not an integrate link and must not match
						// current version
						if (!ENOVersioningSemanticRelationType.INTEGRATE.equals(ancestor.getType()) &&
								ancestor.getAncestorPhyId().equals(currentVersion.getPhysicalId()) == false) {
							// add new successor 
							successorsByParent.get(currentVersion.getPhysicalId()).add(firstBranch.getPhysicalId());
							// create new link
							ENOVersioningAncestor newAnc = new ENOVersioningAncestor(currentVersion.getFamilyId(), currentVersion.getPhysicalId(), ancestor.getType()); 
							// set new ancestor of first version of branch
							firstBranch.getPrimaryVersionGraph().clear();
							// The first version of a branch is re-parented onto current only when
							// its remaining non-INTEGRATE ancestor is not already current. That is
							// the case when versions between them were skipped.
							firstBranch.getPrimaryVersionGraph().add(newAnc);
						}
					}
				}
			}
		}

		Trace.methodOut(this, "retrieveBranchForDicoConfig",graphBranch.size() + " versions in graph");
		return graphBranch;

	}



	/**
	 * Returns the versions in the same order as given, each filled with the requested attributes.
	 */
	private LinkedList<ENOVersioningVersion> loadRequestedSelectables(Context context,
			LinkedList<ENOVersioningVersionImpl> versions, StringList attributesList) {
		Trace.methodIn(this, "loadRequestedSelectables",versions.size());

		LinkedList<ENOVersioningVersion> history = new LinkedList<ENOVersioningVersion>();
		// must be a linked list to preserve order (position of version in LinkedList
		// depends its position in the graph)
		ENOVersioningBatchRead batchReadManager = new ENOVersioningBatchRead(_cache);

		List<String> physicalIds = versions.stream().map(v -> v.getPhysicalId()).collect(Collectors.toList());
		// One batch read for all versions first, so the per-version fill below reads from the
		// cache.
		batchReadManager.loadBOs(context, new StringList(physicalIds), attributesList);
		for (ENOVersioningVersionImpl version : versions) {
			version.setVersionFromContent(context, _cache.getContentBO(version.getPhysicalId()), attributesList);
			history.add(version);
		}
		Trace.methodOut(this, "loadRequestedSelectables");
		return history;
	}


}
