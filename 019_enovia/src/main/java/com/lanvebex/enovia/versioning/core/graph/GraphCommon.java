/*
 * Runs graph operations over lists of versions, where each version has a family id and a primary
 * list of ancestor edges typed by a semantic intent. Most methods first index the list by family
 * id and build a family-level successor map with getDirectSuccessors, then walk that map. The
 * traversal methods return subsets: an ancestor chain, descendants, a full branch, direct
 * ancestors or successors, roots, a main root, or the component connected under an intent mask.
 * getEdgesToUpdateAfterDelete and getEdgesToUpdateForRestore change the passed list and the
 * versions' edge lists in place. Deletion clears and then fills records on the deleted version,
 * holding the edges it dropped and the rerouted edges it built with getResultingIntent; restore
 * reads those records back to either undo the deletion or reattach the version as a STUDY branch.
 * checkGraphIntegrity limits edge counts around newly added versions and uses DFS to reject
 * cycles, throwing instead of returning false.
 */
package com.lanvebex.enovia.versioning.core.graph;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Has no instance fields, so each method works only on its arguments, and several of them change
 * the passed list or the edge lists of the versions in it.
 */
public class GraphCommon {

	/**
	 * Shared static logger; getResultingIntent and filterSemanticVersionGraph log through it, the
	 * other methods use Trace, and getDirectSuccessors only checks its trace level before printing
	 * the mask.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * Builds a family-level successor index: each key is an ancestor family id, and its value
	 * holds, in first-seen order, the family ids of versions whose primary edges to that family
	 * pass the intent mask. Several versions of one family collapse into one entry, and an
	 * ancestor family with no version in the list can still be a key. Example: version C of family
	 * F3 with edges to F1 (EVOLUTION) and F2 (INTEGRATE), under a mask that keeps only EVOLUTION,
	 * yields {F1=[F3]}.
	 */
	public Map<String, LinkedHashSet<String>> getDirectSuccessors(final List<ENOVersioningVersionImpl> versions,
			final int intentMask) {

		Trace.methodIn(this, "getDirectSuccessors", "versions in graph=" + versions.size());
		if (_log.isTraceEnabled()) {
			ENOVersioningSemanticRelationType.DisplayIntentInMask(intentMask);
		}

		Map<String, LinkedHashSet<String>> successorMap = new HashMap<>();
		for (ENOVersioningVersionImpl version : versions) {

			var versionFamilyId = version.getFamilyId();
			List<ENOVersioningAncestor> ancestors = version.getPrimaryVersionGraph();
			// A version with a null primary graph adds no entry.
			if (ancestors != null) {
				for (ENOVersioningAncestor ancestorEdge : ancestors) {
					var ancestorFamilyId = ancestorEdge.getAncestorFamilyId();
					var intent = ancestorEdge.getType();
					if (ENOVersioningSemanticRelationType.CheckIntentMask(intentMask, intent)) {
						// computeIfAbsent creates the set on first use; the LinkedHashSet drops a
						// repeated family and keeps the order in which successors were first met.
						successorMap.computeIfAbsent(ancestorFamilyId, k -> new LinkedHashSet<>())
								.add(versionFamilyId);
					}
				}
			}

		}

		Trace.methodOut(this, "getDirectSuccessors", "successors size = " + successorMap.size());
		return successorMap;
	}

	/**
	 * Groups versions by family id into HashSet buckets, so iteration order inside a family does
	 * not follow the list, and a version equal to one already in its bucket is kept once.
	 */
	public Map<String, HashSet<ENOVersioningVersionImpl>> getMapFamilyToVersion(
			final List<ENOVersioningVersionImpl> versionList) {

		Map<String, HashSet<ENOVersioningVersionImpl>> mapFamilyVersion = new HashMap<>();
		for (ENOVersioningVersionImpl version : versionList) {
			var vfamily = mapFamilyVersion.get(version.getFamilyId());
			if (null == vfamily) {
				vfamily = new HashSet<>();
				mapFamilyVersion.put(version.getFamilyId(), vfamily);
			}
			vfamily.add(version);
		}

		return mapFamilyVersion;
	}

