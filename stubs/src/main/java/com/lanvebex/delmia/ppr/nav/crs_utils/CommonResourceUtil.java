/* Stand-in for the PLM platform's resource tools of the structure-view services: the common message codes and their translation. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;

import java.util.Map;

import matrix.db.Context;

public class CommonResourceUtil {

    /** Codes of the common messages; a corpus maps each to a key of its own translations. */
    public enum COMMON_NLS_KEY {
        ITEM_COUNT_EXCEEDED, ITEM_COUNT_SUBCEEDED, PAYLOAD_DATA_INVALID, PAYLOAD_ATTRIBUTE_MISSING, LOCATE_ITEM_COUNT_EXCEEDED,
        LOCATE_TOP_INVALID, LOCATE_SKIP_INVALID, LOCATE_PAYLOAD_DATA_INVALID, LOCATE_PAYLOAD_ATTRIBUTE_MISSING,
        LOCATE_SEARCH_ATTRIBUTE_NOTSUPPORTED, LOCATE_NOT_SUPPORTED_TYPE, INVALID_INTERFACE, UNSUPPORTED_TYPE, DELETE_SUCCESS, FORBIDDEN_ATTRIBUTE, ATTACH_FAILED
    }

    public static ENOInternalResourceHandler getENOInternalResourceHandler() {
        return new ENOInternalResourceHandler();
    }

    /** The translation of the code through the corpus's key for it; a code without a key is given as it is. */
    public static String getTranslation(Context context, CommonResourceHandler resourceHandler, Map<String, String> keysByCode,
            String code, String... arguments) throws Exception {
        String key = keysByCode.get(code);
        return key == null ? code : resourceHandler.getTranslation(context, key, arguments);
    }

    /** A text of the platform's string resources: no resources stand behind the stand-in, so the key is given as it is. */
    public static String getNlsFromEnoviaResourceBundle(Context context, String key) {
        return key;
    }

    /** The translation of the code through the corpus's key for it, without arguments. */
    public static String getTranslationForErrorCode(Context context, CommonResourceHandler resourceHandler,
            Map<String, String> keysByCode, String code) throws Exception {
        return getTranslation(context, resourceHandler, keysByCode, code);
    }

    /** The translation of the code through the corpus's key for it, the description as its argument. */
    public static String getTranslationForErrorCode(Context context, CommonResourceHandler resourceHandler,
            Map<String, String> keysByCode, String code, String description) throws Exception {
        return getTranslation(context, resourceHandler, keysByCode, code, description);
    }
}
