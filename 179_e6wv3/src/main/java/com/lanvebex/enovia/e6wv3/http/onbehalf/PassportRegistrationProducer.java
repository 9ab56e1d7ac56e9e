/*
 * Sends a request for the passport service secret to a JMS queue, naming a reply topic built from
 * this pod's ids, and limits repeats with a pending flag and a ten-minute check timer. requestKey
 * sends only when the registry holds no secret and no request is pending. A successful send starts
 * the timer and marks the request pending. When the timer fires it clears the flag, then stops if
 * the secret has arrived or calls requestKey again. messageReceived stops the timer and clears the
 * flag.
 */
package com.lanvebex.enovia.e6wv3.http.onbehalf;

import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;

import jakarta.annotation.Resource;
import jakarta.ejb.Singleton;
import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.MessageProducer;
import jakarta.jms.Queue;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;
import jakarta.jms.Topic;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * A singleton bean; the pending status and the timer are per-instance fields, so duplicate
 * suppression holds within the one instance.
 */
@Singleton(name="PassportRegistrationProducerSingletonV3")
public class PassportRegistrationProducer {

    private final static XLogger _log = XLoggerFactory.getXLogger(PassportRegistrationProducer.class);

    private static final String QUEUE = "PASSPORT.secret.request";
    /**
     * requestKey fills this template: pod id p1 and def name svc give
     * PASSPORT.secret.response.svc.p1.
     */
    private static final String RESPONSETOPIC = "PASSPORT.secret.response.{podName}.{podid}";

    private enum SecretStatus {None, Pending}
    private SecretCheckTimer _secretCheckTimer = new SecretCheckTimer();
    /**
     * Pending from a successful send until the secret arrives or the timer fires; only Pending
     * blocks a new send.
     */
    private SecretStatus _requestStatus = SecretStatus.None;

    @Resource(name = "MOMConnectionFactory", type = ConnectionFactory.class)
    private ConnectionFactory connectionFactory;

    public void requestKey() {
    	_log.info("enter OnBehalfProducer::requestKey; _requestStatus={}", _requestStatus);
    	
    	if (PassportRegistry.getInstance().getServiceSecret() != null) {
    		_log.info("OnBehalfProducer::requestKey - Passport secret is arealdy available; no request sent.");
    	} else if(_requestStatus.equals(SecretStatus.Pending)) {
    		_log.info("OnBehalfProducer::requestKey - Passport secret request is pending; no new request sent.");
    	} else {
    		PassportRegistry registry = PassportRegistry.getInstance();
            String serviceName = registry.getPodId();
            String groupID = registry.getPodDefname();
            
            String responseTopicName = RESPONSETOPIC.replace("{podid}", serviceName).replace("{podName}",  groupID);
            
            // Connection, session and producer are opened per request and closed by
            // try-with-resources after the send; the reply is not read here.
            try (Connection connection = connectionFactory.createConnection()) {
            	connection.start();
            	
                _log.info("connection ClientID: {}; connectionFactory: {}", connection.getClientID(), connectionFactory);
                try (Session session = connection.createSession()) {
                    Queue destinationQueue = session.createQueue(QUEUE);
                    Topic responseTopic = session.createTopic(responseTopicName);

                    try (MessageProducer producer = session.createProducer(destinationQueue)) {
                        TextMessage message = session.createTextMessage(serviceName);
                        message.setJMSReplyTo(responseTopic);

                        // JMSXGroupID is the standard JMS group property; using the passport host
                        // puts all requests for that host in one message group.
                        message.setStringProperty("JMSXGroupID", registry.getPassportFQDN());

                        _log.info("Sending passport registration message: JMSMsgId={} to {}, replyto {}, groupid {}",
                                message.getJMSMessageID(), destinationQueue, responseTopic.toString(), registry.getPassportFQDN());
                        producer.send(message);
                        _log.info("Sent passport registration message successful.");
                        
                        // Reached only after send returns, so a failed send leaves the status None
                        // with no timer, and the next requestKey call sends again.
                        startTimerCheck();
                    }
                }
            } catch (Exception e) {
            	if(!ContextUtil.inODT()) {
	            	_log.error("Passport requester - Exception occurred: ", e);
	                e.printStackTrace();
            	}
            }

            _log.info("end OnBehalfProducer::requestKey");
    	}
    }

    public void messageReceived() {
		_secretCheckTimer.stopTimer();
	}
	
	private void startTimerCheck() {
		_secretCheckTimer.startTimer();
	}

	private class SecretCheckTimer {
		Timer timer = null;
		long waitTime = 600000;
		public void startTimer() {
			// An existing Timer is reused, so a retry from CheckTask schedules on the same thread;
			// stopTimer cancels and drops it, and the next start makes a new one.
			timer = timer == null ? new Timer() : timer;
			timer.schedule(new CheckTask(), waitTime);
			_requestStatus = SecretStatus.Pending;
	    	_log.info("Timer monitor check scheduled for secret key response.");
		}
		
		public void stopTimer() {
			if(timer != null) {
				timer.cancel();
				timer = null;
			}
			_requestStatus = SecretStatus.None;
	    	_log.info("Timer monitor check for secret key response complete as secret is received.");
		}
		
		class CheckTask extends TimerTask {
			@Override
			public void run() {
				// Cleared first so the requestKey below is not blocked by the pending check.
				_requestStatus = SecretStatus.None;
				if(PassportRegistry.getInstance().getServiceSecret() != null) {
					stopTimer();
				} else {
					_log.info("Timer monitor requesting secret key again as secret key was not received.");
					requestKey();
				}
			}
		}
	}
}