	/**
	 * Removes deletedVersion from graph and repairs the edges around it, recording on
	 * deletedVersion the edges it drops and the rerouted edges it creates so that a later restore
	 * can replay them. Four cases are checked in order: another version of the same family
	 * remains, the version has no successor, it is a root, or it sits between ancestors and
	 * successors. Only the last two return versions, the successors whose primary edges changed;
	 * the others return an empty list. keepEdges only decides whether the deleted version's own
	 * ancestor edges are recorded as deleted.
	 */
	public List<ENOVersioningVersionImpl> getEdgesToUpdateAfterDelete(final ENOVersioningVersionImpl deletedVersion,
			final List<ENOVersioningVersionImpl> graph, final boolean keepEdges) {

		Trace.methodIn(this, "getEdgesToUpdateAfterDelete", deletedVersion.getId(), keepEdges);
		// Both records are cleared first so that they describe only this deletion;
		// getEdgesToUpdateForRestore reads them back later.
		deletedVersion.getDeletedRelationships().clear();
		deletedVersion.getCreatedRelationships().clear();

		if (Trace.enabled()) {
			Trace.print("Input Graph:");
			for (ENOVersioningVersionImpl version : graph) {
				Trace.print("{}", version.toString(true));
			}
		}

		// Collectors.toMap throws IllegalStateException if two versions share a physical id, so
		// the graph must hold each physical id once.
		Map<String, ENOVersioningVersionImpl> graphMap = graph.stream()
				.collect(Collectors.toMap(ENOVersioningVersionImpl::getPhysicalId, version -> version));
		Map<String, HashSet<ENOVersioningVersionImpl>> graphMapFamily = this.getMapFamilyToVersion(graph);

		// Not in the graph provided
		if (null == graphMap.get(deletedVersion.getId())) {
			// At this point only the two records have been cleared; the graph and every edge list
			// stay as they were given.
			Trace.methodOut(this, "getEdgesToUpdateAfterDelete", "version not belonging to graph");
			return new ArrayList<>();
		}

		// Collects every version of each family that directly succeeds the deleted version's
		// family under all intents, not only the versions whose edge names the deleted physical
		// id.
		var successors = new ArrayList<ENOVersioningVersionImpl>();
		// 16777215 = 0xFFFFFF: all intents
		Map<String, LinkedHashSet<String>> successorsMap = this.getDirectSuccessors(graph, 16777215);
		HashSet<String> successorsFamilyIds = successorsMap.get(deletedVersion.getFamilyId());

		if (successorsFamilyIds != null) {
			// for each successor find the corresponding versionImpl and add to list
			// successors
			for (String successorFamilyId : successorsFamilyIds) {
				// Successor family ids come from versions in graph, so this lookup always finds a
				// bucket.
				HashSet<ENOVersioningVersionImpl> successorVersionImpls = graphMapFamily.get(successorFamilyId);
				for (ENOVersioningVersionImpl successorVersionImpl : successorVersionImpls)
					successors.add(successorVersionImpl);
			}

		}

		// Another version of the deleted version's family is still in the graph: edges are
		// re-pointed inside the family, nothing is recorded, and an empty list is returned even
		// when successors' edges were changed.
		if (graphMapFamily.get(deletedVersion.getFamilyId()).size() > 1) {
			var secondaryVersionsGraph = deletedVersion.getSecondaryVersionGraph();
			Trace.print("more than one minor revision in family of deleted version");
			// Only the first family member whose first secondary ancestor is the deleted version
			// is re-linked, onto the deleted version's own first secondary ancestor, which splices
			// it out of the secondary chain; if the deleted version has no secondary ancestor,
			// that member only has its secondary graph reset.
			for (ENOVersioningVersionImpl minorVersionImpl : graphMapFamily.get(deletedVersion.getFamilyId())) {
				var asc = minorVersionImpl.getSecondaryVersionGraph();
				if (asc != null && !asc.isEmpty() && asc.get(0).getAncestorPhyId().equals(deletedVersion.getPhysicalId())) {
					Trace.print("secondary Successor existing : {}", minorVersionImpl.getPhysicalId());
					minorVersionImpl.resetSecondaryVersionGraph();
					if (secondaryVersionsGraph != null && !secondaryVersionsGraph.isEmpty()) {
						Trace.print("secondary Successor rerouting on : {}",secondaryVersionsGraph.get(0).getAncestorPhyId());
						minorVersionImpl.addSecondaryVersionGraph(secondaryVersionsGraph.get(0));
					}
					break;
				}
			}
			// The best-so-far flag moves to the version named by the deleted version's first
			// secondary ancestor; this needs a non-empty secondary graph and that version present
			// in graph, otherwise the calls below throw.
			if (deletedVersion.isBestSoFar()) {
				ENOVersioningVersionImpl newVersion = null;
				String newBestPid=secondaryVersionsGraph.get(0).getAncestorPhyId();
				newVersion=graphMap.get(newBestPid);
				newVersion.setBestSoFar(true);
				for (ENOVersioningVersionImpl successorVersionImpl : successors) {
					List<ENOVersioningAncestor> asc = successorVersionImpl.getPrimaryVersionGraph();
					// Each successor must hold a primary edge to the deleted physical id, or get()
					// throws NoSuchElementException; that edge's intent and edge id are copied
					// onto the replacement, which points at the new best version of the same
					// family.
					ENOVersioningAncestor ascToRestore = asc.stream()
							.filter(ancestor -> deletedVersion.getPhysicalId()
									.equals(ancestor.getAncestorPhyId()))
							.findFirst().get();
					ENOVersioningAncestor newAncestor = new ENOVersioningAncestor(deletedVersion.getFamilyId(),
							newBestPid, ascToRestore.getType(), ascToRestore.getEdgeId());
					// The old link into the family is removed before the replacement is added, so
					// the removal cannot drop the replacement.
					successorVersionImpl.removeLinkingAncestors(deletedVersion.getFamilyId());
					successorVersionImpl.addPrimaryVersionGraph(newAncestor);
				}
			}
			
			// List.remove relies on equals and drops only the first match.
			graph.remove(deletedVersion);
			if (Trace.enabled()) {
				Trace.print("Output Graph:");
				for (ENOVersioningVersionImpl version : graph) {
					Trace.print("{}", version.toString(true));
				}
			}
			Trace.methodOut(this, "getEdgesToUpdateAfterDelete", "minor versions remaining");
			return new ArrayList<>();
		}

		// Retrieve the ancestors out of the deleted version and count how many
		// successors
		var ancestors = deletedVersion.getPrimaryVersionGraph();

		Trace.print("Successors count: {}", successors.size());
		Trace.print("Deleted version ancestors count: {}", (ancestors != null) ? ancestors.size() : 0);

		// No successor: nothing is rerouted; with keepEdges false the deleted version's own
		// ancestor edges are recorded as deleted, and the returned list is the empty successors
		// list.
		if (successors.isEmpty()) {
			if (!keepEdges && ancestors != null && !ancestors.isEmpty()) {
				for (ENOVersioningAncestor ancestor : ancestors) {
					deletedVersion.addDeletedRelationships(ancestor);
				}
			}
			graph.remove(deletedVersion);

			if (Trace.enabled()) {
				Trace.print("Output Graph:");
				for (ENOVersioningVersionImpl version : graph) {
					Trace.print("{}", version.toString(true));
				}
			}
			Trace.methodOut(this, "getEdgesToUpdateAfterDelete", "0");
			return successors;
		}

		// A root has nothing to reroute onto, so its successors only lose their primary edges to
		// it.
		if (ancestors == null || ancestors.isEmpty()) {
			// The deleted version is the root node => remove the successors' edges to it

			for (ENOVersioningVersionImpl successorVersionImpl : successors) {
				// Perform an internal deletion edge <successor> ->
				// <deleted root>
				for (ENOVersioningAncestor successorAncestor : successorVersionImpl.getPrimaryVersionGraph()) {
					// Only edges whose ancestor physical id equals the deleted id are recorded,
					// each stamped with the successor as holder so that restore can find the
					// version to put it back on; other versions of a successor family may have no
					// such edge and are still returned.
					if (successorAncestor.getAncestorPhyId().equals(deletedVersion.getId())) {
						successorAncestor.setHolderId(successorVersionImpl.getPhysicalId());
						deletedVersion.addDeletedRelationships(successorAncestor);
					}
				}
				// Only the edges to the deleted root are removed; these are the recorded ones.
				successorVersionImpl.getPrimaryVersionGraph().removeIf(a -> a.getAncestorPhyId().equals(deletedVersion.getId()));
			}

			// Nothing is recorded as created in the root case, so a later undo only re-adds these
			// dropped edges.
			graph.remove(deletedVersion);
			if (Trace.enabled()) {
				Trace.print("Output Graph:");
				for (ENOVersioningVersionImpl version : graph) {
					Trace.print("{}", version.toString(true));
				}
			}
			Trace.methodOut(this, "getEdgesToUpdateAfterDelete", successors.size());
			return successors;
		}

		// The deleted Node is not the root node, so we have to map each of its
		// ancestor to the very same successors but with its children edge

		List<ENOVersioningVersionImpl> modifiedVersions = new ArrayList<>();
		
		// Middle-node case: each successor loses all its edges into the deleted family and gains,
		// for each ancestor edge of the deleted version, a combined edge whose intent comes from
		// getResultingIntent. Example: A <-STUDY- B <-EVOLUTION- C with B deleted gives A <-STUDY-
		// C, while A <-EVOLUTION- B <-FIX- C gives no edge, so C is left with no link to A.
		for (ENOVersioningVersionImpl succ : successors) {

			// The snapshot is taken before removeLinkingAncestors changes the live list, so the
			// loop below can still see the edges that pointed at the deleted version; List.copyOf
			// throws on a null list or a null element.
			var rightEdges = List.copyOf(succ.getPrimaryVersionGraph());
			Trace.print("Right edges count: {}", rightEdges.size());
			// Retrieve the edges that link the deleted version to the successor
			// (for each successors)
			// the deleted edges are stored in the deleted Version
			for (ENOVersioningAncestor successorAncestor : succ.getPrimaryVersionGraph()) {
				// Edges are matched by family here but by physical id in the rerouting step below,
				// so an edge to another version of the deleted family is recorded and removed but
				// produces no new edge.
				if (successorAncestor.getAncestorFamilyId().equals(deletedVersion.getFamilyId())) {
					successorAncestor.setHolderId(succ.getPhysicalId());
					deletedVersion.addDeletedRelationships(successorAncestor);
				}
			}
			succ.removeLinkingAncestors(deletedVersion.getFamilyId());

			for (ENOVersioningAncestor rightEdge : rightEdges) {
				// looking for succ edge to the deleted version
				if (rightEdge.getAncestorPhyId().equals(deletedVersion.getId())) {

					// Combine matching edges (left and right), create them and store them to the
					// deleted version
					for (ENOVersioningAncestor leftEdge : ancestors) {
						Trace.print("leftEdge={}", leftEdge);
						Trace.print("rightEdge={}", rightEdge);

						// Left is the deleted version's edge to its ancestor and right is the
						// successor's edge to the deleted version; null means the pair produces no
						// edge.
						var newIntentType = getResultingIntent(leftEdge.getType(), rightEdge.getType());
						Trace.print("newIntentType={}", (newIntentType == null) ? "null" : newIntentType);

						if (newIntentType != null) {
							// The new edge points at the left edge's ancestor and carries the
							// successor's physical id; it is stored both on the successor and in
							// the created records that an undo later removes.
							var newAnc = new ENOVersioningAncestor(leftEdge.getAncestorFamilyId(),
									leftEdge.getAncestorPhyId(), succ.getPhysicalId(), newIntentType);

							succ.addPrimaryVersionGraph(newAnc);
							deletedVersion.addCreatedRelationships(newAnc);
						}
					}
					//Keep the modified versions 
					if (!modifiedVersions.contains(succ)) {
						modifiedVersions.add(succ);
					}
				}
			}
		}

		if (!keepEdges) {
			// Add the source edges to the deleted version
			for (ENOVersioningAncestor ancestor : ancestors) {
				deletedVersion.addDeletedRelationships(ancestor);
			}
		}

		graph.remove(deletedVersion);
		
		if (Trace.enabled()) {
			Trace.print("Output Graph:");
			for (ENOVersioningVersionImpl version : graph) {
				Trace.print("{}", version.toString(true));
			}
		}
		Trace.methodOut(this, "getEdgesToUpdateAfterDelete", modifiedVersions.size());
		return modifiedVersions;
	}

