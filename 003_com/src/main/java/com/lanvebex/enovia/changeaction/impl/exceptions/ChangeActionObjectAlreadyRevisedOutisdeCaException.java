package com.lanvebex.enovia.changeaction.impl.exceptions;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

public class ChangeActionObjectAlreadyRevisedOutisdeCaException extends ChangeActionException {
	/**The serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur de ChangeActionObjectAlreadyRevisedOutisdeCaException
	 * @param message : message de l'exception, l'objet suivant le marqueur #ObjectName#
	 */
	public ChangeActionObjectAlreadyRevisedOutisdeCaException(String message) {
		// The message should hold the object after the "#ObjectName#" marker, since
		// getObjectIdentification reads it from there.
		super(message);
	}
	
	/**
	 * Getter Id Object En erreur
	 * @return {@link String}
	 */
	public String getObjectIdentification() {
		// Null unless the message has text after the first "#ObjectName#" marker.
		String objectIdentification=null;
		// For "Revised #ObjectName#PartA", components[1] is "PartA". A null message would throw
		// NullPointerException here.
		String [] components=this.getMessage().split("#ObjectName#");
		// A later marker splits again, so "a#ObjectName#B#ObjectName#C" yields only "B".
		if((components.length>1)&&(components[1]!=null)&&(!components[1].isEmpty()))
			objectIdentification=components[1];
		return objectIdentification;
	}
}
