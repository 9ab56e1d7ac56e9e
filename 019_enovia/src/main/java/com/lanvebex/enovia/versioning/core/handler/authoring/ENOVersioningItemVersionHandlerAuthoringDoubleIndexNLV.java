package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

/**
 * <b>version NLV</b> class - dedicated to mode : Version of (or +1)
 * ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLV.
 * <p>
 * Implement version mode with double indexes.
 */
public class ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLV extends ENOVersioningItemVersionHandlerAuthoringNLV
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
	public ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLV(ENOVersioningItemVersionHandlerFactory myFactory, String name)
	{
		// These flags are set after super, overriding anything the NLV parent constructor set;
		// double index, no IRPC.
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
		// Same ER deletion as the non-NLV double-index handler, so no IRPC deletion is done.
		return DeletionMode.DeleteER;

	}
}
