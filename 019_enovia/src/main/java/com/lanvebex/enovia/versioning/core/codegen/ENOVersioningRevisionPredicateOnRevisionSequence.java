/*
 * Predicate that checks flags of a revision sequence against boolean parameters. evaluate starts
 * from true and walks every parameter entry. A "limited" entry is compared with the sequence's
 * isLimited flag, and a "free" entry with isAuthorizingAllCharacters. Any mismatch sets the result
 * to false for good. Entries with other keys, and entries whose attribute type is not 4, change
 * nothing. A null sequence or null parameters give false, while an empty map gives true.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRevisionPredicateOnRevisionSequence implements ENOVersioningRevisionPredicate {
    public static final String PREDICATE_NAME = "onRevisionSequence";

    public static final ENOVersioningRevisionPredicate SINGLE_INSTANCE = new ENOVersioningRevisionPredicateOnRevisionSequence();

    /**
     * Parameter keys. The switch in evaluate compares them exactly, since Java string switches are
     * case-sensitive.
     */
    public static final String PROPERTY_LIMITED_TAG    = "limited";
    public static final String PROPERTY_FREE_TAG       = "free";
    public static final String PROPERTY_MODE_TAG       = "mode";
    public static final String PROPERTY_SEQUENCE_TAG   = "sequence";

    public static final String PROPERTY_SEQUENCE_MODE   = "SEQUENCE";
    public static final String PROPERTY_DIGIT_MODE      = "DIGIT";
    public static final String PROPERTY_LOWER_MODE      = "LOWER";
    public static final String PROPERTY_UPPER_MODE      = "UPPER";
    public static final String PROPERTY_DEDICATED_MODE  = "DEDICATED";

    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    @Override
    public String getName() {
        return PREDICATE_NAME;
    }

    @Override
    public boolean evaluate(Context context, ENOVersioningRevisionSequence sequence, ENOVersioningVersionImpl candidate, ENOVersioningVersionImpl target, Map<String, ENOVersioningAttribute> parameters) throws ENOVersioningException {
        _log.trace("--> ENOVersioningRevisionPredicateOnRevisionSequence::evaluate()");

        boolean findPredicate = false;

        if (sequence != null && parameters != null) {
            // The checks below can only clear this flag, so the result is the AND of all
            // recognised entries. The loop keeps going after a mismatch, but nothing can set the
            // flag back to true.
            findPredicate = true;
            // Example: a limited sequence that does not accept all characters, with limited=TRUE
            // and free=TRUE both of type 4. The limited entry passes and the free entry fails, so
            // the result is false.
            for (Map.Entry<String, ENOVersioningAttribute> currentProperty : parameters.entrySet()){
                String lowerPropertyName = currentProperty.getKey();
                ENOVersioningAttribute currentValue = currentProperty.getValue();

                _log.trace(" + {} value {}", lowerPropertyName, currentValue);

                switch (lowerPropertyName) {
                    case PROPERTY_LIMITED_TAG:
                        // Attribute type 4 holds a boolean value
                        if (currentValue.getAttributeType() == 4) {
                            if (sequence.isLimited()) {
                                // A limited sequence needs the value TRUE in any letter case:
                                // "true" passes, while "false" or any other text fails.
                                if (!"TRUE".equalsIgnoreCase(currentValue.getFirstValue())){
                                    findPredicate = false;
                                }
                            } else {
                                // A sequence that is not limited fails only when the value is
                                // TRUE; any other text counts as false.
                                if ("TRUE".equalsIgnoreCase(currentValue.getFirstValue())){
                                    findPredicate = false;
                                }
                            }
                        }
                        break;
                    case PROPERTY_FREE_TAG:
                        // The same rule as for limited, applied to whether the sequence accepts
                        // all characters.
                        if (currentValue.getAttributeType() == 4) {
                            if (sequence.isAuthorizingAllCharacters()) {
                                if (!"TRUE".equalsIgnoreCase(currentValue.getFirstValue())){
                                    findPredicate = false;
                                }
                            } else {
                                if ("TRUE".equalsIgnoreCase(currentValue.getFirstValue())){
                                    findPredicate = false;
                                }
                            }
                        }
                        break;
                }
            }
        }

        _log.trace("<-- ENOVersioningRevisionPredicateOnRevisionSequence::evaluate({})", findPredicate);

        return findPredicate;
    }
}
