/*
 * Static helpers for the raw material procedures: message translation, building ENOXException
 * values and small value checks. The exception builders all reach the four-argument overload,
 * which looks up the message key in the raw material string resource for the session language and
 * prefixes it. getAdminNLS redirects framework-prefixed admin strings to the x3DSpace resource.
 */
package com.lanvebex.enovia.xapps.dsrm.V1.utils;

import com.lanvebex.enovia.xapps.dsrm.implementations.dsrmResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import matrix.db.Context;
import matrix.util.StringList;

public class dsrmUtil {

	/**
	 * One shared handler serves every getTranslation call.
	 */
	static dsrmResourceHandler _dsrmResourceHandler = new dsrmResourceHandler();

	private static final String RM_STRING_RESOURCE_FILE = "ENORawMaterialStringResource";

	private static final String X3DSPACE_STRING_RESOURCE = "x3DSpaceNlsResources";
	private static final String NLS_emx_Prefix = "emxFramework";
	public static final String MDL_EXCEPTION_PREFIX 	= "MdlException: ";
	
	public static String getTranslation(Context iContext, String iKey) throws ENOXException {
		return _dsrmResourceHandler.getTranslation(iContext, iKey);
	}

	public static ENOXException getENOXException(Context iContext, Exception iMatrixException) {
		// toString is used when the exception has no message, so erStr is never null.
		String erStr = iMatrixException.getMessage() != null ? iMatrixException.getMessage() : iMatrixException.toString();
		// Messages shaped "MdlException: prefix::key" become prefix plus translated key, for
		// example "MdlException: E1::eno.x" gives "E1 " plus the text of eno.x.
		if (erStr.startsWith(MDL_EXCEPTION_PREFIX)) {
			// split takes a regex, and this prefix contains no special characters; index 1 is the
			// text after the first prefix, e.g. ["", "E1::eno.x"].
			erStr = erStr.split(MDL_EXCEPTION_PREFIX)[1];
			if (erStr.contains("::")) {
				// Only the first two "::" parts are used, so "A::b::c" gives prefix "A" and key
				// "b".
				String[] errPart = erStr.split("::");
				return getENOXException(iContext, Response.Status.BAD_REQUEST, errPart[0], errPart[1]);
			}
		}
		// Otherwise the whole message text is treated as a resource key with no prefix.
		return getENOXException(iContext, Response.Status.BAD_REQUEST, erStr);
	}
	
	public static ENOXException getENOXException(Context iContext, Response.Status iResponseCode, String iPrefix, String iMessageKey) {
		String message = "";
		Locale locale = new Locale(iContext.getSession().getLanguage());
		message = EnoviaResourceBundle.getProperty(iContext, RM_STRING_RESOURCE_FILE, locale, iMessageKey);
		// trim removes the leading space when the prefix is empty, e.g. "" with "Title missing"
		// gives "Title missing".
		return new ENOXException(iResponseCode.getStatusCode(),iPrefix.concat(" ").concat(message).trim());
	}

	public static ENOXException getENOXException(Context iContext, Response.Status iResponseCode, String iMessageKey) {
		// Delegates with an empty prefix, so the result is the translated message alone.
		return getENOXException(iContext,Response.Status.BAD_REQUEST,"",iMessageKey);
	}

	/*
	 	Returns the admin translation, looking it up in the x3DSpace resources when it is
	 	an emxFramework key, and falling back to the given key when nothing is found.
	*/

	public static String getAdminNLS(Context iContext, String iStringList, String iKey, String iFallback) throws Exception {
		String message = EnoviaResourceBundle.getAdminI18NString(iContext, iStringList, iKey, iFallback);
		if (message.startsWith(NLS_emx_Prefix)) {
			// replace swaps every occurrence, e.g. "emxFramework.Type" becomes
			// "x3DSpaceNlsResources.Type", which is then looked up in that resource.
			String nlsKey = message.replace(NLS_emx_Prefix, X3DSPACE_STRING_RESOURCE);
			message = EnoviaResourceBundle.getProperty(iContext, X3DSPACE_STRING_RESOURCE, iContext.getLocale(), nlsKey);
		}
		// A message that still begins with the resource name is replaced by iKey.
		if (message.startsWith(X3DSPACE_STRING_RESOURCE)) {
			message = iKey;
		}
		return message;
	}

	/**
	 * A StringList gives its contents, a String gives a one-element list, and any other value,
	 * including null, gives an empty list.
	 */
	public static List<String> getStringListFromObject(Object iValue) {
		List<String> rtsList = new ArrayList<String>();
		if (iValue instanceof StringList) {
			rtsList = ((StringList) iValue).toList();
		} else if (iValue instanceof String) {
			rtsList.add((String) iValue);
		}
		return rtsList;
	}

	/**
	 * Blank strings and the text "null" in any case, e.g. " " or "NULL", count as empty.
	 */
	public static boolean isNullOrEmpty (String iString) {
		return (null == iString ||
				iString.trim().length() == 0 ||
				"null".equalsIgnoreCase(iString));
	}

}
