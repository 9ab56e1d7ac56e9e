/*
 * Keeps a directed graph of CVNode vertices keyed by pid, with the adjacency stored twice so that
 * neighbours can be read in either direction for each edge kind. addEdge registers both endpoints
 * and records the link in both indexes, getFromNodes and getToNodes read those indexes, and
 * mergeGraph folds another graph into this one. The node map and both indexes are changed in
 * place.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.graph;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CVGraph
{
	private String _name;
	/**
	 * Maps a pid to the first node registered under it, so a later node with the same pid is
	 * ignored.
	 */
	private Map<String, CVNode> _nodes;
	// From nodes AND TO edge
	private Map<CVNode, Map<CVEdge, Set<CVNode>>> _adjacencyListFrom;
	// TO nodes AND FROM edge
	private Map<CVNode, Map<CVEdge, Set<CVNode>>> _adjacencyListTo;
	
	public CVGraph(String name) {
		_nodes = new HashMap<>();
		_adjacencyListFrom = new HashMap<>();
		_adjacencyListTo = new HashMap<>();
		_name = name;
	}
	
	public String getGraphName() {
		return _name;
	}
	
	public CVNode getNode(String nodeUri) {
		return _nodes.get(nodeUri);
	}
	
	/**
	 * Returns the live internal set when present, so callers must not modify it; an unknown node
	 * or edge yields an empty set, never null.
	 */
	public Set<CVNode> getFromNodes(CVNode node, CVEdge edge){
		if (_adjacencyListFrom.containsKey(node) && _adjacencyListFrom.get(node).containsKey(edge)) {
			return _adjacencyListFrom.get(node).get(edge);
		} else {
			return new HashSet<>();
		}
	}
	
	/**
	 * Mirror of getFromNodes: returns the live set of nodes reached from node along edge, or a
	 * fresh empty set.
	 */
	public Set<CVNode> getToNodes(CVNode node, CVEdge edge){
		if (_adjacencyListTo.containsKey(node) && _adjacencyListTo.get(node).containsKey(edge)) {
			return _adjacencyListTo.get(node).get(edge);
		} else {
			return new HashSet<>();
		}
	}
	
	public boolean isEmpty() {
		return _nodes.isEmpty();
	}
	
	/**
	 * Nodes already present win over those of graphToMerge. For an adjacency key this graph lacks,
	 * Map.merge stores graphToMerge's inner map itself, so both graphs then share that map and its
	 * sets. For a key both graphs have, the edge sets are unioned into this graph's set.
	 */
	public void mergeGraph(CVGraph graphToMerge) {
		graphToMerge._nodes.forEach((pid, node) -> {
			_nodes.merge(pid, node, (node1, node2) -> node1);
		});
		graphToMerge._adjacencyListFrom.forEach((node, mapEdgeNodeSet) -> {
			_adjacencyListFrom.merge(node, mapEdgeNodeSet, (mapEdgeNodeSet1, mapEdgeNodeSet2) -> {
				mapEdgeNodeSet2.forEach((edge, nodeSet) -> {
					mapEdgeNodeSet1.merge(edge, nodeSet, (nodeSet1, nodeSet2) -> {
						nodeSet1.addAll(nodeSet2);
						return nodeSet1;
					});
				});
				return mapEdgeNodeSet1;
			});
		});
		graphToMerge._adjacencyListTo.forEach((node, mapEdgeNodeSet) -> {
			_adjacencyListTo.merge(node, mapEdgeNodeSet, (mapEdgeNodeSet1, mapEdgeNodeSet2) -> {
				mapEdgeNodeSet2.forEach((edge, nodeSet) -> {
					mapEdgeNodeSet1.merge(edge, nodeSet, (nodeSet1, nodeSet2) -> {
						nodeSet1.addAll(nodeSet2);
						return nodeSet1;
					});
				});
				return mapEdgeNodeSet1;
			});
		});
	}
	
	public void addNode(Collection<CVNode> nodes) {
		for (CVNode node: nodes) {
			addNode(node);
		}
	}
	
	public void addNode(CVNode cvNavNode) {
		_nodes.putIfAbsent(cvNavNode.getPid(), cvNavNode);
	}
	
	/**
	 * Records the link twice: under to in the from-index, so getFromNodes(to, edge) contains from,
	 * and under from in the to-index. Adding the same edge again changes nothing because the sets
	 * absorb it.
	 */
	public void addEdge(CVNode from, CVEdge cvNavEdge, CVNode to) {
		addNode(from);
		addNode(to);
		
		_adjacencyListFrom.putIfAbsent(to, new HashMap<>());
		_adjacencyListTo.putIfAbsent(from, new HashMap<>());
		_adjacencyListFrom.get(to).putIfAbsent(cvNavEdge, new HashSet<>());
		_adjacencyListFrom.get(to).get(cvNavEdge).add(from);
		_adjacencyListTo.get(from).putIfAbsent(cvNavEdge, new HashSet<>());
		_adjacencyListTo.get(from).get(cvNavEdge).add(to);
		
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("adjacencyListTo:\n");
		for (Map.Entry<CVNode, Map<CVEdge, Set<CVNode>>> fromNode: _adjacencyListTo.entrySet()) {
			CVNode currentFromNode = fromNode.getKey();
			for (Map.Entry<CVEdge, Set<CVNode>> navEdge: fromNode.getValue().entrySet()) {
				CVEdge currentEdge = navEdge.getKey();
				for (CVNode toNode: navEdge.getValue()) {
					sb.append(currentFromNode).append(" -- ").append(currentEdge).append(" --> ").append(toNode).append("\n");
				}
			}
		}
		return sb.toString();
	}
}
