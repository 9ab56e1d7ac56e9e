/*
 * JAXB binding for one rdf:Description element, the XML form of a single change resource. The
 * rdf:about attribute carries its URI, and every other property maps to one child element in the
 * dcterms or oslc_cm namespace. Because the annotations sit on the getters, JAXB reads and writes
 * through the getter and setter pairs rather than the fields. Child elements absent from the XML
 * leave their properties unset.
 */
package com.lanvebex.enovia.oslc.jaxb.model.rdf;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name="Description", namespace="http://www.w3.org/1999/02/22-rdf-syntax-ns#")
public class RdfDescription {
	private String about;
	private DctermsModified modified;
	/**
	 * Holds the dcterms:created element, bound through getCteated and setCteated.
	 */
	private DctermsCreated cteated;
	private OslcCmServiceProvider serviceProvider;
	private DctermsIdentifier identifier;
	private DctermsTitle title;
	private DctermsCreator creator;
	private DctermsDescription description;
	private DctermsSubject subject;
	/**
	 * Each repeated affectsRequirement or relatedChangeRequest child element adds one item to
	 * these lists, in document order.
	 */
	private List<OslcCmAffectsRequirement> affectsReqList;
	private List<OslcCmRelatedChangeRequest> relatedCrList;
	
	@XmlElement(name="relatedChangeRequest", namespace="http://open-services.net/ns/cm#")
	public List<OslcCmRelatedChangeRequest> getRelatedCrList() {
		return relatedCrList;
	}
	public void setRelatedCrList(List<OslcCmRelatedChangeRequest> relatedCrList) {
		this.relatedCrList = relatedCrList;
	}
	
	@XmlElement(name="affectsRequirement", namespace="http://open-services.net/ns/cm#")
	public List<OslcCmAffectsRequirement> getAffectsReqList() {
		return affectsReqList;
	}
	public void setAffectsReqList(List<OslcCmAffectsRequirement> affectsReqList) {
		this.affectsReqList = affectsReqList;
	}
	
	/**
	 * The setter for creator is declared further down; JAXB pairs it with this getter by name.
	 */
	@XmlElement(name="creator", namespace="http://purl.org/dc/terms/")
	public DctermsCreator getCreator() {
		return creator;
	}
	
	@XmlElement(name="subject", namespace="http://purl.org/dc/terms/")
	public DctermsSubject getSubject() {
		return subject;
	}
	public void setSubject(DctermsSubject subject) {
		this.subject = subject;
	}
	public void setCreator(DctermsCreator creator) {
		this.creator = creator;
	}
	@XmlElement(name="description", namespace="http://purl.org/dc/terms/")
	public DctermsDescription getDescription() {
		return description;
	}
	public void setDescription(DctermsDescription description) {
		this.description = description;
	}
	@XmlElement(name="title", namespace="http://purl.org/dc/terms/")
	public DctermsTitle getTitle() {
		return title;
	}
	public void setTitle(DctermsTitle title) {
		this.title = title;
	}
	@XmlElement(name="identifier", namespace="http://purl.org/dc/terms/")
	public DctermsIdentifier getIdentifier() {
		return identifier;
	}
	public void setIdentifier(DctermsIdentifier identifier) {
		this.identifier = identifier;
	}
	@XmlElement(name="serviceProvider", namespace="http://open-services.net/ns/cm#")
	public OslcCmServiceProvider getServiceProvider() {
		return serviceProvider;
	}
	public void setServiceProvider(OslcCmServiceProvider serviceProvider) {
		this.serviceProvider = serviceProvider;
	}
	@XmlElement(name="created", namespace="http://purl.org/dc/terms/")
	public DctermsCreated getCteated() {
		return cteated;
	}
	public void setCteated(DctermsCreated cteated) {
		this.cteated = cteated;
	}
	/**
	 * Written as an rdf:about attribute on the Description element, not as a child element, so it
	 * names the resource that the other properties describe.
	 */
	@XmlAttribute(name="about", namespace="http://www.w3.org/1999/02/22-rdf-syntax-ns#")
	public String getAbout() {
		return about;
	}
	public void setAbout(String about) {
		this.about = about;
	}
	@XmlElement(name="modified", namespace="http://purl.org/dc/terms/")
	public DctermsModified getModified() {
		return modified;
	}
	public void setModified(DctermsModified modified) {
		this.modified = modified;
	}

	
	
	
}
