/*
 * Marks UI elements usable as table columns, adding no members.
 */
package com.lanvebex.enovia.xapps.flp.openness.ui;

public interface CustomizationUITableColumn extends ICustomizationUIElement{
	
}
