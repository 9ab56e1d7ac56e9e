/*
 * Stores the passport secret when it arrives over JMS. A text message's body is written to the
 * ServiceRegistry singleton, along with the pod id from ServiceConfig. The producer is then told
 * the secret has arrived, so that it stops re-sending requests.
 */
package com.lanvebex.enovia.e6wv2.foundation.batch.auth;

import com.lanvebex.enovia.e6wv2.foundation.batch.rest.ServiceRegistry;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;

import javax.inject.Inject;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PassportRegistrationConsumer implements MessageListener {
  private static final XLogger	_log	= XLoggerFactory.getXLogger(PassportRegistrationConsumer.class);

  @Inject
  private PassportRegistrationProducer onBehalfProducer;

	@Override
	public void onMessage(Message message) {
    try {
      _log.info("Received message->", message);

      if(message instanceof TextMessage) {
        TextMessage msg = (TextMessage) message;
        String message_text = msg.getText();
        String serviceName = ServiceConfig.getInstance().getPodId();
        _log.info("serviceName: {}; serviceSecret received", serviceName);

        //Update instance of serviceSecret
        ServiceRegistry sr = ServiceRegistry.getInstance();
        sr.setServiceName(serviceName);
        // The secret is stored before the timer is stopped, so a check task that fires in between
        // finds the secret and stops itself rather than sending another request.
        sr.setServiceSecret(message_text);
        
        if(ContextUtil.inODT()) {
          onBehalfProducer = new PassportRegistrationProducer();
        }
        onBehalfProducer.messageReceived();
      } else {
        _log.info("Unexpected type of message received.");
      }
    } catch(JMSException e) {
      // If the text cannot be read, the stack trace is printed and the message is otherwise
      // dropped.
      e.printStackTrace();
    }
	}

}
