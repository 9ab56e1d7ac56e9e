/*
 * Tests the REST services under /resources/plmprovider by posting XML requests authenticated as
 * creator. Objects, connections, types and policies are first put into the shared Store, and the
 * tests then check the XML answers for queries, expansions, parents, files, navigation
 * representations and meta information. The file tests go through the whole path: get an upload
 * ticket, post a multipart upload to /servlet/fcs/checkin, move the file to the vault with the
 * returned receipt, then download it from the checkout URL listed by getFiles. Type names carry a
 * random UUID so that objects left in the shared store by other tests never match.
 */
package com.lanvebex.enovia.plmprovider.rest.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The provider services at /resources/plmprovider: each hands its request to a program of the platform
 * (jpo.plmprovider.*), whose stand-in answers from the store.
 */
public class PlmProviderModelerTest {

    /**
     * A basic-auth header for the user creator, sent with every post().
     */
    private static final String AUTH = TestServer.basic("creator", "creator");

    /**
     * Every post goes to the provider root with an XML content type.
     */
    private static HttpResponse<String> post(String path, String body) throws Exception {
        return TestServer.send("POST", "/resources/plmprovider" + path, body, "authorization", AUTH, "content-type", "application/xml");
    }

    /**
     * Gives each object revision A and owner creator, and sets the Weight attribute that the where
     * clauses test.
     */
    private static Store.Obj create(String type, String name, String weight) {
        Store.Obj obj = Store.get().create(type, name, "A", "", "vault", "creator");
        obj.attributes.put("Weight", weight);
        return obj;
    }

    /** A query counts and answers the objects of its type and name patterns that meet its where clause, with the values asked. */
    @Test
    public void aQueryAnswersTheStoredObjectsThatMeetIt() throws Exception {
        // The random suffix keeps other tests' objects out of this type pattern, so the count is
        // exactly what is created here.
        String type = "h27aProvided" + UUID.randomUUID();
        Store.Obj heavy = create(type, "heavy", "9");
        create(type, "light", "1");
        create(type, "spare", "9");

        // heavy and spare have Weight 9 and light has 1, so the count is 2.
        assertEquals("<results>2</results>", post("/query/getCount", "<queryRequest><type>" + type + "</type>"
                + "<where>attribute[Weight]==9</where></queryRequest>").body());
        // The name pattern h* drops spare, and the where clause drops light, so only heavy is
        // answered, with the selected Weight value.
        HttpResponse<String> found = post("/query/doQuery", "<queryRequest><type>" + type + "</type><name>h*</name>"
                + "<where>attribute[Weight]==9</where><select>attribute[Weight]</select></queryRequest>");
        assertEquals(200, found.statusCode());
        // endsWith leaves the start of the body unchecked. The current state comes back empty.
        assertTrue(found.body(), found.body().endsWith("<queryResponse><object><id>" + heavy.id + "</id><type>" + type
                + "</type><name>heavy</name><revision>A</revision><current></current><value select=\"attribute[Weight]\">9</value>"
                + "</object></queryResponse>"));
    }

    /** An expansion answers the objects connected from the request's object, with their level; the parents those connected to it. */
    @Test
    public void anExpansionAnswersTheChildrenAndTheParentsQueryTheOtherEnd() throws Exception {
        String type = "h27aStructure" + UUID.randomUUID();
        Store.Obj root = create(type, "root", "1");
        Store.Obj child = create(type, "child", "2");
        Store.Obj grandChild = create(type, "grand-child", "3");
        // Builds the chain root → child → grand-child over h27aUses.
        Store.get().connect("h27aUses", root.id, child.id);
        Store.get().connect("h27aUses", child.id, grandChild.id);

        // With level 0 the answer reaches grand-child at level 2, so it is not limited to direct
        // children.
        String expanded = post("/query/doExpand", "<queryRequest><objectId>" + root.id + "</objectId><relationship>h27aUses</relationship>"
                + "<level>0</level></queryRequest>").body();
        assertTrue(expanded, expanded.contains("<name>child</name><revision>A</revision><current></current><level>1</level>"
                + "<relationship>h27aUses</relationship>"));
        assertTrue(expanded, expanded.contains("<name>grand-child</name><revision>A</revision><current></current><level>2</level>"));
        // Asked about child, the service answers only root, the object connected to it;
        // grand-child lies on the other end and is left out.
        String parents = post("/query/doGetParents", "<queryRequest><objectId>" + child.id + "</objectId></queryRequest>").body();
        assertTrue(parents, parents.contains("<name>root</name>") && !parents.contains("grand-child"));
        // A request without an objectId is answered 500.
        assertEquals(500, post("/query/doExpand", "<queryRequest/>").statusCode());
    }

    /** An object without files has none; an object the store does not hold and a receipt the file server did not give are refused. */
    @Test
    public void theFilesOfAnObjectAreTheStoresAndAForeignReceiptIsRefused() throws Exception {
        Store.Obj document = create("h27aDocument", "document-" + UUID.randomUUID(), "1");
        HttpResponse<String> files = post("/file/getFiles", "<fileRequest><objectId>" + document.id + "</objectId></fileRequest>");
        assertEquals(200, files.statusCode());
        // An object that has no files answers an empty fileResponse element.
        assertTrue(files.body(), files.body().endsWith("<fileResponse/>"));
        // An id the store does not hold, and a receipt the file server never issued, are both
        // answered 500.
        assertEquals(500, post("/file/getFiles", "<fileRequest><objectId>h27aNoSuchObject</objectId></fileRequest>").statusCode());
        assertEquals(500, post("/file/moveFileToVault", "<fileReceipt><receipt>R-100</receipt></fileReceipt>").statusCode());
    }

