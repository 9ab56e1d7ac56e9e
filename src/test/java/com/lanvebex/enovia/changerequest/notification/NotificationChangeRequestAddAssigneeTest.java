/*
 * Runs two add-assignee notifications through computeListOfNotification against one shared list,
 * in the order a caller would for successive history entries.
 */
package com.lanvebex.enovia.changerequest.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;

import org.junit.Test;

/** The batching of add-assignee notifications of a change request (one per history entry) into one notification. */
public class NotificationChangeRequestAddAssigneeTest {

    @Test
    public void aLaterNotificationGivesItsUsersToTheListedOne() throws Exception {
        List<ICommonNotification> notifications = new ArrayList<>();
        NotificationChangeRequestAddAssignee first = new NotificationChangeRequestAddAssignee(null, Arrays.asList("Ann"));
        NotificationChangeRequestAddAssignee second = new NotificationChangeRequestAddAssignee(null, Arrays.asList("Bob"));

        // The first call finds the list empty and adds itself.
        first.computeListOfNotification(null, notifications);
        // The second call finds a notification already listed and merges its users into that one
        // instead of adding itself.
        second.computeListOfNotification(null, notifications);

        assertEquals(1, notifications.size());
        assertSame(first, notifications.get(0));
        // Compared as a set, so the order of the merged users isn't checked; Ann and Bob both end
        // up on the first notification.
        assertEquals(new HashSet<>(Arrays.asList("Ann", "Bob")), first._crUsers);
    }
}
