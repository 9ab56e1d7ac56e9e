/*
 * Shared keys for the right-click menu: query parameter names and related-data keys. RMB_ID and
 * PARAM_MENU_TYPE are typed Object and come from private static methods.
 */
package com.lanvebex.enovia.e6wv2.rmbmenu;

public interface ENXSBRMBMenuConstants {
    Object RMB_ID = initRmbId();
    String LANGUAGE = "languageStr";
    String FROM_RMB = "frmRMB";
    Object PARAM_MENU_TYPE = initParamMenuType();

    String KEY_ENTRIES = "entries";
    String KEY_TYPE_REP = "typeRepresentations";

    String RMB_TABLE_ROW_ID = "rmbTableRowId";

    private static Object initRmbId(){
        return "RMB_ID";
    }

    private static Object initParamMenuType(){
        return "rmbMenuType";
    }
}
