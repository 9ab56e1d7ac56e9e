/*
 * The mail service reports what it sends by printing a line, so post temporarily redirects
 * System.out into a buffer and the tests read that buffer. The finally block puts the original
 * stream back even when the request throws.
 */
package com.lanvebex.enovia.FBS.rest.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** Mailing from a widget (/resources/ENO/ENOMailService/ENOMailing). */
public class ENOMailServiceTest {

    /** Posts the form as creator, with what the service prints kept in the log. */
    private static HttpResponse<String> post(String path, String form, ByteArrayOutputStream log) throws Exception {
        // Kept so the process output can be restored afterwards.
        PrintStream out = System.out;
        // Autoflush makes each printed line reach the buffer before the test reads it.
        System.setOut(new PrintStream(log, true));
        try {
            return TestServer.send("POST", path, form,
                    "authorization", TestServer.basic("creator", "creator"), "content-type", "application/x-www-form-urlencoded");
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void theMailGoesToTheGivenAddressesWithTheProjectOwnerInCopy() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The empty ToAddress is dropped and POwner joins the copy list; the service answers with
        // no body, hence 204.
        HttpResponse<String> response = post("/resources/ENO/ENOMailService/ENOMailing",
                "ToAddress=ann&ToAddress=&ToAddress=bob&CcAddress=carl&POwner=owen&Subject=Weekly&MessageHeader=Hi+&MessageBody=all", log);

        assertEquals(204, response.statusCode());
        // The count covers header and body together: Hi plus the space encoded as +, three
        // characters, and all, three more, make 6; no AttachObj gives 0 objects.
        assertTrue(log.toString(), log.toString().contains("icon mail from creator to [ann, bob] cc [carl, owen]: Weekly (0 objects, 6 characters)"));
    }

    @Test
    public void aChartMailThatCannotBeSentIsAnsweredWithAnError() throws Exception {
        // The attachment is a percent-encoded data URL of a PNG image.
        HttpResponse<String> response = post("/resources/ENO/ENOMailService/ENOChartMailing",
                "ToAddress=ann&CcAddress=carl&Subject=Chart&MessageBody=see&AttachObj=data%3Aimage%2Fpng%3Bbase64%2CiVBORw0KGgo%3D",
                new ByteArrayOutputStream());

        // no mail server is set (plm.smtp.host), so the send fails
        assertEquals(500, response.statusCode());
    }
}
