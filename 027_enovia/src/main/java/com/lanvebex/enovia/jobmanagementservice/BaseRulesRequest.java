package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Base ruleset request
 * 			
 * 
 * <p>Classe Java pour BaseRulesRequest complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="BaseRulesRequest"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="MetadataInputs" type="{http://www.3ds.com/Enovia/JobManagementService/Models}ArrayOfMetadata" minOccurs="0"/&gt;
 *         &lt;element name="EnableRulesTrace" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseRulesRequest", propOrder = {
    "metadataInputs",
    "enableRulesTrace"
})
@XmlSeeAlso({
    // Registers both subclasses with the binding context so they marshal with their own types.
    InitRulesRequest.class,
    ProcessRulesRequest.class
})
public class BaseRulesRequest {

    @XmlElement(name = "MetadataInputs")
    protected ArrayOfMetadata metadataInputs;
    // A primitive boolean, so it is always sent; if never set it goes out as false, matching the
    // required element in the schema.
    @XmlElement(name = "EnableRulesTrace")
    protected boolean enableRulesTrace;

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

    /**
     * Obtient la valeur de la propriété enableRulesTrace.
     * 
     */
    public boolean isEnableRulesTrace() {
        // Reads false when the element was absent, the same as an explicit false.
        return enableRulesTrace;
    }

    /**
     * Définit la valeur de la propriété enableRulesTrace.
     * 
     */
    public void setEnableRulesTrace(boolean value) {
        this.enableRulesTrace = value;
    }

}
