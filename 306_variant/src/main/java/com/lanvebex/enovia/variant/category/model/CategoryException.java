package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.util.Vector;

/**
 * Category exception whose message is looked up by key through CategoryCATlet, or taken
 * from the failure it wraps.
 */
public class CategoryException extends VariantException
{
	public CategoryException( String key )
	{
		// A key with no resource text is shown as the key itself.
		super( text( CategoryCATlet.getString( key ), key ) );
	}

	public CategoryException( String key, String arg0 )
	{
		// arg0 is inserted into the resource text; if there is no text, only the key is shown and
		// arg0 is dropped.
		super( text( CategoryCATlet.getString( key, arg0 ), key ) );
	}

	public CategoryException( String[] messages )
	{
		super( messages );
	}

	public CategoryException( Exception exc )
	{
		super( exc );
	}

	/**
	 * One exception holding each message of the vector (their texts), in order.
	 */
	public static CategoryException create( Vector messages )
	{
		// messages must not be null; an empty vector gives an exception with no messages.
		String[] texts = new String[messages.size()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = String.valueOf(messages.elementAt(i));
		return new CategoryException(texts);
	}

	/**
	 * A key with no text in the resources is shown as it is.
	 */
	private static String text( String message, String key )
	{
		return message != null ? message : key;
	}
}
