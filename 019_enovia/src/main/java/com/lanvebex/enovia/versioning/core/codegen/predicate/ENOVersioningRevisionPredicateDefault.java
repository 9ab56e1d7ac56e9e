/*
 * Supplies the predicate named "default", whose evaluation matches every operation, so a generator
 * slot tied to it is always eligible.
 */
package com.lanvebex.enovia.versioning.core.codegen.predicate;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.Context;

/**
 * <b>ENOVersioningRevisionPredicateDefault</b> implement the default predicate instance
 */
public class ENOVersioningRevisionPredicateDefault implements ENOVersioningRevisionPredicate {
	
	public static final String PREDICATE_NAME = "default"; //$NON-NLS-1$
	/**
	 * Shared instance; the class has no fields, so one object serves all lookups.
	 */
	public static final ENOVersioningRevisionPredicate SINGLE_INSTANCE = new ENOVersioningRevisionPredicateDefault();
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicate#getName()
	 */
	@Override
	public String getName() {
		return PREDICATE_NAME;
	}

	/*
	 * Always matches.
	 */
	@Override
	public boolean evaluate(Context aContext, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalEvaluatedVersion, ENOVersioningVersionImpl aRootVersion,
			Map<String, ENOVersioningAttribute> someDynamicAttributes) throws ENOVersioningException {
		// No argument is inspected, so a null context, sequence, version or attribute map still
		// yields true.
		return true;
	}
	
	

}
