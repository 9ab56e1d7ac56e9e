/*
 * A FrameworkException subtype whose constructors forward nothing, a message, or another exception
 * to the matching superclass constructor.
 */
package com.lanvebex.enovia.characteristic.impl;

import com.calnera.apps.domain.util.FrameworkException;

public class CharacteristicMasterException extends FrameworkException {

	
	private static final long serialVersionUID = 2351746742835209804L;

    public CharacteristicMasterException() {
        super();
    }

    public CharacteristicMasterException(String message) {
        super(message);
    }
	
	
    /**
     * Lets a caught exception be rethrown as this type without adding its own message.
     */
    public CharacteristicMasterException(Exception exception) {
        super(exception);
    }
    
}
