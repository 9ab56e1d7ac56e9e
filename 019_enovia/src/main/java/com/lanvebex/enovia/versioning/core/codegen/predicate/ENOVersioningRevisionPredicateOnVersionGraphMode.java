/*
 * Decides whether the target version's handler factory reports a version mode of 2 or 3. evaluate
 * uses the factory held by to, or looks one up from its type, policy and id when none is attached;
 * a null to or no factory yields false.
 */
package com.lanvebex.enovia.versioning.core.codegen.predicate;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRevisionPredicateOnVersionGraphMode implements ENOVersioningRevisionPredicate {

	private static final 	XLogger								_log                               = XLoggerFactory.getXLogger("ENOVersioning");

	public static final 	String      						PREDICATE_NAME                     = "onVersionGraphMode";
	
	/** Singleton **/
	public static final ENOVersioningRevisionPredicate	SINGLE_INSTANCE						= new ENOVersioningRevisionPredicateOnVersionGraphMode();


	@Override
	public String getName() {
		return PREDICATE_NAME; 
	}
	
	@Override
	public boolean evaluate(Context context, ENOVersioningRevisionSequence revisionSequence, ENOVersioningVersionImpl from, ENOVersioningVersionImpl to, Map<String,ENOVersioningAttribute> parameters)
		throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningRevisionPredicateOnVersionGraphMode::evaluate()");
		
		boolean result = false;
		if (to != null) {
			ENOVersioningItemVersionHandlerFactory factory = to.getFactory();
			if (factory == null) {
				// Fallback lookup when to carries no factory; if it also returns null the
				// predicate stays false.
				factory = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactoryByType(context, null, to.getType(), to.getPolicy(), to.getId(), false);
			}
			if (factory != null) {
				// Check for Graph Mode
				short vmode = factory.getVersionMode();
				// Modes 2 and 3 both return true; every other mode returns false.
				switch(vmode) {
					case 2 : 
					case 3 : 
						result = true;
						break;
					default :
						result = false;
						break;
				}

			}
		}
		_log.trace("<-- ENOVersioningRevisionPredicateOnVersionGraphMode::evaluate({})", result);
		return result;
	}
}
