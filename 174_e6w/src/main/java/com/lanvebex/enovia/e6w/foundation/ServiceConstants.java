package com.lanvebex.enovia.e6w.foundation;

import com.calnera.apps.domain.util.MapList;

import matrix.util.StringList;

/**
 * Constants shared by the foundation services
 */
public interface ServiceConstants
{

    // select constants
    public static final String SELECT_ID = "id";

    public static final String SELECT_PHYSICAL_ID = "physicalid";

    public static final String SELECT_CESTAMP = "cestamp";

    public static final String SELECT_VAULT = "vault";

    public static final String SELECT_TYPE = "type";

    public static final String SELECT_NAME = "name";

    public static final String SELECT_REVISION = "revision";

    public static final String SELECT_ORIGINATED = "originated";

    public static final String SELECT_OWNER = "owner";

    public static final String SELECT_ORGANIZATION = "organization";

    public static final String SELECT_PROJECT = "project";

    public static final String SELECT_DESCRIPTION = "description";

    public static final String SELECT_POLICY = "policy";

    public static final String SELECT_CURRENT = "current";

    public static final String SELECT_RELATIONSHIP = "relationship";

    public static final String SELECT_RELATIONSHIP_ID = "id[connection]";

    public static final String SELECT_RELATIONSHIP_TYPE = "type[connection]";

    public static final String SELECT_STATES = "state";

    public static final String SELECT_LEVEL = "level";

    public static final String SELECT_SELECTED = "selected";

    public static final String SELECT_TEMP_ID = "tempid";

    // some constants for strings used over and over
    public static final String TRUE_STRING = "TRUE";

    public static final String FALSE_STRING = "FALSE";

    public static final String WILDCARD_STRING = "*";

    public static final char VALUE_SEPARATOR_CHAR = '\u0007';

    public static final String VALUE_SEPARATOR = String.valueOf('\u0007');

    public static final String URL_OBJECT_ID = "objectId";

    // some constants for strings used over and over
    public static final String EMPTY_STRING = "";

    public static final MapList EMPTY_MAPLIST = new MapList();

    // empty objects that are operation immutable
    public static final StringList EMPTY_STRINGLIST = new StringList().unmodifiableCopy();

    public static enum DateCategory
    {
        // date categories (type safe enumerations)
        NO_DATE("NO_DATE"),
        PAST_DUE("PAST_DUE"),
        DUE_TODAY("DUE_TODAY"),
        DUE_TOMORROW("DUE_TOMORROW"),
        DUE_THIS_WEEK("DUE_THIS_WEEK"),
        DUE_FUTURE("DUE_FUTURE");

        private final String value;

        DateCategory(String v)
        {
            value = v;
        }

        public String value()
        {
            return value;
        }

    }

    /**
     * Used for i18n of calendar fields
     */
    public static enum CalendarEntries
    {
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

        CalendarEntries(String v)
        {
            value = v;
        }

        public String value()
        {
            return value;
        }

    }

}
