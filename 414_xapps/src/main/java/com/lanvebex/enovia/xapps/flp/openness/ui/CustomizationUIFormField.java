package com.lanvebex.enovia.xapps.flp.openness.ui;

/**
 * Customizable Form Field
 */
public interface CustomizationUIFormField extends ICustomizationUIElement 
{
}
