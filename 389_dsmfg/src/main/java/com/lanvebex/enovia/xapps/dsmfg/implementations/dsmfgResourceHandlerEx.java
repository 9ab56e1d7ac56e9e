/*
 * Maps error and message codes from several sources to dsmfg NLS keys, and resolves translated
 * text and configuration values for the dsmfg corpus. A static initializer fills one shared map
 * from WebCommonError, dsmfgResourceUtil.DSMFG_NLS_KEY, CommonResourceUtil.COMMON_NLS_KEY and
 * StructureViewConstants.CVExpandV2ErrorCode constants, plus numeric codes and literal dependency
 * keys. The error-code methods pass that map and this handler to CommonResourceUtil.
 * getTranslation and getConfiguration build corpus paths through ENOCorpusPaths and hand them to
 * inherited CommonResourceHandler methods. The map is filled once, when the class loads, before
 * any instance method can read it.
 */
package com.lanvebex.enovia.xapps.dsmfg.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceHandler;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.delmia.ppr.nav.exceptions.WebCommonError;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class dsmfgResourceHandlerEx extends CommonResourceHandler
{
    /**
     * Corpus name and translation bundle name, combined by ENOCorpusPaths into the paths that
     * getTranslation searches.
     */
    private final String _corpus = "dsmfg";
    private final String _dsmfgTranslation = "dsmfg_StringResource";
	/**
	 * Properties file name that getConfiguration combines with the corpus to locate configuration
	 * values.
	 */
	private final String _dsmfgConfiguration = "dsmfg_Configuration.properties";
    /**
     * Keys are the string form of an error code and values are NLS keys. The map is static and
     * mutable, so every handler instance and every caller sees the same contents, and a later put
     * with an existing key replaces the earlier value.
     */
    public static final Map<String, String> ErrorCodeNlsKeyMap = new HashMap<>();
	  
	  static {  
		  
	      // Keys here are whatever WebCommonError.toString returns for each constant.
	      ErrorCodeNlsKeyMap.put(WebCommonError.TYPE_INVALID.toString(), "dsmfg.crudError.typeInvalid");
	      ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_INVALID.toString(), "dsmfg.crudError.attributeInvalid");
	      ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_INVALID_EXCEPTION.toString(), "dsmfg.crudError.attributeInvalidException");
		  ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_EMPTY_VALUE.toString(), "dsmfg.crudError.attributeEmptyValue");
		  ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_EXCEEDS_AUTHORIZED_SIZE.toString(), "dsmfg.crudError.attributeExceedsAuthorizedSize");
		  ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_LENGTH_EXCEEDS_AUTHORIZED.toString(), "dsmfg.crudError.attributeValueLengthAuthorized");
		  ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUES_NOT_AUTHORIZED.toString(), "dsmfg.crudError.attributeValuesNotAuthorized");
		  ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_TYPE_STRING.toString(), "dsmfg.crudError.attributeValueTypeString");
		  ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_TYPE_INTEGER.toString(), "dsmfg.crudError.attributeValueTypeInteger");
		  ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_TYPE_DOUBLE.toString(), "dsmfg.crudError.attributeValueTypeDouble");
		  ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_TYPE_BOOLEAN.toString(), "dsmfg.crudError.attributeValueTypeBoolean");
		  ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_NOT_MODIFIABLE.toString(), "dsmfg.crudError.attributeValueNotModifiable");

		  // ATTRIBUTE_VALUE_INVALID resolves to the createMfgInstances unsupported-ID message, not
		  // to one of the crudError attribute messages above.
		  ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_INVALID.toString(), "dsmfg.createMfgInstances.unsupportedID");
          
		  ErrorCodeNlsKeyMap.put(WebCommonError.CREATE_FAILED.toString(), "dsmfg.CreateFailed");
		  ErrorCodeNlsKeyMap.put(WebCommonError.DELETE_FAILED.toString(), "dsmfg.DeleteFailed"); 
		  ErrorCodeNlsKeyMap.put(WebCommonError.UPDATE_FAILED.toString(), "dsmfg.UpdateFailed");
          ErrorCodeNlsKeyMap.put(WebCommonError.invalidArg.toString(), "dsmfg.InvalidArg"); 
          ErrorCodeNlsKeyMap.put(WebCommonError.noAccess.toString(), "dsmfg.NoAccess");
          
		  // DSMFG_NLS_KEY overrides toString, so ATTACH_SUCCESS is stored under
		  // "DSMFG_NLS_KEY_ATTACH_SUCCESS". That prefix keeps these keys apart from the numeric
		  // codes and the bare dependency keys below.
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.ATTACH_SUCCESS.toString(), "dsmfg.Link.AttachSuccess");
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.DETACH_SUCCESS.toString(),   "dsmfg.Link.DetachSuccess");
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.ATTACH_FAILED.toString(),   "dsmfg.Link.AttachFailed");
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.DETACH_FAILED.toString(), "dsmfg.Link.DetachFailed");
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.RECONNECT_SUCCESS.toString(),   "dsmfg.Link.ReconnectSuccess");
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.RECONNECT_FAILED.toString(),   "dsmfg.Link.ReconnectFailed");
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.BULK_RECONNECT_FAILED.toString(),   "dsmfg.Link.BulkReconnectFailed");
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(),   "dsmfg.Link.PayloadAttributeMissing");
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),   "dsmfg.Link.PayloadDataInvalid");
          ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID_ATTR.toString(), "dsmfg.PayloadDataInvalidAttribute");
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.DELETE_SUCCESS.toString(), "dsmfg.DeleteSuccess");

		  // These point at the same NLS keys as the WebCommonError CREATE_FAILED, UPDATE_FAILED
		  // and DELETE_FAILED entries, so either enum yields the same message text.
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.CREATE_FAILED.toString(), "dsmfg.CreateFailed");
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.UPDATE_FAILED.toString(), "dsmfg.UpdateFailed");
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.DELETE_FAILED.toString(), "dsmfg.DeleteFailed"); 
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), "dsmfg.ItemCountExceeded");
		  ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.ITEM_COUNT_SUBCEEDED.toString(), "dsmfg.ItemCountSubceeded");

		  // numeric error codes
		  ErrorCodeNlsKeyMap.put("4000036", "dsmfg.ObjectNotExist");
		  ErrorCodeNlsKeyMap.put("4000037", "dsmfg.ConnectionNotExist");
		  ErrorCodeNlsKeyMap.put("1600046", "dsmfg.InvalidTimeDateFormat");
		  ErrorCodeNlsKeyMap.put("1500174", "dsmfg.InvalidAttributeValue");
		  ErrorCodeNlsKeyMap.put("1500075", "dsmfg.AttributeConvertError.StringToBoolean");
		  ErrorCodeNlsKeyMap.put("1500028", "dsmfg.NoAccess"); 
		  ErrorCodeNlsKeyMap.put("1500248", "dsmfg.NoAccess");
		  ErrorCodeNlsKeyMap.put("1500249", "dsmfg.NoAccess");
	  
		  //CommonResourceUtil.COMMON_NLS_KEY mapping
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_TOP_INVALID.toString(),  "dsmfg.locate.topInvalid");
		  // COMMON_NLS_KEY entries let codes raised by the shared locate and CRUD utilities
		  // resolve to dsmfg-specific message keys.
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_SKIP_INVALID.toString(),  "dsmfg.locate.skipInvalid");           
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_ITEM_COUNT_EXCEEDED.toString(),  "dsmfg.locate.itemCountExceeded");
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_PAYLOAD_DATA_INVALID.toString(),  "dsmfg.locate.PayloadDataInvalid");
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_PAYLOAD_ATTRIBUTE_MISSING.toString(),  "dsmfg.locate.PayloadAttributeMissing");
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_SEARCH_ATTRIBUTE_NOTSUPPORTED.toString(),  "dsmfg.locate.InvalidSearchAttribute");
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_NOT_SUPPORTED_TYPE.toString(),  "dsmfg.locate.unsupportedType");
		  
		  // Several of these reuse keys already registered for DSMFG_NLS_KEY, such as the Link
		  // PayloadDataInvalid key, so the common and dsmfg codes give identical text.
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),   "dsmfg.Link.PayloadDataInvalid");
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.INVALID_INTERFACE.toString(),   "dsmfg.addNewMfgItems.interfaceInvalid");
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.UNSUPPORTED_TYPE.toString(),   "dsmfg.addNewMfgItems.unsupportedType");
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), "dsmfg.ItemCountExceeded");
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), "dsmfg.Link.PayloadAttributeMissing");
		  ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.DELETE_SUCCESS.toString(), "dsmfg.DeleteSuccess");

       //Mapping for dependency NLS keys
       ErrorCodeNlsKeyMap.put("INVALID_SUCCESSOR_TYPE_IN_INPUT", "dsmfg.dependency.invalidSuccessorType");
       // Dependency keys are plain literals with no enum behind them, so callers must pass this
       // exact spelling to get a match.
       ErrorCodeNlsKeyMap.put("INVALID_PREDECESSOR_TYPE_IN_INPUT", "dsmfg.dependency.invalidPredecessorType");
       ErrorCodeNlsKeyMap.put("PARENT_NOT_SAME_FOR_INPUT", "dsmfg.dependency.parentNotSame");
       ErrorCodeNlsKeyMap.put("CYCLIC_INPUT_DATA", "dsmfg.dependency.cyclicInpuData");
       ErrorCodeNlsKeyMap.put("INPUT_ALREADY_A_PREDECESSOR", "dsmfg.dependency.inputAlreadyPredecessor");

		//expand related
		ErrorCodeNlsKeyMap.put(StructureViewConstants.CVExpandV2ErrorCode.INVALID_PAYLOAD.toString(), "dsmfg.Link.PayloadDataInvalid");
		// The expand error codes share the generic PayloadDataInvalid key for a bad payload and
		// have their own keys for unindexed data and too many occurrences.
		ErrorCodeNlsKeyMap.put(StructureViewConstants.CVExpandV2ErrorCode.DATA_NOT_INDEXED.toString(), "dsmfg.expand.dataNotIndexed");
		ErrorCodeNlsKeyMap.put(StructureViewConstants.CVExpandV2ErrorCode.OCC_COUNT_EXCEEDED.toString(), "dsmfg.expand.occCountExceeded");

		//Mapping For replace
		ErrorCodeNlsKeyMap.put(dsmfgResourceUtil.DSMFG_NLS_KEY.REPLACE_FAILED.toString(), "dsmfg.replaceInstances.invalidInstanceToReplace");

	}  
    
    /**
     * The translation paths are derived from obj as well as from the corpus and bundle names, and
     * the inherited getString then resolves defaultString and replacements against them.
     */
    public String getTranslation(Object obj, String defaultString, String ...replacements) throws ENOXException {
        return getString(obj, ENOCorpusPaths.getTranslationPaths(obj, _corpus, _dsmfgTranslation), defaultString, replacements);
    }
    
	/**
	 * Calls the inherited three-argument getConfiguration. This two-argument overload only
	 * supplies the dsmfg configuration paths.
	 */
	public String getConfiguration(String configName, String ...replacements) throws ENOXException{
		return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dsmfgConfiguration), configName, replacements);
	}
	
	/**
	 * With only a context and a code, Java picks this overload over the varargs one, because an
	 * exact fixed-arity match is preferred.
	 */
	public String getTranslationForErrorCode(Context context, String errorCode) throws Exception {
		return CommonResourceUtil.getTranslationForErrorCode(context, this, ErrorCodeNlsKeyMap, errorCode);
	}

	/**
	 * Java selects this overload only for two or more trailing strings or an explicit String[]. A
	 * single string binds to the String overload below, because fixed-arity matches are tried
	 * first.
	 */
	public String getTranslationForErrorCode(Context context, String errorCode, String... defaultString) throws Exception {
		return CommonResourceUtil.getTranslation(context, this, ErrorCodeNlsKeyMap, errorCode, defaultString);
	}

	/**
	 * Receives calls that pass exactly one default string, for example
	 * getTranslationForErrorCode(ctx, code, "Failed").
	 */
	public String getTranslationForErrorCode(Context context, String errorCodeInfo, String defaultString) throws Exception {
		return CommonResourceUtil.getTranslationForErrorCode(context, this, ErrorCodeNlsKeyMap, errorCodeInfo, defaultString);
	}
}
