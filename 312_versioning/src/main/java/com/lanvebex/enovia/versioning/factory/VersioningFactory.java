/*
 * Supplies the versioning services object by loading a fixed implementation class through
 * reflection, so callers depend only on the IVersioningServices interface.
 */
package com.lanvebex.enovia.versioning.factory;

import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

public class VersioningFactory {
	public static IVersioningServices getVersioningServices() throws ENOVersioningException {
		Object obj = null;
		try {
				// Each call builds a new instance, and any failure is wrapped in
				// ENOVersioningException: a missing class, no accessible no-argument constructor,
				// or a class that does not implement the interface.
				obj = Class.forName("com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices").getDeclaredConstructor().newInstance();
			return (IVersioningServices) obj;
		} catch (Exception e) {
			throw new ENOVersioningException("Unable to get versioning services", e);
		}
	}
}
