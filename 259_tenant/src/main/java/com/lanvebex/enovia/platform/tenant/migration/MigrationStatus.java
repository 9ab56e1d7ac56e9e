/*
 * Collects migration failures per tenant in static state shared by all threads, guarded by one
 * lock object. clearStatus must run before reportException or any getter, because the map is null
 * until then. Each new report for a tenant replaces that tenant's earlier exception.
 */
package com.lanvebex.enovia.platform.tenant.migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MigrationStatus {

	 private static Map<String,Exception> _exceptionMap = null;
	 private static Object _exceptionLock = new Object();
	 private static boolean _isException = false;

	 public static void reportException(String tenant, Exception e)
	 {
		 synchronized(_exceptionLock)
		 {
			 _exceptionMap.put(tenant, e);
			 _isException = true;
		 }
	 }

	 public static List<String> getExceptionTenant()
	 {
		 // Keys are copied under the lock, so the caller gets a snapshot that later reports do not
		 // change.
		 List<String> exTenant = new ArrayList();
		 synchronized(_exceptionLock)
		 {
		 Iterator it = _exceptionMap.keySet().iterator();
		 while (it.hasNext())
		 {
			 exTenant.add((String)it.next());
		 }
		 }
		 return exTenant;
	 }

	 public static Exception getException(String tenant)
	 {
		 synchronized(_exceptionLock)
		 {
		 return _exceptionMap.get(tenant);
		 }
	 }

	 public static void clearStatus()
	 {
		 synchronized(_exceptionLock)
		 {
			 _exceptionMap = new HashMap();
			 _isException = false;
		 }
	 }

	 public static boolean isException()
	 {
		 synchronized(_exceptionLock)
		 {
		return _isException;
		 }
	 }

}
