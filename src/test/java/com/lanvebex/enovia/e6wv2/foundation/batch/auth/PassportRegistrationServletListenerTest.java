package com.lanvebex.enovia.e6wv2.foundation.batch.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.batch.rest.ServiceRegistry;
import com.lanvebex.enovia.e6wv3.http.onbehalf.PassportRegistry;

/**
 * The passport registration listeners (the e6wv2 one, javax, and the e6wv3 one, jakarta) run with the servlet
 * contexts of the server start: a secret already held when the server starts is kept (no new request), and stopping
 * the server clears it, so that a later start asks for a fresh one.
 */
public class PassportRegistrationServletListenerTest {

    @Test
    public void aSecretHeldAtStartIsKeptAndTheStopClearsIt() throws Exception {
        // Both are set before the start, so the listeners find them already held and must keep
        // them.
        ServiceRegistry.getInstance().setServiceSecret("e6wv2-secret");
        PassportRegistry.getInstance().setServiceSecret("e6wv3-secret");
        // Port 0 lets the system pick a free port.
        org.eclipse.jetty.server.Server server = start.Server.start(0);
        try {
            assertEquals("e6wv2-secret", ServiceRegistry.getInstance().getServiceSecret());
            assertEquals("e6wv3-secret", PassportRegistry.getInstance().getServiceSecret());
        } finally {
            // Stopped in finally, so a failed check does not leave the server running.
            server.stop();
        }
        // Checked after the stop: both registries must be cleared.
        assertNull(ServiceRegistry.getInstance().getServiceSecret());
        assertNull(PassportRegistry.getInstance().getServiceSecret());
    }
}
