/*
 * Turns a caught exception into a user-facing message and an ENOXException with an HTTP-style
 * status, and tells whether the context runs under a tenant. getErrorMessage cuts the text between
 * "Message:" and "Severity:" out of the raw message and swaps in a translated message for two
 * recognised cases; getENOXException picks the status by whether that swap happened.
 */
package com.lanvebex.enovia.xapps.dssrc.V1.implementations.util;

import com.lanvebex.enovia.xapps.dssrc.implementations.dssrcResourceBundle;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.framework.ui.UIUtil;

import matrix.db.Context;

public class dssrcMEIUtil {

	public static String getErrorMessage(Context context, Exception excep, String userMessage) throws ENOXException {
		dssrcResourceBundle xcsRsrc = new dssrcResourceBundle();
		String returnMessage = excep.getMessage();

		String exception = excep.getMessage();

		if ((exception.indexOf("Message:") != -1) && (exception.indexOf("Severity:") != -1)) {
			// Example: "X Message: abc Severity: 2" yields " abc", from just after "Message:" up
			// to one character before "Severity:".
			exception = exception.substring((exception.indexOf("Message:") + "Message:".length()), exception.indexOf("Severity:") - 1);
		}

		if (exception.indexOf("not allowed on derivableType") != -1) {
			String ClassFailure = exception.substring(exception.indexOf("derivableType") + "derivableType".length() + 1);
			returnMessage = xcsRsrc.getTranslation(context, "ENOXSourcing.Message.NotVPMReference", new String[] { ClassFailure });
		}
		// Checked after the derivableType case, so a message matching both ends with the
		// does-not-exist translation.
		if (exception.indexOf("does not exist") != -1) {
			returnMessage = xcsRsrc.getTranslation(context, "ENOXSourcing.Message.BUSDoesntExist", new String[] { userMessage });
		}
		return returnMessage;

	}

	public static void getENOXException(Context context, Exception excep, String userMessage) throws ENOXException {
		String errorMessage = getErrorMessage(context, excep, userMessage);
		// An unchanged message means no case was recognised and gives 500; a translated one gives
		// 400.
		if (errorMessage.equals(excep.getMessage())) {
			throw new ENOXException(500, errorMessage, excep);

		} else {
			throw new ENOXException(400, errorMessage, excep);

		}

	}

	public static Boolean isCloud(Context context) {
		String tenant = context.getTenant();

		if (UIUtil.isNotNullAndNotEmpty(tenant)) {
			return true;
		}
		return false;
	}
}
