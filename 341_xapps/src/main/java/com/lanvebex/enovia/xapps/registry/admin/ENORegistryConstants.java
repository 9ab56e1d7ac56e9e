/*
 * Names shared by the registry code: cache keys in the first group, keys of the fields of a type
 * ID card JSON object in the second, and an enum that pairs each authorize option with a prefix.
 * ENOXInheritance reads the metatype information cache under its name with the context version
 * appended, and rewrites the content and extension link arrays of the cards stored there.
 */
package com.lanvebex.enovia.xapps.registry.admin;

public class ENORegistryConstants
{
    // CRS
    public static final String REGISTRY_CACHE = "CRS_REGISTRY_CACHE";
    public static final String PROCEDURE_PACKAGES_CACHE = "CRS_PROCEDURE_PACKAGES_CACHE";
    public static final String COMPUTED_PROPERTY_PACKAGES_CACHE = "CRS_COMPUTED_PROPERTY_PACKAGES_CACHE";
    public static final String ATTRIBUTE_BL_CHECK_PACKAGES_CACHE = "CRS_ATTRIBUTE_BL_CHECK_PACKAGES_CACHE";
    public static final String MASKS_CACHE = "CRS_MASKS_CACHE";
    public static final String FIELDS_CACHE = "CRS_FIELDS_CACHE";

    /**
     * Read with the context version appended, so version 1 uses the key
     * "CRS_METATYPE_INFORMATION_CACHE1"; the object cached there is used as a map from type name
     * to that type's ID card.
     */
    public static final String METATYPES_INFORMATION_CACHE = "CRS_METATYPE_INFORMATION_CACHE";
    public static final String BETYPES_METATYPES_CACHE = "CRS_BETYPE_METATYPE_CACHE";

    public static final String PROCEDURE_METHODS_CACHE = "CRS_PROCEDURE_METHODS_CACHE";
    public static final String COMPUTED_PROPERTY_METHODS_CACHE = "CRS_COMPUTED_PROPERTY_METHODS_CACHE";
    public static final String ATTRIBUTE_BL_CHECK_METHODS_CACHE = "CRS_ATTRIBUTE_BL_CHECK_METHODS_CACHE";
    
    // TypeIDCard
    public static final String KINDOF = "kindOf";
    public static final String BE_TYPE = "beType";
    public static final String PARENT_TYPE = "parentType";
    public static final String INHERITANCE_TYPE = "inheritanceType";
    public static final String CLASSES_TYPES = "classesTypes";
    public static final String CLASSES_WHERE = "classesWhere";
    public static final String INDEX_CLASSES_WHERE = "indexClassesWhere";
    public static final String ROOT_LINKS = "rootLinks";
    /**
     * Key of a JSON array of type names inside a type ID card; ENOXInheritance also records its
     * inherited-only content links under this same key.
     */
    public static final String CONTENT_LINKS = "contentLinks";
    /**
     * Same role as CONTENT_LINKS, for extension types.
     */
    public static final String EXTENSION_LINKS = "extensionLinks";
    public static final String DEFAULT_MASK = "defaultMask";
    public static final String ATTRIBUTE_MAPPING_CLASS = "attributeMappingClass";
    public static final String ATTRIBUTE_EDIT_CHECK = "attributeEditCheck";
    public static final String CUSTOMER_ATTRIBUTE = "customerAttribute";
    public static final String IMPLEMENTATION_CLASS = "implementationClass";
    public static final String PATCH_CSRF = "patchCSRF";
    public static final String PATCH_CHANGE_LOG = "patchChangeLog";
    public static final String CESTAMP = "cestamp";
    public static final String SEARCH = "search";
    public static final String OPTION_CHECK = "optionCheck";
    public static final String CUSTOMIZATION_SUPPORT = "customizationSupport";
    public static final String PUBLIC_RESOURCE_URI = "publicResourceURI";
    public static final String IS_PUBLIC = "isPublic";
    public static final String CHANGE_SUPPORT = "changeSupport";
    public static final String RESTRICTED_CHANGE_SUPPORT = "restrictedChangeSupport";
    public static final String INDEX_BULK_FETCH_MAX_LIMIT = "indexBulkFetchMaxLimit";



    
    
    /**
     * Each constant carries its option name, which equals the constant's own name, and a distinct
     * prefix string, both read back through the getters.
     */
    public enum AuthorizeOption
    {

        produce("produce", "AOP_"),
        navigate("navigate", "AON_"),
        modify("modify", "AOM_");

        private String option;
        private String prefix;

        public String getPrefix()
        {
            return prefix;
        }

        public String getOption()
        {
            return option;
        }

        AuthorizeOption(String iOption, String iPrefix)
        {
            option = iOption;
            prefix = iPrefix;
        }
    }
}
