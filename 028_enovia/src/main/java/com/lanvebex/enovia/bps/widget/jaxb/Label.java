package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Every attribute is optional and stays null when absent; no defaults are applied in this class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "label")
public class Label {

  /**
   * Collapsed string, so a text such as "  Open   item " reads back as "Open item".
   */
  @XmlAttribute(name = "text")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String text;
  @XmlAttribute(name = "icon")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String icon;
  /**
   * An enum attribute whose value matches no constant does not produce a ShowLabel, so the field
   * stays null.
   */
  @XmlAttribute(name = "show")
  protected ShowLabel show;
  @XmlAttribute(name = "registeredSuite")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String registeredSuite;

  /**
   * Obtient la valeur de la propriété text.
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getText() {
    return text;
  }

  /**
   * Définit la valeur de la propriété text.
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setText(String value) {
    this.text = value;
  }

  /**
   * Obtient la valeur de la propriété icon.
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getIcon() {
    return icon;
  }

  /**
   * Définit la valeur de la propriété icon.
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setIcon(String value) {
    this.icon = value;
  }

  /**
   * Obtient la valeur de la propriété show.
   * @return
   *     possible object is
   *     {@link ShowLabel }
   *     
   */
  public ShowLabel getShow() {
    return show;
  }

  /**
   * Définit la valeur de la propriété show.
   * @param value
   *     allowed object is
   *     {@link ShowLabel }
   *     
   */
  public void setShow(ShowLabel value) {
    this.show = value;
  }

  /**
   * Obtient la valeur de la propriété registeredSuite.
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getRegisteredSuite() {
    return registeredSuite;
  }

  /**
   * Définit la valeur de la propriété registeredSuite.
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setRegisteredSuite(String value) {
    this.registeredSuite = value;
  }

}
