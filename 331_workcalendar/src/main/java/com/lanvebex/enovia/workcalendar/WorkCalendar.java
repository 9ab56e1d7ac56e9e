/*
 * Creates, reads, edits and deletes company work calendars and their events in the object
 * database. Each calendar object is connected to its company and to a single event object. Every
 * work-week day and every exception is a separate calendar-event connection between those two
 * objects, and its attributes hold the day, type, hours, dates and recurrence, so event ids are
 * connection ids. Public create and modify methods run validators that check input and copy
 * normalized values into an attribute map before the connection is made or edited. Schema names
 * are resolved once at class load, and the company object and each calendar's event object id are
 * cached on the context.
 */
package com.lanvebex.enovia.workcalendar;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortDirection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Sortdata;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.domain.util.ContextUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import matrix.db.Context;

/**
 * Holds only static members; implementing ServiceConstants lets SELECTABLE_REL_ID be used
 * unqualified below.
 */
public class WorkCalendar implements ServiceConstants
{
    /**
     * These names are filled in by init at class load, and every query, where clause and edit
     * below builds on them.
     */
    public static String           TYPE_WORK_CALENDAR;
    private static String          TYPE_CALENDAR_EVENT;
    private static String          POLICY_WORK_CALENDAR;
    private static String          POLICY_CALENDAR_EVENT;
    private static String          RELATIONSHIP_COMPANY_CALENDAR;
    private static String          RELATIONSHIP_CALENDAR_EVENT;
    private static String          RELATIONSHIP_LOCATION_CALENDAR;
    private static String          RELATIONSHIP_EMPLOYEE;
    protected static String ATTRIBUTE_TITLE;
    protected static String ATTRIBUTE_NOTES;
    private static String ATTRIBUTE_EVENT_TYPE;
    /**
     * Resolves from the same symbolic name as ATTRIBUTE_FREQUENCY_DAY_OF_WEEK, so a work-week day
     * name and a recurrence day of week share one attribute.
     */
    protected static String ATTRIBUTE_EVENT_DAY_OF_WEEK;
    /**
     * Resolves from the same symbolic name as ATTRIBUTE_EVENT_EXCEPTION_TYPE, so a work-week day's
     * Working or Non Working value and an exception's type live in one attribute.
     */
    protected static String ATTRIBUTE_EVENT_WORK_DAY_TYPE;
    protected static String ATTRIBUTE_EVENT_WORKING_HOURS;
    protected static String ATTRIBUTE_EVENT_EXCEPTION_TYPE;
    protected static String ATTRIBUTE_START_DATE;
    protected static String ATTRIBUTE_END_DATE;
    protected static String ATTRIBUTE_EVENT_FREQUENCY;
    protected static String ATTRIBUTE_FREQUENCY_DAY_OF_WEEK;
    protected static String ATTRIBUTE_FREQUENCY_DAYS_OF_WEEK;
    protected static String ATTRIBUTE_FREQUENCY_WEEK_OF_MONTH;
    protected static String ATTRIBUTE_FREQUENCY_DAY_OF_MONTH;
    protected static String ATTRIBUTE_FREQUENCY_MONTH_OF_YEAR;
    /**
     * Built in init: the company id and vault reached from the person through the Employee
     * connection, and a test for incoming location-calendar connections.
     */
    private static Selectable      SELECTABLE_PERSON_COMPANY_ID;
    private static Selectable      SELECTABLE_PERSON_COMPANY_VAULT;
    private static Selectable      SELECTABLE_CALENDAR_REFERENCES;
    /**
     * Four-digit start and end separated by a dash, the same form validateWorkingHours produces.
     */
    private static final String    DEFAULT_WORKING_HOURS         = "0800-1700";
    /**
     * Days that default to Non Working when a work-week entry has no valid type; names must match
     * exactly, case included.
     */
    protected static final List<String>    DEFAULT_NON_WORKING_DAYS      = Collections.unmodifiableList(new ArrayList<String>(Arrays.asList("Saturday", "Sunday")));
    /**
     * Sunday-first order. A day's position plus one is the 1-based index stored in
     * trans_dayOfWeekIndex, so Monday is position 1 and index 2.
     */
    protected static final List<String>    DAYS_OF_WEEK                  = Collections.unmodifiableList(new ArrayList<String>(Arrays.asList("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")));
    protected static final String EVENT_TYPE_WORK_WEEK = "Work Week";
    protected static final String EVENT_TYPE_EXCEPTION = "Exception";
    protected static final String WORK_TYPE_WORKING = "Working";
    protected static final String WORK_TYPE_NON_WORKING = "Non Working";
    /**
     * Keys of the data elements on work-week Dataobjects passed in and returned; the methods below
     * use the same strings as literals.
     */
    private static final String    FIELD_DAY_OF_WEEK             = "dayOfWeek";
    private static final String    FIELD_WORK_DAY_TYPE           = "workdayType";
    private static final String    FIELD_WORKING_HOURS           = "workingHours";
    private static final String    FIELD_DAY_OF_WEEK_INDEX       = "trans_dayOfWeekIndex";
    /**
     * Context attribute keys for the cached company object and for the per-context map from
     * calendar id to event object id.
     */
    private static final String    KEY_PERSON_COMPANY_OBJECT     = "KEY_PERSON_COMPANY_OBJECT";
    private static final String    KEY_CALENDAR_EVENT_ID         = "KEY_CALENDAR_EVENT_ID";
    protected static final String FREQUENCY_DAILY = "Daily";
    protected static final String FREQUENCY_WEEKLY = "Weekly";
    protected static final String FREQUENCY_MONTHLY = "Monthly";
    protected static final String FREQUENCY_YEARLY = "Yearly";

    static {
        // Schema names are looked up in an anonymous context, so the static fields are filled once
        // when the class is first loaded, without needing a caller's context.
        ContextUtil.Callable o = new ContextUtil.Callable() {

            public Object call(Context context) throws FoundationException {
                init(context);
                return null;
            }
        };
        try {
            ContextUtil.runInAnonymousContext(o);
        } catch (Exception e) {
        }
    }

