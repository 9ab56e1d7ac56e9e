/*
 * Runs MQL commands through the com.calnera MqlUtil helper and builds an expression lookup on top
 * of it. Each mqlCommand overload forwards its arguments and turns any exception into a
 * FoundationException. The first overload supplies false in the slot that the List overload fills
 * from erroronwarnings. findExpressions checks a name pattern, lists the matching expressions and
 * puts each name and value pair into one Dataobject.
 */
package com.lanvebex.enovia.e6wv2.foundation.db;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.List;

import matrix.db.Context;

public class MqlUtil {

	public static String mqlCommand(Context context, String command, String... aCmds) throws FoundationException {
		try {
			return com.calnera.apps.domain.util.MqlUtil.mqlCommand(context, command, false, aCmds);
		} catch (Exception e) {
			throw new FoundationException(e);
		}
	}

	public static String mqlCommand(Context context, boolean erroronwarnings, String command, boolean echoToOutput, String... aCmds) throws FoundationException {
		try {
			return com.calnera.apps.domain.util.MqlUtil.mqlCommand(context, erroronwarnings, command, echoToOutput, aCmds);
		} catch (Exception e) {
			throw new FoundationException(e);
		}
	}

	public static String mqlCommand(Context context, String command, boolean erroronwarnings, List<String> aCmds) throws FoundationException {
		try {
			return com.calnera.apps.domain.util.MqlUtil.mqlCommand(context, command, erroronwarnings, aCmds);
		} catch (Exception e) {
			throw new FoundationException(e);
		}
	}

	/**
	 * Each comma-separated pattern must keep at least 3 characters once '?' and '*' are removed.
	 * "abc*,de?f" passes ("abc", "def"), while "ab*,abcd" fails at "ab". A null name also leaves
	 * the flag false and throws the same FoundationUserException.
	 */
	public static Dataobject findExpressions(Context context, String name) throws FoundationException {
		boolean containsWildCards = false;

		if (name != null) {
			for (String pattern : StringUtil.splitString(name, ","))
				if (pattern.replaceAll("(\\?|\\*)", "").length() < 3) {
					containsWildCards = false;
					break;
				} else
					containsWildCards = true;
		}
		if (!containsWildCards)
			throw new FoundationUserException("Invalid input specified for ExpresssionSearch; please provide 3 or more non-wildcard characters for the name pattern");

		Dataobject dataobject = new Dataobject();
		dataobject.setType("Expression");
		dataobject.setId(name);
		String command = "list expression $1 select $2 $3 dump $4";
		// $1 to $4 are bound to the pattern, the two selectables name and value, and the dump
		// separator, so each output line reads name, separator, value.
		String strResList = mqlCommand(context, command, name, "name", "value", ServiceConstants.VALUE_SEPARATOR);

		// Blank lines are skipped. On every other line the first field becomes the data element
		// key and the second field its value.
		for (String expressionEntryStr : StringUtil.splitString(strResList, "\n")) {
			if (expressionEntryStr.isEmpty())
				continue;

			List<String> expressionEntry = StringUtil.splitString(expressionEntryStr, ServiceConstants.VALUE_SEPARATOR);
			DataelementMapAdapter.setDataelementValue(dataobject, expressionEntry.get(0), expressionEntry.get(1));
		}
		return dataobject;
	}
}
