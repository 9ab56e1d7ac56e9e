/*
 * Predicate that asks the change-action layer whether a new version of the candidate would be
 * change controlled. evaluate loads the candidate, takes its business object and returns the
 * answer from ChangeActionFactory. A null candidate gives false without any call. Any exception
 * from the change-action call is rethrown as an ENOVersioningCheckException that carries the
 * candidate's physical ID. The sequence and target are not read, and the parameters are only
 * logged.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRevisionPredicateOnChangeControl implements ENOVersioningRevisionPredicate {
    public static final String PREDICATE_NAME = "onChange";

    public static final ENOVersioningRevisionPredicate SINGLE_INSTANCE = new ENOVersioningRevisionPredicateOnChangeControl();

    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    @Override
    public String getName() {
        return PREDICATE_NAME;
    }

    @Override
    public boolean evaluate(Context context, ENOVersioningRevisionSequence sequence, ENOVersioningVersionImpl candidate, ENOVersioningVersionImpl target, Map<String, ENOVersioningAttribute> parameters) throws ENOVersioningException {
        // The guard avoids building the parameters string when tracing is off.
        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningRevisionPredicateOnChangeControl::evaluate()");
            if (parameters != null) {
                _log.trace(parameters.toString());
            }
        }

        boolean findPredicate = false;

        if (candidate != null) {
            candidate.load(context, 1);
            BusinessObject boCandidate = candidate.getVersionContent();
            try {
                findPredicate = ChangeActionFactory.CreateChangeActionFactory().willNewVersionBeChangeControlled(context, boCandidate);
            } catch (Exception ex) {
                // Every exception type is caught, runtime ones included, and wrapped with the
                // message key and the candidate's physical ID.
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoAccessToChangeInfo", ex, candidate.getPhysicalId());
            }
        }

        // Logs the outcome on exit; a null candidate is logged as false.
        _log.trace("<-- ENOVersioningRevisionPredicateOnChangeControl::evaluate({})", findPredicate);

        return findPredicate;
    }
}
