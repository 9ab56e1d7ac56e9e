/*
 * Maps the dsprcs module's error and status codes to message keys and resolves translated messages
 * and configuration values for them. Translation and configuration lookups build their resource
 * paths from the corpus name and bundle names held in the fields, then hand those paths to
 * inherited lookup methods. A static map, filled once when the class loads, links each code string
 * to a message key. The three getTranslationForErrorCode overloads pass this handler and that map
 * to CommonResourceUtil, which finds the message for a given code.
 */
package com.lanvebex.enovia.xapps.dsprcs.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceHandler;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.delmia.ppr.nav.exceptions.WebCommonError;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * 
 * dsprcsResourceHandlerEx
 * 
 * The dsprcsResourceHandlerEx API create the Resource Handler
 *
 */
public class dsprcsResourceHandlerEx extends CommonResourceHandler {
	/**
	 * Corpus name shared by the translation and configuration path lookups, so both resolve under
	 * the same module.
	 */
	private final String _corpus = "dsprcs";
	/**
	 * Base name of the translation bundle whose entries hold the message keys stored in
	 * ErrorCodeNlsKeyMap.
	 */
	private final String _dsprcsTranslation = "dsprcs_StringResource";
	private final String _dsprcsConfiguration = "dsprcs_Configuration.properties";


	/**
	 * get the translation
	 * 
	 * @param context
	 * @param        key
	 * @param arguments
	 * @return the translated string
	 */
	public String getTranslation(Object context, String key, String... arguments) throws ENOXException {
		// Translation paths take the context while configuration paths do not, so the path set can
		// differ per caller even for the same key.
		return getString(context, ENOCorpusPaths.getTranslationPaths(context, _corpus, _dsprcsTranslation), key, arguments);
	}

