package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The link definition that a link update writes with: the type of the links created, and the service
 * they name when the data object gives none.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "link-data")
public class LinkData implements java.io.Serializable {

	private static final long serialVersionUID = 12345L;

	/**
	 * Both attributes are optional and null when absent. There are no setters, so the values come
	 * only from unmarshalling.
	 */
	@XmlAttribute(name = "type")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String type;

	@XmlAttribute(name = "service")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String service;

	public String getType() {
		return type;
	}

	public String getService() {
		return service;
	}
}
