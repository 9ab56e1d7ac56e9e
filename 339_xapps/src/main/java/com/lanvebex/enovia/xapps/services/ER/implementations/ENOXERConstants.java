package com.lanvebex.enovia.xapps.services.ER.implementations;

public class ENOXERConstants {
	  // Used to define the key for the service
	  public static final String MCS_URL = "mcsUrl";
	  // Used to define the SearchQueryParam where to store the different fields of the query.
	  public static final String SERVICE_QUERY_PARAM_CLASS = "com.lanvebex.federated_search.search_utils.query.SearchQueryParam";
	  public static final String SERVICE_QUERY_PARAM_INTERFACE_CLASS = "com.lanvebex.federated_search.search_utils.query.SearchQueryParamInterface";
	  public static final String CV_SEARCH_CLASS = "com.lanvebex.cv.query.search.CVSearch";
	  // Used to define the JSONAnswer where to get the result of the query.
	  public static final String JSON_ANSWER_CLASS = "com.lanvebex.federated_search.search_utils.answer.JSONAnswer";
	  // Used to define the JSONHit where to get the different fields of the query.
	  public static final String JSON_HIT_CLASS = "com.lanvebex.federated_search.search_utils.answer.JSONHit";
	  // Used to define the HitAttribute where to get the different fields of the query.
	  public static final String HIT_ATTRIBUTE_CLASS = "com.lanvebex.federated_search.search_utils.answer.JSONHit$HitAttribute";
	  // Used to set the infos
	  public static final String INFOS_CLASS = "com.lanvebex.federated_search.search_utils.answer.JSONAnswer$Infos";
	  /**
	   * Defines  the change required for this creation.
	   */
	  public static final String DS_CHANGE_AUTHORING_CONTEXT = "DS-Change-Authoring-Context";
	  // Used to define the descending order of the data.
	    public static final String DESCENDING = "desc";
	    // Used to define the ascending order of the data.
	    public static final String ASCENDING = "asc";
	    // Used to define the results of the search result.
	    public static final String RESULTS = "results";
	    // Used to define the informations of the search result.
	    public static final String INDEX = "index";
	    // Used to define the attributes of the search result.
	    public static final String ATTRIBUTES = "attributes";
	 // Used to define the key setter for the SearchQueryParam.
	    public static final String KEY = "key";
	    // Used to define the query setter for the SearchQueryParam.
	    public static final String SET_QUERY = "setQuery";
	    // Used to define the label setter for the SearchQueryParam.
	    public static final String SET_LABEL = "setLabel";
	    // Used to define the nres of results setter for the SearchQueryParam.
	    public static final String SET_NRESULTS = "setNresults";
	    // Used to define the OrderField of the search result.
	    public static final String SET_ORDER_FIELD = "setOrderField";
	    // Used to define the OrderBy of the search result.
	    public static final String SET_ORDER_BY = "setOrderBy";
	    // Used to define the start of the search result.
	    public static final String SET_START = "setStart";
	    // Used to define the run after all definition done.
	    public static final String RUN = "run";
	    // Used to define the change member data of the search result.
	    public static final String MEMBER = "member";
	    // Used to define the non member data of the search result.
	    public static final String NON_MEMBERS = "nonmembers";
	    // Used to define the total non member data of the search result.
	    public static final String TOTAL_NON_MEMBERS = "totalNonmembers";
	    // Used to define the name of the search result.
	    public static final String NAME = "name";
	    // Used to define the data type of the search result.
	    public static final String DATA_TYPE = "type";
	    // Used to define the value of the search result.
	    public static final String VALUE = "value";
	    // Used to define the resource ID of the search result.
	    public static final String RESOURCE_ID = "resourceid";
	    public static final String SET_TENANT = "setTenant";
	    public static final String SET_SOURCE = "setSource";
	    public static final String SET_SELECTPREDICATE = "setSelectPredicate";
	    public static final String SET_WITHNLS = "setWithNLS";
	    public static final String SET_WITHLOCALE = "setLocale";

	    public static final String TYPE_ICON_URL= "type_icon_url";
	    public static final String PREVIEW_URL= "preview_url";
	    public static final String ON_PREMISE = "OnPremise";

	    // State Search Result
	    public static final String RESERVED     = "ds6w:what/ds6w:status/ds6w:reserved";
	    public static final String STATE        = "current";
	    public static final String CHANGEREQUIRED        = "ds6w:what/ds6w:changeRequired";
	    public static final String POLICY       = "ds6w:what/ds6w:policy";
	    public static final String TYPE         = "ds6w:what/ds6w:type";
	    public static final String PROJECT      = "ds6w:where/ds6w:context/ds6w:project";
	    public static final String COMPANY      = "ds6w:who/ds6w:responsible/ds6w:organizationResponsible";
	    public static final String ORGANIZATION = "organization";
	    public static final String OWNER        = "ds6w:who/ds6w:responsible";
	    public static final String CREATEDBY    = "ds6w:who/ds6w:responsible/ds6w:originator";
	    public static final String LASTMODIFIEDBY = "ds6w:who/ds6w:lastModifiedBy";
	    public static final String CREATEDON    = "ds6w:when/ds6w:created";
	    public static final String MODIFIEDON   = "ds6w:when/ds6w:modified";
	    public static final String IDENTIFIER   = "ds6w:identifier";
	    public static final String TITLE        = "ds6w:label";
	    public static final String INDEX_PREFIX_DS6WG   = "ds6wg:";
	    public static final String SOURCEID     = "sourceid";
	    public static final String DESCRIPTION  = "ds6w:description";
	    public static final String TOTALITEMS = "totalItems";

	    // Source/Property Index
	    public static final String PROPERTY = "property";
	    public static final String REUSEMASK = "reuseMask";
	    public static final String MASK = "mask";
	    public static final String MASK_APPLIES_TO = "maskAppliesTo";
	    public static final String DEFAULT = "dsmveno";
	    public static final String DISVALUE = "dispValue";
	    public static final String REVISION = "revision";
	    public static final String NLS_LABEL = "nlsLabel";
	    public static final String ORIGINATED = "ORIGINATED";
	    public static final String MODIFIED = "MODIFIED";
	    public static final String COMPUTED = "computed";
	    public static final String CESTAMP = "cestamp";
	    public static final String FORMAT_DATE_SIMPLE = "date";
	    public static final String FORMAT_DATE_UTC = "datetimeutc";
	    public static final String FORMAT_STRING = "string";
	    public static final String SIXW_PROPERTY_NAME = "IPML.SIXW";
	    
	    public static final String SEL_PHYSICALID = "physicalid";
	    public static final String SEL_LOGICALID = "logicalid";
		public static final String SEL_MAJORID = "majorid";
		public static final String SEL_TYPE = "type";
		public static final String SEL_FROM  = "from.";
		public static final String SEL_TO  = "to.";
		public static final String CV_SEARCH_ATTRIBUTE_FORMAT = "attribute";
		
		public static final String MVA_DELIMITER = "\u0007";
		public static final String CUSTOMER_ATTRIBUTES_FIELD_NAME = "dsmveno:CustomerAttributes";
		public static final String CUSTOMER_ATTRIBUTES_GROUP_NAME = "customerAttributes";

		public static final String ER_IDS_FORMAT_REGEX = "^[a-zA-Z0-9]{32}$";
}
