package com.lanvebex.enovia.e6wv3.foundation.data;

import com.lanvebex.enovia.e6wv3.foundation.jaxb.DataobjectDefinition;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Filters;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class containing all the parameters to be processed by the service
 * 
 *
 */
@SuppressWarnings("javadoc")
public class ServiceParameters implements Serializable {

	private static final XLogger _logger = XLoggerFactory.getXLogger(ServiceParameters.class);

	private static final long serialVersionUID = 12345L;

	private static final String HTTPS = "https";
	private static final String HTTP = "http";

	private static final String _sForwardProtocol = "X-Forwarded-Proto";
	private static final String _sForwardHost = "X-Forwarded-Host";
	private static final String _sForwardPort = "X-Forwarded-Port";

	protected String serviceName;
	protected String serviceReferenceName;
	protected String serviceReferenceInput;
	protected HttpServletRequest httpRequest;
	protected HttpSession httpSession;
	protected UpdateActions defaultUpdateAction;
	protected String httpServerUrl;
	protected Datacollection datacollection;
	protected Datacollection parentsObjects;
	protected List<Select> selects;
	protected Filters filters;
	protected ArgMap serviceArgs;
	protected ArgMap jpoArgs;
	protected List<Field> autosaveCreateFields;
	protected List<Field> autosaveModifyFields;
	protected List<String> nonUpdateableRelateddataEntries;
	protected DataobjectDefinition dataCollectionDef;
	protected long startTime;

	public ServiceParameters() {
	}

	/**
	 * 
	 * @param httpRequest - the {@link HttpServletRequest}
	 */
	public ServiceParameters(HttpServletRequest httpRequest) {
		this.setHttpRequest(httpRequest);
	}

	/**
	 * Gets the value of the serviceName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Sets the value of the serviceName property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setServiceName(String value) {
		this.serviceName = value;
	}

	/**
	 * Gets the value of the serviceReferenceName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceReferenceName() {
		return serviceReferenceName;
	}

	/**
	 * Sets the value of the serviceReferenceName property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setServiceReferenceName(String value) {
		this.serviceReferenceName = value;
	}

	/**
	 * Gets the value of the serviceReferenceInput property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceReferenceInput() {
		return serviceReferenceInput;
	}

	/**
	 * Sets the value of the serviceReferenceInput property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setServiceReferenceInput(String value) {
		this.serviceReferenceInput = value;
	}

	/**
	 * Gets the value of the httpRequest property.
	 * 
	 * @return possible object is {@link HttpServletRequest }
	 * 
	 */
	public HttpServletRequest getHttpRequest() {
		return httpRequest;
	}

	/**
	 * Sets the value of the httpRequest property.
	 * 
	 * @param request allowed object is {@link HttpServletRequest }
	 * 
	 */
	public void setHttpRequest(HttpServletRequest request) {
		this.httpRequest = request;
	}

	public HttpSession getHttpSession() {
		// Uses getSession(), which creates a session if the request has none; without a request
		// this returns the stored value, possibly null.
		if (this.httpSession == null && httpRequest != null) {
			this.setHttpSession(httpRequest.getSession());
		}
		return httpSession;
	}

	public void setHttpSession(HttpSession httpSession) {
		this.httpSession = httpSession;
	}

	/**
	 * Gets the value of the defaultUpdateAction property. If not set, it is derived
	 * from the HTTP method of the request.
	 * 
	 * @return possible object is {@link UpdateActions }
	 * 
	 */
	public UpdateActions getDefaultUpdateAction() {
		// Derived once from the request and then cached; a request method that maps to nothing
		// leaves it null, so the lookup is repeated on each call.
		if (defaultUpdateAction == null) {
			defaultUpdateAction = getDefaultUpdateAction(httpRequest);
			this.setDefaultUpdateAction(defaultUpdateAction);
		}
		return defaultUpdateAction;
	}

	/**
	 * Sets the value of the defaultUpdateAction property.
	 * 
	 * @param updateAction allowed object is {@link UpdateActions}
	 * 
	 */
	public void setDefaultUpdateAction(UpdateActions updateAction) {
		this.defaultUpdateAction = updateAction;
	}

