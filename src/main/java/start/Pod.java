package start;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.TransportConnector;
import org.apache.qpid.jms.JmsConnectionFactory;
import org.eclipse.jetty.util.component.AbstractLifeCycle;

import standin.passport.PassportService;

/**
 * The hosting pod, as far as the web applications use it, in the server's process: its message broker (ActiveMQ,
 * embedded: inside the process, and AMQP on a free port of localhost), the JMS connection factory of each form on it
 * that the container fills into a @Resource (jakarta: ActiveMQ's; javax: Qpid's, over AMQP), its message-driven beans
 * (each listener class that plm-message-driven.properties names, on its topic), its settings file (the setting
 * pod.supervision names it; where it is not set, the plain copy in stubs/: pod/supervision.yaml) and the passport
 * service's stand-in, answering on the broker.
 */
final class Pod extends AbstractLifeCycle {

    private static final AtomicInteger BROKERS = new AtomicInteger();

    private BrokerService broker;
    private ActiveMQConnectionFactory jakartaFactory;
    private JmsConnectionFactory javaxFactory;
    private PassportService passport;
    private final List<AutoCloseable> connections = new ArrayList<>();

    @Override
    protected void doStart() throws Exception {
        // Only a missing setting is filled; Paths.get needs a file: URL, so the copy must be a
        // plain file, not inside a jar.
        if (System.getProperty("pod.supervision") == null) {
            URL settings = Pod.class.getResource("/pod/supervision.yaml");
            System.setProperty("pod.supervision", Paths.get(settings.toURI()).toString());
        }
        broker = new BrokerService();
        broker.setBrokerName("pod" + BROKERS.incrementAndGet());
        // Non-persistent, no JMX and no shutdown hook: the broker lives only until doStop stops
        // it.
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setUseShutdownHook(false);
        // Port 0 takes a free port; the real one is known only after start, so the javax factory
        // reads it below.
        TransportConnector amqp = broker.addConnector("amqp://localhost:0?transport.transformer=jms");
        broker.start();
        broker.waitUntilStarted();
        // create=false joins the broker started above instead of starting a new embedded one.
        jakartaFactory = new ActiveMQConnectionFactory("vm://" + broker.getBrokerName() + "?create=false");
        javaxFactory = new JmsConnectionFactory(amqp.getPublishableConnectString());
        passport = new PassportService(jakartaFactory);
    }

    @Override
    protected void doStop() throws Exception {
        // Listener connections are closed before the broker they use is stopped.
        for (AutoCloseable connection : connections) {
            connection.close();
        }
        connections.clear();
        // Closed before the broker, since it answers on it.
        passport.close();
        broker.stop();
        broker.waitUntilStopped();
    }

    /** The pod's resource of the type (a JMS connection factory), or null. */
    Object resource(Class<?> type) {
        if (type == jakarta.jms.ConnectionFactory.class) {
            return jakartaFactory;
        }
        // Any other type answers null, so a caller can tell there is no such resource.
        return type == javax.jms.ConnectionFactory.class ? javaxFactory : null;
    }

    PassportService passport() {
        return passport;
    }

    /** The message-driven beans the pod deploys: listener class name, topic. */
    Map<String, String> messageDriven() throws IOException {
        Properties beans = new Properties();
        try (InputStream in = Pod.class.getResourceAsStream("/plm-message-driven.properties")) {
            beans.load(in);
        }
        // TreeMap so the beans come out in listener-name order, not the Properties' hash order.
        Map<String, String> topics = new TreeMap<>();
        beans.stringPropertyNames().forEach(name -> topics.put(name, beans.getProperty(name)));
        return topics;
    }

    /** The listener (javax or jakarta) takes the messages of the topic, each in turn, as a message-driven bean. */
    void listen(Object listener, String topic) throws Exception {
        // Anything that is not a jakarta listener is cast to a javax one; a listener of neither
        // kind throws ClassCastException.
        if (listener instanceof jakarta.jms.MessageListener) {
            jakarta.jms.Connection connection = jakartaFactory.createConnection();
            // Recorded before the session is made, so doStop closes it even if the rest fails.
            connections.add(connection);
            // One session per listener, so its messages come one at a time; each is acknowledged
            // after onMessage returns.
            jakarta.jms.Session session = connection.createSession(false, jakarta.jms.Session.AUTO_ACKNOWLEDGE);
            session.createConsumer(session.createTopic(topic)).setMessageListener((jakarta.jms.MessageListener) listener);
            // Delivery starts only after the listener is set.
            connection.start();
        } else {
            javax.jms.Connection connection = javaxFactory.createConnection();
            connections.add(connection);
            javax.jms.Session session = connection.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
            session.createConsumer(session.createTopic(topic)).setMessageListener((javax.jms.MessageListener) listener);
            connection.start();
        }
    }
}
