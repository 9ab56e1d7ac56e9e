package com.lanvebex.enovia.webapps.common.rest.util;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.ValidationEventLocator;

/**
 * Reports the validation events met while the UI components are read; a warning lets the
 * reading go on, an error or a fatal error stops it.
 */
public class ComponentValidationEventHandler implements ValidationEventHandler {

	@Override
	public boolean handleEvent(ValidationEvent event) {
		ValidationEventLocator locator = event.getLocator();
		System.out.println("validation event: " + event.getMessage()
				+ (locator != null ? " at line " + locator.getLineNumber() + ", column " + locator.getColumnNumber() : ""));
		return event.getSeverity() == ValidationEvent.WARNING;
	}
}
