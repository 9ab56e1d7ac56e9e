package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vcfile"
})
@XmlRootElement(name = "vcfileList")
public class VcfileList {

    protected List<Vcfile> vcfile;
    // Count is a String and is never checked against the list size.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the vcfile property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the vcfile property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getVcfile().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Vcfile }
     *
     *
     */
    public List<Vcfile> getVcfile() {
        // Creating the list lazily means callers never get null back, even for input with no
        // vcfile entries.
        if (vcfile == null) {
            vcfile = new ArrayList<>();
        }
        return this.vcfile;
    }

    /**
     * Gets the value of the count property.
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
     * Sets the value of the count property.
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
