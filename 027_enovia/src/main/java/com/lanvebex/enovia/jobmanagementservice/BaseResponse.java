package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Base response
 * 			
 * 
 * <p>Classe Java pour BaseResponse complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="BaseResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="ResultCode" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="ResultMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Metadata" type="{http://www.3ds.com/Enovia/JobManagementService/Models}ArrayOfMetadata" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseResponse", propOrder = {
    "resultCode",
    "resultMessage",
    "metadata"
})
@XmlSeeAlso({
    // These subclasses are registered with the binding context through this list; a new subtype
    // not listed here is not known when only this class is bound.
    RegisterComponentResponse2 .class,
    ObjectLockResponse.class,
    ExecuteCommandResponse2 .class,
    ProcessRulesResponse2 .class,
    ProblemSubmissionResponse.class,
    UnregisterComponentResponse2 .class,
    RulesetResult.class,
    JobResponse.class
})
public class BaseResponse {

    // A primitive int, so it is always written; an unset code goes out as 0, and a missing element
    // reads back as 0 too.
    @XmlElement(name = "ResultCode")
    protected int resultCode;
    // Optional; null leaves the ResultMessage element out.
    @XmlElement(name = "ResultMessage")
    protected String resultMessage;
    // Optional; null leaves the Metadata element out.
    @XmlElement(name = "Metadata")
    protected ArrayOfMetadata metadata;

    /**
     * Obtient la valeur de la propriété resultCode.
     * 
     */
    public int getResultCode() {
        // 0 both when the service sent 0 and when the element was missing, since an int cannot be
        // null.
        return resultCode;
    }

    /**
     * Définit la valeur de la propriété resultCode.
     * 
     */
    public void setResultCode(int value) {
        this.resultCode = value;
    }

    /**
     * Obtient la valeur de la propriété resultMessage.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * Définit la valeur de la propriété resultMessage.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResultMessage(String value) {
        this.resultMessage = value;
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
        this.metadata = value;
    }

}
