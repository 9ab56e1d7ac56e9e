/*
 * Holds only string constants for other code, with no methods or state: request and JSON keys,
 * schema type and attribute names, event names and messages, REST path templates, HTML fragments
 * and report label keys. Several values repeat under different names, for example "id", "filename"
 * and "Content-Type", and some differ only by case. The constant chosen therefore fixes the exact
 * text that a lookup compares against.
 */
package com.lanvebex.enovia.dstdp.util;

public class ENOXPackageCommonConstants {
	// Begin of common symbols
	public static final String PUBLICATION_MODELER_PATH = "/v1/modeler/dstdp/publications";
	/**
	 * Ends with a slash and has no leading one, so a segment appended directly needs no separator:
	 * PUBLICATION_E6W_Service + "abc" gives "dstdp.publications/abc".
	 */
	public static final String PUBLICATION_E6W_Service = "dstdp.publications/";
	/**
	 * A product name of the kind LicenseCheck.hasLicense passes to License.setProducts.
	 */
	public static final String TDP_LICENSE = "ENXCPMS_TP";
	/**
	 * Stored as a String, so it must be parsed before any numeric use.
	 */
	public static final String ON_PREMISE_PORT = "444";
	public static final String ONPREMISE = "OnPremise";
	public static final String SYMB_LESS_SYMBOL = "<";
	public static final String SYMB_MORE_SYMBOL = ">";
	/**
	 * SYMB_LESS_SYMBOL + SYMB_TABLE_DATA_START + SYMB_MORE_SYMBOL gives "<td>", and the same with
	 * SYMB_TABLE_DATA_END gives "</td>". The row constants below already include their brackets.
	 */
	public static final String SYMB_TABLE_DATA_START = "td";
	public static final String SYMB_TABLE_DATA_END = "/td";
	public static final String SYMB_TABLE_ROW_START = "<tr>";
	public static final String SYMB_TABLE_ROW_END = "</tr>";
	/**
	 * Holds a single double-quote character; the backslash is only the Java escape.
	 */
	public static final String SYMB_DOUBLE_QUOTES = "\"";
	public static final String SYMB_DIV_END = "</div>" ;
	/**
	 * As a String.split or replaceAll pattern, "*" is a dangling quantifier and throws
	 * PatternSyntaxException. Use it as a literal, for example with StringUtil.split.
	 */
	public static final String SYMB_WILDCARD = "*";
	public static final String SYMB_COMMA = ",";
	public static final String SYMB_UNDERSCORE = "_";
	/**
	 * Capitalized, so Boolean.parseBoolean reads it as true, but equals("true") does not match it.
	 */
	public static final String SYMB_TRUE = "True";
	public static final String SYMB_FALSE = "False";
	public static final String SYMB_YES = "Yes";
	public static final String SYMB_NO = "No";
	public static final String SYMB_NA = "NA";
	public static final String SYMB_IS = "is";
	public static final String SYMB_NOT = "not";
	/**
	 * A bare "|" passed to String.split is a regex alternation of empty strings and splits between
	 * characters: "a|b".split("|") gives a, |, b. Quote it first or use StringUtil.split.
	 */
	public static final String SYMB_PIPE = "|";
	public static final String SYMB_COLON = ":";
	/**
	 * A regex character class that matches one character from the listed set, including brackets,
	 * backslash and both quote kinds. Letters, digits, space, dot, hyphen, underscore and equals
	 * fall outside it. For example, replaceAll with "_" turns "a/b:c.zip" into "a_b_c.zip". With
	 * String.matches it is true only for a one-character string.
	 */
	public static final String INVALID_FILE_CHARACERS = "[`~!@#$%^&*()+\\[\\]\\\\;',/{}\\\"|:\"<>?]";
	public static final String SELECT_ID = "id";
	
	// End of common symbols
	
