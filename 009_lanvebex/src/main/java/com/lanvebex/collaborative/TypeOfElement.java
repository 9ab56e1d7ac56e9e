package com.lanvebex.collaborative;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of transfer elements sharing one type name and prefix, serialized under "typeElem".
 */
public class TypeOfElement {
	
	protected String nameType;
	protected String prefixForType;
	protected List<TransferElement> element;
	
	/**
	 * Gets the value of the nameType property.
	 * 
	 * @return the name of the type
	 */
	public String getNameType() {
		return this.nameType;
	}
	
	/**
	 * Sets the value of the nameType property.
	 * 
	 * @param value the name of the type
	 */
	public void setNameType(String value) {
		this.nameType = value;
	}

	/**
	 * Gets the value of the prefixForType property.
	 * 
	 * @return the prefix for the type
	 */
	public String getPrefixForType() {
		return this.prefixForType;
	}
	
	/**
	 * Sets the value of the prefixForType property.
	 * 
	 * @param value the prefix for the type
	 */
	public void setPrefixForType(String value) {
		this.prefixForType = value;
	}

	/**
	 * Gets the value of the element property.
	 * 
	 * @return the elements
	 */
	public List<TransferElement> getElement() {
		// Created on first access so an untouched group serializes as "element": [] instead of
		// failing the loop in createTransferElement.
		if (this.element == null) {
			this.element = new ArrayList<TransferElement>();
		}
		return this.element;
	}

	

}
