/*
 * Declares creation of Wki alerts, sign-offs, instructions, data-collect plans, checklists, data
 * collects and data-collect rows, plus the creation and update of Wki instances; every call
 * returns List<String>. dsprcsFactory.getWkiAuthoringInstance loads the configured implementation.
 */
package com.lanvebex.enovia.xapps.dsprcs.interfaces;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public interface IdsprcsWkiAuthoring {

	public List<String> createWkiAlert(Context context, JsonObject jsArgs, String resObjId) throws Exception;
	
	public List<String> createWkiSignOff(Context context, JsonObject jsonArr, String resObjId) throws Exception;
	
	public List<String> createWkiInstruction(Context context, JsonObject jsonArr, String resObjId) throws Exception;
	
	public List<String> createWkiDataCollectPlan(Context context, JsonObject jsonArr, String resObjId) throws Exception;
	
	public List<String> createWkiCheckList(Context context, JsonObject jsonArr, String resObjId) throws Exception;
	
	public List<String> createWkiDataCollect(Context context, JsonObject jsArgs, String resObjId) throws Exception;
	
	/**
	 * Differs from the other create calls: it takes the object id first, plus an extra
	 * content-type string.
	 */
	public List<String> createWkiDataCollectRow(Context context, String objectId, JsonObject jsonPayload, String contentType) throws Exception ;
	
	/**
	 * Also takes a relationship type, which the process and operation instance calls in
	 * IdsprcsAuthoring do not.
	 */
	public List<String> createWkiInstances(Context context, String resObjId, String parentType, String parentName, String parentRevision, String relType, JsonObject jsArgs) throws Exception;
	
	public List<String> updateWkiInstances(Context context, String resObjId, String jsArgs, JsonArray jsArr) throws Exception;
}