	public static final String STARTED = "Started";
	/**
	 * The status words are mixed-case, so exact equals comparisons must keep that case.
	 */
	public static final String FAILED = "Failed";
	public static final String COMPLETED = "Completed";
	public static final String SESSION_EXPIRED = "SessionExpired";
	/**
	 * Its text matches the isInBackground parameter name of
	 * ENOXPublicationFileHelper_I1.getPackageAttachment.
	 */
	public static final String KEY_IS_IN_BACKGROUND 						= "isInBackground";
	/**
	 * ATTRIBUTE + name + VALUE builds a selectable string; with ATTRIBUTE_TDP_PACKAGE_LEVEL it
	 * gives "attribute[TDP_PackageLevel].value".
	 */
	public static final String ATTRIBUTE = "attribute[";
	public static final String VALUE = "].value";
	public static final String FILENAME = "filename";
	public static final String FORMAT = "format";
	public static final String RECEIPT = "receipt";
	public static final String SELECT_SECURITYCONTEXT = "SecurityContext";
	/**
	 * Differs from FILENAME and SELECT_FILENAME_KEY ("filename") only by the capital N. Map keys
	 * and JSON fields compare case-sensitively, so neither finds the other's entry.
	 */
	public static final String SELECT_FILENAME = "fileName";
	/**
	 * Includes the dot, so "pkg" + ZIP_EXTENSION gives "pkg.zip"; an endsWith check on it is
	 * case-sensitive and misses ".ZIP".
	 */
	public static final String ZIP_EXTENSION = ".zip";
	/**
	 * Same value as FILENAME.
	 */
	public static final String SELECT_FILENAME_KEY  = "filename";
	public static final String ENO_CSRF_TOKEN = "ENO_CSRF_TOKEN";
	public static final String SELECT_CONTENT_PROXY_ID = "proxyID";
	public static final String SELECT_CONTENT_ACTUAL_ID = "actualID";
	
	public static final String _3DSEARCH = "3DSearch";
	public static final String _3DSPACE = "3DSpace";
	public static final String _SOURCING = "Sourcing";
	/**
	 * Begins with "?", so it belongs on a URL that has no query string yet: base + _ticket + t
	 * gives base?ticket=t.
	 */
	public static final String _ticket = "?ticket=";
	public static final String APPJSON = "application/json";
	public static final String TICKET_URL = "ticketURL";
	public static final String TICKET = "ticket";
	public static final String TICKET_PARAM = "ticketparamname";
	public static final String RESOURCE_ID = "resourceid";
	
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String SELECT_FILE_SOURCE = "fileSource";
	/**
	 * Lower-case, unlike the TDP_-prefixed FORMAT_PUBLICATION and FORMAT_REPORT, and format
	 * strings compare exactly.
	 */
	public static final String FORMAT_GENERIC = "generic";
	public static final String SELECT_OWNER = "owner";
	public static final String TYPE_ACTUAL_VAL = "type_actualValue";
	public static final String  FORMAT_PUBLICATION = "TDP_Publication";
	public static final String FORMAT_REPORT  = "TDP_Report";
    /**
     * ATTACHMENT, WORKSHEET, DISCLAIMER and SPECIFICATION are capitalized single words. DISCLAIMER
     * equals DISCLAIMER_LABEL, while SPECIFICATION differs from both
     * TYPE_REQUIREMENT_SPECIFICATION and REQUIREMENT_SPECIFICATION.
     */
    public static final String ATTACHMENT = "Attachment";
    public static final String WORKSHEET = "Worksheet";
    public static final String DISCLAIMER = "Disclaimer";
    public static final String SPECIFICATION = "Specification";
	public static final String ACTION = "action"; 
	public static final String SELECT_FILE_TO_PUBLISH = "filesToPublish";
	public static final String SELECT_NAME = "name";
	public static final String SELECT_TITLE = "Title";
	public static final String SELECT_REPORT_TITLE = "reportTitle";
	public static final String SELECT_SELECTED_CONTENT = "selectedContent";
	public static final String SELECT_REQUIRE_BOM = "requireBOM";
	public static final String SELECT_PACKAGE_ID = "packageId";
	public static final String SELECT_CONTENT_REPORT = "contentReportInput";
	public static final String SELECT_CONTENT = "contentPartSelect";	
	public static final String SELECT_VPMREFERENCE = "VPMReference";
	/**
	 * Same value as CONTENT_TYPE.
	 */
	public static final String SELECT_CONTENT_TYPE = "Content-Type";
	public static final String SELECT_VPMINSTANCE = "VPMInstance";
	/**
	 * SELECT_SEARCH_TYPE, SELECT_6W_LABEL and SELECT_6W_STATUS share the "ds6w:" prefix, while
	 * SELECT_STATUS has none.
	 */
	public static final String SELECT_SEARCH_TYPE = "ds6w:type";
	
