package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * propOrder puts every item element before rangejpo on marshal. The attribute and widget values
 * are attributes, so they are not listed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "range", propOrder = {
    "item",
    "rangejpo"
})
public class Range {

  // Repeated item elements are bound as a list, in document order. The list may hold fixed items
  // while rangejpo is also set.
  protected List<Item> item;
  protected BpsFieldJpo rangejpo;
  @XmlAttribute(name = "attribute")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String attribute;
  @XmlAttribute(name = "widget")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String widget;

  /**
   * Gets the value of the item property.
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the item property.
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getItem().add(newItem);
   * </pre>
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link Range.Item }
   * 
   * @return
   *     The value of the item property.
   */
  public List<Item> getItem() {
    // The list is created on first access, so callers add to it directly and there is no setter.
    // Null is never returned.
    if (item == null) {
      item = new ArrayList<Item>();
    }
    return this.item;
  }

  /**
   * Obtient la valeur de la propriété rangejpo.
   * @return
   *     possible object is
   *     {@link BpsFieldJpo }
   *     
   */
  public BpsFieldJpo getRangejpo() {
    return rangejpo;
  }

  /**
   * Définit la valeur de la propriété rangejpo.
   * @param value
   *     allowed object is
   *     {@link BpsFieldJpo }
   *     
   */
  public void setRangejpo(BpsFieldJpo value) {
    this.rangejpo = value;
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

  /**
   * Obtient la valeur de la propriété widget.
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getWidget() {
    return widget;
  }

  /**
   * Définit la valeur de la propriété widget.
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setWidget(String value) {
    this.widget = value;
  }


  /**
   * <p>Classe Java pour anonymous complex type.
   * 
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class Item {

    @XmlAttribute(name = "value")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String value;
    @XmlAttribute(name = "display")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String display;
    /**
     * The field is named with a leading underscore because default is a Java keyword. The XML
     * attribute itself is still named "default".
     */
    @XmlAttribute(name = "default")
    protected Boolean _default;
    @XmlAttribute(name = "helpinfo")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String helpinfo;
    @XmlAttribute(name = "privateinfo")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String privateinfo;

    /**
     * Obtient la valeur de la propriété value.
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
      return value;
    }

    /**
     * Définit la valeur de la propriété value.
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
      this.value = value;
    }

    /**
     * Obtient la valeur de la propriété display.
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplay() {
      return display;
    }

    /**
     * Définit la valeur de la propriété display.
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplay(String value) {
      this.display = value;
    }

    /**
     * Obtient la valeur de la propriété default.
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDefault() {
      // This returns a Boolean object rather than a primitive, so an absent attribute gives null
      // and not false. Unboxing it without checking throws NullPointerException.
      return _default;
    }

    /**
     * Définit la valeur de la propriété default.
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDefault(Boolean value) {
      this._default = value;
    }

    /**
     * Obtient la valeur de la propriété helpinfo.
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHelpinfo() {
      return helpinfo;
    }

    /**
     * Définit la valeur de la propriété helpinfo.
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHelpinfo(String value) {
      this.helpinfo = value;
    }

    /**
     * Obtient la valeur de la propriété privateinfo.
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrivateinfo() {
      return privateinfo;
    }

    /**
     * Définit la valeur de la propriété privateinfo.
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrivateinfo(String value) {
      this.privateinfo = value;
    }

  }

}
