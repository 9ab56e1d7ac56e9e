package com.lanvebex.enovia.xapps.dscfgux.utils;

import matrix.db.Context;
import matrix.db.MQLCommand;

import org.slf4j.ext.XLogger;

public class CfgUXMqlUtil {
	
	private static XLogger _log = CfgUXTracesUtilities.getXLogger("CfgUXMqlUtil");
	
    /**
     * @param context
     * @param mqlStatement
     * @param args              : Optional arguments of the MQL statement
     * @return the trimmed result, or an error message if the command failed
     */
    public static String getMqlValue(Context context, String mqlStatement, String... args) {
    	// Arguments are bound to the $1, $2 placeholders of the statement.
    	_log.trace("getMqlValue input :"+mqlStatement+args);    	
        String mqlStdOut = "";
        try {
            MQLCommand command = new MQLCommand();
            command.executeCommand(context, mqlStatement, args);
            String self = command.getResult().trim();
            mqlStdOut = self;
            _log.trace("getMqlValue result "+mqlStdOut);
            return mqlStdOut;
        } catch (Exception ee) {
        	_log.trace("Exception in getMqlValue :"+ee.getMessage());
        	return "Exception in getMqlValue"+ee.getMessage();
        }
    }    
    
    /**
	 * Function help to update the MQL Expression, adding it if it does not exist yet
	 * @param context
	 * @param expressionName
	 * @param expressionValue
	 * @return false if an exception was caught, true otherwise
	 */	
	public static boolean setMqlExpression(Context context, String expressionName, String expressionValue) {
		String isNewExpression = null;
		boolean bl=true;
		_log.trace("setMqlExpression input :"+expressionName+expressionValue);
		try {
			// An empty list result means the expression does not exist yet, so it is added;
			// otherwise it is modified.
			String action = getMqlValue(context, "list expression $1", expressionName).isEmpty() ? "add expression" : "mod expression ";
			// The result text is only logged, so a failed command still returns true.
			String MQLResult = getMqlValue(context, action + " $1 value $2", expressionName, expressionValue);
			_log.trace("getMqlValue result in  setMqlExpression :"+MQLResult);				
			return bl;
		} catch (Exception mqe) {
			_log.trace("Exception in setMqlExpression :" + mqe.getMessage());
			return false;
		}
	}
	
}
