package com.lanvebex.enovia.changecommon.interfaces;

/**
 * Contextual information from a Business Object and Relationship Bus.
 */
public interface IECMPerson {
	/**
	 * Name of the associated person.
	 * @return Name of the associated person
	 */
	String getName();
}
