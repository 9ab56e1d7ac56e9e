/*
 * Requests the passport secret over JMS and repeats the request until one arrives. requestKey
 * sends the pod id to a request queue, with a per-pod topic as the reply-to, and starts a
 * repeating timer. Every ten minutes CheckTask either stops the timer, if ServiceRegistry now
 * holds a secret, or calls requestKey again. messageReceived, called by the consumer, cancels the
 * timer. The status field is shared between callers and the timer thread, and it blocks duplicate
 * sends while a request is pending.
 */
package com.lanvebex.enovia.e6wv2.foundation.batch.auth;

import com.lanvebex.enovia.e6wv2.foundation.batch.rest.ServiceRegistry;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;

import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Resource;
import javax.ejb.Singleton;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Sends passport secret requests to the JMS request queue and repeats them
 * until a secret has been received.
 */
@Singleton(name = "PassportRegistrationProducerSingleton")
public class PassportRegistrationProducer {
  private static final XLogger                      _log            = XLoggerFactory
                                                                        .getXLogger(PassportRegistrationProducer.class);
  private static final String                       QUEUE           = "PASSPORT.secret.request";
  /**
   * Both placeholders are filled in requestKey. For example, a definition name "svc" and a pod id
   * "p1" give "PASSPORT.secret.response.svc.p1".
   */
  private static final String                       RESPONSETOPIC   = "PASSPORT.secret.response.{podName}.{podid}";

	private enum SecretStatus { None, Pending};

  private SecretCheckTimer 													_secretCheckTimer = new SecretCheckTimer();
	/**
	 * None lets requestKey send. Pending blocks new sends until a timer run or messageReceived
	 * sets it back to None.
	 */
	private SecretStatus                              _requestStatus                 = SecretStatus.None;

  @Resource(
                name = "MOMConnectionFactory",
                type = ConnectionFactory.class)
  private ConnectionFactory                         connectionFactory;

  /**
   * Method to send message with response topic to QUEUE, unless a secret is
   * already available or a request is pending.
   */
  public void requestKey(){
    _log.info("enter OnBehalfProducer::requestKey; _requestStatus={}",_requestStatus);
    // An existing secret is checked before the pending status, so once a secret is stored no
    // request is sent whatever the status.
    if (ServiceRegistry.getInstance().getServiceSecret() != null) {
    	_log.info("OnBehalfProducer::requestKey - Passport secret is arealdy available; no request sent.");
		}else if (_requestStatus.equals(SecretStatus.Pending)) {
			_log.info("OnBehalfProducer::requestKey - Passport secret request is pending; no new request sent.");
    }else{

      ServiceConfig ss = ServiceConfig.getInstance();
      String serviceName = ss.getPodId();
      String responseTopicName = "";
      String serviceKeyTopic = ss.getPodDefname();
      // {podid} takes the pod id and {podName} takes the service definition name.
      responseTopicName = RESPONSETOPIC.replace("{podid}",serviceName);
      responseTopicName = responseTopicName.replace("{podName}",serviceKeyTopic);

      // Try-with-resources closes the producer, then the session, then the connection once the
      // send is done.
      try (Connection conn = connectionFactory.createConnection();) {
        conn.start();
        _log.info("connection ClientID: {}; connectionFactory: {}", conn.getClientID(),connectionFactory);
        try (Session session = conn.createSession();) {
          Queue q = session.createQueue(QUEUE);
          Topic handshakeQueue = session.createTopic(responseTopicName);
          try(MessageProducer producer = session.createProducer(q);){
            TextMessage msg = session.createTextMessage(serviceName);
            msg.setJMSReplyTo(handshakeQueue);
            // The passport host from ServiceConfig is the message group, so requests are grouped
            // per passport host.
            msg.setStringProperty("JMSXGroupID", ss.getPassportFQDN());

            _log.info("Sending passport registration message: JMSMsgId={} to {}, replyto {}, groupid {}",msg.getJMSMessageID(), q, handshakeQueue.toString(), ss.getPassportFQDN());
            producer.send(msg);
            _log.info("Sent passport registration message successful.");
	          // The timer starts only after a successful send. If the send fails during a timer
	          // run, the existing timer keeps its schedule, so another attempt follows after the
	          // next wait.
	          startTimerCheck();
          }
        }
      } catch (Exception ex) {
    	  // Outside ODT failures are logged; in ODT they are swallowed without output.
    	  if(!ContextUtil.inODT()) {
	        _log.error("Passport requester - Exception occurred: ",ex);
	        ex.printStackTrace();
        }
      }
      _log.info("end OnBehalfProducer::requestKey");
      
    }
  }

	public void messageReceived() {
		// Cancels any scheduled check and resets the status to None, so a later requestKey can
		// send again.
		_secretCheckTimer.stopTimer();
	}

	/*
	 * set requestStatus and start timer for 10 mins
	 * invoke requestKey() from timer monitor, if no secret key received.
	 * Note: timer monitor will stop once a secret key is received.
	 */
	private void startTimerCheck() {
		_secretCheckTimer.startTimer();
  }

	private class SecretCheckTimer {
		// 10 mins
		long	waitTime	= 10 * 60 * 1000;
		Timer	timer			= null;

		public void startTimer() {
			// Replaces an existing Timer, so only one repeating task is ever scheduled.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			// The first check runs after 600000 ms and then repeats every 600000 ms. When a check
			// task resends, this cancels the very timer running that task. Timer allows that, and
			// the current run still finishes.
			timer.schedule(new CheckTask(), waitTime, waitTime);
			// Pending is set only after scheduling, so requestKey refuses new sends from here on.
			_requestStatus = SecretStatus.Pending;
			_log.info("Timer monitor check scheduled for secret key response.");
		}

		public void stopTimer() {
			if (timer != null) {
				timer.cancel();
				// Clearing the reference keeps a later startTimer from cancelling an already
				// cancelled Timer.
				timer = null;
			}

			_requestStatus = SecretStatus.None;
			_log.info("Timer monitor check for secret key response complete as secret is received.");
		}

		class CheckTask extends TimerTask {
			@Override
			public void run() {
				// The status must be reset first, otherwise the requestKey call below would see
				// Pending and skip the resend.
				_requestStatus = SecretStatus.None;
        if (ServiceRegistry.getInstance().getServiceSecret() != null) {
          stopTimer();
        } else {
					_log.info("Timer monitor requesting secret key again as secret key was not received.");
          requestKey();
        }
			}
		}
	}
}
