package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Acquire a lock on an object (at PL level) Response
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
 *         &lt;element name="AcquireObjectLockResult" type="{http://www.3ds.com/Enovia/JobManagementService}ObjectLockResponse" minOccurs="0"/&gt;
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
    "acquireObjectLockResult"
})
@XmlRootElement(name = "AcquireObjectLockResponse")
public class AcquireObjectLockResponse {

    // The Java name is camel case but the XML element keeps the capitalised name; renaming the
    // field leaves the wire name unchanged.
    @XmlElement(name = "AcquireObjectLockResult")
    protected ObjectLockResponse acquireObjectLockResult;

    /**
     * Obtient la valeur de la propriété acquireObjectLockResult.
     * 
     * @return
     *     possible object is
     *     {@link ObjectLockResponse }
     *     
     */
    public ObjectLockResponse getAcquireObjectLockResult() {
        // Null when the response carried no result element, which the schema allows.
        return acquireObjectLockResult;
    }

    /**
     * Définit la valeur de la propriété acquireObjectLockResult.
     * 
     * @param value
     *     allowed object is
     *     {@link ObjectLockResponse }
     *     
     */
    public void setAcquireObjectLockResult(ObjectLockResponse value) {
        // Null removes the result element when the response is marshalled.
        this.acquireObjectLockResult = value;
    }

}
