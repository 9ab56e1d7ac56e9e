package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for label complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="label"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="text" type="{http://www.w3.org/2001/XMLSchema}token" /&gt;
 *       &lt;attribute name="icon" type="{http://www.w3.org/2001/XMLSchema}token" /&gt;
 *       &lt;attribute name="registeredSuite" type="{http://www.w3.org/2001/XMLSchema}token" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "label")
public class Label implements Serializable {

	/**
	 * Changing this breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 12345L;

	/**
	 * All three attributes are optional tokens with no defaults; each getter may return null.
	 */
	@XmlAttribute(name = "text")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String text;
	/**
	 * Leading, trailing and repeated whitespace is collapsed on unmarshal.
	 */
	@XmlAttribute(name = "icon")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String icon;
	/**
	 * Collapsed like text and icon; null when the attribute is absent.
	 */
	@XmlAttribute(name = "registeredSuite")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String registeredSuite;

	/**
	 * Gets the value of the text property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the value of the text property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setText(String value) {
		this.text = value;
	}

	/**
	 * Gets the value of the icon property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Sets the value of the icon property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIcon(String value) {
		this.icon = value;
	}

	/**
	 * Gets the value of the registeredSuite property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRegisteredSuite() {
		return registeredSuite;
	}

	/**
	 * Sets the value of the registeredSuite property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRegisteredSuite(String value) {
		this.registeredSuite = value;
	}

}
