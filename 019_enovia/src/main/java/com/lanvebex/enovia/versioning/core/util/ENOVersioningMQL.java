package com.lanvebex.enovia.versioning.core.util;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.services.ExceptionTranslator;

import java.util.List;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Utility methods for MQL usage
 */
public class ENOVersioningMQL {

    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    public static final String VERSIONING_EXCEPTION_MQL_COMMAND = "NonLinearVersioning.Error.MQLCommandException";

    /**
     * Execute a select on a branch, with a <b>print branch</b> statement.
     * As result all selects are grouped in just one string result,
     * and it is up to caller to dispatch selects results.
     *
     * @param objId the branch to print
     * @param selectClause the selects
     * @return the result of select as String[]
     * @throws ENOVersioningCheckException if operation fails
     */
    public static String[] printBranchSelect(Context context, String objId, String... selectClause) throws ENOVersioningCheckException {

        String[] finalMQLParams = new String[selectClause.length + 2];
        System.arraycopy(selectClause, 0, finalMQLParams, 1, selectClause.length);
        finalMQLParams[0] = objId;
        // Joker in final print select that could not be present in any select result
        finalMQLParams[finalMQLParams.length - 1] = "\u0007";

        StringBuilder mqlBuf = new StringBuilder();
        mqlBuf.append("print branch $1 select ");
        for (int i = 0; i < selectClause.length; i++) {
            mqlBuf.append("$").append(2 + i).append(" ");
        }
        mqlBuf.append("dump $").append(2 + selectClause.length);

        return run(context, true, mqlBuf.toString(), finalMQLParams).split("\u0007", -1); // joker put at end
    }

    /**
     * Version with require trace. See {@link #run(Context, boolean, String, String...)}
     */
    public static String run(Context context, String mqlCmd, String... parameters) throws ENOVersioningCheckException {
        return run(context, true, mqlCmd, parameters);
    }

    /**
     * Version with Collection parameter. See {@link #run(Context, boolean, String, String...)}
     */
    public static String run(Context context, String mqlCmd, List<String> params) throws ENOVersioningCheckException {
        // copy collection in array
        String[] parameters = new String[params.size()];
        for (int i = 0; i < params.size(); i++) {
            parameters[i] = params.get(i);
        }
        return run(context, true, mqlCmd, parameters);
    }


    /**
     * Method to run mql request
     *
     * @param context request context
     * @param trace whether the command, its parameters and its result are traced
     * @param mqlCmd the MQL command itself, with variables in x..$1, $2...$n
     * @param parameters the parameters
     * @return the trimmed result of the command
     * @throws ENOVersioningCheckException if MQL command fails
     */
    public static String run(Context context, boolean trace, String mqlCmd, String... parameters) throws ENOVersioningCheckException {

        if (trace && _log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningMQL:runMQL({})", mqlCmd);

            for (int i = 0; i < parameters.length; i++) {
                _log.trace("{}: <{}>", i, parameters[i]);
            }
        }

        MQLCommand mql = new MQLCommand();
        try {
            if (trace && _log.isTraceEnabled()) {
                mql.executeCommand(context, "print context", false, false, false); // check context
                _log.trace("Context: {}", mql.getResult());
            }

            if (!mql.executeCommand(context, mqlCmd, parameters)) {
                throw ExceptionTranslator.toVersioningException(context, mql);
            }
        } catch (MatrixException e) {
            throw new ENOVersioningCheckException(context, VERSIONING_EXCEPTION_MQL_COMMAND, e);
        }

        String result = mql.getResult().trim();

        if (trace && _log.isTraceEnabled()) {
            _log.trace("<-- ENOVersioningMQL:runMQL() --> <{}>", result);
        }

        return result;
    }

}
