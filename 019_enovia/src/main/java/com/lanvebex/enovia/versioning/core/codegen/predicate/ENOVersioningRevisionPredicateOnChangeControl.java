/*
 * Decides the "onChange" predicate by asking the change action factory whether a new version of
 * the evaluated object would be change controlled. Only the original version is consulted; the
 * sequence, root version and dynamic attributes are not read. Failures from that query are
 * rethrown as a versioning check exception carrying the version's physical id. Entry and exit are
 * traced, the exit trace including the result.
 */
package com.lanvebex.enovia.versioning.core.codegen.predicate;

import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <b>ENOVersioningRevisionPredicateOnChangeControl</b> evaluate whether a potential new version will be change controlled.
 */
public class ENOVersioningRevisionPredicateOnChangeControl implements ENOVersioningRevisionPredicate {
	
	public static final String PREDICATE_NAME = "onChange"; //$NON-NLS-1$
	public static final ENOVersioningRevisionPredicate SINGLE_INSTANCE = new ENOVersioningRevisionPredicateOnChangeControl();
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
		
		boolean response = false;
		
		_log.trace("--> ENOVersioningRevisionPredicateOnChangeControl::evaluate()");
		// Without an original version there is nothing to query, so the result stays false.
		if (anOriginalEvaluatedVersion != null) {
			// This call is outside the try block, so any exception it raises propagates as is
			// rather than being wrapped.
			BusinessObject enoVersionObject = anOriginalEvaluatedVersion.getVersionContent();
			try {
				response = XChangeActionFactory.CreateChangeActionFactory().willNewVersionBeChangeControlled(aContext, enoVersionObject);
			}
			catch (Exception e) {
				// Any exception, checked or unchecked, from creating the factory or from the query
				// is rethrown with this message key and the version's physical id.
				throw new ENOVersioningCheckException(aContext, "NonLinearVersioning.Error.NoAccessToChangeInfo", e, anOriginalEvaluatedVersion.getPhysicalId()); //$NON-NLS-1$
			}
		}
		
		_log.trace("<-- ENOVersioningRevisionPredicateOnChangeControl::evaluate({})", response);
		
		return response;
	}
	
	

}
