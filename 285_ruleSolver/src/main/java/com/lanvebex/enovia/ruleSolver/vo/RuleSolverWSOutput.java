/*
 * Holds the web-service reply: an error message and a solver key. JAXB binds the fields directly,
 * so "wsMessage" is written as "message". Fields never set stay null.
 */
package com.lanvebex.enovia.ruleSolver.vo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Object to hold webservice output
 *
 */

@XmlRootElement(name="")
@XmlAccessorType (XmlAccessType.FIELD)
public class RuleSolverWSOutput {
	
	@XmlElement(name="message")
	String wsMessage;
	@XmlElement(name="solverKey")
	String solverKey;
	
	
	public RuleSolverWSOutput() {
	}

	
	public String getMessage() {
		return wsMessage;
	}


	public void setMessage(String wsMessage) {
		this.wsMessage = wsMessage;
	}


	public String getSolverKey() {
		return solverKey;
	}


	public void setSolverKey(String solverKey) {
		this.solverKey = solverKey;
	}


}
