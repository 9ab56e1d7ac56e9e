package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Acquire a lock on an object (at PL level)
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
 *         &lt;element name="objectHashSource" type="{http://www.3ds.com/Enovia/JobManagementService}ObjectHash2" minOccurs="0"/&gt;
 *         &lt;element name="installedComponentId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="userId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="metadata" type="{http://www.3ds.com/Enovia/JobManagementService/Models}ArrayOfMetadata" minOccurs="0"/&gt;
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
    "objectHashSource",
    "installedComponentId",
    "userId",
    "metadata"
})
@XmlRootElement(name = "AcquireObjectLock")
public class AcquireObjectLock {

    // Optional in the schema, so it stays null and is left out of the XML when not set; the schema
    // gives its type as ObjectHash2 while the field holds a plain string.
    protected String objectHashSource;
    // Marked required, so schema validation rejects a request without it; plain marshalling
    // without a schema still writes nothing for null.
    @XmlElement(required = true)
    protected String installedComponentId;
    // Required like installedComponentId; the order of these four fields on the wire follows
    // propOrder, not the field order.
    @XmlElement(required = true)
    protected String userId;
    // Optional list of metadata; null means the element is omitted rather than sent empty.
    protected ArrayOfMetadata metadata;

    /**
     * Obtient la valeur de la propriété objectHashSource.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectHashSource() {
        // Returns the stored value as is, null when the element was absent.
        return objectHashSource;
    }

    /**
     * Définit la valeur de la propriété objectHashSource.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectHashSource(String value) {
        // No check is made here; null clears the value and drops the element on marshalling.
        this.objectHashSource = value;
    }

    /**
     * Obtient la valeur de la propriété installedComponentId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInstalledComponentId() {
        return installedComponentId;
    }

    /**
     * Définit la valeur de la propriété installedComponentId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInstalledComponentId(String value) {
        // Null passes here but breaks the required rule if the message is later validated.
        this.installedComponentId = value;
    }

    /**
     * Obtient la valeur de la propriété userId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Définit la valeur de la propriété userId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserId(String value) {
        // Null passes here but breaks the required rule if the message is later validated.
        this.userId = value;
    }

    /**
     * Obtient la valeur de la propriété metadata.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfMetadata }
     *     
     */
    public ArrayOfMetadata getMetadata() {
        return metadata;
    }

    /**
     * Définit la valeur de la propriété metadata.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfMetadata }
     *     
     */
    public void setMetadata(ArrayOfMetadata value) {
        // Stores the reference itself, so later changes to the passed list object show in this
        // request.
        this.metadata = value;
    }

}
