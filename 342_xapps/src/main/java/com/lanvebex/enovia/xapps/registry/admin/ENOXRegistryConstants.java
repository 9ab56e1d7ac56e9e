/*
 * Defines shared string keys used to name caches and registry entries, plus an enum that pairs
 * each authorization option with a short prefix string.
 */
package com.lanvebex.enovia.xapps.registry.admin;

public class ENOXRegistryConstants {

	/**
	 * The values from here through TYPE_3DBOM_INFORMATION are cache names; the two license keys
	 * carry an extra ENOX_ prefix in their values.
	 */
	public static final String REGISTRY_CACHE = "REGISTRY_CACHE"; 
	public static final String OPENAPI_CACHE = "OPENAPI"; 

	public static final String PACKAGE_CACHE = "PACKAGE_CACHE"; 
	public static final String MASKS_CACHE = "MASKS_CACHE"; 
	public static final String ER_3DBOM_TYPE_CACHE = "ER_3DBOM_TYPE_CACHE";
	public static final String TRANSLATION_CACHE = "TRANSLATION_CACHE";
	
	public static final String READ_LICENSE_CACHE = "ENOX_READ_LICENSE_CACHE";
	public static final String WRITE_LICENSE_CACHE = "ENOX_WRITE_LICENSE_CACHE";
	public static final String FIELDS_CACHE = "FIELDS_CACHE";
	public static final String ROOT_AND_SUB_TYPE_CACHE = "ROOT_AND_SUB_TYPE_CACHE";
	public static final String TYPE_AND_DEFAULT_MASK_CACHE = "TYPE_AND_DEFAULT_MASK_CACHE";
	public static final String TYPE_AND_CESTAMP_CACHE = "TYPE_AND_CESTAMP_CACHE";
	public static final String TYPE_AND_CHANGECONTROL_CACHE = "TYPE_AND_CESTAMP_CACHE";
	public static final String TYPE_ROOT_FALSE_CACHE = "TYPE_ROOT_FALSE_CACHE";
	public static final String TYPE_3DBOM_INFORMATION = "TYPE_3DBOM_INFORMATION";
	/**
	 * The values from here on are camelCase entry names rather than upper-case cache names.
	 */
	public static final String ER_RESOURCE = "erResource";
	public static final String CLASSES_WHERE = "classesWhere";
	public static final String CLASSES_TYPES = "classesTypes";
	public static final String ATTRIBUTE_MAPPING_CLASS = "attributeMappingClass";
	public static final String PATCH_CSRF = "patchCSRF";
	public static final String ROOT_TYPE = "rootType";
	public static final String PARENT_TYPE = "parentType";
	public static final String DEFAULT_MASK = "defaultMask";
	public static final String CESTAMP = "cestamp";
	public static final String CHANGECONTROL = "changeControl";
	public static final String CUSTOMERATTRIBUTE = "customerAttribute";
	public static final String ROOT = "root";
	public static final String CONTENT_TYPES ="contentTypes";
	public static final String ER_3DBOM_OPTION_CHECK = "optionCheck";
	
    
	/**
	 * Each constant stores its own name as the option and a four-character prefix ending in an
	 * underscore; for example, navigate gives option "navigate" and prefix "AON_".
	 */
	public static enum AUTHORIZE_OPTION{
		produce("produce","AOP_"), 
		navigate("navigate","AON_"),
		modify("modify","AOM_");
	
			
		/**
		 * These fields are assigned only in the private constructor and have no setters, so each
		 * constant's option and prefix stay as declared.
		 */
		private String option;
		private String prefix;

		public String getPrefix(){
			return this.prefix;
		}
		
		public String getOption(){
			return this.option;
		}
		
		private AUTHORIZE_OPTION(String option, String prefix){
			this.option = option;
			this.prefix = prefix;
		}
	}
}
