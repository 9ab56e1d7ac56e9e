/*
 * Declares a contract over a rollup id and two BOMNode values: one method returns a boolean
 * comparison, the other updates rollup data, and both may throw MatrixException or
 * BOMMgtException.
 */
package com.lanvebex.enovia.bom.modeler.interfaces.configurations;

import com.lanvebex.enovia.bom.modeler.dvo.BOMNode;
import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IConsolidationConfiguration {

	public boolean rollupCompare(Context context, String rollupId, BOMNode eBOMObj, BOMNode ePTypeObj)
			throws MatrixException, BOMMgtException;
	
	public void updateRollupData(Context context, String rollupId, BOMNode eBOMObj, BOMNode ePTypeObj)
			throws MatrixException, BOMMgtException;

}
