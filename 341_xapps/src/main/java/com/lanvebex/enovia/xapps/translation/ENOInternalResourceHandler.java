package com.lanvebex.enovia.xapps.translation;

import com.lanvebex.enovia.xapps.exception.ENOXException;

/**
 * Internal Resource Handler with the CRS infrastructure messages (errors of the REST requests...) and
 * configuration (the CRS services), files in crs/internal. Keys not found there are searched in the
 * common CRS files.
 */
public class ENOInternalResourceHandler extends ENOCommonResourceHandler {

	/**
	 * The superclass fields _crsFolder and _separator are set before this subclass initializer
	 * runs.
	 */
	private final String _crsInternalFolder = _crsFolder + "internal" + _separator;

	// CRS Internal Translation
	private final String _InternalTranslation = _crsInternalFolder + _NLS + _separator + "crsInternal_StringResource";
	// CRS Internal Configuration
	private final String _InternalConfiguration = _crsInternalFolder + "crsInternal_Configuration.properties";

	@Override
	public String getTranslation(Object ctx, String key, String... parameters) throws ENOXException {
		return getString(ctx, _InternalTranslation, key, parameters);
	}

	@Override
	public String getConfiguration(String configuration, String... parameters) throws ENOXException {
		// Calls the three-argument superclass overload with the internal file, not this method, so
		// there is no recursion.
		return getConfiguration(_InternalConfiguration, configuration, parameters);
	}
}
