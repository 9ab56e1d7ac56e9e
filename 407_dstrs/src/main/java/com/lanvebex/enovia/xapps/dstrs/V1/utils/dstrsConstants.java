/*
 * Holds the constants shared by the translation procedures and services: the meta type that the
 * procedures name as root type and OpenAPI tag, the details mask that bulk update passes, and the
 * key names read from request payloads.
 */
package com.lanvebex.enovia.xapps.dstrs.V1.utils;

public class dstrsConstants {

    // Error Handling
    public static final String DELXTranslationERServicesLog = "DELXTranslationERServicesLog";

    // Mask Names
    public static final String TRANSLATION_DETAILS_MASKNAME = "dstrs:TranslationMask.Details";

    // Meta Type
    public static final String dstrs_Translation = "PLMTranslation";
    /**
     * Serves as the OpenAPI tag and response type of the translation procedures, and as the type
     * argument of bulk update, delete and bulk fetch.
     */
    public static final String dstrsTranslationMetaType = "dstrs:Translation";

    // Constants
    public static final int GET_ALL_MAX_ITEMS = 10;

    public static final String languageId = "languageId";

    // JsonArray request parameters
    public static final String translationDetails = "translationDetails";
    public static final String QUERY_PARAM_IGNORE_ORIGIN_VALUE_CHECK = "$ignoreOriginValueCheck";
    public static final String objectReferences = "objectReferences";
    public static final String contents = "contents";
    public static final String attributes = "attributes";
    public static final String origin = "origin";
    public static final String translation = "translation";

    // JsonObject request parameters
    public static final String translationIdToBeReplaced = "translationIdToBeReplaced";

}
