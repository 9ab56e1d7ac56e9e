/*
 * Exception for a request parameter that is absent; its message quotes the name, which getName
 * returns.
 */
package com.lanvebex.enovia.webapps.common.rest.exception;

public class MissingParameterException extends Exception {
	
	private static final long serialVersionUID = 1L;
	private String name;
	
	public String getName() {
		return name;
	}

	public MissingParameterException(String name) {
		super("parameter '" + name + "' is missing");
		this.name=name;
	}

}
