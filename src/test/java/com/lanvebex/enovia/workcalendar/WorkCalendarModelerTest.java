/*
 * Checks the work calendar modeler in two ways. Over HTTP, a malformed body is refused with 400
 * and the InvalidJson error key. Directly, WorkCalendar.modifyCalendar is called with a context
 * that carries a company object. The second test links two calendars to one company and tries to
 * give one of them the other's name, which must throw FoundationUserException. The name contains
 * apostrophes, so the duplicate check must still find the clash when the name needs quoting.
 */
package com.lanvebex.enovia.workcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;
import matrix.db.Store;
import start.TestServer;

/** The work calendars modeler (jakarta) at /resources/v1/modeler/workcalendars: it hands each request to the e6w service e6w.workcalendars. */
public class WorkCalendarModelerTest {

    /**
     * Sends as creator with the given password, asking for and sending JSON; unlike the rich text
     * helper, it takes the full path.
     */
    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void aCalendarThatIsNotJsonIsRejectedBeforeTheService() throws Exception {
        // The body stops right after an open bracket, so parsing fails before any calendar logic
        // runs.
        HttpResponse<String> response = send("PUT", "/resources/v1/modeler/workcalendars", "{\"data\":[", "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Error.InvalidJson\""));
    }

    @Test
    public void aNameWithQuotesIsFoundTakenByTheCompanysOtherCalendar() throws Exception {
        Context context = new Context("", "creator", "creator");
        Store store = Store.get();
        String name = "Smith's and Jones's calendar " + System.nanoTime();
        Store.Obj company = store.create("Company", "h63q company " + System.nanoTime(), "-", "Organization", "eService Production", "creator");
        Store.Obj calendar = store.create(WorkCalendar.TYPE_WORK_CALENDAR, name, "1", "Calendar", "eService Production", "creator");
        Store.Obj other = store.create(WorkCalendar.TYPE_WORK_CALENDAR, "h63q other " + System.nanoTime(), "1", "Calendar", "eService Production", "creator");
        // Both calendars hang off the same company through the relationship that
        // relationship_CompanyCalendar resolves to, so the name clash is within one company.
        store.connect(PropertyUtil.getSchemaProperty(context, "relationship_CompanyCalendar"), company.id, calendar.id);
        store.connect(PropertyUtil.getSchemaProperty(context, "relationship_CompanyCalendar"), company.id, other.id);
        Dataobject companyObject = new Dataobject();
        companyObject.setId(company.id);
        // The company is put on the context under KEY_PERSON_COMPANY_OBJECT, with only its id set
        // on the Dataobject.
        ContextUtil.setAttribute(context, "KEY_PERSON_COMPANY_OBJECT", companyObject);
        Map<String, String> attributes = new HashMap<>();
        attributes.put("name", name);

        try {
            WorkCalendar.modifyCalendar(context, other.id, attributes);
            fail("the other calendar was given a name the company's calendar has");
        } catch (FoundationUserException e) {
            // The rename must fail with a user exception whose message says the name is taken, not
            // with any other error.
            assertTrue(e.getMessage(), e.getMessage().contains("same name already exists"));
        }
    }
}