	public static final String SELECT_FROM = "from";
	public static final String SELECT_TO = "to";
	public static final String SELECT_AUTONAME = "autoName";
	public static final String SELECT_MODIFIED = "modified";
	public static final String SELECT_DOC_REVISION = "docRevision";
	public static final String SELECT_DOCUMENT_TITLE = "documentTitle";
	public static final String SELECT_OWNER_ID = "ownerIdentifier";
	/**
	 * Upper-case, and distinct from SELECT_OWNER_ID ("ownerIdentifier") and SELECT_OWNER
	 * ("owner").
	 */
	public static final String OWNERID = "OWNERID";
	public static final String SELECT_ASSEMBLY_DETAILS = "assemblyDetails";
	public static final String SELECT_PARTS = "parts";
	public static final String SELECT_RESULTS = "results";
	public static final String SELECT_RESOURCE_ID = "resourceid";
	/**
	 * Contains a space and equals DISPLAY_TYPE_VPMREFERENCE, while PHYSICAL_PRODUCT below uses an
	 * underscore, so the two do not match each other.
	 */
	public static final String SELECT_PHYSICAL_PRODUCT = "Physical Product";
	public static final String SELECT_DISPLAY_TYPE = "displayType";
	public static final String SELECT_ASSEMBLY_DETAILS_REPORT = "assemblyDetailsReport";
	public static final String SELECT_ASSEMBLY_DETAILS_JSON = "assemblyDetailsJson";
	public static final String SELECT_6W_LABEL = "ds6w:label";
	public static final String SELECT_INSTANCE_TITLE = "instanceTitle";
	public static final String SELECT_IP_PROTECTION = "IPProtectionClass";
	public static final String SELECT_EXPORT_CONTROL = "exportControlClass";
	public static final String SELECT_IP_CLASSSIFICATION_INFO = "ipClassesInformation";
	public static final String EXPORT_CONTROL_CLASS = "Export Control Class";
	public static final String SECURITY_CONTROL_CLASS = "Security Control Class";
	public static final String SELECT_6W_STATUS = "ds6w:status";
	public static final String SELECT_STATUS = "status";
	/**
	 * TYPE_ACTUAL_VAL and this constant both add the "_actualValue" suffix, to "type" and to
	 * SELECT_STATUS's "status" respectively.
	 */
	public static final String SELECT_ACTUAL_STATUS = "status_actualValue";
	public static final String SELECT_TYPES = "types";
	public static final String SELECT_STATES = "states";
	public static final String SELECT_UNCHECKED = "unchecked";
	public static final String BOM_FILTER_KEY = "bomFilterKey";
	public static final String BOM_FILTER_VALUE = "bomFilterValue";
	public static final String BOM_DISPLAY_DISABLED_MESSAGE = "bomDisplayDisabledMessage";
	public static final String ACCEPT_LANGUAGE = "accept-language";
	
	public static final String DOCUMENT_SOURCE = "3DSpaceDocument";
	public static final String KEY_INTERFACE                                = "interface";
	public static final String SELECT_DESCRIPTION                           = "description";

	public static final String select_revesion = "revision";
	public static final String IDENTIFIER_KEY  = "identifier";
	public static final String RELATIVE_PATH_KEY = "relativePath";
	/**
	 * Duplicates SELECT_ID, so both yield "id".
	 */
	public static final String select_id = "id";
	public static final String SERVICE_NAME_KEY  = "source";
	/**
	 * REPLACE_CHINESE and REPLACE_CHINESE_WITH form a from/to pair: the bare "zh" code and the
	 * region-qualified "zh_CN" form.
	 */
	public static final String REPLACE_CHINESE = "zh";
	public static final String REPLACE_CHINESE_WITH = "zh_CN";
	
	// constants starting with KEY_ are used as keys. 
	//START: Keys and constants which are used collectively
	public static final String RESOURCE_BUNDLE_BASE 						= "emxXPackageStringResource";
    /**
     * RESOURCE_BUNDLE_BASE, TDP_CONFIG_SETTING and NLS_CATALOG_FRAMEWORK are bare names with no
     * locale suffix or file extension.
     */
    public static final String TDP_CONFIG_SETTING                           = "ENOXTDPCommon";	
    public static final String NLS_CATALOG_FRAMEWORK 						= "emxFrameworkStringResource";
	