    /**
     * Each getSchemaName call maps a symbolic property name to the installed schema name. The
     * selectables are built last because they embed relationship names resolved just above.
     */
    private static void init(Context context)
    {
        WorkCalendar.TYPE_WORK_CALENDAR = PropertyUtil.getSchemaName(context, "type_WorkCalendar");
        WorkCalendar.TYPE_CALENDAR_EVENT = PropertyUtil.getSchemaName(context, "type_Event");
        WorkCalendar.POLICY_WORK_CALENDAR = PropertyUtil.getSchemaName(context, "policy_Calendar");
        WorkCalendar.POLICY_CALENDAR_EVENT = PropertyUtil.getSchemaName(context, "policy_Event");
        WorkCalendar.RELATIONSHIP_COMPANY_CALENDAR = PropertyUtil.getSchemaName(context, "relationship_CompanyCalendar");
        WorkCalendar.RELATIONSHIP_LOCATION_CALENDAR = PropertyUtil.getSchemaName(context, "relationship_Calendar");
        WorkCalendar.RELATIONSHIP_CALENDAR_EVENT = PropertyUtil.getSchemaName(context, "relationship_CalendarEvent");
        WorkCalendar.RELATIONSHIP_EMPLOYEE = PropertyUtil.getSchemaName(context, "relationship_Employee");
        WorkCalendar.ATTRIBUTE_TITLE = PropertyUtil.getSchemaName(context, "attribute_Title");
        WorkCalendar.ATTRIBUTE_NOTES = PropertyUtil.getSchemaName(context, "attribute_Notes");
        WorkCalendar.ATTRIBUTE_EVENT_TYPE = PropertyUtil.getSchemaName(context, "attribute_EventType");
        WorkCalendar.ATTRIBUTE_EVENT_DAY_OF_WEEK = PropertyUtil.getSchemaName(context, "attribute_DayOfWeek");
        WorkCalendar.ATTRIBUTE_EVENT_WORK_DAY_TYPE = PropertyUtil.getSchemaName(context, "attribute_CalendarExceptionType");
        WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS = PropertyUtil.getSchemaName(context, "attribute_WorkingTimes");
        WorkCalendar.ATTRIBUTE_EVENT_EXCEPTION_TYPE = PropertyUtil.getSchemaName(context, "attribute_CalendarExceptionType");
        WorkCalendar.ATTRIBUTE_START_DATE = PropertyUtil.getSchemaName(context, "attribute_StartDate");
        WorkCalendar.ATTRIBUTE_END_DATE = PropertyUtil.getSchemaName(context, "attribute_EndDate");
        WorkCalendar.ATTRIBUTE_EVENT_FREQUENCY = PropertyUtil.getSchemaName(context, "attribute_Frequency");
        WorkCalendar.ATTRIBUTE_FREQUENCY_DAYS_OF_WEEK = PropertyUtil.getSchemaName(context, "attribute_DaysOfWeek");
        WorkCalendar.ATTRIBUTE_FREQUENCY_WEEK_OF_MONTH = PropertyUtil.getSchemaName(context, "attribute_WeekOfMonth");
        WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_WEEK = PropertyUtil.getSchemaName(context, "attribute_DayOfWeek");
        WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_MONTH = PropertyUtil.getSchemaName(context, "attribute_DayOfMonth");
        WorkCalendar.ATTRIBUTE_FREQUENCY_MONTH_OF_YEAR = PropertyUtil.getSchemaName(context, "attribute_MonthOfYear");
        WorkCalendar.SELECTABLE_PERSON_COMPANY_ID = (Selectable) new Select("companyId", "to[" + WorkCalendar.RELATIONSHIP_EMPLOYEE + "].from.id", null, null, false);
        WorkCalendar.SELECTABLE_PERSON_COMPANY_VAULT = (Selectable) new Select("companyVault", "to[" + WorkCalendar.RELATIONSHIP_EMPLOYEE + "].from.vault", null, null, false);
        // deleteCalendar dumps this expression and compares it with TRUE to detect locations that
        // reference the calendar.
        WorkCalendar.SELECTABLE_CALENDAR_REFERENCES = (Selectable) new Select("hasCalendarReferences", "to[" + WorkCalendar.RELATIONSHIP_LOCATION_CALENDAR + "]", ExpressionType.BUS, null, true);
    }

    /**
     * Prints the requested selectables for every calendar id in the collection in one call; no
     * event data is added.
     */
    public static Datacollection getCalendarsInfo(final Context context, final Datacollection workCalendarIDs, final List<Selectable> selectables) throws FoundationException {
        return ObjectUtil.print(context, workCalendarIDs, null, selectables, false);
    }

    /**
     * Returns one collection per calendar holding its Work Week connections, each with a day name
     * and sorted by the 1-based day index.
     */
    public static Datacollections getCalendarWorkWeekEvents(final Context context, final Datacollection workCalendarIDs, final List<Selectable> selectables) throws FoundationException {
        final Datacollections workWeekEvents = getCalendarEvents(context, workCalendarIDs, selectables, "Work Week");
        for (final Datacollection workWeekEvent : workWeekEvents.getDatacollections()) {
            for (final Dataobject calendarEvent : workWeekEvent.getDataobjects()) {
                // An entry with an empty day name gets it from its index: trans_dayOfWeekIndex "2"
                // gives DAYS_OF_WEEK.get(1), which is Monday. This relies on the index being among
                // the selected values.
                if ("".equals(DataelementMapAdapter.getDataelementValue(calendarEvent, "dayOfWeek"))) {
                    final String index = DataelementMapAdapter.getDataelementValue(calendarEvent, "trans_dayOfWeekIndex");
                    DataelementMapAdapter.setDataelementValue(calendarEvent, "dayOfWeek", WorkCalendar.DAYS_OF_WEEK.get(Integer.valueOf(index) - 1));
                }
            }
        }
        // The sort is by integer, not string, so the order runs Sunday (1) through Saturday (7).
        final List<Sort> sorts = new ArrayList<Sort>(1);
        sorts.add(Sortdata.newSortItem("trans_dayOfWeekIndex", SortType.INTEGER, SortDirection.ASCENDING, ExpressionType.BUS));
        Sortdata.sortDataobjects(workWeekEvents, sorts);
        return workWeekEvents;
    }

    /**
     * Uses the same expansion as the work-week lookup but filtered to Exception connections, with
     * no day filling or sorting.
     */
    public static Datacollections getCalendarExceptionEvents(final Context context, final Datacollection workCalendarIDs, final List<Selectable> selectables) throws FoundationException {
        return getCalendarEvents(context, workCalendarIDs, selectables, "Exception");
    }

