package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

/**
 * <b>version AB</b> class - dedicated to mode : Version of (or +1)
 * ENOVersioningItemVersionHandlerAuthoringDoubleIndex.
 * <p>
 * Implement version mode with double indexes.
 */
public class ENOVersioningItemVersionHandlerAuthoringDoubleIndex extends ENOVersioningItemVersionHandlerAuthoringCommon
{
	/**
	 * Constructor.
	 * 
	 * @param myFactory Factory that builds this handler instance.
	 *                  <P>
	 *                  Type : ENOVersioningItemVersionHandlerFactory.
	 * @param name      Symbolic name that identifies this handler instance.
	 *                  <P>
	 *                  Type : String.
	 */
	public ENOVersioningItemVersionHandlerAuthoringDoubleIndex(ENOVersioningItemVersionHandlerFactory myFactory, String name)
	{
		// The flags are set after super returns, so they override whatever the parent constructor
		// set; this mode uses major and minor indexes without IRPC.
		super(myFactory, name);
		this._isMinorOnly = false;
		this._isDoubleIndex = true;
		this._isIRPC = false;
	}

	//////////////////////////////////////////////////////////////////////
	// ENOVersioningItemVersionHandlerAuthoring
	// Deletion mode
	//////////////////////////////////////////////////////////////////////

	/**
	 * Return the deletion mode to apply
	 * 
	 * @return Deletion mode
	 * @throws ENOVersioningException
	 */
	@Override
	public DeletionMode getDeletionMode() throws ENOVersioningException
	{
		// Double index without IRPC always deletes with the ER mode, unlike the IRPC variants.
		return DeletionMode.DeleteER;

	}
}
