/*
 * Abstract subclass of the flp.openness.ui CustomizationUIElement that only forwards name and
 * label to the parent constructor.
 */
package com.lanvebex.enovia.xapps.fl.sad.openness.customization;

public abstract class CustomizationUIElement extends com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElement
{
    /**
     * Constructor ({@linkplain com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElement#CustomizationUIElement(String,String) super})
     *
     * @param name
     * @param label
     */
    public CustomizationUIElement(String name, String label) {
        // The parent's equals and hashCode compare only the name.
        super(name, label);
    }
}
