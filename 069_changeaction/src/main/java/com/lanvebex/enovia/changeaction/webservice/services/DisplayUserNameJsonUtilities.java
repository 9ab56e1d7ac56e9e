package com.lanvebex.enovia.changeaction.webservice.services;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.StringTokenizer;

import javax.json.Json;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;

public class DisplayUserNameJsonUtilities {
	static final String PIPE_CHARACTER = "|";
	static final String USER_INFO = "userInfo";
	static final String USER_DISPLAY_NAME = "userDisplayName";
	static final String ID = "id";
	static final String PID_FREFIX = "pid:";
	static final String VERSION_TEXT = "version";

	/**
	 * Query the person full names for the given user identifiers.
	 * @param patchedContext the user context to query
	 * @param userIdentifiers a set of user identifiers (separated by <em>|</em>).
	 * @return a JSON string with the user display name for each user identifier
	 */
	public static String getDisplayNamesJsonString(Context patchedContext, String userIdentifiers) throws Exception {
		JsonObjectBuilder builder = Json.createObjectBuilder();
		try {
			JsonObjectBuilder userInfo = Json.createObjectBuilder();
			// StringTokenizer treats each pipe as a delimiter and skips empty tokens, so "a||b"
			// yields two users and an empty or all-pipe input yields an empty userInfo object.
			StringTokenizer stringTokenizer = new StringTokenizer(userIdentifiers, PIPE_CHARACTER);
			while (stringTokenizer.hasMoreTokens()) {
				String token = stringTokenizer.nextToken();
				String personFullName = PersonUtil.getFullName(patchedContext, token);
				String personPID = PersonUtil.getPersonObjectPhysicalID(patchedContext, token);
				JsonObjectBuilder userDisplayNameJsonString = Json.createObjectBuilder();
				userDisplayNameJsonString.add(USER_DISPLAY_NAME, personFullName);
				userDisplayNameJsonString.add(ID, PID_FREFIX + personPID);
				// Keys are the raw tokens; JsonObjectBuilder replaces an earlier entry with the
				// same name, so a repeated identifier appears once.
				userInfo.add(token, userDisplayNameJsonString);
			}
			builder.add(USER_INFO, userInfo);
			builder.add(VERSION_TEXT, "0.0.0.0");

		} catch (Exception e) {
			// Any lookup or JSON failure, including a null name or PID rejected by add, is
			// rethrown wrapped as FrameworkException.
			throw new FrameworkException(e);
		}
		return builder.build().toString();
	}
}
