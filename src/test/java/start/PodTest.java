package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.batch.auth.ServiceConfig;
import com.lanvebex.enovia.e6wv2.foundation.batch.rest.ServiceRegistry;
import com.lanvebex.enovia.e6wv3.http.onbehalf.PassportRegistry;

/**
 * The passport registration listeners of the server start (the e6wv2 one, javax, and the e6wv3 one, jakarta), on the
 * hosting pod: without a secret they ask the passport service for one on the pod's broker, through the connection
 * factory filled into their producer, and the message-driven consumers store the answer, for the pod the settings
 * name.
 */
public class PodTest {

    @Test
    public void theListenersHoldThePassportsAnswerForThePod() throws Exception {
        // Both secrets are cleared first so that the listeners have to ask the passport service at
        // start, and so that a secret left by an earlier test cannot end the wait at once.
        ServiceRegistry.getInstance().setServiceSecret(null);
        PassportRegistry.getInstance().setServiceSecret(null);
        // Port 0 takes a free port, so this server does not clash with the one TestServer shares.
        org.eclipse.jetty.server.Server server = Server.start(0);
        try {
            // The consumers store the answers on their own threads, so this waits at most 200 × 50
            // ms = 10 s for both; on a timeout the asserts below report it.
            for (int i = 0; i < 200 && (ServiceRegistry.getInstance().getServiceSecret() == null
                    || PassportRegistry.getInstance().getServiceSecret() == null); i++) {
                Thread.sleep(50);
            }
            String pod = ServiceConfig.getInstance().getPodId();
            assertEquals("plm-pod-1", pod);
            String secret = server.getBean(Pod.class).passport().secretOf(pod);
            assertNotNull(secret);
            assertEquals(secret, ServiceRegistry.getInstance().getServiceSecret());
            assertEquals(pod, ServiceRegistry.getInstance().getServiceName());
            assertEquals(secret, PassportRegistry.getInstance().getServiceSecret());
            assertEquals(pod, PassportRegistry.getInstance().getServiceName());
        } finally {
            // The server is stopped in finally so that a failed assert does not leave its port and
            // listeners running.
            server.stop();
        }
    }
}
