package com.lanvebex.enovia.e6wv3.http.onbehalf;

import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;

import jakarta.ejb.Singleton;
import jakarta.inject.Inject;
import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Runs a key request at startup and clears the stored secret at shutdown.
 */
@Singleton
public class PassportRegistrationServletListener implements ServletContextListener {

    private static final XLogger _log = XLoggerFactory.getXLogger(PassportRegistrationProducer.class);

    @Inject
    private PassportRegistrationProducer onBehalfProducer;
    // The producer injected into the listener the container started, for listeners made with new.
    private static PassportRegistrationProducer injectedProducer;

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        injectedProducer = onBehalfProducer;
        requestKey();
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        // Clearing the secret lets the next requestKey on a later start send a fresh request.
        resetSecretKey();
    }

    private void resetSecretKey() {
        PassportRegistry.getInstance().setServiceSecret(null);
    }

    public void requestKey() {
        _log.info("PassportRegistrationServletListener: Requesting Passport Key...");
        // In ODT a new producer is built here, and it does not share timer state with any other
        // instance. A listener made with new uses the injected one.
        if (ContextUtil.inODT()) {
        	onBehalfProducer = new PassportRegistrationProducer();
        } else if (onBehalfProducer == null) {
        	onBehalfProducer = injectedProducer != null ? injectedProducer : new PassportRegistrationProducer();
        }

        onBehalfProducer.requestKey();
        _log.info("PassportRegistrationServletListener: Requesting Passport Key... Done");
    }
}