	/**
	 * Chooses between replaying the deletion records (undo) and reattaching the version as a STUDY
	 * branch. Undo is chosen only when some subgraph version is the far end of a recorded deleted
	 * edge and, if any created edges were recorded, some subgraph version is also an endpoint of
	 * one of them; empty deleted records always lead to branch mode.
	 */
	public List<ENOVersioningVersionImpl> getEdgesToUpdateForRestore(final ENOVersioningVersionImpl restoredVersion,
			final List<ENOVersioningVersionImpl> subGraph) {

		Trace.methodIn(this, "getEdgesToUpdateForRestore", restoredVersion.getId());

		var deletedEdges = restoredVersion.getDeletedRelationships();
		var createdEdges = restoredVersion.getCreatedRelationships();
		boolean undoMode = true;

		// Null records count as empty, so the streams below never see null.
		if (deletedEdges == null) {
			deletedEdges = new HashSet<>();
		}

		if (createdEdges == null) {
			createdEdges = new HashSet<>();
		}

		Trace.print("deleted size:{}   created size:{}", deletedEdges.size(), createdEdges.size());

		// Collecting into a set merges repeated endpoints; only membership is tested below.
		var deletedEdgesIds = deletedEdges.stream().map(e -> {
			if (restoredVersion.getPhysicalId().equals(e.getHolderId())) {
				// If the holder is the restored version, the other end of the edge is its ancestor
				return e.getAncestorPhyId();
			} else {
				// If the holder isn't the restored version, the other end of the edge is the holder
				return e.getHolderId();
			}
		}).collect(Collectors.toSet());

		Trace.print("deletedEdgesIds size: {}", deletedEdgesIds.size());

		var delEdgeExists = subGraph.stream().filter(version -> deletedEdgesIds.contains(version.getPhysicalId()))
				.findAny().isPresent();

		undoMode = delEdgeExists;

		Trace.print("delEdgeExists={}", delEdgeExists);

		if (undoMode && !createdEdges.isEmpty()) {
			// Both ends of each created edge count, so a subgraph holding either the successor or
			// the rerouted ancestor is enough.
			var createdEdgesIds =  createdEdges.stream().map(e -> Arrays.asList(e.getHolderId(), e.getAncestorPhyId()))
					.flatMap(l -> l.stream()).collect(Collectors.toSet());
			Trace.print("createdEdgesIds size: {}", createdEdgesIds.size());
			var creaEdgeExists = subGraph.stream().filter(version -> createdEdgesIds.contains(version.getPhysicalId()))
					.findAny().isPresent();
			Trace.print("creaEdgeExists={}", creaEdgeExists);
			undoMode = undoMode && creaEdgeExists;
		}

		Trace.print("Undo mode: {}", undoMode);


		if (undoMode) {

			// In this case, we need to restore the relationships as they were before the
			// deletion in the same order, without creating intermediate versions.

			var versionsToUpdate = new ArrayList<ENOVersioningVersionImpl>();

			// First, remove the edges created at deletion time, then add back the deleted ones

			this.getEdgesToUpdateForRestoreAsUndo(createdEdges, subGraph, versionsToUpdate, false);
			// Order matters: removal works per ancestor family through removeLinkingAncestors, so
			// running it after the re-add would also drop restored edges whose ancestor shares a
			// family with a created edge on the same holder.
			this.getEdgesToUpdateForRestoreAsUndo(deletedEdges, subGraph, versionsToUpdate, true);

			Trace.methodOut(this, "getEdgesToUpdateForRestore", versionsToUpdate.size());
			// The list can hold the same version more than once, once for each edge it took part
			// in.
			return versionsToUpdate;
		} else {
			Trace.methodOut(this, "getEdgesToUpdateForRestore");

			// Branch mode ignores both records and rewrites only restoredVersion's edges.
			return this.getEdgesToUpdateForRestoreAsBranch(subGraph, restoredVersion);
		}

	}

	/**
	 * Applies each edge to the first target version whose physical id equals the edge's holder id,
	 * either adding the edge or removing that version's links to the edge's ancestor family, then
	 * appends the version to addTo. Edges whose holder is not in target are skipped without
	 * notice.
	 */
	private void getEdgesToUpdateForRestoreAsUndo(Set<ENOVersioningAncestor> edges,
			List<ENOVersioningVersionImpl> target, List<ENOVersioningVersionImpl> addTo, boolean addEdges) {

		for (ENOVersioningAncestor edge : edges) {
			for (ENOVersioningVersionImpl version : target) {
				if (version.getPhysicalId().equals(edge.getHolderId())) {
					if (addEdges) {
						version.addPrimaryVersionGraph(edge);
					} else {
						version.removeLinkingAncestors(edge.getAncestorFamilyId());
					}
					addTo.add(version);

					Trace.print("{} Ancestor {} on Branch {}", (addEdges ? "Added" : "Removed"),
							edge.getAncestorPhyId(), version.getPhysicalId());
					break;
				}
			}
		}

	}

