package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the child element order on marshal; each name must match a field, and adding a
 * mapped field without listing it here makes the JAXB context fail to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JPOContainer", propOrder = {
    "availableViews",
    "jpo",
    "updatejpo",
    "charts",
    "datarecords"
})
@XmlSeeAlso({
    // These subclasses are registered so JAXB knows them when a JPOContainer or BaseContainer is
    // bound; removing one can make its elements unknown to a context built only from this class.
    Experience.class,
    View.class,
    Channellist.class,
    Simplelist.class,
    Form.class,
    Table.class,
    BaseFieldgroup.class,
    Datarecord.class
})
public class JPOContainer
    extends BaseContainer
{

  protected AvailableViews availableViews;
  protected BpsWidgetJpo jpo;
  protected BpsFieldJpo updatejpo;
  // Each child element chooses its Java type by name: "chart" yields Chart and "chartgroup" yields
  // ChartGroup, both kept in one list in document order.
  @XmlElements({
    @XmlElement(name = "chart", type = Chart.class),
    @XmlElement(name = "chartgroup", type = ChartGroup.class)
  })
  protected List<Widget> charts;
  protected Datarecord datarecords;

  /**
   * Obtient la valeur de la propriété availableViews.
   * @return
   *     possible object is
   *     {@link AvailableViews }
   *     
   */
  public AvailableViews getAvailableViews() {
    return availableViews;
  }

  /**
   * Définit la valeur de la propriété availableViews.
   * @param value
   *     allowed object is
   *     {@link AvailableViews }
   *     
   */
  public void setAvailableViews(AvailableViews value) {
    this.availableViews = value;
  }

  /**
   * Obtient la valeur de la propriété jpo.
   * @return
   *     possible object is
   *     {@link BpsWidgetJpo }
   *     
   */
  public BpsWidgetJpo getJpo() {
    return jpo;
  }

  /**
   * Définit la valeur de la propriété jpo.
   * @param value
   *     allowed object is
   *     {@link BpsWidgetJpo }
   *     
   */
  public void setJpo(BpsWidgetJpo value) {
    this.jpo = value;
  }

  /**
   * Obtient la valeur de la propriété updatejpo.
   * @return
   *     possible object is
   *     {@link BpsFieldJpo }
   *     
   */
  public BpsFieldJpo getUpdatejpo() {
    return updatejpo;
  }

  /**
   * Définit la valeur de la propriété updatejpo.
   * @param value
   *     allowed object is
   *     {@link BpsFieldJpo }
   *     
   */
  public void setUpdatejpo(BpsFieldJpo value) {
    this.updatejpo = value;
  }

  /**
   * Gets the value of the charts property.
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the charts property.
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getCharts().add(newItem);
   * </pre>
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link Chart }
   * {@link ChartGroup }
   * 
   * @return
   *     The value of the charts property.
   */
  public List<Widget> getCharts() {
    // Lazily created so callers never get null; an absent element and an empty list both marshal
    // to nothing, so the two cannot be told apart after a round trip.
    if (charts == null) {
      charts = new ArrayList<Widget>();
    }
    return this.charts;
  }

  /**
   * Obtient la valeur de la propriété datarecords.
   * @return
   *     possible object is
   *     {@link Datarecord }
   *     
   */
  public Datarecord getDatarecords() {
    return datarecords;
  }

  /**
   * Définit la valeur de la propriété datarecords.
   * @param value
   *     allowed object is
   *     {@link Datarecord }
   *     
   */
  public void setDatarecords(Datarecord value) {
    this.datarecords = value;
  }

}
