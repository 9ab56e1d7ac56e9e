package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This class is used for storing Menu removal details
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "menuRemoveAdmin", propOrder = {
		"settings",
		"childs"
})
public class MenuRemoveAdmin {

	// Settings and childs are written in this order because propOrder fixes it.
	protected SettingsAdmin							settings;
	protected ChildsAdmin							childs;
	@XmlAttribute(name = "symbolicName")
	protected String								symbolicName;
	@XmlAttribute(name = "previousSymbolicNames")
	protected String								previousSymbolicNames;
	// typeSymbolicName appears only on menu removal, not on the other removal classes.
	@XmlAttribute(name = "typeSymbolicName")
	protected String								typeSymbolicName;

	/**
	 * This method is used for getting the SettingsAdmin Reference
	 */
	public SettingsAdmin getSettings() {
		// Returns null when no settings element was read.
		return settings;
	}

	/**
	 * This method is used for setting the SettingsAdmin Reference
	 */

	public void setSettings(SettingsAdmin value) {
		this.settings = value;
	}

	/**
	 * This method is used for getting the ChildsAdmin Reference
	 */

	public ChildsAdmin getChilds() {
		// Returns null when the childs element was absent; only ChildsAdmin itself creates its
		// list lazily.
		return childs;
	}

	/**
	 * This method is used for setting the ChildsAdmin Reference
	 */

	public void setChilds(ChildsAdmin value) {
		this.childs = value;
	}

	/**
	 * This method is used for getting the symbolicName property string
	 * value.
	 */

	public String getSymbolicName() {
		return symbolicName;
	}

	/**
	 * This method is used for setting the symbolicName property string
	 * value.
	 */

	public void setSymbolicName(String value) {
		this.symbolicName = value;
	}

	/**
	 * This method is used for getting the previousSymbolicNames property
	 * string value.
	 */

	public String getPreviousSymbolicNames() {
		// Held as one raw string and not split into separate names here.
		return previousSymbolicNames;
	}

	/**
	 * This method is used for setting the previousSymbolicNames property
	 * string value.
	 */

	public void setPreviousSymbolicNames(String value) {
		this.previousSymbolicNames = value;
	}

	/**
	 * This method is used for getting the typeSymbolicName property
	 * string value.
	 */

	public String getTypeSymbolicName() {
		return typeSymbolicName;
	}

	/**
	 * This method is used for setting the typeSymbolicName property
	 * string value.
	 */

	public void setTypeSymbolicName(String value) {
		this.typeSymbolicName = value;
	}

}
