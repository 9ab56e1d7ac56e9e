/*
 * Builds a JSON payload with metadata and data parts, sends it with an empty Context, and expects
 * a FoundationException. A NamingException must appear somewhere in that exception's cause chain,
 * which shows the lookup of the connection factory failed.
 */
package com.lanvebex.enovia.dstdp.eventPublishing;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import javax.naming.NamingException;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import matrix.db.Context;

/**
 * Publishing a package event: the message goes through the connection factory that JNDI holds; without one the
 * publication fails with a FoundationException, nothing is sent.
 */
public class PackageEventPublishingUtilTest {

    @Test
    public void sendingWithoutAMessageBrokerFailsAsAFoundationError() throws Exception {
        JsonObject payload = PackageEventPublishingUtil.JSON_BUILDER_FACTORY.createObjectBuilder()
                .add("metadata", Json.createObjectBuilder().add("geoId", "euw1"))
                .add("data", Json.createObjectBuilder().add("authorization", "secret")).build();
        try {
            // The third argument gets a fresh value each run through System.nanoTime().
            new PackageEventPublishingUtil().sendMessage(new Context(""), payload, "T" + System.nanoTime());
            // Reached only if sendMessage returns normally, which this test treats as a failure.
            fail("sent without a broker");
        } catch (FoundationException e) {
            // Walks down the causes until a NamingException or the root is found, so the check on
            // the next assertion holds however deep the wrapping goes.
            Throwable cause = e;
            while (cause.getCause() != null && !(cause instanceof NamingException)) cause = cause.getCause();
            // On failure, the message shows the deepest cause reached.
            assertTrue(String.valueOf(cause), cause instanceof NamingException);
        }
    }
}
