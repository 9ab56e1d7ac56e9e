/*
 * Reads and writes DOCM settings kept as named MQL expressions, caching the values with CacheUtil.
 * setDOCMConfigurationRule takes the first object of a JSON array, validates each key and value
 * against fixed allowed pairs, creates a missing expression, writes the value under a pushed
 * context and refreshes the cache. The getters check the cache first, then the expression, fall
 * back to a default, and cache whatever they return, so later calls skip MQL. Validation accepts
 * only the download rule and the work-under flag; the download name is only read here.
 */
package com.lanvebex.enovia.document.parameterization;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Description: This class reads and sets the DOCM configuration values stored as expressions.
 *
 */
public final class ParamDocmConfiguration {

    private static final String DOWNLOADRULEEXPRESSIONNAME="DOCMDownloadRule";
    private static final String DOWNLOADNAMEEXPRESSIONNAME="DOCMDownloadFileAs";
    /**
     * The only two values the download rule may be set to; the match is exact and case-sensitive,
     * so "flatlist" is rejected.
     */
    private static final String DOWNLOADRULEALLOWEDVALUE1="OneFileOneDirectory";
    private static final String DOWNLOADRULEALLOWEDVALUE2="Flatlist";
    private static final String DOWNLOADRULEDEFAULTVALUE="OneFileOneDirectory";
    private static final String DOCDOWNLOADDEFAULTVALUE="FilenameTitle";

    /**
     * Message of the FoundationException thrown for any key or value that fails validation.
     */
    public static final String INVALIDINPUTEXPRESSIONVALUE = "Invalid value provided";

    /**
     * checkIfChangeControlOrChangeInProcessForRevise reads this expression and skips its revise
     * check when the value is neither empty nor "false".
     */
    private static final String WORKUNDEREXPRESSIONNAME="EnforceWorkUnderForDocument";
    private static final String WORKUNDERALLOWEDVALUE1="true";
    private static final String WORKUNDERALLOWEDVALUE2="false";
    private static final String WORKUNDERDEFAULTVALUE="false";
    
    /**
     * Method to set the rule of DOCM
     * @param context
     * @param jParameters
     * @throws MatrixException
     * @throws FoundationException 
     */
    public static void setDOCMConfigurationRule(Context context, JsonArray jParameters) throws MatrixException, FoundationException {
    	
        System.out.println("##@@ setDOCMConfigurationRule jsonArrayInput :" + jParameters);
        // A null or empty array leaves every setting unchanged.
        if (jParameters != null && jParameters.size() > 0) {

            // Only the first array element is read; any further elements are ignored.
            JsonObject configjson = jParameters.getJsonObject(0);
            System.out.println("##@@ setDOCMConfigurationRule configjson :" + configjson);

            // Keys are written one by one, so an invalid key throws only after the keys before it
            // are already stored.
            for (String expressionName : configjson.keySet()) {
                // jakarta.json throws if the value is not a JSON string.
                String expressionValue = configjson.getString(expressionName);
                if (isValidValue(expressionName, expressionValue)) {
                    // The existence check runs before the context push, as the calling user.
                    String strResult = MqlUtil.mqlCommand(context, "list expression $1 ", new String[] { expressionName });
                    try {
                        // The pop sits in finally, so the context is restored even when create or
                        // modify fails.
                        ContextUtil.pushContext(context);
                        // An empty listing means the expression does not exist yet, so it is added
                        // before its value is set.
                        if (strResult.isEmpty()) {
                            createDOCMDownloadRuleExpression(context, expressionName);
                        }
                        MqlUtil.mqlCommand(context, "modify expression $1 value $2", new String[] { expressionName, expressionValue });
                        // Caching the new value lets the getters return it without reading the
                        // expression again.
                        CacheUtil.setCacheObject(context, expressionName, expressionValue);
                    } finally {
                        ContextUtil.popContext(context);
                    }
                } else {
                    throw new FoundationException(INVALIDINPUTEXPRESSIONVALUE);
                }
            }
        }
    }
    
