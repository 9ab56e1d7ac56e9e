/*
 * Collects the string constants used for issue requests: header names, media types, OSLC query
 * parameter names, selectable names, error messages and prefixed property names. It extends the
 * base URL interface, so implementers also inherit every endpoint path. Two StringList constants
 * are built once when the interface is initialised and then shared by all readers.
 */
package com.lanvebex.enovia.oslc.issue.constants;

import com.calnera.apps.domain.DomainConstants;

import matrix.util.StringList;

public interface OslcIssueConstants extends OslcIssueBaseUrlConstants
{

	public static final String EMPTY_STRING								= "";
	public static final String ENO_BPS_TP 								= "ENO_BPS_TP";
	/**
	 * Goes with E_TAG and the two If-Match messages below, which are the texts used when this
	 * header is missing or does not match.
	 */
	public static final String IF_MATCH_HEADER							= "If-Match";
	public static final String CESTAMP                                   = "cestamp";
	
	public static final String REL_LIST                                  = "Relationsips";
	public static final String BASIC_LIST                                 = "BasicFields";
	public static final String ATTR_LIST                                  = "Attributes";
	
	/**
	 * The compact, RDF/XML and XHTML media types are kept as plain strings and compared or set as
	 * text.
	 */
	public static final String APPLICATION_X_OSLC_COMPACT_JSON 			= "application/x-oslc-compact+json";
	public static final String ERROR_IN_PROCESSING_REQUEST 			= "Error in processing request";
	public static final String APPLICATION_RDF_XML 					= "application/rdf+xml";
	public static final String APPLICATION_XML                       = "application/xml";
	
	/**
	 * The "2" suffix is part of the Java name only; the values are the oslc.prefix,
	 * oslc.properties, oslc.where and oslc.select query parameter names.
	 */
	public static final String OSLC_PREFIX2 							= "oslc.prefix";
	public static final String OSLC_PROPERTIES2 						= "oslc.properties";
	public static final String UTF_8 									= "UTF-8";
	public final static String APPLICATION_JSON						= "application/json";

	public final static String APPLICATION_XHTML_XML					= "application/xhtml+xml";
	public final static String TEXT_HTML								= "text/html";
	public static final String DOMAIN_ISSUE = "issue";
	public static final String OSLC_WHERE2 							= "oslc.where";
	public static final String OSLC_SELECT2 							= "oslc.select";
	public static final String PHYSICALID 							= "physicalid";
	public static final String _3DSPACE_QUERY_BASE_CM_SERVICE_PROVIDER = "3DSPACE QUERY BASE Issue Management Service Provider";
	public static final String _3DSPACE 								= "3DSPACE";
	public static final String APPLICATION_X_OSLC_COMPACT_XML 		= "application/x-oslc-compact+xml";
 
	/**
	 * This value is sent under the header name on the next line.
	 */
	public static final String OSLC_CORE_VERSION 						= "2.0";
	public static final String HEADER_OSLC_CORE_VERSION 				= "OSLC-Core-Version";
	
	/**
	 * These have no modifiers but are still public static final, because they are interface
	 * fields.
	 */
	String PREFIX_DCTERMS          = "dcterms";
    String PREFIX_RDFS             = "rdfs";
    String PREFIX_RDF              = "rdf";
    
    String PN_O_PROJECT              = "PnOProject";
	
