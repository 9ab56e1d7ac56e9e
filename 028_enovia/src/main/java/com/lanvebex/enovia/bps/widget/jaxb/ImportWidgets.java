package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Mapped by field access, so the protected field, not the getter, is what JAXB reads and writes;
 * renaming the field changes nothing in XML but the attribute name below does.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "importWidgets")
public class ImportWidgets {

  /**
   * Collapsed string: leading and trailing whitespace is dropped and inner runs collapse to one
   * space on unmarshal.
   */
  @XmlAttribute(name = "page")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String page;

  /**
   * Obtient la valeur de la propriété page.
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getPage() {
    return page;
  }

  /**
   * Définit la valeur de la propriété page.
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setPage(String value) {
    this.page = value;
  }

}
