/*
 * Represents one directed link between two result nodes, identified by node pids rather than node
 * references. The constructor marks the edge as PATH when built from a from-path or to-path
 * primitive and as RELATIONSHIP otherwise, and copies the primitive's type. The end nodes are
 * looked up in the owning graph on each call, so setGraph must run before getFromNode or
 * getToNode.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navResults;

import com.lanvebex.enovia.unifiedchange.cvutils.navParams.NavigatePrimitive;
import com.lanvebex.enovia.unifiedchange.cvutils.navParams.NavigatePrimitiveFromPath;
import com.lanvebex.enovia.unifiedchange.cvutils.navParams.NavigatePrimitiveToPath;

import java.util.Objects;

public class CVNavEdge {
	private CVNavigateGraph graph;
	private EdgeSemantic edgeSemantic;
	private String		  edgeType;
	private String		  fromNodeId;
	private String		  toNodeId;
	
	public enum EdgeSemantic {PATH, RELATIONSHIP};

	public CVNavEdge( NavigatePrimitive<?> pattern, String fromNodeId, String toNodeId ) {
		if ( ( pattern instanceof NavigatePrimitiveFromPath ) || ( pattern instanceof NavigatePrimitiveToPath ) ) {
			edgeSemantic = EdgeSemantic.PATH;
		} else {
			edgeSemantic = EdgeSemantic.RELATIONSHIP;
		}
		edgeType = pattern.getType();
		this.fromNodeId = fromNodeId;
		this.toNodeId   = toNodeId;
	}

	public EdgeSemantic getSemantics() {
		return edgeSemantic;
	}
	
	public String getType() {
		return edgeType;
	}	
	
	public CVNavNode getFromNode() {
		return graph.getNode( fromNodeId );
	}
	
	public CVNavNode getToNode() {
		return graph.getNode( toNodeId );
	}
	
	protected void setGraph(CVNavigateGraph graph) {
		this.graph = graph;
	}

	/**
	 * The owning graph is left out of equality, so the same link in two graphs compares equal;
	 * CVNavigateGraph keeps edges in sets, where this drops repeated links between the same pair.
	 */
	@Override
	public int hashCode() {
		return Objects.hash( edgeSemantic, edgeType, fromNodeId, toNodeId );
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!( obj instanceof CVNavEdge ) ) {
			return false;
		}
		CVNavEdge other = (CVNavEdge) obj;
		return edgeSemantic == other.edgeSemantic && 
			   Objects.equals(edgeType, other.edgeType) && 
			   Objects.equals(fromNodeId, other.fromNodeId) &&
			   Objects.equals(toNodeId, other.toNodeId);
	}
	
	
}
