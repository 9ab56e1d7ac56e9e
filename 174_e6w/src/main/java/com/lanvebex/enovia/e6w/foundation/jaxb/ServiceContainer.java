package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element sequence as data, updatejpo, datarecords. Reordering changes the XML
 * that is produced and accepted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceContainer", propOrder = {
    "data",
    "updatejpo",
    "datarecords"
})
@XmlSeeAlso({
    // XmlSeeAlso registers these subclasses with the JAXB context when this class is bound, so
    // they are known wherever a ServiceContainer is expected.
    Service.class,
    DataContainer.class,
    BaseFieldgroup.class,
    Datarecord.class
})
public class ServiceContainer
    extends BaseContainer
{

    // An optional single element. It is null when absent.
    protected WidgetData data;
    protected FieldData updatejpo;
    // Despite the plural name, this holds one Datarecord element, not a list.
    protected Datarecord datarecords;

    /**
     * Gets the value of the data property.
     * 
     * @return
     *     possible object is
     *     {@link WidgetData }
     *     
     */
    public WidgetData getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *     allowed object is
     *     {@link WidgetData }
     *     
     */
    public void setData(WidgetData value) {
        this.data = value;
    }

    /**
     * Gets the value of the updatejpo property.
     * 
     * @return
     *     possible object is
     *     {@link FieldData }
     *     
     */
    public FieldData getUpdatejpo() {
        return updatejpo;
    }

    /**
     * Sets the value of the updatejpo property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldData }
     *     
     */
    public void setUpdatejpo(FieldData value) {
        this.updatejpo = value;
    }

    /**
     * Gets the value of the datarecords property.
     * 
     * @return
     *     possible object is
     *     {@link Datarecord }
     *     
     */
    public Datarecord getDatarecords() {
        return datarecords;
    }

    /**
     * Sets the value of the datarecords property.
     * 
     * @param value
     *     allowed object is
     *     {@link Datarecord }
     *     
     */
    public void setDatarecords(Datarecord value) {
        this.datarecords = value;
    }

}
