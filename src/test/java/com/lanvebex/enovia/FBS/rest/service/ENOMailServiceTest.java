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

    @Test
    public void theMailGoesToTheGivenAddressesWithTheProjectOwnerInCopy() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        HttpResponse<String> response;
        try {
            response = TestServer.send("POST", "/resources/ENO/ENOMailService/ENOMailing",
                    "ToAddress=ann&ToAddress=&ToAddress=bob&CcAddress=carl&POwner=owen&Subject=Weekly&MessageHeader=Hi+&MessageBody=all",
                    "authorization", TestServer.basic("creator", "creator"), "content-type", "application/x-www-form-urlencoded");
        } finally {
            System.setOut(out);
        }

        assertEquals(204, response.statusCode());
        assertTrue(log.toString(), log.toString().contains("icon mail from creator to [ann, bob] cc [carl, owen]: Weekly (0 objects, 6 characters)"));
    }

    @Test
    public void aChartMailThatCannotBeSentIsAnsweredWithAnError() throws Exception {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
        HttpResponse<String> response;
        try {
            response = TestServer.send("POST", "/resources/ENO/ENOMailService/ENOChartMailing",
                    "ToAddress=ann&CcAddress=carl&Subject=Chart&MessageBody=see&AttachObj=data%3Aimage%2Fpng%3Bbase64%2CiVBORw0KGgo%3D",
                    "authorization", TestServer.basic("creator", "creator"), "content-type", "application/x-www-form-urlencoded");
        } finally {
            System.setOut(out);
        }

        // the stand-in runs no mail server, so the send fails
        assertEquals(500, response.statusCode());
    }
}
