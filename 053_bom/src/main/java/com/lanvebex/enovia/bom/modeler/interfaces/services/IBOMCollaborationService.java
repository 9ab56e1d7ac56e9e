package com.lanvebex.enovia.bom.modeler.interfaces.services;

import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.impl.BOMCollaborationService;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * 
 * IBOMCollaborationService is interface for collaborative BOM services.
 * 
 */
public interface IBOMCollaborationService {

	/**
	 * Add a connection to the BOM.
	 * @param context
	 * @param objectIds
	 * @throws MatrixException
	 */
	void add(Context context, List<String> objectIds) throws MatrixException;
	
	/**
	 * Modify connection(s) in the BOM.
	 * @param context
	 * @param connIds
	 * @throws MatrixException
	 */
	void modify(Context context, List<String> connIds) throws MatrixException;
	
	/**
	 * Remove a connection from the BOM.
	 * @param context
	 * @param connIds
	 * @throws MatrixException
	 */
	void remove(Context context, List<String> connIds) throws MatrixException;

	/**
	 * Replace a connection from the BOM.
	 * @param context
	 * @param connMap
	 * @throws MatrixException
	 */
	void replace(Context context, Map<String, String> connMap) throws MatrixException;

	/**
	 * Move a connection from the BOM.
	 * @param context
	 * @param connIds
	 * @param objectId
	 * @throws MatrixException
	 */
	void move(Context context, List<String> connIds, String objectId) throws MatrixException;

	/**
	 * Retrieve the instance ids for the given BOM entries.
	 * @param context
	 * @param map
	 * @throws MatrixException
	 */
	void retrieveInstanceIdForBom(Context context, List map) throws MatrixException;

	/**
	 * Perform replace validation for an IOC authoring
	 * @param context
	 * @param currentConnId
	 * @param detailsMap
	 * @throws BOMMgtException
	 * @throws MatrixException
	 */
	void replaceValidation(Context context, String currentConnId, Map<String, String> detailsMap) 
			throws BOMMgtException, MatrixException;
	
	/**
	 * Returns a new BOMCollaborationService each call, so no state is shared between callers.
	 */
	public static IBOMCollaborationService getService() {
		return new BOMCollaborationService();
	}
}
