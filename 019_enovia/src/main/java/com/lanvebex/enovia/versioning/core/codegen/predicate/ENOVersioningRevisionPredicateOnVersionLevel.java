/*
 * Decides whether the target version's handler factory has a version level matching one of the
 * words listed under the "level" parameter. evaluate takes the factory attached to to, or looks
 * one up from its type, policy and id. It reads the level once and compares it against each listed
 * word, and the first pair that agrees returns true. A null to or null parameters, a missing
 * factory or a missing "level" entry yields false.
 */
package com.lanvebex.enovia.versioning.core.codegen.predicate;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRevisionPredicateOnVersionLevel implements ENOVersioningRevisionPredicate {

	private static final 	XLogger					_log                               = XLoggerFactory.getXLogger("ENOVersioning");

	public static final 	String      			PREDICATE_NAME                     = "onVersionLevel";


	/** Standard Singleton **/
	public static final ENOVersioningRevisionPredicate	SINGLE_INSTANCE			= new ENOVersioningRevisionPredicateOnVersionLevel();
	
	/** Tag name for 'level' property in schema for value 'none', 'primary' or 'both'*/
	public static final String                          PROPERTY_LEVEL_TAG                   = "level";
	
	@Override
	public String getName() {
		return PREDICATE_NAME; 
	}
	
	@Override
	public boolean evaluate(Context context, ENOVersioningRevisionSequence revisionSequence, ENOVersioningVersionImpl from, ENOVersioningVersionImpl to, Map<String,ENOVersioningAttribute> parameters)
		throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionPredicateOnVersionLevel::evaluate()");

		boolean result = false;
		if (to != null && parameters != null) {
			ENOVersioningItemVersionHandlerFactory factory = to.getFactory();
			if (factory == null) {
				// Same fallback lookup as the version-mode predicate; a null result skips the
				// level check.
				factory = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactoryByType(context, null, to.getType(), to.getPolicy(), to.getId(), false);
			}
			if (factory != null) {
				// Check for Version Level
				short vlevel = factory.getVersionLevel();
				ENOVersioningAttribute versionLevel = parameters.get(PROPERTY_LEVEL_TAG);
				if (versionLevel != null) {
					List<String> levels = versionLevel.getValues();
					// Example: values [" Primary", "none"] with level 6: the first word trims to
					// Primary, equalsIgnoreCase matches primary, and the loop breaks with true;
					// with level 5 the first word fails and none matches on the second.
					for (String level:levels) {
						// If condition contains 'both' and transformation level is set to 'both'
						if (vlevel == 7 && level.trim().equalsIgnoreCase("both")) {
							result = true;
							break;
						}
						// If condition contains 'primary' and transformation level is set to 'primary'
						if (vlevel == 6 && level.trim().equalsIgnoreCase("primary")) {
							result = true;
							break;
						}
						// If condition contains 'none' and transformation level is set to 'none'
						if (vlevel == 5 && level.trim().equalsIgnoreCase("none")) {
							result = true;
							break;
						}
					}
				}
			}
		}
		_log.trace("<-- ENOVersioningRevisionPredicateOnVersionLevel::evaluate({})", result);
		return result;
	}
}
