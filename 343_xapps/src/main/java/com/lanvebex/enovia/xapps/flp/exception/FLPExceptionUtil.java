package com.lanvebex.enovia.xapps.flp.exception;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.Configuration;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.List;

import matrix.db.Context;

/**
 * The Class for FLP Specific Exception handler
 *
 */
public class FLPExceptionUtil {

    /** The Constant STATUS_CODE_403. FORBIDDEN */
    private static final int STATUS_CODE_403 = 403;

    /** The Constant STATUS_CODE_500. INTERNAL SERVER ERROR */
    private static final int STATUS_CODE_500 = 500;

    /** The access error list. */
    private static List<String> accessErrorList = null;

    /**
     * this is to throw Access check exception
     *
     * @param _context
     *            of user
     * @throws ENOXException
     *             the ENOX exception
     */
    public static void throwAccessCheckException(Context _context) throws ENOXException {
        // Always throws; the signature only declares the base type.
        throw new FLPAccessCheckException(_context);
    }

    /**
     * This is to handle exception with out operation message
     *
     * @param _context
     *            of user
     * @param _e
     *            Exception for handle
     * @return ENOXException ENOX base exception
     */
    public static ENOXException handleException(Context _context, Exception _e) {
        // An empty operation adds no troubleshooting prefix to the message.
        return handleException(_context, _e, "");
    }

    /**
     * This is to handle exception with operation message
     *
     * @param _context
     *            of user
     * @param _e
     *            Exception for handle
     * @param _operation
     *            to identify trouble shoot message
     * @return ENOXException ENOX base exception
     */
    public static ENOXException handleException(Context _context, Exception _e, String _operation) {
        // Always returns the exception built by the handlers below; every branch ends in a throw,
        // so the final null return is only reached if a handler returns normally.
        try {
            initAccessErrorList();
            // don't access check only for FLPAccessCheckException
            if (_e instanceof FLPAccessCheckException) {
                // An access-check failure becomes a 403 at once, with no search of its message or
                // causes.
                throwAccessException(_context, _e, _operation);
            } else if (_e instanceof ENOXException) {
                // handle for any cause
                ENOXException e = (ENOXException) _e;
                // The wrapper is kept as the top-level exception while its father exception starts
                // the cause walk, so its own status and message survive if no access error is
                // found.
                handleException(_context, e, e.getFatherException(), _operation);
            } else {
                // regular exception handler
                handleException(_context, _e, _e, _operation);
            }
        } catch (ENOXException e1) {
            return e1;
        }
        return null;
    }

    /**
     * Inits the Access error list.
     *
     * @throws ENOXException
     *             the ENOX exception
     */
    private static void initAccessErrorList() throws ENOXException {
        // Loaded once and cached in lower case, so configuration changes are not seen until the
        // class is reloaded.
        accessErrorList = accessErrorList == null
            ? FrameworkUtil.split(Configuration.flp("AccessErrors").toLowerCase(), ",").toList()
            : accessErrorList;
    }

    /**
     * Exception handler for external exception.
     *
     * @param _context
     *            of user
     * @param _e
     *            Top level exception
     * @param _ex
     *            Actual cause.
     * @param _operation
     *            to identify trouble shoot message
     * @throws ENOXException
     *             the ENOX exception
     */
    private static void handleException(Context _context, Exception _e, Throwable _ex, String _operation)
        throws ENOXException {

        // check the top level exception and then the whole cause chain
        Throwable ex = _ex;
        // The top-level message is checked first, then each cause in turn; the first match throws
        // a 403 and ends the walk.
        checkAccessException(_context, _e, _operation);
        // A cause chain that loops back on itself would keep this loop from ending.
        while (ex != null) {
            checkAccessException(_context, ex, _operation);
            ex = ex.getCause();
        }

        // If not found, throw unknown exception
        throwUnKnownException(_context, _e, _operation);
    }

    /**
     * check for external access error exception
     *
     * @param _context
     *            of user
     * @param _ex
     *            the exception
     * @param _operation
     *            to identify trouble shoot message
     * @throws ENOXException
     *             the ENOX exception
     */
    private static void checkAccessException(Context _context, Throwable _ex, String _operation) throws ENOXException {
        String externalMessage;
        // A null or empty message cannot match any access error and is skipped.
        externalMessage = _ex != null ? _ex.getMessage() : "";
        if (ENOXMiscTools.isNullOrEmpty(externalMessage)) {
            return;
        }
        // compare without case and quotes against the configured access errors
        externalMessage = externalMessage.toLowerCase().replaceAll("'", "").replaceAll("\"", "");
        for (String accessErrorMessage : accessErrorList) {
            if (!externalMessage.contains(accessErrorMessage)) {
                continue;
            }
            // Throws on the first configured entry found inside the message, so any later entries
            // are never checked.
            throwAccessException(_context, _ex, _operation);
        }
    }

    /**
     * Gets the operation msg.
     *
     * @param _context
     *            of user
     * @param _operation
     *            to identify trouble shoot message
     * @return operation base trouble shoot text
     * @throws ENOXException
     *             the ENOX exception
     */
    private static String getOperationMsg(Context _context, String _operation) throws ENOXException {

        // With no operation the prefix is empty and no translation is looked up.
        if (ENOXMiscTools.isNullOrEmpty(_operation)) {
            return "";
        }
        // The operation name is part of the translation key, so each operation used needs a
        // matching NLS entry.
        String operationMsg = NLS.flp(_context, "User.Access.Error.Operation." + _operation);
        return NLS.flp(_context, "User.Access.Error.Operation.Message", operationMsg);
    }

    /**
     * Throw un known exception.
     *
     * @param _context
     *            of user
     * @param _e
     *            the exception
     * @param _operation
     *            to identify trouble shoot message
     * @throws ENOXException
     *             the ENOX exception
     */
    private static void throwUnKnownException(Context _context, Exception _e, String _operation) throws ENOXException {
        String operationErrMessage = getOperationMsg(_context, _operation);
        // Stays 500 unless the exception is an ENOXException, whose own status code is kept.
        int errorStatusCode = STATUS_CODE_500;
        String externalMessage = _e.getMessage();

        // if it is ENOXException, take the parameters
        if (_e instanceof ENOXException) {
            ENOXException e1 = (ENOXException) _e;
            errorStatusCode = e1.getErrorStatusCode();
            externalMessage = e1.getExternalMessage();
        }
        // The operation prefix goes in front of the message; the result is used as both the client
        // and the external message.
        externalMessage = operationErrMessage + externalMessage;
        throw new ENOXException(errorStatusCode, externalMessage, externalMessage, _e);
    }

    /**
     * Throw access exception.
     *
     * @param _context
     *            of user
     * @param _e
     *            the exception
     * @param _operation
     *            to identify trouble shoot message
     * @throws ENOXException
     *             the ENOX exception
     */
    private static void throwAccessException(Context _context, Throwable _e, String _operation) throws ENOXException {
        // The client gets only the translated access text; the raw message of the exception is
        // kept as the external message.
        String clientMessage = getOperationMsg(_context, _operation) + NLS.flp(_context, "User.Access.Error");
        throw new ENOXException(STATUS_CODE_403, clientMessage, _e.getMessage(), _e);
    }
}
