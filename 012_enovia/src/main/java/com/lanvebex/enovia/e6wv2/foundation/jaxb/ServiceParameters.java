/*
 * Carries the inputs for one service run: the service and reference names, the HTTP request,
 * session and URLs, a default update action, the payload and parent object collections, extra
 * selects and filters, two argument maps, autosave fields, excluded related-data entries and a
 * start time. Most members are plain get/set pairs. The three list getters create an empty list on
 * first use and have no setters, so callers fill the returned list. JAXB binds the class by field
 * access in the propOrder sequence, with the request and session mapped under the element type
 * Object.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceParameters", propOrder = {

    "serviceName",   
    "serviceReferenceName",   
    "serviceReferenceInput",   
    "httpRequest",   
    "httpSession",  
    "defaultUpdateAction",
    "httpBaseUrl",   
    "httpServerUrl",   
    
    "datacollection",
    "parentsObjects",
    "selects",
    "filters",
    "serviceArgs",
    "jpoArgs",
    "autosaveFields",
    "nonUpdateableRelateddataEntries",
    "startTime"
})
public class ServiceParameters implements Serializable {

	private static final long serialVersionUID = 12345L;

	// Token-typed strings here and below are whitespace-collapsed when read from XML: leading and
	// trailing spaces are dropped and internal runs become one space.
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String serviceName;
	
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
    protected String serviceReferenceName;
    
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
    protected String serviceReferenceInput;
	
	//Used by JPO for accessing HttpRequest
    @XmlElement(name="HttpRequest",type=Object.class)
    protected HttpServletRequest httpRequest;
    //Used by JPO for accessing HttpSession
    @XmlElement(name="HttpSession",type=Object.class)
    protected HttpSession httpSession;
    
    //Create,modify... default action
    @XmlSchemaType(name = "token")
    protected UpdateActions defaultUpdateAction;
    
    // The element names HttpBaseUrl and HttpServerUrl start with a capital letter, unlike most
    // sibling elements, so XML input must match that case.
    @XmlElement(name="HttpBaseUrl")
   	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
    protected String httpBaseUrl;
    
    @XmlElement(name="HttpServerUrl")
   	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
    protected String httpServerUrl;
  
    //Payload for data handling (add, create...)
  	protected Datacollection datacollection;
  	//List of parents objects
  	protected Datacollection parentsObjects;
    
	//List of columns to be added to current select
    protected List<Selectable> selects;  
    protected Filters filters;
    
    //JPO parameters
    @XmlElement(type=Argcollection.class)
    protected ArgMap serviceArgs;
    // Both argument maps are declared as ArgMap but are bound in XML through the Argcollection
    // class.
    @XmlElement(type=Argcollection.class)
    protected ArgMap jpoArgs;
    
    // This list has no setter; getAutosaveFields creates it on first call.
    protected List<Field> autosaveFields;  
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> nonUpdateableRelateddataEntries;
    
    // This is a primitive long, so a start time that was never set reads as 0, never null.
    @XmlElement(defaultValue="0")
    protected long startTime; 
    
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getServiceReferenceName() {
		return serviceReferenceName;
	}
	public void setServiceReferenceName(String serviceReferenceName) {
		this.serviceReferenceName = serviceReferenceName;
	}
	public String getServiceReferenceInput() {
		return serviceReferenceInput;
	}
	public void setServiceReferenceInput(String serviceReferenceInput) {
		this.serviceReferenceInput = serviceReferenceInput;
	}
	public HttpServletRequest getHttpRequest() {
		return httpRequest;
	}
	public void setHttpRequest(HttpServletRequest request) {
		this.httpRequest = request;
	}
	public HttpSession getHttpSession() {
		return httpSession;
	}
	public void setHttpSession(HttpSession httpSession) {
		this.httpSession = httpSession;
	}
	public UpdateActions getDefaultUpdateAction() {
		return defaultUpdateAction;
	}
	public void setDefaultUpdateAction(UpdateActions defaultUpdateAction) {
		this.defaultUpdateAction = defaultUpdateAction;
	}
	public String getHttpBaseUrl() {
		return httpBaseUrl;
	}
	public void setHttpBaseUrl(String httpBaseUrl) {
		this.httpBaseUrl = httpBaseUrl;
	}
	public String getHttpServerUrl() {
		return httpServerUrl;
	}
	public void setHttpServerUrl(String httpServerUrl) {
		this.httpServerUrl = httpServerUrl;
	}
	public Datacollection getDatacollection() {
		return datacollection;
	}
	public void setDatacollection(Datacollection datacollection) {
		this.datacollection = datacollection;
	}
	
	public Datacollection getParentsObjects() {
		return parentsObjects;
	}
	public void setParentsObjects(Datacollection parentsObjects) {
		this.parentsObjects = parentsObjects;
	}
	
 	// Creates the list on first call and returns the live list, so added selects stay on this
 	// object.
 	public List<Selectable> getSelects() {
        if (selects == null) {
        	selects = new ArrayList<Selectable>();
        }
        return selects;
    }
	
	public Filters getFilters() {
		return filters;
	}
	public void setFilters(Filters filters) {
		this.filters = filters;
	}
	
	public ArgMap getServiceArgs() {
		return serviceArgs;
	}
	public void setServiceArgs(ArgMap value) {
		this.serviceArgs = value;
	}
	public ArgMap getJpoArgs() {
		return jpoArgs;
	}
	public void setJpoArgs(ArgMap value) {
		this.jpoArgs = value;
	}	
	
	public List<Field> getAutosaveFields() {
        if (autosaveFields == null) {
        	autosaveFields = new ArrayList<Field>();
        }
        return autosaveFields;
    }
	
	// Creates the list on first call; entries are whitespace-collapsed tokens when read from XML.
	public List<String> getNonUpdateableRelateddataEntries() {
		if (nonUpdateableRelateddataEntries == null) {
			nonUpdateableRelateddataEntries = new ArrayList<String>();
	    }
	    return nonUpdateableRelateddataEntries;
	}
	
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
