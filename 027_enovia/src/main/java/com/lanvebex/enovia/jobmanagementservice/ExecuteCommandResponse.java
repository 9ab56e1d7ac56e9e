package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "executeCommandResult"
})
@XmlRootElement(name = "ExecuteCommandResponse")
public class ExecuteCommandResponse {

    // The wrapper element holds the ExecuteCommandResponse2 type, which maps the schema type named
    // ExecuteCommandResponse. That suffix avoids a clash with this class.
    @XmlElement(name = "ExecuteCommandResult")
    protected ExecuteCommandResponse2 executeCommandResult;

    /**
     * Gets the value of the executeCommandResult property.
     * 
     * @return
     *     possible object is
     *     {@link ExecuteCommandResponse2 }
     *     
     */
    public ExecuteCommandResponse2 getExecuteCommandResult() {
        return executeCommandResult;
    }

    /**
     * Sets the value of the executeCommandResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExecuteCommandResponse2 }
     *     
     */
    public void setExecuteCommandResult(ExecuteCommandResponse2 value) {
        this.executeCommandResult = value;
    }

}
