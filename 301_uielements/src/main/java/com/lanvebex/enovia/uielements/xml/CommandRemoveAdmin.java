package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This class is used for storing command removal details
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "commandRemoveAdmin", propOrder = {
		"settings",
		"access"
})
public class CommandRemoveAdmin {

	// Settings and access are written in this order because propOrder fixes it.
	protected SettingsAdmin							settings;

	protected AccessAdmin							access;
	// Both names are plain attributes; previousSymbolicNames is one unparsed string.
	@XmlAttribute(name = "symbolicName")
	protected String								symbolicName;
	@XmlAttribute(name = "previousSymbolicNames")
	protected String								previousSymbolicNames;

	/**
	 * This method is used for getting the SettingsAdmin object Reference
	 */
	public SettingsAdmin getSettings() {
		// Returns null when no settings element was present.
		return settings;
	}

	/**
	 * This method is used for setting the SettingsAdmin object Reference
	 */

	public void setSettings(SettingsAdmin value) {
		this.settings = value;
	}

	/**
	 * This method is used for getting the AccessAdmin Reference
	 */

	public AccessAdmin getAccess() {
		// Returns null when no access element was present, so callers must check before use.
		return access;
	}

	/**
	 * This method is used for setting the AccessAdmin Reference
	 */

	public void setAccess(AccessAdmin value) {
		this.access = value;
	}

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
	 * This method is used for getting the previousSymbolicNames property
	 * string value.
	 */

	public String getPreviousSymbolicNames() {
		return previousSymbolicNames;
	}

	/**
	 * This method is used for setting the previousSymbolicNames property
	 * string value.
	 */

	public void setPreviousSymbolicNames(String value) {
		this.previousSymbolicNames = value;
	}

}
