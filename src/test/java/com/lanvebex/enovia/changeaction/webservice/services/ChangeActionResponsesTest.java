package com.lanvebex.enovia.changeaction.webservice.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionIdDoesNotExistException;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionTypeNotCompliantException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionLicensingException;

import jakarta.ws.rs.core.Response;
import matrix.db.Context;

/**
 * The error mapping of the change action services: each kind of failure gets its own error code and status, the
 * messages are escaped for JSON, and the session's notices win over the exception's message after the open
 * transaction is aborted.
 */
public class ChangeActionResponsesTest {

    @Test
    public void eachKindOfFailureHasItsOwnCodeAndStatus() throws Exception {
        Response licence = ChangeActionResponses.buildKoResponseFromException(
                new ChangeActionLicensingException("no \"CHG\" licence"));
        Response missing = ChangeActionResponses.buildKoResponseFromException(
                new ChangeActionIdDoesNotExistException("no such change"));
        Response wrongType = ChangeActionResponses.buildKoResponseFromException(
                new ChangeActionTypeNotCompliantException("not a change action"));
        Response other = ChangeActionResponses.buildKoResponseFromException(new IllegalStateException("a/b"));

        // Licensing is the only failure shown here that gets 401, and the same number appears as
        // errorID.
        assertEquals(401, licence.getStatus());
        assertEquals("{ \"errorID\": 401, \"errorMessage\": \"no \\\"CHG\\\" licence\" }", licence.getEntity());
        assertEquals(500, missing.getStatus());
        // A missing id gets errorID 7 and a wrong type gets 5. Both keep status 500.
        assertEquals("{ \"errorID\": 7, \"errorMessage\": \"no such change\" }", missing.getEntity());
        assertEquals(500, wrongType.getStatus());
        assertEquals("{ \"errorID\": 5, \"errorMessage\": \"not a change action\" }", wrongType.getEntity());
        assertEquals(500, other.getStatus());
        // Any other exception gets errorID 1. The "/" comes out escaped as "\/".
        assertEquals("{ \"errorID\": 1, \"errorMessage\": \"a\\/b\" }", other.getEntity());
    }

    @Test
    public void theSessionNoticesReplaceTheMessageAndTheTransactionIsAborted() throws Exception {
        Context context = new Context("htp-host");
        // start(true) opens a transaction, and the error path must abort it.
        context.start(true);
        // Once notices are present, they replace the exception's message entirely.
        context.addClientTask(0, "first notice");
        context.addClientTask(0, "second \"notice\"");

        Response response = ChangeActionResponses.buildKoResponseFromException(context,
                new IllegalStateException("hidden by the notices"));

        assertEquals(500, response.getStatus());
        // Each notice ends with "<br>", the last one too, and quotes inside a notice are escaped.
        assertEquals("{ \"errorID\": 1, \"errorMessage\": \"first notice<br>second \\\"notice\\\"<br>\" }",
                response.getEntity());
        assertFalse(context.isTransactionActive());
        // The notices are cleared, so they cannot reach a later response.
        assertTrue(context.getClientTasks().isEmpty());
    }
}
