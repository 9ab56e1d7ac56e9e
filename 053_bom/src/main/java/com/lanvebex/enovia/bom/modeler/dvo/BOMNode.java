/*
 * Builds an in-memory tree: each node keeps the map it was given by reference, not as a copy, plus
 * an ordered list of child nodes, created on first use, that addChild appends to.
 */
package com.lanvebex.enovia.bom.modeler.dvo;

import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BOMNode {
	private Map dataMap;
	private ArrayList<BOMNode> childNodeList;
	public BOMNode (Map dataMap) {
		this.dataMap = dataMap;
	}
	public Map getDataMap() {
		if(dataMap == null)
			dataMap = new HashMap();
		return dataMap;
	}
	public String getValue(String key) {
		return BOMMgtUtil.getStringValue(getDataMap(), key);
	}
	public void addChild(BOMNode childNode) {
		getChildrens().add(childNode);
	}
	
	public ArrayList<BOMNode> getChildrens() {
		if (childNodeList == null)
			childNodeList = new ArrayList<BOMNode>();
		return childNodeList;
	}
}
