package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for jpo-data complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="jpo-data">
 *   &lt;complexContent>
 *     &lt;extension base="jpo">
 *       &lt;attribute name="returnedData" use="required" type="returnedData" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jpo-data")
public class JpoData extends Jpo implements Serializable{
	
	/**
	 * Uses the same serialVersionUID as the superclass; each class's stream form is versioned
	 * separately.
	 */
	private static final long serialVersionUID = 12345L;
	
    /**
     * Required in the schema but has no default, so the getter returns null when absent and
     * validation is off.
     */
    @XmlAttribute(name = "returnedData", required = true)
    protected ReturnedData returnedData;

    /**
     * Gets the value of the returnedData property.
     * 
     * @return
     *     possible object is
     *     {@link ReturnedData }
     *     
     */
    public ReturnedData getReturnedData() {
        return returnedData;
    }

    /**
     * Sets the value of the returnedData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReturnedData }
     *     
     */
    public void setReturnedData(ReturnedData value) {
        this.returnedData = value;
    }

}
