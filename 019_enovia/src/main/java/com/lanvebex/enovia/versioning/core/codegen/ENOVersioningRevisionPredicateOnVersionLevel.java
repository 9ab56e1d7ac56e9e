/*
 * Decides revision eligibility from the version level of the candidate's handler factory, matching
 * that level against the words listed in the "level" property. The factory comes from the
 * candidate or, when it has none, is looked up from the candidate's type, policy and version
 * content. A missing candidate, properties, factory or level property gives false.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Should always be used with a factory.
 * If no factory provided a necessary one will be created
 */
public class ENOVersioningRevisionPredicateOnVersionLevel implements ENOVersioningRevisionPredicate
{
	public static final String	PREDICATE_NAME						= "onVersionLevel";

	public static final ENOVersioningRevisionPredicate		SINGLE_INSTANCE		= new ENOVersioningRevisionPredicateOnVersionLevel();
	
	public static final String	PROPERTY_LEVEL_TAG					= "level";

	/** The SLF4J XLogger is based on the SLF4J logger and add TRACE level for methods input/output/debug */
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
	
	@Override
	public String getName()
	{
		return PREDICATE_NAME;
	}

	@Override
	public boolean evaluate(Context ctx, ENOVersioningRevisionSequence sequence, ENOVersioningVersionImpl previous, ENOVersioningVersionImpl candidate, Map<String, ENOVersioningAttribute> properties) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningRevisionPredicateOnVersionLevel::evaluate()");
		boolean iguales = false;
		if ( (candidate!=null) && (properties!=null) )
		{
			// The candidate might have been already "initialized" with a suitable factory
			ENOVersioningItemVersionHandlerFactory factory = candidate.getFactory();
			// When the candidate carries no factory, one is obtained by type, policy and version
			// content, and if that lookup also yields null the result stays false.
			if (factory==null) 
			{
				// Forces Factory creation
				factory = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactoryByType(ctx, null, candidate.getType(),  candidate.getPolicy(), candidate.getVersionContent(), false);
			}
			if (factory!=null)
			{
				// Only levels 5, 6 and 7 can ever match, so any other level gives false whatever
				// the property lists.
				short level = factory.getVersionLevel();
				
				ENOVersioningAttribute typeProperty = properties.get(PROPERTY_LEVEL_TAG);
				if (typeProperty!=null) 
				{
					List<String> levelsDefinition = (List<String>) typeProperty.getValues();
					for (Iterator<String> levelsDefinitionIter = levelsDefinition.iterator(); levelsDefinitionIter.hasNext();)
					{
						String levelDefinition = levelsDefinitionIter.next().trim();
						
						// Words are trimmed and compared ignoring case: level 6 needs primary, 7
						// needs both and 5 needs none. For level 7 the list [primary, Both]
						// matches on its second entry, and the loop stops there.
						if ( (level==6) && (levelDefinition.equalsIgnoreCase("primary")) )
						{
							iguales = true;
							break;
						}
						else if ( (level==7) && (levelDefinition.equalsIgnoreCase("both")) )
						{
							iguales = true;
							break;
						}
						else if ( (level==5) && (levelDefinition.equalsIgnoreCase("none")) )
						{
							iguales = true;
							break;
						}
					}
 				}
			}
		}
		_log.trace("<-- ENOVersioningRevisionPredicateOnVersionLevel::evaluate({})", iguales);
		return iguales;
	}

}
