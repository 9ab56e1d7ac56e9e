package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This class is for storing execute details
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "executeAdmin", propOrder = {
		"user"
})
public class ExecuteAdmin {

	// The user is mapped as a child element, not an attribute, because it carries no XmlAttribute
	// annotation.
	protected String				user;
	@XmlAttribute(name = "immediate")
	protected Boolean				immediate;

	/**
	 * This method is used for getting the user string value.
	 */
	public String getUser() {
		return user;
	}

	/**
	 * This method is used for setting the user string value.
	 */
	public void setUser(String value) {
		this.user = value;
	}

	/**
	 * This method is used for getting the immediate boolean value.
	 */
	public boolean isImmediate() {
		// An absent immediate attribute counts as true, unlike the Boolean flags in JpoAdmin,
		// which default to false.
		if (null == immediate) {
			return true;
		} else {
			return immediate;
		}
	}

	/**
	 * This method is used for setting the immediate boolean value.
	 */
	public void setImmediate(Boolean value) {
		this.immediate = value;
	}

}
