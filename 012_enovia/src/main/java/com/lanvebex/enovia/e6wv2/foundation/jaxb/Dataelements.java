package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The list is bound to "elements" through field access. Dataobject also uses this type as the XML
 * form of its map fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataelements", propOrder = {
    "elements"
})
public class Dataelements implements Serializable {

    private final static long serialVersionUID = 12345L;
    protected List<Dataelement> elements;

    /**
     * Gets the value of the elements property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the elements property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getElements().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Dataelement }
     *
     *
     * @return a live list of Dataelement pojos
     */
    public List<Dataelement> getElements() {
        // Replaces null with an empty list on first access. Later changes to the returned list
        // show up in the marshalled output.
        if (elements == null) {
            elements = new ArrayList<>();
        }
        return this.elements;
    }

}
