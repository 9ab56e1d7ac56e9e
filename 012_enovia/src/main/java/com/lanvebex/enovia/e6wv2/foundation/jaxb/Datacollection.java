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
 * propOrder fixes element output as all dataobjects first, then summary. Reordering it changes the
 * marshalled XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "datacollection", propOrder = {
    "dataobjects",
    "summary"
})
public class Datacollection implements Serializable {

    private final static long serialVersionUID = 12345L;

    // Lazily created by getDataobjects, so it may be null in a freshly built or unmarshalled
    // instance with no dataobject elements.
    protected List<Dataobject> dataobjects;

    // A single Dataobject kept apart from the list. It is null when the document has no summary
    // element.
    protected Dataobject summary;

    // Attribute value with whitespace collapsed on unmarshal.
    @XmlAttribute(name = "info")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String info;

    /**
     * Gets the value of the dataobjects property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataobjects property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataobjects().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Dataobject }
     *
     *
     * @return a live list of Dataobject pojos
     */
    public List<Dataobject> getDataobjects() {
        // First call swaps null for an empty list, so the returned reference can be added to.
        // Later calls return that same list.
        if (dataobjects == null) {
            dataobjects = new ArrayList<>();
        }
        return dataobjects;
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

}
