/*
 * Implements the work calendar service operations. Each public method unpacks its string arguments
 * into ServiceParameters, except the two that receive ServiceParameters directly. It then reads
 * through WorkCalendar, ObjectUtil or WorkSchedule, or applies each input object's update action.
 * Update methods walk the data objects and create, modify, delete, connect or disconnect through
 * WorkCalendar, writing new ids back into the input objects. They then call
 * ServiceSave.getUpdatedObjects and return that same input collection.
 */
package com.lanvebex.enovia.workcalendar;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.calnera.apps.domain.util.StringUtil;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class WorkCalendarService implements ServiceConstants {

    /**
     * Keys of data elements read from incoming objects; RELATED_DATA_WORK_WEEK names related data
     * rather than a field.
     */
    private static final String FIELD_NAME = "name";
    private static final String FIELD_DEFAULT_WORKING_HOURS = "defaultWorkingHours";
    private static final String RELATED_DATA_WORK_WEEK = "workweek";
    private static final String FIELD_WORK_DAY_TYPE = "workdayType";
    private static final String FIELD_WORKING_HOURS = "workingHours";

    public static Datacollection getCompanyWorkCalendars(Context ctx, String[] args) throws FoundationException {
        ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        List<Selectable> selects = serviceParams.getSelects();
        Datacollection dcInput = serviceParams.getDatacollection();
        // disable indexbased image.
        serviceParams.getServiceArgs().put("$indexBasedImages", "FALSE");

        Datacollection dcResult = null;
        // The query is chosen from the input objects. None gives the company calendars. Exactly
        // one object whose id is all, in any letter case, runs a type query over every work
        // calendar with a limit of zero. Anything else looks up only the given ids, so an input of
        // all plus one other id has two entries, takes the last branch and treats all as an
        // ordinary id.
        if(dcInput.getDataobjects().isEmpty()) {
            dcResult = WorkCalendar.getCompanyCalendars(ctx, selects, null);
        } else if(dcInput.getDataobjects().size() == 1 && "all".equalsIgnoreCase(dcInput.getDataobjects().get(0).getId())) {
            QueryData qd = new QueryData();
            qd.setTypePattern(WorkCalendar.TYPE_WORK_CALENDAR);
            qd.setLimit(BigInteger.valueOf(0));
            dcResult = ObjectUtil.query(ctx, qd, selects);
        } else {
            dcResult = WorkCalendar.getCalendarsInfo(ctx, dcInput, selects);
        }

        return dcResult;
    }

    /**
     * Applies each object's update action in input order; actions other than create, modify and
     * delete are skipped. The returned collection is the input, with created ids filled in and
     * deleted ids cleared.
     */
    public static Datacollection updateWorkCalendars(Context ctx, String[] args) throws FoundationException {
        ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection dcInput = serviceParams.getDatacollection();
        // disable indexbased image.
        serviceParams.getServiceArgs().put("$indexBasedImages", "FALSE");

        // One map is reused across objects, so each branch that fills it clears it first;
        // otherwise attributes from the previous calendar would carry into the next one.
        Map<String, String> attributesMap = new HashMap<>(5);
        for (Dataobject dataObjInput : dcInput.getDataobjects()) {
            UpdateActions action = dataObjInput.getUpdateAction();
            String calId = dataObjInput.getId();

            if (UpdateActions.CREATE.equals(action)) {
                attributesMap.clear();
                // fillUpdates adds this object's autosave field values. The name and default
                // working hours are read separately and passed as their own arguments, together
                // with the object's workweek related data.
                ServiceDataFunctions.fillUpdates(ctx, dataObjInput, serviceParams.getAutosaveFields(), attributesMap);
                String calName = DataelementMapAdapter.getDataelementValue(dataObjInput, FIELD_NAME);
                String defaWorkingHours = DataelementMapAdapter.getDataelementValue(dataObjInput, FIELD_DEFAULT_WORKING_HOURS);
                calId = WorkCalendar.createCalendar(ctx, calName, attributesMap, RelateddataMapAdapter.getRelatedData(dataObjInput, RELATED_DATA_WORK_WEEK), defaWorkingHours);
                // Writing the new id back lets the returned collection and the later save step
                // refer to the created calendar.
                dataObjInput.setId(calId);
            }
            else if (UpdateActions.MODIFY.equals(action)) {
                attributesMap.clear();
                ServiceDataFunctions.fillUpdates(ctx, dataObjInput, serviceParams.getAutosaveFields(), attributesMap);
                String calName = DataelementMapAdapter.getDataelementValue(dataObjInput, FIELD_NAME);
                // On modify the name travels inside the attribute map under the plain key name,
                // whereas create passes it as a separate argument.
                attributesMap.put("name",  calName);

                WorkCalendar.modifyCalendar(ctx, calId, attributesMap);
                // Week-day edits run after the calendar attributes are written, using the id from
                // this same input object.
                updateCalendarWorkWeek(ctx, dataObjInput, serviceParams);
            }
            else if (UpdateActions.DELETE.equals(action)) {
                WorkCalendar.deleteCalendar(ctx, calId);
                // Clearing the id marks the calendar as removed in the returned collection.
                dataObjInput.setId(null);
            }
        }

        // Runs once after all actions are applied. This method passes the modeler's prefix, while
        // the location and exception updates pass the request's service reference name.
        ServiceSave.getUpdatedObjects(ctx, WorkCalendarModeler.E6W_Service, serviceParams);
        return dcInput;
    }

    /**
     * Only workweek entries flagged MODIFY are written. Each sets the work day type and working
     * hours of one week event, addressed by the calendar id and the entry's own id, so week days
     * are never added or removed here.
     */
    private static void updateCalendarWorkWeek(Context ctx, Dataobject dataObjInput, ServiceParameters serviceParams) throws FoundationException {

        Map<String, String> attributesMap = new HashMap<>(5);
        List<Dataobject> calendarWeekDays = RelateddataMapAdapter.getRelatedData(dataObjInput, RELATED_DATA_WORK_WEEK);
        for (Dataobject dataObjInput1 : calendarWeekDays) {
            UpdateActions action = dataObjInput1.getUpdateAction();

            if (UpdateActions.MODIFY.equals(action)) {
                attributesMap.clear();
                String workDayType = DataelementMapAdapter.getDataelementValue(dataObjInput1, FIELD_WORK_DAY_TYPE);
                attributesMap.put(WorkCalendar.ATTRIBUTE_EVENT_WORK_DAY_TYPE, workDayType);
                String workingHours = DataelementMapAdapter.getDataelementValue(dataObjInput1, FIELD_WORKING_HOURS);
                attributesMap.put(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS, workingHours);

                WorkCalendar.modifyWorkWeekEvent(ctx, dataObjInput.getId(), dataObjInput1.getId(), attributesMap);
            }
        }
    }

    /**
     * Passes the input calendars and the requested selects straight to WorkCalendar, with no
     * per-object checks.
     */
    public static Datacollections getWorkCalendarWorkWeek(Context ctx, String[] args) throws FoundationException {
        ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        List<Selectable> selects = serviceParams.getSelects();

        return WorkCalendar.getCalendarWorkWeekEvents(ctx, serviceParams.getDatacollection(), selects);
    }

    public static Datacollections getWorkCalendarExceptions(Context ctx, String[] args) throws FoundationException{
        ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        List<Selectable> selects = serviceParams.getSelects();

        return WorkCalendar.getCalendarExceptionEvents(ctx, serviceParams.getDatacollection(), selects);
    }

    /**
     * The years service argument is split on commas, so a value holding two years separated by a
     * comma becomes a two-element list. A fresh WorkSchedule computes occurrences of the given
     * exception objects for those years.
     */
    public static Datacollection getExceptionOccurrences(Context ctx, ServiceParameters serviceParams) throws FoundationException {
        Datacollection execptionDcs = serviceParams.getDatacollection();
        String fromYearsStr = serviceParams.getServiceArgs().get("years");
        StringList years = StringUtil.split(fromYearsStr, ",");
        return new WorkSchedule().getOccurrences(ctx, execptionDcs.getDataobjects(), years);
    }

    public static Datacollection getWorkCalendarExceptionsInfo(Context ctx, String[] args) throws FoundationException {
        ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        List<Selectable> selects = serviceParams.getSelects();

        return WorkCalendar.getCalendarEventsInfo(ctx, serviceParams.getDatacollection(), selects);
    }

    /**
     * Each input object is a location whose parent is the calendar. Create and connect both link
     * it, while delete and disconnect both unlink it. Every entry needs a parent, because the
     * parent's id is read before the action is checked.
     */
    public static Datacollection updateWorkCalendarLocations(Context ctx, String[] args) throws FoundationException {
        ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);

        Datacollection dcInput = serviceParams.getDatacollection();
        for (Dataobject dataObjInput : dcInput.getDataobjects()) {
            UpdateActions action = dataObjInput.getUpdateAction();
            Dataobject parentCal = dataObjInput.getParent();
            String locationId = dataObjInput.getId();
            String calId = parentCal.getId();

            if (UpdateActions.CREATE.equals(action) || UpdateActions.CONNECT.equals(action)) {
                WorkCalendar.addCalendarLocation(ctx, calId, locationId);
            }
            else if (UpdateActions.DELETE.equals(action) || UpdateActions.DISCONNECT.equals(action)) {
                WorkCalendar.removeCalendarLocation(ctx, calId, locationId);
            }
        }

        ServiceSave.getUpdatedObjects(ctx, serviceParams.getServiceReferenceName(), serviceParams);
        return dcInput;
    }

    public static Datacollection updateWorkCalendarExceptions(Context ctx, String[] args) throws FoundationException {
        ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);

        Datacollection dcInput = serviceParams.getDatacollection();
        Map<String, String> attributesMap = new HashMap<>(5);
        for( Dataobject dataObjInput : dcInput.getDataobjects()) {
            UpdateActions action = dataObjInput.getUpdateAction();
            // As with locations, the parent calendar id is read for every entry before the action
            // is checked, so each exception must carry its parent.
            String calId = dataObjInput.getParent().getId();
            String excId = dataObjInput.getId();

            if (UpdateActions.CREATE.equals(action)) {
                populateWorkCalendarExceptionsData(dataObjInput, attributesMap);
                String newEventId = WorkCalendar.createCalendarException(ctx, calId, attributesMap);
                // The created event id replaces the input id so that the returned collection
                // carries it; deleted exceptions keep their ids.
                dataObjInput.setId(newEventId);
            }
            else if (UpdateActions.MODIFY.equals(action)) {
                populateWorkCalendarExceptionsData(dataObjInput, attributesMap);
                WorkCalendar.modifyCalendarException(ctx, calId, excId, attributesMap);
            }
            else if (UpdateActions.DELETE.equals(action)) {
                WorkCalendar.deleteCalendarException(ctx, calId, excId);
            }
        }

        ServiceSave.getUpdatedObjects(ctx, serviceParams.getServiceReferenceName(), serviceParams);
        return dcInput;
    }

    /**
     * Copies twelve exception fields onto their attribute names. The map is cleared after the
     * reads, then every key is put whatever the lookup returned. A field missing from the input is
     * therefore written with that result instead of keeping the previous entry's value.
     */
    private static void populateWorkCalendarExceptionsData(Dataobject dataObjInput, Map<String, String> attributesMap) {
        String excTitle = DataelementMapAdapter.getDataelementValue(dataObjInput, "title");
        String excNotes = DataelementMapAdapter.getDataelementValue(dataObjInput, "notes");
        String excType = DataelementMapAdapter.getDataelementValue(dataObjInput, "exceptionType");
        String excStartDate = DataelementMapAdapter.getDataelementValue(dataObjInput, "startDate");
        String excEndDate = DataelementMapAdapter.getDataelementValue(dataObjInput, "endDate");
        String excWorkingHours = DataelementMapAdapter.getDataelementValue(dataObjInput, FIELD_WORKING_HOURS);
        String excFrequency = DataelementMapAdapter.getDataelementValue(dataObjInput, "frequency");
        String excDayOfWeek = DataelementMapAdapter.getDataelementValue(dataObjInput, "dayOfWeek");
        String excDaysOfWeek = DataelementMapAdapter.getDataelementValue(dataObjInput, "daysOfWeek");
        String excWeekOfMonth = DataelementMapAdapter.getDataelementValue(dataObjInput, "weekOfMonth");
        String excDayOfMonth = DataelementMapAdapter.getDataelementValue(dataObjInput, "dayOfMonth");
        String excMonthOfYear = DataelementMapAdapter.getDataelementValue(dataObjInput, "monthOfYear");

        attributesMap.clear();
        attributesMap.put(WorkCalendar.ATTRIBUTE_TITLE, excTitle);
        attributesMap.put(WorkCalendar.ATTRIBUTE_NOTES, excNotes);
        attributesMap.put(WorkCalendar.ATTRIBUTE_EVENT_EXCEPTION_TYPE, excType);
        attributesMap.put(WorkCalendar.ATTRIBUTE_START_DATE, excStartDate);
        attributesMap.put(WorkCalendar.ATTRIBUTE_END_DATE, excEndDate);
        attributesMap.put(WorkCalendar.ATTRIBUTE_EVENT_WORKING_HOURS, excWorkingHours);
        attributesMap.put(WorkCalendar.ATTRIBUTE_EVENT_FREQUENCY, excFrequency);
        attributesMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_WEEK, excDayOfWeek);
        attributesMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAYS_OF_WEEK, excDaysOfWeek);
        attributesMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_WEEK_OF_MONTH, excWeekOfMonth);
        attributesMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_DAY_OF_MONTH, excDayOfMonth);
        attributesMap.put(WorkCalendar.ATTRIBUTE_FREQUENCY_MONTH_OF_YEAR, excMonthOfYear);
    }

    /**
     * Reads the target field name from the JPO arguments, not the service arguments, and hands it
     * with the exception objects to a new WorkSchedule. Nothing is returned, and any value from
     * getNextOccurrence is not used here.
     */
    public static void getNextOccurrenceOfExcpetion(Context ctx, ServiceParameters serviceParams) throws FoundationException {
        String nextEvent = serviceParams.getJpoArgs().get("FieldName");
        Datacollection execptionDcs = serviceParams.getDatacollection();
        WorkSchedule scheduler = new WorkSchedule();
        scheduler.getNextOccurrence(ctx, execptionDcs.getDataobjects(), nextEvent);
    }
}
