package com.lanvebex.enovia.xapps.dsprcs.implementations;

import matrix.db.Context;

/**
 * Static entry point that routes all dsprcs translations through one shared handler instance.
 */
public class dsprcsResourceUtil {

	/**
	 * Created once when the class is initialised and shared by every caller. The handler's key map
	 * is static, so only one copy of it exists.
	 */
	private static dsprcsResourceHandlerEx _dsprcsResourceHandlerEx = new dsprcsResourceHandlerEx();

	public static enum DSPRCS_NLS_KEY {

		ATTACH_SUCCESS, DETACH_SUCCESS, ATTACH_FAILED, DETACH_FAILED, PAYLOAD_ATTRIBUTE_MISSING, CREATE_FAILED,
		DELETE_FAILED, UPDATE_FAILED, DELETE_SUCCESS, PAYLOAD_DATA_INVALID, ITEM_COUNT_EXCEEDED, REPLACE_FAILED,
		ITEM_COUNT_SUBCEEDED;

		@Override
		public String toString() {
			// Prefixes the enum's simple name, for example ATTACH_FAILED becomes
			// "DSPRCS_NLS_KEY_ATTACH_FAILED". The handler's map keys depend on this exact format.
			return this.getClass().getSimpleName() + "_" + this.name();
		}
	}

	public static dsprcsResourceHandlerEx getResourceHandler() {

		return _dsprcsResourceHandlerEx;
	}

	public static String getTranslationForErrorCode(Context i_context, String i_errorCode) throws Exception {

		return _dsprcsResourceHandlerEx.getTranslationForErrorCode(i_context, i_errorCode);
	}

	public static String getTranslation(Context i_context, String i_errorCode, String... args) throws Exception {

		// Because args is a String[], this call always reaches the varargs overload, even when
		// args holds exactly one element.
		return _dsprcsResourceHandlerEx.getTranslationForErrorCode(i_context, i_errorCode, args);
	}

	/**
	 * Converts error keys to error messages
	 *
	 * @param i_context
	 *            the user's context
	 * @param i_errorCode
	 *            the error key for which to get a value
	 * @param i_errorDescription
	 *            second level description of error
	 * @return the matching error message
	 * @throws Exception
	 */
	public static String getTranslationForErrorCode(Context i_context, String i_errorCode, String i_errorDescription)
			throws Exception {

		return _dsprcsResourceHandlerEx.getTranslationForErrorCode(i_context, i_errorCode, i_errorDescription);
	}

}