	/**
	 * Replaces the version's primary edges with one STUDY edge. The edge points at the ancestor of
	 * the proper root edge when that ancestor is in targetGraph, and otherwise at the main root
	 * from getGraphSubsetMainRoot; a null primary graph, or no main root, throws. Example: edges
	 * [INTEGRATE to X, FIX to Y] pick the FIX edge, and if Y is in targetGraph the result is Y
	 * <-STUDY- version.
	 */
	public List<ENOVersioningVersionImpl> getEdgesToUpdateForRestoreAsBranch(
			final List<ENOVersioningVersionImpl> targetGraph, final ENOVersioningVersionImpl version) {

		Trace.methodIn(this, "getEdgesToUpdateForRestoreAsBranch", version.getId());

		ENOVersioningAncestor properRootAncestorEdge;
		List<ENOVersioningAncestor> restoredRootEdges = version.getPrimaryVersionGraph();
		// Find proper Root Edge
		ENOVersioningAncestor properRestoredRootEdge = null;
		// A single edge is taken whatever its intent; with several, the first EVOLUTION, STUDY,
		// FIX or DERIVATIVE edge wins, and an empty list leaves no proper edge.
		if (restoredRootEdges.size() != 1) {
			for (ENOVersioningAncestor rootEdge : restoredRootEdges) {
				if (ENOVersioningSemanticRelationType.EVOLUTION.equals(rootEdge.getType())
						|| ENOVersioningSemanticRelationType.STUDY.equals(rootEdge.getType())
						|| ENOVersioningSemanticRelationType.FIX.equals(rootEdge.getType())
						|| ENOVersioningSemanticRelationType.DERIVATIVE.equals(rootEdge.getType())) {
					properRestoredRootEdge = rootEdge;
					break;
				}
			}
		} else {
			properRestoredRootEdge = restoredRootEdges.get(0);
		}

		// The lambda below needs an effectively final local; when there is no proper edge the &&
		// short-circuits, so hasProperRoot is false whatever this value is.
		String ancestorPhyId = (properRestoredRootEdge == null) ? "" : properRestoredRootEdge.getAncestorPhyId();

		// Check if added version could be restored on proper Root
		// Check proper Root exists in (update)Graph
		boolean hasProperRoot = properRestoredRootEdge != null
				&& targetGraph.stream().filter(e -> ancestorPhyId.equals(e.getPhysicalId())).findAny().isPresent();

		if (hasProperRoot) {
			// restore with STUDY relationship to proper root
			String properRootFamilyId = properRestoredRootEdge.getAncestorFamilyId();
			String properRootAncestorPhyId = properRestoredRootEdge.getAncestorPhyId();

			Trace.print("Restoring version as STUDY branch of root ({})", properRootAncestorPhyId);

			properRootAncestorEdge = new ENOVersioningAncestor(properRootFamilyId, properRootAncestorPhyId,
					ENOVersioningSemanticRelationType.STUDY);
		} else {
			// restore with STUDY relationship to main root
			var mainRoot = this.getGraphSubsetMainRoot(targetGraph);
			String mainRootFamilyId = mainRoot.getFamilyId();
			String mainRootPhyId = mainRoot.getPhysicalId();

			Trace.print("Restoring version as STUDY branch of root ({})", mainRootPhyId);

			properRootAncestorEdge = new ENOVersioningAncestor(mainRootFamilyId, mainRootPhyId,
					ENOVersioningSemanticRelationType.STUDY);
		}

		// restore version with a STUDY edge to root
		version.resetPrimaryVersionGraph();
		version.addPrimaryVersionGraph(properRootAncestorEdge);

		Trace.methodOut(this, "getEdgesToUpdateForRestoreAsBranch");

		// Arrays.asList returns a fixed-size list, so callers cannot add to or remove from the
		// result.
		return Arrays.asList(version);
	}

	/**
	 * Collects the start family and the families reachable from it through successor edges that
	 * pass intentList, adding every version of each family as that family is handled. A family's
	 * first successor is followed at once; the others wait in tempList and are taken in order once
	 * the current chain ends. Example: if A has successors [B, C] and B has [D], starting at A
	 * gives A, B, D, C. The start family must be in graph, or the bucket lookup at the end of the
	 * loop throws.
	 */
	public LinkedList<ENOVersioningVersionImpl> getGraphSubsetDescendant(final List<ENOVersioningVersionImpl> graph,
			final ENOVersioningVersionImpl startingVersion, final List<ENOVersioningSemanticRelationType> intentList) {

		Trace.methodIn(this, "getGraphSubsetDescendant", startingVersion.getFamilyId());

		LinkedList<ENOVersioningVersionImpl> resultingGraph = new LinkedList<>();

		int intentMask = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(intentList);

		//to store the association of version familyid with version objects 
		var graphFamilyMap = new HashMap<String, List<ENOVersioningVersionImpl>>();	
		//map key is familyid and corresponding value is version object 
		graph.forEach(version -> {
			graphFamilyMap.computeIfAbsent(version.getFamilyId(), k -> new ArrayList<>()).add(version);
		});

		//find direct Successor for each family id and store in map 
		var directSuccessors = this.getDirectSuccessors(graph, intentMask);
		
		//Initialise the list to store the version familyid in currently handling hierarchy 
		var queue = new ArrayList<String>();
		
		//temporary list to store the other successors of the current version family, handled later
		var tempList = new ArrayList<String>();
		
		//List to maintain handled version
		var visitedList = new ArrayList<String>();
			queue.add(startingVersion.getFamilyId());
		// The loop runs until both lists are empty; queue holds at most one family at a time,
		// because each pass removes one and adds at most one.
		while (!queue.isEmpty() || !tempList.isEmpty()) {
			
			if(queue.isEmpty()) {
				queue.add(tempList.remove(0));
			}
			
			String currentVersionFamilyId = queue.remove(0);
			
			Trace.print("current version familyId : {} ", currentVersionFamilyId);
			
			if(directSuccessors.containsKey(currentVersionFamilyId)) {
				
				var successorList = new ArrayList<>(directSuccessors.get(currentVersionFamilyId));
				Trace.print("successorListSize :{}", successorList.size());
				if (successorList.size() > 1) {
					
					for (int i = 1; i < successorList.size(); i++) {
						tempList.add(successorList.get(i));
					}
				}
				
				if(!visitedList.contains(successorList.get(0))) {
					queue.add(successorList.get(0));
				}
				
				
				
			}
			// Successor families come from versions in graph, so every queued family has a bucket
			// here.
			resultingGraph.addAll(graphFamilyMap.get(currentVersionFamilyId));
			visitedList.add(graphFamilyMap.get(currentVersionFamilyId).get(0).getFamilyId());
			
		}

		Trace.methodOut(this, "getGraphSubsetDescendant", resultingGraph.size());
		return resultingGraph;
	}

	/**
	 * Walks up from the start along one primary edge per family: the first edge in list order that
	 * is not INTEGRATE, whose family is in graph2 and whose intent is in intentList. The walk then
	 * continues from the first version of that family. Each family's versions are added in
	 * descending minorOrder, and the final reverse puts the list in root-first order. Example:
	 * start family C with minors C1 and C2 (minorOrder 1, 2), whose edge leads to B, whose edge
	 * leads to A, collects [C2, C1, B, A] and returns [A, B, C1, C2].
	 */
	public LinkedList<ENOVersioningVersionImpl> getGraphSubsetAscendant(List<ENOVersioningVersionImpl> graph2,
			ENOVersioningVersionImpl startingVersion, final List<ENOVersioningSemanticRelationType> intentList) {

		Trace.methodIn(this, "getGraphSubsetAscendant", startingVersion.getFamilyId());

		LinkedList<ENOVersioningVersionImpl> resultingGraph = new LinkedList<>();


		var graphFamilyMap = new HashMap<String, List<ENOVersioningVersionImpl>>();	
		
		graph2.forEach(
				version -> graphFamilyMap.computeIfAbsent(version.getFamilyId(), k -> new ArrayList<>()).add(version));
		
		ENOVersioningVersionImpl currentVersion = startingVersion;
		while (currentVersion != null) {
			
			var currentFamily = graphFamilyMap.get(currentVersion.getFamilyId());
			// Sorting produces a new list, so graphFamilyMap keeps list order; a single-version
			// family needs no sort.
			if(currentFamily.size() > 1) {
				currentFamily = currentFamily.stream().sorted((o1,o2)->Integer.compare(o2.getMinorOrder(), o1.getMinorOrder())).collect(Collectors.toList());
			}
			resultingGraph.addAll(currentFamily);
			var Ancestors = currentVersion.getPrimaryVersionGraph();
			// Cleared before the search, so the walk ends when no edge qualifies.
			currentVersion = null;

			if (Ancestors != null) {
				
				for (ENOVersioningAncestor ancestor : Ancestors) {
					if(!ENOVersioningSemanticRelationType.INTEGRATE.equals(ancestor.getType())
							&& graphFamilyMap.containsKey(ancestor.getAncestorFamilyId())){
						Trace.print(" * {} intent {}", ancestor.getAncestorFamilyId(), ancestor.getType());
						// An edge that passes the first test but has an intent outside intentList
						// is skipped, and the search moves on to the next edge.
						if(intentList.contains(ancestor.getType())) {
							currentVersion=graphFamilyMap.get(ancestor.getAncestorFamilyId()).get(0);
							break;
						}
					}
				}
			}
		}



		Collections.reverse(resultingGraph);
		Trace.methodOut(this, "getGraphSubsetAscendant");
		return resultingGraph;
	}

