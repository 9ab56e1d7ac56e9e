/*
 * Decides whether a previous version satisfies a revision rule read from the "type" property,
 * where each property value is a condition such as `Document(revision="last")` naming a type and,
 * optionally, an attribute with a required value. evaluate loads the previous version and parses
 * every condition. For each one it asks the database, through an MQL print command, whether the
 * previous version's type is a kind of the named type. When an attribute was parsed, it also
 * compares that attribute's value on the previous version. The answer is true when at least one
 * condition passes, and the sequence and candidate arguments are not used.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningDBException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRevisionPredicateOnTypeAndAttribute implements ENOVersioningRevisionPredicate
{
	public static final String	PREDICATE_NAME						= "onTypeAndAttribute";

	/**
	 * Shared instance; the class holds only static fields, so one object can serve every
	 * evaluation.
	 */
	public static final ENOVersioningRevisionPredicate		SINGLE_INSTANCE		= new ENOVersioningRevisionPredicateOnTypeAndAttribute();
	
	public static final String	PROPERTY_TYPE_TAG					= "type";

	/**
	 * MQL template in which $1 receives the previous version's type and $2 a kindof[...] select;
	 * the dump output is trimmed and compared with TRUE below.
	 */
	public static final String	PRINT_MQL_TYPE						=  "print type $1 select $2 dump";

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
		if (_log.isTraceEnabled()) 
		{
			_log.trace("--> ENOVersioningRevisionPredicateOnTypeAndAttribute::evaluate()");
			if (properties!=null)
				_log.trace(properties.toString());
		}
		// Stays false unless some condition passes and is never reset, so a later failing
		// condition cannot undo an earlier match. A null previous, null properties or a missing
		// type property all give false.
		boolean igual = false;
		// Find if previous object is of the right type and attribute right value
		if (previous!=null && properties!=null) 
		{
			ENOVersioningAttribute typeProperty = properties.get(PROPERTY_TYPE_TAG);
			if (typeProperty!=null)
			{
				// Check type and attribute
				previous.load(ctx, 1);
				// The previous version is loaded before its type is read, and that type is the one
				// tested against every condition.
				String justifiedType = previous.getType();
				MQLCommand mql = new MQLCommand();
				// The property values are cast to a list of strings, each holding one condition.
				List<String> typesConditions = (List<String>) typeProperty.getValues();
				StringBuilder kindOfSelect = new StringBuilder();
				for (Iterator<String> typesConditionsIter = typesConditions.iterator(); typesConditionsIter.hasNext();)
				{
					// Typically "Document (revision="lastsequence")
					String justifyingTypeCondition = typesConditionsIter.next().trim();
					
					// Extract potential attribute name and attribute value
					String justifyingAttribute = null;
					String justifyingValue = null;
					// Splits at the first opening parenthesis; index 0 is excluded, so a condition
					// starting with "(" is taken whole as the type name and no attribute is
					// checked.
					int startKindof = justifyingTypeCondition.indexOf("(");
					if (startKindof>0) 
					{
						justifyingAttribute = justifyingTypeCondition.substring(startKindof+"(".length());
						justifyingTypeCondition = justifyingTypeCondition.substring(0, startKindof);
						
						// Something like revision="lastsequence")
						startKindof = justifyingAttribute.indexOf("=\"");
						// Worked example: for `Document(revision="last")` the type is Document and
						// the rest is `revision="last")`; the equals-quote at index 8 gives
						// attribute revision and value `last")`, and the closing quote at index 4
						// cuts the value to last.
						if (startKindof>0) 
						{
							justifyingValue = justifyingAttribute.substring(startKindof+"=\"".length());
							justifyingAttribute = justifyingAttribute.substring(0, startKindof);
							startKindof = justifyingValue.indexOf("\"");
							if (startKindof>0)
								justifyingValue = justifyingValue.substring(0, startKindof);
						}
					}
					
					_log.trace(" +  Type condition to be checked on type {} ==> {} = <{}> ", justifyingTypeCondition, justifyingAttribute, justifyingValue);
					
					// The builder is reused across conditions, so it is emptied before each select
					// is built.
					kindOfSelect.setLength(0);
					kindOfSelect.append("kindof[").append(justifyingTypeCondition).append("]");
					try
					{
						// A false return from executeCommand skips this condition without error,
						// whereas a MatrixException becomes an ENOVersioningDBException and ends
						// the evaluation.
						if (mql.executeCommand(ctx, PRINT_MQL_TYPE, new String[] {justifiedType, kindOfSelect.toString()}))
						{
							String result = mql.getResult().trim();
							
							_log.trace("   . List {}: <{}>", "ENO_VersionGraph", result);
							
							if (_log.isTraceEnabled())
							{
								_log.trace("   . Type {} / kindof: {} ==> {}", justifiedType, kindOfSelect.toString(), result);
							}
							
							if (result.equals("TRUE"))
							{
								// check the potential justifying attribute value
								if ( (justifyingValue!=null) && (justifyingAttribute!=null) )
								{
									// The attribute is read from the previous version with the
									// attribute[...] selector, and the comparison with the
									// expected value is exact and case-sensitive.
									String fullAttributeName = "attribute[" + justifyingAttribute + "]";
									String attributeValue = previous.getAttributeValue(ctx, fullAttributeName);
									if (justifyingValue.equals(attributeValue))
									{
										igual = true;
									}
									
									_log.trace("   . Attribute {} is set to <{}> where expected <{}>", fullAttributeName, attributeValue, justifyingValue);
								}
								else
								{
									// A kind-of match with no parsed attribute-value pair is
									// enough on its own.
									igual = true;
								}
							}
						}
					} catch (MatrixException e)
					{
						throw new ENOVersioningDBException(ctx, "NonLinearVersioning.Error.InvalidDatabaseAccess", e,
								"No access to type " + justifiedType + " with " + kindOfSelect.toString());
					}
				}
			}
		}
		if (_log.isTraceEnabled()) 
		{
			_log.trace("<-- ENOVersioningRevisionPredicateOnTypeAndAttribute::evaluate({})", igual);
		}
		return igual;
	}
}
