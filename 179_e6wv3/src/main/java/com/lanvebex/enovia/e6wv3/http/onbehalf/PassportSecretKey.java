/*
 * Obtains the passport service secret over a long-lived JMS connection to the messaging server
 * configured in PassportRegistry. startRegistration connects, opens a session, subscribes a
 * listener to this pod's reply topic, then sends a request to the queue and blocks up to a minute
 * while the listener stores the secret in the registry. A connection error closes the connection
 * and retries the whole registration every minute until it completes. stopRegistration closes
 * consumer, session and connection in that order.
 */
package com.lanvebex.enovia.e6wv3.http.onbehalf;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.JMSException;
import jakarta.jms.Message;
import jakarta.jms.MessageConsumer;
import jakarta.jms.MessageListener;
import jakarta.jms.MessageProducer;
import jakarta.jms.Queue;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;
import jakarta.jms.Topic;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PassportSecretKey {

    private final static XLogger _logger = XLoggerFactory.getXLogger(PassportSecretKey.class);
    
	private static final String QUEUE = "PASSPORT.secret.request";
	private static final String RESPONSETOPIC = "PASSPORT.secret.response.{podName}.{podid}";
	
	private Connection _connection;
	private Session _session;
	private MessageConsumer _consumer;
	
	/**
	 * The session needs the connection, and the topic is subscribed before the request so a reply
	 * published afterwards reaches the listener. Only the first two steps throw; subscribeTopic
	 * and requestKey catch their own failures.
	 */
	public void startRegistration() throws FoundationException {    	
    	createConnection();
    	createSession();
		subscribeTopic();
		requestKey();
	}
    
    
    public void stopRegistration() {
    	closeConsumer();
    	closeSession();
    	closeConnection();
    }
    
	private void createConnection() throws FoundationException {
    	
    	PassportRegistry registry = PassportRegistry.getInstance();
    	try {
	    	// With no messaging URL nothing is opened or thrown; createSession then skips on the
	    	// null connection.
	    	if(registry.getSMSURL() != null) {
		        ConnectionFactory connectionFactory = new ActiveMQConnectionFactory(registry.getSMSURL());
		        _connection = connectionFactory.createConnection(registry.getSMSUser(), registry.getSMSPassword());
		        _logger.info("Successfully connected to SMS Servers: {}", registry.getSMSURL());
		        // Set before start so errors on the live connection reach handleExceptions and the
		        // reconnect timer.
		        _connection.setExceptionListener(this::handleExceptions);
		        _connection.start();
				_logger.info("connection ClientID: {}", _connection.getClientID());
	    	} else {
	    		_logger.error("Unable to create SMS connection as fail over servers are null.");
	    	}
    	} catch(Exception ex) {
    		_logger.throwing(ex);
    		throw new FoundationException(ex);
    	}
	}
    
    private void createSession() throws FoundationException {
		try {
			if(_connection != null) {
				_session = _connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
				_logger.info("Successfully connected SMS Session");
			}
		} catch (Exception ex) {
			_logger.throwing(ex);
			throw new FoundationException(ex);
		}
	}
    
    private void handleExceptions(JMSException ex) {
        String errorCode = ex.getErrorCode();
        _logger.error("JMS Exception encountered; errorCode {}", errorCode);
        reConnect();
    }
    
    
    /**
     * Only the connection is closed; in JMS that also closes its sessions and consumers, and
     * startRegistration builds all three anew.
     */
    private void reConnect() {
    	//Close the connection
    	closeConnection();
    	
    	Timer timer = new Timer("JMS-Topic-Reconnection-Timer", false);
        // 60000 ms is both first delay and period: the first retry runs a minute after the error,
        // then every minute until one succeeds.
        long waitTime = 1000 * 60;
        timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				try {
					// Success means createConnection and createSession did not throw; cancel then
					// ends retries, while a failure leaves the timer running.
					startRegistration();
					timer.cancel();
					_logger.info("Successful reconnection to jms topics as self healing!");
				} catch (Exception e) {
					_logger.info("self healing to reconnect to jms topics failed: {}", e.getMessage());
				}			
			}	
		}, waitTime, waitTime);
    }
    
    private void closeConsumer() {
    	try {
    		_consumer.close();
    	} catch (Exception e) {}
    }
    
    private void closeSession() {
    	try {
    		_session.close();
    	} catch (Exception e) {}
    }
    
    /**
     * Exceptions, including one from a null connection, are swallowed, and the field is nulled so
     * createSession sees no connection until a new one is made.
     */
    private void closeConnection() {
    	try {
    		_connection.stop();
    		_connection.close();
    	} catch (Exception e) {}
    	
    	_connection = null;
    }



    /**
     * Sends only when the registry holds no secret; the body is the pod id and the reply-to
     * matches the topic from getTopicName. Any failure, such as a missing session, is caught and
     * logged only outside ODT.
     */
    private void requestKey() {
    	_logger.info("enter OnBehalfProducer::requestKey");
    	if (PassportRegistry.getInstance().getServiceSecret() == null) {
    		PassportRegistry registry = PassportRegistry.getInstance();
            String serviceName = registry.getPodId();
            String groupID = registry.getPodDefname();
            
            String responseTopicName = RESPONSETOPIC.replace("{podid}", serviceName).replace("{podName}",  groupID);
            
            try {
                Queue destinationQueue = _session.createQueue(QUEUE);
                Topic responseTopic = _session.createTopic(responseTopicName);

                try (MessageProducer producer = _session.createProducer(destinationQueue)) {
                    TextMessage message = _session.createTextMessage(serviceName);
                    message.setJMSReplyTo(responseTopic);

                    message.setStringProperty("JMSXGroupID", registry.getPassportFQDN());

                    _logger.info("Sending passport registration message: JMSMsgId={} to {}, replyto {}, groupid {}",
                            message.getJMSMessageID(), destinationQueue, responseTopic.toString(), registry.getPassportFQDN());
                    producer.send(message);
                    _logger.info("Sent passport registration message successful.");
                    
                    waitForSecret();
                }
            } catch (Exception e) {
            	if(!ContextUtil.inODT()) {
	            	_logger.error("Passport requester - Exception occurred: ", e);
	                e.printStackTrace();
            	}
            }
    	}
        _logger.info("end OnBehalfProducer::requestKey");
    }
	
	/**
	 * Blocks the caller for 12 checks, sleeping 5000 ms while the secret is null, so at most 60 s;
	 * once the secret is set the remaining checks skip the sleep.
	 */
	private void waitForSecret() {

        PassportRegistry registry = PassportRegistry.getInstance();
        int maxWaitForPassportSecret = 12;
		for (int i = 0; i < maxWaitForPassportSecret; i++) {			
			if(registry.getServiceSecret() == null) {
				try {
					Thread.sleep(5000);	
				} catch (InterruptedException e) {	
				}
			}
		}
		if(registry.getServiceSecret() == null) {
			_logger.error("Unable to retreive in the passport secret.");
		}
	}

	private void subscribeTopic() {
    	// In ODT nothing is subscribed, so no reply arrives through this class.
    	if(ContextUtil.inODT()) {
    		return;
    	}
    	try {
			String topicName = getTopicName();
			Topic destinationTopic = _session.createTopic(topicName);
			_consumer = _session.createConsumer(destinationTopic);        	
			_consumer.setMessageListener(new ConsumerMessageListener());
			_logger.info("Subscribed to destinationTopic: {}", destinationTopic);
		} catch (Exception e) {
			_logger.catching(e);
			e.printStackTrace();
		}
    }

	private String getTopicName() {
		PassportRegistry registry = PassportRegistry.getInstance();
        String serviceName = registry.getPodId();
        String groupID = registry.getPodDefname();
        
        String responseTopicName = RESPONSETOPIC.replace("{podid}", serviceName).replace("{podName}",  groupID);
              
        _logger.info("Subscribing to destinationTopic: {}", responseTopicName);          

		return responseTopicName;
	}
    
    /**
     * Stores a text reply as the registry's secret with the pod id as service name, which ends
     * waitForSecret's sleeps; other types are only logged.
     */
    public class ConsumerMessageListener implements MessageListener {
		public void onMessage(Message message) {
	
	        try {
	        	_logger.info("Received message->", message);
	            if (message instanceof TextMessage) {
	                String serviceSecret = ((TextMessage) message).getText();
	                String serviceName = PassportRegistry.getInstance().getPodId();
	                _logger.info("serviceName: {}; serviceSecret received", serviceName);
	                PassportRegistry registry = PassportRegistry.getInstance();
	                registry.setServiceName(serviceName);
	                registry.setServiceSecret(serviceSecret);
	            } else {
	                _logger.info("Unexpected type of message received.");
	            }
	        } catch (JMSException e) {
	            e.printStackTrace();
	        }
		}
	}
}
