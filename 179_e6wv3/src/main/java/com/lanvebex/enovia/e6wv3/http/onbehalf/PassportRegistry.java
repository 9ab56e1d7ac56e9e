/*
 * Holds process-wide passport settings in one instance built when the class loads. The constructor
 * reads pod ids, the passport URL and host, and messaging credentials once; the service secret is
 * set and cleared later by the JMS code. Pod ids come from a properties file and the passport URL
 * from PASSPORT_URL, or fixed local values in ODT. Credentials come from a properties file,
 * falling back to an MQL query on a program object.
 */
package com.lanvebex.enovia.e6wv3.http.onbehalf;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.MqlUtil;
import com.calnera.apps.domain.util.StringUtil;

import java.io.FileInputStream;
import java.net.URL;
import java.util.List;
import java.util.Properties;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public  class PassportRegistry {
    private final static XLogger _log = XLoggerFactory.getXLogger(PassportRegistry.class);

    private static final PassportRegistry _registry = new PassportRegistry();

    public static PassportRegistry getInstance() {
        return _registry;
    }

    private String _serviceName;
    private String _serviceSecret;
    
    private String podId;
    private String podDefname;
    private String passportURL;
    private String passportFQDN;
    
    private String smsUser;
    private String smsPwd;
    private String smsURL;

    private PassportRegistry() {
    	readConfiguration();
    }

    public void setServiceName(String serviceName) {
        _serviceName = serviceName;
    }

    public void setServiceSecret(String serviceSecret) {
        synchronized (this) {
            _serviceSecret = serviceSecret;
        }
    }

    /**
     * Compare-and-clear under the lock: with a stored, clearServiceSecret(b) returns false and
     * keeps a, while clearServiceSecret(a) nulls it and returns true. With nothing stored it
     * returns false.
     */
    public boolean clearServiceSecret(String secret) {
        boolean result = false;
        synchronized (this) {
            if (_serviceSecret != null && _serviceSecret.equals(secret)) {
                _serviceSecret = null;
                result = true;
            }
        }
        return result;
    }

    public String getServiceName() {
        return _serviceName;
    }

	public String getServiceSecret() {
		return _serviceSecret;
	}
	
	/**
	 * Any exception ends the read at that step and is only printed, so later fields stay null; an
	 * unset PASSPORT_URL makes new URL throw, leaving passportFQDN and the credentials null.
	 */
	private void readConfiguration() {
		try {
 			if(ContextUtil.inODT()) {
				podId = "";
				podDefname = "";
 			} else {
	        	// The path comes from the pod.supervision system property or the default;
	        	// Properties.load accepts key: value lines, so pod_id: p1 gives pod_id=p1.
	        	try (FileInputStream input = new FileInputStream(System.getProperty("pod.supervision", "/etc/pod/supervision.yaml"))) {
		            Properties props = new Properties();
		            props.load(input);
		            podId = props.getProperty("pod_id");
		            podDefname = props.getProperty("service_def_name");
	        	}
 			}
			
			passportURL = ContextUtil.inODT() ? "http://localhost" : System.getenv("PASSPORT_URL");
			URL url = new URL(passportURL);
			passportFQDN = url.getHost();
			_log.debug("podId: {}", podId);
			_log.debug("podDefname: {}", podDefname);
			_log.debug("passportURL: {}", passportURL);
			_log.debug("passportFQDN: {}", passportFQDN);
			
			retrieveSMSProperties();
	        

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void retrieveSMSProperties() throws FoundationException {
		
		try (FileInputStream input = new FileInputStream("/var/DassaultSystemes/SMS.properties")) {
			Properties props = new Properties();
			props.load(input);
			smsUser = props.getProperty("SMSUsername");
			smsPwd = props.getProperty("SMSSecretKey");
			smsURL = props.getProperty("SMSMessagingUrl");
			_log.info("Successfully retrieved SMS Info from file properties.");
		} catch (Exception e) {
			// Any failure reading the file falls back to the MQL query; a FoundationException from
			// that query propagates to readConfiguration's catch.
			_log.info("Retrieving SMS Info from program object properties.");
			Context ctx  = ContextUtil.generateSuperContext(null);
			String objs[] = new String[] {
					"eServiceSystemInformation.tcl", 
					"property[MessagingService].value", 
					"property[MessagingSecretKey].value",
					"property[MessagingURL].value",
					ServiceConstants.VALUE_SEPARATOR
					};
			
			String mqlResult = MqlUtil.mqlCommand(ctx, "list program $1 select $2 $3 $4 dump $5", objs);
			ContextUtil.destroySuperContext(ctx);
			List<String> splitValues = StringUtil.split(mqlResult, ServiceConstants.VALUE_SEPARATOR);
			// Exactly three values are required, in the order user, secret key, URL; any other
			// count leaves the fields unchanged and logs the raw result.
			if(splitValues.size() == 3) {
				smsUser = splitValues.get(0);
				smsPwd = splitValues.get(1);
				smsURL = splitValues.get(2);
			} else {
				_log.error("Unable to retrieve SMS credentials: {}", mqlResult);
			}
		}
		
		_log.debug("SaaS user: {}", smsUser);
		_log.debug("SaaS password set: {}", smsPwd != null);
		_log.debug("SaaS URL: {}", smsURL);
	}

	public String getPodId() {
		return podId;
	}

	public String getPodDefname() {
		return podDefname;
	}

	public String getPassportURL() {
		return passportURL;
	}

	public String getPassportFQDN() {
		return passportFQDN;
	}

	public String getSMSUser() {
		return smsUser;
	}

	public String getSMSPassword() {
		return smsPwd;
	}

	public String getSMSURL() {
		return smsURL;
	}

	
}
