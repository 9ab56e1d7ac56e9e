/*
 * Holds pod and passport settings plus SMS messaging credentials as an eager singleton, filled in
 * once when the class is first used. The constructor reads the pod id and service definition name
 * from a properties-format file, whose path is taken from the pod.supervision system property or a
 * default. It then takes the passport URL from the environment and derives its host. SMS
 * credentials come from a properties file, falling back to an MQL query. Any exception in the
 * constructor is only printed, which leaves every field set after that point null.
 */
package com.lanvebex.enovia.e6wv2.foundation.batch.auth;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.calnera.apps.domain.util.StringUtil;

import java.io.FileInputStream;
import java.net.URL;
import java.util.List;
import java.util.Properties;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * responsible for holding configuration parameters for a
 * service registry
 */
public class ServiceConfig {
  private static final XLogger        			_log	= XLoggerFactory.getXLogger(ServiceConfig.class);
  /**
   * Built during static initialisation, so the file reads happen exactly once, on the first use of
   * the class.
   */
  private static final ServiceConfig     		_config	= new ServiceConfig();
  private String                       			podId;
  private String                       			podDefname;
  private String                       			passportURL;
  private String                       			passportFQDN;
  private String                      			smsUser;
  private String                      			smsPwd;
  private String                      			smsURL;

  public static ServiceConfig getInstance(){
    return _config;
  }

  private ServiceConfig() {
    try {
      
      if (ContextUtil.inODT()) {
        this.podId = "";
        this.podDefname = "";
      } else {
        // Properties.load accepts "key: value" lines, so simple lines such as "pod_id: abc" yield
        // key pod_id with value abc.
        try (FileInputStream fis = new FileInputStream(System.getProperty("pod.supervision", "/etc/pod/supervision.yaml"))) {
          Properties properties = new Properties();
          properties.load(fis);
  
          this.podId = properties.getProperty("pod_id");
          this.podDefname = properties.getProperty("service_def_name");
        }
      }
		this.passportURL = ContextUtil.inODT()? "http://localhost" : System.getenv("PASSPORT_URL");
      this.passportFQDN = new URL(passportURL).getHost();

      _log.debug("podId: {}", podId);
      _log.debug("podDefname: {}", podDefname);
      _log.debug("passportURL: {}", passportURL);
      _log.debug("passportFQDN: {}", passportFQDN);

			// Runs only if every step above succeeded.
			retrieveSMSProperties();
    } catch (Exception ex){
      ex.printStackTrace();
    }
  }

	private void retrieveSMSProperties() throws FoundationException {
		try (FileInputStream fis = new FileInputStream("/var/DassaultSystemes/SMS.properties")) {
			Properties properties = new Properties();
			properties.load(fis);

			smsUser = properties.getProperty("SMSUsername");
			smsPwd = properties.getProperty("SMSSecretKey");
			smsURL = properties.getProperty("SMSMessagingUrl");

			_log.info("Successfully retrieved SMS Info from file properties.");
		} catch (Exception e) {
			_log.info("Retrieving SMS Info from program object properties.");
			Context ctx = ContextUtil.generateSuperContext(null);
			// The placeholders $1 to $5 take the array entries in order. The three selected
			// property values are joined by the value separator.
			String mqlResult = MqlUtil.mqlCommand(ctx, "list program $1 select $2 $3 $4 dump $5",
					new String[] {
					"eServiceSystemInformation.tcl",
					"property[MessagingService].value",
					"property[MessagingSecretKey].value",
					"property[MessagingURL].value",
					ServiceConstants.VALUE_SEPARATOR});
			
			ContextUtil.shutdown(ctx);

			List<String> parts = StringUtil.split(mqlResult, ServiceConstants.VALUE_SEPARATOR);

			// Exactly three values are required. Any other count leaves the SMS fields unchanged
			// and logs the raw result.
			if (parts.size() == 3) {
				smsUser = parts.get(0);
				smsPwd = parts.get(1);
				smsURL = parts.get(2);
			} else {
				_log.error("Unable to retrieve SMS credentials: {}", mqlResult);
			}
		}

		_log.debug("SaaS user: {}", smsUser);
		// Only whether a password exists is logged, never its value.
		_log.debug("SaaS password set: {}", smsPwd != null);
		_log.debug("SaaS URL: {}", smsURL);
	}

  public String getPodId() { return this.podId; }
  public String getPodDefname() { return this.podDefname; }
  public String getPassportURL() { return this.passportURL; }
  public String getPassportFQDN() { return this.passportFQDN; }
	public String getSMSUser() { return this.smsUser; }
	public String getSMSPassword() { return this.smsPwd; }
	public String getSMSURL() { return this.smsURL; }
}
