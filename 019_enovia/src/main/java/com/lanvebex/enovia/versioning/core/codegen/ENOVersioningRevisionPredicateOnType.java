/*
 * Predicate that matches when an MQL kindof select on the candidate's type returns TRUE. The
 * select is built from the types listed under the "type" parameter. evaluate loads the candidate,
 * joins the trimmed expected types into one kindof[...] selectable, and runs print type with the
 * candidate type and that selectable as bound arguments. It then compares the trimmed output
 * exactly with TRUE. With no candidate, no parameters or no type entry, or when the command
 * reports failure, the result is false. A MatrixException becomes an ENOVersioningDBException
 * naming the type and the selectable.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningDBException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRevisionPredicateOnType implements ENOVersioningRevisionPredicate {
    public static final String PREDICATE_NAME = "onType";

    public static final ENOVersioningRevisionPredicate SINGLE_INSTANCE = new ENOVersioningRevisionPredicateOnType();

    public static final String PROPERTY_TYPE_TAG   = "type";

    /**
     * $1 takes the candidate's type and $2 the kindof selectable; both are passed as command
     * arguments rather than being pasted into this string.
     */
    public static final String PRINT_MQL_TYPE = "print type $1 select $2 dump";

    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    @Override
    public String getName() {
        return PREDICATE_NAME;
    }

    @Override
    public boolean evaluate(Context context, ENOVersioningRevisionSequence sequence, ENOVersioningVersionImpl candidate, ENOVersioningVersionImpl target, Map<String, ENOVersioningAttribute> parameters) throws ENOVersioningException {

        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningRevisionPredicateOnType::evaluate()");
            if (parameters != null) {
                _log.trace(parameters.toString());
            }
        }

        boolean findPredicate = false;

        if (candidate != null && parameters != null) {
            ENOVersioningAttribute typeAttribute = parameters.get(PROPERTY_TYPE_TAG);

            if (typeAttribute != null) {
                candidate.load(context, 1);
                String rawType = candidate.getType();

                boolean firstValue = true;
                List<String> expectedTypes = typeAttribute.getValues();

                // Example: the values [" Part", "Document "] build kindof[Part,Document];
                // firstValue keeps the comma off the first entry.
                StringBuilder kindof = new StringBuilder();
                kindof.append("kindof[");
                for(String currentType: expectedTypes) {
                    if (firstValue) {
                        kindof.append(currentType.trim());
                    } else  {
                        kindof.append(",").append(currentType.trim());
                    }
                    firstValue = false;
                }
                kindof.append("]");

                if (_log.isTraceEnabled()) {
                    _log.trace("   . Type {} / kindof: {} / {}", rawType, kindof.toString(),expectedTypes);
                }

                try {
                    MQLCommand mql = new MQLCommand();
                    // A false return skips the comparison and leaves the result false.
                    if (mql.executeCommand(context, PRINT_MQL_TYPE, new String[]{rawType, kindof.toString()})) {
                        String result = mql.getResult().trim();
                        _log.trace("   . List {}: <{}>", "MinorRevisionPolicyChoice", result);

                        if (_log.isTraceEnabled()) {
                            _log.trace("   . Type {} / kindof: {} ==> {}", rawType, kindof.toString(),result);
                        }

                        // This match is case-sensitive, unlike the TRUE checks in the other
                        // predicates; surrounding whitespace has already been trimmed.
                        if (result.equals("TRUE")) {
                            findPredicate = true;
                        }
                    }
                } catch (MatrixException mex) {
                    // The message names both the raw type and the selectable that failed.
                    throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.InvalidDatabaseAccess", mex, "No access to type " + rawType + " with " + kindof.toString());
                }
            }
        }

        _log.trace("<-- ENOVersioningRevisionPredicateOnType::evaluate({})", findPredicate);

        return findPredicate;
    }
}
