/*
 * Checked exception used by the technical-spec classes to wrap failures from the object layer; the
 * key-based constructor maps a known key to message text.
 */
package com.lanvebex.enovia.technical_specs.exception;

public class TechSpecException extends Exception{


	private static final long serialVersionUID = 1L;
	
	public TechSpecException(){
		super();
	}
	public TechSpecException(String key) throws Exception{
        String message = "";
		switch(key){
		case "notSupportedOperation":
			message = "This operation is not Supported for this instance";
			break;
		}
			throw new Exception(message);
	}
	
	public TechSpecException(Exception e){
		super(e);
	}


}
