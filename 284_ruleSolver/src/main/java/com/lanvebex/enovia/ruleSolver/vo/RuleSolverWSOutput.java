/*
 * Holds the reply body of the rule solver web services: a newly created solver key or an error
 * message, marshalled straight from the fields under the element names below.
 */
package com.lanvebex.enovia.ruleSolver.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class RuleSolverWSOutput 
{
	/**
	 * Set only when a service call fails; stays null on success.
	 */
	@XmlElement(name = "message")
	String wsMessage;
	@XmlElement(name = "solverKey")
	String solverKey;

	public String getMessage() 
	{
		return wsMessage;
	}
	public void setMessage(String wsMessage) 
	{
		this.wsMessage = wsMessage;
	}

	public String getSolverKey() 
	{
		return solverKey;
	}
	public void setSolverKey(String solverKey) 
	{
		this.solverKey = solverKey;
	}
}
