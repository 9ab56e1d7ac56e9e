/*
 * Looks up the CAS client's session attribute key for the assertion and the two methods needed to
 * get a proxy ticket. Reflection is used once, at class load, so this code has no compile-time
 * dependency on that library. If a lookup fails, the error is logged and the fields not yet set
 * stay null. dssrcRequestUtil reads these fields when it fetches proxy tickets.
 */
package com.lanvebex.enovia.xapps.dssrc.V1.implementations.util;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 *  Resolves the CAS client classes by reflection, used to obtain proxy tickets
 */
public class dssrcRequestHelper {

    public static final Logger _log = LoggerFactory.getLogger("MEI_Log");
    static String CONST_CAS_ASSERTION = null;
    static Method _assertionGetPrincipal = null;
    static Method _attributePrincipalGetProxyTicketFor = null;

    static {
    	try {
    		Class<?> assertionClass = Class.forName("org.jasig.cas.client.validation.Assertion");
    		Class<?> abstractCasFilterClass = Class.forName("org.jasig.cas.client.util.AbstractCasFilter");
    		Class<?> atributePrincipalClass = Class.forName("org.jasig.cas.client.authentication.AttributePrincipal");
    		
    		// The static field is read with a null receiver, and its string value becomes the
    		// session attribute name that getProxyTicket reads.
    		Object constCasAssertionObject = abstractCasFilterClass.getDeclaredField("CONST_CAS_ASSERTION").get(null);
    		CONST_CAS_ASSERTION = constCasAssertionObject.toString();
    		_assertionGetPrincipal = assertionClass.getMethod("getPrincipal");
    		_attributePrincipalGetProxyTicketFor = atributePrincipalClass.getMethod("getProxyTicketFor", new Class<?>[] { String.class });
    	}catch(Exception e) {
    		_log.error("dssrcRequestHelper - Exception-  ", e);
    	}
    }
}
