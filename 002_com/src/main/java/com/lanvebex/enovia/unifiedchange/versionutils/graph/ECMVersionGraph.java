/*
 * Holds a directed version graph in memory, with nodes keyed by physical id. Each edge from an
 * ancestor to a successor is stored twice, once in each adjacency map, so both directions can be
 * walked without searching. addEdge is the only method that writes edges and keeps the two maps in
 * step. The copy constructor rebuilds both maps from the ancestor map alone, using the copied
 * nodes.
 */
package com.lanvebex.enovia.unifiedchange.versionutils.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ECMVersionGraph {

	// version objects
	private final Map<String, ECMVersionNode> _versionNodeMap;
	// direct version relationship
	private final Map<ECMVersionNode, Set<ECMVersionNode>> _adjacencyListAncestor;
	/**
	 * Keys map to their direct successors, mirroring the ancestor map above, where keys map to
	 * direct ancestors; a node with none has no key in either map.
	 */
	private final Map<ECMVersionNode, Set<ECMVersionNode>> _adjacencyListSuccessor;
	
	public ECMVersionGraph() {
		
		_versionNodeMap = new HashMap<>();
		_adjacencyListAncestor = new HashMap<>();
		_adjacencyListSuccessor = new HashMap<>();
	}
	
	public ECMVersionGraph(ECMVersionGraph graph) {
		
		// create all node from current node
		this._versionNodeMap = graph._versionNodeMap
				.entrySet()
				.stream()
				.collect(Collectors.toMap(e -> e.getKey(), e -> new ECMVersionNode(e.getValue())));
		
		// create direct relationship from current node
		this._adjacencyListAncestor = new HashMap<>();
		this._adjacencyListSuccessor = new HashMap<>();
		
		for (Map.Entry<ECMVersionNode, Set<ECMVersionNode>> entry : graph._adjacencyListAncestor.entrySet()) {
			
			// Looking up by physical id swaps each old node for its copy; this works because
			// addEdge always registers both ends in the node map first.
			ECMVersionNode from = _versionNodeMap.get(entry.getKey().getPhysicalId());
			
			for (ECMVersionNode to : entry.getValue()) {
				
				ECMVersionNode toCopy = _versionNodeMap.get(to.getPhysicalId());
				
				_adjacencyListAncestor.putIfAbsent(from, new HashSet<>());
				_adjacencyListSuccessor.putIfAbsent(toCopy, new HashSet<>());
				
				_adjacencyListAncestor.get(from).add(toCopy);
				_adjacencyListSuccessor.get(toCopy).add(from);
			}
		}
	}
	
	public ECMVersionNode getNode(String physicalId) {
		return _versionNodeMap.get(physicalId);
	}
	
	public Collection<ECMVersionNode> getRootNodesCollection() {

		List<ECMVersionNode> nodes = new ArrayList<>();

		// all _versionNodeMap nodes, but out of _adjacencyListAncestor
		for (ECMVersionNode index : _versionNodeMap.values()) {
			// A node counts as a root when it has no ancestor entry, which includes nodes added
			// without any edge.
			if (!_adjacencyListAncestor.containsKey(index)) {
				nodes.add(index);
			}
		}

		return nodes;
	}

	public Iterable<ECMVersionNode> getDirectAncestorsIterable(ECMVersionNode key) {

		if (_adjacencyListAncestor.containsKey(key)) {
			// Returns the graph's own set, so changes made through it change the graph; the empty
			// fallback is a new list on each call.
			return _adjacencyListAncestor.get(key);
		}
		return new ArrayList<>();
	}

	public Iterable<ECMVersionNode> getDirectSuccessorsIterable(ECMVersionNode key) {

		if (_adjacencyListSuccessor.containsKey(key)) {
			return _adjacencyListSuccessor.get(key);
		}
		return new ArrayList<>();
	}

	public boolean isEmpty() {

		// Looks only at edges: a graph holding nodes but no edges reports true.
		return _adjacencyListAncestor.isEmpty();
	}

	public void addNode(Collection<ECMVersionNode> versionNode) {
		for (ECMVersionNode n : versionNode) {
			addNode(n);
		}
	}

	public void addNode(ECMVersionNode versionNode) {

		// putIfAbsent keeps the first instance for a physical id; a later equal node passed to
		// addEdge still finds the same map entries because equality is by physical id.
		_versionNodeMap.putIfAbsent(versionNode.getPhysicalId(), versionNode);
	}

	public void addEdge(ECMVersionNode from, ECMVersionNode to) {

		addNode(from);
		addNode(to);

		_adjacencyListAncestor.putIfAbsent(to, new HashSet<>());
		_adjacencyListSuccessor.putIfAbsent(from, new HashSet<>());

		_adjacencyListAncestor.get(to).add(from);
		_adjacencyListSuccessor.get(from).add(to);
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("adjacencyListTo:\n");
		for (Map.Entry<ECMVersionNode, Set<ECMVersionNode>> entry : _adjacencyListSuccessor.entrySet()) {

			ECMVersionNode from = entry.getKey();
			for (ECMVersionNode to : entry.getValue()) {
				
				sb.append(from).append(" ----> ").append(to).append("\n");
			}
		}

		return sb.toString();
	}
}