	public String getHttpServerUrl() {
		// Computed once per instance; a null result from a failed build is not cached and is
		// recomputed on the next call.
		if (httpServerUrl == null && getHttpRequest() != null) {
			httpServerUrl = getServerRealPath(getHttpRequest());
		}
		return httpServerUrl;
	}

	public void setHttpServerUrl(String httpServerUrl) {
		this.httpServerUrl = httpServerUrl;
	}

	/**
	 * Gets the value of the datacollection property.
	 * 
	 * @return possible object is {@link Datacollection }
	 * 
	 */
	public Datacollection getDatacollection() {
		return datacollection;
	}

	/**
	 * Sets the value of the datacollection property.
	 * 
	 * @param value allowed object is {@link Datacollection }
	 * 
	 */
	public void setDatacollection(Datacollection value) {
		this.datacollection = value;
	}

	/**
	 * Gets the value of the parentsObjects property.
	 * 
	 * @return possible object is {@link Datacollection }
	 * 
	 */
	public Datacollection getParentsObjects() {
		return parentsObjects;
	}

	/**
	 * Sets the value of the parentsObjects property.
	 * 
	 * @param value allowed object is {@link Datacollection }
	 * 
	 */
	public void setParentsObjects(Datacollection value) {
		this.parentsObjects = value;
	}

	/**
	 * Gets the value of the selects property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the select property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSelects().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Select }
	 * 
	 * 
	 */
	public List<Select> getSelects() {
		if (selects == null) {
			selects = new ArrayList<Select>();
		}
		return this.selects;
	}

	/**
	 * Gets the value of the filters property.
	 * 
	 * @return possible object is {@link Filters }
	 * 
	 */
	public Filters getFilters() {
		return filters;
	}

	/**
	 * Sets the value of the filters property.
	 * 
	 * @param filters allowed object is {@link Filters }
	 * 
	 */
	public void setFilters(Filters filters) {
		this.filters = filters;
	}

	/**
	 * Gets the value of the serviceArgs property. If not set, it is read from the
	 * request parameters.
	 * 
	 * @return possible object is {@link ArgMap }
	 * 
	 */
	public ArgMap getServiceArgs() {
		// Read from the request on first use and cached; with no request the result is an empty
		// map, which is also cached.
		if (serviceArgs == null) {
			serviceArgs = getServiceArgs(httpRequest);
			this.setServiceArgs(serviceArgs);
		}
		return serviceArgs;
	}

	/**
	 * Sets the value of the serviceArgs property.
	 * 
	 * @param value allowed object is {@link ArgMap }
	 * 
	 */
	public void setServiceArgs(ArgMap value) {
		this.serviceArgs = value;
	}

	/**
	 * Gets the value of the jpoArgs property.
	 * 
	 * @return possible object is {@link ArgMap }
	 * 
	 */
	public ArgMap getJpoArgs() {
		return jpoArgs;
	}

	/**
	 * Sets the value of the jpoArgs property.
	 * 
	 * @param value allowed object is {@link ArgMap }
	 * 
	 */
	public void setJpoArgs(ArgMap value) {
		this.jpoArgs = value;
	}

	public List<Field> getAutosaveCreateFields() {
		if (autosaveCreateFields == null) {
			this.autosaveCreateFields = new ArrayList<Field>();
		}
		return this.autosaveCreateFields;
	}

	public List<Field> getAutosaveModifyFields() {
		if (autosaveModifyFields == null) {
			this.autosaveModifyFields = new ArrayList<Field>();
		}
		return this.autosaveModifyFields;
	}

	/**
	 * @return the nonUpdateableRelateddata entries
	 */
	public List<String> getNonUpdateableRelateddataEntries() {
		if (nonUpdateableRelateddataEntries == null) {
			this.nonUpdateableRelateddataEntries = new ArrayList<String>();
		}
		return nonUpdateableRelateddataEntries;
	}

	public DataobjectDefinition getDataobjectDefinition() {
		return dataCollectionDef;
	}

