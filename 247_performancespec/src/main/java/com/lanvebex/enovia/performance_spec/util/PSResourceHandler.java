/*
 * Static helpers that turn keys, attribute ranges, states, admin names, types and attributes into
 * localized text for the performance spec code. Every method reads the context from
 * PerformanceSpecContext.get() and passes either its locale or its session language to the
 * framework lookup. Checked framework failures are rethrown as PerformanceSpecInternalException;
 * the two-argument getProperty declares none. The only shared state is the bundle name used by the
 * getPerfrmSpecProperty overloads.
 */
package com.lanvebex.enovia.performance_spec.util;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MessageUtil;

import matrix.util.MatrixException;

public class PSResourceHandler {

	private static String PS_RESOURCE = "enoPerformanceSpecStringResource";

	/**
	 * A call with only a key binds here rather than to the varargs overload, so no message
	 * arguments are substituted.
	 */
	public static String getPerfrmSpecProperty(String key) {
		return getProperty(PS_RESOURCE, key);
	}
	
	/**
	 * Simple i18n lookup with message arguments
	 * 
	 * @param key
	 * @param objectId
	 * @throws PerformanceSpecInternalException
	 */
	public static String getPerfrmSpecProperty(String key, String... objectId) throws PerformanceSpecInternalException {
		// Runs only when at least one argument or an explicit array is passed, and formats the
		// message through the bundle path below.
		return getProperty(PS_RESOURCE, key, objectId);
	}

	public static String getProperty(String key) throws PerformanceSpecInternalException {
		try {
			// No bundle or locale is given here, so the framework's default lookup for the context
			// decides both.
			return EnoviaResourceBundle.getProperty(PerformanceSpecContext.get(), key);
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e);
		}
	}
	
	/**
	 * Simple i18n lookup
	 * 
	 * @param bundle
	 * @param key
	 */
	public static String getProperty(String bundle, String key) {
		return EnoviaResourceBundle.getProperty(PerformanceSpecContext.get(), bundle,
				PerformanceSpecContext.get().getLocale(), key);
	}

	/**
	 * Simple i18n lookup with message arguments
	 * 
	 * @param bundle
	 * @param key
	 * @param objectId
	 * @throws PerformanceSpecInternalException
	 */
	public static String getProperty(String bundle, String key, String... objectId) throws PerformanceSpecInternalException {

		try {
			// Any exception, unchecked ones included, is wrapped, so callers see a single
			// exception type.
			return MessageUtil.getMessage(PerformanceSpecContext.get(), null, key, objectId, null,
					PerformanceSpecContext.get().getLocale(), bundle);
		} catch (Exception e) {
			throw new PerformanceSpecInternalException(e);
		}
	}

	public static String getRangeI18NString(String fieldName, String sRange) throws PerformanceSpecInternalException {
		try {
			// Locale.getLanguage() yields only the language code, such as "en" for an en_US
			// locale.
			return EnoviaResourceBundle.getRangeI18NString(PerformanceSpecContext.get(), fieldName, sRange,
					PerformanceSpecContext.get().getLocale().getLanguage());
		} catch (MatrixException e) {
			throw new PerformanceSpecInternalException(e);
		}
	}

	public static String getStateI18NString(String physicalId, String sState) throws PerformanceSpecInternalException {
		try {
			return EnoviaResourceBundle.getStateI18NString(PerformanceSpecContext.get(), physicalId, sState,
					PerformanceSpecContext.get().getLocale().getLanguage());
		} catch (MatrixException e) {
			throw new PerformanceSpecInternalException(e);
		}
	}

	public static String getAdminI18NString(String sAdminType, String sAdminName) throws PerformanceSpecInternalException {
		try {
			String i18nString = EnoviaResourceBundle.getAdminI18NString(PerformanceSpecContext.get(), sAdminType,
					sAdminName, PerformanceSpecContext.get().getLocale().getLanguage());
			// An unresolved "emxFramework." key is looked up again in the x3DSpace bundle.
			if (i18nString.startsWith("emxFramework")) {
				final String fallbackBundle = "x3DSpaceNlsResources";
				// String.replace swaps every occurrence, so "emxFramework.Role.X" becomes
				// "x3DSpaceNlsResources.Role.X" for the second lookup.
				String fallbackKey = i18nString.replace("emxFramework", fallbackBundle);
				i18nString = EnoviaResourceBundle.getProperty(PerformanceSpecContext.get(), fallbackBundle,
						PerformanceSpecContext.get().getLocale(), fallbackKey);
			}
			// If the fallback lookup also comes back as its own key, the name still has no
			// translation and the raw admin name is returned.
			return i18nString.startsWith("x3DSpaceNlsResources") ? sAdminName : i18nString;
		} catch (MatrixException e) {
			throw new PerformanceSpecInternalException(e);
		}
	}

	public static String getTypeI18NString(String sTypeName) throws PerformanceSpecInternalException {
		try {
			// The language is taken from the session here, not from the context locale used by the
			// range, state and admin lookups.
			return EnoviaResourceBundle.getTypeI18NString(PerformanceSpecContext.get(), sTypeName,
					PerformanceSpecContext.get().getSession().getLanguage());
		} catch (MatrixException e) {
			throw new PerformanceSpecInternalException(e);
		}
	}

	public static String getAttrI18NString(String sAttributeName) throws PerformanceSpecInternalException {
		try {
			String i18nString = EnoviaResourceBundle.getAttributeI18NString(PerformanceSpecContext.get(),
					sAttributeName, PerformanceSpecContext.get().getSession().getLanguage());
			// An unresolved "emxFramework." key falls back to the attribute name.
			return i18nString.startsWith("emxFramework") ? sAttributeName : i18nString;
		} catch (MatrixException e) {
			throw new PerformanceSpecInternalException(e);
		}
	}
}
