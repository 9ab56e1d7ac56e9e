package com.lanvebex.enovia.performance_spec.dao.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import matrix.db.Context;

/** The message a failed characteristic update answers: the UX message the server queued for the client, if any. */
public class PerformanceSpecInternalExceptionTest {

    @Test
    public void theQueuedUXMessageIsFoundPastOtherTasksAndReadOnce() throws Exception {
        Context context = new Context("");
        context.addClientTask(1, "Object modified");
        context.addClientTask(3, "#FSMP#{\"type\":\"UXMessage\",\"data\":{\"message\":\"You cannot modify this characteristic\"}}");
        PerformanceSpecInternalException failure = new PerformanceSpecInternalException();
        assertEquals("You cannot modify this characteristic", failure.getUXMessage(context));
        assertNull(failure.getUXMessage(context));
    }
}
