/*
 * Calls the /resources/bps utility endpoints over HTTP through TestServer. It compares each body
 * with an exact JSON or HTML string built from objects created in the Store. Most tests create
 * their objects with nanoTime-suffixed names, then post form data or JSON, or send GET requests
 * with query strings. Some set up relationships in the Store, or grant access through UserGroup,
 * before calling the endpoint. Because the comparison is exact, the key order and spacing of each
 * answer are part of what is checked.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import com.lanvebex.enovia.bps.usergroup.UserGroup;

import matrix.db.Context;
import matrix.db.Store;
import start.TestServer;

/** The utility services of /resources/bps: physical ids, object accesses, the redirect page, organization titles, type maturity, scope members, security contexts, the host company. */
public class BPSUtilResourceTest {

    /**
     * Basic credentials for creator; the header names in this class are written in lower case.
     */
    private static final String AUTH = TestServer.basic("creator", "creator");

    /**
     * Prefixes the path with /resources/bps and posts the JSON with an application/json content
     * type.
     */
    private static HttpResponse<String> postJson(String path, String json) throws Exception {
        return TestServer.send("POST", "/resources/bps" + path, json, "authorization", AUTH, "content-type", "application/json");
    }

    @Test
    public void postedIdsAreAnsweredLikeQueriedOnesAndAnUnknownIdFails() throws Exception {
        Store.Obj part = Store.get().create("Part", "bps-posted-" + System.nanoTime(), "A", "", "", "creator");

        // A form post of one object id must answer the one-element JSON array of its physical id.
        HttpResponse<String> posted = TestServer.send("POST", "/resources/bps/physicalids", "oid_list=" + part.id,
                "authorization", AUTH, "content-type", "application/x-www-form-urlencoded");
        assertEquals("[\"" + part.physicalId + "\"]", posted.body());

        // One unknown id in the comma-separated list makes the whole request fail with 500, rather
        // than being skipped.
        assertEquals(500, TestServer.send("GET", "/resources/bps/physicalids?oid_list=" + part.id + ",no-such-id", null,
                "authorization", AUTH).statusCode());
    }

    @Test
    public void theAccessOfEachPostedObjectIsAnsweredByItsId() throws Exception {
        Store.Obj part = Store.get().create("Part", "bps-access-" + System.nanoTime(), "A", "EC Part", "", "creator");
        Store.Obj route = Store.get().create("Route", "bps-access-" + System.nanoTime(), "", "Route", "", "creator");

        // The two ids are posted as one comma-separated oid_list.
        HttpResponse<String> response = TestServer.send("POST", "/resources/bps/objectAccess", "oid_list=" + part.id + "," + route.id,
                "authorization", AUTH, "content-type", "application/x-www-form-urlencoded");
        // The answer is one object keyed by object id, each value giving type, policy and access,
        // in the order the ids were posted.
        assertEquals("{\"" + part.id + "\":{\"type\":\"Part\",\"policy\":\"EC Part\",\"access\":\"all\"},\""
                + route.id + "\":{\"type\":\"Route\",\"policy\":\"Route\",\"access\":\"all\"}}", response.body());
    }

    @Test
    public void aRelativePageIsOpenedWithItsUrlEncodedAndAnAbsoluteOneNot() throws Exception {
        // The parameter decodes to common/emxTree.jsp?objectId=1';alert(1). The page keeps ? and =
        // but writes the rest as objectId=1%27%3Balert%281%29, so no quote in the URL can end the
        // script's string literal.
        HttpResponse<String> relative = TestServer.send("GET",
                "/resources/bps/openpage?bps_url=common/emxTree.jsp%3FobjectId%3D1%27%3Balert(1)", null, "authorization", AUTH);
        assertEquals("<script>document.location.href='common/emxTree.jsp?objectId=1%27%3Balert%281%29';</script>", relative.body());

        // an absolute URL is not followed: the page is empty, and nobody needs to be logged in for that
        HttpResponse<String> absolute = TestServer.send("GET", "/resources/bps/openpage?bps_url=http://elsewhere/x", null);
        // Sent without credentials, the absolute URL still gets 200, with an empty body.
        assertEquals(200, absolute.statusCode());
        assertEquals("", absolute.body());
    }

