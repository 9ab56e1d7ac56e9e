package com.lanvebex.enovia.dcl.service;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.componentframework.Service;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Service that records and reads custom history entries for document audit trails.
 */
public interface HistoryAuditTrailService extends Service {

	/**
	 * action for history update
	 */
	public int customHistoryUpdation(Context context, String languageStr, String objectId, String tag1, String newRevision)
			throws DCLException;

	/**
	 * manage and regroup data for Document History
	 */
	public MapList getHistory(Context context, String languageStr, String objectId, String newRevision)
			throws DCLException;

	/**
	 * Split action String from mql string
	 */
	public List trimCustomActionInList(List returnItemList);

	/**
	 * add History data into list
	 */
	public Map populateHistoryData(String objectId, String modifiedDate, String revision, String preserveState, String state,
			String action, String comment);

	public MapList getAllChangeAffectedItems(Context context, String changeOrderId)throws DCLException;
	
	public MapList getChangeRequestAffectedItems(Context context, String changeRequestId)throws DCLException;

}
