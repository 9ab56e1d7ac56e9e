/*
 * Checked exception for criteria operations, built empty, from a message, or wrapping another
 * exception.
 */
package com.lanvebex.enovia.criteria.impl;

import com.calnera.apps.domain.util.FrameworkException;

public class CriteriaException extends FrameworkException {

	private static final long serialVersionUID = 2351746742835209804L;

	public CriteriaException(){
		super();
	}

	public CriteriaException(String _s){
		super(_s);
	}

	public CriteriaException(Exception ex){
		super(ex);
	}
}