    @Test
    public void theTitleOfAnOrganizationIsReadByItsName() throws Exception {
        Store.Obj company = Store.get().create("Company", "bps-org-" + System.nanoTime(), "", "", "", "creator");
        // The Title attribute is set on the Store object after it is created, and the endpoint
        // reads it by the company's name.
        company.attributes.put("Title", "Wheel Makers");

        assertEquals("{\"orgTitle\":\"Wheel Makers\"}", postJson("/readOrgTitleFromName", "{\"name\":\"" + company.name + "\"}").body());

        // An empty name is refused with 400 and an error object. An unknown name is also answered
        // with 400.
        HttpResponse<String> empty = postJson("/readOrgTitleFromName", "{\"name\":\"\"}");
        assertEquals(400, empty.statusCode());
        assertEquals("{\"error\":\"Name passed is empty\"}", empty.body());

        assertEquals(400, postJson("/readOrgTitleFromName", "{\"name\":\"bps-no-org-" + System.nanoTime() + "\"}").statusCode());
    }

    @Test
    public void routeMaturityHasItsOwnStatesShownByTheirNamesWhenUntranslated() throws Exception {
        // Each Route state maps to itself, since no translation is found, in the order Define,
        // In_Process, Complete.
        HttpResponse<String> response = TestServer.send("GET", "/resources/bps/getTypeMaturity?type=Route", null,
                "authorization", AUTH);
        assertEquals("{\"Define\":\"Define\",\"In_Process\":\"In_Process\",\"Complete\":\"Complete\"}", response.body());
    }

    /** Another type's maturity is the states of the policy that governs it, in order. */
    @Test
    public void aTypesMaturityIsTheStatesOfItsPolicy() throws Exception {
        // The space in the type name is sent encoded as %20.
        HttpResponse<String> response = TestServer.send("GET", "/resources/bps/getTypeMaturity?type=Inbox%20Task", null,
                "authorization", AUTH);
        assertEquals("{\"Assigned\":\"Assigned\",\"Review\":\"Review\",\"Complete\":\"Complete\"}", response.body());
    }

    /** An issue takes the Issue policy's states; a change order those of its first policy by name (FasttrackChange, not Formal Change). */
    @Test
    public void theSchemaBindsTheIssueAndChangeOrderTypesToTheirPolicies() throws Exception {
        assertEquals("{\"Create\":\"Create\",\"Assign\":\"Assign\",\"Active\":\"Active\",\"Review\":\"Review\",\"Closed\":\"Closed\"}",
                TestServer.send("GET", "/resources/bps/getTypeMaturity?type=Issue", null, "authorization", AUTH).body());
        assertEquals("{\"Prepare\":\"Prepare\",\"In_Work\":\"In_Work\",\"In_Approval\":\"In_Approval\",\"Approved\":\"Approved\",\"Complete\":\"Complete\"}",
                TestServer.send("GET", "/resources/bps/getTypeMaturity?type=Change%20Order", null, "authorization", AUTH).body());
    }

    @Test
    public void theMembersAGroupGrantsAccessAreItsScopeMembersUntilTheGrantIsRemoved() throws Exception {
        Store.Obj group = Store.get().create("Group Proxy", "h25-group-" + System.nanoTime(), "-", "Group Proxy", "", "creator");
        Store.Obj member = Store.get().create("Person", "h25-member-" + System.nanoTime(), "-", "Person", "", "creator");
        String path = "/resources/bps/scopeMembers?oid=" + group.id;
        try (Context context = new Context("", "creator", "creator")) {
            // updateAccess grants Owner to the member by name and returns true; the endpoint then
            // lists that member's physical id.
            assertTrue(UserGroup.updateAccess(context, group.id, member.name, "Owner"));
            assertEquals("{\"ScopeMembers\":[\"" + member.physicalId + "\"],\"id\":\"" + group.id + "\"}",
                    TestServer.send("GET", path, null, "authorization", AUTH).body());

            // After removeAccess the list is empty, but the group id is still answered.
            assertTrue(UserGroup.removeAccess(context, group.id, member.name));
            assertEquals("{\"ScopeMembers\":[],\"id\":\"" + group.id + "\"}", TestServer.send("GET", path, null, "authorization", AUTH).body());
        }
    }

