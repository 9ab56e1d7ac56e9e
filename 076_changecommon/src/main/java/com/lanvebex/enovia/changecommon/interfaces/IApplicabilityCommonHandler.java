package com.lanvebex.enovia.changecommon.interfaces;

import jakarta.json.JsonObjectBuilder;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Common services for applicability handlers. 
 */
public interface IApplicabilityCommonHandler {

	/**
	 *  Append element(s) that has to be selected on Business Object.
	 * @param context Matrix context
	 * @param selectables Collection of selectables that has to be selected.
	 * @throws Exception if runtime issue have occurred.
	 */	
	void appendSelectables(Context context, StringList selectables) throws Exception;
	/**
	 * 
	 * @param context Matrix context
	 * @param object Business Object that has to be checked.
	 * @return <b>true</b> if this resource factory can manage this kind of object, <b>false</b> otherwise.
	 * @throws Exception if runtime issue have occurred.
	 */
	boolean isValidHandlerForObject(Context context, BusinessObjectWithSelect object) throws Exception;
		
	/**
	 * Set the applicability on the current object.
	 * @param context Matrix context
	 * @param applicability Applicability as a JSON string
	 * @throws Exception if runtime issue have occurred.
	 */
	void setApplicability(Context context, String applicability) throws Exception;
	
	/**
	 * Get the applicability as a JSON 
	 * @param context Matrix context
	 * @return Applicability as JSON object builder
	 * @throws Exception if runtime issue have occurred.
	 */
	JsonObjectBuilder getApplicabilityAsJson(Context context) throws Exception;
}