	/**
	 * Joins the ancestor chain, built with intentList, with the EVOLUTION-only descendants; the
	 * LinkedHashSet keeps the ancestor part first and drops the start family's versions the second
	 * time they appear.
	 */
	public LinkedList<ENOVersioningVersionImpl> getGraphSubsetFullBranch(List<ENOVersioningVersionImpl> graph,
			ENOVersioningVersionImpl version, List<ENOVersioningSemanticRelationType> intentList) {

		Trace.methodIn(this, "getGraphSubsetFullBranch", version.getFamilyId());
		var resultingGraph = new LinkedHashSet<ENOVersioningVersionImpl>();
		final var evolutionList = Arrays.asList(ENOVersioningSemanticRelationType.EVOLUTION);

		resultingGraph.addAll(getGraphSubsetAscendant(graph, version, intentList));
		resultingGraph.addAll(getGraphSubsetDescendant(graph, version, evolutionList));

		Trace.methodOut(this, "getGraphSubsetFullBranch");
		return new LinkedList<>(resultingGraph);
	}

	/**
	 * For each primary edge whose intent is in intentList, returns the best-so-far version of the
	 * edge's ancestor family, in edge order; two edges to one family return it twice. A family
	 * missing from graph, or one without a best-so-far version, throws.
	 */
	public LinkedList<ENOVersioningVersionImpl> getGraphSubsetDirectAncestor(List<ENOVersioningVersionImpl> graph,
			ENOVersioningVersionImpl version, final List<ENOVersioningSemanticRelationType> intentList) {
		Trace.methodIn(this, "getGraphSubsetDirectAncestor", version.getFamilyId());
		LinkedList<ENOVersioningVersionImpl> ancestorsList = new LinkedList<>();

		var graphFamilyMap = new HashMap<String, List<ENOVersioningVersionImpl>>();
		graph.forEach(
				versionSingle -> graphFamilyMap.computeIfAbsent(versionSingle.getFamilyId(), k -> new ArrayList<>())
						.add(versionSingle));

		// A null primary graph is treated as empty, which gives an empty result.
		var ancestorEdges = Optional.ofNullable(version.getPrimaryVersionGraph()).orElse(new ArrayList<ENOVersioningAncestor>());
		
		ancestorEdges = ancestorEdges.stream().filter(v -> intentList.contains(v.getType()))
				.collect(Collectors.toList());

		for (ENOVersioningAncestor edge : ancestorEdges) {

			var ancestor = graphFamilyMap.get(edge.getAncestorFamilyId()).stream()
					.filter(v -> v.isBestSoFar()).findFirst().get();
			ancestorsList.add(ancestor);
			Trace.print("ancestor retrieved pid: {} | type: {} | name: {} | revision: {}", ancestor.getPhysicalId(),
					ancestor.getType(), ancestor.getDisplayName(), ancestor.getRevision());
		}

		Trace.methodOut(this, "getGraphSubsetDirectAncestor");
		return ancestorsList;
	}

	/**
	 * Returns every version of each family that directly succeeds the start family under the
	 * intent mask, grouped by family in first-seen order and in graph order within a family; the
	 * result is empty when the family has no successors.
	 */
	public LinkedList<ENOVersioningVersionImpl> getGraphSubsetDirectSuccessors(
			final List<ENOVersioningVersionImpl> graph, final ENOVersioningVersionImpl version,
			List<ENOVersioningSemanticRelationType> intentList) {

		Trace.methodIn(this, "getGraphSubsetDirectSuccessors", version.getFamilyId());
		var resultingGraph = new LinkedList<ENOVersioningVersionImpl>();
		final var aStartVersion = version;
		int intentMask = ENOVersioningSemanticRelationType.SetSemanticIntentMaskFromIntentList(intentList);

		Map<String, ENOVersioningVersionImpl> graphMap = graph.stream()
				.collect(Collectors.toMap(ENOVersioningVersionImpl::getPhysicalId, version1 -> version1));
		Map<String, LinkedHashSet<String>> successorMap = this.getDirectSuccessors(graph, intentMask);
		LinkedHashSet<String> successors = successorMap.get(aStartVersion.getFamilyId());

		if (successors != null)
			successors.forEach(successor -> {
				// Successor ids are family ids, so every version of each successor family is added.
				graph.stream().filter(v -> successor.equals(v.getFamilyId())).forEach(resultingGraph::add);
			});

		Trace.methodOut(this, "getGraphSubsetDirectSuccessors", resultingGraph.size());
		return resultingGraph;
	}

	/**
	 * Returns, in no fixed order, each version that has no primary edges or has at least one FIX,
	 * STUDY, PSTUDY or DERIVATIVE edge; the version argument is only traced. Roots are kept in a
	 * HashSet, so a version with several such edges appears once.
	 */
	public LinkedList<ENOVersioningVersionImpl> getGraphSubsetRoots(final List<ENOVersioningVersionImpl> graph,
			final ENOVersioningVersionImpl version) {

		Trace.methodIn(this, "getGraphSubsetRoots", version);
		var resultingGraph = new LinkedList<ENOVersioningVersionImpl>();
		var roots = new HashSet<ENOVersioningVersionImpl>();

		List<ENOVersioningSemanticRelationType> proRootListEdges = new ArrayList<>();
		proRootListEdges.add(ENOVersioningSemanticRelationType.FIX);
		proRootListEdges.add(ENOVersioningSemanticRelationType.STUDY);
		proRootListEdges.add(ENOVersioningSemanticRelationType.PSTUDY);
		proRootListEdges.add(ENOVersioningSemanticRelationType.DERIVATIVE);

		for (ENOVersioningVersionImpl v : graph) {
			var ancestors = v.getPrimaryVersionGraph();

			if (ancestors == null || ancestors.isEmpty()) {
				roots.add(v);
				continue;
			}

			for (ENOVersioningAncestor anc : ancestors) {
				if (proRootListEdges.contains(anc.getType()))
					roots.add(v);
			}
		}

        resultingGraph.addAll(roots);
        
		Trace.methodOut(this, "getGraphSubsetRoots");
		return resultingGraph;
	}

