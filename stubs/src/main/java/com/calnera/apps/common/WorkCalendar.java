/*
 * Stand-in for the PLM platform's work calendar bean: a "Work Calendar" business object of the in-memory Store,
 * its events each an "Event" object connected from it by a "Calendar Event" connection that holds the event's
 * attributes.
 */
package com.calnera.apps.common;

import java.util.Map;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.db.Store;

public class WorkCalendar extends DomainObject {

    public static final String TYPE_WORK_CALENDAR = "Work Calendar";
    public static final String RELATIONSHIP_CALENDAR_EVENT = "Calendar Event";

    public WorkCalendar() {
        super();
    }

    public WorkCalendar(String objectId) {
        super(objectId);
    }

    /** Every work calendar of the store, each a WorkCalendar. */
    public static MapList getCalendars(Context context) throws FrameworkException {
        MapList calendars = new MapList();
        for (Store.Obj calendar : Store.get().find(TYPE_WORK_CALENDAR, null, null, null, null)) {
            calendars.add(new WorkCalendar(calendar.id));
        }
        return calendars;
    }

    /** Adds an event with the attributes (Title first among them) to this calendar. */
    public void createEvent(Context context, Map attributes) throws FrameworkException {
        Store store = Store.get();
        Store.Obj calendar = store.object(getObjectId());
        if (calendar == null) {
            throw new FrameworkException("No work calendar with id '" + getObjectId() + "'");
        }
        Object title = attributes.get(CalendarEventRelationship.ATTRIBUTE_TITLE);
        Store.Obj event = store.create("Event", title == null ? "" : title.toString(), "", "", calendar.vault, context.getUser());
        Store.Rel rel = store.connect(RELATIONSHIP_CALENDAR_EVENT, calendar.id, event.id, context.getUser());
        synchronized (store) {
            attributes.forEach((name, value) -> rel.attributes.put(String.valueOf(name), String.valueOf(value)));
        }
    }
}
