package com.lanvebex.enovia.oslc.issue.constants;

/**
 * Paths with a leading slash are meant to be appended to a base URL that has no trailing slash.
 * OSLC_CM_SERVICES and OSLC_RM_REQUIREMENT have no leading slash, so callers must supply the
 * separator for those two.
 */
public interface OslcIssueBaseUrlConstants 
{
	// used for retrieving the ODate List of Providers
	public static final String BASE_URL_CM_DATA			= "/resources/v1/bps/oslc/cm";  
		
	// used for retrieving the ODate List of Defect
	public static final String BASE_URL_DATA			= "/resources/v1/bps/oslc/cm/issue"; 
	
	// used for retrieving the ODate Query of Defect  
	public static final String BASE_URL_QUERY			= "/application/v1/oslc/cm/query/issue";
	
	// used for fetching Defect Shape
	public static final String BASE_URL_RESOURCE		= "/resources/v1/modeler/oslc/cm/issue";
	
	// used for fetching all Defect Shape
	public static final String BASE_URL_VIEW_CM			= "/view/v1/oslc/cm";
	
	// used for GET method Preview dialog for defect Shape
	public static final String OSLC_URL_PREVIEW			= "/view/v1/oslc/cm/issue";
	
	// used for GET method Select dialog URI
	public static final String OSLC_URL_SELECT			= "/view/v1/oslc/cm/changes/issue";
	
	// used for GET method Creation dialog URI
	public static final String OSLC_URL_CREATE			= "/view/v1/oslc/cm/create/issue";
	
	//used for GET method services URI
	public static final String OSLC_CM_SERVICES			= "application/v1/oslc/cm/services";
	
	// used for GET method for fetching the details of a requirement
	public static final String OSLC_RM_REQUIREMENT		= "resources/v1/modeler/oslc/rm/requirement";
	
	/**
	 * This is the common prefix of BASE_URL_RESOURCE, which extends it with "/cm/issue".
	 */
	public static final String OSLC_DOMAINPATH			= "/resources/v1/modeler/oslc";
	
	
}
