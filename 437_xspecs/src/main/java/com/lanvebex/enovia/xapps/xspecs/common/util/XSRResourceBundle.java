/*
 * Looks up localized strings for the context currently bound to `SpecContext`. Type labels are
 * resolved by session language, and other keys come from the `ENOXSpecsStringResource` bundle by
 * session locale.
 */
package com.lanvebex.enovia.xapps.xspecs.common.util;

import com.lanvebex.enovia.xapps.xspecs.context.SpecContext;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import matrix.util.MatrixException;

public class XSRResourceBundle {

	public static final String XSPECS_STRING_RESOURCE = "ENOXSpecsStringResource";

	public static final String EMPTY_STRING = "";

	/**
	 * Unlike `getProperty`, this lookup uses the session language string rather than the `Locale`,
	 * and does not name the XSpecs bundle.
	 */
	public static String getTypeI18NString( String ModuleName) throws MatrixException
	{

		return EnoviaResourceBundle.getTypeI18NString( SpecContext.get(),
				ModuleName,
				SpecContext.get().getSession().getLanguage());
	}

	public static String getProperty(String ModuleName) {

		return EnoviaResourceBundle.getProperty(SpecContext.get(), XSPECS_STRING_RESOURCE, SpecContext.get().getSession().getLocale(), ModuleName);
	}
}