	/**
	 * get the configuration value
	 * 
	 * @param        key
	 * @param arguments
	 * @return the configuration value
	 */
	public String getConfiguration(String key, String... arguments) throws ENOXException {
		// Resolves to another getConfiguration overload that takes the path set first, not back to
		// this method, because a String[] cannot stand as one element of a String varargs list.
		return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dsprcsConfiguration), key, arguments);
	}

	/**
	 * Keys are code strings produced by toString() on the enums below, or literal codes; values
	 * are message keys in the dsprcs translation bundle. Several codes share one message key, and
	 * if two key strings ever match, the later put replaces the earlier one.
	 */
	public static final Map<String, String> ErrorCodeNlsKeyMap;
	static {
		ErrorCodeNlsKeyMap = new HashMap<>();
		ErrorCodeNlsKeyMap.put(WebCommonError.TYPE_INVALID.toString(), "dsprcs.crudError.typeInvalid");
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_INVALID.toString(), "dsprcs.crudError.attributeInvalid");
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_INVALID_EXCEPTION.toString(), "dsprcs.crudError.attributeInvalidException");
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_EMPTY_VALUE.toString(), "dsprcs.crudError.attributeEmptyValue");
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_EXCEEDS_AUTHORIZED_SIZE.toString(),
				"dsprcs.crudError.attributeExceedsAuthorizedSize");
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_LENGTH_EXCEEDS_AUTHORIZED.toString(),
				"dsprcs.crudError.attributeValueLengthAuthorized");
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUES_NOT_AUTHORIZED.toString(),
				"dsprcs.crudError.attributeValuesNotAuthorized");
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_TYPE_STRING.toString(),
				"dsprcs.crudError.attributeValueTypeString");
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_TYPE_INTEGER.toString(),
				"dsprcs.crudError.attributeValueTypeInteger");
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_TYPE_DOUBLE.toString(),
				"dsprcs.crudError.attributeValueTypeDouble");
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_TYPE_POSITIVE_DOUBLE.toString(),
				"dsprcs.crudError.attributeValueTypePositiveDouble");
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_TYPE_BOOLEAN.toString(),
				"dsprcs.crudError.attributeValueTypeBoolean");
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_NOT_MODIFIABLE.toString(),
				"dsprcs.crudError.attributeValueNotModifiable");
		
		// An invalid attribute value gets the unsupported-ID message from process-instance
		// creation, not a crudError message like its neighbours.
		ErrorCodeNlsKeyMap.put(WebCommonError.ATTRIBUTE_VALUE_INVALID.toString(),
				"dsprcs.createMfgProcessInstances.unsupportedID");

		ErrorCodeNlsKeyMap.put(WebCommonError.CREATE_FAILED.toString(), "dsprcs.CreateFailed");
		ErrorCodeNlsKeyMap.put(WebCommonError.DELETE_FAILED.toString(), "dsprcs.DeleteFailed");
		ErrorCodeNlsKeyMap.put(WebCommonError.UPDATE_FAILED.toString(), "dsprcs.UpdateFailed");
		ErrorCodeNlsKeyMap.put(WebCommonError.noAccess.toString(), "dsprcs.NoAccess");
		// DSPRCS_NLS_KEY overrides toString() to join the enum's simple name and the constant
		// name, so DELETE_SUCCESS becomes "DSPRCS_NLS_KEY_DELETE_SUCCESS". Callers must therefore
		// look up that full string, not the bare constant name.
		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.DELETE_SUCCESS.toString(),
				"dsprcs.DeleteSuccess");
		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.ATTACH_SUCCESS.toString(),
				"dsprcs.Link.AttachSuccess");
		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.DETACH_SUCCESS.toString(),
				"dsprcs.Link.DetachSuccess");
		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.ATTACH_FAILED.toString(),
				"dsprcs.Link.AttachFailed");
		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.DETACH_FAILED.toString(),
				"dsprcs.Link.DetachFailed");
		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(),
				"dsprcs.Link.PayloadAttributeMissing");
		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),
				"dsprcs.Link.PayloadDataInvalid");
		// Shares the "dsprcs.CreateFailed" message with WebCommonError.CREATE_FAILED, so both
		// create failures show the same text; update and delete below follow the same pattern.
		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.CREATE_FAILED.toString(),
				"dsprcs.CreateFailed");
		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.UPDATE_FAILED.toString(),
				"dsprcs.UpdateFailed");
		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.DELETE_FAILED.toString(),
				"dsprcs.DeleteFailed");
		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(),
				"dsprcs.ItemCountExceeded");
		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_SUBCEEDED.toString(),
				"dsprcs.ItemCountSubceeded");

		// Literal numeric codes are matched only by exact string equality, with no parsing, so a
		// code with extra spaces or leading zeros finds no entry.
		ErrorCodeNlsKeyMap.put("4000036", "dsprcs.ObjectNotExist");
		ErrorCodeNlsKeyMap.put("4000037", "dsprcs.ConnectionNotExist");
		ErrorCodeNlsKeyMap.put("1600046", "dsprcs.InvalidTimeDateFormat");
		ErrorCodeNlsKeyMap.put("1500174", "dsprcs.InvalidAttributeValue");
		ErrorCodeNlsKeyMap.put("1500075", "dsprcs.AttributeConvertError.StringToBoolean");
		// These three distinct codes all lead to the same no-access message as
		// WebCommonError.noAccess.
		ErrorCodeNlsKeyMap.put("1500028", "dsprcs.NoAccess");
		ErrorCodeNlsKeyMap.put("1500248", "dsprcs.NoAccess");
		ErrorCodeNlsKeyMap.put("1500249", "dsprcs.NoAccess");

		// Search (locate) errors get their own messages under the dsprcs.locate prefix instead of
		// the Link ones used for the module's own payload errors.
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_TOP_INVALID.toString(), "dsprcs.locate.topInvalid");
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_SKIP_INVALID.toString(), "dsprcs.locate.skipInvalid");
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_ITEM_COUNT_EXCEEDED.toString(), "dsprcs.locate.itemCountExceeded");
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_PAYLOAD_DATA_INVALID.toString(), "dsprcs.locate.PayloadDataInvalid");
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_PAYLOAD_ATTRIBUTE_MISSING.toString(), "dsprcs.locate.PayloadAttributeMissing");
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_SEARCH_ATTRIBUTE_NOTSUPPORTED.toString(), "dsprcs.locate.InvalidSearchAttribute");
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.LOCATE_NOT_SUPPORTED_TYPE.toString(), "dsprcs.locate.unsupportedType");

		// Common payload and delete-success codes reuse the same messages as the matching
		// DSPRCS_NLS_KEY entries.
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), "dsprcs.Link.PayloadDataInvalid");
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), "dsprcs.Link.PayloadAttributeMissing");
		ErrorCodeNlsKeyMap.put(CommonResourceUtil.COMMON_NLS_KEY.DELETE_SUCCESS.toString(), "dsprcs.DeleteSuccess");
		// Structure-expand errors; an invalid payload here reuses the Link payload message.
		ErrorCodeNlsKeyMap.put(StructureViewConstants.CVExpandV2ErrorCode.INVALID_PAYLOAD.toString(), "dsprcs.Link.PayloadDataInvalid");
		ErrorCodeNlsKeyMap.put(StructureViewConstants.CVExpandV2ErrorCode.DATA_NOT_INDEXED.toString(), "dsprcs.expand.dataNotIndexed");
		ErrorCodeNlsKeyMap.put(StructureViewConstants.CVExpandV2ErrorCode.OCC_COUNT_EXCEEDED.toString(), "dsprcs.expand.occCountExceeded");

		ErrorCodeNlsKeyMap.put(dsprcsResourceUtil.DSPRCS_NLS_KEY.REPLACE_FAILED.toString(), "dsprcs.replaceInstances.invalidInstanceToReplace");
	}


	/**
	 * get the translation for error code
	 * 
	 * @param i_Context
	 * @param errorCode
	 * @return the translated error message
	 * @throws Exception
	 */
	public String getTranslationForErrorCode(Context i_Context, String errorCode) throws Exception {

		// A call with only a context and a code binds to this overload, since overloads without
		// varargs are tried before varargs ones.
		return CommonResourceUtil.getTranslationForErrorCode(i_Context, this, dsprcsResourceHandlerEx.ErrorCodeNlsKeyMap,
				errorCode);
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

		// Receives calls that pass a String[], such as dsprcsResourceUtil.getTranslation
		// forwarding its args. A call with exactly one extra String argument binds to the
		// errorDescription overload instead, so single-argument formatting does not go through
		// here.
		return CommonResourceUtil.getTranslation(i_Context, this, dsprcsResourceHandlerEx.ErrorCodeNlsKeyMap,
				errorCode, arguments);
	}

	/**
	 * get the translation for error code
	 * 
	 * @param i_Context
	 * @param errorCode
	 * @param errorDescription
	 * @return the translated error message
	 * @throws Exception
	 */
	public String getTranslationForErrorCode(Context i_Context, String errorCode, String errorDescription)
			throws Exception {

		// Chosen over the varargs overload whenever exactly one extra String is passed. The
		// description is forwarded as a separate value, not as a format argument.
		return CommonResourceUtil.getTranslationForErrorCode(i_Context, this, dsprcsResourceHandlerEx.ErrorCodeNlsKeyMap,
				errorCode, errorDescription);
	}

}
