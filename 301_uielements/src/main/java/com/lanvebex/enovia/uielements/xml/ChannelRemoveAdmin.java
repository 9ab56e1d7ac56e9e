package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This class is for storing channel details
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channelRemoveAdmin", propOrder = {
		"settings",
		"items"
})
public class ChannelRemoveAdmin {

	// Settings and items are written in this order because propOrder fixes it.
	protected SettingsAdmin								settings;
	protected ItemsAdmin								items;
	// Both names are plain string attributes; previousSymbolicNames is a single string, not a
	// list.
	@XmlAttribute(name = "symbolicName")
	protected String									symbolicName;
	@XmlAttribute(name = "previousSymbolicNames")
	protected String									previousSymbolicNames;

	/**
	 * This method is used for getting the SettingsAdmin object value
	 */
	public SettingsAdmin getSettings() {
		// Returns null when no settings element was read, so callers must check before using it.
		return settings;
	}

	/**
	 * This method is used for setting the SettingsAdmin object Reference
	 */

	public void setSettings(SettingsAdmin value) {
		this.settings = value;
	}

	/**
	 * This method is used for getting the ItemsAdmin value
	 */

	public ItemsAdmin getItems() {
		// Returns null when the items element was absent.
		return items;
	}

	/**
	 * This method is used for setting the ItemsAdmin object Reference
	 */

	public void setItems(ItemsAdmin value) {
		this.items = value;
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
	 * This method is used for getting the previousSymbolicNames property string
	 * value.
	 */

	public String getPreviousSymbolicNames() {
		return previousSymbolicNames;
	}

	/**
	 * This method is used for setting the previousSymbolicNames property string
	 * value.
	 */

	public void setPreviousSymbolicNames(String value) {
		this.previousSymbolicNames = value;
	}

}
