package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * Failure of a rules command, with a message looked up by key through RulesCATlet, and
 * whether the command is to stop on it.
 */
public class RulesCommandException extends VariantException
{
	/**
	 * Read by callers through isStopCommand to tell whether the command that raised this is to
	 * stop.
	 */
	private final boolean stopCommand;

	public RulesCommandException( String key, boolean stopCommand )
	{
		// When the resources hold no text for the key, the key itself becomes the message, so the
		// message is never null.
		super( RulesCATlet.getString( key ) != null ? RulesCATlet.getString( key ) : key );
		this.stopCommand = stopCommand;
	}

	public RulesCommandException( ENOVGeneralException exc, boolean stopCommand )
	{
		super( exc );
		this.stopCommand = stopCommand;
	}

	public boolean isStopCommand()
	{
		return stopCommand;
	}
}
