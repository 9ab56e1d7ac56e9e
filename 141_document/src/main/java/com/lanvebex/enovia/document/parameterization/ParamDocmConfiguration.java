package com.lanvebex.enovia.document.parameterization;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

public final class ParamDocmConfiguration {

	/**
	 * Cache keys reuse these expression names, so the cached value and the stored expression share
	 * one name.
	 */
	private static final String EXPRESSIONNAME = "DOCMDownloadRule";
	private static final String DOWNLOADNAMEEXPRESSIONNAME = "DOCMDownloadFileAs";
	
	private static final String ALLOWEDVALUE1 = "OneFileOneDirectory";
	private static final String ALLOWEDVALUE2 = "Flatlist";
	private static final String DEFAULTVALUE = ALLOWEDVALUE1;
	
	private static final String DOCDOWNLOADDEFAULTVALUE = "FilenameTitle";
	public static final String INVALIDINPUTEXPRESSIONVALUE = "Invalid DOCMDownloadRule provided";
	
	/**
	 * Update the value of the "DOCMDownloadRule" expression with the given value.<br>
	 * If no such expression exists in the database, it is created. <br>
	 * @param context A context This parameter is mandatory.<br>
	 * @param ruleValue A String value which is to be assigned to the expression."Flatlist" and "OneFileOneDirectory" are the only allowed values.<br>
	 * @throws MatrixException When the expression could not be created/modified.<br>
	 * @throws FoundationException When the given value is not one of the allowed values.<br> 
	 * @warning This is an administrative operation (the context is temporarily pushed)<br>
	 */
	public static void setDOCMDownloadRule(Context context, String ruleValue) throws MatrixException,FoundationException {
		// Only "OneFileOneDirectory" and "Flatlist" are accepted; anything else throws before the
		// database is touched. A null ruleValue throws NullPointerException.
		if (!ruleValue.equals(ALLOWEDVALUE1) && !ruleValue.equals(ALLOWEDVALUE2)) {
			throw new FoundationException(INVALIDINPUTEXPRESSIONVALUE);
		}
		
		// Check whether expression exists
		String sCmd = "list expression $1 ";
		// "list expression" prints the name when the expression exists and returns empty when it
		// does not. It runs before the push, in the caller's context.
		String oldruleValue = MqlUtil.mqlCommand(context, sCmd, new String[] { EXPRESSIONNAME });
		
		// Push context to be able to create/modify the expression
		try {
			// Creating or modifying an expression needs administrative rights, so the context is
			// pushed; the finally block always pops it, even on failure.
			ContextUtil.pushContext(context);
		
			if (oldruleValue.isEmpty()) {
				createDOCMDownloadRuleExpression(context);
			}
				// Modify the value of the expression
				sCmd = "modify expression $1 value $2";
				MqlUtil.mqlCommand(context, sCmd, new String[] { EXPRESSIONNAME, ruleValue });
			
		
			// The cache is updated only after the modify succeeds, so later reads return the new
			// value without querying the database.
			CacheUtil.setCacheObject(context, EXPRESSIONNAME, ruleValue);
		} finally {
			// Pop context to go back to the initial context
			ContextUtil.popContext(context);
		}
	}
	
	
	/**
	 * Get the value of the "DOCMDownloadRule" expression in the given context. <br>
	 * When the expression does not exist, it is by default "OneFileOneDirectory".<br>
	 * @param context A context This parameter is mandatory.<br>
	 * @return The value of the DOCMDownloadRule expression. <br>
	 * @throws Exception When something went wrong.
	 */
	public static String getDOCMDownloadRule(Context context) throws Exception {
		
	// A cached value is returned as-is, so changes made to the expression outside
	// setDOCMDownloadRule are not seen while the cache holds an entry.
	Object cacheValue = CacheUtil.getCacheObject(context, EXPRESSIONNAME);
		if (cacheValue != null) {
			return (String) cacheValue;
		}
		String sCmd = "list expression $1 ";
		String ruleValue = MqlUtil.mqlCommand(context, sCmd, new String[] { EXPRESSIONNAME });
		String strVal="";
		// An existing expression's value is cached and returned even when empty. Only a missing
		// expression falls back to "OneFileOneDirectory".
		if (!ruleValue.isEmpty()) {
			sCmd = "print expression $1 select value dump";
			strVal = MqlUtil.mqlCommand(context, sCmd, new String[] { EXPRESSIONNAME });
			CacheUtil.setCacheObject(context, EXPRESSIONNAME, strVal);
			return strVal;
		} else {
			CacheUtil.setCacheObject(context, EXPRESSIONNAME, DEFAULTVALUE);
			return DEFAULTVALUE;
		}
	}
	
	/**
	 * Get the value of the "DOCMDownloadFileAs" expression in the given context. <br>
	 * When the expression does not exist or is empty, it is by default "FilenameTitle".<br>
	 * @param context A context This parameter is mandatory.<br>
	 * @return The value of the DOCMDownloadFileAs expression. <br>
	 * @throws Exception When something went wrong.
	 */
	public static String getDownloadName(Context context) throws Exception {
		
		Object cacheValue = CacheUtil.getCacheObject(context, DOWNLOADNAMEEXPRESSIONNAME);
		System.out.println("DOC NAME RULE from cache: "+cacheValue);
		if (cacheValue != null) {
			return (String) cacheValue;
		}
		String sCmd = "list expression $1 ";
		String strDownladAsName = MqlUtil.mqlCommand(context, sCmd, new String[] { DOWNLOADNAMEEXPRESSIONNAME });
		String strVal="";
		if (!strDownladAsName.isEmpty()) {
			sCmd = "print expression $1 select value dump";
			

			strVal = MqlUtil.mqlCommand(context, sCmd, new String[] { DOWNLOADNAMEEXPRESSIONNAME});
			// Unlike the download rule, an existing but empty value also falls back to
			// "FilenameTitle", and that default is cached.
			if (!strVal.isEmpty()) {
			CacheUtil.setCacheObject(context, DOWNLOADNAMEEXPRESSIONNAME, strVal);
			} else {
				strVal = DOCDOWNLOADDEFAULTVALUE;
				CacheUtil.setCacheObject(context, DOWNLOADNAMEEXPRESSIONNAME, strVal);
			}
			return strVal;
		} else {
			CacheUtil.setCacheObject(context, DOWNLOADNAMEEXPRESSIONNAME, DOCDOWNLOADDEFAULTVALUE);
			return DOCDOWNLOADDEFAULTVALUE;
		}
	}
	
	/**
	 * Create an expression called DOCMDownloadRule
	 * 
	 * @param context
	 * @throws MatrixException
	 */
	public static void createDOCMDownloadRuleExpression(Context context) throws MatrixException {
		// Creates the expression with no value; setDOCMDownloadRule assigns the value right after.
		MqlUtil.mqlCommand(context, "add expression $1", new String[] { EXPRESSIONNAME });
	}
		
}