    /** A file uploaded to the file server with the upload ticket and moved to the vault with its receipt is the object's, with its download URL. */
    @Test
    public void aFileUploadedWithTheTicketIsMovedToTheVaultAndDownloaded() throws Exception {
        Store.Obj document = create("h27cDocument", "document-" + UUID.randomUUID(), "1");
        // The ticket request names the object, format and file name. Its answer holds the job
        // ticket and a checkin URL.
        String ticket = post("/file/getUploadTicket", "<fileRequest><objectId>" + document.id + "</objectId><format>generic</format>"
                + "<fileName>spec.txt</fileName></fileRequest>").body();
        assertTrue(ticket, ticket.contains("<url>") && ticket.contains("/servlet/fcs/checkin</url>"));
        String boundary = "h27c" + UUID.randomUUID();
        // The job ticket is taken from the ticket XML with a regex and unescaped, then sent as the
        // first form field, ahead of the file part. The uploaded file name upload.txt is ignored
        // later in favour of spec.txt from the ticket request.
        HttpResponse<String> receipt = TestServer.send("POST", "/servlet/fcs/checkin", "--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"__fcs__jobTicket\"\r\n\r\n"
                + ticket.replaceAll(".*<ticket><ticket>(.*)</ticket><url>.*", "$1").replace("&amp;", "&") + "\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"bfile0\"; filename=\"upload.txt\"\r\nContent-Type: text/plain\r\n\r\n"
                + "Torque 12 Nm\r\n--" + boundary + "--\r\n", "Content-Type", "multipart/form-data; boundary=" + boundary);
        // On failure the body is shown as the assertion message.
        assertEquals(receipt.body(), 200, receipt.statusCode());
        // The receipt is escaped again to sit inside XML. The move answers 1.
        assertEquals("<results>1</results>", post("/file/moveFileToVault", "<fileReceipt><receipt>"
                + receipt.body().replace("&", "&amp;") + "</receipt></fileReceipt>").body());

        String files = post("/file/getFiles", "<fileRequest><objectId>" + document.id + "</objectId></fileRequest>").body();
        assertTrue(files, files.contains("<format>generic</format><name>spec.txt</name><url>"));
        // Keeps only the path from /servlet/fcs/checkout onward, dropping scheme and host, so
        // TestServer can request it.
        String url = files.replaceAll(".*<url>[^<]*(/servlet/fcs/checkout[^<]*)</url>.*", "$1").replace("&amp;", "&");
        assertEquals("Torque 12 Nm", TestServer.send("GET", url, null).body());
        // An upload ticket for an unknown object is refused just as getFiles is.
        assertEquals(500, post("/file/getUploadTicket", "<fileRequest><objectId>h27cNoSuchObject</objectId></fileRequest>").statusCode());
    }

    /** The navigation representations of an object are its files, each with its download URL; an object without files has none. */
    @Test
    public void theNavigationRepresentationsOfAnObjectAreItsFilesDownloadURLs() throws Exception {
        Store.Obj drawing = create("h35cDrawing", "drawing-" + UUID.randomUUID(), "1");
        Store.Obj blank = create("h35cDrawing", "blank-" + UUID.randomUUID(), "1");
        // Only drawing gets a file; blank stays without one.
        TestServer.checkIn(drawing.id, "generic", "view.txt", "Front view");

        // Two objects are asked about in one request.
        String urls = post("/navrep/geturls", "<navRepRequest><objectId>" + drawing.id + "</objectId><objectId>" + blank.id
                + "</objectId></navRepRequest>").body();
        assertTrue(urls, urls.contains("<representation><objectId>" + drawing.id + "</objectId><url>"));
        // blank's representation closes the answer and has no url element, because it has no
        // files.
        assertTrue(urls, urls.endsWith("<representation><objectId>" + blank.id + "</objectId></representation></navRepResponse>"));
        String url = urls.replaceAll(".*<url>[^<]*(/servlet/fcs/checkout[^<]*)</url>.*", "$1").replace("&amp;", "&");
        assertEquals("Front view", TestServer.send("GET", url, null).body());
    }

    @Test
    public void aRequestWithoutAUserIsRefused() throws Exception {
        // No authorization header is sent, and the answer is 500.
        HttpResponse<String> response = TestServer.send("POST", "/resources/plmprovider/file/getFiles",
                "<fileRequest/>", "content-type", "application/xml");
        assertEquals(500, response.statusCode());
    }

    @Test
    public void theMetaInformationListsTheSchemasTypesWithTheirPolicies() throws Exception {
        String type = "h27aMetaType" + UUID.randomUUID();
        // The type is added with an empty parent, and the policy is attached to it.
        Store.get().addType(type, "");
        Store.get().addPolicy("h27aMetaPolicy", type);
        HttpResponse<String> response = TestServer.send("GET", "/resources/plmprovider/metaData/getMetaInfo?language=en",
                null, "authorization", AUTH);
        assertEquals(200, response.statusCode());
        // The empty parent appears as an empty parent element next to the policy.
        assertTrue(response.body(), response.body().contains("<type><name>" + type + "</name><parent></parent><policy>h27aMetaPolicy</policy></type>"));
    }
}
