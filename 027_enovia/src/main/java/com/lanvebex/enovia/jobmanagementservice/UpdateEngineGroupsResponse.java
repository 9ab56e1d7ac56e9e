package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="UpdateEngineGroupsResult" type="{http://adlibsoftware.com/}UpdateEngineGroupsResponse" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"updateEngineGroupsResult"})
@XmlRootElement(name = "UpdateEngineGroupsResponse")
public class UpdateEngineGroupsResponse {
    // Typed result class carries the suffix 2 to avoid clashing with this root element's name.
    @XmlElement(name = "UpdateEngineGroupsResult")
    protected UpdateEngineGroupsResponse2 updateEngineGroupsResult;

    /**
     * Gets the UpdateEngineGroupsResult
     */
    public UpdateEngineGroupsResponse2 getUpdateEngineGroupsResult() {
        // May be null, because the result element is optional.
        return updateEngineGroupsResult;
    }

    /**
     * Sets the value of the updateEngineGroupsResult property.
     */
    public void setUpdateEngineGroupsResult(UpdateEngineGroupsResponse2 value) {
        this.updateEngineGroupsResult = value;
    }

}
