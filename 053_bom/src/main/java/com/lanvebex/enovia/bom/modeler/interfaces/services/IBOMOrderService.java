package com.lanvebex.enovia.bom.modeler.interfaces.services;

import com.lanvebex.enovia.bom.modeler.impl.BOMOrderService;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * <code>IBOMOrderService</code> is the interface for BOM ordering.
 * 
 */
public interface IBOMOrderService {

	/**
	 * Return the tree order.
	 * 
	 * @throws MatrixException
	 */
	Double getTreeOrder() throws MatrixException;
	
	/**
	 * Method to rebalance BOM structure from a list of Id's
	 * @param context
	 * @param objectId
	 * @throws MatrixException
	 */
	void persistOrder( Context context, List<String> objectId) throws MatrixException;
	
	/**
	 * Method to rebalance BOM structure from a list of Id's
	 * @param context
	 * @param objectIds
	 * @param parentIds
	 * @throws MatrixException
	 */
	void persistOrder( Context context, List<String> objectIds, List<String> parentIds) throws MatrixException;
	
	/**
	 * Returns a new BOMOrderService each call.
	 */
	public static IBOMOrderService getService() {
		return new BOMOrderService();
	}
}
