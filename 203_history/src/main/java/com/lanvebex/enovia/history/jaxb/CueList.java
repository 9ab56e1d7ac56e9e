package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cue"
})
@XmlRootElement(name = "cueList")
public class CueList {

    @XmlElement(required = true)
    protected List<Cue> cue;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the cue property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCue().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Cue }
     * 
     * 
     */
    public List<Cue> getCue() {
        if (cue == null) {
            cue = new ArrayList<Cue>();
        }
        return this.cue;
    }

    /**
     * Obtient la valeur de la propri茅t茅 count.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCount() {
        return count;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 count.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCount(String value) {
        this.count = value;
    }

}
