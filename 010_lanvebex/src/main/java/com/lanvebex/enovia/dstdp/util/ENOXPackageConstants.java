/*
 * Gathers the technical data package schema names as public string constants, so callers use one
 * spelling; several attribute names are taken from ENOXPackageCommonConstants rather than spelled
 * out here.
 */
package com.lanvebex.enovia.dstdp.util;

/**
 * Schema names of the technical data package (TDP): the types, policies, relationships and attributes of
 * packages and their publications.
 */
public class ENOXPackageConstants {

	// Types
	public static final String TYPE_TDP_PACKAGE 							= "TDP_Package";
	/**
	 * Holds the same string as POLICY_TDP_PUBLICATION, so a publication's type and its policy
	 * share one name.
	 */
	public static final String TYPE_TDP_PUBLICATION 						= "TDP_PackagePublication";
	public static final String TYPE_TDP_PUBLICATIONSECRETS 					= "TDP_PublicationSecrets";
	/**
	 * SRC_Attachment is the only type name here without the TDP_ prefix.
	 */
	public static final String TYPE_SRC_ATTACHMENT 							= "SRC_Attachment";

	// Policies
	public static final String POLICY_TDP_PUBLICATION 						= "TDP_PackagePublication";

	// Relationships
	public static final String REL_TDP_PACKAGE_CONTENT 						= "TDP_PackageContent";
	public static final String REL_TDP_PACKAGE_CONTEXT 						= "TDP_PackageContext";
	public static final String REL_TDP_HAS_PUBLICATION 						= "TDP_HasPublication";
	public static final String REL_TDP_PACKAGE_WORKSHEET 					= "TDP_PackageWorksheet";
	public static final String REL_TDP_HAS_DISCLAIMER 						= "TDP_HasDisclaimer";
	public static final String REL_TDP_SHARED_AS 							= "TDP_SharedAs";
	public static final String REL_TDP_PPUBLICATION_PASSWORD 				= "TDP_PublicationPassword";

	// Attributes
	public static final String ATTRIBUTE_TDP_ALLOW_TO_PUBLISH 				= "TDP_AllowToPublish";
	public static final String ATTRIBUTE_CONFIRMED_ON_IP_ClASSES 			= "TDP_ConfirmedOnIPClasses";
	/**
	 * Each of these four constants takes its value from ENOXPackageCommonConstants, so both
	 * classes give the same name for the attribute.
	 */
	public static final String ATTRIBUTE_TDP_PUBLICATION_FILE_STATUS 		= ENOXPackageCommonConstants.ATTRIBUTE_TDP_PUBLICATION_FILE_STATUS;
	public static final String ATTRIBUTE_TDP_CONTENT_REPORT 				= ENOXPackageCommonConstants.ATTRIBUTE_TDP_CONTENT_REPORT;
	public static final String ATTRIBUTE_TDP_IS_MATURED_CONTENT 			= ENOXPackageCommonConstants.ATTRIBUTE_TDP_IS_MATURED_CONTENT;
	/**
	 * Its name differs from the constant it copies, ATTRIBUTE_TDP_PACKAGE_LEVEL, though both hold
	 * the same value.
	 */
	public static final String ATTRIBUTE_TDP_LEVEL 							= ENOXPackageCommonConstants.ATTRIBUTE_TDP_PACKAGE_LEVEL;
	public static final String ATTRIBUTE_TDP_EXPORT_FORMATS 				= "TDP_ExportFormats";
	public static final String ATTRIBUTE_TDP_ELEMENTS_REQUIRED 				= "TDP_ElementsRequired";
}
