package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;

import matrix.db.Context;

/**
 * Deprecated service that moves realized changes from a source change action to a target,
 * recording a comment.
 */
@Deprecated
public interface IChangeActionTransferServices {

	/**
	 * Transfer realized changes from the input list of IdBean in the list.
	 * 
	 * @param context
	 * @param physicalIds
	 * @param source
	 * @param target
	 * @param bRevise
	 * @param bReconnect
	 * @param bReplace
	 * @param comment
	 * @throws Exception
	 */
	@Deprecated
	void transferRealizedChanges(Context context, List<String> physicalIds
			, IChangeAction source
			, IChangeAction target
			, boolean bRevise, boolean bReconnect
			, boolean bReplace
			, String comment) throws Exception;

	/**
	 * Transfer realized changes from the input list of IdBean in the list.
	 * 
	 * @param context
	 * @param listIdBean
	 * @param _sourceChangeProcess
	 * @param _targetChangeProcess
	 * @param bReconnect
	 * @param convertTo
	 * @param _comment
	 * @throws Exception
	 */
	@Deprecated
	void transferRealizedChanges(Context context, List<String> listIdBean
			, IChangeAction _sourceChangeProcess, IChangeAction _targetChangeProcess
			, boolean bReconnect, boolean convertTo, String _comment) throws Exception;

}
