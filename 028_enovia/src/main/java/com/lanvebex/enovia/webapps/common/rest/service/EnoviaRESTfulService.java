package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.enovia.webapps.common.rest.entity.Entity;
import com.calnera.client.fcs.Mime64;
import com.calnera.servlet.Framework;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The Base RESTful Service
 *
 */
public class EnoviaRESTfulService {
	/**
	 * Injected per request by JAX-RS; a subclass built by hand has to set the ones it uses itself.
	 */
	@Context UriInfo uriInfo;
	@Context Request request;
	@Context HttpServletRequest servletReq;
	@Context ServletContext servletContext;
	@Context HttpHeaders headers;

	private static final Logger logger = Logger.getLogger(EnoviaRESTfulService.class.getName());

	protected static final String MEDIA_TYPE_JAVASCRIPT = "application/x-javascript";


	/**
	 * method authenticate
	 * @return the session context, or a context connected with the Basic authorization credentials
	 */
	protected matrix.db.Context authenticate() {
		// getSession(false) avoids creating a session for a call that has none.
		matrix.db.Context context = Framework.getContext(servletReq.getSession(false));

		if (context == null) //if context is null, this may be a REST call - try to connect
		{
			List<Locale> ll=headers.getAcceptableLanguages();
			// Falls back to en-US when no language list is available; otherwise the client's first
			// preferred language is used.
			Locale l=Locale.forLanguageTag("en-US");
			if(ll!=null)
				l=ll.get(0);
			String user, pass;
			List<String> auths = headers.getRequestHeader("authorization");
			if (auths != null) {

				String authString=auths.get(0);
				if (authString != null) {
					// The header is taken to start with "Basic "; those six characters are dropped
					// before decoding.
					String base64User=authString.substring("Basic ".length());
					try{
						// The limit of 2 keeps colons in the password, e.g. "ann:a:b" gives user
						// ann and password a:b; with no colon the password is empty.
						String[] userPass=(new String(Mime64.decode(base64User))).split(":", 2);
						user = userPass[0];
						pass = "";
						if (userPass.length>1) {
							pass = userPass[1];
						}						
						context = new matrix.db.Context("");
						context.setUser(user);
						context.setPassword(pass);
						context.setLocale(l);
						context.connect();
					} catch (Exception e) {
						// Any decode or connect failure falls through to the 401 below.
						context = null;
					}
				}
			}
		}
		// No session context and no usable credentials end the request with 401 Unauthorized.
		if (context == null) {
			Response.ResponseBuilder builder = Response.status(Response.Status.UNAUTHORIZED);
			throw new WebApplicationException(builder.build());
		}
		return context;
	}

	/**
	 * method currentTimestamp
	 * @return the current time as an XML calendar
	 * @throws DatatypeConfigurationException
	 */
	protected XMLGregorianCalendar currentTimestamp() throws DatatypeConfigurationException {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(new Date());

		// A new factory is created on each call.
		DatatypeFactory dataTypeFactory = DatatypeFactory.newInstance();
		return dataTypeFactory.newXMLGregorianCalendar(cal);
	}

	/**
	 * method lastModified
	 * @param entity to check date
	 * @return the last modification date of the entity
	 */
	protected Date lastModified(Entity entity) {
		// The entity's last-modified stamp must be set, as putChannels does before storing.
		return entity.getLastModified().toGregorianCalendar().getTime();
	}

}
