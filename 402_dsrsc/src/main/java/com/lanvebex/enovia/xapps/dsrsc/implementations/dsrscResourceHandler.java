/*
 * Resolves localized strings and configuration values for the dsrsc corpus, and maps shared locate
 * and CRUD error codes to dsrsc message keys. getTranslation and getConfiguration build the corpus
 * search paths and hand them to the inherited lookups. The getTranslationForErrorCode overloads
 * pass this handler and the static code-to-key map to CommonResourceUtil, which does the lookup.
 * The map is filled once in the static initializer when the class loads, so it is ready before any
 * instance method runs.
 */
package com.lanvebex.enovia.xapps.dsrsc.implementations;

import com.lanvebex.delmia.crud.itf.CRUDCommonError;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceHandler;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class dsrscResourceHandler extends CommonResourceHandler {
    private final String _corpus = "dsrsc";
    private final String _dsrscTranslation = "dsrsc_StringResource";
    private final String _dsrscConfiguration = "dsrsc_Configuration.properties";
    /**
     * Keys are the toString() forms of CommonResourceUtil.COMMON_NLS_KEY and CRUDCommonError
     * constants, and values are message keys in the dsrsc string resource; only the static block
     * below fills it.
     */
    public static final Map<String, String> ErrorCodeNlsKeyMap ;

    public dsrscResourceHandler() {
    }

    /**
     * The translation paths are computed from obj as well as from the corpus and resource names,
     * and parameters are passed through to the inherited getString for substitution.
     */
    public String getTranslation(Object obj, String key, String... parameters) throws ENOXException {
        return this.getString(obj, ENOCorpusPaths.getTranslationPaths(obj, "dsrsc", "dsrsc_StringResource"), key, parameters);
    }

    /**
     * Resolves the configuration paths for the dsrsc properties file, then delegates to the
     * inherited overload that takes those paths first; dsrscFactory uses this to read
     * implementation class names.
     */
    public String getConfiguration(String key, String... parameters) throws ENOXException {
        return this.getConfiguration(ENOCorpusPaths.getConfigurationPaths("dsrsc", "dsrsc_Configuration.properties"), key, parameters);
    }

    /**
     * Java picks this overload when no extra arguments are given. A call with exactly one String
     * argument binds to the single-parameter overload below rather than the varargs one, because
     * fixed-arity methods are matched before variable-arity ones.
     */
    public String getTranslationForErrorCode(Context iContext, String iErrorCode) throws Exception {
        return CommonResourceUtil.getTranslationForErrorCode(iContext, this, ErrorCodeNlsKeyMap, iErrorCode);
    }

    /**
     * Unlike the other two overloads, this one routes through CommonResourceUtil.getTranslation,
     * so calls with two or more parameters, or with an explicit String array, take this path.
     */
    public String getTranslationForErrorCode(Context iContext, String iErrorCode, String... iParameters) throws Exception {
        return CommonResourceUtil.getTranslation(iContext, this, ErrorCodeNlsKeyMap, iErrorCode, iParameters);
    }

    public String getTranslationForErrorCode(Context iContext, String iErrorCode, String iParameter) throws Exception {
        return CommonResourceUtil.getTranslationForErrorCode(iContext, this, ErrorCodeNlsKeyMap, iErrorCode, iParameter);
    }

    static {
        // Locate-related codes come first, then CRUD type and attribute validation codes, then
        // create, delete and update failures; a code absent from this map has no dsrsc key here.
        ErrorCodeNlsKeyMap = new HashMap<>();
        ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_TOP_INVALID.toString(), "dsrsc.locate.topInvalid");
        ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_SKIP_INVALID.toString(), "dsrsc.locate.skipInvalid");
        ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_ITEM_COUNT_EXCEEDED.toString(), "dsrsc.locate.itemCountExceeded");
        ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_PAYLOAD_DATA_INVALID.toString(), "dsrsc.locate.PayloadDataInvalid");
        ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_PAYLOAD_ATTRIBUTE_MISSING.toString(), "dsrsc.locate.PayloadAttributeMissing");
        ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_SEARCH_ATTRIBUTE_NOTSUPPORTED.toString(), "dsrsc.locate.InvalidSearchAttribute");
        ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_NOT_SUPPORTED_TYPE.toString(), "dsrsc.locate.unsupportedType");


        ErrorCodeNlsKeyMap.put(CRUDCommonError.TYPE_INVALID.toString(), "dsrsc.crudError.typeInvalid");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.ATTRIBUTE_INVALID.toString(), "dsrsc.crudError.attributeInvalid");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.ATTRIBUTE_INVALID_EXCEPTION.toString(), "dsrsc.crudError.attributeInvalidException");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.ATTRIBUTE_EMPTY_VALUE.toString(), "dsrsc.crudError.attributeEmptyValue");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.ATTRIBUTE_EXCEEDS_AUTHORIZED_SIZE.toString(), "dsrsc.crudError.attributeExceedsAuthorizedSize");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.ATTRIBUTE_VALUE_LENGTH_EXCEEDS_AUTHORIZED.toString(), "dsrsc.crudError.attributeValueLengthAuthorized");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.ATTRIBUTE_VALUES_NOT_AUTHORIZED.toString(), "dsrsc.crudError.attributeValuesNotAuthorized");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.ATTRIBUTE_VALUE_TYPE_STRING.toString(), "dsrsc.crudError.attributeValueTypeString");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.ATTRIBUTE_VALUE_TYPE_INTEGER.toString(), "dsrsc.crudError.attributeValueTypeInteger");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.ATTRIBUTE_VALUE_TYPE_DOUBLE.toString(), "dsrsc.crudError.attributeValueTypeDouble");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.ATTRIBUTE_VALUE_TYPE_BOOLEAN.toString(), "dsrsc.crudError.attributeValueTypeBoolean");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.ATTRIBUTE_VALUE_NOT_MODIFIABLE.toString(), "dsrsc.crudError.attributeValueNotModifiable");

        ErrorCodeNlsKeyMap.put(CRUDCommonError.CREATE_FAILED.toString(), "dsrsc.CreateFailed");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.DELETE_FAILED.toString(), "dsrsc.DeleteFailed");
        ErrorCodeNlsKeyMap.put(CRUDCommonError.UPDATE_FAILED.toString(), "dsrsc.UpdateFailed");
    }
}