    /**
     * Expands from each calendar along calendar-event connections and filters on the connection's
     * event type attribute, so results are connections rather than objects. convertToDataElements
     * then turns each connection id into the Dataobject id.
     */
    private static Datacollections getCalendarEvents(final Context context, final Datacollection workCalendars, final List<Selectable> selectables, final String eventType) throws FoundationException {
        final ExpandData expToEvents = new ExpandData();
        expToEvents.setRelationshipPattern(WorkCalendar.RELATIONSHIP_CALENDAR_EVENT);
        expToEvents.setGetFrom(true);
        expToEvents.setRelationshipWhere("attribute[" + WorkCalendar.ATTRIBUTE_EVENT_TYPE + "] == '" + eventType + "'");
        final Datacollections eventsCollections = ObjectUtil.expand(context, workCalendars, expToEvents, selectables);
        for (final Datacollection collection : eventsCollections.getDatacollections()) {
            convertToDataElements(collection);
        }
        return eventsCollections;
    }

    /**
     * The event ids passed in are connection ids. They move into the rel-id slot for the print
     * call and are moved back by convertToDataElements, so callers get the same ids they passed,
     * plus values for the selectables. The input collection is changed in place and returned.
     */
    public static Datacollection getCalendarEventsInfo(final Context context, final Datacollection calendarEvents, final List<Selectable> selectables) throws FoundationException {
        for (final Dataobject event : calendarEvents.getDataobjects()) {
            event.setRelId(event.getId());
            event.setId(null);
        }
        ObjectUtil.print(context, calendarEvents, null, selectables, true);
        convertToDataElements(calendarEvents);
        return calendarEvents;
    }

    /**
     * Makes the connection id the Dataobject id and clears the rel id and cestamp. An event then
     * reads as a plain object whose id can be passed back to the modify and delete methods.
     */
    private static void convertToDataElements(final Datacollection events) {
        for (final Dataobject event : events.getDataobjects()) {
            event.setId(event.getRelId());
            event.setRelId(null);
            event.setCestamp(null);
        }
    }

    /**
     * Lists the calendars connected from the current user's company. calendarQuery is applied as
     * the object where clause and results are fetched in chunks of 300. Rel ids are cleared so
     * each result carries only the calendar object id.
     */
    public static Datacollection getCompanyCalendars(final Context context, final List<Selectable> selectables, final String calendarQuery) throws FoundationException {
        final Dataobject person = getCompanyObject(context);
        final ExpandData expToCalendar = new ExpandData();
        expToCalendar.setRelationshipPattern(WorkCalendar.RELATIONSHIP_COMPANY_CALENDAR);
        expToCalendar.setGetFrom(true);
        expToCalendar.setObjectWhere(calendarQuery);
        expToCalendar.setChunkSize(BigInteger.valueOf(300L));
        final Datacollection results = ObjectUtil.expand(context, person, expToCalendar, selectables);
        for (final Dataobject obj : results.getDataobjects()) {
            obj.setRelId(null);
        }
        return results;
    }

    /**
     * Cached on the context. The first call reads the person with company id and vault, then
     * overwrites the person's id with the company id. The returned Dataobject therefore stands for
     * the company while still holding the vault value. Later calls on the same context return the
     * cached object.
     */
    private static Dataobject getCompanyObject(final Context context) throws FoundationException {
        Dataobject person = (Dataobject) com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getAttribute(context, "KEY_PERSON_COMPANY_OBJECT");
        if (person == null) {
            final List<Selectable> personSelectables = new ArrayList<Selectable>();
            personSelectables.add(ServiceConstants.SELECTABLE_OBJECTID);
            personSelectables.add(WorkCalendar.SELECTABLE_PERSON_COMPANY_ID);
            personSelectables.add(WorkCalendar.SELECTABLE_PERSON_COMPANY_VAULT);
            person = com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getPersonObject(context, personSelectables);
            final String id = DataelementMapAdapter.getDataelementValue(person, WorkCalendar.SELECTABLE_PERSON_COMPANY_ID.getName());
            person.setId(id);
            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.setAttribute(context, "KEY_PERSON_COMPANY_OBJECT", person);
        }
        return person;
    }

    /**
     * Checks the new name against the company's other calendars, excluding this one. A null or
     * empty name skips the check and is passed on with the other attributes.
     */
    public static void modifyCalendar(final Context context, final String id, final Map<String, String> attributes) throws FoundationException {
        checkCalendarNameUniqueness(context, attributes.get("name"), id);
        ObjectEditUtil.modify(context, id, attributes, false);
    }

    /**
     * Order matters. The license and a unique name are checked first, then the calendar and its
     * single event object are created in the company's vault and connected. The supplied work-week
     * list is then normalized in place to exactly seven days, and each day becomes a connection
     * from calendar to event object. Returns the new calendar id.
     */
    public static String createCalendar(final Context context, final String name, final Map<String, String> attributes, final List<Dataobject> workWeekEvents, final String workingHours) throws FoundationException {
        checkCalendarLicense(context);
        checkCalendarNameUniqueness(context, name, null);
        final Dataobject person = getCompanyObject(context);
        final String vault = DataelementMapAdapter.getDataelementValue(person, WorkCalendar.SELECTABLE_PERSON_COMPANY_VAULT.getName());
        // A random revision keeps type, name and revision distinct, so the calendar and event
        // object can share the calendar's name.
        final String revision = "" + UUID.randomUUID();
        final String calendarId = ObjectEditUtil.create(context, WorkCalendar.TYPE_WORK_CALENDAR, name, revision, WorkCalendar.POLICY_WORK_CALENDAR, vault, null, false, false, attributes);
        ObjectEditUtil.connect(context, person.getId(), WorkCalendar.RELATIONSHIP_COMPANY_CALENDAR, calendarId, null, false);
        final String eventId = ObjectEditUtil.create(context, WorkCalendar.TYPE_CALENDAR_EVENT, name, revision, WorkCalendar.POLICY_CALENDAR_EVENT, vault, null, false, false, null);
        // The list normalized here is the one createInitialWorkWeekEvents stores, with rel ids
        // written back into its entries.
        checkInitialWorkWeekEvents(context, workWeekEvents, workingHours);
        createInitialWorkWeekEvents(context, calendarId, eventId, workWeekEvents);
        return calendarId;
    }

