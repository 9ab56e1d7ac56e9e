package com.lanvebex.enovia.e6wv2.foundation.batch.auth;

import com.lanvebex.enovia.e6wv2.foundation.batch.rest.ServiceRegistry;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;

import javax.ejb.Singleton;
import javax.inject.Inject;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Singleton
public class PassportRegistrationServletListener implements ServletContextListener{
  private static final XLogger                      _log            = XLoggerFactory
      .getXLogger(PassportRegistrationProducer.class);

  @Inject
  private PassportRegistrationProducer onBehalfProducer;
  // The producer injected into the listener the container started, for listeners made with new.
  private static PassportRegistrationProducer injectedProducer;
	
  /**
   * Requests the secret when the web application starts.
   */
  public void contextInitialized(ServletContextEvent event) {
    injectedProducer = onBehalfProducer;
    requestKey();

    }
    
    public void contextDestroyed(ServletContextEvent event) {
      // Clearing the secret on shutdown lets a restart request a new one instead of reusing the
      // stored value.
      resetSecretKey();
    }

    private void resetSecretKey() {
      ServiceRegistry sr = ServiceRegistry.getInstance();
        sr.setServiceSecret(null);
    }

  // Invoked when the application context starts
    public void requestKey(){
      _log.info("PassportRegistrationServletListener: Requesting Passport Key...");
          
      // In ODT the producer is created directly rather than injected, so each call gets a new
      // instance with its own timer and status. A listener made with new uses the injected one.
      if(ContextUtil.inODT()) {
        onBehalfProducer = new PassportRegistrationProducer();
      } else if (onBehalfProducer == null) {
        onBehalfProducer = injectedProducer != null ? injectedProducer : new PassportRegistrationProducer();
      }
      onBehalfProducer.requestKey();

      _log.info("PassportRegistrationServletListener: Requesting Passport Key... Done");
    }

}
