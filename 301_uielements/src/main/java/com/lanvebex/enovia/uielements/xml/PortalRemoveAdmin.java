package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for portalRemoveAdmin complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portalRemoveAdmin", propOrder = { "settings", "channelorder" }) //$NON-NLS-1$ //$NON-NLS-2$
public class PortalRemoveAdmin {

  // With field access, the propOrder settings then channelorder fixes the child element order on
  // marshal. Renaming either field means changing propOrder too, or building the JAXB context
  // fails.
  protected SettingsAdmin settings;
  protected ChannelorderAdmin channelorder;
  // Written as an XML attribute, not a child element. It stays null when the attribute is absent
  // from the input.
  @XmlAttribute(name = "symbolicName")
  protected String symbolicName;
  // Held as one plain string. Any splitting into several names happens outside this class.
  @XmlAttribute(name = "previousSymbolicNames")
  protected String previousSymbolicNames;

  /**
   * Gets the value of the settings property.
   * 
   * @return possible object is {@link SettingsAdmin }
   * 
   */
  public SettingsAdmin getSettings() {
    // Returns null when no settings element was read or set. There is no lazy creation here,
    // unlike TableAdmin.getColumns.
    return settings;
  }

  /**
   * Sets the value of the settings property.
   * 
   * @param value
   *          allowed object is {@link SettingsAdmin }
   * 
   */
  public void setSettings(SettingsAdmin value) {
    this.settings = value;
  }

  /**
   * Gets the value of the channelorder property.
   * 
   * @return possible object is {@link ChannelorderAdmin }
   * 
   */
  public ChannelorderAdmin getChannelorder() {
    return channelorder;
  }

  /**
   * Sets the value of the channelorder property.
   * 
   * @param value
   *          allowed object is {@link ChannelorderAdmin }
   * 
   */
  public void setChannelorder(ChannelorderAdmin value) {
    this.channelorder = value;
  }

  /**
   * Gets the value of the symbolicName property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSymbolicName() {
    return symbolicName;
  }

  /**
   * Sets the value of the symbolicName property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setSymbolicName(String value) {
    this.symbolicName = value;
  }

  /**
   * Gets the value of the previousSymbolicNames property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getPreviousSymbolicNames() {
    return previousSymbolicNames;
  }

  /**
   * Sets the value of the previousSymbolicNames property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setPreviousSymbolicNames(String value) {
    this.previousSymbolicNames = value;
  }

}