    /** The collaborative spaces are the user's security contexts, shown by the titles of their organization and project where they have them. */
    @Test
    public void theCollaborativeSpacesAreTheUsersSecurityContexts() throws Exception {
        Store store = Store.get();
        String org = "h39a-org-" + System.nanoTime();
        // The context name has three dot-separated parts, and its middle part is the
        // organization's name. In the expected display name that part is replaced by the company's
        // Title, and csName is the last part.
        Store.Obj securityContext = store.create("Security Context", "VPLMCreator." + org + ".Wheels", "", "", "", "creator");
        Store.Obj company = store.create("Company", org, "", "", "", "creator");
        company.attributes.put("Title", "Wheel Makers");
        store.connect("Security Context Organization", securityContext.id, company.id);
        // The context is assigned to the creator person, the user whose credentials the request
        // sends.
        store.connect("Assigned Security Context", store.find("Person", "creator", null, null, null).get(0).id, securityContext.id);

        String spaces = TestServer.send("GET", "/resources/bps/cspaces", null, "authorization", AUTH).body();

        // name is the context name with a ctx:: prefix.
        assertTrue(spaces, spaces.contains("{\"name\":\"ctx::VPLMCreator." + org + ".Wheels\",\"displayName\":\"VPLMCreator.Wheel Makers.Wheels\",\"csName\":\"Wheels\"}"));
    }

    @Test
    public void theObjectIdsOfPhysicalIdsAreAnswered() throws Exception {
        Store.Obj part = Store.get().create("Part", "bps-phys-" + System.nanoTime(), "A", "", "", "creator");

        // Physical ids are posted as a JSON array, and the object ids come back under ObjIds.
        HttpResponse<String> response = postJson("/PhyIdToObjId/phyIds", "{\"phyIds\":[\"" + part.physicalId + "\"]}");

        assertEquals("{\"ObjIds\":[\"" + part.id + "\"]}", response.body());
    }

    /** A reference has a name (V_Name) but no Title attribute: its title is empty. */
    @Test
    public void theDetailsOfAnObjectAreItsIdsTitleAndName() throws Exception {
        Store.Obj reference = Store.get().create("VPMReference", "bps-details-" + System.nanoTime(), "A", "VPLM_SMB_Definition", "", "creator");
        // Only V_Name is set, so Title must come back as an empty string.
        reference.attributes.put("PLMEntity.V_Name", "Bracket");

        HttpResponse<String> details = TestServer.send("GET", "/resources/bps/objDetails?oid_list=" + reference.id, null, "authorization", AUTH);

        assertEquals(details.body(), 200, details.statusCode());
        assertEquals("{\"physId\":\"" + reference.physicalId + "\",\"type\":\"VPMReference\",\"name\":\"" + reference.name
                + "\",\"Title\":\"\",\"V_Name\":\"Bracket\"}", details.body());
    }

    /** The host company is the Company object, revision "-", of the name the schema data gives role_CompanyName. */
    @Test
    public void theHostCompanyIsTheCompanyOfTheSchemasCompanyName() throws Exception {
        // schemaName resolves role_CompanyName, and the host is created under that name with
        // revision "-".
        Store.Obj host = Store.get().create("Company", Store.get().schemaName("role_CompanyName"), "-", "Organization", "vplm", "creator");
        host.attributes.put("Title", "Host Makers");

        HttpResponse<String> response = TestServer.send("GET", "/resources/bps/getHostCompany", null, "authorization", AUTH);

        assertEquals(response.body(), 200, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"hostCompanyPhysicalId\":\"" + host.physicalId + "\""));
        // The host is deleted after the checks, so later tests do not find a host company in the
        // Store.
        Store.get().delete(host.id);
    }

    /** A second-factor code is checked only by a passport on the pod's passport host. */
    @Test
    public void aSecondFactorCodeIsNotCheckedOffThePassportHost() throws Exception {
        // The totpURL is URL-encoded and points to a host other than the passport host. The code
        // is not checked, and the answer is 200 with result failed.
        HttpResponse<String> response = postJson("/validate2FAcode?tenant=OnPremise",
                "{\"totpURL\":\"http%3A%2F%2Fpassport.elsewhere.example%2F3dpassport\",\"code\":\"123456\"}");

        assertEquals(200, response.statusCode());
        assertEquals("{\"result\":\"failed\"}", response.body());
    }
}
