package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This class is used for storing the element objects
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itemAdmin")
public class ItemAdmin {

	/**
	 * Both values are kept as raw attribute strings, with no validation in this class.
	 */
	@XmlAttribute(name = "symbolicName")
	protected String							symbolicName;
	@XmlAttribute(name = "place")
	protected String						place;

	/**
	 * This method is used for getting the symbolicName property string value.
	 */
	public String getSymbolicName() {
		return symbolicName;
	}

	/**
	 * This method is used for setting the symbolicName property string value.
	 */
	public void setSymbolicName(String value) {
		this.symbolicName = value;
	}

	/**
	 * This method is used for getting the place value
	 */
	public String getPlace() {
		// Place is returned as it was read and is null when the attribute is absent.
		return place;
	}

	/**
	 * This method is used for setting the place value
	 */

	public void setPlace(String value) {
		this.place = value;
	}

}
