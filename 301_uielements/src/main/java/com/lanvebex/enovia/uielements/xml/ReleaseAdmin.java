package com.lanvebex.enovia.uielements.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for releaseAdmin complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "releaseAdmin", propOrder = { "jpo", "command", "menu", //$NON-NLS-1$ //$NON-NLS-2$
    "form", "table", "channel", "portal", "page", "appBus" }) //$NON-NLS-1$ //$NON-NLS-2$
public class ReleaseAdmin {

  // Each list is marshalled in propOrder sequence: every jpo entry first, then every command
  // entry, and so on through appBus. Items of different kinds are never interleaved in the output.
  protected List<JpoAdmin> jpo;
  protected List<CommandAdmin> command;
  protected List<MenuAdmin> menu;
  protected List<FormAdmin> form;
  protected List<TableAdmin> table;
  protected List<ChannelAdmin> channel;
  protected List<PortalAdmin> portal;
  protected List<PageAdmin> page;
  protected List<AppBusAdmin> appBus;
  // Kept as free text. Nothing in this class limits it to a set of levels.
  @XmlAttribute(name = "level")
  protected String level;

  /**
   * Gets the value of the jpo property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the jpo property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getJpo().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link JpoAdmin }
   * 
   * 
   */
  public List<JpoAdmin> getJpo() {
    // The list is created on first access. A ReleaseAdmin that was never read from XML and never
    // touched therefore holds null, and JAXB writes no jpo elements for it. Calling a getter only
    // to read the list leaves behind an empty list, which also marshals to nothing.
    if (jpo == null) {
      jpo = new ArrayList<JpoAdmin>();
    }
    return this.jpo;
  }

  /**
   * Gets the value of the command property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the command property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getCommand().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link CommandAdmin }
   * 
   * 
   */
  public List<CommandAdmin> getCommand() {
    if (command == null) {
      command = new ArrayList<CommandAdmin>();
    }
    return this.command;
  }

  /**
   * Gets the value of the menu property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the menu property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getMenu().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link MenuAdmin }
   * 
   * 
   */
  public List<MenuAdmin> getMenu() {
    if (menu == null) {
      menu = new ArrayList<MenuAdmin>();
    }
    return this.menu;
  }

  /**
   * Gets the value of the form property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the form property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getForm().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link FormAdmin }
   * 
   * 
   */
  public List<FormAdmin> getForm() {
    if (form == null) {
      form = new ArrayList<FormAdmin>();
    }
    return this.form;
  }

  /**
   * Gets the value of the table property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the table property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getTable().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link TableAdmin }
   * 
   * 
   */
  public List<TableAdmin> getTable() {
    if (table == null) {
      table = new ArrayList<TableAdmin>();
    }
    return this.table;
  }

  /**
   * Gets the value of the channel property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the channel property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getChannel().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ChannelAdmin }
   * 
   * 
   */
  public List<ChannelAdmin> getChannel() {
    if (channel == null) {
      channel = new ArrayList<ChannelAdmin>();
    }
    return this.channel;
  }

  /**
   * Gets the value of the portal property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the portal property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getPortal().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link PortalAdmin }
   * 
   * 
   */
  public List<PortalAdmin> getPortal() {
    if (portal == null) {
      portal = new ArrayList<PortalAdmin>();
    }
    return this.portal;
  }

  /**
   * Gets the value of the page property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the page property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getPage().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link PageAdmin }
   * 
   * 
   */
  public List<PageAdmin> getPage() {
    if (page == null) {
      page = new ArrayList<PageAdmin>();
    }
    return this.page;
  }

  /**
   * Gets the value of the appBus property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the appBus property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getAppBus().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link AppBusAdmin }
   * 
   * 
   */
  public List<AppBusAdmin> getAppBus() {
    if (appBus == null) {
      appBus = new ArrayList<AppBusAdmin>();
    }
    return this.appBus;
  }

  /**
   * Gets the value of the level property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getLevel() {
    // Null when the level attribute was absent.
    return level;
  }

  /**
   * Sets the value of the level property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setLevel(String value) {
    this.level = value;
  }

}
