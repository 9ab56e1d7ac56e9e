package com.lanvebex.enovia.e6wv3.http.onbehalf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The passport secret the listener asks for at start and clears at shutdown: a stored secret ends the key request
 * cycle, a secret is only cleared by its own value, and without the pod's configuration (pod id) no request is
 * sent.
 */
public class PassportRegistrationTest {

    @Test
    public void theSecretEndsTheRequestsUntilTheListenerClearsIt() {
        PassportRegistry registry = PassportRegistry.getInstance();
        registry.setServiceSecret("h179-secret");
        assertFalse(registry.clearServiceSecret("h179-other"));
        assertEquals("h179-secret", registry.getServiceSecret());

        // a stored secret: no request, so the missing pod configuration is never read
        new PassportRegistrationProducer().requestKey();

        new PassportRegistrationServletListener().contextDestroyed(null);
        assertNull(registry.getServiceSecret());
        assertNull(registry.getPodId());
        try {
            new PassportRegistrationProducer().requestKey();
            fail();
        } catch (NullPointerException e) {
            // the response topic is named after the pod id, which this host has none of
        }

        registry.setServiceSecret("h179-secret");
        assertTrue(registry.clearServiceSecret("h179-secret"));
        assertNull(registry.getServiceSecret());
    }
}
