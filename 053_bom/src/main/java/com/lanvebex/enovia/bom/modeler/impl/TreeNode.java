/*
 * Tracks, for a depth-first BOM walk, the most recently added node at each level, so a new row's
 * parent is the last node one level above it. A placeholder root with no data sits at level 0.
 */
package com.lanvebex.enovia.bom.modeler.impl;

import com.lanvebex.enovia.bom.modeler.dvo.BOMNode;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.calnera.apps.domain.DomainConstants;

import java.util.HashMap;
import java.util.Map;

class TreeNode {
	
	/**
	 * Maps each level to the last node added there. An entry is overwritten whenever a later node
	 * at that level is added.
	 */
	private Map<Integer, BOMNode> parentInfoMap = new HashMap<Integer, BOMNode> ();

	
	public TreeNode() {
			
		updateParentInfoMap(0, new BOMNode(null));
	}
	
	public BOMNode getParentNode(BOMNode taskData){
		// Returns null when no node has been added one level up, so callers must supply rows in
		// depth-first order starting at level 1.
		return getParentNode(getLevel(taskData));
	}
	
	public void addAsChildNode(BOMNode taskData){
		
		int level = getLevel(taskData);
		
		BOMNode pBOMData  = getParentNode(level);
		pBOMData.addChild(taskData);
		// Set current node as parent node now.
		updateParentInfoMap(level, taskData);
	}

	private int getLevel(BOMNode taskData) {
		return Integer.parseInt(BOMMgtUtil.getStringValue(taskData.getDataMap(), DomainConstants.SELECT_LEVEL));
	}
	
	private BOMNode getParentNode(int level){
		return parentInfoMap.get(level - 1);
	}
	

	private void updateParentInfoMap(int key, BOMNode pData) {
		parentInfoMap.put(key, pData);
	}
	
}
