package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Base Request
 * 			
 * 
 * <p>Classe Java pour BaseRequest complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="BaseRequest"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="MetadataInputs" type="{http://www.3ds.com/Enovia/JobManagementService/Models}ArrayOfMetadata" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseRequest", propOrder = {
    "metadataInputs"
})
@XmlSeeAlso({
    // Listing the subclasses here makes the binding context know them, so an instance of either is
    // marshalled with its own type rather than as a plain BaseRequest.
    RegisterComponentRequest.class,
    UnregisterComponentRequest.class
})
public class BaseRequest {

    // Optional; null leaves the MetadataInputs element out.
    @XmlElement(name = "MetadataInputs")
    protected ArrayOfMetadata metadataInputs;

    /**
     * Obtient la valeur de la propriété metadataInputs.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfMetadata }
     *     
     */
    public ArrayOfMetadata getMetadataInputs() {
        return metadataInputs;
    }

    /**
     * Définit la valeur de la propriété metadataInputs.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfMetadata }
     *     
     */
    public void setMetadataInputs(ArrayOfMetadata value) {
        this.metadataInputs = value;
    }

}
