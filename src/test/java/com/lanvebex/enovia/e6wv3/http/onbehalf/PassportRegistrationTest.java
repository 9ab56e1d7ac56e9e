package com.lanvebex.enovia.e6wv3.http.onbehalf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The passport secret the listener asks for at start and clears at shutdown: a stored secret ends the key request
 * cycle, a secret is only cleared by its own value, and without the host's connection factory no secret comes.
 */
public class PassportRegistrationTest {

    @Test
    public void theSecretEndsTheRequestsUntilTheListenerClearsIt() {
        // The registry is one instance for the JVM. This test ends with no secret stored.
        PassportRegistry registry = PassportRegistry.getInstance();
        registry.setServiceSecret("h179-secret");
        // Clearing with a different value leaves the stored secret in place.
        assertFalse(registry.clearServiceSecret("h179-other"));
        assertEquals("h179-secret", registry.getServiceSecret());

        // a stored secret: no request, so the missing pod configuration is never read
        new PassportRegistrationProducer().requestKey();

        // Shutdown clears the secret; a null event is enough.
        new PassportRegistrationServletListener().contextDestroyed(null);
        assertNull(registry.getServiceSecret());
        // the response topic is named after the pod of the settings; a producer that the container did not make has
        // no connection factory: its request fails, and no secret comes
        assertEquals("plm-pod-1", registry.getPodId());
        new PassportRegistrationProducer().requestKey();
        assertNull(registry.getServiceSecret());

        registry.setServiceSecret("h179-secret");
        assertTrue(registry.clearServiceSecret("h179-secret"));
        assertNull(registry.getServiceSecret());
    }
}
