package com.lanvebex.enovia.changerequest.servicesimpl;

import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Version graph built from indexed versions and their primary version graph.
 * <p>
 * Gives access to the direct ancestor and the successors of an indexed version.
 */
@Deprecated
public class ECMVersionGraph {

	/**
	 * Map to store ENOVersioningVersions by their physical id.
	 */
	private Map<String, ENOVersioningVersion> indexedVersionsById = new HashMap<>();
	
	/**
	 * Map having predecessors (ancestor) for a physical id
	 */
	private Map<String, List<String>> predecessorMap = new HashMap<>();
	
	/**
	 * Map having successors (descendants) for a physical id
	 */
	private Map<String, List<String>> successorMap = new HashMap<>();
	
	/**
	 * Indexes each version in list order; a version already indexed with data keeps its first
	 * entry, so duplicates later in the list are ignored.
	 */
	public void indexVersion(List<ENOVersioningVersion> versions) {
		for(ENOVersioningVersion version : versions) {
			indexVersion(version);
		}
	}
	
	/**
	 * Records a version, its predecessors from the primary version graph, and the reverse
	 * successor links; ancestors not yet seen are added as null placeholders.
	 */
	public void indexVersion(ENOVersioningVersion version) {
		String versionPhyId = version.getPhysicalId();
		
		/*
		 * A version may already be indexed without data (null value) when it was first met as an ancestor of another version.
		 * Skip it only if it has already been indexed with data, so that a previously indexed version is not overridden.
		 */
		if(indexedVersionsById.containsKey(versionPhyId) && indexedVersionsById.get(versionPhyId) != null) {
			return;
		}else {
			indexedVersionsById.put(versionPhyId, version);
			// Predecessors are reset, so a placeholder that now gets data starts with an empty
			// ancestor list, while successors gathered earlier are kept.
			predecessorMap.put(versionPhyId, new ArrayList<>());
			successorMap.putIfAbsent(versionPhyId, new ArrayList<>());
		}
		
		List<ENOVersioningAncestor> primaryVersionGraph = version.getPrimaryVersionGraph();
		if(primaryVersionGraph == null) primaryVersionGraph = new ArrayList<>();
		for(ENOVersioningAncestor ancestor : primaryVersionGraph) {
			String ancestorPhyId = ancestor.getAncestorPhyId();
			// An ancestor met before its own version gets a null entry so it can hold successor
			// links; a later indexVersion call for it fills the data in.
			if(!indexedVersionsById.containsKey(ancestorPhyId)) {
				indexedVersionsById.put(ancestorPhyId, null);
				predecessorMap.put(ancestorPhyId, new ArrayList<>());
				successorMap.put(ancestorPhyId, new ArrayList<>());
			}
			// Ancestor order is kept as given by the primary version graph, which
			// getPreviousVersion relies on by taking the first entry.
			predecessorMap.get(versionPhyId).add(ancestorPhyId);
			successorMap.get(ancestorPhyId).add(versionPhyId);
		}
	}
	
	/**
	 * Returns null both for an unknown id and for an id only known as an ancestor placeholder.
	 */
	public ENOVersioningVersion getVersion(String versionId) {
		return indexedVersionsById.get(versionId);
	}
	
	/**
	 * Get the ancestor (predecessor) of specified version in this graph.
	 * @param versionId
	 * @return the direct ancestor (predecessor) of a version. An object can only have one direct predecessor. If it has multiple ancestors, the direct one is the one used.
	 */
	public ENOVersioningVersion getPreviousVersion(String versionId) {
		List<String> predecessors = predecessorMap.get(versionId);
		if(predecessors == null || predecessors.isEmpty()) return null;
		// The first ancestor in primary version graph order is taken as the direct one; this can
		// be a null placeholder if that ancestor was never indexed with data.
		String directPredecessor = predecessors.get(0);
		return indexedVersionsById.get(directPredecessor);
	}
	
	/**
	 * Get successors (descendants) of specified version in this graph
	 * @param versionId
	 * @return descendants list, which is at least an empty list
	 */
	public List<ENOVersioningVersion> getNextVersions(String versionId){
		List<ENOVersioningVersion> nextVersions = new ArrayList<>();
		List<String> successorIds = successorMap.get(versionId);
		// An id that was never indexed has no successor list, so it gets an empty list.
		if(successorIds == null) return nextVersions;
		for(String successorId : successorIds) {
			// Entries can be null when a successor is only known as an ancestor placeholder.
			nextVersions.add(indexedVersionsById.get(successorId));
		}
		return nextVersions;
	}
}
