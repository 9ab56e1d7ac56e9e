package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * Failure of a category command, with a message looked up by key through
 * CategoryCATlet, and whether the command is to stop on it.
 */
public class CatCommandException extends VariantException
{
	/**
	 * Tells the caller whether to abort the running command or only report the failure.
	 */
	private final boolean stopCommand;

	public CatCommandException( String key, boolean stopCommand )
	{
		// A key with no text in the resources becomes the message itself.
		super( CategoryCATlet.getString( key ) != null ? CategoryCATlet.getString( key ) : key );
		this.stopCommand = stopCommand;
	}

	public CatCommandException( ENOVGeneralException exc, boolean stopCommand )
	{
		super( exc );
		this.stopCommand = stopCommand;
	}

	public boolean isStopCommand()
	{
		return stopCommand;
	}
}
