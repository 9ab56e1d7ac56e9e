package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

/**
 * <b>version NLV</b> class - dedicated to mode : Version of (or +1)
 * ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPC with IRPC
 * management.
 * <p>
 * Implement version mode with double indexes.
 */
public class ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPC extends ENOVersioningItemVersionHandlerAuthoringNLV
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
	public ENOVersioningItemVersionHandlerAuthoringDoubleIndexNLVIRPC(ENOVersioningItemVersionHandlerFactory myFactory, String name)
	{
		// Same flags as the NLV double-index handler except IRPC, which is enabled here.
		super(myFactory, name);
		this._isMinorOnly = false;
		this._isDoubleIndex = true;
		this._isIRPC = true;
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
		// IRPC mode changes deletion to DeleteIRPC; getLastEvolution is inherited unchanged from
		// the NLV parent.
		return DeletionMode.DeleteIRPC;
	}

}
