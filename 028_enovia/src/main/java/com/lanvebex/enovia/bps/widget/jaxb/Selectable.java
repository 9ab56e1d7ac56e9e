package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The enum and Boolean attributes stay null when absent, except type, which the getter defaults to
 * BUS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "selectable")
public class Selectable {

  @XmlAttribute(name = "expression")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String expression;
  @XmlAttribute(name = "type")
  protected ExpressionType type;
  @XmlAttribute(name = "filterable")
  protected Boolean filterable;
  @XmlAttribute(name = "sixw")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String sixw;
  @XmlAttribute(name = "format")
  protected Format format;
  @XmlAttribute(name = "editable")
  protected Boolean editable;
  /**
   * Unlike the other string attributes, this one has no collapsing adapter, so its whitespace is
   * kept exactly as written.
   */
  @XmlAttribute(name = "editMask")
  protected String editMask;
  @XmlAttribute(name = "reserved")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String reserved;
  @XmlAttribute(name = "attribute")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String attribute;

  /**
   * Obtient la valeur de la propriété expression.
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getExpression() {
    return expression;
  }

  /**
   * Définit la valeur de la propriété expression.
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setExpression(String value) {
    this.expression = value;
  }

  /**
   * Obtient la valeur de la propriété type.
   * @return
   *     possible object is
   *     {@link ExpressionType }
   *     
   */
  public ExpressionType getType() {
	  // An absent type reads as BUS, so callers never see null here. The field itself stays null,
	  // so marshalling still omits the attribute.
	  if(type == null){
		  return ExpressionType.BUS;
	  }
    return type;
  }

  /**
   * Définit la valeur de la propriété type.
   * @param value
   *     allowed object is
   *     {@link ExpressionType }
   *     
   */
  public void setType(ExpressionType value) {
    this.type = value;
  }

  /**
   * Obtient la valeur de la propriété filterable.
   * @return
   *     possible object is
   *     {@link Boolean }
   *     
   */
  public Boolean isFilterable() {
    // These Boolean getters return null when the attribute is absent, so callers must choose their
    // own default before unboxing.
    return filterable;
  }

  /**
   * Définit la valeur de la propriété filterable.
   * @param value
   *     allowed object is
   *     {@link Boolean }
   *     
   */
  public void setFilterable(Boolean value) {
    this.filterable = value;
  }

  /**
   * Obtient la valeur de la propriété sixw.
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getSixw() {
    return sixw;
  }

  /**
   * Définit la valeur de la propriété sixw.
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setSixw(String value) {
    this.sixw = value;
  }

  /**
   * Obtient la valeur de la propriété format.
   * @return
   *     possible object is
   *     {@link Format }
   *     
   */
  public Format getFormat() {
    return format;
  }

  /**
   * Définit la valeur de la propriété format.
   * @param value
   *     allowed object is
   *     {@link Format }
   *     
   */
  public void setFormat(Format value) {
    this.format = value;
  }

  /**
   * Obtient la valeur de la propriété editable.
   * @return
   *     possible object is
   *     {@link Boolean }
   *     
   */
  public Boolean isEditable() {
    return editable;
  }

  /**
   * Définit la valeur de la propriété editable.
   * @param value
   *     allowed object is
   *     {@link Boolean }
   *     
   */
  public void setEditable(Boolean value) {
    this.editable = value;
  }

  /**
   * Obtient la valeur de la propriété editMask.
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getEditMask() {
    return editMask;
  }

  /**
   * Définit la valeur de la propriété editMask.
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setEditMask(String value) {
    this.editMask = value;
  }

  /**
   * Obtient la valeur de la propriété reserved.
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getReserved() {
    return reserved;
  }

  /**
   * Définit la valeur de la propriété reserved.
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setReserved(String value) {
    this.reserved = value;
  }

  /**
   * Obtient la valeur de la propriété attribute.
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getAttribute() {
    return attribute;
  }

  /**
   * Définit la valeur de la propriété attribute.
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setAttribute(String value) {
    this.attribute = value;
  }

}
