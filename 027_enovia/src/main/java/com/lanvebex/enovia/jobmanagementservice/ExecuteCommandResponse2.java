package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ExecuteCommandResponse complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecuteCommandResponse", propOrder = {
    "commandSuccessful"
})
public class ExecuteCommandResponse2
    extends BaseResponse
{

    // As a primitive boolean this field is false when the element is absent, so a missing result
    // reads as a failed command.
    @XmlElement(name = "CommandSuccessful")
    protected boolean commandSuccessful;

    /**
     * Gets the value of the commandSuccessful property.
     * 
     */
    public boolean isCommandSuccessful() {
        return commandSuccessful;
    }

    /**
     * Sets the value of the commandSuccessful property.
     * 
     */
    public void setCommandSuccessful(boolean value) {
        this.commandSuccessful = value;
    }

}