    public static final String TYPE_ROUTE 									= "Route";
    public static final String TYPE_ROUTE_TEMPLATE 							= "Route Template";
    public static final String TYPE_CLASSIFICATION 							= "Classification";
    
    /**
     * Each *_EVENT here has a *_MESSAGE with the same stem, except
     * AUTO_SYSTEM_SET_ALLOW_TO_PUBLISH_EVENT, which has none.
     */
    public static final String CONTENT_REPORT_EVENT 						= "contentReportModified";
    public static final String PUBLICATION_FILE_CREATING_EVENT				= "PublicationFileCreating";
    public static final String PUBLICATION_FILE_CREATED_EVENT				= "PublicationFileCreated";
    public static final String PUBLICATION_FILE_CREATION_FAILED_EVENT		= "PublicationFileCreationFailed";
    public static final String PACKAGE_ALLOW_TO_PUBLISH_EVENT				= "AllowToPublish";
    public static final String AUTO_SYSTEM_SET_ALLOW_TO_PUBLISH_EVENT 		= "AutoSystemSetAllowToPublish";
    
    public static final String CONTENT_REPORT_MESSAGE 						= "Content report is created";
    public static final String PUBLICATION_FILE_CREATING_MESSAGE 			= "Publication file creation is in progress";
    public static final String PUBLICATION_FILE_CREATED_MESSAGE 			= "Publication file is created";
    public static final String PUBLICATION_FILE_CREATION_FAILED_MESSAGE 	= "Publication file creation failed";
    /**
     * This text and the one below are fragments without a subject or object, so they only read as
     * sentences when joined with other text.
     */
    public static final String PACKAGE_ALLOW_TO_PUBLISH_MESSAGE 			= "confirmed on classes";
    public static final String PACKAGE_ALLOW_TO_PUBLISH_MESSAGE_FOR_NONCLASSIFIED 	= "confirmed for";
    
    /**
     * Made of a type name, a dot and an attribute name. ATTRIBUTE_TDP_CONTENT_REPORT has the same
     * form, while the other TDP_ attributes carry no type prefix.
     */
    public static final String ATTRIBUTE_TDP_PUBLICATION_FILE_STATUS		= "TDP_PackagePublication.backgroundFileStatus";	
    public static final String ATTRIBUTE_TDP_DISCLAIMER 					= "TDP_Disclaimer";
    public static final String ATTRIBUTE_TDP_CONTENT_REPORT 				= "TDP_PackagePublication.ContentReport";
    public static final String ATTRIBUTE_TDP_PACKAGE_LEVEL 					= "TDP_PackageLevel";
    public static final String ATTRIBUTE_TDP_IS_MATURED_CONTENT 			= "TDP_IsContentReleased";    
    
    public static final String TYPE_DOCUMENT 								= "Document";
    /**
     * Same value as SELECT_VPMREFERENCE.
     */
    public static final String TYPE_VPMREFERENCE = "VPMReference";
    
    
    public static final String TYPE_DRAWING 								= "Drawing";
    /**
     * Spaced form of the name; REQUIREMENT_SPECIFICATION below is the underscored label key.
     */
    public static final String TYPE_REQUIREMENT_SPECIFICATION				= "Requirement Specification";
    public static final String TYPE_TDP_PACKAGE 							= "TDP_Package";
    public static final String TYPE_TDP_PUBLICATION 						= "TDP_PackagePublication";
    public static final String TYPE_PERSON 									= "Person";
    public static final String TYPE_GROUP_PROXY 							= "Group Proxy";
    
    
    public static final String DISPLAY_TYPE_VPMREFERENCE 					= "Physical Product";
    public static final String DISPLAY_TYPE_MEI 							= "Manufacturer Equivalent Item";
    public static final String PROXY_TYPE_PRODUCT_RECORD 					= "Product Record Proxy Item";

    /**
     * {pid} is a literal placeholder, so the id goes in by text replacement: replace("{pid}",
     * "X1") gives "/resources/v1/modeler/documents/X1".
     */
    public static final String RELATIVE_PATH_DOCUMENT 						= "/resources/v1/modeler/documents/{pid}";
    public static final String RELATIVE_PATH_PHYSICAL_PRODUCT 				= "/resources/v1/modeler/dseng/dseng:EngItem/{pid}";
    /**
     * Same text as RELATIVE_PATH_PHYSICAL_PRODUCT, so both give the same path for a given id.
     */
    public static final String RELATIVE_PATH_MEI 							= "/resources/v1/modeler/dseng/dseng:EngItem/{pid}";
    public static final String RELATIVE_PATH_PRODUCT_RECORD 				= "/resources/v1/modeler/prs/productrecord/{pid}";
    
