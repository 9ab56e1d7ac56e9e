package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Should always be used with a factory.
 * If no factory provided a necessary one will be created
 */
public class ENOVersioningRevisionPredicateOnVersionGraphMode implements ENOVersioningRevisionPredicate
{
	public static final String	PREDICATE_NAME						= "onVersionGraphMode";

	public static final ENOVersioningRevisionPredicate		SINGLE_INSTANCE		= new ENOVersioningRevisionPredicateOnVersionGraphMode();

	/** The SLF4J XLogger is based on the SLF4J logger and add TRACE level for methods input/output/debug */
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
	
	@Override
	public String getName()
	{
		return PREDICATE_NAME;
	}

	/**
	 * Holds when the candidate's factory reports version mode 2 or 3. A null candidate, or no
	 * factory found even after creation, gives false.
	 */
	@Override
	public boolean evaluate(Context ctx, ENOVersioningRevisionSequence sequence, ENOVersioningVersionImpl previous, ENOVersioningVersionImpl candidate, Map<String, ENOVersioningAttribute> properties) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningRevisionPredicateOnVersionGraphMode::evaluate()");
		boolean iguales = false;
		// Find if type is of version mode used for revision of version..
		if (candidate!=null) 
		{
			// The candidate might have been already "initialized" with a suitable factory
			ENOVersioningItemVersionHandlerFactory factory = candidate.getFactory();
			// Creating a factory here is only for this check; the result is not stored on the
			// candidate.
			if (factory==null) 
			{
				// Forces Factory creation
				factory = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactoryByType(ctx, null, candidate.getType(),  candidate.getPolicy(), candidate.getVersionContent(), false);
			}
			if (factory!=null) 
			{
				// Both accepted modes give the same result and are kept as separate cases.
				switch(factory.getVersionMode()) {
				
					// Revision of versions both accepted
					case 2:
						iguales = true;
						break;

					case 3:
						iguales = true;
						break;
					
					// for the other cases, no access to version of versions
					default:
						iguales = false;
				}
			}
		}
		_log.trace("<-- ENOVersioningRevisionPredicateOnVersionGraphMode::evaluate({})", iguales);
		return iguales;
	}

}
