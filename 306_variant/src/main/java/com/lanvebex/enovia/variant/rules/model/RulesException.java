package com.lanvebex.enovia.variant.rules.model;

import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;

/**
 * Rules exception whose message is looked up by key through RulesCATlet, or taken from
 * the failure it wraps.
 */
public class RulesException extends VariantException
{
	public RulesException( String key )
	{
		super( text( RulesCATlet.getString( key ), key ) );
	}

	public RulesException( String key, String arg0 )
	{
		// arg0 goes into the looked-up text; when the key has no text, the key alone is the
		// message and arg0 is dropped.
		super( text( RulesCATlet.getString( key, arg0 ), key ) );
	}

	public RulesException( Exception exc )
	{
		super( exc );
	}

	/**
	 * A key with no text in the resources is shown as it is.
	 */
	private static String text( String message, String key )
	{
		return message != null ? message : key;
	}
}
