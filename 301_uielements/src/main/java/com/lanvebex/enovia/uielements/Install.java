package com.lanvebex.enovia.uielements;

import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.Uielement;

import java.io.File;
import java.io.PrintStream;

import matrix.db.Context;

/**
 * Creates all UI Elements.
 * <p>
 * Installers extend this class to create UI Elements.
 */
public abstract class Install {

	public Install(Helper.UIElement uIElement) {
		super();
		this.element = uIElement;
	}

	/**
	 * Abstract method extended by all implementers.
	 */
	protected abstract void installUIElements(Context context, File xsdFile, File xmlFile, String[] args,
			Uielement uielements, PrintStream console) throws InstallerException;

	/**
	 * Set once by the constructor, it is the key UIElementFactory uses to select this installer.
	 */
	private Helper.UIElement element = null;

	/**
	 * Used as identified while installing.
	 * 
	 * @return the element
	 */
	public Helper.UIElement getElement() {
		return this.element;
	}
}
