package com.lanvebex.enovia.xapps.registry.admin;

/**
 * List of constants used within the registry and corresponding caches.
 */
public class ENORegistryConstants {

	/**
	 * This is the correspodning cache for the registry. Entry is metatype
	 */
	public static final String REGISTRY_CACHE = "CRS_REGISTRY_CACHE";

	/**
	 * Corresponding cache for procedure packages. Entry is corpus name and value is
	 * list of Procedure Class name
	 */
	public static final String PROCEDURE_PACKAGES_CACHE = "CRS_PROCEDURE_PACKAGES_CACHE";

	/**
	 * Corresponding cache for computed property packages. Entry is corpus name and
	 * value is list of Property Utility Class name
	 */
	public static final String COMPUTED_PROPERTY_PACKAGES_CACHE = "CRS_COMPUTED_PROPERTY_PACKAGES_CACHE";

	/**
	 * Corresponding cache for Attribute BL Check packages. Entry is corpus name and
	 * value is list of Attribute BL Check Class name
	 */
	public static final String ATTRIBUTE_BL_CHECK_PACKAGES_CACHE = "CRS_ATTRIBUTE_BL_CHECK_PACKAGES_CACHE";

	/**
	 * Corresponding cache for masks. Entry is corpus name and value is list of
	 * MaskObject
	 */
	public static final String MASKS_CACHE = "CRS_MASKS_CACHE";

	/**
	 * Corresponding cache for fields. Entry is corpus name and value is list of
	 * FieldObject
	 */
	public static final String FIELDS_CACHE = "CRS_FIELDS_CACHE";

	/**
	 * Corresponding cache to cache metatype information
	 */
	public static final String METATYPES_INFORMATION_CACHE = "CRS_METATYPE_INFORMATION_CACHE";

	/**
	 * Corresponding cache to cache betype and metatypes mapping
	 */
	public static final String BETYPES_METATYPES_CACHE = "CRS_BETYPE_METATYPE_CACHE";

	/**
	 * Corresponding cache mapping metatypes with procedure methods
	 */
	public static final String PROCEDURE_METHODS_CACHE = "CRS_PROCEDURE_METHODS_CACHE";

	/**
	 * Corresponding cache mapping metatypes with computed property
	 */
	public static final String COMPUTED_PROPERTY_METHODS_CACHE = "CRS_COMPUTED_PROPERTY_METHODS_CACHE";

	/**
	 * Corresponding cache mapping metatypes with Attribute BL Check procedures
	 */
	public static final String ATTRIBUTE_BL_CHECK_METHODS_CACHE = "CRS_ATTRIBUTE_BL_CHECK_METHODS_CACHE";

	/**
	 * kindOf property constant
	 */
	public static final String KINDOF = "kindOf";

	/**
	 * beType property constant
	 */
	public static final String BE_TYPE = "beType";

	/**
	 * parentType property constant
	 */

	public static final String PARENT_TYPE = "parentType";

	/**
	 * inheritanceType property constant
	 */
	public static final String INHERITANCE_TYPE = "inheritanceType";

	/**
	 * classes property constant
	 */
	public static final String CLASSES_TYPES = "classesTypes";

	/**
	 * classes where condition constant
	 */
	public static final String CLASSES_WHERE = "classesWhere";

	/**
	 * index classes where constant
	 */
	public static final String INDEX_CLASSES_WHERE = "indexClassesWhere";

	/**
	 * Root link constant
	 */
	public static final String ROOT_LINKS = "rootLinks";

	/**
	 * contentLinks link constant
	 */
	public static final String CONTENT_LINKS = "contentLinks";

	/**
	 * extension link constant
	 */
	public static final String EXTENSION_LINKS = "extensionLinks";

	/**
	 * defaultMask constant
	 */
	public static final String DEFAULT_MASK = "defaultMask";

	/**
	 * attributeMappingClass constant
	 */
	public static final String ATTRIBUTE_MAPPING_CLASS = "attributeMappingClass";

	/**
	 * AttributeEditCheck constant
	 */
	public static final String ATTRIBUTE_EDIT_CHECK = "attributeEditCheck";

	/**
	 * customerAttribute constant
	 */
	public static final String CUSTOMER_ATTRIBUTE = "customerAttribute";

	/**
	 * implementation class constant
	 */
	public static final String IMPLEMENTATION_CLASS = "implementationClass";

	/**
	 * patchCSRF constant
	 */
	public static final String PATCH_CSRF = "patchCSRF";

	/**
	 * patchChangeLog constant
	 */
	public static final String PATCH_CHANGE_LOG = "patchChangeLog";

	/**
	 * cestamp constant
	 */
	public static final String CESTAMP = "cestamp";

	/**
	 * search constant
	 */
	public static final String SEARCH = "search";

	/**
	 * optionCheck constant
	 */
	public static final String OPTION_CHECK = "optionCheck";

	/**
	 * customizationSupport constant
	 */
	public static final String CUSTOMIZATION_SUPPORT = "customizationSupport";

	/**
	 * publicResourceURI constant
	 */
	public static final String PUBLIC_RESOURCE_URI = "publicResourceURI";

	/**
	 * isPublic constant
	 */
	public static final String IS_PUBLIC = "isPublic";

	/**
	 * changeSupport constant
	 */
	public static final String CHANGE_SUPPORT = "changeSupport";

	/**
	 * restrictedChangeSupport constant
	 */
	public static final String RESTRICTED_CHANGE_SUPPORT = "restrictedChangeSupport";

	/**
	 * indexBulkFetchMaxLimit constant
	 */
	public static final String INDEX_BULK_FETCH_MAX_LIMIT = "indexBulkFetchMaxLimit";

	/**
	 * Implementation class of the ER modeler
	 */
	public static final String KERNEL_ER_IMPLEMENTATION_CLASS = "com.lanvebex.enovia.xapps.crs.services.ENOXERCRS";
	/**
	 * Implementation class of the MIB modeler
	 */
	public static final String KERNEL_MIB_IMPLEMENTATION_CLASS = "com.lanvebex.enovia.xapps.crs.services.ENOXMIBCRS";
	/**
	 * Implementation class of the FS modeler
	 */
	public static final String KERNEL_FS_IMPLEMENTATION_CLASS = "com.lanvebex.enovia.xapps.crs.services.ENOXFSCRS";

	/**
	 * Context class of the ER modeler
	 */
	public static final String KERNEL_ER_CONTEXT_CLASS = "com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERContext";
	/**
	 * Context class of the MIB modeler
	 */
	public static final String KERNEL_MIB_CONTEXT_CLASS = "com.lanvebex.enovia.xapps.services.ER.implementations.ENOXMIBContext";
	/**
	 * Context class of the FS modeler
	 */
	public static final String KERNEL_FS_CONTEXT_CLASS = "com.lanvebex.enovia.xapps.services.FS.implementations.ENOXFSContext";

	/**
	 * AuthorizeOption.
	 */
	public enum AuthorizeOption {

		/**
		 * The prefix is what tells the three options apart when they are written as text. Each
		 * prefix is four characters and ends in an underscore.
		 */
		produce("produce", "AOP_"), navigate("navigate", "AON_"), modify("modify", "AOM_");

		private String option;
		private String prefix;

		public String getPrefix() {
			return prefix;
		}

		public String getOption() {
			return option;
		}

		/**
		 * The option is the plain name and the prefix is its short tag. The two must stay paired
		 * because callers look up one through the other.
		 */
		AuthorizeOption(String iOption, String iPrefix) {
			option = iOption;
			prefix = iPrefix;
		}

	}
}
