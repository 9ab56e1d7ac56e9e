/*
 * Shared constants for the service layer: request argument names, flag and marker values, keys for
 * response data, shared empty collections, and enums for date categories, calendar label keys and
 * HTTP methods. As interface members these fields are implicitly public static final. A class
 * implementing the interface sees these names and those of MQLConstants unqualified.
 */
package com.lanvebex.enovia.e6wv3.foundation;

import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.db.MQLConstants;

import matrix.util.StringList;

public interface ServiceConstants extends MQLConstants {
    
    String $ARG_IDS                       = "$ids";
    String $ARG_DEBUG                     = "$debug";
    String $ARG_DEFINITION                = "$definition";
    String $ARG_SERVICES                  = "$include";
    String $ARG_FIELDS                    = "$fields";
    String $ARG_TIMEZONE                  = "$timezone";
    String $ARG_LANGUAGE                  = "$language";
    String $ARG_OBJECTIDS                 = "$objectids";
    String $ARG_TERSE                     = "$terse";
    /**
     * Unlike the other argument names, this value has no leading dollar sign.
     */
    String $ARG_SECURITY_CONTEXT          = "SecurityContext";
    String $ARG_CONTEXT_USER              = "$contextUser";
    String $ARG_INDEX_BASED_IMAGES        = "$indexBasedImages";
    String $ARG_PAGINATION_TOP            = "$top";
    String $ARG_PAGINATION_SKIP           = "$skip";
    String $ARG_SIMPLE_JSON               = "$simpleJSON";
    String $ARG_CESTAMP                   = "$cestamp";
    String $VALUE_ALL                     = "all";
    String $VALUE_NONE                    = "none";
    String $VALUE_CUSTOM                  = "custom";
    String TRUE_STRING                    = "TRUE";
    String FALSE_STRING                   = "FALSE";
    String YES_STRING                     = "YES";
    String NO_STRING                      = "NO";
    String NODATA_STRING                  = "nodata";
    String FULL_STRING                    = "full";
    String DENIED_STRING                  = "#DENIED!";
    String WILDCARD_STRING                = "*";
    /**
     * Code 7 is a non-printing control character; VALUE_SEPARATOR wraps it as a one-character
     * string.
     */
    char VALUE_SEPARATOR_CHAR             = 7;
    String VALUE_SEPARATOR                = String.valueOf(VALUE_SEPARATOR_CHAR);
    String EMPTY_STRING                   = "";
    /**
     * One read-only instance shared by every user of the interface, so callers cannot add to it.
     */
    StringList EMPTY_STRINGLIST           = new StringList().unmodifiableCopy();
    /**
     * Created with new and not wrapped as unmodifiable, so every user shares this one instance.
     */
    StringElements EMPTY_LIST             = new StringElements();
    
    String SLASH                          = "/";
    String _version                       = "4.0: ";
    String ID                             = "id";
    String DATA                           = "data";
    String SUCCESS                        = "success";
    String SUCCESSFUL_DELETE              = "successful_delete"; 
    String STATUSCODE                     = "statusCode";
    String ERROR                          = "error";
    String INTERNALERROR                  = "internalError";
    
    String KEY_FIELD_NAME                 = "FieldName";
    
    /**
     * Each constant's value equals its own name, so value() and name() return the same text.
     */
    enum DateCategory {
        NO_DATE("NO_DATE"),
        PAST_DUE("PAST_DUE"),
        DUE_TODAY("DUE_TODAY"),
        DUE_TOMORROW("DUE_TOMORROW"),
        DUE_THIS_WEEK("DUE_THIS_WEEK"),
        DUE_FUTURE("DUE_FUTURE");

        private final String value;

        DateCategory(String value) {
            this.value = value;
        }

        public String value() {
            return this.value;
        }
    }
    
    /**
     * M1 to M12 map months to their label keys. Q1 to Q4 reuse the key of each quarter's first
     * month, so Q2 gives the April key and Q4 the October one.
     */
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
        Q1("emxFramework.Calendar.Jan"),
        Q2("emxFramework.Calendar.Apr"),
        Q3("emxFramework.Calendar.Jul"),
        Q4("emxFramework.Calendar.Oct");

        private final String value;

        CalendarEntries(String value) {
            this.value = value;
        }

        public String value() {
            return this.value;
        }
    }
    
    /**
     * value() returns the method name as written in an HTTP request, which here always matches the
     * constant name.
     */
    enum HttpMethodType {
        COPY("COPY"),
        DELETE("DELETE"),
        GET("GET"),
        HEAD("HEAD"),
        OPTIONS("OPTIONS"),
        PATCH("PATCH"),
        POST("POST"),
        PUT("PUT");

        private final String value;

        HttpMethodType(String value) {
            this.value = value;
        }

        public String value() {
            return this.value;
        }
    }
    
}
