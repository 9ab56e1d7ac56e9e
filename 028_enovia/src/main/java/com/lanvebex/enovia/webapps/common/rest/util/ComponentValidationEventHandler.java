package com.lanvebex.enovia.webapps.common.rest.util;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.ValidationEventLocator;

/**
 * Reports the validation events met while the UI components are read: the reading goes on past a
 * warning or an error (such as an element the components do not know), and stops at a fatal error.
 */
public class ComponentValidationEventHandler implements ValidationEventHandler {

	@Override
	public boolean handleEvent(ValidationEvent event) {
		// The locator may be null. The message is then printed without a line and column.
		ValidationEventLocator locator = event.getLocator();
		System.out.println("validation event: " + event.getMessage()
				+ (locator != null ? " at line " + locator.getLineNumber() + ", column " + locator.getColumnNumber() : ""));
		// Returning true lets the reading continue. Returning false, which happens only for a
		// fatal error, makes the unmarshaller stop with an exception.
		return event.getSeverity() != ValidationEvent.FATAL_ERROR;
	}
}
