/*
 * Holds a single shared dsmfgResourceHandlerEx and exposes static shortcuts that forward
 * error-code translation to it. DSMFG_NLS_KEY defines the dsmfg message codes whose string forms
 * are the keys in the handler's map.
 */
package com.lanvebex.enovia.xapps.dsmfg.implementations;

import matrix.db.Context;

public class dsmfgResourceUtil {
    
	/**
	 * Created when this class is initialized, and reused by every static method here and by every
	 * caller of getResourceHandler.
	 */
	private static dsmfgResourceHandlerEx _dsmfgResourceHandler = new dsmfgResourceHandlerEx();

	public static enum DSMFG_NLS_KEY {
            ATTACH_SUCCESS,
            DETACH_SUCCESS,
            ATTACH_FAILED,
            DETACH_FAILED,
            RECONNECT_SUCCESS,
            RECONNECT_FAILED,
            BULK_RECONNECT_FAILED,
            PAYLOAD_ATTRIBUTE_MISSING,
            CREATE_FAILED,
            DELETE_FAILED,
            UPDATE_FAILED,
            DELETE_SUCCESS,
            PAYLOAD_DATA_INVALID,
            PAYLOAD_DATA_INVALID_ATTR,
            ITEM_COUNT_EXCEEDED,
            ITEM_COUNT_SUBCEEDED,
            REPLACE_FAILED
			;

		@Override
		public String toString() {
			// The constants have no bodies, so getClass is the enum itself. ATTACH_SUCCESS
			// therefore becomes "DSMFG_NLS_KEY_ATTACH_SUCCESS", the key form the handler's map
			// expects.
			return getClass().getSimpleName() + "_" + name();
		}
	}
    
    public static dsmfgResourceHandlerEx getResourceHandler() {
    	return _dsmfgResourceHandler;
    }
    
	public static String getTranslationForErrorCode(Context context, String errorCodeInfo) throws Exception {
		return _dsmfgResourceHandler.getTranslationForErrorCode(context, errorCodeInfo);
	}
	
	public static String getTranslation(Context context, String errorCodeInfo, String... defaultString) throws Exception {
		// defaultString is a String[], so this call binds to the handler's varargs overload rather
		// than the single-String one.
		return _dsmfgResourceHandler.getTranslationForErrorCode(context, errorCodeInfo, defaultString);
	}

	public static String getTranslationForErrorCode(Context context, String errorCodeInfo, String defaultString) throws Exception {
		return _dsmfgResourceHandler.getTranslationForErrorCode(context, errorCodeInfo, defaultString);
	}


}
