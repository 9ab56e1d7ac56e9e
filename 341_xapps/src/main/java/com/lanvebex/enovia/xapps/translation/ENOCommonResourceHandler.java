package com.lanvebex.enovia.xapps.translation;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.servlet.http.HttpServletRequest;

/**
 * Common Resource Handler with the Common CRS Translation, value found in the
 * directory : common/NLS/ files in crs/common
 */

public class ENOCommonResourceHandler extends ENOCorpusResourceHandler {

	// Crs Common Base Storage Directory
	protected final String _crsFolder = "crs" + _separator;
	/**
	 * Every path here uses the platform file separator, so on Windows the folders read
	 * "crs\common\".
	 */
	private final String _crsCommonFolder = _crsFolder + "common" + _separator;

	// CRS Common directories
	private final String _crsCommonNLSFolder = _crsCommonFolder + _NLS + _separator;

	// CRS Common Translation
	private final String _CommonTranslation = _crsCommonNLSFolder + "crsCommon_StringResource";
	/**
	 * The configuration path has a ".properties" extension while the translation path has none,
	 * because the bundle loader resolves the translation name itself.
	 */
	private final String _CommonConfiguration = _crsCommonFolder + "crsCommon_Configuration.properties";


	/**
	 * Translations come from the common bundle; missing keys fall back to the parent handler
	 * class.
	 */
	@Override
	public String getTranslation(Object ctx, String key, String... parameters) throws ENOXException {
		return getString(ctx, _CommonTranslation, key, parameters);
	}

	@Override
	public String getTranslation(HttpServletRequest request, String key, String... parameters) throws ENOXException {
		return getString(request, _CommonTranslation, key, parameters);
	}

	/**
	 * Calls the protected three-argument overload in the parent class, not this override, because
	 * the file path comes first.
	 */
	@Override
	public String getConfiguration(String configuration, String... parameters) throws ENOXException {
		return getConfiguration(_CommonConfiguration, configuration, parameters);
	}
}
