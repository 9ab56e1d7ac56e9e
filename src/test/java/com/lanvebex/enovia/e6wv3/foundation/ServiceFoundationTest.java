/*
 * Calls foundation code directly, with no HTTP server in between. JSON text is parsed into a
 * Dataobject, and a Servicedata answer is written back as JSON. Exceptions are mapped by
 * handleRequestError to a status and error texts on the Servicedata, saveData is checked for the
 * order of its refusals, and {argument} macros are filled from an ArgMap.
 */
package com.lanvebex.enovia.e6wv3.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.enovia.e6wv3.foundation.data.ArgMap;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.Servicedata;

import java.util.Locale;

import matrix.db.Context;

import org.junit.Test;

/**
 * The foundation rules the user sync answers with: the JSON of a request and of an answer, the status and texts
 * of a failed request, the save entry's checks before its licence (which the stand-in refuses) and the
 * {argument} macros of the service definitions.
 */
public class ServiceFoundationTest {

    @Test
    public void aRequestBodyGivesItsElementsAndItsRelatedObjects() {
        // Plain members become data elements and an id member becomes the object's id. An array of
        // objects becomes a list of related objects under the member's name, and a boolean is read
        // back as the string true.
        Dataobject body = ServiceJson.parseJsonDataobject(
                "{\"platform\":\"h179-tenant\",\"users\":[{\"id\":\"h179-u1\",\"uid\":\"h179\",\"active\":true}],\"count\":2}");
        assertEquals("h179-tenant", body.get("platform"));
        Dataobject user = body.getRelated("users").get(0);
        assertEquals("h179-u1", user.getId());
        assertEquals("h179", user.get("uid"));
        assertEquals("true", user.getDataelements().getAsString("active"));
        assertEquals(1, body.getRelated("users").size());
    }

    @Test
    public void anAnswerCarriesItsOutcomeItsNamedDataAndItsSummary() {
        // The written answer puts success, the status code and the item count under info; the
        // count is 1 here, the size of the data list. The info text becomes an entry of the error
        // array, and the data is written under the collection name users.
        Servicedata answer = new Servicedata();
        answer.setSuccess(true);
        answer.setStatusCode(207);
        answer.setInfo("h179-note");
        answer.setDataCollectionName("users");
        Dataobject user = new Dataobject("h179-u1");
        user.getDataelements().put("code", "0");
        answer.getData().add(user);
        Dataobject summary = new Dataobject();
        summary.getDataelements().put("total", "1");
        answer.setSummary(summary);
        // an empty summary name puts the summary's members into the root
        answer.setSummaryObjectName("");
        assertEquals("{\"info\":{\"success\":true,\"statusCode\":207,\"items\":1},\"error\":[{\"info\":\"h179-note\"}],"
                + "\"users\":[{\"id\":\"h179-u1\",\"code\":\"0\"}],\"total\":\"1\"}",
                ServiceJson.generateJsonString(answer));
    }

    @Test
    public void aFailedRequestAnswersTheStatusOfItsCause() throws Exception {
        Servicedata noLogin = new Servicedata();
        // A login failure maps to 401, with its message as the error text and success set to
        // FALSE, even with a null context.
        assertEquals(401, ServiceResource.handleRequestError(null, null, noLogin, Locale.US,
                new FoundationException("Login failed for user 'h179'")));
        assertEquals("Login failed for user 'h179'", noLogin.getError());
        assertEquals(Boolean.FALSE, noLogin.isSuccess());

        Context context = new Context("");
        Servicedata userError = new Servicedata();
        // A user exception maps to 400: its first text becomes the error and its second the
        // internal error.
        assertEquals(400, ServiceResource.handleRequestError(null, context, userError, Locale.US,
                new FoundationUserException("h179 bad value", "h179 detail")));
        assertEquals("h179 bad value", userError.getError());
        assertEquals("h179 detail", userError.getInternalError());

        Servicedata systemError = new Servicedata();
        // Any other foundation exception maps to 500, and its message, trimmed of surrounding
        // spaces, goes to the internal error. The error text is only required to be non-empty.
        assertEquals(500, ServiceResource.handleRequestError(null, context, systemError, Locale.US,
                new FoundationException(" h179 broken ")));
        assertEquals("h179 broken", systemError.getInternalError());
        assertTrue(systemError.getError() != null && !systemError.getError().isEmpty());
    }

    @Test
    public void aFailureWithoutAMessageStillAnswersItsStatus() throws Exception {
        Servicedata systemError = new Servicedata();
        // Built from a cause alone, the exception's message is the cause's toString, here
        // java.lang.NullPointerException, and that becomes the internal error.
        assertEquals(500, ServiceResource.handleRequestError(null, new Context(""), systemError, Locale.US,
                new FoundationException(new NullPointerException())));
        assertEquals("java.lang.NullPointerException", systemError.getInternalError());
        assertEquals(Boolean.FALSE, systemError.isSuccess());
    }

    @Test
    public void aSaveNeedsAServiceNameAndThenTheFoundationLicence() throws Exception {
        try (Context context = new Context("", "creator", "creator")) {
            try {
                // With a null Servicedata and empty parameters, the missing service name is what
                // gets reported: a FoundationException with status 500.
                ServiceBase.saveData(context, null, new ServiceParameters());
                fail();
            } catch (FoundationException e) {
                assertEquals(500, e.getStatusCode());
                assertEquals("ServiceBase: Service Name is required.", e.getMessage());
            }
            ServiceParameters parameters = new ServiceParameters();
            parameters.setServiceName("e6w.usersync/");
            try {
                // Once a service name is set, the save goes on to the licence check, which refuses
                // with a FoundationUserException of status 400.
                ServiceBase.saveData(context, new Servicedata(), parameters);
                fail();
            } catch (FoundationUserException e) {
                assertEquals(400, e.getStatusCode());
            }
            // After the refusal the context holds FALSE under the custom data key ENO6WGV_TP and
            // has no open transaction.
            assertEquals("FALSE", context.getCustomData("ENO6WGV_TP"));
            assertTrue(!context.isTransactionActive());
        }
    }

    @Test
    public void macrosTakeTheirArgumentOrTheirDefault() throws Exception {
        ArgMap args = new ArgMap();
        args.put("namePattern", "h179*");
        // {name} takes the argument of that name, and {name::default} falls back to its trimmed
        // default when the argument is absent. The whole expression is trimmed as well, so '{rev::
        // A }' yields 'A'.
        assertEquals("name ~= 'h179*' && rev == 'A'",
                ServiceDataFunctions.substituteMacro(" name ~= '{namePattern}' && rev == '{rev:: A }' ", args));
        // An empty default makes the result null. A macro with neither an argument nor a default
        // throws, naming the macro in braces.
        assertNull(ServiceDataFunctions.substituteMacro("{empty::}", args));
        try {
            ServiceDataFunctions.substituteMacro("{h179missing}", args);
            fail();
        } catch (FoundationException e) {
            assertEquals("Service Parameter not found: {h179missing}", e.getMessage());
        }
    }
}
