package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This class is used for storing channel order details
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channelorderAdmin")
public class ChannelorderAdmin {

	/**
	 * The order is kept as a string attribute and is not parsed as a number here.
	 */
	@XmlAttribute(name = "order")
	protected String order;

	/**
	 * This method is used for getting the order property string value.
	 */
	public String getOrder() {
		// A missing order becomes an empty string that is stored back into the field, so after
		// this call the object marshals with an empty order attribute.
		if (null == order) {
			order = new String();
		}
		return order;
	}

	/**
	 * This method is used for setting the order property string value.
	 */
	public void setOrder(String value) {
		this.order = value;
	}

}
