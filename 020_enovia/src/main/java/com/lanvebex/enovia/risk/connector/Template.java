package com.lanvebex.enovia.risk.connector;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

/**
 * A mitigation template that can be run against a risk, exposing its proxy type, tenant and state.
 */
public interface Template {

	public void setProxyType (String s);
	public String getProxyType ();

	public void setProxyTenant (String s);
	public String getProxyTenant ();
	
	public void setProxyState (String s);
	public String getProxyState ();

	
	/*
	 * Executes the Template 
	 * 
	 * @param context The context of the request 
	 * @param riskName name of the Risk object
	 * @param riskId id of the Risk object to use 
	 * @param request HTTPServletRequest
	 * @return result of the execution, may be an empty string
	 */
	public String executeMitigation (Context context, String riskName, String riskId, HttpServletRequest request) 
			throws FoundationException;
	

}