	public void setDataobjectDefinition(DataobjectDefinition dataCollectionDef) {
		this.dataCollectionDef = dataCollectionDef;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * This method is used to get the service url
	 * 
	 * @return
	 */
	public static String getServerRealPath(HttpServletRequest httpRequest) {
		String ret = null;
		try {
			URL url;
			String sVar = httpRequest.getHeader(_sForwardProtocol);

			String sHost = httpRequest.getHeader(_sForwardHost);
			int idx;

			String sPort = httpRequest.getHeader(_sForwardPort);
			// Forwarded headers are used only when X-Forwarded-Host is present; otherwise scheme,
			// host and port all come from the request itself.
			if (sHost == null) {
				sVar = httpRequest.getScheme();
				sHost = httpRequest.getServerName();
				sPort = "" + httpRequest.getServerPort();
			} else {
				// A port in the host header overrides X-Forwarded-Port, so a host of
				// "example.org:8443" gives host "example.org" and port "8443".
				idx = sHost.indexOf(':');
				if (idx != -1) {
					sPort = sHost.substring(idx + 1);
					sHost = sHost.substring(0, idx);
				}
			}

			// Without a scheme the port decides: 443 gives https, 80 or 8080 give http, a missing
			// or empty port gives https, anything else falls back to the request scheme.
			if (sVar == null) {

				if ("443".equals(sPort)) {
					sVar = HTTPS;
				} else if ("80".equals(sPort) || "8080".equals(sPort)) {
					sVar = HTTP;

				} else if ("".equals(sPort) || sPort == null) {
					sVar = HTTPS;
				} else {
					sVar = httpRequest.getScheme() != null ? httpRequest.getScheme() : HTTP;
				}

			}
			String sContextPath = httpRequest.getContextPath();
			// Everything from "/resources" onward is dropped, so "/app/resources/v1" becomes
			// "/app/".
			idx = sContextPath.indexOf("/resources");
			if (idx != -1) {
				sContextPath = sContextPath.substring(0, idx);
			}
			sContextPath += "/";
			if (null == sPort) {
				url = new URL(sVar, sHost, sContextPath);
			} else {
				// A non-numeric or empty port throws NumberFormatException here, which is caught
				// below and makes the method return null.
				url = new URL(sVar, sHost, Integer.parseInt(sPort), sContextPath);
			}
			ret = url.toString();

			if (ret.endsWith("/")) {
				ret = ret.substring(0, ret.length() - 1);
			}
		} catch (Exception exp) {
			_logger.throwing(exp);
		}

		return ret;
	}

	/**
	 * This method is used to get the service parameters
	 * 
	 * @return
	 */
	public static ArgMap getServiceArgs(HttpServletRequest httpRequest) {
		ArgMap serviceArgs = new ArgMap();
		Map<String, String[]> requestParamMap = httpRequest != null ? httpRequest.getParameterMap() : null;

		if (null != requestParamMap) {
			// only the first value of each parameter is kept
			for (String key : requestParamMap.keySet()) {
				// Only the first value of a repeated parameter is kept; a parameter name present
				// with an empty value array would throw ArrayIndexOutOfBoundsException.
				serviceArgs.put(key, requestParamMap.get(key)[0]);
			}
		}
		return serviceArgs;
	}

	/**
	 * This method is used to get the Default update action
	 * 
	 * @return
	 */
	public static UpdateActions getDefaultUpdateAction(HttpServletRequest httpRequest) {
		UpdateActions actionToBeReturned = null;
		if (null != httpRequest) {
			// POST maps to ADD, PUT and PATCH to MODIFY, DELETE to REMOVE; any other method, such
			// as GET, gives null.
			if ("POST".equals(httpRequest.getMethod())) {
				actionToBeReturned = UpdateActions.ADD;
			} else if ("PUT".equals(httpRequest.getMethod())) {
				actionToBeReturned = UpdateActions.MODIFY;
			} else if ("DELETE".equals(httpRequest.getMethod())) {
				actionToBeReturned = UpdateActions.REMOVE;
			} else if ("PATCH".equals(httpRequest.getMethod())) {
				actionToBeReturned = UpdateActions.MODIFY;
			}
		}
		return actionToBeReturned;
	}
}