    public static final String BPS_DCTERMS_DICTIONARY_XML 				= "BPSDctermsDictionary.xml";
    public static final String RESOURCE = "Resource";
    public static final String STRING = "String";
    public static final String DATE_TIME = "DateTime";
    public static final String XML_LITERAL = "XMLLiteral";
    public static final String STATE_MAP = "StateMap";
    /**
     * Same value as PHYSICALID above; either constant can be used.
     */
    public static final String PHYSICAL_ID = "physicalid";
    public static final String DATA_INDEX = "index";
    public static final String RESOURCE_URL = "resourceURL";
    public static final String TITLE = "title";
    /**
     * Same path as BASE_URL_RESOURCE in the superinterface, and RESOURCE_URL_PREFIX_FOR_ISSUE is
     * its last segment.
     */
    public static final String RESOURCE_URL_PREFIX = "/resources/v1/modeler/oslc/cm/issue";
    public static final String RESOURCE_URL_PREFIX_FOR_ISSUE = "/issue";
    public static final String DSX_SELECTABLE_NAME = "dsx:name";
    /**
     * OslcIssue declares a field with the same name, so a class that implements both interfaces
     * must qualify TYPE_ISSUE or the reference is ambiguous.
     */
    public final static String TYPE_ISSUE					= "Issue";
    /**
     * Equals OslcIssue.namespace plus "defect", which is the URI of OslcIssue.defect.
     */
    public final static String RDF_TYPE_ISSUE_URL = "http://open-services.net/ns/cm#defect";
    public final static String TYPE_FIELD_IS_EMPTY = "Type field is empty";
    public final static String PROJECT_IS_EMPTY = "Project is empty";
    public final static String OSLC_CONFIG_JSON_PATH = "/webapps/OSLCConsumer/assets/OSLCConfig.json";
    public final static String NAME = "name";
    /**
     * id[connection] selects the id of a connection, while OBJECTID selects the object's own id.
     */
    public final static String ID_CONNECTION = "id[connection]";
    public final static String OBJECTID = "id";
    public final static String PREFIX_OSLC_CM = "oslc_cm";
    public final static String PREFIX_OSLC = "oslc";
	/**
	 * The prefixed names use the oslc_cm and dcterms prefixes declared above.
	 */
	public final static String OSLC_CM_AFFECTS_REQUIREMENT = "oslc_cm:affectsRequirement";
	public final static String OSLC_CM_REALTED_CHANGE_REQUEST = "oslc_cm:relatedChangeRequest";
	public final static String DCTERMS_SUBJECT = "dcterms:subject";
	public final static String DCTERMS_DESCRIPTION = "dcterms:description";
	public final static String DCTERMS_IDENTIFIER = "dcterms:identifier";
	public final static String IF_MATCH_HEADER_DOES_NOT_MATCH = "If-Match header does not match";
	public final static String IF_MATCH_HEADER_IS_MISSING_IN_THE_HEADER = "If-Match header is missing in the Header";
	public final static String NOT_AN_ISSUE_OBJECT = "Invalid Object Id";
	public final static String E_TAG = "ETag";
	
	public final static String REQUIREMENT_PROXY = "Requirement Proxy";
	public final static String CHANGE_PROXY = "Change Proxy";
	
	public final static String PROXY_ITEM_PROXY_URL = "ProxyItem.Proxy_URL";
	public final static String PROXY_ITEM_PROXY_SERVICE = "ProxyItem.Proxy_Service";
	
	/**
	 * Same text as OBJECTID, but named for the OSLC config alongside OSLC_CONFIG_ROOT_URL.
	 */
	public final static String OSLC_CONFIG_ID = "id";
	public final static String OSLC_CONFIG_ROOT_URL = "rootUrl";
	
	/**
	 * Ten selectables in a fixed order; three reuse constants from this interface, the title
	 * selectable is taken from DomainConstants, and the rest are literal names.
	 */
	public final static StringList SELECTABLES = new StringList( new String[] {OBJECTID, PHYSICALID, NAME,"type",DomainConstants.SELECT_ATTRIBUTE_TITLE,"description","project","current","revision","policy" });
	
	/**
	 * The six oslc_cm state predicates, in the order they are listed here.
	 */
	public final static StringList OSLC_STATE_PREDICATE_LIST = new StringList( new String[] {"oslc_cm:inprogress","oslc_cm:approved","oslc_cm:reviewed","oslc_cm:fixed","oslc_cm:closed","oslc_cm:verified"}  );
}
