package com.lanvebex.enovia.variant.program.model;

import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

/**
 * Program exception whose message is looked up by key through ProgramCATlet.
 */
public class ProgramException extends VariantException
{
	public ProgramException( String key )
	{
		// The key is resolved to the message text through ProgramCATlet before being passed to
		// VariantException.
		super( ProgramCATlet.getString( key ) );
	}
	public ProgramException( String key, String arg0 )
	{
		// arg0 is handed to the lookup together with the key, for use in the message.
		super( ProgramCATlet.getString( key, arg0 ) );
	}
	public ProgramException( Exception exc )
	{
		super( exc );
	}
}
