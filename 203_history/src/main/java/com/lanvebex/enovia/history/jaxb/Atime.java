/*
 * Binds an atime element that wraps one required datetime child.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "datetime" })
@XmlRootElement(name = "atime")
public class Atime {

	// The timestamp is kept as raw text. Nothing here parses or checks its format, so callers must
	// do that themselves.
	@XmlElement(required = true)
	protected String datetime;

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String value) {
		this.datetime = value;
	}

}
