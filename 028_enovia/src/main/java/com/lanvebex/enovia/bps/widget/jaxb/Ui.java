/*
 * Carries two optional ControlType attributes, type and inputType, read and written as XML
 * attributes of the ui type.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ui")
public class Ui {
	
	@XmlAttribute(name = "type")
	protected ControlType	type;
	
    /**
     * Uses the same ControlType enum as type, so both accept the same constants; either stays null
     * when absent.
     */
    @XmlAttribute(name = "inputType")
	protected ControlType	inputType;

	
	public ControlType getType() {
		return type;
	}

	public void setType(ControlType type) {
		this.type = type;
	}

	public ControlType getInputType() {
		return inputType;
	}

	public void setInputType(ControlType inputType) {
		this.inputType = inputType;
	}
}
