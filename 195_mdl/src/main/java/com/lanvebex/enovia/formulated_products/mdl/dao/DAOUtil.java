/*
 * Static helpers that other data-access classes call with a live Context. They attach a business
 * interface to an object, resolve schema property names, translate admin labels with a fallback to
 * a second resource bundle, list the units of a dimension, and log an event only when the context
 * carries a change id. The methods share no state and need no call order.
 */
package com.lanvebex.enovia.formulated_products.mdl.dao;

import com.lanvebex.enovia.formulated_products.mdl.util.FormulatedProductEventLogger;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Arrays;
import java.util.List;

import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.util.MatrixException;

public class DAOUtil {

	public static void applyInterface(Context context, DomainObject dmo, String interface_name) throws MatrixException {
		// The interface is resolved in the context's current vault, so the same interface name can
		// map to a different vault per session.
		dmo.addBusinessInterface(context, new BusinessInterface(interface_name, context.getVault()));
	}

	public static String getSchemaProperty(Context context, String key) {
		return PropertyUtil.getSchemaProperty(context, key);
	}

	public static String getAdminNLS(Context context, String key, String magicString, String language) throws MatrixException {
		// The language argument is used only for this first lookup; the fallback lookup below uses
		// the context locale instead.
		String result = EnoviaResourceBundle.getAdminI18NString(context, key, magicString, language);

		// Framework key without translation: look it up in the 3DSpace NLS resources
		if (result.startsWith("emxFramework")) {
			// The replace changes every occurrence of the prefix, so a result of
			// "emxFramework.X.Y" becomes the key "x3DSpaceNlsResources.X.Y" in the second bundle.
			String nls_key = result.replace("emxFramework", "x3DSpaceNlsResources");
			result = EnoviaResourceBundle.getProperty(context, "x3DSpaceNlsResources", context.getLocale(), nls_key);
		}

		// This also catches a first lookup that already came back with the second prefix. In
		// either case the caller gets its own input string back rather than a raw key.
		if (result.startsWith("x3DSpaceNlsResources")) {
			return magicString;
		}
		return result;
	}

	public static List<String> getUnitsForUOMTypes(Context context, String dimension_name) throws Exception {

		// For example, "Mass" becomes "DSDim_Mass". The caller passes the bare dimension name.
		String dimension_symbolic_name = "DSDim_".concat(dimension_name);

		// The $1 and $2 placeholders bind the dimension name and the "unit" select as arguments,
		// instead of splicing them into the command text.
		String info = MqlUtil.mqlCommand(context, "print dimension $1 select $2 dump", new String[] { dimension_symbolic_name, "unit" });

		// Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
		// Entries are not trimmed. Empty output yields a one-element list holding "".
		List<String> res = Arrays.asList(info.split(","));

		return res;
	}

	public static void loggingEventSourceOnType(Context context, String entityName, String typeString) {
		String changeIdCustomData = context.getCustomData("Change Id");
		// Events are logged only when the "Change Id" custom data is present and non-empty;
		// otherwise the call does nothing. A new logger keyed by the entity name is created for
		// each call.
		if (changeIdCustomData != null && !changeIdCustomData.isEmpty()) {
			FormulatedProductEventLogger logger = new FormulatedProductEventLogger(entityName);
			logger.loggingEventSourceOnType(context, typeString);
		}
	}

}