    /**
     * Method to get DOCMDownloadRule Value.
     * The value will be read the first time from an expression.
     * After that the value will be read from the cached value.
     */
    public static String getDOCMDownloadRule(Context context) throws Exception {
        Object docmDownloadRule = CacheUtil.getCacheObject(context, DOWNLOADRULEEXPRESSIONNAME);
        if (docmDownloadRule != null) {
            return (String) docmDownloadRule;
        }
        String strResult = MqlUtil.mqlCommand(context, "list expression $1 ", new String[] { DOWNLOADRULEEXPRESSIONNAME });
        docmDownloadRule = "";
        // An existing expression's value is cached and returned as is, even when empty.
        if (!strResult.isEmpty()) {
            docmDownloadRule = MqlUtil.mqlCommand(context, "print expression $1 select value dump", new String[] { DOWNLOADRULEEXPRESSIONNAME });
            CacheUtil.setCacheObject(context, DOWNLOADRULEEXPRESSIONNAME, docmDownloadRule);
            return (String) docmDownloadRule; 
        } else {
            // getDefaultValue gives the same default that is returned, so cache and return value
            // agree.
            CacheUtil.setCacheObject(context, DOWNLOADRULEEXPRESSIONNAME, getDefaultValue(DOWNLOADRULEEXPRESSIONNAME));
            return DOWNLOADRULEDEFAULTVALUE;
        }
    }
    
    /**
     * Method to get DOCMDownloadFileAs Value.
     * The value will be read the first time from an expression.
     * After that the value will be read from the cached value.
     */
    public static String getDownloadName(Context context) throws Exception {
        Object DownLoadName = CacheUtil.getCacheObject(context, DOWNLOADNAMEEXPRESSIONNAME);
        System.out.println("DOC NAME RULE from cache: "+(String)DownLoadName);
        if (DownLoadName != null) {
            return (String) DownLoadName;
        }
        String strResult = MqlUtil.mqlCommand(context, "list expression $1 ", new String[] { DOWNLOADNAMEEXPRESSIONNAME });
        DownLoadName = "";
        if (!strResult.isEmpty()) {
            DownLoadName = MqlUtil.mqlCommand(context, "print expression $1 select value dump", new String[] { DOWNLOADNAMEEXPRESSIONNAME });
	            // An empty value is replaced by the FilenameTitle default before caching.
	            if(!((String) DownLoadName).isEmpty()) {
	            	CacheUtil.setCacheObject(context, DOWNLOADNAMEEXPRESSIONNAME, DownLoadName);
	            } else {
	            	DownLoadName=DOCDOWNLOADDEFAULTVALUE;
	            	CacheUtil.setCacheObject(context, DOWNLOADNAMEEXPRESSIONNAME, DownLoadName);
	            }
            return (String) DownLoadName; 
        } else {
            CacheUtil.setCacheObject(context, DOWNLOADNAMEEXPRESSIONNAME, DOCDOWNLOADDEFAULTVALUE);
            return DOCDOWNLOADDEFAULTVALUE;
        }
    } 
    
	/**
     * Method to Create a DOCMDownloadRule Expression.
     * @param context
     * @param expressionName
     */
    public static void createDOCMDownloadRuleExpression(Context context,String expressionName) throws MatrixException {
            // The expression is created without a value; setDOCMConfigurationRule sets it right
            // after.
            String strCreateExpressionCommand = "add expression $1";
            MqlUtil.mqlCommand(context, strCreateExpressionCommand, new String[] { expressionName });
    }

    /**
     * 
     * This method validates the JsonArray input for expression value.
     *
     * @param expressionName 
     * @param expressionValue 
     * @return 
     * @throws MatrixException 
     */

    private static boolean isValidValue(String expressionName, String expressionValue) throws MatrixException {
        if (expressionName.equals(DOWNLOADRULEEXPRESSIONNAME)) {
            return expressionValue.equals(DOWNLOADRULEALLOWEDVALUE1) || expressionValue.equals(DOWNLOADRULEALLOWEDVALUE2);
        }
        if(expressionName.equals(WORKUNDEREXPRESSIONNAME)) {
            return expressionValue.equals(WORKUNDERALLOWEDVALUE1) || expressionValue.equals(WORKUNDERALLOWEDVALUE2);
        }
        // Any other name, including DOCMDownloadFileAs, is rejected, which makes
        // setDOCMConfigurationRule throw.
        return false;
    }
    
    /**
     * 
     * This method returns default value for Expressions.
     *
     * @param expressionName 
     * @return 
     * @throws MatrixException 
     */
    private static String getDefaultValue(String expressionName) throws MatrixException {
        if (expressionName.equals(DOWNLOADRULEEXPRESSIONNAME)) {
            return DOWNLOADRULEDEFAULTVALUE;
        }
        if(expressionName.equals(WORKUNDEREXPRESSIONNAME)) {
        	return WORKUNDERDEFAULTVALUE;
        }
        // Names without a default get an empty string.
        return "";
    }
    
   
}
