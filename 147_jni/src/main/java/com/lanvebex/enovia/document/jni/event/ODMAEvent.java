package com.lanvebex.enovia.document.jni.event;

import java.util.EventObject;
import java.util.Hashtable;

/**
 * An ODMA request from the native connection manager: the command to run and the properties of the
 * document it is about (DOCUMENT_NUMBER, DOCUMENT_FORMAT).
 */
public class ODMAEvent extends EventObject
{
	private final String command;
	private final Hashtable properties;

	public ODMAEvent(Object source, String command, Hashtable properties)
	{
		super(source);
		this.command = command;
		// The table is stored by reference, so later changes to it by the caller show through
		// getDocID and getFormat.
		this.properties = properties;
	}

	public String getActionCommand()
	{
		return command;
	}

	public String getDocID()
	{
		// Null where the table has no DOCUMENT_NUMBER; a value that is not a String fails the
		// cast.
		return (String) properties.get("DOCUMENT_NUMBER");
	}

	public String getFormat()
	{
		return (String) properties.get("DOCUMENT_FORMAT");
	}
}
