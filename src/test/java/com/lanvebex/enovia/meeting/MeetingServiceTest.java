/*
 * run packs a ServiceParameters for bps.meeting, with an empty argument map and the given data
 * objects, and calls the named MeetingService method through Runner. Every test expects a refusal.
 * The two refusal helpers run the call, fail the test if it returns, and turn the exception chain
 * into text. The attendee form keeps only each cause's description, while the method form adds
 * every stack frame's class and method, so a test can tell which check stopped the call.
 */
package com.lanvebex.enovia.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;

import matrix.db.JPO;
import matrix.db.Store;

import start.Runner;

/** The meeting service program (the JPO behind bps.meeting), run through the program runner. */
public class MeetingServiceTest {

    private static Object run(String method, Dataobject... objects) throws Exception {
        ServiceParameters parameters = new ServiceParameters();
        parameters.setServiceName("bps.meeting");
        // An empty ArgMap, so the program gets no service arguments beyond the data collection.
        parameters.setServiceArgs(new ArgMap());
        Datacollection collection = new Datacollection();
        for (Dataobject object : objects) {
            collection.getDataobjects().add(object);
        }
        parameters.setDatacollection(collection);
        // The whole ServiceParameters object is packed as the program's argument.
        return Runner.run(MeetingService.class.getName(), method, JPO.packArgs(parameters));
    }

    private static Store.Obj meeting(String state) {
        Store.Obj meeting = Store.get().create("Meeting", "mtg-" + UUID.randomUUID(), "-", "Meeting", "vplm", "creator");
        meeting.state = state;
        return meeting;
    }

    /**
     * An attendee change is the person's data object, with the meeting as its parent and the
     * action saying what to do.
     */
    private static Dataobject attendee(String personId, String meetingId, UpdateActions action) {
        Dataobject parent = new Dataobject();
        parent.setId(meetingId);
        Dataobject attendee = new Dataobject();
        attendee.setId(personId);
        attendee.setParent(parent);
        attendee.setUpdateAction(action);
        return attendee;
    }

    private static String cause(Throwable e) {
        StringBuilder text = new StringBuilder();
        for (Throwable t = e; t != null; t = t.getCause()) {
            text.append(t).append('\n');
        }
        return text.toString();
    }

    /** A completed meeting refuses attendee changes before anything else; an open one goes on to the connection, which the foundation licence stops. */
    @Test
    public void aCompletedMeetingTakesNoAttendeeChanges() throws Exception {
        Store.Obj person = Store.get().create("Person", "att-" + UUID.randomUUID(), "-", "Person", "vplm", "creator");
        // Complete meeting: the completed-meeting refusal comes first, so the licence check is
        // never reached.
        String completed = refusal(attendee(person.id, meeting("Complete").id, UpdateActions.CONNECT));
        assertTrue(completed, completed.contains("UpdateMeetingAttendeeOnCompletedMeeting"));
        assertFalse(completed, completed.contains("WidgetNoAccess"));

        // The Create state passes the completed check and is stopped later, at the connection.
        String open = refusal(attendee(person.id, meeting("Create").id, UpdateActions.CONNECT));
        assertTrue(open, open.contains("WidgetNoAccess"));
        assertFalse(open, open.contains("UpdateMeetingAttendeeOnCompletedMeeting"));
        // Neither call left an Assigned Meetings link on the person.
        assertTrue(Store.get().rels(person.id, "Assigned Meetings", true).isEmpty());
    }

    /** The program's create, list and agenda functions reach the built Meeting's forms, whose licence refuses before the store is touched. */
    @Test
    public void theMeetingFunctionsStopAtTheMeetingLicence() throws Exception {
        Store.Obj meeting = meeting("Create");
        Dataobject listed = new Dataobject();
        listed.setId(meeting.id);
        Dataobject created = new Dataobject();
        created.setUpdateAction(UpdateActions.CREATE);
        // Counted after meeting() above, so the count includes that meeting; equal counts
        // afterwards show the create call made none.
        int meetings = Store.get().find("Meeting", "*", "*", "*", "*").size();
        // getMeetings is called with no data objects at all.
        for (String refused : new String[] {refusal("updateMeetings", created), refusal("getMeetings"),
            refusal("getAgendaItems", listed), refusal("getMeetingAttachments", listed)}) {
            // Matched on a stack frame's class and method, which only the method form of refusal
            // records.
            assertTrue(refused, refused.contains("Meeting.checkMeetingLicense"));
        }
        assertEquals(meetings, Store.get().find("Meeting", "*", "*", "*", "*").size());
    }

    private static String refusal(String method, Dataobject... objects) throws Exception {
        try {
            run(method, objects);
        } catch (Exception e) {
            StringBuilder text = new StringBuilder();
            for (Throwable t = e; t != null; t = t.getCause()) {
                text.append(t).append('\n');
                // Each frame is written as class name, a dot, then method name.
                for (StackTraceElement frame : t.getStackTrace()) {
                    text.append(frame.getClassName()).append('.').append(frame.getMethodName()).append('\n');
                }
            }
            return text.toString();
        }
        fail(method + " was not refused");
        return null;
    }

    private static String refusal(Dataobject attendee) throws Exception {
        try {
            run("updateMeetingAttendee", attendee);
        } catch (Exception e) {
            return cause(e);
        }
        fail("the attendee change was not refused");
        return null;
    }
}