    public static void deleteCalendar(final Context context, final String id) throws FoundationException {
        // The dump prints both values comma separated. TRUE,TRUE means the calendar exists and at
        // least one location is connected to it, and deletion is then refused.
        final String result = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump", new String[] { id, "exists", WorkCalendar.SELECTABLE_CALENDAR_REFERENCES.getExpression() });
        if ("TRUE,TRUE".equalsIgnoreCase(result)) {
            throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "The calendar cannot be deleted to due to existing references.", context.getLocale()));
        }
        // The event object lookup expands from the calendar, so it must run before the calendar
        // itself is deleted.
        ObjectEditUtil.delete(context, getCalendarEventObject(context, id));
        ObjectEditUtil.delete(context, id);
    }

    /**
     * Validators run in this order, each adding normalized values to eventMap: name, required
     * fields, dates, working hours, recurrence. The exception is then stored as a new connection
     * from the calendar to its event object, and that connection id is returned as the exception
     * id.
     */
    public static String createCalendarException(final Context context, final String calendarId, final Map<String, String> attributes) throws FoundationException {
        // The exception name is taken from the Title attribute key of the input map.
        final String name = attributes.get(WorkCalendar.ATTRIBUTE_TITLE);
        checkExceptionNameUniqueness(context, name, calendarId, null);
        final Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put(WorkCalendar.ATTRIBUTE_EVENT_TYPE, "Exception");
        eventMap.put(WorkCalendar.ATTRIBUTE_TITLE, name);
        checkExceptionEventRequiredFields(context, attributes, eventMap, null);
        checkExceptionEventDatesFields(context, attributes, eventMap);
        checkRequiredWorkingHours(context, attributes, eventMap);
        validateExceptionFrequency(context, attributes, eventMap, null);
        final String calendarEventId = getCalendarEventObject(context, calendarId);
        final String relId = ObjectEditUtil.connect(context, calendarId, WorkCalendar.RELATIONSHIP_CALENDAR_EVENT, calendarEventId, eventMap, false);
        return relId;
    }

    /**
     * There are three cases. Type Working requires hours and stores them validated. Any other
     * non-null type stores empty hours, so type Non Working with 0900-1200 stores an empty string.
     * With no type, as on a modify that leaves it unchanged, supplied non-empty hours are
     * validated and stored.
     */
    private static void checkRequiredWorkingHours(final Context context, final Map<String, String> attrMap, final Map<String, String> eventMap) throws FoundationException {
        final String exceptionType = attrMap.get(WorkCalendar.ATTRIBUTE_EVENT_EXCEPTION_TYPE);
        if ("Working".equals(exceptionType)) {
            final String workingHours = attrMap.get(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS);
            if (workingHours == null || workingHours.isEmpty()) {
                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Working exception hours required.  Please supply working hours for the working event.", context.getLocale()));
            }
            final String hours = validateWorkingHours(context, workingHours);
            eventMap.put(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS, hours);
        } else if (exceptionType != null) {
            eventMap.put(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS, "");
        } else if (attrMap.get(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS) != null && !attrMap.get(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS).isEmpty()) {
            eventMap.put(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS, validateWorkingHours(context, attrMap.get(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS)));
        }
    }

    /**
     * Splits on commas into intervals and each interval on a dash, pads both times to four digits
     * and checks them in order. Example: "8-12, 13:00-17:30" becomes "0800-1200,1300-1730".
     */
    private static String validateWorkingHours(final Context context, final String workingHours) throws FoundationException {
        final List<String> hoursList = StringUtil.splitString(workingHours, ",");
        final List<String> formattedHoursList = new ArrayList<String>();
        // Holds the previous interval's end time; -1 lets the first interval start at 0000. A
        // start equal to the previous end is accepted, so 0800-1200,1200-1700 passes while
        // 0800-1200,1130-1700 is refused.
        int prevEndTime = -1;
        for (final String hours : hoursList) {
            final List<String> timeList = StringUtil.splitString(hours, "-");
            if (timeList.size() != 2) {
                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Start and End time using military format required for each interval and separated by a dash.", context.getLocale()));
            }
            final String startTime = checkMilitaryDateFormat(context, timeList.get(0));
            final String endTime = checkMilitaryDateFormat(context, timeList.get(1));
            int startStop;
            try {
                startStop = Integer.valueOf(startTime);
                if (startStop > Integer.valueOf(endTime) || startStop < prevEndTime) {
                    throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Within each interval, military start time must be before military end time and after previous end interval.", context.getLocale()));
                }
                // substring(2) is the minute part of the padded four-digit time: 0930 gives 30 and
                // passes, 0945 gives 45 and is refused.
                if (Integer.valueOf(startTime.substring(2)) % 30 != 0 || Integer.valueOf(endTime.substring(2)) % 30 != 0) {
                    throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "The start and end time minutes must be 00 or 30.", context.getLocale()));
                }
                prevEndTime = Integer.valueOf(endTime);
            } catch (final NumberFormatException ne) {
                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Please specify start and end times for each interval using numeric values.", context.getLocale()));
            }
            // Intervals are rejoined with plain commas, so any spaces in the input are dropped.
            formattedHoursList.add(startTime + "-" + endTime);
        }
        return StringUtil.join(formattedHoursList, ",");
    }

    /**
     * Strips colons and surrounding spaces, then pads by length: "8" gives 0800, "13" gives 1300,
     * "930" gives 0930 and "9:30" gives 0930. Only the length is checked here; numeric checks
     * happen in the caller.
     */
    private static String checkMilitaryDateFormat(final Context context, final String time) throws FoundationException {
        final String workingHoursNoColon = time.replace(":", "").trim();
        switch (workingHoursNoColon.length()) {
            case 1:
                return "0" + workingHoursNoColon + "00";
            case 2:
                return workingHoursNoColon + "00";
            case 3:
                return "0" + workingHoursNoColon;
            case 4:
                return workingHoursNoColon;
            default:
                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Please specify start and end times using military format; e.g. 0800-1700.", context.getLocale()));
        }
    }

    /**
     * Copies the recurrence into eventMap and clears the fields the chosen frequency does not use,
     * so no stale values remain on a modify. A missing frequency is an error only for a new
     * exception (eventId null); on a modify it leaves recurrence untouched.
     */
    private static void validateExceptionFrequency(final Context context, final Map<String, String> attributes, final Map<String, String> eventMap, final String eventId) throws FoundationException {
        final String frequency = attributes.get(WorkCalendar.ATTRIBUTE_EVENT_FREQUENCY);
        if (frequency == null) {
            if (eventId == null) {
                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Frequency settings required for new exceptions.", context.getLocale()));
            }
        } else {
            final String dayOfMonthStr = attributes.get(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_MONTH);
            String daysOfWeek = attributes.get(WorkCalendar.ATTRIBUTE_FREQUENCY_DAYS_OF_WEEK);
            String weekOfMonth = attributes.get(WorkCalendar.ATTRIBUTE_FREQUENCY_WEEK_OF_MONTH);
            String dayOfWeek = attributes.get(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_WEEK);
            String monthOfYearStr = attributes.get(WorkCalendar.ATTRIBUTE_FREQUENCY_MONTH_OF_YEAR);
            // An absent day of month becomes "0", which below means no day of month. The other
            // fields turn empty strings into null, so one null test covers both.
            final String dayOfMonth = (dayOfMonthStr == null || dayOfMonthStr.isEmpty()) ? "0" : dayOfMonthStr;
            daysOfWeek = (daysOfWeek == null || !daysOfWeek.isEmpty()) ? daysOfWeek : null;
            weekOfMonth = (weekOfMonth == null || !weekOfMonth.isEmpty()) ? weekOfMonth : null;
            dayOfWeek = (dayOfWeek == null || !dayOfWeek.isEmpty()) ? dayOfWeek : null;
            monthOfYearStr = (monthOfYearStr == null || !monthOfYearStr.isEmpty()) ? monthOfYearStr : null;
            // A switch on a String compares with equals, so matching is case-sensitive; null never
            // reaches here because of the check above.
            switch (frequency) {
                case  WorkCalendar.FREQUENCY_DAILY: {
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAYS_OF_WEEK, "");
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_MONTH, "0");
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_WEEK_OF_MONTH, "");
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_WEEK, "");
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_MONTH_OF_YEAR, "");
                    break;
                }
                case  WorkCalendar.FREQUENCY_WEEKLY: {
                    if (daysOfWeek == null) {
                        throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Days of Week value is required for Weekly Frequency.", context.getLocale()));
                    }
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAYS_OF_WEEK, daysOfWeek);
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_MONTH, "0");
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_WEEK_OF_MONTH, "");
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_WEEK, "");
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_MONTH_OF_YEAR, "");
                    break;
                }
                case  WorkCalendar.FREQUENCY_MONTHLY: {
                    // Monthly needs either a day of month, or both week of month and day of week.
                    // A non-zero day of month takes precedence and clears the other two.
                    if ("0".equals(dayOfMonth) && (weekOfMonth == null || dayOfWeek == null)) {
                        throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Either day of month or a combination of week of month along with day of week required for Monthly Frequency.", context.getLocale()));
                    }
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAYS_OF_WEEK, "");
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_MONTH_OF_YEAR, "");
                    if (!"0".equals(dayOfMonth)) {
                        eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_MONTH, dayOfMonth);
                        eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_WEEK_OF_MONTH, "");
                        eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_WEEK, "");
                        break;
                    }
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_MONTH, "0");
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_WEEK_OF_MONTH, weekOfMonth);
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_WEEK, dayOfWeek);
                    break;
                }
                case  WorkCalendar.FREQUENCY_YEARLY: {
                    // Yearly passes with month and day of month, or with month, week of month and
                    // day of week. For example, month set, day 0, week Second and day Tuesday
                    // passes, while a missing month always fails.
                    if (("0".equals(dayOfMonth) || monthOfYearStr == null) && (weekOfMonth == null || dayOfWeek == null || monthOfYearStr == null)) {
                        throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Either provide the month and day or a combination of week of month along with day of week and month for Yearly Frequency.", context.getLocale()));
                    }
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAYS_OF_WEEK, "");
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_MONTH_OF_YEAR, monthOfYearStr);
                    if (!"0".equals(dayOfMonth)) {
                        eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_MONTH, dayOfMonth);
                        eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_WEEK_OF_MONTH, "");
                        eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_WEEK, "");
                        break;
                    }
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_MONTH, "0");
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_WEEK_OF_MONTH, weekOfMonth);
                    eventMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_WEEK, dayOfWeek);
                    break;
                }
                default: {
                    throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Invalid event frequency provided.", context.getLocale()));
                }
            }
            // The frequency is written only after its dependent fields have passed validation.
            eventMap.put(WorkCalendar.ATTRIBUTE_EVENT_FREQUENCY, frequency);
        }
    }

    /**
     * For a new exception both type and start date must be non-empty; on a modify either may be
     * missing. A supplied type, even an empty one, is copied to eventMap.
     */
    private static void checkExceptionEventRequiredFields(final Context context, final Map<String, String> attrMap, final Map<String, String> eventMap, final String eventId) throws FoundationException {
        final String startDate = attrMap.get(WorkCalendar.ATTRIBUTE_START_DATE);
        final String exceptionType = attrMap.get(WorkCalendar.ATTRIBUTE_EVENT_EXCEPTION_TYPE);
        if ((exceptionType == null || exceptionType.isEmpty() || startDate == null || startDate.isEmpty()) && eventId == null) {
            throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "No exception event type and/or start date specified.  Both fields are required for a new calendar event.", context.getLocale()));
        }
        if (exceptionType != null) {
            eventMap.put(WorkCalendar.ATTRIBUTE_EVENT_EXCEPTION_TYPE, exceptionType);
        }
    }

    /**
     * Runs only when a start date is supplied. A missing end date is set equal to the start, so a
     * single-day exception is stored with matching dates. Both dates are normalized to noon before
     * the order check and formatting.
     */
    private static void checkExceptionEventDatesFields(final Context context, final Map<String, String> attrMap, final Map<String, String> eventMap) throws FoundationException {
        final String startDateStr = attrMap.get(WorkCalendar.ATTRIBUTE_START_DATE);
        if (startDateStr != null) {
            final String endDateStr = attrMap.get(WorkCalendar.ATTRIBUTE_END_DATE);
            final Date startDate = formatExceptionDate(context, startDateStr);
            final String modifiedStartDateStr = FormatUtil.formatMxDate(context, startDate, null);
            String modifiedEndDateStr;
            if (endDateStr == null) {
                modifiedEndDateStr = modifiedStartDateStr;
            } else {
                final Date endDate = formatExceptionDate(context, endDateStr);
                checkStartEndDate(context, startDate, endDate, attrMap.get(WorkCalendar.ATTRIBUTE_TITLE));
                modifiedEndDateStr = FormatUtil.formatMxDate(context, endDate, null);
            }
            eventMap.put(WorkCalendar.ATTRIBUTE_START_DATE, modifiedStartDateStr);
            eventMap.put(WorkCalendar.ATTRIBUTE_END_DATE, modifiedEndDateStr);
        }
    }

    /**
     * Equal dates pass. Only an end strictly before the start throws, with the exception title
     * substituted into the message.
     */
    private static void checkStartEndDate(final Context context, final Date startDate, final Date endDate, final String exceptionName) throws FoundationException {
        if (startDate != null && endDate != null && endDate.before(startDate)) {
            final String messageStr = PropertyUtil.getTranslatedValue(context, "TeamCentral", "%ExceptionTitle%: Exception end date cannot be before start date.", context.getLocale());
            throw new FoundationUserException(messageStr.replace("%ExceptionTitle%", exceptionName));
        }
    }

    /**
     * Parses an ISO date and sets hour, minute, second and millisecond (Calendar fields 11 to 14)
     * to noon in the JVM default time zone, so two dates on the same day compare equal. Returns
     * null for null or empty input.
     */
    private static Date formatExceptionDate(final Context context, final String dateStr) throws FoundationException {
        Date date = null;
        if (dateStr != null && !dateStr.isEmpty()) {
            date = FormatUtil.parseISODate(context, dateStr, null);
            final Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // normalize to 12:00:00.000
            cal.set(11, 12);
            cal.set(12, 0);
            cal.set(13, 0);
            cal.set(14, 0);
            date = cal.getTime();
        }
        return date;
    }

    /**
     * Works like creation, but the id must be an Exception connection of this calendar and the
     * name check excludes that connection. Passing the id also lets required fields and frequency
     * be left out. Only the values placed in eventMap are written to the connection.
     */
    public static void modifyCalendarException(final Context context, final String calendarId, final String exceptionId, final Map<String, String> attributes) throws FoundationException {
        validateExceptionId(context, calendarId, exceptionId);
        final String name = attributes.get(WorkCalendar.ATTRIBUTE_TITLE);
        checkExceptionNameUniqueness(context, name, calendarId, exceptionId);
        final Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put(WorkCalendar.ATTRIBUTE_EVENT_TYPE, "Exception");
        eventMap.put(WorkCalendar.ATTRIBUTE_TITLE, name);
        checkExceptionEventRequiredFields(context, attributes, eventMap, exceptionId);
        checkExceptionEventDatesFields(context, attributes, eventMap);
        checkRequiredWorkingHours(context, attributes, eventMap);
        validateExceptionFrequency(context, attributes, eventMap, exceptionId);
        ObjectEditUtil.modifyConnection(context, exceptionId, eventMap, false);
    }

    /**
     * Removes only the exception connection, after checking it belongs to the calendar; the shared
     * event object stays.
     */
    public static void deleteCalendarException(final Context context, final String calendarId, final String exceptionId) throws FoundationException {
        validateExceptionId(context, calendarId, exceptionId);
        ObjectEditUtil.disconnect(context, exceptionId);
    }

    /**
     * The connection runs from the location to the calendar; deleteCalendar counts these as
     * references that block deletion.
     */
    public static void addCalendarLocation(final Context context, final String calendarId, final String locationId) throws FoundationException {
        ObjectEditUtil.connect(context, locationId, WorkCalendar.RELATIONSHIP_LOCATION_CALENDAR, calendarId, null, false);
    }

    public static void removeCalendarLocation(final Context context, final String calendarId, final String locationId) throws FoundationException {
        ObjectEditUtil.disconnect(context, locationId, WorkCalendar.RELATIONSHIP_LOCATION_CALENDAR, calendarId);
    }

    /**
     * Throws unless workWeekId is a Work Week connection of the given calendar.
     */
    private static void validateWorkWeekId(final Context context, final String calendarId, final String workWeekId) throws FoundationException {
        if (!validateEventId(context, calendarId, workWeekId, "Work Week")) {
            throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Invalid work week id specified for modification.  Ensure the event is a work week belonging to the specified calendar id.", context.getLocale()));
        }
    }

    private static void validateExceptionId(final Context context, final String calendarId, final String exceptionId) throws FoundationException {
        if (!validateEventId(context, calendarId, exceptionId, "Exception")) {
            throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Invalid id specified for modification or deletion of calendar exception event.  Ensure the event is an exception belonging to the specified calendar id.", context.getLocale()));
        }
    }

    /**
     * Ids containing a single quote or backslash are refused before being placed inside quotes in
     * the where clause. Otherwise it expands from the calendar along event connections of the
     * given type whose physical id or id equals eventId, and returns true when any is found.
     */
    private static boolean validateEventId(final Context context, final String calendarId, final String eventId, final String eventType) throws FoundationException {
        if (eventId == null || eventId.indexOf('\'') != -1 || eventId.indexOf('\\') != -1) {
            return false;
        }
        final List<Selectable> list = new ArrayList<Selectable>(1);
        list.add(SELECTABLE_REL_ID);
        String where = "attribute[" + WorkCalendar.ATTRIBUTE_EVENT_TYPE + "] == '" + eventType + "'";
        where = where + " && (physicalid == '" + eventId + "' || id == '" + eventId + "')";
        final ExpandData expToEvents = new ExpandData();
        expToEvents.setRelationshipPattern(WorkCalendar.RELATIONSHIP_CALENDAR_EVENT);
        expToEvents.setGetFrom(true);
        expToEvents.setRelationshipWhere(where);
        final Dataobject calendar = new Dataobject();
        calendar.setId(calendarId);
        return !ObjectUtil.expand(context, calendar, expToEvents, list).getDataobjects().isEmpty();
    }

    /**
     * Finds the event object that the calendar's event connections point to, reading one
     * connection only. Results are cached per context in a map keyed by calendar id. A calendar
     * made by createCalendar has seven work-week connections, so a first result exists for it.
     */
    private static String getCalendarEventObject(final Context context, final String calendarId) throws FoundationException {
        DataelementMap calendarEventIds = (DataelementMap) com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.getAttribute(context, "KEY_CALENDAR_EVENT_ID");
        if (calendarEventIds == null) {
            calendarEventIds = new DataelementMap();
            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.setAttribute(context, "KEY_CALENDAR_EVENT_ID", (Object) calendarEventIds);
        }
        String calendarEventId = (String) calendarEventIds.get(calendarId);
        if (calendarEventId == null) {
            final List<Selectable> list = new ArrayList<Selectable>();
            list.add(ServiceConstants.SELECTABLE_OBJECTID);
            final Dataobject calendar = new Dataobject();
            calendar.setId(calendarId);
            final ExpandData expToEvent = new ExpandData();
            expToEvent.setRelationshipPattern(WorkCalendar.RELATIONSHIP_CALENDAR_EVENT);
            expToEvent.setGetFrom(true);
            expToEvent.setLimit(Short.valueOf((short) 1));
            final Datacollection result = ObjectUtil.expand(context, calendar, expToEvent, list);
            final Dataobject event = result.getDataobjects().get(0);
            calendarEventId = event.getId();
            calendarEventIds.put(calendarId, calendarEventId);
        }
        return calendarEventId;
    }

    /**
     * When a type is supplied, working hours are recomputed from it: Working keeps validated hours
     * or falls back to 0800-1700 when none are given, and other types get empty hours. Without a
     * type, non-empty hours are validated. The caller's map is changed in place and written to the
     * connection as is.
     */
    public static void modifyWorkWeekEvent(final Context context, final String calendarId, final String workWeekId, final Map<String, String> attributes) throws FoundationException {
        validateWorkWeekId(context, calendarId, workWeekId);
        final String workDayType = attributes.get(WorkCalendar.ATTRIBUTE_EVENT_WORK_DAY_TYPE);
        final String workDayHours = attributes.get(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS);
        if (workDayType != null) {
            final String hours = checkWorkDayWorkingHours(context, workDayType, workDayHours, null);
            attributes.put(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS, hours);
        } else if (workDayHours != null && !workDayHours.isEmpty()) {
            attributes.put(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS, validateWorkingHours(context, workDayHours));
        }
        ObjectEditUtil.modifyConnection(context, workWeekId, attributes, false);
    }

    /**
     * Makes one calendar-event connection per entry, storing the day name, the 1-based index as
     * Title, the type and the hours. Each new connection id is written back into the entry's rel
     * id, so the caller's list then identifies the created events.
     */
    private static void createInitialWorkWeekEvents(final Context context, final String calendarId, final String calendarEventId, final List<Dataobject> workWeekEvents) throws FoundationException {
        final Map<String, String> eventMap = new HashMap<String, String>();
        for (final Dataobject workWeekEvent : workWeekEvents) {
            // The map is reused across entries, so it is cleared each pass to keep the previous
            // day's values out.
            eventMap.clear();
            eventMap.put(WorkCalendar.ATTRIBUTE_EVENT_TYPE, "Work Week");
            eventMap.put(WorkCalendar.ATTRIBUTE_EVENT_DAY_OF_WEEK, DataelementMapAdapter.getDataelementValue(workWeekEvent, "dayOfWeek"));
            eventMap.put(WorkCalendar.ATTRIBUTE_TITLE, DataelementMapAdapter.getDataelementValue(workWeekEvent, "trans_dayOfWeekIndex"));
            eventMap.put(WorkCalendar.ATTRIBUTE_EVENT_WORK_DAY_TYPE, DataelementMapAdapter.getDataelementValue(workWeekEvent, "workdayType"));
            eventMap.put(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS, DataelementMapAdapter.getDataelementValue(workWeekEvent, "workingHours"));
            workWeekEvent.setRelId(ObjectEditUtil.connect(context, calendarId, WorkCalendar.RELATIONSHIP_CALENDAR_EVENT, calendarEventId, eventMap, false));
        }
    }

    /**
     * Normalizes the caller's list in place: entries with an unknown or repeated day name are
     * removed, the rest get their index, type and hours, and missing days are appended. Example:
     * Monday, Funday, Monday, Tuesday keeps the first Monday (index 2) and Tuesday (index 3), then
     * adds Sunday and Wednesday to Saturday, giving seven entries.
     */
    private static void checkInitialWorkWeekEvents(final Context context, final List<Dataobject> workWeekEvents, final String workingHours) throws FoundationException {
        final List<Integer> dayList = new ArrayList<Integer>();
        for (int i = 0; i < workWeekEvents.size(); ++i) {
            final Dataobject event = workWeekEvents.get(i);
            final String dayOfWeek = DataelementMapAdapter.getDataelementValue(event, "dayOfWeek");
            final int dayIndex = WorkCalendar.DAYS_OF_WEEK.indexOf(dayOfWeek);
            if (dayIndex == -1 || dayList.indexOf(dayIndex) != -1) {
                // Decrementing i after a removal makes the loop revisit the position the next
                // entry has shifted into.
                workWeekEvents.remove(i--);
            } else {
                dayList.add(dayIndex);
                DataelementMapAdapter.setDataelementValue(event, "trans_dayOfWeekIndex", String.valueOf(dayIndex + 1));
                checkWorkDayType(event);
                checkWorkingHours(context, event, workingHours);
            }
        }
        addMissingWorkWeekDay(context, workWeekEvents, dayList, workingHours);
    }

    /**
     * A missing or unrecognized type, compared case-sensitively, defaults by day: Saturday and
     * Sunday become Non Working and all other days Working. A valid supplied type is kept.
     */
    private static void checkWorkDayType(final Dataobject event) {
        final String dayOfWeek = DataelementMapAdapter.getDataelementValue(event, "dayOfWeek");
        final String workDayType = DataelementMapAdapter.getDataelementValue(event, "workdayType");
        if (workDayType == null || (!"Working".equals(workDayType) && !"Non Working".equals(workDayType))) {
            DataelementMapAdapter.setDataelementValue(event, "workdayType", (WorkCalendar.DEFAULT_NON_WORKING_DAYS.indexOf(dayOfWeek) != -1) ? "Non Working" : "Working");
        }
    }

    /**
     * Replaces the entry's hours with the result for its type, using the calendar-level
     * workingHours as the fallback.
     */
    private static void checkWorkingHours(final Context context, final Dataobject event, final String workingHours) throws FoundationException {
        final String workDayType = DataelementMapAdapter.getDataelementValue(event, "workdayType");
        final String workDayHours = DataelementMapAdapter.getDataelementValue(event, "workingHours");
        DataelementMapAdapter.setDataelementValue(event, "workingHours", checkWorkDayWorkingHours(context, workDayType, workDayHours, workingHours));
    }

    /**
     * Working with no hours gives workingHours, or 0800-1700 when that is also null, without
     * validating the fallback. Working with hours returns them validated and padded. Any other
     * type gives an empty string.
     */
    private static String checkWorkDayWorkingHours(final Context context, final String workDayType, final String workDayHours, final String workingHours) throws FoundationException {
        String newWorkDayHours;
        if ("Working".equals(workDayType)) {
            if (workDayHours == null) {
                newWorkDayHours = ((workingHours != null) ? workingHours : "0800-1700");
            } else {
                newWorkDayHours = validateWorkingHours(context, workDayHours);
            }
        } else {
            newWorkDayHours = "";
        }
        return newWorkDayHours;
    }

    /**
     * Appends an entry for each 0-based day index not in dayList, in Sunday-first order, with the
     * same type and hours defaults as supplied days.
     */
    private static void addMissingWorkWeekDay(final Context context, final List<Dataobject> workWeekEvents, final List<Integer> dayList, final String workingHours) throws FoundationException {
        for (int i = 0; i < WorkCalendar.DAYS_OF_WEEK.size(); ++i) {
            if (dayList.indexOf(i) == -1) {
                final String dayOfWeek = WorkCalendar.DAYS_OF_WEEK.get(i);
                final Dataobject event = new Dataobject();
                workWeekEvents.add(event);
                DataelementMapAdapter.setDataelementValue(event, "dayOfWeek", dayOfWeek);
                DataelementMapAdapter.setDataelementValue(event, "trans_dayOfWeekIndex", String.valueOf(i + 1));
                checkWorkDayType(event);
                checkWorkingHours(context, event, workingHours);
            }
        }
    }

    /**
     * A new calendar needs a non-empty name; on a modify, a null or empty name skips the check.
     * Otherwise the name is looked up among the company's calendars, excluding the calendar being
     * edited by both physical id and id. Any match counts as a duplicate.
     */
    private static void checkCalendarNameUniqueness(final Context context, final String name, final String calendarId) throws FoundationException {
        if (name == null || name.isEmpty()) {
            if (calendarId == null) {
                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "No name specified.  Calendar name is required for creating a new calendar.", context.getLocale()));
            }
        } else {
            final List<Selectable> list = new ArrayList<Selectable>(1);
            list.add(ServiceConstants.SELECTABLE_ID);
            String where = "name == " + quoteWhereValue(name);
            if (calendarId != null) {
                where = where + " && physicalid != " + quoteWhereValue(calendarId) + " && id != " + quoteWhereValue(calendarId);
            }
            if (!getCompanyCalendars(context, list, where).getDataobjects().isEmpty()) {
                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Work Calendar with same name already exists.", context.getLocale()));
            }
        }
    }

    /**
     * A new exception needs a non-empty name. On a modify, a null name skips the check but an
     * empty one is refused. Otherwise it searches this calendar's Exception connections for the
     * same Title, excluding the one being edited.
     */
    private static void checkExceptionNameUniqueness(final Context context, final String name, final String calendarId, final String exceptionId) throws FoundationException {
        if (name == null || name.isEmpty()) {
            if (exceptionId == null) {
                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "No name specified for Calendar event name which is required for creating an exception.", context.getLocale()));
            }
            if (name != null) {
                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Empty name specified for Calendar event name which is required for naming an exception.", context.getLocale()));
            }
        } else {
            final List<Selectable> list = new ArrayList<Selectable>(1);
            list.add(SELECTABLE_REL_ID);
            String where = "attribute[" + WorkCalendar.ATTRIBUTE_EVENT_TYPE + "] == 'Exception' && attribute[" + WorkCalendar.ATTRIBUTE_TITLE + "] == " + quoteWhereValue(name);
            if (exceptionId != null) {
                where = where + " && physicalid != " + quoteWhereValue(exceptionId) + " && id != " + quoteWhereValue(exceptionId);
            }
            final ExpandData expToExceptions = new ExpandData();
            expToExceptions.setRelationshipPattern(WorkCalendar.RELATIONSHIP_CALENDAR_EVENT);
            expToExceptions.setRelationshipWhere(where);
            expToExceptions.setGetFrom(true);
            final Dataobject calendar = new Dataobject();
            calendar.setId(calendarId);
            if (!ObjectUtil.expand(context, calendar, expToExceptions, list).getDataobjects().isEmpty()) {
                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "TeamCentral", "Duplicate name encountered.  Calendar event name already exists.", context.getLocale()));
            }
        }
    }

    /**
     * Chooses quoting for a where value: abc becomes 'abc', and O'Brien, which holds a single
     * quote, is wrapped in double quotes instead. With both quote kinds present, backslashes are
     * doubled first and single quotes escaped after, so the added escapes are not doubled again.
     */
    private static String quoteWhereValue(final String value) {
        if (value.indexOf('\'') < 0) {
            return "'" + value + "'";
        }
        if (value.indexOf('"') < 0) {
            return "\"" + value + "\"";
        }
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    /**
     * Delegates to LicenseUtil with the license key; it is called only from createCalendar, before
     * anything is created.
     */
    private static void checkCalendarLicense(final Context context) throws FoundationException {
        LicenseUtil.checkLicenseReserved(context, "ENO_CBS_TP");
    }

    /**
     * Maps First to Fourth, ignoring case, to 1 to 4. Any other text, including null or Last,
     * gives -1.
     */
    protected static int getWeekOfMonth(final String monthInput) {
        int outputInt = -1;
        if ("First".equalsIgnoreCase(monthInput)) {
            outputInt = 1;
        } else if ("Second".equalsIgnoreCase(monthInput)) {
            outputInt = 2;
        } else if ("Third".equalsIgnoreCase(monthInput)) {
            outputInt = 3;
        } else if ("Fourth".equalsIgnoreCase(monthInput)) {
            outputInt = 4;
        }
        return outputInt;
    }

}
