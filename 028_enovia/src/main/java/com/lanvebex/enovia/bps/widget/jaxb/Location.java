package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "location")
public class Location
    extends Widget
{

  @XmlAttribute(name = "widgetType")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String widgetType;

  /**
   * Obtient la valeur de la propriété widgetType.
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getWidgetType() {
	  // An absent widgetType reads as "location", but the field stays null, so marshalling still
	  // omits the attribute.
	  if(widgetType == null){
		  return "location";
	  }
    return widgetType;
  }

  /**
   * Définit la valeur de la propriété widgetType.
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setWidgetType(String value) {
    this.widgetType = value;
  }

}