	/**
	 * Returns the first version in list order whose edges, ignoring INTEGRATE, are either absent
	 * or all SPINOFF, or null when no version qualifies. Example: a version whose only edge is
	 * INTEGRATE counts as a root, while one with a SPINOFF and an EVOLUTION edge does not.
	 */
	public ENOVersioningVersionImpl getGraphSubsetMainRoot(final List<ENOVersioningVersionImpl> graph) {

		Trace.methodIn(this, "getGraphSubsetMainRoot");

		for (ENOVersioningVersionImpl v : graph) {

			var ancestorEdges = Optional.ofNullable(v.getPrimaryVersionGraph()).orElse(new ArrayList<ENOVersioningAncestor>());
			// INTEGRATE edges are dropped first, so they neither make a version a root nor stop it
			// from being one.
			ancestorEdges = ancestorEdges.stream()
					.filter(ae -> ae.getType() != ENOVersioningSemanticRelationType.INTEGRATE)
					.collect(Collectors.toList());

			if (ancestorEdges == null || ancestorEdges.isEmpty()) {
				// v is a root
				Trace.methodOut(this, "getGraphSubsetMainRoot {}", v.getPhysicalId());
				return v;
			}

			boolean allSpinoffEdges = true;
			for (ENOVersioningAncestor anc : ancestorEdges) {
				if (!ENOVersioningSemanticRelationType.SPINOFF.equals(anc.getType())) {
					allSpinoffEdges = false;
					break;
				}
			}

			if (allSpinoffEdges) {
				// v is a main root
				Trace.methodOut(this, "getGraphSubsetMainRoot {}", v.getPhysicalId());
				return v;
			}

			if (Trace.enabled()) {
				// v is not a main root
				ancestorEdges.stream().forEach(ae -> Trace.print("{} is ancestor of {} with intent {}",
						ae.getAncestorPhyId(), v.getPhysicalId(), ae.getType()));

			}
		}
		Trace.methodOut(this, "getGraphSubsetMainRoot {}", (Object) null);
		return null;
	}

	/**
	 * A function that returns the resulting semantic intent type given 2 other
	 * intents.
	 * 
	 * @param leftType  The intent type from left ancestor
	 * @param rightType The intent type from right ancestor
	 * @return Resulting intent type after combining the 2 others
	 */
	private ENOVersioningSemanticRelationType getResultingIntent(ENOVersioningSemanticRelationType leftType,
			ENOVersioningSemanticRelationType rightType) {

		ENOVersioningSemanticRelationType newIntentType = null;
		// The right intent selects the row and the left intent the column; a null rightType makes
		// the switch throw NullPointerException.
		switch (rightType) {
		// EVOLUTION on the right passes through: the successor inherits the left intent unchanged.
		case EVOLUTION:
			newIntentType = leftType;
			break;
		// DERIVATIVE here and STUDY below behave alike: EVOLUTION, STUDY, FIX or DERIVATIVE on the
		// left become the right intent, while INTEGRATE and SPINOFF on the left are kept.
		case DERIVATIVE:
			switch (leftType) {
			case EVOLUTION:
			case STUDY:
			case FIX:
			case DERIVATIVE:
				newIntentType = ENOVersioningSemanticRelationType.DERIVATIVE;
				break;
			case INTEGRATE:
				newIntentType = ENOVersioningSemanticRelationType.INTEGRATE;
				break;
			case SPINOFF:
				newIntentType = ENOVersioningSemanticRelationType.SPINOFF;
				break;
			default:
				break;
			}
			break;

		// FIX keeps only a left SPINOFF, FIX or INTEGRATE; EVOLUTION, STUDY or DERIVATIVE on the
		// left give null, so no edge is rerouted.
		case FIX:
			switch (leftType) {
			case SPINOFF:
			case FIX:
			case INTEGRATE:
				newIntentType = leftType;
				break;
			default:
				break;
			}
			break;

		case STUDY:
			switch (leftType) {
			case EVOLUTION:
			case STUDY:
			case FIX:
			case DERIVATIVE:
				newIntentType = ENOVersioningSemanticRelationType.STUDY;
				break;
			case INTEGRATE:
				newIntentType = ENOVersioningSemanticRelationType.INTEGRATE;
				break;
			case SPINOFF:
				newIntentType = ENOVersioningSemanticRelationType.SPINOFF;
				break;
			default:
				break;
			}
			break;

		// INTEGRATE gives INTEGRATE after EVOLUTION or INTEGRATE, and SPINOFF after SPINOFF; any
		// other left intent gives null.
		case INTEGRATE:
			switch (leftType) {
			case EVOLUTION:
			case INTEGRATE:
				newIntentType = ENOVersioningSemanticRelationType.INTEGRATE;
				break;
			case SPINOFF:
				newIntentType = ENOVersioningSemanticRelationType.SPINOFF;
				break;
			default:
				break;
			}
			break;

		// SPINOFF survives after EVOLUTION, SPINOFF or FIX on the left; anything else gives null.
		case SPINOFF:
			switch (leftType) {
			case EVOLUTION:
			case SPINOFF:
			case FIX:
				newIntentType = ENOVersioningSemanticRelationType.SPINOFF;
				break;
			default:
				break;
			}
			break;

		// Any other right intent, such as PSTUDY, gives null.
		default:

			break;
		}

		if (newIntentType == null) {
			_log.trace("No rerouting is needed for this ancestor");
		} else {
			_log.trace("==> Left intent: {} + Right intent: {} = {}", leftType, rightType, newIntentType);
		}

		return newIntentType;
	}

