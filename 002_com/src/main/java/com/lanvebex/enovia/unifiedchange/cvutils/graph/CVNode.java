/*
 * Represents one graph vertex identified by a uri, optionally carrying a copy of a result row's
 * string attributes; equality and hashing use the uri alone.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.graph;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CVNode
{
	private final String _uri;
	private final Map<String, String> _attributes;
	
	public CVNode(String uri) {
		this._uri = uri;
		this._attributes = new HashMap<>();
	}
	
	/**
	 * Takes the id from physicalid and falls back to resourceid; if neither key exists the uri is
	 * null. The row is copied, so later changes to it do not reach the node.
	 */
	public CVNode(Map<String, String> row) {
		if (row.containsKey("physicalid")) {
			this._uri = row.get("physicalid");
		} else {
			this._uri = row.get("resourceid");
		}
		this._attributes = new HashMap<>(row);
	}
	
	public String getPid() {
		return _uri;
	}
	
	/**
	 * A missing attribute reads as an empty string rather than null.
	 */
	public String getAttribute(String attrName) {
		return _attributes.containsKey(attrName) ? _attributes.get(attrName) : "";
	}

	public Map<String, String> getAttributeList() {
		return new HashMap<>(_attributes);
	}

	@Override
	public String toString() {
		return "CVNavNode [_uri=" + _uri + "]";
	}

	@Override
	public int hashCode() {
		return Objects.hash(_uri);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof CVNode) {
			CVNode other = (CVNode) obj;
			return Objects.equals(_uri, other._uri);
		}
		return false;
	}
}
