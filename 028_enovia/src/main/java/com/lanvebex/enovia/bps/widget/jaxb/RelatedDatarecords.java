package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This is a wrapper around repeated datarecord elements. The propOrder lists that one element
 * only.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "relatedDatarecords", propOrder = {
    "datarecord"
})
public class RelatedDatarecords {

  protected List<Datarecord> datarecord;

  /**
   * Gets the value of the datarecord property.
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the datarecord property.
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getDatarecord().add(newItem);
   * </pre>
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link Datarecord }
   * 
   * @return
   *     The value of the datarecord property.
   */
  public List<Datarecord> getDatarecord() {
    // The list is created on first access, so it is never null. Both a wrapper with no children
    // and a fresh object read as an empty list.
    if (datarecord == null) {
      datarecord = new ArrayList<Datarecord>();
    }
    return this.datarecord;
  }

}
