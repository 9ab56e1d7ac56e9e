package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Element order is the datacollections list first, then summary. The four string fields are
 * attributes, so propOrder does not cover them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "datacollections", propOrder = {
    "datacollections",
    "summary"
})
public class Datacollections implements Serializable {

    private final static long serialVersionUID = 12345L;

    // May be null until getDatacollections is called. Read it through the getter to avoid null
    // handling.
    protected List<Datacollection> datacollections;

    // Optional single Dataobject written after the list. It is null when absent from the document.
    protected Dataobject summary;

    // Each attribute below is collapsed on unmarshal: trimmed, with inner whitespace runs folded
    // to one space.
    @XmlAttribute(name = "info")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String info;

    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String name;

    // Kept as a separate attribute from name. The code here gives no link between the two.
    @XmlAttribute(name = "dataCollectionName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String dataCollectionName;

    // A plain string attribute, unrelated to the summary field by anything in this class.
    @XmlAttribute(name = "summaryObjectName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String summaryObjectName;

    /**
     * Gets the value of the datacollections property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datacollections property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDatacollections().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Datacollection }
     *
     *
     * @return a live list of Datacollection pojos
     */
    public List<Datacollection> getDatacollections() {
        // Lazy creation keeps the field null until it is needed. Callers always get a live,
        // mutable list.
        if (datacollections == null) {
            datacollections = new ArrayList<>();
        }
        return datacollections;
    }

    /**
     * Gets the value of the summary property.
     *
     * @return possible object is
     * {@link Dataobject }
     *
     */
    public Dataobject getSummary() {
        return summary;
    }

    /**
     * Sets the value of the summary property.
     *
     * @param value allowed object is
     * {@link Dataobject }
     *
     */
    public void setSummary(Dataobject value) {
        this.summary = value;
    }

    /**
     * Gets the value of the info property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getInfo() {
        return info;
    }

    /**
     * Sets the value of the info property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setInfo(String value) {
        this.info = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the dataCollectionName property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getDataCollectionName() {
        return dataCollectionName;
    }

    /**
     * Sets the value of the dataCollectionName property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setDataCollectionName(String value) {
        this.dataCollectionName = value;
    }

    /**
     * Gets the value of the summaryObjectName property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getSummaryObjectName() {
        return summaryObjectName;
    }

    /**
     * Sets the value of the summaryObjectName property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setSummaryObjectName(String value) {
        this.summaryObjectName = value;
    }

}