    public static final String KEY_TDP_PACKAGE_LEVEL 						= "packageLevel";
    public static final String KEY_TDP_DISCLAIMER 							= "disclaimer";
    public static final String KEY_TDP_IS_MATURED_CONTENT 					= "isContentReleased";
    /**
     * Lower-case, unlike SELECT_TITLE and TITLE ("Title").
     */
    public static final String KEY_TITLE 									= "title";
    
    /**
     * Ends with a dot, so a label key is appended directly: with DISCLAIMER_TEXT it gives
     * "emxXPublication.HTMLReport.Label.Disclaimer_Text".
     */
    public static final String HTML_REPORT_lANGUAGE_KEYS					= "emxXPublication.HTMLReport.Label.";
    public static final String REPORT_LANGUAGE 								= "reportLanguage";
    /**
     * Also ends with a dot, so a type name follows directly: with TYPE_DOCUMENT it gives
     * "Type.Document".
     */
    public static final String TYPE_LABEL 									= "Type.";
    
   //END:  Keys and constants which are used collectively
    
    //START:  HTML REPORT RELATED
    
  //START: General Labels

    public static final String PACKAGE_CONTENT_REPORT_FOR 					= "Package_Content_Report_for";
    
  //END:  General Labels

  //START: Disclaimer Labels(HTML REPORT)

    public static final String DISCLAIMER_LABEL 							= "Disclaimer";
    public static final String DISCLAIMER_TEXT 								= "Disclaimer_Text";
    public static final String DISCLAIMER_FILES 							= "Disclaimer_Files";
    
    public static final String FILE_NAME 									= "File_Name";
    public static final String FILE_MODIFIED_DATE 							= "File_Modified_Date";

  //END: Disclaimer Labels

  //START: Table Header Labels(HTML REPORT)
    
    public static final String NAME = "Name";
    public static final String REVISION                                     = "Revision";
    public static final String MATURITY                                     = "Maturity";
    /**
     * The label constants use underscores in place of spaces, unlike the spaced type names above.
     */
    public static final String IP_PROTECTION_IP_EXPORT_CONTROL_DETAILS 		= "IP_Protection_IP_Export_Control_Details";
	public static final String IP_PROTECTION_DETAILS                        = "IP_Protection_Details";
	public static final String IP_EXPORT_CONTROL_DETAILS                    = "IP_Export_Control_Details";
    public static final String FILES_FROM_CONTENT 							= "Files_From_Content";
    public static final String TITLE_EXPORTED_FILES 						= "Title_Exported_Files";
    public static final String FILE_FORMAT 									= "File_Format";
    public static final String TYPE 										= "Type";
    
    public static final String IP_PROTECTION 								= "IP_Protection";
    public static final String IP_EXPORT_CONTROL 							= "IP_Export_Control";
    public static final String ENTERPRISE_ITEM_NUMBER 						= "Enterprise_Item_Number";
    public static final String IP_PROTECTION_IP_EXPORT_CONTROL 				= "IP_Protection_IP_Export_Control";
    public static final String IS_LAST_REVISION 							= "Is_Last_Revision";
    public static final String OWNER 										= "Owner";
    public static final String PART_DETAILS 								= "Part_Details";
    public static final String TITLE 										= "Title";
    public static final String INSTANCE_TITLE 								= "Instance_Title";
    public static final String MODIFICATION_DATE 							= "Modification_Date";
    /**
     * Underscored label form of the spaced "Physical Product" held by SELECT_PHYSICAL_PRODUCT.
     */
    public static final String PHYSICAL_PRODUCT 							= "Physical_Product";
    /**
     * A full key with its own "emxXPublicationReport." prefix, not a suffix to append to
     * HTML_REPORT_lANGUAGE_KEYS.
     */
    public static final String PART_LIST_DISABLED  							= "emxXPublicationReport.PartList.Disabled.Message";    
    
  //END:  Table Header Labels(HTML REPORT)
    
  //END:  HTML REPORT RELATED
    public static final String REQUIREMENT_SPECIFICATION 					= "Requirement_Specification";
}
