/*
 * Holds the JSON response keys, the tab names accepted as BOM tabs, and the message keys for
 * errors raised by the configuration endpoints.
 */
package com.lanvebex.enovia.spec_admin.services.constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public interface SpecAdminConstants {
	
	public static final String STATUS = "status";
	public static final String MESSAGE = "message";
	public static final String MDL_EXCEPTION_PREFIX = "MdlException: " ;
	public static final String POST_SERVICE_KEY = "instanceDetails" ;
	public static final String GET_SERVICE_KEY = "allInstances" ;
	public static final String RESULT = "result" ;
	/**
	 * The request's tab value is matched against this set case-sensitively, and any other tab is
	 * rejected with ERROR_NOT_BOM_TAB.
	 */
	public static final Set<String> bom_tabs = new HashSet<String>(Arrays.asList("bom","formulatedbom"));
	public static final String ERROR_NOT_ADMIN_USER = "enoXSpecs.error.message.notAdminUser";
	public static final String ERROR_NOT_BOM_TAB = "enoXSpecs.error.message.notActualBOMTab";
}
