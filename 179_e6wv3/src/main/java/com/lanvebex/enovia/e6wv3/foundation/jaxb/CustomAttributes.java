/*
 * JAXB binding for the customAttributes type, holding one optional busTypes attribute as text.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "customAttributes")
public class CustomAttributes
    implements Serializable    
{
	private final static long serialVersionUID = 12345L;
	/**
	 * The value is collapsed on unmarshal, with outer whitespace trimmed and inner runs reduced to
	 * one space. A missing attribute reads as null, with no default, unlike several Datafunctions
	 * getters.
	 */
	@XmlAttribute(name = "busTypes")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String busTypes;
	
	public String getBusTypes() {
		return busTypes;
	}

	public void setBusTypes(String value) {
		this.busTypes = value;
	}
}
