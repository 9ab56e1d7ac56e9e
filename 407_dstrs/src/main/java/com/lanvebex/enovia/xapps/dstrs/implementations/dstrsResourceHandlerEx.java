package com.lanvebex.enovia.xapps.dstrs.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceHandler;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * 
 * dstrsResourceHandlerEx
 * 
 * The resource handler of the dstrs (translation) corpus: its translations and configuration
 *
 */
public class dstrsResourceHandlerEx extends CommonResourceHandler {
	/**
	 * The same corpus name serves both the translation and the configuration lookups.
	 */
	private final String _corpus = "dstrs";
	/**
	 * Base name without an extension, while the configuration file name below carries
	 * ".properties".
	 */
	private final String _dstrsTranslation = "dstrs_StringResource";
	private final String _dstrsConfiguration = "dstrs_Configuration.properties";

	/**
	 * get the translation
	 * 
	 * @param context
	 * @param        key
	 * @param arguments
	 * @return the translated string
	 */
	public String getTranslation(Object context, String key, String... arguments) throws ENOXException {
		return getString(context, ENOCorpusPaths.getTranslationPaths(context, _corpus, _dstrsTranslation), key, arguments);
	}

	/**
	 * get the configuration value
	 * 
	 * @param        key
	 * @param arguments
	 * @return the configuration value
	 */
	public String getConfiguration(String key, String... arguments) throws ENOXException {
		return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dstrsConfiguration), key, arguments);
	}

	/**
	 * Maps the common message codes the dstrs services raise to keys of the dstrs string resource.
	 */
	public static final Map<String, String> ErrorCodeNlsKeyMap;
	static {
		// Filled once when the class loads and shared by every instance. It is public and mutable,
		// so a put elsewhere changes the lookup for all.
		ErrorCodeNlsKeyMap = new HashMap<>();
		// Keys are the toString form of the common codes, so the error codes passed in must use
		// that same form.
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), "dstrs.ItemCountExceeded");
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.ITEM_COUNT_SUBCEEDED.toString(), "dstrs.ItemCountSubceeded");
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), "dstrs.PayloadDataInvalid");
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), "dstrs.PayloadAttributeMissing");
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_ITEM_COUNT_EXCEEDED.toString(), "dstrs.locate.itemCountExceeded");
	}

	/**
	 * get the translation for error code
	 * 
	 * @param i_Context
	 * @param errorCode
	 * @param arguments
	 * @return the translated error message
	 * @throws Exception
	 */
	public String getTranslationForErrorCode(Context i_Context, String errorCode, String... arguments) throws Exception {
		// Passes this handler together with the map, so mapped keys are read from the dstrs string
		// resource.
		return CommonResourceUtil.getTranslation(i_Context, this, dstrsResourceHandlerEx.ErrorCodeNlsKeyMap, errorCode, arguments);
	}
}
