package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tableAdmin complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tableAdmin", propOrder = { "hidden", "columns" }) //$NON-NLS-1$ //$NON-NLS-2$
public class TableAdmin {

  // Boolean is used instead of boolean so that an absent hidden element can be told apart from
  // false. The getter keeps the JAXB name isHidden.
  protected Boolean hidden;
  protected ColumnsAdmin columns;
  @XmlAttribute(name = "name")
  protected String name;
  @XmlAttribute(name = "symbolicName")
  protected String symbolicName;

  /**
   * Gets the value of the hidden property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isHidden() {
    return hidden;
  }

  /**
   * Sets the value of the hidden property.
   * 
   * @param value
   *          allowed object is {@link Boolean }
   * 
   */
  public void setHidden(Boolean value) {
    this.hidden = value;
  }

  /**
   * Gets the value of the columns property.
   * 
   * @return possible object is {@link ColumnsAdmin }
   * 
   */
  public ColumnsAdmin getColumns() {
    // This getter creates an empty ColumnsAdmin on first call and stores it in the field. After
    // that, marshalling writes an empty columns element even if nothing was added, so read-only
    // calls change the output.
    if (null == columns) {
      columns = new ColumnsAdmin();
    }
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
    // Passing null clears the field, but the next getColumns call creates a fresh empty instance
    // again.
    this.columns = value;
  }

  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setName(String value) {
    this.name = value;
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

}
