/*
 * Holds the string keys and tag values shared by the dscfg corpus: JSON member names, status
 * words, values for view, mode, format and effectivity tags, and one fixed error sentence. Every
 * member is a public static final String, so each is a compile-time constant that javac copies
 * into each class that uses it. Changing a value therefore needs the callers to be recompiled too.
 */
package com.lanvebex.enovia.xapps.dscfg.implementations;

/**
 * The nls token silences IDE warnings about string literals that are not externalized, which this
 * class consists of.
 */
@SuppressWarnings("nls")
public class dscfgConstants {

    public static final String EXP_VARIANT_CONTENT                  = "variantContent";
    public static final String EXP_EVOLUTION_CONTENT                = "evolutionContent";
    public static final String EXP_UPDATED                          = "updated";
    public static final String EXP_ADDED                            = "added";
    public static final String EXP_IDENTIFIER                       = "identifier";
    public static final String EXP_ERROR_MESSAGE                    = "errorMessage";
    public static final String EXP_ERROR_CODE                       = "errorCode";
    public static final String EXP_RESOURCES                        = "resources";
    public static final String EXP_RELATIVE_PATH                    = "relativePath";
    public static final String EXP_SOURCE                           = "source";
    public static final String EXP_STATUS                           = "status";
    public static final String EXP_MESSAGE                          = "message";
    public static final String EXP_ENABLED_CRITERIA                 = "enabledCriteria";
    public static final String EXP_TYPE                             = "type";

    public static final String EXP_CONFIGURED                       = "CONFIGURED";

    /**
     * The constant names and their values differ here: EXP_PIDS is "ids" and EXP_PID is "id".
     * Search by value when tracing a JSON key.
     */
    public static final String EXP_PIDS                             = "ids";
    public static final String EXP_DOMAIN                           = "domain";
    public static final String EXP_VIEW                             = "view";
    public static final String EXP_FORMAT                           = "format";
    public static final String EXP_PID                              = "id";
    /**
     * These five values are attribute-style keys with underscores and mixed case, unlike the lower
     * camel-case member names above. They must be spelled exactly as written.
     */
    public static final String EXP_LEGACY_CURRENT                   = "LegacyEffectivity_current";
    public static final String EXP_LEGACY_PROJECTED                 = "LegacyEffectivity_projected";
    public static final String EXP_EVOLUTION_CURRENT                = "Effectivity_Current_Evolution";
    public static final String EXP_EVOLUTION_PROJECTED              = "Effectivity_Projected_Evolution";
    public static final String EXP_EFFECTIVITY_VARIANT              = "Effectivity_Variant";
    public static final String EXP_HAS_EFFECTIVITY                  = "hasEffectivity";
    public static final String EXP_IS_FILTERABLE                    = "isFilterable";
    public static final String EXP_EFFECTIVITY_FORMAT               = "Effectivity_Format";
    public static final String EXP_EFFECTIVITIES_CONTENT            = "effectivitiesContent";
    /**
     * EXP_STR_ERROR "ERROR", STR_ERROR "error" and EXP_ERROR "Error" differ only by case.
     * String.equals treats them as three different values, so use the one whose casing the
     * comparison expects.
     */
    public static final String EXP_STR_ERROR                        = "ERROR";
    public static final String STR_ERROR                            = "error";
    public static final String EXP_FILTER_IDENTIFIER                = "filterIdentifier";
    
    //FILTER CONSTANT
    public static final String EXP_MODE                           = "mode";
    public static final String EXP_ASSOCIATED_FILTER              = "associatedFilter";
    
    /**
     * Values in this group start with a capital and are mixed case, so they do not match the
     * all-capital tag values below under an exact comparison.
     */
    public static final String EXP_NO_STATIC_MAPPING                = "NoStaticMapping";
    public static final String EXP_ATTACH                           = "Attach";
    public static final String EXP_DETACH                           = "Detach";
    public static final String EXP_ERROR                            = "Error";
    public static final String EXP_SUCCESS                            = "Success";
    public static final String EXP_WARNING                          = "Warning";

    // PATH tag
    public static final String EXP_EVOLUTION                    = "EVOLUTION";
    public static final String EXP_VARIANT                      = "VARIANT";

    // effectivity tag
    public static final String EXP_ALL                          = "ALL";
    public static final String EXP_DEFAULT                      = "Default";
    public static final String EXP_CONFIG_CHANGE                = "ConfigChange";
    public static final String EXP_CURRENT                      = "CURRENT";
    public static final String EXP_PROJECTED                    = "PROJECTED";

    // FORMAT TAG
    public static final String EXP_TXT                          = "TXT";
    public static final String EXP_XML                          = "XML";

    // static mapping tag 
    public static final String EXP_YES                          = "YES";
    public static final String EXP_NO                           = "NO";

    public static final String EXP_FAILED                       = "Failed";
    public static final String EXP_EMPTY_STRING                 = "";

    // VIEW tag Source, Projected, Current
    public static final String EXP_VIEW_SOURCE                  = "Source";
    public static final String EXP_VIEW_CURRENT                 = "Current";
    public static final String EXP_VIEW_PROJECTED               = "Projected";

    // Mode tag
    public static final String EXP_MODE_STRICT                  = "Strict";
    /**
     * The value contains a literal percent sign. Passed as the pattern to String.format, it would
     * throw, so supply it as an argument instead.
     */
    public static final String EXP_MODE_150                     = "150%";

    /**
     * These are mixed case, while EXP_YES and EXP_NO are all capitals. An exact comparison accepts
     * only one of each pair.
     */
    public static final String STR_YES                          = "Yes";
    public static final String STR_NO                           = "No";

    /**
     * This key contains a space, unlike the other member names here.
     */
    public static final String EXP_CHANGE_ID                    = "Change Id";
    public static final String EXP_AUTHORING_CONTEXT_ID         = "AuthoringContextID";

    /**
     * This is a complete English message rather than a key into the translation resource, so it
     * reaches callers untranslated.
     */
    public static final String STR_ERROR_INVALID_IDS            = "Error : ID provided is invalid or cannot be processed for Effectivity";

    public static final String EXP_WS_TRACE_KEY                 = "PublicWebServices"; // Used for traces
    public static final String EXP_ERROR_DETAILS                = "errorDetails";

}
