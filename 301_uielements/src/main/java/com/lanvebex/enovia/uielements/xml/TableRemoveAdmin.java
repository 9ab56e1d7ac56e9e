package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tableRemoveAdmin complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tableRemoveAdmin", propOrder = { "columns" }) //$NON-NLS-1$ //$NON-NLS-2$
public class TableRemoveAdmin {

  // Unlike TableAdmin, getColumns here returns null when the element is absent, so callers must
  // check for null.
  protected ColumnsAdmin columns;
  @XmlAttribute(name = "symbolicName")
  protected String symbolicName;
  // The attribute name uses a lowercase s, previoussymbolicNames, unlike previousSymbolicNames in
  // PortalRemoveAdmin. Input must use this exact spelling, or the value is not read.
  @XmlAttribute(name = "previoussymbolicNames")
  protected String previoussymbolicNames;

  /**
   * Gets the value of the columns property.
   * 
   * @return possible object is {@link ColumnsAdmin }
   * 
   */
  public ColumnsAdmin getColumns() {
    return columns;
  }

  /**
   * Sets the value of the columns property.
   * 
   * @param value
   *          allowed object is {@link ColumnsAdmin }
   * 
   */
  public void setColumns(ColumnsAdmin value) {
    this.columns = value;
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
   * Gets the value of the previoussymbolicNames property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getPrevioussymbolicNames() {
    return previoussymbolicNames;
  }

  /**
   * Sets the value of the previoussymbolicNames property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setPrevioussymbolicNames(String value) {
    this.previoussymbolicNames = value;
  }

}
