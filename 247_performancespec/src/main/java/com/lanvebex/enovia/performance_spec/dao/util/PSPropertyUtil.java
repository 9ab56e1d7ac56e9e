/*
 * Looks up environment and schema properties through PropertyUtil, adding the context from
 * PerformanceSpecContext.get() to each call.
 */
package com.lanvebex.enovia.performance_spec.dao.util;

import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

/**
 * Provides access to the properties stored in the MATRIX database.
 *
 */
public class PSPropertyUtil {

	public static String getEnvironmentProperty(final String propName) throws FrameworkException {
		return PropertyUtil.getEnvironmentProperty(PerformanceSpecContext.get(), propName);
	}
	
	/**
	 * The String named context is a separate argument, passed after the current context object
	 * that is added first.
	 */
	public static String getSchemaProperty(final String context, final String schemaDefinitionKey, final String defaultValue) {
		return PropertyUtil.getSchemaProperty(PerformanceSpecContext.get(), context, schemaDefinitionKey, defaultValue);
	}

	/**
	 * Single-argument form; of the three lookups, only the environment one declares
	 * FrameworkException.
	 */
	public static String getSchemaProperty(final String schemaDefKeyWithContext) {
		return PropertyUtil.getSchemaProperty(PerformanceSpecContext.get(), schemaDefKeyWithContext);
	}

}
