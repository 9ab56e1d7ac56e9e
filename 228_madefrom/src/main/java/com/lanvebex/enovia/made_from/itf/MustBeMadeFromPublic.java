/*
 * Narrower MustBeMadeFrom contract, built by MadeFromFactory.getPublicInstance, with no extension
 * or custom-attribute arguments.
 */
package com.lanvebex.enovia.made_from.itf;

import java.util.Map;

import matrix.db.Context;

/**
 * Public interface with methods to Create/Remove/Update/Read MustBeMadeFrom
 * connection
 *
 */
public interface MustBeMadeFromPublic {

	String associateToMustBeMadeFrom(Context context, String parentId,
			String childId, String uomType, boolean isInheritCoreMaterial, String quantity,
			boolean asRequired) throws Exception;

	/**
	 * Addresses the link by connection id alone and changes only asRequired and quantity.
	 */
	boolean updateMustBeMadeFrom(Context context,String connectionid, boolean asRequired, String quantity) throws Exception;

	String removeMustBeMadeFromConn(Context context, String objectId, String relId)
			throws Exception;

	/**
	 * Returns a single map, not the list that MustBeMadeFrom.getMustBeMadeFrom returns.
	 */
	Map<String, Object> getMustBeMadeFrom(Context context, String objectId, boolean detailedInfo)
			throws Exception;
}
