/*
 * Immutable graph vertex identified only by its physical id: two nodes with the same id are equal
 * and hash alike, which lets ECMVersionGraph match nodes across separate instances and copies.
 */
package com.lanvebex.enovia.unifiedchange.versionutils.graph;

import java.util.Objects;

public class ECMVersionNode {

	private final String _pid;

	public ECMVersionNode(String pid) {
		_pid = pid;
	}
	
	public ECMVersionNode(ECMVersionNode node) {
		_pid = node._pid;
	}
	

	public String getPhysicalId() {
		return _pid;
	}

	@Override
	public int hashCode() {

		return Objects.hash(_pid);
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;

		if (obj == null)
			return false;

		// Uses getClass rather than instanceof, so a subclass instance never equals a plain node.
		if (getClass() != obj.getClass())
			return false;

		ECMVersionNode other = (ECMVersionNode) obj;
		return Objects.equals(_pid, other._pid);
	}

	@Override
	public String toString() {

		return "ECMVersionNode [_pid=" + _pid + "]";
	}

}
