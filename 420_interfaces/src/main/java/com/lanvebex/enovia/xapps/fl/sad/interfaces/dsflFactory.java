package com.lanvebex.enovia.xapps.fl.sad.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.Configuration;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

/**
 * Service implementations are resolved by class name from configuration at call time, so each call
 * returns a new instance and nothing is cached.
 */
public class dsflFactory {

	/**
	 * Get factory for external service VisualCues {@link IdsflVisualCues}.
	 */
	public static IdsflVisualCues getVisualCuesServices(Context ctx) throws ENOXException {
		// The configured class name depends on the context's URI version, so different versions
		// can map to different implementations.
		return (IdsflVisualCues) getImplentationObject(ctx,
				Configuration.flsad("flCueFactory", new String[] { ENOXMiscTools.getURIVersion(ctx) }));
	}

	/**
	 * Get factory for external service export CSV {@link IdsflExportCSV}.
	 */
	public static IdsflExportCSV getExportCSVServices(Context ctx) throws ENOXException {
		return (IdsflExportCSV) getImplentationObject(ctx,
				Configuration.flsad("exportCSVFactory", new String[] { ENOXMiscTools.getURIVersion(ctx) }));
	}

	/**
	 * Instantiates the named class through its no-argument constructor.
	 */
	protected static Object getImplentationObject(Context ctx, String javaClass) throws ENOXException {
		try {
			Class<?> implClass = Class.forName(javaClass);
			return implClass.newInstance();
		} catch (Exception ce) {
			throw new ENOXException(500, NLS.crs(ctx, "CRS.common.InternalError", new String[0]), ce);
		}
	}
}
