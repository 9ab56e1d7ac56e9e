/*
 * Collapses a depth-first BOM row list so that repeated siblings under the same parent appear
 * once, with selected values of the repeats summed into the kept sibling. Compare strategies,
 * keyed by column in consolidateCompareMap, decide whether two siblings match, and update
 * strategies in consolidateUpdateMap merge a matched row's values into the kept one.
 * getConsolidatedData walks the rows in order, using a TreeNode to find each row's earlier
 * siblings, and drops both the matched row and every row nested under it. Strategies must be
 * registered before getConsolidatedData is called.
 */
package com.lanvebex.enovia.bom.modeler.impl;

import com.lanvebex.enovia.bom.modeler.dvo.BOMNode;
import com.lanvebex.enovia.bom.modeler.interfaces.configurations.IConsolidationConfiguration;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ConsolidationEngine {

	/**
	 * Treats column values as numbers: it matches equal numbers and sums them during rollup.
	 */
	private class compareAsFloat implements IConsolidationConfiguration {

		@Override
		public boolean rollupCompare(Context context, String key, BOMNode bomNode1,
				BOMNode bomNode2) throws MatrixException {

			String strValue1 = bomNode1.getValue(key);
			String strValue2 = bomNode2.getValue(key);

			// Both empty counts as equal
			if ( BOMMgtUtil.isNullOrEmpty(strValue1) && BOMMgtUtil.isNullOrEmpty(strValue2) ) {
				return true;
			}

			// Either one exist and other not
			if ( BOMMgtUtil.isNullOrEmpty(strValue1) || BOMMgtUtil.isNullOrEmpty(strValue2) ) {
				return false;
			}

			// Values are compared as floats, so "2" and "2.0" match.
			return parseValue(context, strValue1) == parseValue(context, strValue2);
		}

		private float parseValue(Context context, String value) throws MatrixException {
			// Values with a comma go through BOMMgtUtil.getParsedFloatValue and all others through
			// Float.parseFloat.
			if ( value.contains(",") ) {
				return BOMMgtUtil.getParsedFloatValue(context, value);
			}
			return Float.parseFloat(value);
		}

		@Override
		public void updateRollupData(Context context, String key, BOMNode bomNode1,
				BOMNode bomNode2) throws MatrixException {
			// An empty incoming value leaves the kept node unchanged, and an empty kept value
			// simply takes the incoming one.
			if ( BOMMgtUtil.isNullOrEmpty(bomNode2.getValue(key)) ) {
				return;
			}
			if ( BOMMgtUtil.isNullOrEmpty(bomNode1.getValue(key)) ) {
				bomNode1.getDataMap().put(key, bomNode2.getValue(key));
				return;
			}
			// The kept node's value alone picks the parser for both values. For "2,5" and "3,5"
			// the sum 6.0 is written back as "6,0", so the comma form is kept.
			if ( bomNode1.getValue(key).contains(",") ) {
				float value1 = BOMMgtUtil.getParsedFloatValue(context, bomNode1.getValue(key));
				float value2 = BOMMgtUtil.getParsedFloatValue(context, bomNode2.getValue(key));

				bomNode1.getDataMap().put(key, Float.toString(value1 + value2).replace(".", ","));
			 } else {
				float value1 = Float.parseFloat(bomNode1.getValue(key));
				float value2 = Float.parseFloat(bomNode2.getValue(key));
    			 
				// For "2" and "3" this stores "5.0", the form Float.toString gives.
				bomNode1.getDataMap().put(key, Float.toString(value1 + value2));
			 }
		}
		
	}

	/**
	 * Matches on exact, case-sensitive string equality, with the first node's value as the
	 * receiver. Its update step does nothing, so registering it for updates leaves the column as
	 * the kept node's value.
	 */
	private class compareAsString implements IConsolidationConfiguration {

		@Override
		public boolean rollupCompare(Context context, String key, BOMNode bomNode1,
				BOMNode bomNode2) throws MatrixException {
			String strValue1 = bomNode1.getValue(key);
			String strValue2 = bomNode2.getValue(key);

			return strValue1.equals(strValue2);
		}

		@Override
		public void updateRollupData(Context context, String key, BOMNode bomNode1,
				BOMNode bomNode2) throws MatrixException {
			
			// Nothing to update for string values.

		}

	}

	/**
	 * A LinkedHashMap, so comparisons run in registration order. Registering a key again replaces
	 * its strategy but keeps its first position.
	 */
	private Map<String, IConsolidationConfiguration> consolidateCompareMap = new LinkedHashMap<String, IConsolidationConfiguration>();

	/**
	 * Update strategies run in HashMap order, which has no defined sequence, so each must touch
	 * only its own key.
	 */
	private Map<String, IConsolidationConfiguration> consolidateUpdateMap = new HashMap<String, IConsolidationConfiguration>();

	public ConsolidationEngine() {
		// The id is always the first comparison, so only rows for the same object can merge, and
		// any further registered keys must also match.
		this.compareAsString(DomainConstants.SELECT_ID);
		this.updateAsString(DomainConstants.SELECT_ID);
	}

	private void consolidationCompare(String key, IConsolidationConfiguration consolidationCompare) {
		consolidateCompareMap.put(key, consolidationCompare);
	}

	public void updateConsolidatedList(String key, IConsolidationConfiguration consolidationUpdate) {
		consolidateUpdateMap.put(key, consolidationUpdate);
	}

	public void compareAsFloat(String key) {
		consolidationCompare(key, new compareAsFloat());
	}

	public void compareAsString(String key) {
		consolidationCompare(key, new compareAsString());
	}
	
	public void updateAsFloat(String key) {
		updateConsolidatedList(key, new compareAsFloat());
	}

	public void updateAsString(String key) {
		updateConsolidatedList(key, new compareAsString());
	}
	
	public void setCustomConsolidationCompare(String key, IConsolidationConfiguration consolidationCompare) {
		consolidationCompare(key, consolidationCompare);
	}

	/**
	 * Example with rows A(1), B(2), A(1), C(2), D(1): the first A and B are kept. The second A
	 * matches the first, is rolled up into it, and sets pruneLevel to 1. C, at level 2, is then
	 * skipped, and D does not match, so it is kept and pruning ends. The result is A, B, D.
	 */
	public MapList getConsolidatedData(Context context, MapList listOfBOM) throws MatrixException {

		MapList consolidatedMapList = new MapList();
		TreeNode treeNode = new TreeNode();
		int pruneLevel = -1;

		for (Iterator iterator = listOfBOM.iterator(); iterator.hasNext();) {
			Map map = (Map) iterator.next();

			BOMNode bomNode = new BOMNode(map);

			// A row whose level value is missing or not numeric makes parseInt throw.
			int level = Integer.parseInt(bomNode.getValue(DomainConstants.SELECT_LEVEL));
			// Rows deeper than the last merged row belong to that merged row. They are skipped
			// because it was never added to the tree.
			if ( pruneLevel != -1 && level > pruneLevel ) {
				continue;
			}

			BOMNode pBOMNode = getExistingBOMNode(context, treeNode, bomNode);

			if ( pBOMNode == null ) {
				//Node is either first child of its parent or is not consolidated with any sibling
				treeNode.addAsChildNode(bomNode);
				
				// Reset prune check and add it in main list
				pruneLevel = -1;
				consolidatedMapList.add(map);
			} else {
				
				// Mark start of prune level
				pruneLevel = level;
				// Update consolidated data node.
				updateConsolidatedDataList(context, pBOMNode, bomNode);
			}
		}

		return consolidatedMapList;
	}

	/**
	 * Rolls the values of the matching node up into the existing node. The
	 * children of the matching node are pruned by the caller.
	 * 
	 * @param context
	 * @param updateBOMNode
	 * @param existingBOMNode
	 * @throws MatrixException
	 */
	private void updateConsolidatedDataList(Context context, BOMNode updateBOMNode, BOMNode existingBOMNode) throws MatrixException {
		// The first argument is the kept sibling found in the tree, which receives the merged
		// values, and the second is the row being dropped.
		for (Map.Entry<String, IConsolidationConfiguration> entry : consolidateUpdateMap.entrySet()) {
			String key = entry.getKey();
			IConsolidationConfiguration consolidationCompare = entry.getValue();

			consolidationCompare.updateRollupData(context, key, updateBOMNode, existingBOMNode);
		}
	}

	private BOMNode getExistingBOMNode(Context context, TreeNode treeNode, BOMNode newNode) throws MatrixException {

		// Siblings are the children already attached to the row's parent, which is the last kept
		// node one level up.
		ArrayList<BOMNode> childList = treeNode.getParentNode(newNode).getChildrens();
		if ( childList.size() == 0 ) {
			return null;
		}

		BOMNode existingMap = null;

		// Returns the first sibling in insertion order that passes every comparison, or null when
		// none does.
		for (Iterator<BOMNode> iterator = childList.iterator(); iterator.hasNext();) {
			existingMap = iterator.next();

			if ( bomNodeExistsWithinDefinedConfigurations(context, existingMap, newNode) ) {
				break;
			}

			existingMap = null;
		}

		return existingMap;
	}

	private boolean bomNodeExistsWithinDefinedConfigurations(Context context, BOMNode existingMap, BOMNode bomNode) throws MatrixException {

		// Starts true, so an empty compare map would match any sibling. The loop stops at the
		// first key that differs.
		boolean bomNodeExists = true;
		IConsolidationConfiguration consolidationCompare;

		for (Map.Entry<String, IConsolidationConfiguration> entry : consolidateCompareMap.entrySet()) {
			String key = entry.getKey();
			consolidationCompare = entry.getValue();

			bomNodeExists = consolidationCompare.rollupCompare(context, key, existingMap, bomNode);
			if ( !bomNodeExists ) {
				break;
			}
		}

		return bomNodeExists;
	}
}
