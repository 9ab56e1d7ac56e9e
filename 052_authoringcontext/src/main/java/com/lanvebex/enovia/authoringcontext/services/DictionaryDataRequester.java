/*
 * Reads a dictionary element's name and revision, plus the name and physical id of its model, in
 * one select, and returns them in a map keyed by the four constants. LightAuthCtxtExprGenerator
 * reads this map to fill a criterion-to-infinity XML expression and to record the model PID.
 */
package com.lanvebex.enovia.authoringcontext.services;

import com.lanvebex.vplm.config.enums.DictionaryElementType;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/** 
 * this object requests Dictionary data and returns a Map that can be used 
 * to build Authoring Context expressions
 *   
 *  static methods, no instanciation required
 * 
 *	this one is for criterion to INF 
*/

class DictionaryDataRequester {
	
	/**
	 * These keys are shared with LightAuthCtxtExprGenerator, which looks the values up by the same
	 * constants.
	 */
	public static final String CRITERION_NAME = "criterionName";
	public static final String CRITERION_REV = "criterionRev";
	public static final String MODEL_PID = "modelPID";
	public static final String MODEL_NAME = "modelName";
	
	/**
	 * For MODEL_VERSION the model is reached through the incoming Products relationship; for
	 * MANUFACTURING_PLAN it is reached through Managed Series and then Series Master. For any
	 * other type only the name and revision are selected, so the two model keys are absent and map
	 * lookups on them return null.
	 */
	static Map<String,String> requestDataForCriterionToInfExpression(final Context inCtx, final String inDicoElementPid, final DictionaryElementType type) throws MatrixException {
		BusinessObject dicoElem = new BusinessObject(inDicoElementPid);
		StringList selectList = StringList.create(new String[]{"name", "revision"});
		if(type == DictionaryElementType.MODEL_VERSION){
			selectList.add("to[Products].from.name");
			selectList.add("to[Products].from.physicalid");
		} else if (type == DictionaryElementType.MANUFACTURING_PLAN){
			selectList.add("to[Managed Series].from.from[Series Master].to.name");
			selectList.add("to[Managed Series].from.from[Series Master].to.physicalid");
		}
		// All selectables are fetched in this single call, and the map below is filled from this
		// one result.
		BusinessObjectWithSelect bowsResult = dicoElem.select(inCtx, selectList,false);
		Map<String,String> result = new HashMap<>();
		result.put(CRITERION_NAME,bowsResult.getSelectData("name"));
		result.put(CRITERION_REV,bowsResult.getSelectData("revision"));
		if(type == DictionaryElementType.MODEL_VERSION){
			result.put(MODEL_PID, bowsResult.getSelectData("to[Products].from.physicalid"));	
			result.put(MODEL_NAME,bowsResult.getSelectData("to[Products].from.name"));		
		}else if(type == DictionaryElementType.MANUFACTURING_PLAN){
			result.put(MODEL_PID, bowsResult.getSelectData("to[Managed Series].from.from[Series Master].to.physicalid"));	
			result.put(MODEL_NAME,bowsResult.getSelectData("to[Managed Series].from.from[Series Master].to.name"));
		}
		return result;
	}
	
}
