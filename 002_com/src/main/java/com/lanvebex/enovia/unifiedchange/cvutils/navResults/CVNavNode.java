/*
 * Represents one navigation result object, keyed by the value stored under the physical id
 * constant in its attribute map. Neighbours are kept as pid sets that CVNavigateGraph fills when
 * it adds edges. The typed lookups resolve edges and nodes through that graph, so the node must
 * belong to a graph before getFromNodes or getToNodes is called.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navResults;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class CVNavNode {
	private CVNavigateGraph graph;
	
	private String physicalid;
	private Map<String, String> attributes;
	private Set<String> parents  = new HashSet<>();
	private Set<String> children = new HashSet<>();

	public CVNavNode( Map<String, String> attributes ) {
		this.physicalid                 =attributes.get(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		// Copied, so later changes to the caller's map do not alter the node.
		this.attributes = new HashMap<>( attributes );
	}
	
	public String getPid() {
		return physicalid;
	}
	
	public String getAttribute( String attributeName ) {
		if ( attributes.containsKey( attributeName ) ) {
			return attributes.get( attributeName );
		} else {
			// A missing attribute gives an empty string, never null.
			return "";
		}

	}

	public Map<String, String> getAttributeList() {
		return new HashMap<>( attributes );
	}

	/**
	 * Walks each parent pid, asks the graph for the edges from that parent to this node, and adds
	 * the parent once per edge whose type matches exactly; edges of equal type but different
	 * semantics therefore add the same parent twice.
	 */
	public List<CVNavNode> getFromNodes( String relationshipType ) {
		List<CVNavNode> result = new ArrayList<>();
		for( String parentKey : parents ) {
			for ( CVNavEdge e : graph.getEdges( parentKey, physicalid ) ) {
				if ( !e.getType().equals( relationshipType ) ) {
					continue;
				}
				result.add( graph.getNode( parentKey ) );
			}
		}
		return result;
	}

	public List<CVNavNode> getToNodes( String relationshipType ) {
		List<CVNavNode> result = new ArrayList<>();
		for( String childKey : children ) {
			for ( CVNavEdge e : graph.getEdges( physicalid, childKey ) ) {
				if ( !e.getType().equals( relationshipType ) ) {
					continue;
				}
				result.add( graph.getNode( childKey ) );
			}
		}
		return result;
	}

	protected void addParent( String pidToAdd ) {
		this.parents.add( pidToAdd );
	}

	protected void addChild( String pidToAdd ) {
		this.children.add( pidToAdd );
	}
	
	protected void setGraph(CVNavigateGraph graph) {
		this.graph = graph;
	}

	/**
	 * Identity is the pid alone, so nodes built from different JSON entries with the same pid are
	 * equal.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(physicalid);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!( obj instanceof CVNavNode)) {
			return false;
		}
		CVNavNode other = (CVNavNode) obj;
		return Objects.equals(physicalid, other.physicalid);
	}
}
