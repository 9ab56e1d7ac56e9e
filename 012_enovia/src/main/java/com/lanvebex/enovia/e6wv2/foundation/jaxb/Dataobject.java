package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in the order dataelements, relelements, children, relateddata, parent. The
 * attributes come from DataobjectBasics.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataobject", propOrder = {
    "dataelements",
    "relelements",
    "children",
    "relateddata",
    "parent"
})
@XmlSeeAlso({
    SampleDataobject.class
})
public class Dataobject extends DataobjectBasics implements Serializable {

    private final static long serialVersionUID = 12345L;

    // The map field is bound using the Dataelements XML shape. This relies on a conversion in the
    // jaxbext types that is not visible here.
    @XmlElement(type = Dataelements.class)
    protected DataelementMap dataelements;
    // relelements uses the same Dataelements XML shape as dataelements, so the two differ only by
    // element name.
    @XmlElement(type = Dataelements.class)
    protected RelelementMap relelements;
    // Nested Dataobjects, created lazily by getChildren. Since parent is also an element, keeping
    // a child's parent set to its container would make the object graph cyclic when marshalled.
    protected List<Dataobject> children;
    // Bound through the Relateddata XML type. The field is null when there is no relateddata
    // element.
    @XmlElement(type = Relateddata.class)
    protected RelateddataMap relateddata;
    protected Dataobject parent;

    /**
     * Gets the value of the dataelements property.
     *
     * @return possible object is {@link Dataelements }
     *
     */
    public DataelementMap getDataelements() {
        return dataelements;
    }

    /**
     * Sets the value of the dataelements property.
     *
     * @param value allowed object is {@link Dataelements }
     *
     */
    public void setDataelements(DataelementMap value) {
        this.dataelements = value;
    }

    /**
     * Gets the value of the relelements property.
     *
     * @return possible object is {@link Dataelements }
     *
     */
    public RelelementMap getRelelements() {
        return relelements;
    }

    /**
     * Sets the value of the relelements property.
     *
     * @param value allowed object is {@link Dataelements }
     *
     */
    public void setRelelements(RelelementMap value) {
        this.relelements = value;
    }

    /**
     * Gets the value of the children property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the children property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getChildren().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Dataobject
     * }
     *
     *
     * @return a live list of Dataobject pojos
     */
    public List<Dataobject> getChildren() {
        // Returns an empty live list in place of null, so callers can add children directly.
        if (children == null) {
            children = new ArrayList<>();
        }
        return this.children;
    }

    /**
     * Gets the value of the relateddata property.
     *
     * @return the related data map, possibly null
     */
    public RelateddataMap getRelateddata() {
        
        return relateddata;
    }

    public void setRelateddata(RelateddataMap relateddata) {
        this.relateddata = relateddata;
    }

    /**
     * Gets the value of the parent property.
     *
     * @return possible object is {@link Dataobject }
     *
     */
    public Dataobject getParent() {
        return parent;
    }

    /**
     * Sets the value of the parent property.
     *
     * @param value allowed object is {@link Dataobject }
     *
     */
    public void setParent(Dataobject value) {
        this.parent = value;
    }

}
