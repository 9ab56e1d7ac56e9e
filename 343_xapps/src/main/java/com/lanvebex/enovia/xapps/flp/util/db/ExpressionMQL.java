package com.lanvebex.enovia.xapps.flp.util.db;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

/**
 * The ExpressionMQL object is implementation of Expression Object.
 * 
 *
 */
public class ExpressionMQL {

    /**
     * Gets the expression value.
     *
     * @param context
     *            The {@link Context} object.
     * @param expression
     *            the expression
     * @return the expression value
     * @throws ENOXException
     *             ENX Exception
     */
    public static String getExpressionValue(Context context, String expression) throws ENOXException {
        String MQL_EXPR_VALUE = "list expression $1 select $2 dump";
        // Passing true lets MqlUtil handle framework errors itself, so a missing expression may
        // return an empty string instead of throwing.
        return runMql(context, MQL_EXPR_VALUE, true, new String[] { expression, "value" });
    }

    /**
     * Gets the expression value.
     *
     * @param context
     *            The {@link Context} object.
     * @param expression
     *            the expression
     * @param defValue
     *            the def value
     * @return the expression value
     * @throws ENOXException
     *             ENX Exception
     */
    public static boolean getExpressionValue(Context context, String expression, boolean defValue) throws ENOXException {
        String eValue = getExpressionValue(context, expression);
        // An empty or null value falls back to defValue; any text other than "true", ignoring
        // case, gives false.
        return "true".equalsIgnoreCase(
                ENOXMiscTools.isNullOrEmpty(eValue) ? new Boolean(defValue).toString() : eValue);
    }

    /**
     * Update expression value.
     *
     * @param context
     *            The {@link Context} object.
     * @param expression
     *            the expression
     * @param value
     *            the value
     * @throws ENOXException
     *             the ENX exception
     */
    public static void updateExpressionValue(Context context, String expression, String value) throws ENOXException {
        final String MQL_MODIFY_EXPR = "modify expression $1 value $2";
        runMql(context, MQL_MODIFY_EXPR, true, new String[] { expression, value });
    }

    /**
     * Check if expression Exist.
     *
     * @param context
     *            The {@link Context} object.
     * @param expressionName
     *            the expression name
     * @return true, if is expression exist
     * @throws ENOXException
     *             the ENX exception
     */
    public static boolean isExpressionExist(Context context, String expressionName) throws ENOXException {
        final String MQL_GET_EXPRESSION = "list expression $1";
        String msg = runMql(context, MQL_GET_EXPRESSION, true, new String[] { expressionName });
        // Listing a name that does not exist prints nothing, so an empty result means the
        // expression is absent.
        return !ENOXMiscTools.isNullOrEmpty(msg);
    }

    /**
     * Create expression with given name and value.
     *
     * @param context
     *            The {@link Context} object.
     * @param expressionName
     *            the expression name
     * @param value
     *            the value
     * @throws ENOXException
     *             the ENX exception
     */
    public static void createExpression(Context context, String expressionName, String value) throws ENOXException {
        final String MQL_ADD_EXPRESSION = "add expression $1 value $2";
        runMql(context, MQL_ADD_EXPRESSION, true, new String[] { expressionName, value });
    }

    /**
     * Delete the expression.
     *
     * @param context
     *            The {@link Context} object.
     * @param expressionName
     *            the expression name
     * @throws ENOXException
     *             the ENX exception
     */
    public static void deleteExpression(Context context, String expressionName) throws ENOXException {
        // Deleting checks existence first, so deleting a missing expression does nothing instead
        // of failing.
        if (isExpressionExist(context, expressionName)) {
            final String MQL_DELETE_EXPRESSION = "delete expression $1";
            runMql(context, MQL_DELETE_EXPRESSION, true, new String[] { expressionName });
        }
    }

    /**
     * Run the given MQL query which can be parametred.
     *
     * @param context
     *            the user Context object, should be non-null.
     * @param mqlCommand
     *            the MQL command to be run.
     * @param parameters
     *            parameter for replacement in the MQL command.
     * @return The output string of the MQL command.
     * @throws ENOXException
     *             the exception will occur if any error will happen.
     */
    @SuppressWarnings("CQT_PrintMessage_MQL")
    public static String runMql(Context context, String mqlCommand, final String... parameters) throws ENOXException {
        // Without the flag, MQL errors reach the catch below and are raised as a 500.
        return runMql(context, mqlCommand, false, parameters);
    }

    /**
     * Run the given MQL query which can be parametred.
     *
     * @param context
     *            the user Context object, should be non-null.
     * @param mqlCommand
     *            the MQL command to be run.
     * @param bCatchFrameworkException
     *            flag passed on to {@link MqlUtil#mqlCommand}
     * @param parameters
     *            parameter for replacement in the MQL command.
     * @return The output string of the MQL command.
     * @throws ENOXException
     *             the exception will occur if any error will happen.
     */
    @SuppressWarnings("CQT_PrintMessage_MQL")
    public static String runMql(Context context, String mqlCommand, boolean bCatchFrameworkException, // NOSONAR
            final String... parameters) throws ENOXException {
        try {
            // Parameters replace $1, $2 and so on in order, so values such as names are passed as
            // parameters rather than built into the command text.
            return MqlUtil.mqlCommand(context, mqlCommand, bCatchFrameworkException, parameters);
        } catch (FrameworkException e) {
            throw new ENOXException(500, e.getMessage(), e);
        }
    }
}