	/**
	 * Filter the graph to keep only the versions connected through a specific
	 * intent(s).
	 * 
	 * @param theVersionGraph           the graph stored in a list of
	 *                                  ENOVersioningVersionImpl
	 * @param intentMask                the semantic intent mask describing
	 *                                  intentions to keep in the filtered graph.
	 *                                  Multiple intentions can be combined.
	 * @param theReferenceFamilyVersion comparison reference to start from
	 * @return the reduced graph as a list of
	 *         com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl
	 */
	public List<ENOVersioningVersionImpl> filterSemanticVersionGraph(List<ENOVersioningVersionImpl> theVersionGraph,
			int intentMask, ENOVersioningVersionImpl theReferenceFamilyVersion) {
		_log.trace("--> GraphCommon::filterSemanticVersionGraph(<{}>,<{}>)", theVersionGraph, intentMask);
		List<ENOVersioningVersionImpl> aResultingVersionGraph = null;
		// Create and fill temporary DataStructures for further searches:
		Map<String, List<ENOVersioningVersionImpl>> aFamilyVersionMap = new HashMap<>();
		// The ancestor map sends a family id to its mask-passing edges; the successor map sends an
		// ancestor family id to new entries that name the successor's family and physical id.
		Map<String, List<ENOVersioningAncestor>> aFamilySemanticAncestorGraphMap = new HashMap<>();
		Map<String, List<ENOVersioningAncestor>> aFamilySemanticSuccessorGraphMap = new HashMap<>();

		ENOVersioningSemanticRelationType aCurrentType = null;
		String aCurrentFamVerId = null, aCurrentVersionId = null;

		for (ENOVersioningVersionImpl aVersion : theVersionGraph) {
			aCurrentFamVerId = aVersion.getFamilyId();
			aCurrentVersionId = aVersion.getPhysicalId();


			// add version in the map of Family=[Ver1, Ver2....n]
			if (aFamilyVersionMap.containsKey(aCurrentFamVerId))
				aFamilyVersionMap.get(aCurrentFamVerId).add(aVersion);
			else {
				List<ENOVersioningVersionImpl> aVersionIdList = new ArrayList<>();
				aVersionIdList.add(aVersion);
				aFamilyVersionMap.put(aCurrentFamVerId, aVersionIdList);
			}

			// get ancestors of the current version
			List<ENOVersioningAncestor> aSemanticAncestorList = aVersion.getPrimaryVersionGraph();
			if (aSemanticAncestorList != null)
				for (ENOVersioningAncestor aSemanticAncestor : aSemanticAncestorList) {
					aCurrentType = aSemanticAncestor.getType();
					// Edges that fail the mask are left out of both maps, so the search below
					// cannot cross them.
					if (ENOVersioningSemanticRelationType.CheckIntentMask(intentMask, aCurrentType)) {
						// the intent matches the mask
						if (aFamilySemanticAncestorGraphMap.containsKey(aCurrentFamVerId))
							aFamilySemanticAncestorGraphMap.get(aCurrentFamVerId).add(aSemanticAncestor);
						else {
							List<ENOVersioningAncestor> aSemanticAncestorListAtCurLevel = new ArrayList<>();
							aSemanticAncestorListAtCurLevel.add(aSemanticAncestor);
							aFamilySemanticAncestorGraphMap.put(aCurrentFamVerId, aSemanticAncestorListAtCurLevel);
						}

						// create the semantic successor relevant for this intent
						ENOVersioningAncestor aSemanticSuccessor = new ENOVersioningAncestor(aCurrentFamVerId,
								aCurrentVersionId, aCurrentType);

						String aAncestorFamilyId = aSemanticAncestor.getAncestorFamilyId();
						List<ENOVersioningAncestor> aSemanticAncestorListAtUpLevel;
						if (aFamilySemanticSuccessorGraphMap.containsKey(aAncestorFamilyId)) {
							aSemanticAncestorListAtUpLevel = aFamilySemanticSuccessorGraphMap.get(aAncestorFamilyId);
							aSemanticAncestorListAtUpLevel.add(aSemanticSuccessor);
						} else {
							aSemanticAncestorListAtUpLevel = new ArrayList<>();
							aSemanticAncestorListAtUpLevel.add(aSemanticSuccessor);
							aFamilySemanticSuccessorGraphMap.put(aAncestorFamilyId, aSemanticAncestorListAtUpLevel);
						}
					}
				}
		}

		if (_log.isTraceEnabled())
			_log.trace(" A- after building successor ({}) & ancestor graph ({})", aFamilySemanticSuccessorGraphMap.size() ,
					aFamilySemanticAncestorGraphMap.size());

		// Traverse starting from the reference family version and collect the family
		// ids to keep
		Set<String> aFamilyVerIdResultSet = new HashSet<>();
		// The Vector serves as both work queue and visit order: i walks it while new families are
		// appended, and the result set keeps any family from being queued twice.
		Vector<String> aFamilyVerIdToTreatVector = new Vector<>();
		// Init the process with the input family version
		String aInputFamilyVerId = theReferenceFamilyVersion.getFamilyId();
		aFamilyVerIdToTreatVector.add(aInputFamilyVerId);
		aFamilyVerIdResultSet.add(aInputFamilyVerId);
		// (successor + ancestor) graph search:
		List<ENOVersioningAncestor> aSemanticAncestorListAtUpLevel;
		List<ENOVersioningAncestor> aSemanticAncestorListAtCurLevel;
		String aCurrentFamVer;
		
		int i = 0;
		while (i < aFamilyVerIdToTreatVector.size())
		{
			aCurrentFamVer = aFamilyVerIdToTreatVector.get(i);
			i++;
			_log.trace(" + {} on {} with famId: {}",i,  aFamilyVerIdToTreatVector.size(),aCurrentFamVer);
			
			// First look into the graph DOWN (successors)
			if ((aSemanticAncestorListAtUpLevel = aFamilySemanticSuccessorGraphMap.get(aCurrentFamVer)) != null)
			{
				// Direction is ignored: successors and ancestors are followed alike, so the result
				// is the whole mask-connected component around the reference family. Example: with
				// mask EVOLUTION and edges A <-E- B <-E- C and B <-E- D, starting at C collects C,
				// B, D, A.
				for (ENOVersioningAncestor aSemAnc : aSemanticAncestorListAtUpLevel) {
					aInputFamilyVerId = aSemAnc.getAncestorFamilyId();
					if (!aFamilyVerIdResultSet.contains(aInputFamilyVerId)) {
						// Add the new Family id to the set and to the set to treat
						aFamilyVerIdResultSet.add(aInputFamilyVerId);
						aFamilyVerIdToTreatVector.add(aInputFamilyVerId);
					}
				}
			}
			// Second look into the graph UP (ancestors)
			if ((aSemanticAncestorListAtCurLevel = aFamilySemanticAncestorGraphMap.get(aCurrentFamVer)) != null)
			{
				for (ENOVersioningAncestor aSemAnc : aSemanticAncestorListAtCurLevel) {
					aInputFamilyVerId = aSemAnc.getAncestorFamilyId();
					if (!aFamilyVerIdResultSet.contains(aInputFamilyVerId)) {
						// Add the new Family id to the set and to the set to treat
						aFamilyVerIdResultSet.add(aInputFamilyVerId);
						aFamilyVerIdToTreatVector.add(aInputFamilyVerId);
					}
				}
			}
		}
		// Final feeding of the resulting graph:
		aResultingVersionGraph = new ArrayList<>();
		// Versions are added in the order their families were found; a family reached only as an
		// edge's ancestor and absent from the input has no versions and is skipped.
		for (String aFamilyVerId : aFamilyVerIdToTreatVector) {
			List<ENOVersioningVersionImpl> aListOfVersId1 = aFamilyVersionMap.get(aFamilyVerId);
			if (aListOfVersId1 != null) {
				aResultingVersionGraph.addAll(aListOfVersId1);
				if (_log.isTraceEnabled())
					for (ENOVersioningVersionImpl ver : aListOfVersId1) {
						_log.trace(" + {}", ver.getCode());
					}
			}
		}

		if (_log.isTraceEnabled()) {
			_log.trace("<-- GraphCommon::filterSemanticVersionGraph() --> {}", aResultingVersionGraph.size());
			for (ENOVersioningVersionImpl ver : aResultingVersionGraph) {
				_log.trace("    + {} {} {}", ver.getType(), ver.getLabel(), ver.getCode());
			}
		}
		return aResultingVersionGraph;
	}

