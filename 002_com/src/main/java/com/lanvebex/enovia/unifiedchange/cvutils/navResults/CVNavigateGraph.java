/*
 * Collects result nodes by pid, and the edges between them in a two-level map from source pid to
 * target pid to edge set. Nodes must be added before the edges that reference them, because
 * addEdge resolves both ends through the graph. Adding an edge then links the two nodes' child and
 * parent pid sets.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navResults;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CVNavigateGraph {
	private Map<String, CVNavNode> nodes = new HashMap<>();
	/**
	 * Rows are created on the first edge from a source; a pair with no edge has no entry.
	 */
	private Map<String, Map<String, Set<CVNavEdge>>> adjacencyMatrix = new HashMap<>();
	
	protected CVNavigateGraph() {
	}
	
	public CVNavNode getNode( String referencePid ) {
		return nodes.get( referencePid );
	}

	/**
	 * Returns null, not an empty set, when either the source row or the target entry is absent.
	 */
	public Set<CVNavEdge> getEdges( String fromReferenceId, String toReferenceId ) {
		if ( adjacencyMatrix.containsKey( fromReferenceId ) ) {
			return adjacencyMatrix.get( fromReferenceId ).get( toReferenceId );
		} 
		return null;
	}
	
	public boolean isEmpty() {
		return nodes.isEmpty();
	}

	public void addNode( Collection<CVNavNode> listToAdd ) {
		for ( CVNavNode n : listToAdd) {
			this.addNode( n );
		}
	}
	
	public void addNode( CVNavNode nodeToAdd ) {
		// The first node stored for a pid is kept and later ones are ignored, yet each passed node
		// still gets this graph, so its lookups resolve against the stored node.
		nodes.putIfAbsent( nodeToAdd.getPid(), nodeToAdd );
		nodeToAdd.setGraph( this );
	}

	public void addEdge( Collection<CVNavEdge> listToAdd ) {
		for ( CVNavEdge e : listToAdd) {
			this.addEdge( e );
		}
	}

	
	public void addEdge( CVNavEdge edgeToAdd ) {
		edgeToAdd.setGraph( this );
	
		CVNavNode fromNode = edgeToAdd.getFromNode();
		CVNavNode toNode   = edgeToAdd.getToNode();
		
		// Both ends were just resolved from nodes, so these calls store nothing new and only set
		// the graph again.
		this.addNode( fromNode );
		this.addNode( toNode   );
		
		adjacencyMatrix.putIfAbsent( fromNode.getPid(), new HashMap<String, Set<CVNavEdge>>() );
		if ( adjacencyMatrix.get( fromNode.getPid() ).containsKey( toNode.getPid() ) ) {
			adjacencyMatrix.get( fromNode.getPid() ).get( toNode.getPid() ).add( edgeToAdd );
		} else {
			adjacencyMatrix.get( fromNode.getPid() ).put( toNode.getPid(), new HashSet<>( Arrays.asList( edgeToAdd ) ) );
		}
		
		fromNode.addChild(  toNode.getPid() );
		toNode.addParent( fromNode.getPid() );
		
	}
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		
		result.append( "adjacencyMatrix:\n" );
		for ( Map.Entry<String, Map<String, Set<CVNavEdge>>> row : adjacencyMatrix.entrySet() ) {
			String fromNodePid = row.getKey();
			for ( Map.Entry<String, Set<CVNavEdge>> column : row.getValue().entrySet() ) {
				String toNodePid = column.getKey();
				for ( CVNavEdge e : column.getValue() ) {
					// Each edge prints as one line of the form A -- type --> B.
					result.append( fromNodePid ).append( " -- " ).append( e.getType() ).append( " --> " ).append( toNodePid ).append( "\n" );
				}
			}
		}
		
		return result.toString(); 
	}
}
