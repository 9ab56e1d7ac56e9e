package com.lanvebex.enovia.xapps.restservices.implementations;

/**
 * The Class ENOXRestServicesConstants.
 */
public class ENOXRestServicesConstants {

	// Package name
	/** The Constant _XAppsPackage. */
	public static final String _XAppsPackage = "com.lanvebex.enovia.xapps";
	
	/** The Constant VPLM Vault. */
	public static final String VPLM_VAULT = "vplm";
	
	/** The Constant VPLM App. */
	public static final String VPLM_APPLICATION = "VPLM";

	
	/** The Constant XREST_INFRA_VAULTS define vaults name. */
	@Deprecated
	public static final String XREST_INFRA_VAULTS = VPLM_VAULT +","+"eService Production";
	
	// REST API
	/** The Constant METHOD_ANNOATION_CONTEXT_ONLY. */
	public static final String METHOD_ANNOATION_CONTEXT_ONLY = "contextonly";
	
	/** The Constant METHOD_ANNOATION_DEFAULT. */
	public static final String METHOD_ANNOATION_DEFAULT = "default";
	
	/** The Constant METHOD_ANNOATION_MASK_ONLY. */
	public static final String METHOD_ANNOATION_MASK_ONLY = "maskonly";

	/** The Constant METHOD_ANNOATION_ALL. */
	public static final String METHOD_ANNOATION_ALL = "All";

	/** The Constant PATH_PARAM_PROCEDURE. */
	public static final String PATH_PARAM_PROCEDURE = "procedure";

	/** The Constant PATH_PARAM_TYPE. */
	public static final String PATH_PARAM_TYPE = "type";

	/** The Constant PATH_PARAM_PARENT_PID. */
	public static final String PATH_PARAM_PARENT_PID = "parentPid";

	/** The Constant PATH_PARAM_PARENT_TYPE. */
	public static final String PATH_PARAM_PARENT_TYPE = "parentType";

	/** The Constant PATH_PARAM_PID. */
	public static final String PATH_PARAM_PID = "pid";

	/** The Constant PATH_PARAM_CORPUS. */
	public static final String PATH_PARAM_CORPUS = "corpus";

	/** The Constant QUERY_PARAM_MASK. */
	public static final String QUERY_PARAM_MASK = "$mask";

	/** The Constant QUERY_PARAM_WHERE. */
	public static final String QUERY_PARAM_WHERE = "$where";

	/** The Constant QUERY_PARAM_TOP. */
	public static final String QUERY_PARAM_TOP = "$top";

	/** The Constant QUERY_PARAM_SKIP. */
	public static final String QUERY_PARAM_SKIP = "$skip";

	/** The Constant QUERY_PARAM_ORDERBY. */
	public static final String QUERY_PARAM_ORDERBY = "$orderby";

	/** The Constant QUERY_PARAM_INDEX. */
	public static final String QUERY_PARAM_INDEX = "$index";

	/** The Constant QUERY_PARAM_FIELDS. */
	public static final String QUERY_PARAM_FIELDS = "$fields";




	/** The Constant X_APPS_REST_REGISTRY. */
	protected final static String X_APPS_REST_REGISTRY = "ENOX_REST_INFRA_REGISTRY";

	/** The Constant X_APPS_REST_REGISTRY_CACHE. */
	protected final static String X_APPS_REST_REGISTRY_CACHE = "X_APPS_REST_REGISTRY_CACHE";

	/** The Constant X_APPS_REST_REGISTRY_CACHE_DATE. */
	protected final static String X_APPS_REST_REGISTRY_CACHE_DATE = "X_APPS_REST_REGISTRY_CACHE_DATE";

	/**
	 * Key for the cached REST API data, next to the registry cache keys above.
	 */
	protected final static String ENOX_REST_API_CACHE = "ENOX_REST_API_CACHE";
	/**
	 * Key for the cached REST API content, kept apart from the API cache.
	 */
	protected final static String ENOX_REST_API_CONTENT_CACHE = "ENOX_REST_API_CONTENT_CACHE";

	
	/**
	 * The Enum for CSRF.
	 */
	public enum CSRF {
		
		/** The enable. */
		enable,
		 
 		/** The disable. */
 		disable
	}
}
