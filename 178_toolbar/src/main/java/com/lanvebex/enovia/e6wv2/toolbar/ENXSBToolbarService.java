package com.lanvebex.enovia.e6wv2.toolbar;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Toolbar Service
 *
 */
public class ENXSBToolbarService implements ServiceConstants {
	
	/**
	 * Returns the toolbar packaged in a datacollection, from packed JPO arguments
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public static Datacollection getToolbar(Context context, String[] args)
			throws Exception
	{
		// Unpack Service Object
		ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		// Call the actual service method
		return getToolbar(context, serviceParams);
	}

	/**
	 * Returns the toolbar packaged in a datacollection
	 * @param context
	 * @param serviceParams
	 * @return
	 * @throws FoundationException
	 * @throws MatrixException
	 */
	public static Datacollection getToolbar(Context context, ServiceParameters serviceParams)
			throws FoundationException, MatrixException
	{
		// Throws a NullPointerException if serviceParams is null, before any toolbar is built.
		ArgMap args = serviceParams.getServiceArgs();
		ENXSBToolbar toolbar = new ENXSBToolbar(context, args);

		// Add Toolbar to the Datacollection
		Datacollection dc = new Datacollection();
		// The datacollection always holds exactly one dataobject, the toolbar built from the
		// service arguments.
		dc.getDataobjects().add(toolbar.getToolbar());
		
		// Both overloads return this same shape, so JPO callers and direct callers get identical
		// results.
		return dc;
	}
}
