/*
 * Identifies one kind of connection for CVGraph as a semantic (CSL, path or relationship) plus a
 * type name, with value equality so edges can serve as keys in the graph's per-node maps.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.graph;

import java.util.Objects;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CVEdge
{
	protected final static XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");
	
	public static enum EdgeSemantic
	{
		CSL
		, PATH
		, RELATIONSHIP
	};
	
	private EdgeSemantic _edgeSemantic;
	private String _edgeType;
	
	/**
	 * Either argument may be null, since equals and hashCode go through Objects.
	 */
	public CVEdge(String edgeSymName, EdgeSemantic edgeSemantic)
	{
		this._edgeType = edgeSymName;
		this._edgeSemantic = edgeSemantic;
	}
	
	public static CVEdge getRelNavEdge(String relSymName)
	{
		return new CVEdge(relSymName, EdgeSemantic.RELATIONSHIP);
	}
	
	public static CVEdge getPathNavEdge(String pathSymName)
	{
		return new CVEdge(pathSymName, EdgeSemantic.PATH);
	}
	
	public static CVEdge getCSLNavEdge(String cslSymName)
	{
		return new CVEdge(cslSymName, EdgeSemantic.CSL);
	}

	public String getType()
	{
		return _edgeType;
	}
	
	@Override
	public String toString() {
		return "CVNavEdge [_edgeSemantic=" + _edgeSemantic + ", _edgeType=" + _edgeType + "]";
	}

	@Override
	public int hashCode() {
		return Objects.hash(_edgeSemantic, _edgeType);
	}

	/**
	 * Two edges match only when both the semantic and the type name agree, so a RELATIONSHIP edge
	 * and a PATH edge with the same name stay distinct keys.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof CVEdge))
			return false;
		CVEdge other = (CVEdge) obj;
		return _edgeSemantic == other._edgeSemantic && Objects.equals(_edgeType, other._edgeType);
	}
}
