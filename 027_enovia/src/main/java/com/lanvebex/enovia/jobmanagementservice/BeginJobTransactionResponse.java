package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Begins a job transaction Response
 * 			
 * 
 * <p>Classe Java pour anonymous complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="BeginJobTransactionResult" type="{http://www.3ds.com/Enovia/JobManagementService/Models}BeginJobTransactionResponse2" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "beginJobTransactionResult"
})
@XmlRootElement(name = "BeginJobTransactionResponse")
public class BeginJobTransactionResponse {

    // The XML element keeps the capitalised name; the field name alone does not decide the wire
    // name.
    @XmlElement(name = "BeginJobTransactionResult")
    protected BeginJobTransactionResponse2 beginJobTransactionResult;

    /**
     * Obtient la valeur de la propriété beginJobTransactionResult.
     * 
     * @return
     *     possible object is
     *     {@link BeginJobTransactionResponse2 }
     *     
     */
    public BeginJobTransactionResponse2 getBeginJobTransactionResult() {
        // Null when the response carried no result, which the schema allows.
        return beginJobTransactionResult;
    }

    /**
     * Définit la valeur de la propriété beginJobTransactionResult.
     * 
     * @param value
     *     allowed object is
     *     {@link BeginJobTransactionResponse2 }
     *     
     */
    public void setBeginJobTransactionResult(BeginJobTransactionResponse2 value) {
        // Null drops the result element on marshalling.
        this.beginJobTransactionResult = value;
    }

}
