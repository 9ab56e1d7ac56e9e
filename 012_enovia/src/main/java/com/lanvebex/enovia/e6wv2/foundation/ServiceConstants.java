/*
 * Shared constants for the service layer: names of special request arguments, fixed value strings,
 * JSON field names, and small enums for date categories, calendar label keys, HTTP methods and
 * content types. FoundationUtil reads several of them, including $ARG_DEBUG, _version and
 * HttpMethodType, when it starts debug timing and sends requests.
 */
package com.lanvebex.enovia.e6wv2.foundation;

import com.lanvebex.enovia.e6wv2.foundation.db.MQLConstants;

import matrix.util.StringList;

/**
 * Extending MQLConstants gives every implementing class both sets of constants.
 */
public interface ServiceConstants extends MQLConstants {
	// Constants for special arguments
	String $ARG_IDS = "$ids";
	/**
	 * FoundationUtil.startDebug enables timing when this argument equals "TRUE" in any letter
	 * case.
	 */
	String $ARG_DEBUG = "$debug";
	String $ARG_DEFINITION = "$definition";
	String $ARG_SERVICES = "$include";
	String $ARG_FIELDS = "$fields";
	String $ARG_TIMEZONE = "$timezone";
	String $ARG_LANGUAGE = "$language";
	String $ARG_OBJECTIDS = "$objectids";
	String $ARG_TERSE = "$terse";
	String $ARG_SECURITY_CONTEXT = "SecurityContext";
	String $ARG_CONTEXT_USER = "$contextUser";
	String $ARG_INDEX_BASED_IMAGES = "$indexBasedImages";
	String $ARG_PAGINATION_TOP = "$top";
	String $ARG_PAGINATION_SKIP = "$skip";
	String $ARG_SIMPLE_JSON = "$simpleJSON";
	String $ARG_CSRF = "$csrf";
	
	String $VALUE_ALL = "all";
	String $VALUE_NONE = "none";
	String TRUE_STRING = "TRUE";
	String FALSE_STRING = "FALSE";
	String YES_STRING = "YES";
	String NO_STRING = "NO";
	String NODATA_STRING = "nodata";
	String FULL_STRING = "full";
    String DENIED_STRING = "#DENIED!";
    
    String WILDCARD_STRING = "*";
    
	char VALUE_SEPARATOR_CHAR = 0x07;
	/**
	 * Built from VALUE_SEPARATOR_CHAR, so the char and string forms cannot drift apart.
	 */
	String VALUE_SEPARATOR = String.valueOf(VALUE_SEPARATOR_CHAR);
	String EMPTY_STRING = "";
	StringList EMPTY_STRINGLIST = new StringList().unmodifiableCopy();

	String SLASH = "/";

	/**
	 * Printed in each debug session header by FoundationUtil.startDebug; the trailing ": "
	 * separates it from the date that follows.
	 */
	String _version = "4.0: ";
	
	String ID = "id";
	String SERVICE = "service";
	String TENANT = "tenant";
	String IDENTIFIER = "identifier";
	String SOURCE = "source";
	String RELATIVE_PATH = "relativePath";
	String BUSTYPE = "type";
	String CESTAMP = "cestamp";
	String RELID = "relId";
	String TEMPID = "tempId";
	String UPDATEACTION = "updateAction";
	String UPDATEMESSAGE = "updateMessage";
	String UPDATESUCCESSFUL = "updateSuccessful";
	String DATAELEMENTS = "dataelements";
	String RELELEMENTS = "relelements";
	String RELATEDDATA = "relateddata";
	String CHILDREN = "children";

	String CSRF = "csrf";
	String SUCCESS = "success";
	String STATUSCODE = "statusCode";
	String TOTALITEMS = "items";
	String INFO = "info";
	String ERROR = "error";
	String INTERNALERROR = "internalError";
	String DATA = "data";
	String SUMMARY = "summary";
	String NAME = "name";
	String VALUE = "value";
	String JSONLDCONTEXTOUTPUT = "@context";
	
	String DEFINITIONS = "definitions";
	String ITEMTYPE = "itemType";
	String FIELDGROUP = "isFieldGroup";
	String ITEMCUSTOM = "custom";
	String LABEL = "label";
	String VIEW_CONFIG = "viewConfig";
	String SIXW = "sixw";


	/**
	 * Each value() returns the same text as the constant's name.
	 */
	enum DateCategory {
		NO_DATE("NO_DATE"),
		PAST_DUE("PAST_DUE"),
		DUE_TODAY("DUE_TODAY"),
		DUE_TOMORROW("DUE_TOMORROW"),
		DUE_THIS_WEEK("DUE_THIS_WEEK"),
		DUE_FUTURE("DUE_FUTURE");
		private final String value;

		DateCategory(String v) {
			value = v;
		}

		public String value() {
			return value;
		}

	}

	enum CalendarEntries {
		M1("emxFramework.Calendar.Jan"),
		M2("emxFramework.Calendar.Feb"),
		M3("emxFramework.Calendar.Mar"),
		M4("emxFramework.Calendar.Apr"),
		M5("emxFramework.Calendar.May"),
		M6("emxFramework.Calendar.Jun"),
		M7("emxFramework.Calendar.Jul"),
		M8("emxFramework.Calendar.Aug"),
		M9("emxFramework.Calendar.Sep"),
		M10("emxFramework.Calendar.Oct"),
		M11("emxFramework.Calendar.Nov"),
		M12("emxFramework.Calendar.Dec"),
		/**
		 * Each quarter reuses the label key of its first month: Q1 January, Q2 April, Q3 July, Q4
		 * October.
		 */
		Q1("emxFramework.Calendar.Jan"),
		Q2("emxFramework.Calendar.Apr"),
		Q3("emxFramework.Calendar.Jul"),
		Q4("emxFramework.Calendar.Oct");

		private final String value;

		CalendarEntries(String v) {
			value = v;
		}

		public String value() {
			return value;
		}

	}

	/**
	 * value() gives the method name that FoundationUtil.httpMethod compares against the requested
	 * method string.
	 */
	enum HttpMethodType {
		COPY("COPY"),
		DELETE("DELETE"),
		GET("GET"),
		HEAD("HEAD"),
		OPTIONS("OPTIONS"),
		PATCH("PATCH"), // sent as POST with the X-HTTP-Method-Override request header
		POST("POST"),
		PUT("PUT");

		private final String value;

		HttpMethodType(String v) {
			value = v;
		}

		public String value() {
			return value;
		}

	}

	/**
	 * value() gives the MIME type text for each constant.
	 */
	enum ContentType {
		APPLICATION_JSON("application/json"),
		APPLICATION_XML("application/xml"),
		APPLICATION_X_WWW_FORM_URLENCODED("application/x-www-form-urlencoded");

		private final String value;

		ContentType(String v) {
			value = v;
		}

		public String value() {
			return value;
		}

	}

	String KEY_FIELD_NAME = "FieldName";

}
