package com.lanvebex.enovia.meeting;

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
        parameters.setServiceArgs(new ArgMap());
        Datacollection collection = new Datacollection();
        for (Dataobject object : objects) {
            collection.getDataobjects().add(object);
        }
        parameters.setDatacollection(collection);
        return Runner.run(MeetingService.class.getName(), method, JPO.packArgs(parameters));
    }

    private static Store.Obj meeting(String state) {
        Store.Obj meeting = Store.get().create("Meeting", "mtg-" + UUID.randomUUID(), "-", "Meeting", "vplm", "creator");
        meeting.state = state;
        return meeting;
    }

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
        String completed = refusal(attendee(person.id, meeting("Complete").id, UpdateActions.CONNECT));
        assertTrue(completed, completed.contains("UpdateMeetingAttendeeOnCompletedMeeting"));
        assertFalse(completed, completed.contains("WidgetNoAccess"));

        String open = refusal(attendee(person.id, meeting("Create").id, UpdateActions.CONNECT));
        assertTrue(open, open.contains("WidgetNoAccess"));
        assertFalse(open, open.contains("UpdateMeetingAttendeeOnCompletedMeeting"));
        assertTrue(Store.get().rels(person.id, "Assigned Meetings", true).isEmpty());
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
