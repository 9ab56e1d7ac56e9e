/*
 * Builds the value of an HTTP "Negotiate" authorization header for a URL. getGSSToken uses the
 * Subject already bound to the current access-control context. If there is none, it logs a new
 * Subject in through JAAS, using the entry named by getInitiateName, an optional dialog callback
 * handler and a configuration class chosen by JVM vendor. It then runs gssTokenAction as that
 * Subject. The action names the service principal from the protocol, the lower-cased host and an
 * optional realm, creates a context that requests credential delegation, and Base64-encodes the
 * first token with Mime64.
 */
package com.calnera.client.fcs.http;

import com.calnera.client.fcs.Mime64;

import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

public class FCSSpnegoClientWrapper {
  
	/**
	 * Both OIDs are parsed once, at class load; initGSSOID returns null when parsing throws, so
	 * either constant can be null.
	 */
	private static final Oid GSS_SPNEGO_MECH_OID = initGSSOID("1.3.6.1.5.5.2");
	private static final Oid NT_GSS_KRB5_PRINCIPAL = initGSSOID("1.2.840.113554.1.2.2.1");
    public  URL fcsURL = null;

	private static Oid initGSSOID(String in) {
		Oid oid = null;
		try {
			oid = new Oid(in);
		} catch (Throwable t) {
		}
		return oid;
	}
	
	private static String getInitiateName() {
		String retVal = null;
		
		// The property overrides the default name of the JAAS login configuration entry that
		// LoginContext looks up.
		retVal = System.getProperty("com.calnera.security.jgss.initiate", "com.sun.security.jgss.initiate");
		
		return retVal;
	}
	
	private static String getSrvPrincipalProtocol() {
		String retVal = null;
		
		// Supplies the part of the service principal before the slash, so the default yields
		// "HTTP/host".
		retVal = System.getProperty("com.calnera.security.jgss.krb5.server.principal.protocol", "HTTP");
		
		return retVal;
	}
	
	private static String getSrvPrincipalRealm() {
		String retVal = null;
		
		retVal = System.getProperty("com.calnera.security.jgss.krb5.server.principal.realm", "");
		// An empty realm adds no suffix; a realm of EXAMPLE.COM becomes "@EXAMPLE.COM", appended
		// after the host.
		if (retVal.length() > 0)
			retVal = "@" + retVal;
		
		return retVal;
	}
	
	private static Configuration getConfigFileImpl() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		Configuration cfg = null;
		String className = null;
		
		// Both implementations are loaded by reflection, so the code compiles against neither
		// vendor package.
		if (System.getProperty("java.vendor").contains("IBM")){
			className = "com.ibm.security.auth.login.ConfigFile";
		} else {
			className = "com.sun.security.auth.login.ConfigFile";
		}
		cfg = (Configuration)Class.forName(className).newInstance();
		
		return cfg;
	}
	
	private static CallbackHandler getDialogCallBackImpl() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		CallbackHandler cbh = null;
		String className = null;
		
		// Returns null unless the property equals "true" in any case; only then is a dialog
		// handler class loaded.
		if ( System.getProperty("com.calnera.security.jgss.prompt", "").equalsIgnoreCase("true")) {
			if (System.getProperty("java.vendor").contains("IBM")){
				className = "com.ibm.security.auth.callback.DialogCallbackHandler";
			} else {
				className = "com.sun.security.auth.callback.DialogCallbackHandler";
			}
			cbh = (CallbackHandler)Class.forName(className).newInstance();
		}
		
		return cbh;
	}
	
	/**
	 * Runs under Subject.doAs, so the GSS calls in run see the credentials of the chosen Subject.
	 */
	private static class gssTokenAction implements PrivilegedAction<String> {

		public gssTokenAction(URL url) {
			this.fcsURL = url;
		}
		
		 public URL fcsURL = null;

		@Override
		public String run() {
			String gssToken = null;
			GSSContext gssContext = null;

			try {
				GSSManager manager = GSSManager.getInstance();
				// For example, protocol HTTP, host "FCS.Host" and an empty realm give
				// "HTTP/fcs.host"; Locale.US keeps lower-casing independent of the default locale.
				GSSName name = manager.createName(
						getSrvPrincipalProtocol() + "/" + fcsURL.getHost().toLowerCase(Locale.US) + getSrvPrincipalRealm(),
						NT_GSS_KRB5_PRINCIPAL);

				gssContext = manager.createContext(name, GSS_SPNEGO_MECH_OID, null, GSSContext.DEFAULT_LIFETIME);
				gssContext.requestCredDeleg(true);
				// An empty input token starts the handshake. Only this first output token is
				// produced, and the context is disposed in finally.
				byte[] initSecArray = gssContext.initSecContext(new byte[0], 0, 0);
				gssToken = "Negotiate " + Mime64.encode(initSecArray);
			} catch (Throwable e) {
				System.err.println("getGSSToken: Subject.doAs EXCEPTION: " + e.getMessage());
			} finally {
				try {
					if (null != gssContext) {
						gssContext.dispose();
					}
				} catch (Throwable e) {
					System.err.println("getGSSToken: Subject.doAs: gssContext.dispose() EXCEPTION: " + e.getMessage());
				}
			}

			return gssToken;
		}
	}

	public static String getGSSToken(URL fcsUrl) throws  GSSException, LoginException,
			ClassNotFoundException, IllegalAccessException, InstantiationException {
		String gssToken = null;
		URL url = fcsUrl;

		// If the caller is already inside a doAs, that Subject is reused and no login takes place;
		// login failures propagate as LoginException.
		Subject subject = Subject.getSubject(AccessController.getContext());
		if (subject == null) {
			subject = new Subject();

			// Log in, prompting for krb5 user and password if configured

			LoginContext loginContext = new LoginContext(getInitiateName(), subject, getDialogCallBackImpl(), getConfigFileImpl());

			loginContext.login();
		}

		gssToken = Subject.doAs(subject, new gssTokenAction(url));

		return gssToken;
	}

}
