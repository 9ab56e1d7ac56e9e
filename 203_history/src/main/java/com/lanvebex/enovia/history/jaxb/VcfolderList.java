package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The vcfolder list has no required flag, so zero vcfolder children is valid.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vcfolder"
})
@XmlRootElement(name = "vcfolderList")
public class VcfolderList {

    protected List<Vcfolder> vcfolder;
    // Count is a String and is not checked against the list size.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the vcfolder property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the vcfolder property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getVcfolder().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Vcfolder }
     *
     *
     */
    public List<Vcfolder> getVcfolder() {
        // Creating the list lazily means callers never get null back and can add items directly to
        // the returned list.
        if (vcfolder == null) {
            vcfolder = new ArrayList<>();
        }
        return this.vcfolder;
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
