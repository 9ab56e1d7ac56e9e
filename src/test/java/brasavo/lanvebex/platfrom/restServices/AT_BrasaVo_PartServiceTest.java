/*
 * Checks the number service at /resources/brasavo over HTTP through TestServer. Each call is a
 * POST with no body that carries all its parameters as headers, and each test compares only the
 * text of the answer.
 */
package brasavo.lanvebex.platfrom.restServices;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import start.TestServer;

public class AT_BrasaVo_PartServiceTest {

    /**
     * Headers come as name, value pairs, and the answer's status is not checked.
     */
    private static String call(String... headers) throws Exception {
        return TestServer.send("POST", "/resources/brasavo", null, headers).body();
    }

    @Test
    public void newNumberAdvancesTheCounterThatCurrentNumberReads() throws Exception {
        String auth = TestServer.basic("creator", "creator");
        assertEquals("DTR Engine: BrasaVo Number DOC-000500", call("authorization", auth, "requesttype", "NewNumber",
                "objecttype", "Document", "source", "GLOBAL"));
        // CurrentNumber answers the number that NewNumber has just given, so it reads the counter
        // for Document from GLOBAL without advancing it.
        assertEquals("DTR Engine: BrasaVo Number DOC-000500", call("authorization", auth, "requesttype", "CurrentNumber",
                "objecttype", "Document", "source", "GLOBAL"));
    }

    @Test
    public void aMissingHeaderIsCounted() throws Exception {
        // Only three headers are sent: authorization, requesttype and objecttype. The count in the
        // message includes authorization, and source is the one missing.
        assertEquals("DTR Engine: ERROR: Insufficient Number Parameters: 3 in the request. Five parameters are expected"
                + " viz. RequestType - Source - ObjectType and Username and password",
                call("authorization", TestServer.basic("creator", "creator"), "requesttype", "NewNumber", "objecttype", "Part"));
    }

    @Test
    public void headersInStandardCapitalisationAreRead() throws Exception {
        // An error about the request type shows that RequestType was read under its capitalised
        // name and that all four headers were counted.
        assertEquals("DTR Engine: ERROR: Invalid Request type:Next It should be CurrentNumber or NewNumber ",
                call("Authorization", TestServer.basic("creator", "creator"), "RequestType", "Next", "ObjectType", "Part",
                        "Source", "GLOBAL"));
    }

    @Test
    public void anUnknownRequestOrObjectTypeIsAnError() throws Exception {
        String auth = TestServer.basic("creator", "creator");
        // Each call has exactly one bad value, Next here and Drawing below, so each error comes
        // from a single field.
        assertEquals("DTR Engine: ERROR: Invalid Request type:Next It should be CurrentNumber or NewNumber ",
                call("authorization", auth, "requesttype", "Next", "objecttype", "Part", "source", "GLOBAL"));
        assertEquals("DTR Engine: ERROR: Invalid Object type: Drawing It should be Part or Document ",
                call("authorization", auth, "requesttype", "NewNumber", "objecttype", "Drawing", "source", "GLOBAL"));
    }
}
