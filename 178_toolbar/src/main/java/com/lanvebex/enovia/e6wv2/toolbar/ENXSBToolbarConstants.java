/*
 * Holds the fixed names the toolbar code shares: URL parameter names, setting names and map keys.
 * The URL parameter fields are typed Object and each is assigned from a private static method that
 * returns a string literal. Because of that, none of them is a compile-time constant, and they get
 * their values when the interface is initialized. The setting names and keys are plain String
 * literals.
 */
package com.lanvebex.enovia.e6wv2.toolbar;

/**
 * Constants for ENXSBToolbar
 *
 */
public interface ENXSBToolbarConstants {

	/***********************************************************************
	 * URL Parameters
	 ***********************************************************************/
	
	// Toolbar URL
	public static final Object URL_PARAM_TOOLBAR = createUrlParamToolbar();
	public static final Object URL_PARAM_TOP_TOOLBAR = createUrlParamTopToolbar();
	public static final Object URL_PARAM_BOTTOM_TOOLBAR = createUrlParamBottomToolbar();
		
	// Table URL
	public static final Object URL_PARAM_TABLE = createUrlParamTable();
	/**
	 * These values are declared as Object, so a caller that needs a String must cast them or call
	 * toString.
	 */
	public static final Object URL_PARAM_SELECTED_TABLE = createUrlParamSelectedTable();
	public static final Object URL_PARAM_TABLE_MENU = createUrlParamTableMenu(); 

	// Expand Program
	public static final Object URL_PARAM_EXPAND_PROGRAM = createUrlParamExpandProgram();
	public static final Object URL_PARAM_EXPAND_PROGRAM_MENU = createUrlParamExpandProgramMenu();
	
	// OID URL Parameter
	public static final Object URL_PARAM_OID = createUrlParamOid();
	
	/***********************************************************************
	 * Settings
	 ***********************************************************************/
	
	public static final String SETTING_DISPLAY_VIEW  = "Display View";
	public static final String SETTING_ROW_SELECT    = "Row Select";	
	public static final String SETTING_ALIGNMENT     = "Alignment";	
	
	/***********************************************************************
	 * Keys
	 ***********************************************************************/
	
	final String PARAM_LANGUAGE         	= "languageStr";
	/**
	 * These fields have no modifiers but are still public, static and final, as every interface
	 * field is.
	 */
	final String KEY_TYPE_REP 			 	= "typeRepresentations";
	final String KEY_ENUMS 					= "enums";
	final String KEY_ENTRIES 				= "entries";
	final String DERIVED_TABLE_DATA 		= "derivedTableData";
	
	/***********************************************************************
	 * Private methods
	 ***********************************************************************/
	
	// Toolbar URL
	private static Object createUrlParamToolbar() {
		// Returns a String literal widened to Object. Each factory method below has the same shape
		// and runs once, when its field is initialized.
		return "toolbar";
	}
	private static Object createUrlParamTopToolbar() {
		return "topActionbar";
	}
	private static Object createUrlParamBottomToolbar() {
		return "bottomActionbar";
	}
	
	// Table URL
	private static Object createUrlParamTable() {
		return "table";
	}
	private static Object createUrlParamSelectedTable() {
		return "selectedTable";
	}
	private static Object createUrlParamTableMenu() {
		return "tableMenu";
	}
	
	// Expand Program
	private static Object createUrlParamExpandProgram() {
		return "expandProgram";
	}
	private static Object createUrlParamExpandProgramMenu() {
		return "expandProgramMenu";
	}
	
	// OID URL Parameter
	private static Object createUrlParamOid() {
		return "objectId";
	}
}
