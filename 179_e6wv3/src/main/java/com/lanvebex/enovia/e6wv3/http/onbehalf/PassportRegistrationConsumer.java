/*
 * Receives the reply to a secret request as a JMS listener. A text message's body becomes the
 * service secret in the shared PassportRegistry, with the pod id as service name, and the producer
 * is told so its retry timer stops. Other message types are only logged.
 */
package com.lanvebex.enovia.e6wv3.http.onbehalf;

import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;

import jakarta.inject.Inject;
import jakarta.jms.JMSException;
import jakarta.jms.Message;
import jakarta.jms.MessageListener;
import jakarta.jms.TextMessage;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PassportRegistrationConsumer implements MessageListener {

    private final static XLogger _log = XLoggerFactory.getXLogger(PassportRegistrationConsumer.class);

    @Inject
    private PassportRegistrationProducer onBehalfProducer;

    @Override
    public void onMessage(Message message) {
        try {
        	_log.info("Received message->", message);
            if (message instanceof TextMessage) {
                String serviceSecret = ((TextMessage) message).getText();
                // The pod id is the same value the producer sends as the request body.
                String serviceName = PassportRegistry.getInstance().getPodId();
                _log.info("serviceName: {}; serviceSecret received", serviceName);
                PassportRegistry registry = PassportRegistry.getInstance();
                registry.setServiceName(serviceName);
                registry.setServiceSecret(serviceSecret);

                // Stop self healing on reception
                if(ContextUtil.inODT()) {
                	// In ODT a fresh producer is built, so the timer stopped is that new
                	// instance's, not the injected one's.
                	onBehalfProducer = new PassportRegistrationProducer();
                }
                onBehalfProducer.messageReceived();
            } else {
                _log.info("Unexpected type of message received.");
            }
        } catch (JMSException e) {
            e.printStackTrace();
        }
    }
}
