/*
 * Models a version history as a tree keyed by id and picks which versions to keep for a set of
 * changed ones. Successor links are rebuilt lazily on the first query after any addition, failing
 * if some node is unreachable from the root. A query resets node marks, counts paths from each
 * changed version up to the root, then walks down collecting changed versions and the points where
 * their paths split.
 */
package com.lanvebex.enovia.cfggovbrowseservice.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class VersionTree {
	private String _Id;
	private Map<String, VersionNode> _VersionNodes;
	/**
	 * Last version added with a null or empty ancestor; a second such version replaces it and then
	 * fails the reachability check.
	 */
	private VersionNode _Root = null;
	private boolean _IsGraphBuilt = false;
	
	private List<String> _topOpenNodeIdList = null;
	private List<String> _frozenNodeIdList = null;
	
	private final class VersionNode {
		private String _Id;
		private String _AncestorId;
		private VersionNode _Ancestor = null;
		private List<VersionNode> _Successors = null;
		/**
		 * _flag marks a changed version itself; _count is how many flagged paths pass through the
		 * node; both are reset before each query.
		 */
		public boolean _flag;
		public int _count;
		
		VersionNode(String id, String ancestorId)
		{ 
			_Id = id;
			_AncestorId = ancestorId;
			_flag = false;
			_count = 0;
			_Successors = new ArrayList<VersionNode>();
		}
		
		@Override
		public String toString()
		{
			return _Id;
		}
		
		void buildGraph(Map<String, VersionNode> map) throws Exception 
		{
			VersionNode foundNode = null;
			if ((_AncestorId != null) && (_AncestorId.isEmpty() == false))
			{
				foundNode = map.get(_AncestorId);
				if (foundNode == null)
				{
					// An ancestor id missing from the map means the history is incomplete.
					throw new IllegalStateException();
				}
				foundNode._Successors.add(this);
				_Ancestor = foundNode;
			}
		}
		
		int size()
		{
			int size = 1;
			for (VersionNode successorNode : _Successors)
			{
				size += successorNode.size();
			}
			return size;
		}
		
		/**
		 * Only the starting node is flagged, while it and every ancestor up to the root get their
		 * count raised by one.
		 */
		void flagPath(boolean root)
		{
			if (root)
			{
				_flag = true;
			}
			_count ++;
			if (_Ancestor != null) _Ancestor.flagPath(false);
		}
		
		void getNodesToKeep(List<String> keepNodes)
		{
			if (_flag) // this indicates the node itself was flagged and is kept
			{
				keepNodes.add(_Id);
				// A count above one means another changed version lies beneath it, or its id was
				// listed twice, so its branch is searched further.
				if (_count > 1) // The node has to be on more than one paths to start with
				{
					for (VersionNode successorNode : _Successors)
					{
						successorNode.getNodesToKeep(keepNodes);
					}
				}
			}
			else if (_count > 0)
			{
				int limit = _Successors.size();
				int counting = 0;
				for (VersionNode successorNode : _Successors)
				{
					successorNode.getNodesToKeep(keepNodes);
					if (successorNode._count != _count)
					{
						counting ++;
					}
				}
				// Example: root R with changed children A and B gives A and B count 1 and R count
				// 2, so both differ and R is kept after them; with only A changed, R's count
				// equals A's and R is dropped.
				if (counting == limit) // if all the paths diverge, keep this node
				{
					keepNodes.add(_Id);
				}
			}
		}
	}
	
	public VersionTree(String id)
	{
		_Id = id;
		_VersionNodes = new HashMap<String, VersionNode>();
	}
	
	public void AddModelVersion(String id, String ancestorId)
	{
		VersionNode versionNode = new VersionNode(id, ancestorId);
		if (ancestorId == null || ancestorId.isEmpty())
		{
			_Root = versionNode;
		}
		// A repeated id replaces the earlier node.
		_VersionNodes.put(id, versionNode);
		_IsGraphBuilt = false;
	}
	
	public List<String> getNodeToKeep(List<String> listChangeIds) throws Exception
	{
		if (_IsGraphBuilt == false) BuildGraph();
		clearFlags();
		for (String id : listChangeIds)
		{
			// Ids not in the tree are skipped.
			VersionNode versionNode = _VersionNodes.get(id);
			if (versionNode != null)
			{
				versionNode.flagPath(true);
			}
		}
		ArrayList<String> versionsToKeep = new ArrayList<String>();
		_Root.getNodesToKeep(versionsToKeep);
		return versionsToKeep;
		
	}

	private void BuildGraph() throws Exception {
		for (VersionNode node : _VersionNodes.values())
		{
			// Cleared first so rebuilding after new additions never links a successor twice.
			node._Successors.clear();
		}
		Iterator<Entry<String, VersionNode>> iterator = _VersionNodes.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<String, VersionNode> entry = iterator.next();
			entry.getValue().buildGraph(_VersionNodes);
		}
		// Counting from the root matches the map size only when every version hangs under it; with
		// no root added, _Root is null and this throws NullPointerException.
		if (_VersionNodes.size() != _Root.size())
		{
			throw new IllegalStateException();
		}
		_IsGraphBuilt = true;
	}

	private void clearFlags()
	{
		Iterator<Entry<String, VersionNode>> iterator = _VersionNodes.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<String, VersionNode> entry = iterator.next();
			VersionNode node = entry.getValue();
			node._flag = false;
			node._count = 0;
		}
	}

	/**
	 * These two lists are only held for callers; nothing in this class reads them.
	 */
	public void setTopOpenNodeIds(List<String> idList) {
		_topOpenNodeIdList = idList;
	}
	
	public List<String> getTopOpenNodeIds() {
		return _topOpenNodeIdList;
	}
	
	public void setFrozenNodeIds(List<String> idList) {
		_frozenNodeIdList = idList;
	}
	
	public List<String> getFrozenNodeIds() {
		return _frozenNodeIdList;
	}
}
