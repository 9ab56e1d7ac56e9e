/*
 * Matches when the evaluated version's current maturity equals one of the expected states listed
 * under the "maturity" dynamic attribute. Each expected value is first mapped through the
 * version's policy, taken from the policy cache, and the raw value is used when there is no policy
 * or no mapping. Comparison ignores case and stops at the first hit. Without an original version,
 * an attribute map or a maturity entry, the result is false.
 */
package com.lanvebex.enovia.versioning.core.codegen.predicate;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <b>ENOVersioningRevisionPredicateOnMaturity</b> evaluate the maturity of the version against the expected maturity values.
 */
public class ENOVersioningRevisionPredicateOnMaturity implements ENOVersioningRevisionPredicate {
	
	public static final String PREDICATE_NAME = "onMaturity"; //$NON-NLS-1$
	public static final ENOVersioningRevisionPredicate SINGLE_INSTANCE = new ENOVersioningRevisionPredicateOnMaturity();
	/**
	 * Key of the dynamic attribute whose values list the expected maturity states.
	 */
	public static final String PROPERTY_MATURITY_TAG = "maturity"; //$NON-NLS-1$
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
		
		// Guarding with isTraceEnabled avoids building the map's string form when tracing is off.
		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningRevisionPredicateOnMaturity::evaluate()");
			if (someDynamicAttributes != null) {
				_log.trace(someDynamicAttributes.toString());
			}
		}
		//
		// Only evaluate if and only if we have attributes !
		//
		if ( anOriginalEvaluatedVersion != null && someDynamicAttributes != null) {
			ENOVersioningAttribute aPropertyValue = someDynamicAttributes.get(PROPERTY_MATURITY_TAG);
			if (aPropertyValue != null) {
				//
				// the property exist and is calculated at run-time
				//
				anOriginalEvaluatedVersion.load(aContext);
				String aMaturityState = anOriginalEvaluatedVersion.getMaturity();
				//
				// most of the time the expression is can resolved using the alias
				//
				ENOVersioningPolicy aPolicy = ENOVersioningCache.getStaticPolicyInformation(aContext, anOriginalEvaluatedVersion.getPolicy(), false);
				// An empty value list means the loop never runs and the result stays false.
				Iterator<String> anIterator = aPropertyValue.getValues().iterator();
				while (anIterator.hasNext())
				{
					String aMaturityStateAlias  = anIterator.next();
					String aResolvedMaturity = aMaturityStateAlias;
					if (aPolicy != null) {
						//
						// fall back to the raw value when the policy has no alias for it
						//
						aResolvedMaturity = aPolicy.getMaturityStateAlias(aMaturityStateAlias);
						if (aResolvedMaturity == null) {
							aResolvedMaturity = aMaturityStateAlias;
						}
					}
					_log.trace("  * State: <{}> vs expected value <{}> / Alias <{}>", aMaturityState, aMaturityStateAlias , aResolvedMaturity);
					// Example: a maturity of RELEASED matches an expected value that the policy
					// maps to Released, since case is ignored; with no policy, the raw expected
					// value is compared instead.
					if (aMaturityState.equalsIgnoreCase(aResolvedMaturity))
					{
						response = true;
						// The first match settles the result, so later expected values are
						// skipped.
						break;
					}
				}
			}
		}
		_log.trace("<-- ENOVersioningRevisionPredicateOnMaturity::evaluate({})", response);
		return response;
	}
	
	

}
