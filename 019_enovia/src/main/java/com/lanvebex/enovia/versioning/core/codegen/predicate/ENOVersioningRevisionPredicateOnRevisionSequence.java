/*
 * Matches a revision sequence against boolean dynamic attributes that describe it. The "limited"
 * entry is checked against whether the sequence is limited, and the "free" entry against whether
 * it authorizes all characters. Starting from true, each recognised entry can only turn the result
 * false, so the outcome is the conjunction of all checks. Entries with other keys, or whose
 * attribute type is not 5, are skipped, and a null sequence or attribute map gives false.
 */
package com.lanvebex.enovia.versioning.core.codegen.predicate;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <b>ENOVersioningRevisionPredicateOnRevisionSequence</b> inspects the revision sequence in order to test all of its key expression against it.
 * <p>
 * This will allows predicate based upon limited/free aspect
 */
public class ENOVersioningRevisionPredicateOnRevisionSequence implements ENOVersioningRevisionPredicate {
	
	public static final String PREDICATE_NAME = "onRevisionSequence"; //$NON-NLS-1$
	public static final ENOVersioningRevisionPredicate SINGLE_INSTANCE = new ENOVersioningRevisionPredicateOnRevisionSequence();
	public static final String PROPERTY_LIMITED_TAG = "limited"; //$NON-NLS-1$
	public static final String PROPERTY_FREE_TAG = "free"; //$NON-NLS-1$
	public static final String PROPERTY_MODE_TAG = "mode"; //$NON-NLS-1$
	public static final String PROPERTY_SEQUENCE_TAG = "sequence"; //$NON-NLS-1$
	public static final String PROPERTY_SEQUENCE_MODE = "SEQUENCE"; //$NON-NLS-1$
	public static final String PROPERTY_DIGIT_MODE = "DIGIT"; //$NON-NLS-1$
	public static final String PROPERTY_LOWER_MODE = "LOWER"; //$NON-NLS-1$
	public static final String PROPERTY_UPPER_MODE = "UPPER"; //$NON-NLS-1$
	public static final String PROPERTY_DEDICATED_MODE = "DEDICATED"; //$NON-NLS-1$
	
	
	//
	// Logger reference
	//
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning"); //$NON-NLS-1$
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicate#getName()
	 */
	@Override
	public String getName() {
		return PREDICATE_NAME;
	}

	@Override
	public boolean evaluate(Context aContext, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalEvaluatedVersion, ENOVersioningVersionImpl aRootVersion,
			Map<String, ENOVersioningAttribute> someDynamicAttributes) throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningRevisionPredicateOnRevisionSequence::evaluate()");
		boolean response = false;
		//
		// Only evaluate if and only if we have attributes !
		//
		if (aRevisionSequence != null && someDynamicAttributes != null) {
			// With both inputs present the default is a match, so an empty attribute map returns
			// true.
			response = true;
			Iterator<Entry<String, ENOVersioningAttribute>> anIterator = someDynamicAttributes.entrySet().iterator();
			// The loop does not stop at the first mismatch; later entries are still traced, but
			// none can restore a true result.
			while (anIterator.hasNext()) {
				Map.Entry anEntry = (Map.Entry) anIterator.next();
				String aPropertyTag = (String) anEntry.getKey();
				ENOVersioningAttribute aPropertyValue = (ENOVersioningAttribute) anEntry.getValue();
				_log.trace(" + {} value {}", aPropertyTag, aPropertyValue);
				// There is no default branch, so unrecognised keys leave the result unchanged.
				switch (aPropertyTag) {
				case PROPERTY_LIMITED_TAG:
					// boolean attribute type
					if (aPropertyValue.getAttributeType() == 5)
					{
						// Any value other than TRUE, compared ignoring case, counts as false. For
						// example, a limited sequence with limited=FALSE fails the match, and so
						// does an unlimited one with limited=true.
						if (aRevisionSequence.isLimited()) {
							if (!"TRUE".equalsIgnoreCase(aPropertyValue.getFirstValue())) { //$NON-NLS-1$
								response = false;
							}
						}
						else {
							if ("TRUE".equalsIgnoreCase(aPropertyValue.getFirstValue())) //$NON-NLS-1$
							{
								response = false;
							}
							
						}
					}
					break;
				case PROPERTY_FREE_TAG:
					// boolean attribute type
					if (aPropertyValue.getAttributeType() == 5)
					{
						// The same rule as for limited, applied to whether the sequence authorizes
						// all characters. For example, free=TRUE on a sequence that does not
						// authorize all characters fails the match.
						if (aRevisionSequence.isAuthorizingAllCharacters()) {
							if (!"TRUE".equalsIgnoreCase(aPropertyValue.getFirstValue())) { //$NON-NLS-1$
								response = false;
							}
						}
						else {
							if ("TRUE".equalsIgnoreCase(aPropertyValue.getFirstValue())) //$NON-NLS-1$
							{
								response = false;
							}
							
						}
					}
					break;
				}			
			}
		}
		
		_log.trace("<-- ENOVersioningRevisionPredicateOnRevisionSequence::evaluate({})", response);
		
		return response;
	}
	
	

}
