/*
 * Stand-in for the passport (sign-in) service's service registration: the outside service that hands each service of
 * a pod the secret it signs its requests on behalf of users with. It takes the requests on the pod's message broker,
 * from the queue PASSPORT.secret.request (a text message naming the service), and answers each with the service's
 * secret, a text message sent to the request's reply-to destination. A service's secret is made at its first request
 * and kept. Nothing is signed or checked here.
 */
package standin.passport;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.JMSException;
import jakarta.jms.Message;
import jakarta.jms.MessageListener;
import jakarta.jms.MessageProducer;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;

public class PassportService implements MessageListener, AutoCloseable {

    public static final String REQUEST_QUEUE = "PASSPORT.secret.request";

    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final Connection connection;
    private final Session session;
    private final MessageProducer replies;

    /** Takes the requests of the broker that the factory connects to, from now on. */
    public PassportService(ConnectionFactory factory) throws JMSException {
        connection = factory.createConnection();
        session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        replies = session.createProducer(null);
        session.createConsumer(session.createQueue(REQUEST_QUEUE)).setMessageListener(this);
        connection.start();
    }

    /** The secret of the service, made at its first request. */
    public String secretOf(String service) {
        return secrets.computeIfAbsent(service, name -> UUID.randomUUID().toString());
    }

    @Override
    public void onMessage(Message request) {
        try {
            if (request instanceof TextMessage && request.getJMSReplyTo() != null) {
                replies.send(request.getJMSReplyTo(), session.createTextMessage(secretOf(((TextMessage) request).getText())));
            } else {
                System.err.println("Passport: a request without a service name or reply-to destination is not answered: " + request);
            }
        } catch (JMSException e) {
            System.err.println("Passport: the request is not answered: " + e);
        }
    }

    @Override
    public void close() throws JMSException {
        connection.close();
    }
}
