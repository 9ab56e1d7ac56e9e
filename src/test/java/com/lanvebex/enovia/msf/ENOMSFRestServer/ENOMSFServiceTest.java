/*
 * Drives the office integration service over HTTP through TestServer, with the creator user logged
 * in by basic auth. Tests seed the shared Store singleton directly and then read the service's
 * answers. Most seeded names carry a random organization, so objects left by earlier runs or other
 * tests cannot show up in an answer. The session test relies on call order:
 * SetSecurityContextAssignment must run first, and its Set-Cookie session is replayed on the later
 * GetRoles calls. That shows an assigned role belongs to one session only. Other tests cover the
 * command refusals, the escaping in the calendar request, and the one-time creation of the test
 * calendar.
 */
package com.lanvebex.enovia.msf.ENOMSFRestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The office integration service at /resources/enoviamsfmodeler/msf. */
public class ENOMSFServiceTest {

    /**
     * Prefix that send puts in front of every relative path.
     */
    private static final String PATH = "/resources/enoviamsfmodeler/msf";

    /**
     * The body is null for the GET calls. The content type is chosen per call because
     * SetSecurityContextAssignment takes a form and ExecuteCommand takes XML.
     */
    private static HttpResponse<String> send(String method, String path, String body, String contentType) throws Exception {
        return TestServer.send(method, PATH + path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Content-Type", contentType);
    }

    /** The collaborative spaces of the user in an organization are the projects of its security contexts there, with their titles. */
    @Test
    public void collaborativeSpacesOfTheUser() throws Exception {
        // A random organization keeps this test's security contexts apart from any others in the
        // shared store.
        String org = "Org" + UUID.randomUUID();
        Store store = Store.get();
        String person = store.find("Person", "creator", null, null, null).get(0).id;
        // Security context names are role.organization.project. Only this context is linked to a
        // project that carries a Title.
        Store.Obj titled = store.create("Security Context", "Leader." + org + ".Bikes", "", "", "", "creator");
        Store.Obj space = store.create("Project", "Bikes", "", "", "", "creator");
        space.attributes.put("Title", "Bicycle Parts");
        store.connect("Security Context Project", titled.id, space.id);
        store.connect("Assigned Security Context", person, titled.id);
        // This context has no project connected. The expected answer still lists Cars, with its
        // name in the title place: "Cars|Cars".
        store.connect("Assigned Security Context", person, store.create("Security Context", "Reader." + org + ".Cars", "", "", "", "creator").id);
        // The organization here is "Other" plus org, so it differs from the one asked for. Boats
        // must not appear in the answer.
        store.connect("Assigned Security Context", person, store.create("Security Context", "Leader.Other" + org + ".Boats", "", "", "", "creator").id);

        HttpResponse<String> response = send("GET", "/GetCollaborativeSpaces?Organization=" + org, null, "application/json");
        assertEquals(200, response.statusCode());
        // Each entry is project|title. Bikes comes with the Title set on its project, and Cars
        // comes from the context name alone.
        assertEquals("{\"collaborativeSpaces\":[\"Bikes|Bicycle Parts\",\"Cars|Cars\"]}", response.body());
    }

    @Test
    public void theRolesOfTheUserAreThoseThePersonsFileAssigns() throws Exception {
        // The admin user's roles do not depend on the organization or space in the query. The
        // answer is a single name|label pair.
        HttpResponse<String> admin = TestServer.send("GET", PATH + "/GetRoles?Organization=Org&CollaborativeSpace=Space&Language=en",
                null, "Authorization", TestServer.basic("VPLMAdminUser", "<ADMIN_PASSWORD>"));
        assertEquals(200, admin.statusCode());
        assertEquals("{\"roles\":[\"VPLMAdmin|VPLMAdmin\"]}", admin.body());

        HttpResponse<String> creator = send("GET", "/GetRoles?Organization=Org&CollaborativeSpace=Space&Language=en", null,
                "application/json");
        // The creator has no assigned role in this session, so the list is empty rather than an
        // error.
        assertEquals("{\"roles\":[]}", creator.body());
    }

    @Test
    public void theSecurityContextAssignedMustBeGivenAndExist() throws Exception {
        // An empty SecurityContextData value is refused with a 500 and this fixed code as the
        // body.
        HttpResponse<String> empty = send("POST", "/SetSecurityContextAssignment", "SecurityContextData=",
                "application/x-www-form-urlencoded");
        assertEquals(500, empty.statusCode());
        assertEquals("SECURITY_CONTEXT_REQUEST_IS_EMPTY", empty.body());

        String org = "Org" + UUID.randomUUID();
        // %7C decodes to '|', so the data reads org|Space|Leader. The server builds the context
        // name as Leader.org.Space, role first, and that context does not exist yet.
        HttpResponse<String> unknown = send("POST", "/SetSecurityContextAssignment", "SecurityContextData=" + org + "%7CSpace%7CLeader",
                "application/x-www-form-urlencoded");
        assertEquals(500, unknown.statusCode());
        assertTrue(unknown.body(), unknown.body().contains("No security context 'Leader." + org + ".Space'"));

        // Once the context exists in the store, the same request succeeds, and its body is "ctx::"
        // followed by the context name.
        Store.get().create("Security Context", "Leader." + org + ".Space", "", "", "", "creator");
        HttpResponse<String> known = send("POST", "/SetSecurityContextAssignment", "SecurityContextData=" + org + "%7CSpace%7CLeader",
                "application/x-www-form-urlencoded");
        assertEquals(200, known.statusCode());
        assertEquals("ctx::Leader." + org + ".Space", known.body());
    }

    /** The security context assigned is the session's: GetRoles of its organization and project answers its role in that session only. */
    @Test
    public void theAssignedSecurityContextsRoleIsTheSessionsRole() throws Exception {
        String org = "Org" + UUID.randomUUID();
        Store.get().create("Security Context", "Leader." + org + ".Space", "", "", "", "creator");
        HttpResponse<String> assigned = send("POST", "/SetSecurityContextAssignment", "SecurityContextData=" + org + "%7CSpace%7CLeader",
                "application/x-www-form-urlencoded");
        assertEquals("ctx::Leader." + org + ".Space", assigned.body());
        // Keeps only the cookie's name=value pair, the part before the first ';', so it can be
        // sent back as a Cookie header.
        String session = assigned.headers().firstValue("Set-Cookie").get().split(";")[0];

        String roles = PATH + "/GetRoles?Organization=" + org + "&CollaborativeSpace=Space&Language=en";
        HttpResponse<String> inSession = TestServer.send("GET", roles, null, "Authorization", TestServer.basic("creator", "creator"),
                "Cookie", session);
        // In the session that got the assignment, GetRoles for the same organization and space
        // answers the assigned role.
        assertEquals("{\"roles\":[\"Leader|Leader\"]}", inSession.body());
        // In the same session, a different collaborative space gets no roles.
        assertEquals("{\"roles\":[]}", TestServer.send("GET", PATH + "/GetRoles?Organization=" + org + "&CollaborativeSpace=Other&Language=en",
                null, "Authorization", TestServer.basic("creator", "creator"), "Cookie", session).body());
        // Without the cookie the request runs in a new session, and the role is gone. The
        // substring strips PATH because send adds it again.
        assertEquals("{\"roles\":[]}", send("GET", roles.substring(PATH.length()), null, "application/json").body());
    }

    @Test
    public void commandsRefuseMqlAndProgramsOutsideTheList() throws Exception {
        // An MQL command is refused outright, and the body is the exception's text.
        HttpResponse<String> mql = send("POST", "/ExecuteCommand", "<command cname=\"mql\"><mql>list vault</mql></command>",
                "application/xml");
        assertEquals(500, mql.statusCode());
        assertEquals("java.lang.Exception: execute MQL is not supported", mql.body());

        // A program missing from the allowed list is refused, and the message names both the
        // program and the method.
        HttpResponse<String> other = send("POST", "/ExecuteCommand",
                "<command cname=\"executeJPO\"><jpo programname=\"emxDeleteAll\" functionname=\"run\"/></command>", "application/xml");
        assertEquals(500, other.statusCode());
        assertEquals("java.lang.Exception: Invalid JPO call : emxDeleteAll calling method : run", other.body());

        // a listed program goes to the integration engine, which is not here: the request fails
        HttpResponse<String> listed = send("POST", "/ExecuteCommand",
                "<command cname=\"executeJPO\"><jpo programname=\"MSFUtil\" functionname=\"getInstalledProducts\"/></command>",
                "application/xml");
        // A listed program passes the check and fails only when it is sent. The message begins
        // with the command XML that was built.
        assertEquals(500, listed.statusCode());
        assertTrue(listed.body(), listed.body().startsWith("matrix.util.MatrixException: No integration engine: the request is not sent: <command"));
    }

    /** The calendar request names the client machine as given: its ampersand is written as an entity of the request XML. */
    @Test
    public void theCalendarRequestNamesTheMachineAsGiven() throws Exception {
        // MachineName=R%26D%20PC decodes to "R&D PC", and MachineIP is passed through as given.
        HttpResponse<String> response = send("GET", "/GetCalendarDetails?Language=en&MachineIP=10.0.0.7&MachineName=R%26D%20PC", null,
                "application/json");
        // Inside the request XML attribute, the '&' must appear as &amp;.
        assertTrue(response.body(), response.body().contains("clientip=\"10.0.0.7\" clientmachinename=\"R&amp;D PC\""));
    }

    @Test
    public void theTestCalendarIsCreatedOnceWithAnEventPerWeekday() throws Exception {
        // ODTInitiate is called twice so the test can check that the second call does not add a
        // second calendar.
        for (int i = 0; i < 2; i++) {
            assertEquals(200, send("GET", "/ODTInitiate?TestCase=TestCaseProjectCalendar", null, "application/json").statusCode());
        }
        List<Store.Obj> calendars = Store.get().find("Work Calendar", "MSFOdtCalendar", null, null, null);
        // Exactly one calendar named MSFOdtCalendar exists after both calls.
        assertEquals(1, calendars.size());
        List<Store.Rel> events = Store.get().rels(calendars.get(0).id, "Calendar Event", true);
        // Seven Calendar Event relationships hang off the calendar, one for each day of the week.
        assertEquals(7, events.size());
        long nonWorking = events.stream().filter(e -> "Non Working".equals(e.attributes.get("Calendar Exception Type"))).count();
        // Two of the seven events carry the Non Working exception type.
        assertEquals(2, nonWorking);
    }
}