	/**
	 * Checks the graph around addedVersions and either returns true or throws
	 * ENOVersioningCoreException. Three checks run in turn. First, an added version's EVOLUTION
	 * edge must not repeat an EVOLUTION into the same ancestor family already held by a sibling
	 * family's best-so-far version, and the added version may have at most one edge that is not
	 * INTEGRATE, SPINOFF or EVOLUTION. Second, the best-so-far successors of added families may
	 * have at most one edge that is not INTEGRATE or SPINOFF. Third, the successor map must have
	 * no cycle.
	 */
	public boolean checkGraphIntegrity(final List<ENOVersioningVersionImpl> graph,
			final List<ENOVersioningVersionImpl> addedVersions) throws ENOVersioningCoreException {

		Trace.methodIn(this, "checkGraphIntegrity");

		// Filter unwanted Semantic Intents to build our direct successors list
		// 16777215 = 0xFFFFFF: all intents
		int directIntentsMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(
				16777215, ENOVersioningSemanticRelationType.INTEGRATE, true);
		directIntentsMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(directIntentsMask,
				ENOVersioningSemanticRelationType.SPINOFF, true);

		// The successor map is built with the mask derived above and feeds both the sibling lookup
		// and the cycle search.
		Map<String, LinkedHashSet<String>> successors = this.getDirectSuccessors(graph, directIntentsMask);

		// Gather all Best So Far versions
		var families = new HashMap<String, ENOVersioningVersionImpl>();
		// Holds one best-so-far version per family; if several versions of a family are flagged,
		// the last one in list order wins.
		graph.stream().filter(v -> v.isBestSoFar()).forEach(v -> families.put(v.getFamilyId(), v));

		var successorVersions = new ArrayList<ENOVersioningVersionImpl>();

		Trace.print("checking ancestors integrity of added versions");
		for (ENOVersioningVersionImpl newVersion : addedVersions) {
			List<ENOVersioningAncestor> versionEdges = newVersion.getPrimaryVersionGraph();

			boolean hasOneEdge = false;
			ENOVersioningSemanticRelationType foundIntent = null;
			if (versionEdges != null && !versionEdges.isEmpty()) {
				for (ENOVersioningAncestor version_edge : versionEdges) {
					if (ENOVersioningSemanticRelationType.INTEGRATE.equals(version_edge.getType())
							|| ENOVersioningSemanticRelationType.SPINOFF.equals(version_edge.getType())) {
						continue;
					}

					// EVOLUTION edges skip the single-edge count and go through the sibling check
					// instead. Example: family A's successor set includes family C, whose
					// best-so-far version holds an EVOLUTION edge to A; adding B with an EVOLUTION
					// edge to A then throws ReviseFromNotLast.
					if (ENOVersioningSemanticRelationType.EVOLUTION.equals(version_edge.getType())) {
						var predEvolutionVersions = successors.get(version_edge.getAncestorFamilyId());
						if (predEvolutionVersions == null || predEvolutionVersions.isEmpty())
							continue;

						for (String sibling : predEvolutionVersions) {
							if (sibling.equals(newVersion.getFamilyId()))
								continue;

							// Each sibling family needs a best-so-far version in graph, or
							// families.get returns null and this throws; only one EVOLUTION edge
							// of the sibling, whichever findAny returns, is compared.
							var foundUsedEdge = families.get(sibling).getPrimaryVersionGraph().stream()
									.filter(edge -> ENOVersioningSemanticRelationType.EVOLUTION.equals(edge.getType()))
									.findAny();
							if (foundUsedEdge.isPresent() && foundUsedEdge.get().getAncestorFamilyId()
									.equals(version_edge.getAncestorFamilyId())) {
								Trace.print("already existing evolution {} <-E- {}",
										version_edge.getAncestorFamilyId(), sibling);
								Trace.methodOut(this, "checkGraphIntegrity");
								throw new ENOVersioningCoreException("NonLinearVersioning.Error.ReviseFromNotLast");
							}
						}

						continue;
					}

					// A second counted edge throws OperationCycle, so one FIX edge plus one STUDY
					// edge is already too many.
					if (hasOneEdge) {
						Trace.print("{} intent is already present and for version familyId : {}", foundIntent,
								newVersion.getFamilyId());
						Trace.methodOut(this, "checkGraphIntegrity");
						throw new ENOVersioningCoreException("NonLinearVersioning.Error.OperationCycle");
					}

					foundIntent = version_edge.getType();
					hasOneEdge = true;
				}
			}

			// Feed the successor list
			var successorIds = successors.get(newVersion.getFamilyId());
			// Collects the best-so-far version of each successor family so that the next loop can
			// check how many ancestor edges each one carries.
			if (successorIds != null && !successorIds.isEmpty()) {
				for (String successor : successorIds) {
					successorVersions.add(families.get(successor));
				}
			}
		}

		Trace.print("checking successors integrity of added versions");
		for (ENOVersioningVersionImpl successor : successorVersions) {
			List<ENOVersioningAncestor> aVersionEdges = successor.getPrimaryVersionGraph();

			boolean hasOneEdge = false;
			ENOVersioningSemanticRelationType foundIntent = null;
			if (aVersionEdges != null && !aVersionEdges.isEmpty()) {
				// Unlike the first loop, EVOLUTION edges count here, so a successor with one
				// EVOLUTION edge and one FIX edge throws OperationCycle.
				for (ENOVersioningAncestor version_edge : aVersionEdges) {
					Trace.print("edge on successor of addedVersions : {} <-{}- {}", version_edge.getAncestorPhyId(),
							version_edge.getType(), successor.getPhysicalId());
					if (ENOVersioningSemanticRelationType.INTEGRATE.equals(version_edge.getType())
							|| ENOVersioningSemanticRelationType.SPINOFF.equals(version_edge.getType())) {
						continue;
					}

					if (hasOneEdge) {
						Trace.print("{} intent is already present for version {}", foundIntent,
								successor.getPhysicalId());
						Trace.methodOut(this, "checkGraphIntegrity");
						throw new ENOVersioningCoreException("NonLinearVersioning.Error.OperationCycle");
					}

					foundIntent = version_edge.getType();
					hasOneEdge = true;
				}
			}
		}

		Trace.print("checking cyclicity");
		Trace.print("successorMap = {}", successors);
		// Shared across all DFS runs, so a family already searched from an earlier added version
		// is not searched again; each run starts with a fresh stack.
		Set<String> completedVersions = new HashSet<>();

		// run a DFS from each added version family to detect a cycle in the successor map
		for (ENOVersioningVersionImpl addedVersion : addedVersions) {
			var familyId = addedVersion.getFamilyId();

			if (!completedVersions.contains(familyId) && this.DFS(familyId, completedVersions, new LinkedList<>(),
					successors)) {
				Trace.methodOut(this, "checkGraphIntegrity");
				throw new ENOVersioningCoreException("NonLinearVersioning.Error.OperationCycle");
			}
		}

		Trace.methodOut(this, "checkGraphIntegrity");
		return true;
	}

	/**
	 * Depth-first cycle search over a successor map; it returns true as soon as a child is already
	 * on the current path. When called from checkGraphIntegrity the ids are family ids, not
	 * physical ids. Recursion depth grows with the longest successor chain. Example: with A -> B
	 * and B -> A, DFS(A) pushes A, then B, finds A on the stack and returns true.
	 */
	public boolean DFS(String currentPhyId, Set<String> validatedPhyIds, LinkedList<String> stackPhyId,
			Map<String, LinkedHashSet<String>> successorMap) {

		Trace.methodIn(this, "DFS");
		Trace.print("currentVersionPid = {}", currentPhyId);
		Trace.print("validatedVersionsPids = {}", validatedPhyIds);
		Trace.print("stack = {}", stackPhyId);

		stackPhyId.add(currentPhyId);
		// Ids are marked on entry, not on completion; a marked child that is not on the stack has
		// already been fully searched without finding a cycle, because a cycle would have returned
		// true, so it is skipped.
		validatedPhyIds.add(currentPhyId);
		Set<String> children = successorMap.get(currentPhyId);

		if (children != null && !successorMap.get(currentPhyId).isEmpty()) {
			for (String child : children) {

				if (stackPhyId.contains(child)) {
					Trace.methodOut(this, "DFS");
					return true;
				}

				// we can skip the 'already checked' positive results
				if (!validatedPhyIds.contains(child)) {
					if (this.DFS(child, validatedPhyIds, stackPhyId, successorMap)) {
						Trace.methodOut(this, "DFS");
						return true;
					}
				}
			}
		}

		// Popped only on the no-cycle path; after a true result the stack is left as it was, and
		// callers pass a new stack for each run.
		stackPhyId.remove(currentPhyId);
		Trace.methodOut(this, "DFS");
		return false;
	}

}
