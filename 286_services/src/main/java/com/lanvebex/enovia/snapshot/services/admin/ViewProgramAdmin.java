package com.lanvebex.enovia.snapshot.services.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for viewProgramAdmin complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="viewProgramAdmin">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="program" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "viewProgramAdmin")
public class ViewProgramAdmin {

    /**
     * program is the only content of this type, as an optional attribute. A null value leaves the
     * attribute out of the output.
     */
    @XmlAttribute(name = "program")
    protected String program;

    /**
     * Gets the value of the program property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getProgram() {
        return program;
    }

    /**
     * Sets the value of the program property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setProgram(String value) {
        this.program = value;
    }

}
