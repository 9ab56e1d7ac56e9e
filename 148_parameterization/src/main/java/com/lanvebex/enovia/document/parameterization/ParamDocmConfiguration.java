package com.lanvebex.enovia.document.parameterization;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Holds the DOCMDownloadRule setting as a database expression, mirrored in the cache under the
 * same name.
 */
public final class ParamDocmConfiguration {

    private static final String EXPRESSIONNAME   = "DOCMDownloadRule";
    private static final String ALLOWEDVALUE1    = "OneFileOneDirectory";
    private static final String ALLOWEDVALUE2    = "Flatlist";
    private static final String DEFAULTVALUE     = "OneFileOneDirectory";

    public static final String INVALIDINPUTEXPRESSIONVALUE  = "Invalid DOCMDownloadRule provided";

    /**
     * Method : setDOCMDownloadRule.
     * Set or Modify the expression DOCMDownloadRule with following values.
     * OneFileOneDirectory
     * Flatlist
     * @param context User context.
     * @param expressionValue New value of the expression.
     * @throws MatrixException
     * @throws FoundationException if invalid value is provided.
     */
    public static void setDOCMDownloadRule(Context context, String expressionValue) throws MatrixException, FoundationException {

        //Validation.
        if(!expressionValue.equals(ALLOWEDVALUE1) && !expressionValue.equals(ALLOWEDVALUE2)) {
            // expressionValue must be non-null and match an allowed value exactly, case included;
            // a null value throws NullPointerException here.
            throw new FoundationException(INVALIDINPUTEXPRESSIONVALUE);
        }

        // The existence check runs under the caller's own context, before the push; only the add
        // and modify run with the pushed context.
        String value = MqlUtil.mqlCommand(context, "list expression $1 ", new String[]{EXPRESSIONNAME});

        try {
            ContextUtil.pushContext(context);

            // An empty result from "list expression" means the expression does not exist yet, so
            // it is added before the modify, which would otherwise fail on a missing expression.
            if(value.isEmpty()) {
                //create the expression in case it does not exist.
                createDOCMDownloadRuleExpression(context);
            }

            MqlUtil.mqlCommand(context, "modify expression $1 value $2", new String[]{EXPRESSIONNAME , expressionValue});

            //Set the value in Cache Memory. once set and used reset not required.
            CacheUtil.setCacheObject(context, EXPRESSIONNAME, expressionValue);
        }finally{
            // Popping in finally keeps the push balanced even when an MQL command throws.
            ContextUtil.popContext(context);
        }
    }

    /**
     * Method getDOCMDownloadRule
     * To verify and return the current expression value.
     * If there is no expression it returns the default value 'OneFileOneDirectory'.
     *
     * @param context
     * @return String Current value of the expression or Default value.
     * Allowed values:
     * OneFileOneDirectory
     * Flatlist 
     * @throws Exception
     */
    public static String getDOCMDownloadRule(Context context) throws Exception {

        // A cached value is returned without reading the database, so later changes made outside
        // setDOCMDownloadRule are not seen while the cache entry lives.
        Object value = CacheUtil.getCacheObject(context, EXPRESSIONNAME);

        if (value != null) {
            //get value from cache.
            return (String) value;
        }else {
            //read from DB
            value = MqlUtil.mqlCommand(context, "list expression $1 ", new String[]{EXPRESSIONNAME});

            String expressionValue = "";
            if(!((String)value).isEmpty()) {
                    // The stored value is returned as printed, without checking it against the
                    // allowed values.
                    expressionValue = MqlUtil.mqlCommand(context, "print expression $1 select value dump", new String[]{EXPRESSIONNAME});
                    
                //Set the value in Cache Memory. once set and used reset not required.
                CacheUtil.setCacheObject(context, EXPRESSIONNAME, expressionValue);
                return expressionValue;
            }else {
                // The default is cached as well, so the missing expression is not looked up again.
                CacheUtil.setCacheObject(context, EXPRESSIONNAME, DEFAULTVALUE);
                return DEFAULTVALUE;
            }
            
        }
    }

    /**
     * Method : createDOCMDownloadRuleExpression
     * Create a new expression with name 'DOCMDownloadRule'.
     *
     * @param context
     * @throws MatrixException
     */
    public static void createDOCMDownloadRuleExpression(Context context) throws MatrixException {
        MqlUtil.mqlCommand(context, "add expression $1", new String[]{EXPRESSIONNAME});
    }

}
